package com.nordavio.gov;

import com.nordavio.TestServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.GovCenterMainActivity;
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

import java.io.*;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GovJobsTest {
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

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
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10));
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100));
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 600));
        pull.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 600));
        assertEquals("javascript:refreshGovCenter()", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getTranslationY() > 0);
        js.loadComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, web.getTranslationY(), 0.01f);

        assertEquals("北京", js.getCity());
        js.selectCity();
        ShadowActivity.IntentForResult started = shadowOf(gov).getNextStartedActivityForResult();
        assertEquals(SelectLocalCityActivity.class.getName(), started.intent.getComponent().getClassName());
        final SelectLocalCityActivity city = Robolectric.buildActivity(SelectLocalCityActivity.class, started.intent).setup().get();
        final ListView list = (ListView) city.findViewById(R.id.select_local_city_list);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return list.getAdapter().getCount() > 0; } });
        int shanghai = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if ("上海".equals(list.getAdapter().getItem(i))) shanghai = i;
        list.performItemClick(null, shanghai, shanghai);
        assertTrue(city.isFinishing());
        assertEquals(SelectLocalCityActivity.RESULT, shadowOf(city).getResultCode());
        assertEquals("上海", Locate.getCity());

        web.loadUrl("about:blank");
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
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return lv1.getAdapter().getCount() > 0 && lv2.getListView().getAdapter() != null && lv2.getListView().getAdapter().getCount() > 0; } });
        assertEquals("交通", ((InstitutionSystem) lv1.getAdapter().getItem(0)).getTitle());
        ListView inner = lv2.getListView();
        int pos = 0;
        while (!(inner.getItemAtPosition(pos) instanceof Institution2)) pos++;
        Institution2 first = (Institution2) inner.getItemAtPosition(pos);
        final String firstId = first.getId();
        assertFalse(com.nordavio.manager.SubscribeManager.getInstance().query(firstId));
        View row = inner.getAdapter().getView(pos, null, inner);
        row.findViewById(R.id.img_read).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return com.nordavio.manager.SubscribeManager.getInstance().query(firstId); } });
        inner.performItemClick(row, pos, pos);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InstitutionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getWap_url(), next.getStringExtra("institution_url"));
        InstitutionDetailActivity detail = Robolectric.buildActivity(InstitutionDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = null;
        android.view.ViewGroup webLayout = (android.view.ViewGroup) detail.findViewById(R.id.web_layout);
        web = (android.webkit.WebView) webLayout.getChildAt(0);
        assertEquals(first.getWap_url(), shadowOf(web).getLastLoadedUrl());
        System.out.println("institution " + first.getName() + " " + first.getWap_url() + " likes " + first.getLikes());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        Intent open = new Intent().putExtra("institution_id", firstId).putExtra("institution_name", first.getName());
        final com.nordavio.activity.ui.InstitutionActivity inst = Robolectric.buildActivity(com.nordavio.activity.ui.InstitutionActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        inst.findViewById(R.id.next_layout).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return !com.nordavio.manager.SubscribeManager.getInstance().query(firstId); } });
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return inst.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE; } });
    }

    @Test
    public void askPresentersAndRules() throws Exception {
        final Object[] got = new Object[6];
        new FetchFieldAndTypePresenter(new FetchFieldAndTypeImpl() {
            public void onFetchField(ArrayList<AskField> f) { got[0] = f; }
            public void onFetchType(ArrayList<AskField> t) { got[1] = t; }
        }).fetchFieldAndType();
        FetchAreaOrLeaderPresenter area = new FetchAreaOrLeaderPresenter(new FetchAreaImpl() {
            public void onFetchAllProvinces(ArrayList<AskAreaOrLeader> d) { got[2] = d; }
            public void onFetchAllCitys(ArrayList<AskAreaOrLeader> d) { got[3] = d; }
        }, new FetchLeaderIImpl() {
            public void onFetchLeaders(ArrayList<AskAreaOrLeader> d) { got[4] = d; }
            public void onFetchLeadersByLocation(String p, String c, AskAreaOrLeader l) { }
        });
        area.fetchAllProvinces();
        AskEditForm form = new AskEditForm();
        form.setTitle("路灯坏了");
        new FetchRelativeQuestionPresenter(new FetchRelativeQuestionImpl() {
            public void onFetchRelativeQuestion(ArrayList<AskListQuestion> d) { got[5] = d; }
        }).fetchRelativeQuestion(form);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return got[0] != null && got[1] != null && got[2] != null && got[5] != null; } });
        assertEquals("交通出行", ((ArrayList<AskField>) got[0]).get(0).getName());
        assertEquals(3, ((ArrayList<?>) got[1]).size());
        ArrayList<AskAreaOrLeader> provinces = (ArrayList<AskAreaOrLeader>) got[2];
        assertEquals("p11", provinces.get(0).getId());
        assertEquals("路灯不亮已报修", ((ArrayList<AskListQuestion>) got[5]).get(0).getTitle());
        assertTrue(new File(com.nordavio.utils.FileUtils.getCountryFilePath()).exists());
        area.fetchAllCitys(provinces.get(0));
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return got[3] != null && got[4] != null; } });
        assertEquals(2, ((ArrayList<?>) got[3]).size());
        got[4] = null;
        area.fetchAllLeaders(((ArrayList<AskAreaOrLeader>) got[3]).get(0));
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return got[4] != null && !((ArrayList<?>) got[4]).isEmpty(); } });
        assertEquals("l1", ((ArrayList<AskAreaOrLeader>) got[4]).get(0).getId());

        // the ask channel (e_name "ask", as HomePagerAdapter makes it): its questions, and the ask button
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.nordavio.activity.fragment.AskListFragment askList = new com.nordavio.activity.fragment.AskListFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("pDir", "pDirtestwen");
        args.putString("key", "tagIdtestwen");
        args.putString("eName", "ask");
        args.putString("name", "问政");
        args.putString("categoryid", "testwen");
        args.putString("categorytype", "normal");
        args.putString("systype", "cms");
        args.putString("sinceid", "");
        askList.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, askList).commit();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView questions = ((com.nordavio.pulltorefresh.library.PullToRefreshListView)
                askList.getView().findViewById(R.id.listView)).getListView();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return questions.getAdapter() != null && questions.getAdapter().getCount() >= 4; } });
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < questions.getAdapter().getCount(); i++)
            if (questions.getAdapter().getItem(i) instanceof NewsGroup)
                titles.add(((NewsGroup) questions.getAdapter().getItem(i)).getGroup_data().get(0).getShort_title());
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("问政焦点：垃圾分类", "问政：公交站台改造", "问政：噪音扰民")));
        withText(askList.getView(), host.getString(R.string.h_ask_add)).performClick();
        assertEquals(ReleaseRulesForQuestionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ReleaseRulesForQuestionActivity rules = Robolectric.buildActivity(ReleaseRulesForQuestionActivity.class).setup().get();
        rules.findViewById(R.id.release_rules_for_questions_agree_btn).performClick();
        assertEquals(1, shadowOf(rules).getResultCode());
        assertTrue(rules.isFinishing());
    }
}
