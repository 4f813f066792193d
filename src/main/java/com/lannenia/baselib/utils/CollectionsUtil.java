/*
 * Treats a null collection the same as one with no elements.
 */
package com.lannenia.baselib.utils;

import java.util.Collection;

public class CollectionsUtil {
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
