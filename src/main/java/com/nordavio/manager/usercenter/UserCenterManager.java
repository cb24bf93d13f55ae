/*
 * Keeps the current user-centre account in a private SharedPreferences file. save writes every
 * field of a server response at once, the getters read them back as empty strings when absent, and
 * logout clears the file. The user id decides isLogined, while a separate flag marks the app's own
 * anonymous account. One key, the comma-joined list of user ids already sent to their profile,
 * survives logout. All writes use commit, so they reach storage before the call returns.
 */
package com.nordavio.manager.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sharesdk.framework.Platform;

import com.nordavio.manager.usercenter.entry.UserCenterResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The logged-in user of the user centre, kept in preferences. A "false" login is the anonymous account
 * the app registers for itself; it counts as logged in for the server but not for the "my" screens.
 */
public class UserCenterManager {
    private static final String PREFS = "user_center";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PEOPLE_ID = "people_id";
    private static final String KEY_RMW_ID = "rmw_id";
    private static final String KEY_REGION_NAME = "region_name";
    private static final String KEY_REG_TYPE = "reg_type";
    /**
     * Set only through save; saveUser writes false, so a real login replaces the anonymous flag.
     */
    private static final String KEY_FALSE_LOGIN = "false_login";
    /** Ids of the users already sent to their profile once after logging in; kept across log outs. */
    private static final String KEY_EDITED_IDS = "edited_user_ids";

    /**
     * Goes through the application context, so any Activity or Service context reaches the same
     * file.
     */
    private static SharedPreferences prefs(Context c) {
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Absent keys read as "", so the getters return an empty string rather than null.
     */
    private static String get(Context c, String key) {
        return prefs(c).getString(key, "");
    }

    /**
     * An anonymous account also has a user id, so this is true for it too; isFalseLogin tells the
     * two apart.
     */
    public static boolean isLogined(Context c) {
        return get(c, KEY_USER_ID).length() > 0;
    }

    public static boolean isFalseLogin(Context c) {
        return prefs(c).getBoolean(KEY_FALSE_LOGIN, false);
    }

    /**
     * Stores the user of a log in or registration. regType: "0" People, "1" email, "2" phone, "4" Weibo,
     * "5" WeChat, "6" QQ.
     */
    public static void saveUser(Context c, UserCenterResponse r, String regType) {
        save(c, r, regType, false);
    }

    /** Stores the anonymous account the app registered for itself. */
    public static void saveFalseUser(Context c, UserCenterResponse r) {
        save(c, r, "", true);
    }

    /**
     * Every field is rewritten together, so values of an earlier user never mix with a new one;
     * null fields are stored as empty strings.
     */
    private static void save(Context c, UserCenterResponse r, String regType, boolean falseLogin) {
        prefs(c).edit()
                .putString(KEY_USER_ID, nonNull(r.getUserId()))
                .putString(KEY_USER_NAME, nonNull(r.getUserName()))
                .putString(KEY_LOGIN_NAME, nonNull(r.getLoginName()))
                .putString(KEY_AVATAR, nonNull(r.getAvatar()))
                .putString(KEY_PHONE, nonNull(r.getPhone()))
                .putString(KEY_EMAIL, nonNull(r.getEmail()))
                .putString(KEY_TOKEN, nonNull(r.getToken()))
                .putString(KEY_PEOPLE_ID, nonNull(r.getPeopleId()))
                .putString(KEY_RMW_ID, nonNull(r.getRmwId()))
                .putString(KEY_REGION_NAME, nonNull(r.getRegionName()))
                .putString(KEY_REG_TYPE, regType)
                .putBoolean(KEY_FALSE_LOGIN, falseLogin)
                .commit();
    }

    /** Forgets the user; the list of edited user ids stays. */
    public static void logout(Context c) {
        String edited = get(c, KEY_EDITED_IDS);
        // The clear and the put go in one edit, and SharedPreferences applies clear first, so the
        // saved id list is written back after everything else is removed.
        prefs(c).edit().clear().putString(KEY_EDITED_IDS, edited).commit();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String getUserId(Context c) {
        return get(c, KEY_USER_ID);
    }

    public static String getUserName(Context c) {
        return get(c, KEY_USER_NAME);
    }

    public static String getLoginName(Context c) {
        return get(c, KEY_LOGIN_NAME);
    }

    public static String getUserAvatar(Context c) {
        return get(c, KEY_AVATAR);
    }

    public static String getUserPhone(Context c) {
        return get(c, KEY_PHONE);
    }

    /**
     * Changes only the phone; a null phone removes the key, which then reads as "".
     */
    public static void saveUserPhone(Context c, String phone) {
        prefs(c).edit().putString(KEY_PHONE, phone).commit();
    }

    public static String getAuthEmail(Context c) {
        return get(c, KEY_EMAIL);
    }

    public static void saveAuthEmail(Context c, String email) {
        prefs(c).edit().putString(KEY_EMAIL, email).commit();
    }

    public static String getRegionName(Context c) {
        return get(c, KEY_REGION_NAME);
    }

    public static void saveRegionName(Context c, String name) {
        prefs(c).edit().putString(KEY_REGION_NAME, name).commit();
    }

    public static String getUserToken(Context c) {
        return get(c, KEY_TOKEN);
    }

    public static String getPeopleId(Context c) {
        return get(c, KEY_PEOPLE_ID);
    }

    public static String getRmwId(Context c) {
        return get(c, KEY_RMW_ID);
    }

    public static List<String> getEditedUserIds(Context c) {
        String ids = get(c, KEY_EDITED_IDS);
        // Without the empty check, splitting "" would give a one-element list holding ""; "a,b"
        // becomes [a, b]. The list from Arrays.asList is fixed-size.
        return ids.length() == 0 ? new ArrayList<String>() : Arrays.asList(ids.split(","));
    }

    public static void addEditedUserId(Context c, String userId) {
        // Compares whole ids, so "12" is still added when only "123" is stored.
        if (!getEditedUserIds(c).contains(userId)) {
            String ids = get(c, KEY_EDITED_IDS);
            // The first id is stored alone, and later ones are appended after a comma, e.g. "7"
            // and then "7,9".
            prefs(c).edit().putString(KEY_EDITED_IDS, ids.length() == 0 ? userId : ids + "," + userId).commit();
        }
    }

    /** Names a ShareSDK action code, for log texts. */
    public static String actionToString(int action) {
        // Codes other than the three ShareSDK actions named here give "UNKNOWN".
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }
}
