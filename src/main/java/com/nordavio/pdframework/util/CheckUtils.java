/*
 * Small emptiness checks in which null counts as empty.
 */
package com.nordavio.pdframework.util;

import java.util.List;

/**
 * Null-or-empty checks for strings and lists.
 */
public class CheckUtils {

    public static boolean isEmptyStr(String str) {
        // trim makes whitespace-only strings empty too, so "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNoEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    /**
     * Null or size zero; a list holding only nulls is not empty.
     */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNoEmptyList(List<?> list) {
        return !isEmptyList(list);
    }
}
