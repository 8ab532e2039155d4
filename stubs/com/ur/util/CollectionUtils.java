// Stand-in for PolyScope's CollectionUtils.
package com.ur.util;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {}

    /** @return the items that the predicate accepts */
    public static <T> List<T> filter(T[] items, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T each : items) {
            if (predicate.test(each)) {
                result.add(each);
            }
        }
        return result;
    }
}
