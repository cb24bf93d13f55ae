package com.nordavio.utils;

/**
 * Filters user names that come from third-party platforms.
 */
public class CharFilter {

    /**
     * Keeps letters, digits, spaces and ordinary punctuation; drops control characters and emoji or other
     * symbols (including everything outside the basic multilingual plane). null gives "".
     */
    public static String filterCharToNormal(String s) {
        if (s == null)
            return "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            int type = Character.getType(cp);
            if (Character.isSupplementaryCodePoint(cp) || Character.isISOControl(cp)
                    || type == Character.OTHER_SYMBOL || type == Character.SURROGATE
                    || type == Character.PRIVATE_USE || type == Character.UNASSIGNED)
                continue;
            b.appendCodePoint(cp);
        }
        return b.toString().trim();
    }
}
