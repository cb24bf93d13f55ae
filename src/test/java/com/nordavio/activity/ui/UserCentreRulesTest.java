/*
 * Pins the rules the user-centre and gov screens rest on: password validation, telling email from
 * phone accounts, the region index, the offline subscription queue and DDWebCache's cache policy.
 * Every test starts TestServer fresh, and the @After starts it again, because offline() redirects
 * the app through a proxy on a free port and would otherwise leave the next test with no server.
 * Screens are driven with the UserCentreTest helpers. subscribe(), ids() and ask() are shared
 * steps, and Told records callback order so that a cache run can be compared as a list of strings.
 */
package com.nordavio.activity.ui;

import static com.nordavio.activity.ui.UserCentreTest.*;
import static com.nordavio.activity.ui.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.DDWebCache.DDRequestConfig;
import com.nordavio.DDWebCache.DDWebCache;
import com.nordavio.DDWebCache.DDWebCacheCallback;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.entry.AskAreaOrLeader;
import com.nordavio.entry.Result;
import com.nordavio.entry.Subscription;
import com.nordavio.entry.result.AskAreaOrLeaderResult;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.manager.SubscribeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** The rules the user-centre and gov jobs rest on. "Offline" points the app at a port where nothing listens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreRulesTest {

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    @After
    public void online() throws Exception {
        TestServer.start();
    }

    /**
     * The proxy points at a port with nothing listening, so every request fails to connect, which
     * the app sees as being offline.
     */
    static void offline() throws Exception {
        TestServer.useProxy(TestServer.freePort());
    }

    @Test
    public void passwordRules() throws Exception {
        PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        // Each case pairs a typed password with the tip it must produce, and an empty tip means it
        // is accepted. The boundaries are that five characters are refused, six and sixteen pass,
        // seventeen are refused, and any character other than a letter or digit, Chinese ones
        // included, is refused.
        String[][] cases = {{"", "请填写密码!"}, {"ab12c", "密码至少为6位数字或字母"}, {"abc123", ""},
                {"abcdefgh12345678", ""}, {"abcdefgh123456789", "密码为6-16位数字和字母!"},
                {"abc12!", "密码只能包括数字或字母"}, {"密码abc123", "密码只能包括数字或字母"}};
        for (String[] c : cases) {
            type(reg, R.id.register_phone_password, c[0]);
            assertEquals(c[0], c[1], text(reg, R.id.login_layout_tips));
            // c[0] is the assertion message, so a failure names the password; an accepted password
            // hides the container as INVISIBLE, not GONE.
            assertEquals(c[0], c[1].isEmpty() ? View.INVISIBLE : View.VISIBLE,
                    reg.findViewById(R.id.register_login_layout_tips_container).getVisibility());
        }

        // finding a password: both new passwords must follow the rule and be equal before anything is sent
        signUp("13600000701");
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.find_mail, "13600000701");
        find.findViewById(R.id.commit).performClick();
        // The phone layout appears only after the server answers for the account, so the test
        // waits for it before typing.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return find.findViewById(R.id.find_password_layout_phone).getVisibility() == View.VISIBLE; } });
        type(find, R.id.find_password_message, "123456");
        // The first pair is valid but unequal, the second equal but five characters long, and the
        // third contains a hyphen; each gets its own tip, and the progress layout stays hidden, so
        // nothing was sent.
        String[][] pairs = {{"abc123", "abc124", find.getString(R.string.user_password_unequals)},
                {"abc12", "abc12", "密码为6-16位数字和字母!"}, {"abc123", "abc-123", "密码为6-16位数字和字母!"}};
        for (String[] p : pairs) {
            type(find, R.id.new_password_text, p[0]);
            type(find, R.id.confirm_password_text, p[1]);
            find.findViewById(R.id.commit).performClick();
            assertEquals(p[2], text(find, R.id.login_layout_tips));
            assertNotEquals(View.VISIBLE, find.findViewById(R.id.progress_layout).getVisibility());
        }
    }

    @Test
    public void accountTypeByAt() throws Exception {
        // with "@" the account is an email: a bad one is refused here, a good one is asked about as an email
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // The input contains "@" but is not a complete address, so it is refused on the device and
        // commit stays enabled.
        type(find, R.id.find_mail, "13600000702@example");
        find.findViewById(R.id.commit).performClick();
        assertEquals(find.getString(R.string.please_putin_right_zhanghao), text(find, R.id.login_layout_tips));
        assertTrue(find.findViewById(R.id.commit).isEnabled());
        type(find, R.id.find_mail, "nobody702@example.com");
        find.findViewById(R.id.commit).performClick();
        // A well-formed email clears the tip container at once; the server's 账号不存在 answer arrives
        // later, and no next screen is started.
        assertEquals(View.INVISIBLE, find.findViewById(R.id.find_password_layout_tips_container).getVisibility());
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return text(find, R.id.login_layout_tips).equals("账号不存在"); } });
        assertNull(shadowOf(find).getNextStartedActivity());

        // log in: neither an email nor a phone number is not sent at all
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "user702" has no "@" and is not a phone number, so login refuses it on the device with
        // the phone-number tip and shows no progress.
        type(login, R.id.username, "user702");
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入正确的手机号", text(login, R.id.login_layout_tips));
        assertTrue(login.findViewById(R.id.login).isEnabled());
        assertNotEquals(View.VISIBLE, login.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void regionIndexSkipsHotRegionsAndJumpsToEachLettersFirstRow() throws Exception {
        offline(); // the list then comes from the asset, sorted by letter
        UserSortActivity sort = Robolectric.buildActivity(UserSortActivity.class).setup().get();
        ViewGroup alphabet = (ViewGroup) sort.findViewById(R.id.tsc_aListView);
        final ListView list = (ListView) alphabet.getChildAt(0);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return list.getAdapter().getCount() > 0; } });
        // The asset gives 36 rows; the letter bar lists only the 15 letters that have regions, so
        // letters such as D or E get no button.
        assertEquals(36, list.getAdapter().getCount());
        ViewGroup bar = (ViewGroup) alphabet.getChildAt(1);
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) letters.add(((TextView) bar.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("A", "B", "C", "F", "G", "H", "J", "L", "N", "Q", "S", "T", "X", "Y", "Z"), letters);
        // the headings of the rows: hot regions first, then one heading per letter
        List<String> headings = new ArrayList<String>();
        // Reads the heading of the first eight rows and records an invisible heading as "". Row 0
        // opens the hot regions, and rows 1 and 3 continue the group above them. A letter heading
        // shows only on the first row of its letter.
        for (int i = 0; i < 8; i++) {
            TextView h = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.user_sort_item_alpha);
            headings.add(h.getVisibility() == View.VISIBLE ? h.getText().toString() : "");
        }
        assertEquals(Arrays.asList("热门地区", "", "A", "", "B", "C", "F", "G"), headings);
        bar.getChildAt(letters.indexOf("B")).performClick();
        // The jump runs on the main looper, so idling 100 ms lets it take effect; tapping B lands
        // on row 4, the first B row, and tapping G lands on row 7, which holds 广东.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, list.getFirstVisiblePosition());
        bar.getChildAt(letters.indexOf("G")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(7, list.getFirstVisiblePosition());
        assertEquals("广东", ((com.nordavio.manager.usercenter.entry.Regions) list.getAdapter().getItem(7)).getRegionName());
    }

    /**
     * Opens an institution screen with the id as both extras and idles the looper so its load
     * runs. It then clicks next_layout and waits for the progress layout to hide; the returned
     * activity lets a caller click again.
     */
    static com.nordavio.activity.ui.InstitutionActivity subscribe(String id) throws Exception {
        com.nordavio.activity.ui.InstitutionActivity inst = Robolectric.buildActivity(com.nordavio.activity.ui.InstitutionActivity.class,
                new Intent().putExtra("institution_id", id).putExtra("institution_name", id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        inst.findViewById(R.id.next_layout).performClick();
        waitGone(inst.findViewById(R.id.progress_layout));
        return inst;
    }

    static List<String> ids(List<Subscription> subs) {
        List<String> out = new ArrayList<String>();
        // Maps each subscription to its org id with a trailing "-" when is_del is "1"; a deleted
        // g131 becomes "g131-".
        for (Subscription s : subs) out.add(s.getOrg_id() + (("1".equals(s.getIs_del())) ? "-" : ""));
        return out;
    }

    @Test
    public void subscriptionsChangedOfflineAreQueuedAndSentWithTheNextSync() throws Exception {
        signUp("13600000703");
        offline();
        subscribe("g121");
        com.nordavio.activity.ui.InstitutionActivity g131 = subscribe("g131");
        assertTrue(SubscribeManager.getInstance().query("g121"));
        assertTrue(SubscribeManager.getInstance().query("g131"));
        g131.findViewById(R.id.next_layout).performClick(); // changed its mind: the later change wins
        waitGone(g131.findViewById(R.id.progress_layout));
        assertFalse(SubscribeManager.getInstance().query("g131"));
        // The queue holds one entry per org in its latest state, with g131 as a deletion and not
        // as an add followed by a delete.
        assertEquals(Arrays.asList("g121", "g131-"), ids(SubscribeManager.getInstance().getOffLineSubscriptionList()));

        TestServer.start();
        // Back online, the next subscription change also sends the queued changes, which empties
        // the queue.
        subscribe("g122");
        assertTrue(SubscribeManager.getInstance().getOffLineSubscriptionList().isEmpty());
        // Asking the server with an empty list and "" returns its current subscriptions; sorting
        // makes the comparison independent of the order the server returns.
        List<String> onServer = ids(new HttpRequestUtils().synSubscription(new ArrayList<Subscription>(), "").getData());
        java.util.Collections.sort(onServer);
        assertEquals(Arrays.asList("g121", "g122"), onServer);
        assertTrue(SubscribeManager.getInstance().query("g121"));
        assertFalse(SubscribeManager.getInstance().query("g131"));
    }

    /** Records what a DDWebCache request tells its callback. */
    static class Told implements DDWebCacheCallback<ArrayList<AskAreaOrLeader>> {
        final List<String> events = new ArrayList<String>();
        /**
         * Set only by onFinish; ask() polls it to know the request is over.
         */
        boolean done;

        /**
         * Returns the literal "null" when no data is passed, otherwise the first item's id, so
         * each event reads as one comparable string.
         */
        static String first(ArrayList<AskAreaOrLeader> d) {
            return d == null ? "null" : d.get(0).getId();
        }

        public void onStart(ArrayList<AskAreaOrLeader> data, Source source) { events.add("start " + source); }
        public void onLoading(ArrayList<AskAreaOrLeader> data, Source source) { events.add("loading " + source + " " + first(data)); }
        public void onFinish(String json, ArrayList<AskAreaOrLeader> data, Result result, Source source) {
            events.add("finish " + source + " " + first(data));
            done = true;
        }
    }

    /**
     * Requests the area search with gid 0 and caching on, using the given file as the cache. It
     * blocks until onFinish and returns the callback events in order.
     */
    static List<String> ask(File cache) throws Exception {
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://newsapi.example/ask/areasearch");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", "0");
        config.setParams(params);
        config.setNeedCache(true);
        final Told told = new Told();
        new DDWebCache<ArrayList<AskAreaOrLeader>>().getData(cache.getPath(), config, AskAreaOrLeaderResult.class, told);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return told.done; } });
        return told.events;
    }

    @Test
    public void ddWebCacheAnswersFromAFreshCacheOtherwiseFromTheNetwork() throws Exception {
        File cache = new File(App.getInstance().getCacheDir(), "rules_areas");
        // With no cache file yet the network is used, onLoading gets no cached data, and the
        // answer is written to the file.
        assertEquals(Arrays.asList("start NET", "loading NET null", "finish NET p11"), ask(cache));
        assertTrue(cache.exists());

        FileOutputStream out = new FileOutputStream(cache);
        // Replaces the cached answer with one whose first id is c1, so later events show whether
        // the data came from this file or from the server's p11.
        out.write("{\"result\":{\"errorCode\":0,\"msg\":\"ok\"},\"data\":[{\"id\":\"c1\",\"name\":\"缓存省\",\"has_child\":\"1\"}]}".getBytes("UTF-8"));
        out.close();
        offline();
        // A file written just now is fresh, so the cache answers alone and the network is never
        // tried, even though the app is offline.
        assertEquals(Arrays.asList("start CACHE", "finish CACHE c1"), ask(cache));

        cache.setLastModified(System.currentTimeMillis() - 11 * 60 * 1000L);
        // At 11 minutes old the file is stale. The network is tried, the cached c1 is shown while
        // loading, and when the request fails the cached copy finishes it.
        assertEquals(Arrays.asList("start NET", "loading NET c1", "finish CACHE c1"), ask(cache));

        TestServer.start();
        // Online and stale, the server's p11 finishes the request and replaces the file, so the
        // next ask is fresh again and is answered from the cache with p11.
        assertEquals(Arrays.asList("start NET", "loading NET c1", "finish NET p11"), ask(cache));
        assertEquals(Arrays.asList("start CACHE", "finish CACHE p11"), ask(cache));
    }
}
