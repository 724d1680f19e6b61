package com.drabelix.app.util;

import java.util.Collection;

/**
 * 集合判空工具类
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * @return true when the collection is null or has no elements
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
