// Stand-in for PolyScope's Predicate.
package com.ur.util;

public interface Predicate<T> {
    boolean test(T item);
}
