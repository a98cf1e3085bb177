/*
 * Runs this package's commands from the command line the way SAS's DATA-step Java objects do: it
 * logs in, runs each named command with its string arguments, prints each result, then logs out.
 * main splits the arguments into groups that each start at a word naming a command class. run
 * builds the command and its result by reflection, fills the result from the leftover arguments
 * and invokes execute. print reads the result back through its getters. A failed login ends the
 * program before any command runs.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.Group;
import com.ralnoro.drugdev.remote.admin.Policy;
import com.ralnoro.drugdev.remote.admin.User;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.sasmacro.results.GetGroupsResult;
import com.ralnoro.drugdev.remote.sasmacro.results.GetNodesResult;
import com.ralnoro.drugdev.remote.sasmacro.results.GetUsersResult;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertyResult;

import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A short example doing SAS's part: SAS's DATA-step Java objects create a command with its
 * string arguments, call execute(result) and read the result's getters.
 *
 * Usage: SASExample serverURL user password [CommandName [argument ...]] ...
 * A command name is a class of this package without "Command" (CreateContainer, GetUsers, ...);
 * its arguments follow it up to the next command name. The arguments go to the command's
 * constructor taking the most of them; the rest go to the result: "+value" and "-value" to the
 * add and remove lists of a ListResult, "name=value" to the properties of a PropertiesResult,
 * and a plain word there is its object type (else container, file or user, as the command's name says).
 */
public class SASExample {

    public static void main(String[] args) throws Exception {
        BaseCommand.setupLogger("", "");
        DefaultResult login = new DefaultResult();
        new LoginCommand(args[0], args[1], args[2]).execute(login);
        print("Login", login, System.out);
        // A nonzero return code means the login failed, so the commands and the logout are
        // skipped.
        if (login.getReturnCode() != 0) {
            return;
        }
        // Indexes 0 to 2 are the URL, user and password, so command groups start at index 3.
        int i = 3;
        while (i < args.length) {
            int end = i + 1;
            // A group runs up to the next word that names a command class. For example,
            // "CreateContainer /a GetUsers" gives CreateContainer with ["/a"], then GetUsers with
            // no arguments; an argument spelled like a command name therefore starts a new group.
            while (end < args.length && commandClass(args[end]) == null) {
                end++;
            }
            List cmdArgs = new ArrayList();
            for (int j = i + 1; j < end; j++) {
                cmdArgs.add(args[j]);
            }
            // The first word of a group is taken as a command even if no class matches it, so run
            // throws and main ends there.
            print(args[i], run(args[i], (String[]) cmdArgs.toArray(new String[0])), System.out);
            i = end;
        }
        DefaultResult logout = new DefaultResult();
        // Logout is reached only if no run call threw.
        new LogoutCommand().execute(logout);
        print("Logout", logout, System.out);
    }

    /** The command class of the name, or null. */
    static Class commandClass(String name) {
        // Builds the class name from this package's name plus "Command", so "GetUsers" looks up
        // GetUsersCommand here; a name with no such class gives null, which main uses to find
        // group boundaries.
        try {
            return Class.forName(BaseCommand.class.getPackage().getName() + "." + name + "Command");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Creates the named command with the arguments, and its result as SAS would, executes it
     * and answers the result.
     */
    public static DefaultResult run(String name, String[] args) throws Exception {
        Class cmdClass = commandClass(name);
        if (cmdClass == null) {
            throw new ClassNotFoundException("No such command: " + name);
        }
        Constructor cons = null;
        Constructor[] all = cmdClass.getConstructors();
        for (int i = 0; i < all.length; i++) {
            int n = all[i].getParameterTypes().length;
            // Keeps the constructor with the most parameters that still fits the argument count;
            // on a tie the first in getConstructors order stays. With 3 arguments and constructors
            // of 1, 2 and 4 parameters, the 2-parameter one is chosen and the third argument is
            // left for the result.
            if (n <= args.length && (cons == null || n > cons.getParameterTypes().length)) {
                cons = all[i];
            }
        }
        // If no constructor fits, cons is still null and this line throws a NullPointerException.
        int n = cons.getParameterTypes().length;
        String[] consArgs = new String[n];
        System.arraycopy(args, 0, consArgs, 0, n);
        // The cast spreads the array as the argument list; constructor parameters that are not
        // String make this throw IllegalArgumentException.
        Object command = cons.newInstance((Object[]) consArgs);

        // Keeps the last public one-argument method named execute; its parameter type decides
        // which result class is built.
        Method execute = null;
        Method[] methods = cmdClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals("execute") && methods[i].getParameterTypes().length == 1) {
                execute = methods[i];
            }
        }
        Class resultClass = execute.getParameterTypes()[0];
        DefaultResult result;
        if (resultClass == PropertiesResult.class) {
            // Default object type from the command name: "User" is checked before "File", so a
            // name containing both counts as a user; anything else is a container.
            String type = name.indexOf("User") > -1 ? BasePropertyCommand.OBJECT_TYPE_USER
                    : name.indexOf("File") > -1 ? BasePropertyCommand.OBJECT_TYPE_FILE
                    : BasePropertyCommand.OBJECT_TYPE_CONTAINER;
            // Any leftover word without '=' replaces the type, and the last such word wins;
            // "+value" and "-value" words match this test too.
            for (int i = n; i < args.length; i++) {
                if (args[i].indexOf('=') < 0) {
                    type = args[i];
                }
            }
            PropertiesResult props = new PropertiesResult(type);
            for (int i = n; i < args.length; i++) {
                // Each word is split at its first '=', so "a=b=c" sets property a to "b=c".
                int eq = args[i].indexOf('=');
                if (eq > -1) {
                    props.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
                }
            }
            result = props;
        } else {
            // Every other result class needs a public no-argument constructor.
            result = (DefaultResult) resultClass.newInstance();
        }
        // Checked after either branch above; "+" and "-" words fill the add and remove lists with
        // the sign stripped, and other words are ignored here.
        if (result instanceof ListResult) {
            for (int i = n; i < args.length; i++) {
                if (args[i].startsWith("+")) {
                    ((ListResult) result).setAddValue(args[i].substring(1));
                } else if (args[i].startsWith("-")) {
                    ((ListResult) result).setRemoveValue(args[i].substring(1));
                }
            }
        }
        // execute fills the result in place; any exception it throws arrives wrapped in an
        // InvocationTargetException.
        execute.invoke(command, new Object[] {result});
        return result;
    }

