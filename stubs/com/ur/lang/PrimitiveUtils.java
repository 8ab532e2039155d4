// Stand-in for PolyScope's PrimitiveUtils: filled int arrays.
package com.ur.lang;

import java.util.Arrays;

public final class PrimitiveUtils {
    private PrimitiveUtils() {}

    public static int[] initArray(int value, int length) {
        return initArray(new int[length], value);
    }

    public static int[] initArray(int[] array, int value) {
        Arrays.fill(array, value);
        return array;
    }
}
