/*
 * Reports whether a value is null or has zero length or size, checking its runtime type in turn.
 */
package ralbero.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 通用判断工具
 */
public class Lang {

    /** null、空字符串、空集合、空Map、空数组均视为空 */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // A single space has length 1 and counts as non-empty.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Other non-array objects, including the number 0, count as non-empty.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }
}
