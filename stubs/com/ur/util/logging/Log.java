// Stand-in for PolyScope's Log, over java.util.logging.
package com.ur.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Log {
    private static final Logger LOGGER = Logger.getLogger("polyscope");

    private Log() {}

    public static void trace(String message) {
        LOGGER.finer(message);
    }

    public static void debug(String message) {
        LOGGER.fine(message);
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void warning(String message) {
        LOGGER.warning(message);
    }

    public static void warning(String message, Throwable cause) {
        LOGGER.log(Level.WARNING, message, cause);
    }

    public static void error(String message) {
        LOGGER.severe(message);
    }

    public static void error(String message, Throwable cause) {
        LOGGER.log(Level.SEVERE, message, cause);
    }
}