    /** Prints the result's return code, message and values, read through its getters. */
    public static void print(String name, DefaultResult result, PrintStream out) {
        out.println(name + ": " + result.getReturnCode() + " " + result.getReturnMessage());
        // Only the first matching type is printed, so the order of these checks decides the output
        // for a result of more than one of these types.
        if (result instanceof PropertyResult) {
            PropertyResult prop = (PropertyResult) result;
            out.println("  " + prop.getName() + " = " + prop.getValue());
        } else if (result instanceof PropertiesResult) {
            PropertiesResult props = (PropertiesResult) result;
            for (int i = 0; i < props.getPropertiesCount(); i++) {
                String prop = props.getPropertyName(i);
                out.println("  " + prop + " = " + props.getProperty(prop));
            }
        } else if (result instanceof ListResult) {
            ListResult list = (ListResult) result;
            // A null returned list prints no lines; the check is repeated on each pass.
            for (int i = 0; list.getReturnedList() != null && i < list.getReturnedCount(); i++) {
                Object value = list.getReturnedList().get(i);
                // The label comes from the value's class, and any other class gets an empty type.
                String type = value instanceof Group ? "Group" : value instanceof User ? "User"
                        : value instanceof Policy ? "Policy" : "";
                out.println("  " + list.getValue(i, type));
            }
        } else if (result instanceof GetNodesResult) {
            GetNodesResult nodes = (GetNodesResult) result;
            // Each node line is followed by its ACL entries, indented further; a node whose ACL is
            // null gets none.
            for (int i = 0; nodes.getObjects() != null && i < nodes.getObjectCount(); i++) {
                out.println("  " + nodes.getPath(i) + " " + nodes.getType(i) + " " + nodes.getSizeString(i)
                        + " " + nodes.getOwner(i) + " " + nodes.getLastModifiedDate(i));
                for (int j = 0; nodes.getLocalizedRemoteNode(i).getAcl() != null && j < nodes.getAclListSize(i); j++) {
                    out.println("    " + nodes.getACLName(i, j) + " read=" + nodes.getACLReadPermission(i, j)
                            + " write=" + nodes.getACLWritePermission(i, j) + " delete=" + nodes.getACLDeletePermission(i, j)
                            + " manage=" + nodes.getACLManagePermission(i, j));
                }
            }
        } else if (result instanceof GetUsersResult) {
            GetUsersResult users = (GetUsersResult) result;
            for (int i = 0; users.getObjects() != null && i < users.getObjectCount(); i++) {
                out.println("  " + users.getUserId(i) + " " + users.getFirstName(i) + " " + users.getLastName(i)
                        + " " + users.getEmailAddress(i) + " " + users.getStatus(i));
            }
        } else if (result instanceof GetGroupsResult) {
            GetGroupsResult groups = (GetGroupsResult) result;
            for (int i = 0; groups.getObjects() != null && i < groups.getObjectCount(); i++) {
                out.println("  " + groups.getName(i) + " " + groups.getDescription(i));
            }
        }
    }
}
