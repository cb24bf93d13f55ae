package com.nordavio.pdframework.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text checks and formats, and reading text assets.
 */
public class StringUtils {

    /** A comment count for display: above 9999 it becomes "9999+"; empty becomes "0". */
    public static String formatCommentCount(String count) {
        if (CheckUtils.isEmptyStr(count)) return "0";
        try {
            return Long.parseLong(count.trim()) > 9999 ? "9999+" : count.trim();
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static boolean isEmailRight(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isPhoneRight(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /** The whole asset file as UTF-8 text, or "" when it can't be read. */
    public static String readFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
