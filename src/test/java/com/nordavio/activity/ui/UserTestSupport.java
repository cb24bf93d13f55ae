package com.nordavio.activity.ui;

import static org.junit.Assert.*;

import com.nordavio.TestServer;
import com.nordavio.base.App;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResult;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Set-up for the user-centre tests: accounts made through the app's own controller, SMS codes from the server. */
final class UserTestSupport {
    private UserTestSupport() {
    }

    /** The last SMS code the server printed for this phone and purpose (0 register, 1 find password, 2 bind). */
    static String code(String phone, int purpose) {
        Pattern p = Pattern.compile("SMS code for " + phone + " \\(purpose " + purpose + "\\): (\\d+)");
        String found = null;
        for (String l : TestServer.output()) {
            Matcher m = p.matcher(l);
            if (m.find()) found = m.group(1);
        }
        return found;
    }

    /** Sends one user-centre request and waits for its answer (type -1 when it failed). */
    static UserCenterResult call(String what, String... args) throws Exception {
        final UserCenterResult[] got = new UserCenterResult[1];
        final boolean[] done = new boolean[1];
        UserCenterWebController c = new UserCenterWebController(App.getInstance(), new UserCenterResultListener() {
            public void onRequestStart(String msg) { }
            public void onRequestFinish(int type, UserCenterResult result) { got[0] = result; done[0] = true; }
            public void onRequestFail(int type, int statusCode) { done[0] = true; }
        });
        if (what.equals("code")) c.getVerfyCode(args[0], Integer.parseInt(args[1]));
        else if (what.equals("phone")) c.registerByPhone(args[0], args[1], args[2]);
        else if (what.equals("email")) c.registerByEmail(args[0], args[1]);
        else c.login(args[0], args[1], args[2]);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return done[0]; } });
        return got[0];
    }

    /** A new phone account (password abc123), logged in as the app stores it. */
    static void signUp(String phone) throws Exception {
        assertEquals("success", call("code", phone, "0").getResult());
        UserCenterResult r = call("phone", phone, "abc123", code(phone, 0));
        assertEquals("success", r.getResult());
        UserCenterManager.saveUser(App.getInstance(), r.getResponseObj(), "2");
    }
}
