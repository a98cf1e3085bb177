/*
 * Client-side proxy that forwards each ResourceSupervisorInterface call to a remote object through
 * Java RMI. A static initializer checks whether RemoteRef offers invoke(Remote, Method, Object[],
 * long). If it does, the initializer resolves a reflective Method for every interface operation
 * and sets useNewInvoke. Each public method then either hands its Method, its boxed arguments and
 * a per-method hash to that invoke, or falls back to the older call protocol: open a RemoteCall by
 * index into operations, write the arguments, invoke, read any result, then call done. The flag,
 * the Method fields and the cached Class objects are static, so every stub instance shares what
 * the initializer set up.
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
 * Every method follows the same two-branch shape. A new interface method needs a matching
 * Operation entry, a Method field, a lookup in the static block and its own hash, so that both
 * protocols keep working.
 */
public final class ResourceSupervisor_Stub extends RemoteStub implements Remote, ResourceSupervisorInterface {

    /**
     * Signatures used by the older protocol. The position of each entry is the operation number
     * passed to newCall, from 0 for checkConnection to 17 for shutDown. Inserting or reordering
     * entries shifts every later index, so each method's literal index must be updated with it.
     */
    private static final Operation[] operations = {
            new Operation("void checkConnection()"),
            new Operation("void clearFileWorkspace(java.lang.String, java.util.Date)"),
            new Operation("java.lang.Object createApplication(java.lang.String, java.lang.String, java.lang.String)"),
            new Operation("java.lang.String decrypt(java.lang.String)"),
            new Operation("java.lang.String encrypt(java.lang.String)"),
            new Operation("void forceCleanUpForUser(java.lang.String)"),
            new Operation("int getAllAppsInactiveTime(java.lang.String, boolean)"),
            new Operation("java.lang.Object getFileWorkspace(java.lang.String)"),
            new Operation("java.lang.String getResourcesForUser(java.lang.String)[][]"),
            new Operation("java.lang.Object getSchedulerService()"),
            new Operation("java.lang.String getUsersWithResources()[]"),
            new Operation("java.lang.String getVMMemoryInfo()"),
            new Operation("void reloadLoggingConfiguration()"),
            new Operation("void removeApplication(java.lang.String, java.lang.String, java.lang.String)"),
            new Operation("void removeApplications(java.lang.String)"),
            new Operation("void runGarbageCollector()"),
            new Operation("void setEncryptionFacilityPassword(char[])"),
            new Operation("void shutDown()")
    };

