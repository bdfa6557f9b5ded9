package com.mirovel.fscloud.util;

import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isListValued(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The element at index, or null when the list is null or the index is out of range.
     */
    public static <T> T getValue(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return null;
        return list.get(index);
    }
}
