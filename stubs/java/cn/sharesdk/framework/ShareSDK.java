// A stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the SDK is not served): hands out the platform
// stand-ins by name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static Context appContext;
    private static boolean removeCookie;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = new Platform(appContext != null ? appContext : context.getApplicationContext(), name);
            platforms.put(name, p);
        }
        return p;
    }

    /**
     * Only stored here; unlike ShareSDK, no cookies are cleared when authorising.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookie = remove;
    }
}
