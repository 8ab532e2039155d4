// Stand-in for PolyScope's IOUtil: quiet closing of streams and sockets.
package com.ur.lang;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {
    private IOUtil() {}

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // closing quietly
            }
        }
    }
}
