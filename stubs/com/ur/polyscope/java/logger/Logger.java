// Stand-in for PolyScope's Logger, over java.util.logging.
package com.ur.polyscope.java.logger;

public class Logger {
    private final java.util.logging.Logger logger;

    Logger(String name) {
        logger = java.util.logging.Logger.getLogger(name);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warning(message);
    }
}
