/*
 * Drives the government-service screens and the ask channel under Robolectric against the test
 * server, started before each test. Each screen hop is done by hand: the started intent is read
 * from the caller's shadow, the target activity is built from it, and results go back through
 * receiveResult. The page's JavaScript bridge ForJsMethods is taken from the shadow WebView and
 * called directly in place of page script. withText and ev help find views and make touches;
 * askList and titles find the ask channel's fragment and read its list.
 */
package com.nordavio.gov;

import com.nordavio.TestServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.HomePagerAdapter;
import com.nordavio.activity.fragment.AskListFragment;
import com.nordavio.activity.ui.GovCenterMainActivity;
import com.nordavio.activity.ui.HomeActivity;
import com.nordavio.activity.ui.InstitutionDetailActivity;
import com.nordavio.activity.ui.ReleaseRulesForQuestionActivity;
import com.nordavio.activity.ui.SelectLocalCityActivity;
import com.nordavio.activity.ui.ask.*;
import com.nordavio.activity.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.nordavio.activity.widget.pulltorefreshwebview.PullableWebView;
import com.nordavio.entry.*;
import com.nordavio.utils.ForJsMethods;
import com.nordavio.utils.Locate;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GovJobsTest {
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Depth-first search returning the first TextView, or subclass such as a button, whose text
     * equals the given text exactly; null when none matches.
     */
    static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static MotionEvent ev(int action, float y) {
        // Down time 0, event time now, x fixed at 50 and meta state 0; only the action and y vary
        // between calls.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0);
    }

    @Test
    public void govTabPagePullToRefreshAndCityChoice() throws Exception {
        Intent intent = new Intent().putExtra("institution_url", "file:///android_asset/gov/index.html");
        GovCenterMainActivity gov = Robolectric.buildActivity(GovCenterMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final PullableWebView web = (PullableWebView) gov.findViewById(R.id.comment_list_act_webview);
        assertEquals("file:///android_asset/gov/index.html", shadowOf(web).getLastLoadedUrl());
        ForJsMethods js = (ForJsMethods) shadowOf(web).getJavascriptInterface("ForJsMethods");
        assertNotNull(js);

        PullToRefreshLayout pull = (PullToRefreshLayout) gov.findViewById(R.id.comment_list_act_pull_layout);
        // The drag goes from y 10 down to 600, 590 px in all, and releasing it makes the layout
        // refresh the page through a JavaScript URL.
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10));
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100));
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 600));
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 600));
        assertEquals("javascript:refreshGovCenter()", shadowOf(web).getLastLoadedUrl());
        // The web view stays shifted until the page reports loadComplete; idling afterwards lets
        // it settle back to 0.
        assertTrue(web.getTranslationY() > 0);
        js.loadComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, web.getTranslationY(), 0.01f);

        assertEquals("北京", js.getCity());
        // selectCity starts the city list for a result, which the test then builds itself from the
        // recorded intent.
        js.selectCity();
        ShadowActivity.IntentForResult started = shadowOf(gov).getNextStartedActivityForResult();
        assertEquals(SelectLocalCityActivity.class.getName(), started.intent.getComponent().getClassName());
        final SelectLocalCityActivity city = Robolectric.buildActivity(SelectLocalCityActivity.class, started.intent).setup().get();
        final ListView list = (ListView) city.findViewById(R.id.select_local_city_list);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return list.getAdapter().getCount() > 0; } });
        int shanghai = -1;
        // The last matching row wins; with no match shanghai stays -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if ("上海".equals(list.getAdapter().getItem(i))) shanghai = i;
        list.performItemClick(null, shanghai, shanghai);
        assertTrue(city.isFinishing());
        assertEquals(SelectLocalCityActivity.RESULT, shadowOf(city).getResultCode());
        assertEquals("上海", Locate.getCity());

        // Loading a blank page first means the later assertion shows the returned result reloads
        // the index page, not the load from setup.
        web.loadUrl("about:blank");
        // No data comes back; the new city is read from Locate, which the city screen already set.
        shadowOf(gov).receiveResult(started.intent, SelectLocalCityActivity.RESULT, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/gov/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("上海", js.getCity());
    }

    @Test
    public void institutionsListAndDetail() throws Exception {
        // The gov page's "政务机构" link calls ForJsMethods.openInstitutions().
        Intent intent = new Intent().putExtra("institution_url", "file:///android_asset/gov/index.html");
        GovCenterMainActivity host = Robolectric.buildActivity(GovCenterMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ForJsMethods) shadowOf((PullableWebView) host.findViewById(R.id.comment_list_act_webview))
                .getJavascriptInterface("ForJsMethods")).openInstitutions();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView lv1 = (ListView) host.findViewById(R.id.lv1);
        final com.nordavio.pulltorefresh.library.PullToRefreshListView lv2 =
                (com.nordavio.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.lv2);
        // Waits until both the system list and the institution list have rows.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return lv1.getAdapter().getCount() > 0 && lv2.getListView().getAdapter() != null && lv2.getListView().getAdapter().getCount() > 0; } });
        assertEquals("交通", ((InstitutionSystem) lv1.getAdapter().getItem(0)).getTitle());
        ListView inner = lv2.getListView();
        int pos = 0;
        while (!(inner.getItemAtPosition(pos) instanceof Institution2)) pos++;
        Institution2 first = (Institution2) inner.getItemAtPosition(pos);
        final String firstId = first.getId();
        // The first institution starts unsubscribed; clicking the read button in a freshly made
        // row subscribes it through the server.
        assertFalse(com.nordavio.manager.SubscribeManager.getInstance().query(firstId));
        View row = inner.getAdapter().getView(pos, null, inner);
        row.findViewById(R.id.img_read).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return com.nordavio.manager.SubscribeManager.getInstance().query(firstId); } });
        // Clicking the row starts the detail screen, passing the institution's wap_url as
        // institution_url.
        inner.performItemClick(row, pos, pos);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InstitutionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getWap_url(), next.getStringExtra("institution_url"));
        InstitutionDetailActivity detail = Robolectric.buildActivity(InstitutionDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = null;
        android.view.ViewGroup webLayout = (android.view.ViewGroup) detail.findViewById(R.id.web_layout);
        // The detail screen's WebView is the first child of web_layout, where the test reads its
        // last loaded URL.
        web = (android.webkit.WebView) webLayout.getChildAt(0);
        assertEquals(first.getWap_url(), shadowOf(web).getLastLoadedUrl());
        System.out.println("institution " + first.getName() + " " + first.getWap_url() + " likes " + first.getLikes());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        Intent open = new Intent().putExtra("institution_id", firstId).putExtra("institution_name", first.getName());
        // The institution screen opened by id and name has a next button that here removes the
        // subscription made above.
        final com.nordavio.activity.ui.InstitutionActivity inst = Robolectric.buildActivity(com.nordavio.activity.ui.InstitutionActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        inst.findViewById(R.id.next_layout).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return !com.nordavio.manager.SubscribeManager.getInstance().query(firstId); } });
        // Waiting for the progress layout to hide lets the request finish before the test ends.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return inst.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE; } });
    }

    @Test
    public void institutionPageMadeAgainKeepsItsWebView() {
        Intent open = new Intent().putExtra("institution_url", "http://newsapi.example/inst/1").putExtra("institution_name", "交通");
        InstitutionDetailActivity detail = Robolectric.buildActivity(InstitutionDetailActivity.class, open).setup().get();
        FragmentManager fm = detail.getSupportFragmentManager();
        Fragment page = fm.findFragmentById(R.id.institution_detail_lay);
        // Detaching then attaching the fragment tears down and rebuilds its view; the URL is then
        // read from the WebView found after rebuilding.
        fm.beginTransaction().detach(page).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(page).commit();
        fm.executePendingTransactions();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) detail.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("http://newsapi.example/inst/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void askAQuestionAfterTheRulesAndFindItInTheAskList() throws Exception {
        // the ask channel of the home pager (e_name "ask"): its questions and the 提问 button
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The pager's pages appear asynchronously, so the test polls until an AskListFragment is
        // among them.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return askList(home) != null; } });
        final AskListFragment askList = askList(home);
        home.getPager().setCurrentItem(((HomePagerAdapter) home.getPager().getAdapter()).getFragments().indexOf(askList));
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return titles(askList).contains("问政：噪音扰民"); } });
        final String add = home.getString(R.string.home_ask_add);

        // 不同意 keeps the user on the list; 同意 opens the question screen
        for (int answer : new int[] {R.id.release_rules_for_questions_disagree_btn, R.id.release_rules_for_questions_agree_btn}) {
            // The add button is found by its string-resource text, as the user sees it.
            withText(askList.getView(), add).performClick();
            Intent rulesIntent = shadowOf(home).getNextStartedActivity();
            assertEquals(ReleaseRulesForQuestionActivity.class.getName(), rulesIntent.getComponent().getClassName());
            ReleaseRulesForQuestionActivity rules = Robolectric.buildActivity(ReleaseRulesForQuestionActivity.class, rulesIntent).setup().get();
            rules.findViewById(answer).performClick();
            assertTrue(rules.isFinishing());
            // The rules screen's own result code is passed back, so only the agree answer leads
            // home to start the question screen.
            shadowOf(home).receiveResult(rulesIntent, shadowOf(rules).getResultCode(), null);
        }
        Intent askIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReleaseQuestionActivity.class.getName(), askIntent.getComponent().getClassName());
        // Nothing after the question screen is queued, so the disagree answer started nothing:
        // started intents are taken in order, and the second round still got the rules screen
        // first.
        assertNull(shadowOf(home).getNextStartedActivity());

        // the choices load: domains, types, and the leaders of the first province's first city
        final ReleaseQuestionActivity ask = Robolectric.buildActivity(ReleaseQuestionActivity.class, askIntent).setup().get();
        final Spinner leader = (Spinner) ask.findViewById(R.id.ask_leader);
        // Two leaders means the whole chain of domain, type, province, city and leader choices has
        // loaded.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return leader.getCount() == 2; } });
        assertEquals("交通出行", ((Spinner) ask.findViewById(R.id.ask_domain)).getSelectedItem().toString());
        assertEquals(3, ((Spinner) ask.findViewById(R.id.ask_type)).getCount());
        assertEquals("北京市", ((Spinner) ask.findViewById(R.id.ask_province)).getSelectedItem().toString());
        assertEquals("东城区", ((Spinner) ask.findViewById(R.id.ask_city)).getSelectedItem().toString());
        assertEquals("东城区区长", leader.getSelectedItem().toString());
        // Loading the choices also writes the country file to disk.
        assertTrue(new File(com.nordavio.utils.FileUtils.getCountryFilePath()).exists());

        // a typed title shows its related questions
        final EditText title = (EditText) ask.findViewById(R.id.ask_title);
        title.setText("路灯坏了");
        final TextView related = (TextView) ask.findViewById(R.id.ask_related);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return related.getText().toString().contains("路灯不亮已报修"); } });

        // without content the server refuses, and the user is told
        ask.findViewById(R.id.next_layout).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return "请填写标题和内容".equals(ShadowToast.getTextOfLatestToast()); } });
        assertFalse(ask.isFinishing());

        // nanoTime makes the title unique, so the later list match can only be this run's
        // question.
        final String question = "路灯坏了 " + System.nanoTime();
        title.setText(question);
        ((EditText) ask.findViewById(R.id.ask_content)).setText("某路段路灯一周不亮。");
        ask.findViewById(R.id.next_layout).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return ask.isFinishing(); } });
        assertEquals(ask.getString(R.string.gov_ask_sent), ShadowToast.getTextOfLatestToast());

        // the list's next refresh (its ten seconds have passed) shows the new question
        com.nordavio.manager.SystemManager.getInstance().getNewsInterval().clear();
        // false is passed straight to the fragment's refresh.
        askList.refreshData(false);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return titles(askList).contains(question); } });
    }

    static AskListFragment askList(HomeActivity home) {
        // Returns the first AskListFragment among the pager's fragments, or null while none is
        // there.
        for (Object page : ((HomePagerAdapter) home.getPager().getAdapter()).getFragments())
            if (page instanceof AskListFragment) return (AskListFragment) page;
        return null;
    }

    /** The titles the ask channel's list shows. */
    static ArrayList<String> titles(AskListFragment askList) {
        ArrayList<String> titles = new ArrayList<String>();
        // An empty list is returned while the fragment has no view, so polls before it is shown
        // just fail their check.
        if (askList.getView() == null) return titles;
        ListView questions = ((com.nordavio.pulltorefresh.library.PullToRefreshListView) askList.getView().findViewById(R.id.listView)).getListView();
        // The adapter is checked for null on each pass; only NewsGroup rows count, each giving the
        // short title of its first item.
        for (int i = 0; questions.getAdapter() != null && i < questions.getAdapter().getCount(); i++)
            if (questions.getAdapter().getItem(i) instanceof NewsGroup)
                titles.add(((NewsGroup) questions.getAdapter().getItem(i)).getGroup_data().get(0).getShort_title());
        return titles;
    }
}
