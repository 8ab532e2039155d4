// Stand-in for PolyScope's EqualsUtil: null-safe comparisons.
package com.ur.lang;

import java.util.Arrays;
import java.util.Objects;

public final class EqualsUtil {
    private EqualsUtil() {}

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    @SafeVarargs
    public static <T> boolean notEqualsOneOf(T value, T... options) {
        return !Arrays.asList(options).contains(value);
    }
}
