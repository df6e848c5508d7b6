// Stand-in for the maker's utility library (com.we.core.common.util), written from its callers.
package com.we.core.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class Util {

    /**
     * Null, an empty String, Collection, Map or array are empty; any other object is not.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) return true;
        if (value instanceof CharSequence) return ((CharSequence) value).length() == 0;
        if (value instanceof Collection) return ((Collection<?>) value).isEmpty();
        if (value instanceof Map) return ((Map<?, ?>) value).isEmpty();
        if (value.getClass().isArray()) return Array.getLength(value) == 0;
        return false;
    }

    public static boolean eq(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
