// Stand-in for the maker's utility library (com.we.core.common.util), written from its callers.
package com.we.core.common.util;

import java.text.MessageFormat;

public class ExceptionUtil {

    public static void pEx(String msg) {
        throw new IllegalArgumentException(msg);
    }

    /**
     * Returns the exception for the caller to throw; args fill the message's {0}, {1}… places.
     */
    public static RuntimeException bEx(String msg, Object... args) {
        return new IllegalStateException(MessageFormat.format(msg, args));
    }

    public static void checkId(Long id, String msg) {
        if (id == null || id < 1) pEx(msg);
    }

    public static void checkEmpty(Object value, String msg) {
        if (Util.isEmpty(value)) pEx(msg);
    }
}
