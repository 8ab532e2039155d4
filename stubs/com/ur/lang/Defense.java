// Stand-in for PolyScope's Defense: guards of a method's preconditions.
package com.ur.lang;

public final class Defense {
    private Defense() {}

    public static void isCondition(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
