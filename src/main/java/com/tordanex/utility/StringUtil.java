package com.tordanex.utility;

/**
 * String helpers.
 * 
 */
public final class StringUtil {

    /**
     * Private Constructor, this class has only static methods.
     */
    private StringUtil() {
    }

    public static boolean notNullOrEmpty(final String value) {
        return value != null && !value.isEmpty();
    }
}
