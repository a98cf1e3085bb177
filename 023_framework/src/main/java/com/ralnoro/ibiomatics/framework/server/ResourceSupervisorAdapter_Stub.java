/*
 * Forwards every call on ResourceSupervisorInterface to a remote object over Java RMI, through the
 * RemoteRef inherited from RemoteStub, and hands back any result. The static initializer checks
 * once whether RemoteRef offers the four-argument invoke. If it does, it sets the shared
 * useNewInvoke flag and resolves one reflective Method per operation, and each call passes that
 * Method, its boxed arguments and a per-method hash. If it does not, each call opens a RemoteCall
 * by index into the operations table, writes its arguments, invokes, reads any return value and
 * then calls done. Both paths read static tables that are filled in only at class initialization.
 */
package com.ralnoro.ibiomatics.framework.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;

/**
 * Each public method has the same two branches. The useNewInvoke branch is one RemoteRef.invoke
 * call. The other branch follows newCall, marshal, invoke, unmarshal, done, and the index it
 * passes must match that method's slot in operations.
 */
public final class ResourceSupervisorAdapter_Stub extends RemoteStub
  implements ResourceSupervisorInterface, Remote
{
  /**
   * The position of each entry is the operation number passed to newCall. For example,
   * clearFileWorkspace passes 1, and entry 1 is the clearFileWorkspace(String, Date) signature.
   * Inserting or reordering entries would send calls to the wrong remote operation unless every
   * index below is renumbered to match.
   */
  private static final Operation[] operations = { new Operation("void checkConnection()"), new Operation("void clearFileWorkspace(java.lang.String, java.util.Date)"), new Operation("java.lang.Object createApplication(java.lang.String, java.lang.String, java.lang.String)"), new Operation("java.lang.String decrypt(java.lang.String)"), new Operation("java.lang.String encrypt(java.lang.String)"), new Operation("void forceCleanUpForUser(java.lang.String)"), new Operation("int getAllAppsInactiveTime(java.lang.String, boolean)"), new Operation("java.lang.Object getFileWorkspace(java.lang.String)"), new Operation("java.lang.String getResourcesForUser(java.lang.String)[][]"), new Operation("java.lang.Object getSchedulerService()"), new Operation("java.lang.String getUsersWithResources()[]"), new Operation("java.lang.String getVMMemoryInfo()"), new Operation("void reloadLoggingConfiguration()"), new Operation("void removeApplication(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void removeApplications(java.lang.String)"), new Operation("void runGarbageCollector()"), new Operation("void setEncryptionFacilityPassword(char[])"), new Operation("void shutDown()") };

  /**
   * Each newCall below passes this same value as a literal rather than reading this field, so
   * changing the field alone changes nothing on the wire.
   */
  private static final long interfaceHash = 3354201621158408081L;
  /**
   * Serialization version for the stub class itself. Stubs are serialized to hand a remote
   * reference from one JVM to another, so both sides need matching values.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Set to true by the static initializer only when RemoteRef has invoke(Remote, Method, Object[],
   * long) and every interface Method below was resolved. Otherwise it stays false, and each method
   * uses the operation-table path.
   */
  private static boolean useNewInvoke;
  /**
   * Each of these Method fields is filled only on the useNewInvoke path of the static initializer.
   * They are read only when useNewInvoke is true, so on the older path their values are never
   * used.
   */
  private static Method $method_checkConnection_0;
  private static Method $method_clearFileWorkspace_1;
  private static Method $method_createApplication_2;
  private static Method $method_decrypt_3;
  private static Method $method_encrypt_4;
  private static Method $method_forceCleanUpForUser_5;
  private static Method $method_getAllAppsInactiveTime_6;
  private static Method $method_getFileWorkspace_7;
  private static Method $method_getResourcesForUser_8;
  private static Method $method_getSchedulerService_9;
  private static Method $method_getUsersWithResources_10;
  private static Method $method_getVMMemoryInfo_11;
  private static Method $method_reloadLoggingConfiguration_12;
  private static Method $method_removeApplication_13;
  private static Method $method_removeApplications_14;
  private static Method $method_runGarbageCollector_15;
  private static Method $method_setEncryptionFacilityPassword_16;
  private static Method $method_shutDown_17;
  /**
   * Lazily filled Class caches. The static initializer loads each one through loadClass the first
   * time it is needed and reuses the cached value afterwards, so a type named in several parameter
   * lists is looked up once.
   */
  static Class class$java$rmi$server$RemoteRef;
  static Class class$java$rmi$Remote;
  static Class class$java$lang$reflect$Method;
  static Class class$java$lang$Object$array;
  /**
   * Caches the ResourceSupervisorInterface class used to resolve every remote Method, despite what
   * the field name spells.
   */
  static Class class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface;
  static Class class$java$lang$String;
  static Class class$java$util$Date;
  static Class class$char$array;

/**
 * Leaves the inherited ref unset, so the stub cannot make calls until a ref is supplied, for
 * example when RemoteObject deserialization restores it.
 */
public ResourceSupervisorAdapter_Stub()
    {
  }

  /**
   * The usual way the RMI runtime builds a usable stub: every method below sends its call through
   * the ref given here.
   */
  public ResourceSupervisorAdapter_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Sends no arguments and reads no result, so a normal return only shows that the remote call
   * completed without an exception.
   */
  public void checkConnection() throws Exception
  {
    if (useNewInvoke) {
      // A null argument array stands for a method with no parameters. The long is the per-method
      // hash that RemoteRef.invoke uses to select the operation on the server.
      this.ref.invoke(this, $method_checkConnection_0, null, -2976929886911086763L);
    } else {
      // Operation 0 is the checkConnection entry of operations. The interface hash lets the server
      // reject a stub built for a different interface.
      RemoteCall call = this.ref.newCall(this, operations, 0, 3354201621158408081L);
      this.ref.invoke(call);
      // done releases the call's connection resources. Without it, the connection held by each
      // call would not be returned.
      this.ref.done(call);
    }
  }

  /**
   * Turns a checked ClassNotFoundException into an error. Inside the static initializer, that
   * error makes class initialization fail rather than leaving a Class cache null.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Arguments go out in declaration order, user first and then date. The receiving side reads them
   * in that same order.
   */
  public void clearFileWorkspace(String user, Date date) throws Exception {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_clearFileWorkspace_1, new Object[] { user, date }, -2267244283401541089L);
    }
    else {
      // Index 1 selects the clearFileWorkspace(String, Date) entry of operations.
      RemoteCall call = this.ref.newCall(this, operations, 1, 3354201621158408081L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(user);
        out.writeObject(date);
      } catch (IOException e) {
        // A write failure is reported as MarshalException before invoke runs, so in that case the
        // call is never sent.
        throw new MarshalException("error marshalling arguments", e);
      }
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  /**
   * The result is returned as an untyped Object exactly as deserialized. Its concrete class
   * depends on what the remote side sends.
   */
  public Object createApplication(String user, String appType, String appId) throws Exception
  {
    if (useNewInvoke) {
      return this.ref.invoke(this, $method_createApplication_2, new Object[] { user, appType, appId }, -4972850517857880550L);
    }
    // Reaches here only when useNewInvoke is false. Index 2 is createApplication in operations.
    RemoteCall call = this.ref.newCall(this, operations, 2, 3354201621158408081L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(user);
      out.writeObject(appType);
      out.writeObject(appId);
    }
    catch (IOException e) {
      throw new MarshalException("error marshalling arguments", e);
    }
    // invoke sends the marshalled arguments and waits for the remote side. Only after it returns
    // does the call's input stream hold the result.
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      // readObject needs the returned object's class on the local classpath. If it is missing, the
      // result is a ClassNotFoundException, which the next handlers wrap as UnmarshalException.
      return in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      // done sits in finally so the call is released whether the read succeeds, fails, or the
      // return statement completes.
      this.ref.done(call);
    }
  }

  public String decrypt(String text) throws Exception
  {
    if (useNewInvoke) {
      // The cast assumes the remote method returns a String. Any other type fails with
      // ClassCastException here instead of an UnmarshalException.
      return (String)this.ref.invoke(this, $method_decrypt_3, new Object[] { text }, -5116876679453706174L);
    }
    // Index 3 is decrypt. Only the text goes out, as a single object.
    RemoteCall call = this.ref.newCall(this, operations, 3, 3354201621158408081L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(text);
    }
    catch (IOException e) {
      throw new MarshalException("error marshalling arguments", e);
    }
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      return (String)in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * Mirrors decrypt except that it uses operation index 4 and its own method hash.
   */
  public String encrypt(String text) throws Exception
  {
    if (useNewInvoke) {
      return (String)this.ref.invoke(this, $method_encrypt_4, new Object[] { text }, -6183605027477346078L);
    }
    // Index 4 selects the encrypt(String) entry of operations.
    RemoteCall call = this.ref.newCall(this, operations, 4, 3354201621158408081L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(text);
    }
    catch (IOException e) {
      throw new MarshalException("error marshalling arguments", e);
    }
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      return (String)in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * A void call that sends only the user. There is no result to read, so done follows invoke
   * directly.
   */
  public void forceCleanUpForUser(String user) throws Exception {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_forceCleanUpForUser_5, new Object[] { user }, 4274490432665182000L);
    }
    else {
      // Index 5 is forceCleanUpForUser.
      RemoteCall call = this.ref.newCall(this, operations, 5, 3354201621158408081L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(user);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  /**
   * Returns an int that is carried in two forms: boxed as Integer on the reflective path, and as a
   * raw primitive on the stream path.
   */
  public int getAllAppsInactiveTime(String user, boolean flag) throws Exception
  {
    if (useNewInvoke) {
      // The boolean is boxed because the argument array holds only objects. The Integer returned
      // is unboxed with intValue, so a null result would throw NullPointerException.
      return ((Integer)this.ref.invoke(this, $method_getAllAppsInactiveTime_6, new Object[] { user, new Boolean(flag) }, -304447856580164744L)).intValue();
    }

    RemoteCall call = this.ref.newCall(this, operations, 6, 3354201621158408081L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(user);
      // On the stream path the boolean is written as a primitive with writeBoolean, not as a boxed
      // object. The receiving side must read it the same way.
      out.writeBoolean(flag);
    }
    catch (IOException e) {
      throw new MarshalException("error marshalling arguments", e);
    }
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      // readInt reads a primitive, so there is no class lookup and no ClassNotFoundException to
      // catch. Only IOException is wrapped below.
      return in.readInt();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * Index 7 on the stream path. The returned workspace object is passed back uncast.
   */
  public Object getFileWorkspace(String user) throws Exception
  {
    if (useNewInvoke) {
      return this.ref.invoke(this, $method_getFileWorkspace_7, new Object[] { user }, -9170061326890240003L);
    }
    RemoteCall call = this.ref.newCall(this, operations, 7, 3354201621158408081L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(user);
    }
    catch (IOException e) {
      throw new MarshalException("error marshalling arguments", e);
    }
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      return in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * Returns a two-dimensional String array, cast on both paths. A result of any other array type
   * fails at the cast.
   */
  public String[][] getResourcesForUser(String user) throws Exception
  {
    if (useNewInvoke) {
      return (String[][])this.ref.invoke(this, $method_getResourcesForUser_8, new Object[] { user }, -7688858833853210218L);
    }
    // Index 8 is getResourcesForUser, whose entry in operations spells the return type with
    // trailing [][].
    RemoteCall call = this.ref.newCall(this, operations, 8, 3354201621158408081L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject(user);
    }
    catch (IOException e) {
      throw new MarshalException("error marshalling arguments", e);
    }
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      return (String[][])in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * Takes no arguments, so the stream path skips the output stream entirely and goes straight from
   * newCall to invoke.
   */
  public Object getSchedulerService() throws Exception
  {
    if (useNewInvoke) {
      return this.ref.invoke(this, $method_getSchedulerService_9, null, 2231486253444934343L);
    }
    // Index 9 selects getSchedulerService.
    RemoteCall call = this.ref.newCall(this, operations, 9, 3354201621158408081L);
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      return in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * Index 10 on the stream path. The reply is cast to String[].
   */
  public String[] getUsersWithResources() throws Exception
  {
    if (useNewInvoke) {
      return (String[])this.ref.invoke(this, $method_getUsersWithResources_10, null, 3409034083888658124L);
    }
    RemoteCall call = this.ref.newCall(this, operations, 10, 3354201621158408081L);
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      return (String[])in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * Index 11. The reply is read as a single String object.
   */
  public String getVMMemoryInfo() throws Exception
  {
    if (useNewInvoke) {
      return (String)this.ref.invoke(this, $method_getVMMemoryInfo_11, null, 6545241803991185146L);
    }

    RemoteCall call = this.ref.newCall(this, operations, 11, 3354201621158408081L);
    this.ref.invoke(call);
    try {
      ObjectInput in = call.getInputStream();
      return (String)in.readObject();
    }
    catch (IOException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("error unmarshalling return", e);
    } finally {
      this.ref.done(call);
    }
  }

  /**
   * Takes no arguments and returns nothing, so the stream path is just newCall, invoke and done on
   * index 12.
   */
  public void reloadLoggingConfiguration() throws Exception
  {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_reloadLoggingConfiguration_12, null, 3282104717218492301L);
    } else {
      RemoteCall call = this.ref.newCall(this, operations, 12, 3354201621158408081L);
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  /**
   * Writes user, appType and appId in that order, the same order as createApplication, but under
   * operation 13.
   */
  public void removeApplication(String user, String appType, String appId) throws Exception {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_removeApplication_13, new Object[] { user, appType, appId }, 8544411556227923877L);
    }
    else {
      RemoteCall call = this.ref.newCall(this, operations, 13, 3354201621158408081L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(user);
        out.writeObject(appType);
        out.writeObject(appId);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  /**
   * Index 14 on the stream path. Only the user is sent.
   */
  public void removeApplications(String user) throws Exception {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_removeApplications_14, new Object[] { user }, -1639846419002183353L);
    }
    else {
      RemoteCall call = this.ref.newCall(this, operations, 14, 3354201621158408081L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(user);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  /**
   * Index 15, with no arguments and no result. The work happens entirely in the remote JVM.
   */
  public void runGarbageCollector() throws Exception
  {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_runGarbageCollector_15, null, 7257053248197146060L);
    } else {
      RemoteCall call = this.ref.newCall(this, operations, 15, 3354201621158408081L);
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  /**
   * The char array travels as one serialized object on both paths. On the reflective path it is
   * wrapped in a one-element argument array.
   */
  public void setEncryptionFacilityPassword(char[] password) throws Exception {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_setEncryptionFacilityPassword_16, new Object[] { password }, 53420386620639677L);
    }
    else {
      // Index 16 selects setEncryptionFacilityPassword(char[]).
      RemoteCall call = this.ref.newCall(this, operations, 16, 3354201621158408081L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(password);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  /**
   * Index 17, the last entry of operations. Like the other no-argument void calls, it returns once
   * invoke completes.
   */
  public void shutDown() throws Exception
  {
    if (useNewInvoke) {
      this.ref.invoke(this, $method_shutDown_17, null, 8641904352811051448L);
    } else {
      RemoteCall call = this.ref.newCall(this, operations, 17, 3354201621158408081L);
      this.ref.invoke(call);
      this.ref.done(call);
    }
  }

  // Uses the method-based RemoteRef.invoke when the runtime offers it, otherwise the operation-table protocol
  static
  {
    try
    {
      // Reuses the cached RemoteRef class if it is already loaded, and loads and caches it
      // otherwise.
      Class remoteRefClass = ResourceSupervisorAdapter_Stub.class$java$rmi$server$RemoteRef;

      if (remoteRefClass == null) {
        remoteRefClass = class$java$rmi$server$RemoteRef = loadClass("java.rmi.server.RemoteRef");
      }

      // These four types form the signature invoke(Remote, Method, Object[], long). The probe
      // below succeeds only if RemoteRef declares exactly that public method.
      Class[] paramTypes = new Class[4];
      paramTypes[0] = (ResourceSupervisorAdapter_Stub.class$java$rmi$Remote == null ? (ResourceSupervisorAdapter_Stub.class$java$rmi$Remote = loadClass("java.rmi.Remote")) : ResourceSupervisorAdapter_Stub.class$java$rmi$Remote);

      paramTypes[1] = (ResourceSupervisorAdapter_Stub.class$java$lang$reflect$Method == null ? (ResourceSupervisorAdapter_Stub.class$java$lang$reflect$Method = loadClass("java.lang.reflect.Method")) : ResourceSupervisorAdapter_Stub.class$java$lang$reflect$Method);

      // Uses the binary name of Object[] because Class.forName resolves array types by that form.
      paramTypes[2] = (ResourceSupervisorAdapter_Stub.class$java$lang$Object$array == null ? (ResourceSupervisorAdapter_Stub.class$java$lang$Object$array = loadClass("[Ljava.lang.Object;")) : ResourceSupervisorAdapter_Stub.class$java$lang$Object$array);

      // Long.TYPE is the primitive long class. Long.class would look for a different signature and
      // the probe would fail.
      paramTypes[3] = Long.TYPE;

      // The result is discarded; the call serves only as a probe. If invoke is missing it throws
      // NoSuchMethodException, which skips everything below.
      remoteRefClass.getMethod("invoke", paramTypes);
      // Set before the Method lookups. A lookup that fails with NoSuchMethodException still
      // reaches the catch, which puts the flag back to false.
      useNewInvoke = true;

      // Each lookup names the method and its exact parameter types on ResourceSupervisorInterface.
      // The interface class is loaded by loadClass on the first use and reused from the cache
      // after that.
      $method_checkConnection_0 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("checkConnection", new Class[0]);

      // The parameter classes are String then Date, the same order as clearFileWorkspace's
      // arguments. getMethod matches on exact types.
      $method_clearFileWorkspace_1 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("clearFileWorkspace", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$util$Date == null ? (class$java$util$Date = loadClass("java.util.Date")) : class$java$util$Date });

      $method_createApplication_2 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("createApplication", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      $method_decrypt_3 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("decrypt", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      $method_encrypt_4 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("encrypt", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      $method_forceCleanUpForUser_5 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("forceCleanUpForUser", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      // The second parameter is Boolean.TYPE, the primitive boolean, because the interface method
      // takes boolean rather than Boolean.
      $method_getAllAppsInactiveTime_6 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("getAllAppsInactiveTime", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, Boolean.TYPE });

      $method_getFileWorkspace_7 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("getFileWorkspace", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      $method_getResourcesForUser_8 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("getResourcesForUser", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      $method_getSchedulerService_9 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("getSchedulerService", new Class[0]);

      $method_getUsersWithResources_10 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("getUsersWithResources", new Class[0]);

      $method_getVMMemoryInfo_11 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("getVMMemoryInfo", new Class[0]);

      $method_reloadLoggingConfiguration_12 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("reloadLoggingConfiguration", new Class[0]);

      $method_removeApplication_13 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("removeApplication", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      $method_removeApplications_14 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("removeApplications", new Class[] { class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String });

      $method_runGarbageCollector_15 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("runGarbageCollector", new Class[0]);

      // "[C" is the binary name of char[], which is needed to match
      // setEncryptionFacilityPassword's parameter type.
      $method_setEncryptionFacilityPassword_16 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("setEncryptionFacilityPassword", new Class[] { ResourceSupervisorAdapter_Stub.class$char$array == null ? (ResourceSupervisorAdapter_Stub.class$char$array = loadClass("[C")) : ResourceSupervisorAdapter_Stub.class$char$array });

      $method_shutDown_17 = (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface == null ? (class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")) : class$com$sas$ibiomatics$framework$server$ResourceSupervisorInterface).getMethod("shutDown", new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
      // Covers both a missing RemoteRef.invoke and any interface method that could not be
      // resolved. Either way, every call then goes through the operations table. A missing class
      // is not caught here: it ends class initialization with NoClassDefFoundError from loadClass.
      useNewInvoke = false;
    }
  }
}
