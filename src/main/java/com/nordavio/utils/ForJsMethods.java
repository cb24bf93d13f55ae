package com.nordavio.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nordavio.activity.ui.GovCenterMainActivity;
import com.nordavio.activity.ui.InstitutionActivity;
import com.nordavio.activity.ui.InstitutionDetailActivity;
import com.nordavio.activity.ui.LoginActivity;
import com.nordavio.activity.ui.SelectLocalCityActivity;
import com.nordavio.manager.OpenInsitutionManager;

/**
 * The JavaScript bridge the app's pages call as window.ForJsMethods: they end a refresh, read and
 * change the city, ask for a login, open institutions, pay, and go back.
 */
public class ForJsMethods {

    /** The two ways a page's banner can be paid: natively by order type, or on a web page. */
    public interface BannerClickWayToPayListener {
        void payNative(String orderType);

        void payH5(String redirectUrl);
    }

    /** Request code of the screens opened for an answer (city, login); the gov page reads it back. */
    private static final int REQUEST_CODE = 1;

    private Activity activity;
    private WebView webView;
    private JSCallback jsCallback;
    private BannerClickWayToPayListener payListener;

    public ForJsMethods(Activity activity, WebView webView) {
        this(activity, webView, null, null);
    }

    public ForJsMethods(Activity activity, WebView webView, JSCallback jsCallback,
                        BannerClickWayToPayListener payListener) {
        this.activity = activity;
        this.webView = webView;
        this.jsCallback = jsCallback;
        this.payListener = payListener;
    }

    /** The page has finished loading or refreshing. */
    @JavascriptInterface
    public void loadComplete() {
        if (jsCallback != null) {
            jsCallback.loadComplete();
        }
    }

    @JavascriptInterface
    public String getCity() {
        return Locate.getCity();
    }

    /** Opens the city list; the choice comes back to the page's owner with SelectLocalCityActivity.RESULT. */
    @JavascriptInterface
    public void selectCity() {
        startForResult(new Intent(activity, SelectLocalCityActivity.class));
    }

    /** Opens the login; the page's owner gets RESULT_OK back after a login. */
    @JavascriptInterface
    public void login() {
        startForResult(new Intent(activity, LoginActivity.class));
    }

    /** Asks the gov centre (GovCenterMainActivity) to open its institution lists. */
    @JavascriptInterface
    public void openInstitutions() {
        OpenInsitutionManager.getInstance().sendBroadReceiver(activity, GovCenterMainActivity.class);
    }

    /** An institution's news, with its subscribe button. */
    @JavascriptInterface
    public void openInstitution(String id, String name) {
        Intent intent = new Intent(activity, InstitutionActivity.class);
        intent.putExtra("institution_id", id);
        intent.putExtra("institution_name", name);
        activity.startActivity(intent);
    }

    /** An institution's own web page. */
    @JavascriptInterface
    public void openInstitutionDetail(String id, String name, String url) {
        Intent intent = new Intent(activity, InstitutionDetailActivity.class);
        intent.putExtra("institution_id", id);
        intent.putExtra("institution_name", name);
        intent.putExtra("institution_url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void payNative(final String orderType) {
        if (payListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payListener.payNative(orderType);
                }
            });
        }
    }

    @JavascriptInterface
    public void payH5(final String redirectUrl) {
        if (payListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payListener.payH5(redirectUrl);
                }
            });
        }
    }

    /** Back in the page's history, or closes the screen when there is none. */
    @JavascriptInterface
    public void goBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * When the page belongs to a fragment (the callback), the fragment starts the screen so that
     * its onActivityResult gets the answer.
     */
    private void startForResult(final Intent intent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jsCallback instanceof Fragment) {
                    ((Fragment) jsCallback).startActivityForResult(intent, REQUEST_CODE);
                } else {
                    activity.startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }
}
