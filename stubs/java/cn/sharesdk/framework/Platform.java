// A stand-in for ShareSDK's cn.sharesdk.framework.Platform (the SDK is not served). It is a sign-in service
// that cannot reach the real platforms here: every authorisation reports an error to the listener.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    /** Reads the user's profile, which needs an authorisation the stand-in cannot get. */
    public void showUser(String account) {
        if (listener != null)
            listener.onError(this, ACTION_USER_INFOR,
                    new IllegalStateException(name + (sso ? " (SSO)" : "") + ": sign-in service not available"));
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /** Shares need no sign-in here: the stand-in reports every share done, with what was shared. */
    public void share(ShareParams params) {
        if (listener != null)
            listener.onComplete(this, ACTION_SHARE, params.toMap());
    }

    public static class ShareParams extends InnerShareParams {
    }
}
