package com.ralnoro.ibiomatics.framework.server.remote;

import com.ralnoro.ibiomatics.framework.remote.Token;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serves the client proxies (ClientProxy through a ServletApplicationHelper). The
 * IboAppFilter has read the posted objects into the request attribute "inputArgs":
 * the action code, its argument, then the other objects.
 * <ul>
 * <li>0 create: the *_ServerProxy class name and its client parameters; answers the Token.
 * <li>1 invoke: the token, the method number and its arguments; answers the result.
 * <li>2 remove: the token.
 * <li>3 ping: the user name and whether to keep alive; answers int[] {seconds inactive}.
 * </ul>
 * The answer, or the exception raised, is written back serialized. Each HTTP session
 * has its own ServerObjectTable.
 */
public class ProxyServlet extends HttpServlet {

  private static Log log = LogFactory.getLog(ProxyServlet.class.getName());

  private static final String ATTRIBUTE_TABLE = ServerObjectTable.class.getName();

  protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    Object ret = null;
    try {
      ret = execute((Object[]) req.getAttribute("inputArgs"), getObjectTable(req.getSession()));
    } catch (Exception e) {
      log.error("Executing the proxy request", e);
      ret = e;
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(ret);
    out.close();
    res.setContentType("application/octet-stream");
    res.getOutputStream().write(bytes.toByteArray());
  }

  private Object execute(Object[] args, ServerObjectTable objectTable) throws Exception {
    int actionCode = ((Integer) args[0]).intValue();
    switch (actionCode) {
      case 0:
        return create((String) args[1], (Map) args[2], objectTable);
      case 1:
        Object[] params = new Object[args.length - 2];
        System.arraycopy(args, 2, params, 0, params.length);
        return objectTable.get((Token) args[1]).invoke(params);
      case 2:
        objectTable.get((Token) args[1]).destroy();
        return null;
      case 3:
        boolean keepAlive = Boolean.valueOf((String) args[3]).booleanValue();
        return new int[] {ResourceSupervisorFactory.getResourceSupervisor().getAllAppsInactiveTime((String) args[2], keepAlive)};
      default:
        throw new Exception("Unknown action code: " + actionCode);
    }
  }

  private Token create(String proxyClassName, Map clientParms, ServerObjectTable objectTable) throws Exception {
    Class proxyClass = Class.forName(proxyClassName, false, ProxyServlet.class.getClassLoader());
    if (!ServerProxy.class.isAssignableFrom(proxyClass)) {
      throw new Exception("The class " + proxyClassName + " does not extend " + ServerProxy.class.getName() + ".");
    }
    ServerProxy proxy = (ServerProxy) proxyClass.newInstance();
    proxy.init(objectTable, clientParms);
    return proxy.getToken();
  }

  private synchronized ServerObjectTable getObjectTable(HttpSession session) {
    ServerObjectTable objectTable = (ServerObjectTable) session.getAttribute(ATTRIBUTE_TABLE);
    if (objectTable == null) {
      objectTable = new ServerObjectTable();
      session.setAttribute(ATTRIBUTE_TABLE, objectTable);
    }
    return objectTable;
  }
}
