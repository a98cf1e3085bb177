package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RepositoryServer_ClientProxy
  extends ClientProxy
  implements RepositoryServer 
{
  
  private static Log logger =
    LogFactory.getLog((RepositoryServer_ClientProxy.repositoryServerClientProxyClass == null ?
      (repositoryServerClientProxyClass = loadClass(
        "com.ralnoro.drugdev.remote.server.repository.RepositoryServer_ClientProxy"
      )) :
      RepositoryServer_ClientProxy.repositoryServerClientProxyClass).getName()
    );
  
  static Class repositoryServerClientProxyClass;

          /**
   * Constructor.
   */
        public RepositoryServer_ClientProxy()
      throws Exception
  {

  }
  
  /**
   * Client Proxy initialization.
   * @param token - token of the remote proxy if already known, otherwise null.
   * @param h - application helper class.
   * @param args - arguments used to create the server proxy.
   * @exception Exception - if an error happens.
   */
        public void init(
      Token token,
      ServletApplicationHelper h,
          LinkedHashMap args
    )
      throws      Exception
  
  {
    // Call super to get everything set up and register self if token is not null
    //
    super.init(token, h);
    
    if (null == token) {
      
      // create the server proxy on the remote side
      //
      this.create("com.ralnoro.drugdev.remote.server.repository.RepositoryServer_ServerProxy", args);
    } else {
      
      RemoteProxyTable.getRemoteProxyTable().register(this);
    }
  }

        
  public        ServerNode
          getNode(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode getNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(0),
      
      // Input arg 0 (getNode):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode[]
          getChildren(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode[] getChildren(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(1),
      
      // Input arg 0 (getChildren):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is class
    
    return (ServerNode[]) this.invoke(objs);
  }

    
  public        void
          deleteNode(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  void deleteNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(2),
      
      // Input arg 0 (deleteNode):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is void
    this.invoke(objs);
  }

    
  public        ServerNode
          createContainer(String  arg0, 
                String  arg1, 
                ServerProperty[]  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode createContainer(java.lang.String arg0, java.lang.String arg1, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(3),
      
      // Input arg 0 (createContainer):  java.lang.String arg0, 
      
      arg0, 
      
      // Input arg 1 (createContainer):  java.lang.String arg1, 
      
      arg1, 
      
      // Input arg 2 (createContainer):  com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2) throws Exception
      
      (ServerProperty[])     arg2
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          createFile(String  arg0, 
                String  arg1, 
                ServerProperty[]  arg2, 
                String  arg3)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode createFile(java.lang.String arg0, java.lang.String arg1, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2, java.lang.String arg3) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(4),
      
      // Input arg 0 (createFile):  java.lang.String arg0, 
      
      arg0, 
      
      // Input arg 1 (createFile):  java.lang.String arg1, 
      
      arg1, 
      
      // Input arg 2 (createFile):  com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2, 
      
      (ServerProperty[])     arg2, 
      
      // Input arg 3 (createFile):  java.lang.String arg3) throws Exception
      
      arg3
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          updateContainer(ServerNodeBean  arg0, 
                ServerProperty[]  arg1, 
                Date  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode updateContainer(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, java.util.Date arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(5),
      
      // Input arg 0 (updateContainer):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (updateContainer):  com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, 
      
      (ServerProperty[])     arg1, 
      
      // Input arg 2 (updateContainer):  java.util.Date arg2) throws Exception
      
      arg2
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          updateFile(ServerNodeBean  arg0, 
                ServerProperty[]  arg1, 
                String  arg2, 
                Date  arg3)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode updateFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, java.lang.String arg2, java.util.Date arg3) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(6),
      
      // Input arg 0 (updateFile):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (updateFile):  com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, 
      
      (ServerProperty[])     arg1, 
      
      // Input arg 2 (updateFile):  java.lang.String arg2, 
      
      arg2, 
      
      // Input arg 3 (updateFile):  java.util.Date arg3) throws Exception
      
      arg3
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          updateFile(ServerNodeBean  arg0, 
                ServerProperty[]  arg1, 
                Date  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode updateFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, java.util.Date arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(7),
      
      // Input arg 0 (updateFile):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (updateFile):  com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, 
      
      (ServerProperty[])     arg1, 
      
      // Input arg 2 (updateFile):  java.util.Date arg2) throws Exception
      
      arg2
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        boolean
          nodeExists(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  boolean nodeExists(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(8),
      
      // Input arg 0 (nodeExists):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is primitive, unwrapped from Boolean
    
    return ((Boolean) this.invoke(objs)).booleanValue();
  }

    
  public        ServerNode
          moveNode(ServerNodeBean  arg0, 
                ServerNodeBean  arg1, 
                Date  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode moveNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg1, java.util.Date arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(9),
      
      // Input arg 0 (moveNode):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (moveNode):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg1, 
      
      arg1, 
      
      // Input arg 2 (moveNode):  java.util.Date arg2) throws Exception
      
      arg2
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          renameNode(ServerNodeBean  arg0, 
                String  arg1, 
                Date  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode renameNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1, java.util.Date arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(10),
      
      // Input arg 0 (renameNode):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (renameNode):  java.lang.String arg1, 
      
      arg1, 
      
      // Input arg 2 (renameNode):  java.util.Date arg2) throws Exception
      
      arg2
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          checkoutFile(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode checkoutFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(11),
      
      // Input arg 0 (checkoutFile):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          checkinFile(ServerNodeBean  arg0, 
                String  arg1)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode checkinFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(12),
      
      // Input arg 0 (checkinFile):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (checkinFile):  java.lang.String arg1) throws Exception
      
      arg1
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          undoCheckoutFile(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode undoCheckoutFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(13),
      
      // Input arg 0 (undoCheckoutFile):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          enableVersioning(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode enableVersioning(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(14),
      
      // Input arg 0 (enableVersioning):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          setDefaultContainerVersioning(ServerNodeBean  arg0, 
                boolean  arg1, 
                boolean  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode setDefaultContainerVersioning(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, boolean arg1, boolean arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(15),
      
      // Input arg 0 (setDefaultContainerVersioning):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (setDefaultContainerVersioning):  boolean arg1, 
      
      new     Boolean(arg1), 
      
      // Input arg 2 (setDefaultContainerVersioning):  boolean arg2) throws Exception
      
      new     Boolean(arg2)
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          setOwnerOnFile(ServerNodeBean  arg0, 
                String  arg1)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode setOwnerOnFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(16),
      
      // Input arg 0 (setOwnerOnFile):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (setOwnerOnFile):  java.lang.String arg1) throws Exception
      
      arg1
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerNode
          setOwnerOnContainer(ServerNodeBean  arg0, 
                int  arg1, 
                String  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode setOwnerOnContainer(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, int arg1, java.lang.String arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(17),
      
      // Input arg 0 (setOwnerOnContainer):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (setOwnerOnContainer):  int arg1, 
      
      new     Integer(arg1), 
      
      // Input arg 2 (setOwnerOnContainer):  java.lang.String arg2) throws Exception
      
      arg2
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        String
          getContents(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  java.lang.String getContents(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(18),
      
      // Input arg 0 (getContents):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is class
    
    return (String) this.invoke(objs);
  }

    
  public        ServerNode
          copyNode(ServerNodeBean  arg0, 
                ServerNodeBean  arg1, 
                Date  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode copyNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg1, java.util.Date arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(19),
      
      // Input arg 0 (copyNode):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, 
      
      arg0, 
      
      // Input arg 1 (copyNode):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg1, 
      
      arg1, 
      
      // Input arg 2 (copyNode):  java.util.Date arg2) throws Exception
      
      arg2
    };
    // Return type is class
    
    return (ServerNode) this.invoke(objs);
  }

    
  public        ServerAcl
          getAcl(ServerNodeBean  arg0)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.security.ServerAcl getAcl(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(20),
      
      // Input arg 0 (getAcl):  com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception
      
      arg0
    };
    // Return type is class
    
    return (ServerAcl) this.invoke(objs);
  }

    
  public        void
          updateAcl(ServerAclBean  arg0, 
                int  arg1, 
                Date  arg2)
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  void updateAcl(com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean arg0, int arg1, java.util.Date arg2) throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(21),
      
      // Input arg 0 (updateAcl):  com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean arg0, 
      
      arg0, 
      
      // Input arg 1 (updateAcl):  int arg1, 
      
      new     Integer(arg1), 
      
      // Input arg 2 (updateAcl):  java.util.Date arg2) throws Exception
      
      arg2
    };
    // Return type is void
    this.invoke(objs);
  }

    
  public        String
          getRemotedInterface()
      throws      Exception
  
  {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
    }
    


    Serializable[] objs = new Serializable[]
    
    {new Integer(22)
      
    };
    // Return type is class
    
    return (String) this.invoke(objs);
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
