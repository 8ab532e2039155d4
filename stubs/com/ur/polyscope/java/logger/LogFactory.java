// Stand-in for PolyScope's LogFactory.
package com.ur.polyscope.java.logger;

public final class LogFactory {
    private LogFactory() {}

    public static Logger createLogger(Class<?> type) {
        return new Logger(type.getName());
    }
}
