package com.nordavio;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, TabHost and TabSpec replace them with a detached fake
 * (getTabHost() returns a new TabHost, addTab adds no indicator and starts no tab activity). These
 * shadows implement nothing, so the real Android classes run: use them with
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class,
 * RealTabHost.NoSdkSandbox.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivityGroup {
    }

    /**
     * The tab activities start through LocalActivityManager and ActivityThread.startActivityNow, which
     * asks whether the intent is an SDK-sandbox activity; Robolectric's package manager can't answer.
     * This app has none.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