    /**
     * Same value as the literal that every newCall below passes. It identifies the interface to
     * the remote side under the older protocol, so it has to change together with those literals.
     */
    private static final long interfaceHash = 3354201621158408081L;
    /**
     * Fixed version id for serialized stub instances. Changing it makes stubs serialized with the
     * old id fail to deserialize against this class.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Decided once during class initialization. It is true only if the RemoteRef invoke lookup and
     * all eighteen interface method lookups succeeded; otherwise every call uses the
     * operations-array path.
     */
    private static boolean useNewInvoke;
    /**
     * The Method fields below are filled only by the static initializer. If a lookup fails, they
     * may stay null, but then useNewInvoke is false and they are never read.
     */
    private static Method checkConnectionMethod;
    private static Method clearFileWorkspaceMethod;
    private static Method createApplicationMethod;
    private static Method decryptMethod;
    private static Method encryptMethod;
    private static Method forceCleanUpForUserMethod;
    private static Method getAllAppsInactiveTimeMethod;
    private static Method getFileWorkspaceMethod;
    private static Method getResourcesForUserMethod;
    private static Method getSchedulerServiceMethod;
    private static Method getUsersWithResourcesMethod;
    private static Method getVMMemoryInfoMethod;
    private static Method reloadLoggingConfigurationMethod;
    private static Method removeApplicationMethod;
    private static Method removeApplicationsMethod;
    private static Method runGarbageCollectorMethod;
    private static Method setEncryptionFacilityPasswordMethod;
    private static Method shutDownMethod;
    /**
     * Lazily filled Class cache. Each expression in the static block checks for null before
     * calling loadClass, so a class such as String is loaded once and reused for every parameter
     * that needs it.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class resourceSupervisorInterfaceClass;
    static Class stringClass;
    static Class dateClass;
    static Class charArrayClass;

    static {
        // Lookups run in a fixed order. A NoSuchMethodException at any point jumps to the catch,
        // leaving later Method fields unset.
        try {
            // Use the method-based invoke API when RemoteRef provides it
            (remoteRefClass != null ? remoteRefClass
                    : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod(
                    "invoke",
                    remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")),
                    methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")),
                    objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")),
                    long.class);
            // Set before the interface lookups. If any following getMethod call throws
            // NoSuchMethodException, the catch turns it back to false, so a partially resolved set
            // of Methods is never used.
            useNewInvoke = true;
            // Parameter lists passed to getMethod must match the interface signatures exactly, or
            // getMethod throws and the whole stub drops to the older protocol.
            checkConnectionMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("checkConnection");
            clearFileWorkspaceMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("clearFileWorkspace",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")),
                            dateClass != null ? dateClass
                                    : (dateClass = loadClass("java.util.Date")));
            createApplicationMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("createApplication",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")),
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")),
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            decryptMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("decrypt",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            encryptMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("encrypt",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            forceCleanUpForUserMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("forceCleanUpForUser",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            // The second parameter is the primitive boolean type, so it is given as boolean.class
            // rather than as a loaded wrapper class.
            getAllAppsInactiveTimeMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("getAllAppsInactiveTime",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")),
                            boolean.class);
            getFileWorkspaceMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("getFileWorkspace",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            // Only the parameter types are used for the lookup, so the String[][] return type does
            // not appear here. It appears only in the operations signature.
            getResourcesForUserMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("getResourcesForUser",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            getSchedulerServiceMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("getSchedulerService");
            getUsersWithResourcesMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("getUsersWithResources");
            getVMMemoryInfoMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("getVMMemoryInfo");
            reloadLoggingConfigurationMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("reloadLoggingConfiguration");
            removeApplicationMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("removeApplication",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")),
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")),
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            removeApplicationsMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("removeApplications",
                            stringClass != null ? stringClass
                                    : (stringClass = loadClass("java.lang.String")));
            runGarbageCollectorMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("runGarbageCollector");
            // The binary class name "[C" denotes char[], matching the password parameter.
            setEncryptionFacilityPasswordMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("setEncryptionFacilityPassword",
                            charArrayClass != null ? charArrayClass : (charArrayClass = loadClass("[C")));
            shutDownMethod =
                    (resourceSupervisorInterfaceClass != null ? resourceSupervisorInterfaceClass
                            : (resourceSupervisorInterfaceClass = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface")))
                            .getMethod("shutDown");
        } catch (NoSuchMethodException nosuchmethodexception) {
            // Chosen when RemoteRef lacks the method-based invoke or when any interface method
            // cannot be found. Every public method then takes its else branch.
            useNewInvoke = false;
        }
    }

    /**
     * Passes no RemoteRef to the superclass; the remote methods all go through the inherited ref
     * field.
     */
    public ResourceSupervisor_Stub() {
    }

    /**
     * Normal way to build a usable stub: the given reference carries every call to the remote
     * object.
     */
    public ResourceSupervisor_Stub(RemoteRef remoteref) {
        super(remoteref);
    }

    /**
     * Like every other method here, this declares Exception so that remote failures and whatever
     * the remote method throws reach the caller unchanged.
     */
    public void checkConnection()
            throws Exception {
        if (useNewInvoke) {
            // No arguments, so null is passed instead of an empty array. The long is the hash that
            // identifies this method to the remote side.
            ref.invoke(this, checkConnectionMethod, null, -2976929886911086763L);
        } else {
            // Index 0 selects "void checkConnection()" in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 0, 3354201621158408081L);
            ref.invoke(remotecall);
            // Nothing is read back for a void method, so the call is released right after invoke.
            // done is reached only when invoke returns normally.
            ref.done(remotecall);
        }
    }

