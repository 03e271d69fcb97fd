package com.elrotec.framework.utils;

/**
 * String checks used by the framework.
 */
public class StringUtil {

    /**
     * True for null, "" and blank strings.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the string is made of decimal digits only, e.g. a version segment "12".
     */
    public static boolean isNumber(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private StringUtil() {
    }
}
