// Stand-in for PolyScope's StringUtils.
package com.ur.lang;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class StringUtils {
    private StringUtils() {}

    public static boolean isNullOrOnlyWhitespace(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String joinStringsWith(String separator, Object[] items) {
        return Arrays.stream(items).map(String::valueOf).collect(Collectors.joining(separator));
    }
}
