/*
 * Null-tolerant checks for strings, collections and objects, a mobile-number format check, and
 * null-to-empty conversion.
 */
package com.raldevel.luckids.utils;

import java.util.Collection;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNo(String mobile) {
        // Accepts exactly eleven digits starting with 1, so 12345678901 passes. A ten-digit
        // number, a leading + or any spaces fail, and null gives false.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * null 转为 ""
     */
    public static String CS(String str) {
        return str == null ? "" : str;
    }
}