    /**
     * Helper for the static initializer that turns a checked ClassNotFoundException into
     * NoClassDefFoundError. That is an Error, not a NoSuchMethodException, so it is not caught by
     * the initializer's catch and makes class initialization fail instead of selecting the
     * fallback.
     */
    static Class loadClass(String s) {
        Class class1;
        try {
            class1 = Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception
                    .getMessage());
        }
        return class1;
    }

    public void clearFileWorkspace(String s, Date date)
            throws Exception {
        if (useNewInvoke) {
            // Arguments go into the array in declared parameter order, which must match the
            // Method's parameter types.
            ref.invoke(this, clearFileWorkspaceMethod,
                    new Object[]{s, date}, -2267244283401541089L);
        } else {
            // Index 1 selects the clearFileWorkspace signature in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 1,
                    3354201621158408081L);
            try {
                // Arguments are written in parameter order. The receiving side reads them back in
                // that same order, so swapping these writes would mix up the String and the Date.
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(date);
            } catch (IOException ioexception) {
                // Any stream failure while writing arguments is reported as a MarshalException
                // wrapping the original IOException, before the call is sent.
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }

    public Object createApplication(String s, String s1, String s2)
            throws Exception {
        if (useNewInvoke) {
            // The result is returned as whatever object the remote side produced, with no cast,
            // since the declared type is Object.
            return ref.invoke(this, createApplicationMethod,
                    new Object[]{s, s1, s2}, -4972850517857880550L);
        } else {
            // Index 2 selects the three-String createApplication signature.
            RemoteCall remotecall = ref.newCall(this, operations, 2,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                objectoutput.writeObject(s2);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            // Sends the request and waits for the reply. The result is then read from the same
            // RemoteCall.
            ref.invoke(remotecall);
            Object obj;
            // Reading the reply can fail with an IOException or, when the returned object's class
            // is unavailable locally, with a ClassNotFoundException. Both are wrapped as
            // UnmarshalException.
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                obj = objectinput.readObject();
            } catch (IOException ioexception1) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception1);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                // Runs on both success and unmarshalling failure, so the RemoteCall is always
                // released once a reply has arrived.
                ref.done(remotecall);
            }
            return obj;
        }
    }

    public String decrypt(String s)
            throws Exception {
        if (useNewInvoke) {
            // The cast turns the Object returned by the reflective invoke into the declared String
            // result.
            return (String) ref.invoke(this, decryptMethod,
                    new Object[]{s}, -5116876679453706174L);
        } else {
            // Index 3 selects the decrypt signature.
            RemoteCall remotecall = ref.newCall(this, operations, 3,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            String s1;
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                // The reply is read as an object and cast to String, mirroring the cast in the
                // other branch.
                s1 = (String) objectinput.readObject();
            } catch (IOException ioexception1) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception1);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                ref.done(remotecall);
            }
            return s1;
        }
    }

    public String encrypt(String s)
            throws Exception {
        if (useNewInvoke) {
            // Same pattern as decrypt, but with its own Method and hash.
            return (String) ref.invoke(this, encryptMethod,
                    new Object[]{s}, -6183605027477346078L);
        } else {
            // Index 4 selects the encrypt signature.
            RemoteCall remotecall = ref.newCall(this, operations, 4,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            String s1;
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                s1 = (String) objectinput.readObject();
            } catch (IOException ioexception1) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception1);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                ref.done(remotecall);
            }
            // Returned only after the finally block has released the call.
            return s1;
        }
    }

    public void forceCleanUpForUser(String s)
            throws Exception {
        if (useNewInvoke) {
            // Void remote method, so the value returned by invoke is ignored.
            ref.invoke(this, forceCleanUpForUserMethod,
                    new Object[]{s}, 4274490432665182000L);
        } else {
            // Index 5 selects the forceCleanUpForUser signature.
            RemoteCall remotecall = ref.newCall(this, operations, 5,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }

    public int getAllAppsInactiveTime(String s, boolean flag)
            throws Exception {
        if (useNewInvoke) {
            // The reflective invoke takes Objects only, so the boolean is boxed to Boolean.TRUE or
            // Boolean.FALSE and the Integer result is unboxed with intValue. For example, flag
            // false sends Boolean.FALSE, and a reply of Integer 30 returns 30.
            return ((Integer) ref.invoke(this, getAllAppsInactiveTimeMethod,
                    new Object[]{s, flag ? Boolean.TRUE : Boolean.FALSE},
                    -304447856580164744L)).intValue();
        } else {
            // Index 6 selects "int getAllAppsInactiveTime(java.lang.String, boolean)".
            RemoteCall remotecall = ref.newCall(this, operations, 6,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                // The older protocol writes primitives with their own stream methods. The boolean
                // goes out as a raw byte rather than a serialized object, matching the signature's
                // primitive parameter.
                objectoutput.writeBoolean(flag);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            int i;
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                // The int result is read as a primitive. No class has to be resolved, which is why
                // this method has no ClassNotFoundException catch.
                i = objectinput.readInt();
            } catch (IOException ioexception1) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception1);
            } finally {
                ref.done(remotecall);
            }
            return i;
        }
    }

    public Object getFileWorkspace(String s)
            throws Exception {
        if (useNewInvoke) {
            // The declared result is Object, so the reply is passed through as is.
            return ref.invoke(this, getFileWorkspaceMethod,
                    new Object[]{s}, -9170061326890240003L);
        } else {
            // Index 7 selects the getFileWorkspace signature.
            RemoteCall remotecall = ref.newCall(this, operations, 7,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            Object obj;
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                obj = objectinput.readObject();
            } catch (IOException ioexception1) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception1);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                ref.done(remotecall);
            }
            return obj;
        }
    }

    public String[][] getResourcesForUser(String s)
            throws Exception {
        if (useNewInvoke) {
            // The reply is cast to a two-dimensional String array, the declared return type.
            return (String[][]) ref.invoke(this, getResourcesForUserMethod,
                    new Object[]{s}, -7688858833853210218L);
        } else {
            // Index 8 selects the getResourcesForUser signature. Its return type is written as
            // "java.lang.String getResourcesForUser(java.lang.String)[][]".
            RemoteCall remotecall = ref.newCall(this, operations, 8,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            String as[][];
            try {
                // The whole nested array comes back as one serialized object and is cast to
                // String[][].
                ObjectInput objectinput = remotecall.getInputStream();
                as = (String[][]) objectinput.readObject();
            } catch (IOException ioexception1) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception1);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                ref.done(remotecall);
            }
            return as;
        }
    }

    public Object getSchedulerService()
            throws Exception {
        if (useNewInvoke) {
            // No parameters, so null is passed as the argument array.
            return ref.invoke(this, getSchedulerServiceMethod, null,
                    2231486253444934343L);
        } else {
            // Index 9 selects the getSchedulerService signature. Nothing is written because the
            // method takes no arguments.
            RemoteCall remotecall = ref.newCall(this, operations, 9,
                    3354201621158408081L);
            // With no arguments to marshal, the call is sent immediately and only the reply is
            // read.
            ref.invoke(remotecall);
            Object obj;
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                obj = objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                ref.done(remotecall);
            }
            return obj;
        }
    }

    public String[] getUsersWithResources()
            throws Exception {
        if (useNewInvoke) {
            // The returned object is cast to a one-dimensional String array.
            return (String[]) ref.invoke(this, getUsersWithResourcesMethod,
                    null, 3409034083888658124L);
        } else {
            // Index 10 selects the getUsersWithResources signature.
            RemoteCall remotecall = ref.newCall(this, operations, 10,
                    3354201621158408081L);
            ref.invoke(remotecall);
            String as[];
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                as = (String[]) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                ref.done(remotecall);
            }
            return as;
        }
    }

    public String getVMMemoryInfo()
            throws Exception {
        if (useNewInvoke) {
            // The reply is cast to String.
            return (String) ref.invoke(this, getVMMemoryInfoMethod, null,
                    6545241803991185146L);
        } else {
            // Index 11 selects the getVMMemoryInfo signature.
            RemoteCall remotecall = ref.newCall(this, operations, 11,
                    3354201621158408081L);
            ref.invoke(remotecall);
            String s;
            try {
                ObjectInput objectinput = remotecall.getInputStream();
                s = (String) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling return",
                        ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            } finally {
                ref.done(remotecall);
            }
            return s;
        }
    }

    public void reloadLoggingConfiguration()
            throws Exception {
        if (useNewInvoke) {
            // No arguments and no result, so this branch only triggers the remote call.
            ref.invoke(this, reloadLoggingConfigurationMethod, null,
                    3282104717218492301L);
        } else {
            // Index 12 selects the reloadLoggingConfiguration signature.
            RemoteCall remotecall = ref.newCall(this, operations, 12,
                    3354201621158408081L);
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }

    public void removeApplication(String s, String s1, String s2)
            throws Exception {
        if (useNewInvoke) {
            // The three Strings are passed in declared order, as in createApplication.
            ref.invoke(this, removeApplicationMethod,
                    new Object[]{s, s1, s2}, 8544411556227923877L);
        } else {
            // Index 13 selects the three-String removeApplication signature, distinct from index
            // 14 for removeApplications.
            RemoteCall remotecall = ref.newCall(this, operations, 13,
                    3354201621158408081L);
            try {
                // Written in parameter order so the remote side receives them in the same
                // positions.
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                objectoutput.writeObject(s2);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }

    public void removeApplications(String s)
            throws Exception {
        if (useNewInvoke) {
            // The argument array holds a single String.
            ref.invoke(this, removeApplicationsMethod,
                    new Object[]{s}, -1639846419002183353L);
        } else {
            // Index 14 selects the single-argument removeApplications signature.
            RemoteCall remotecall = ref.newCall(this, operations, 14,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }

    public void runGarbageCollector()
            throws Exception {
        if (useNewInvoke) {
            // No arguments and no result.
            ref.invoke(this, runGarbageCollectorMethod, null,
                    7257053248197146060L);
        } else {
            // Index 15 selects the runGarbageCollector signature.
            RemoteCall remotecall = ref.newCall(this, operations, 15,
                    3354201621158408081L);
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }

    public void setEncryptionFacilityPassword(char ac[])
            throws Exception {
        if (useNewInvoke) {
            // The char array is one argument, so it is wrapped as the sole element of the Object
            // array rather than spread into it.
            ref.invoke(this, setEncryptionFacilityPasswordMethod,
                    new Object[]{ac}, 53420386620639677L);
        } else {
            // Index 16 selects "void setEncryptionFacilityPassword(char[])".
            RemoteCall remotecall = ref.newCall(this, operations, 16,
                    3354201621158408081L);
            try {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                // The array is written as a single serialized object, and its contents go into the
                // call stream.
                objectoutput.writeObject(ac);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling arguments",
                        ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }

    public void shutDown()
            throws Exception {
        if (useNewInvoke) {
            // No arguments, so null is passed. Like the other void methods, the result of invoke
            // is ignored.
            ref.invoke(this, shutDownMethod, null, 8641904352811051448L);
        } else {
            // Index 17, the last entry in operations, selects the shutDown signature.
            RemoteCall remotecall = ref.newCall(this, operations, 17,
                    3354201621158408081L);
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
    }
}
