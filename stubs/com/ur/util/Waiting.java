// Stand-in for PolyScope's Waiting.
package com.ur.util;

import java.util.concurrent.TimeUnit;

public final class Waiting {
    private Waiting() {}

    public interface ItHappens {
        boolean itHappened();
    }

    /** @return whether it happened before the timeout */
    public static boolean until(ItHappens condition, long timeout, TimeUnit unit) {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!condition.itHappened()) {
            if (System.nanoTime() > deadline) {
                return false;
            }
            pause(10, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    public static void pause(long duration, TimeUnit unit) {
        try {
            unit.sleep(duration);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
