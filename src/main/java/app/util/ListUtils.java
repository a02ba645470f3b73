package app.util;

import java.util.Collections;
import java.util.List;

/**
 * Small helpers for lists.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * Sorts list in place in natural order, smallest first.
     */
    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        if (list != null) {
            Collections.sort(list);
        }
    }
}
