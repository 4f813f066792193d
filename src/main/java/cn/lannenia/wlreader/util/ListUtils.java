package cn.lannenia.wlreader.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /** Cuts a list into consecutive pieces of size items (the last one may be shorter). */
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> pieces = new ArrayList<>();
        if (list == null || size <= 0) {
            return pieces;
        }
        for (int i = 0; i < list.size(); i += size) {
            pieces.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pieces;
    }

    /** Same as {@link #split}. */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        return split(list, size);
    }
}
