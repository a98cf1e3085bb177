package com.ralnoro.drugdev.remote.sasmacro.command;

import java.io.File;
import java.util.Enumeration;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * This is the base class for all of the SDD Macros
 */
public class BaseCommand {

    private static final String OFF_DEBUG_LEVEL = "OFF";
    private static final String DEFAULT_DEBUG_LEVEL = "INFO";
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final String DEFAULT_LOG_FILE_NAME
            = System.getProperty("user.home") + FILE_SEPARATOR + "sddmacros.log";

    private static boolean initialized = false;
    private static String loggingLevel = DEFAULT_DEBUG_LEVEL;
    private static String loggerAppenderPattern = "%d{HH:mm:ss,SSS} %-5p [%4L--%C{1}.%-17M] %m\n";
    private static String logFileName = DEFAULT_LOG_FILE_NAME;
    protected static Logger log = null;

    /** list of valid debug levels that apply to a logger */
    public static final String[] VALID_LOGGING_LEVELS = {"ALL", "DEBUG", "INFO", "ERROR", "OFF"};

    static Class baseCommandClass;


    /**
     * Static method to setup the Logger.
     * IF the logging level is OFF, all appenders are removed and nothing is logged.
     * Otherwise a file appender with the given logging level is attached to the root logger.
     * THE LOGFILE name is 'sddmacros.log' in the user's home directory by default.
     *
     * Once this method has been called with a non-empty log file or logging level,
     * all later calls are no-ops.
     *
     * @param newJavaLogFile the new location of the sddmacros java.log file.
     * @param newLoggingLevel a String representing the logging level.
     * @return  String the name of the logging file.
     */
    public static String setupLogger(String newJavaLogFile, String newLoggingLevel) {

        if (initialized) {
            return getLogFileName();
        }

        /** get the log4J logger and clear out existing appenders & set logger properties */
        log = LogManager.getLogger(((baseCommandClass == null) ? (baseCommandClass = classForName("com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand")) : baseCommandClass).getName());
        setLoggingLevel(newLoggingLevel);
        setLogFileName(newJavaLogFile);
        if (OFF_DEBUG_LEVEL.equals(getLoggingLevel())) {
            LogManager.getRootLogger().setLevel(Level.toLevel(OFF_DEBUG_LEVEL));
            log.removeAllAppenders();
        }
        else {
            /** reset all appenders from the config file */
            LogManager.resetConfiguration();
            PatternLayout layout = new PatternLayout();
            layout.setConversionPattern(loggerAppenderPattern);
            FileAppender fileAppender = null;
            try {
                /** attempt to create a new FileAppender */
                fileAppender = new FileAppender(layout, getLogFileName(), true);
            } catch (Exception ex) {
                log.error("Unable to create FileAppender: " + ex.getMessage());
            }
            if (fileAppender != null) {
                fileAppender.setName(((baseCommandClass == null) ? (baseCommandClass = classForName("com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand")) : baseCommandClass).getName());
                fileAppender.setThreshold(Level.toLevel(getLoggingLevel()));
                /**clear out existing appenders and add this file appender to the root */
                log.removeAllAppenders();
                LogManager.getRootLogger().addAppender(fileAppender);
            }
        }
        /** log the creation of the logger */
        log.info("\n*****\n***** SDD Macros Log File is instantiated. \n***** Current log file is: " + getLogFileName() + "\n***** The logging level is: " + getLoggingLevel() + "\n*****");
        if (log.isDebugEnabled()) {
            log.debug("System.getPropertes(): " + listSystemProperties());
        }

        /** if this is not the call with defaults, then it is the one we use for the rest of the system. */
        if (! "".equals(newJavaLogFile) || ! "".equals(newLoggingLevel) ) {
            initialized = true;
        }

        return getLogFileName();
    }

    /**
     * Sets the logging level from the (potentially) user-defined debug level.
     * The new debug level must pass name validation or be rejected in favor of
     * the system default logging level.
     *
     * @param newLoggingLevel user-defined logging level
     */
    public static void setLoggingLevel(String newLoggingLevel) {
        if (newLoggingLevel == null || "".equals(newLoggingLevel)) {
            loggingLevel = DEFAULT_DEBUG_LEVEL;
        } else {
            /** check new debug level for validity */
            boolean found = false;
            int len = VALID_LOGGING_LEVELS.length;
            String upcaseLevel = newLoggingLevel.toUpperCase();
            for (int i = 0; (! found) && (i < len); i++ ) {
                if (VALID_LOGGING_LEVELS[i].equals(upcaseLevel)) {
                    found = true;
                }
            }
            if (found) {
                loggingLevel = upcaseLevel;
            } else {
                loggingLevel = DEFAULT_DEBUG_LEVEL;
                log.info("Warning: debugging level was invalid, set to default, which is: " + loggingLevel);
            }

        }
    }

    /**
     * Set the location of the log file.
     *
     * @param newJavaLogFile Full path to new log file.
     */
    public static void setLogFileName(String newJavaLogFile)
    {
        if (newJavaLogFile == null || "".equals(newJavaLogFile.trim())) {
            logFileName = DEFAULT_LOG_FILE_NAME;
        }
        else {
            if (OFF_DEBUG_LEVEL.equalsIgnoreCase(newJavaLogFile)) {
                logFileName = "";
                loggingLevel = OFF_DEBUG_LEVEL;
                return;
            }

            File logFile = new File(newJavaLogFile);
            if (logFile.exists()) {
                boolean isDeleted = true;
                try {
                    isDeleted = logFile.delete();
                } catch (Exception ex) {
                    isDeleted = false;
                }

                if (! isDeleted) {
                    /** could not delete file, use default */
                    System.out.println("The log file already exists but cannot be deleted: " + newJavaLogFile);
                    System.out.println("Attempting to use the default log file: " + DEFAULT_LOG_FILE_NAME);
                    logFileName = DEFAULT_LOG_FILE_NAME;
                    return;
                }
            }
            /** if we get here, then the file doesn't exist in the specified location */
            logFileName = newJavaLogFile;
        }
    }

    /**
     * Returns the location of the log file.
     * @return Full path to the log file.
     */
    public static String getLogFileName() {
        return logFileName;
    }

    /**
     * returns the logging level, which is used by the log4j logger.
     * @return the logging level, which is used by the log4j logger.
     */
    public static String getLoggingLevel() {
        return loggingLevel;
    }

    /**
     * Utility method to list the system properties.
     *
     * @return the system properties listed nicely.
     */
    public static String listSystemProperties() {
        String props ="System Properties Start:";
        Enumeration names;
        names = System.getProperties().propertyNames();
        String name;
        names.hasMoreElements();
        while (names.hasMoreElements()) {
            name = (String) names.nextElement();
            props += "\n\t" + name + "=" + System.getProperty(name);
        }
        props += "\nSystem Properties End.";

        return props;
    }

    /**
     * Gets the System Log4J Logger.
     * @return the Log4J Logger used for the SDD Macros.
     */
    public static Logger getLog() {
        if (log == null)
            setupLogger("","");
        return log;
    }


    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
