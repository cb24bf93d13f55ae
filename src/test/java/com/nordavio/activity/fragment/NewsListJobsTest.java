/*
 * Drives HomeActivity's news pager under Robolectric against TestServer and asserts on what a user
 * would see: rows, started screens, toasts, dialogs and files. setUp starts the server, resets
 * SystemManager state that lives across tests and sets an active Wi-Fi network, which tests change
 * through network(). Each test calls openHome first, because it fills the home and list fields
 * that adapter, position, row, title and tap all read. Answers arrive off the main thread, so
 * tests poll with TestServer.waitFor, which idles the main looper between checks. Items are found
 * by the id of the first GroupData of each NewsGroup.
 */
package com.nordavio.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.adapter.HomePagerAdapter;
import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.activity.ui.HomeActivity;
import com.nordavio.activity.ui.LiveRoomActivity;
import com.nordavio.activity.ui.NewsDetailActivity;
import com.nordavio.activity.ui.SearchActivity;
import com.nordavio.activity.ui.SubjectActivity;
import com.nordavio.base.App;
import com.nordavio.entry.CollectionItem;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.CollectManager;
import com.nordavio.manager.MediaDownLoadManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.video.PDLiveView;
import com.nordavio.video.PDVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** L1-L7: the news lists of HomeActivity's pager on the servers' replacement, as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class NewsListJobsTest {
    /**
     * Both fields stay null until openHome runs, so every helper below needs openHome to have run
     * first in the same test.
     */
    HomeActivity home;
    NewsFragment list;

    @Before
    public void setUp() throws Exception {
        // Only the first call starts the server process; later calls just point the http proxy
        // properties at the same port again.
        TestServer.start();
        // SystemManager is a singleton that outlives a single test, so its news interval map and
        // the search keyword interval are reset here; otherwise values stored by one test would
        // still be there in the next.
        SystemManager.getInstance().getNewsInterval().clear();
        SystemManager.getInstance().setSearchKeyWordInterval(0);
        // Every test starts on Wi-Fi; tests that need mobile data or no network call network
        // again.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Active network: a type, or -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network (null); any other type becomes a connected,
        // available NetworkInfo of that type with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens HomeActivity and waits for the first page, channel 36, to show the server's list. */
    void openHome() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the pager and
        // its adapter exist before polling starts.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // On early polls the fragments may not exist yet, so an empty list or a first page
                // that isn't a NewsFragment just means keep waiting.
                List<BaseFragment> pages = ((HomePagerAdapter) home.getPager().getAdapter()).getFragments();
                if (pages.isEmpty() || !(pages.get(0) instanceof NewsFragment)) return false;
                list = (NewsFragment) pages.get(0);
                // More than 20 rows is taken as the server's first page having landed;
                // pullDownRefreshesPullUpLoadsMoreNoNetworkSaysSo later compares against this page
                // size.
                return list.getAdapter() != null && list.getAdapter().getCount() > 20;
            }
        });
    }

    NewsSingleItemAdapter adapter() {
        return (NewsSingleItemAdapter) list.getAdapter();
    }

    /**
     * Linear scan over adapter positions comparing ids; a missing id fails the test with an
     * AssertionError naming it. Example: if "1001" is the third group, the result is 2.
     */
    int position(String id) {
        for (int i = 0; i < adapter().getCount(); i++)
            if (id.equals(adapter().getNewsGroups().get(i).getGroup_data().get(0).getId())) return i;
        throw new AssertionError("no row " + id);
    }

    /** Scrolls the list to the item's row and returns the row as shown on screen. */
    View row(String id) {
        // The PullToRefreshListView wraps the real ListView, whose header views (the search bar
        // among them) come before the adapter rows, so the adapter position is shifted by the
        // header count.
        ListView lv = list.getListView().getListView();
        int p = position(id) + lv.getHeaderViewsCount();
        lv.setSelection(p);
        // Giving the looper 100 ms lets layout run after setSelection, so the selected row gets a
        // child view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt takes an index among visible children only. Example: one header and adapter
        // position 5 give p = 6; if the list shows from position 4, the child index is 2.
        View v = lv.getChildAt(p - lv.getFirstVisiblePosition());
        assertNotNull("row " + id + " on screen", v);
        return v;
    }

    String title(int position) {
        return adapter().getNewsGroups().get(position).getGroup_data().get(0).getShort_title();
    }

    /**
     * Depth-first walk that appends the text of every TextView, EditText included, in child order,
     * going into nested groups.
     */
    static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collectTexts(v, out);
        return out;
    }

    @Test
    public void browseChannelPagesDrawnByTheirTemplates() throws Exception {
        openHome();
        List<BaseFragment> pages = ((HomePagerAdapter) home.getPager().getAdapter()).getFragments();
        assertEquals("36", pages.get(0).getCategoryid());
        assertTrue(pages.size() >= 6);
        // channel 36 from the server: its first items, each drawn by its own template
        assertEquals("全市公交线路优化调整方案公布", title(position("1001")));
        // The title is checked both in the adapter data and among all texts drawn in the row.
        assertTrue(texts(row("1001")).toString().contains("全市公交线路优化调整方案公布"));
        // Each row() call scrolls again and fetches a fresh on-screen view, since rows are
        // recycled as the list scrolls.
        assertEquals("夜跑团的故事", ((TextView) row("1007").findViewById(R.id.video_4_tv_title)).getText().toString());
        assertEquals("04:40", ((TextView) row("1007").findViewById(R.id.video_4_tv_time)).getText().toString());
        assertEquals("直播中", ((TextView) row("2001").findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("晚间新闻播报", ((TextView) row("1009").findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(row("1013").findViewById(R.id.content_view));
        // the video channel on mobile data shows its tip
        network(ConnectivityManager.TYPE_MOBILE);
        // The video channel is found by its category id, not a fixed index; if several pages
        // matched, the last one would stay selected.
        for (int i = 0; i < pages.size(); i++)
            if ("testshi".equals(pages.get(i).getCategoryid())) home.getPager().setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the most recent dialog shown by any code, so the assertion only holds if the
        // page change was the last thing to open one.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != null && tip.isShowing());
        assertEquals(home.getString(R.string.three_g_tips),
                ((TextView) tip.findViewById(R.id.tip_one_btn_dialog_msg)).getText().toString());
    }

    @Test
    public void paperChannelShowsTheLatestPagesATapOpensThePage() throws Exception {
        openHome();
        List<BaseFragment> pages = ((HomePagerAdapter) home.getPager().getAdapter()).getFragments();
        int i = 0;
        while (!(pages.get(i) instanceof PaperFragment)) i++;
        home.getPager().setCurrentItem(i);
        // Selecting a page posts work to the main looper; idling makes sure the fragment's view
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View paper = pages.get(i).getView();
        final ListView pageList = (ListView) paper.findViewById(R.id.paper_list);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return pageList.getAdapter().getCount() == 4; }
        });
        assertEquals("2025-12-17", ((TextView) paper.findViewById(R.id.paper_date)).getText().toString());
        assertEquals("第1版", pageList.getAdapter().getItem(0));
        assertEquals("第4版", pageList.getAdapter().getItem(3));
        // A null view and id 0 still reach the list's item click listener for position 0.
        pageList.performItemClick(null, 0, 0);
        // The shadow records started intents; getNextStartedActivity hands back the oldest one not
        // yet taken and removes it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9501", opened.getStringExtra("articleid"));
    }

    @Test
    public void pullDownRefreshesPullUpLoadsMoreNoNetworkSaysSo() throws Exception {
        openHome();
        final PullToRefreshListView pl = list.getListView();
        // The first page's size, used later to show that a pull-down replaces the loaded rows
        // instead of adding to them.
        final int first = adapter().getCount();
        loadMore();
        // The row at index first is the first row of the second page.
        assertEquals("社区图书馆延长开放时间", title(first));
        ListView lv = pl.getListView();
        // pull down: back to the first page
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(pl);
        assertTrue(pl.isRefreshing());
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !pl.isRefreshing(); }
        });
        // Back to the first page's size, so the rows loaded by loadMore were dropped by the
        // refresh.
        assertEquals(first, adapter().getCount());
        assertEquals("全市公交线路优化调整方案公布", title(position("1001")));
        // without network the pull ends with the toast and the list stays
        network(-1);
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(pl);
        // 300 ms lets the app post its toast and leave the refreshing state without a network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("网络不给力!", ShadowToast.getTextOfLatestToast());
        assertFalse(pl.isRefreshing());
        assertEquals(first, adapter().getCount());
    }

    /** Pull up: scrolling to the end loads the page after the last item. */
    void loadMore() throws Exception {
        // Remembered so the wait can tell that new rows have arrived.
        final int before = adapter().getCount();
        ListView lv = list.getListView().getListView();
        // Selecting the last row reaches the end of the list, which starts the next-page load.
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestServer.waitFor(new Callable<Boolean>() {
            // Waits for both more rows and the end of the refreshing state, so no load is still
            // running when the caller goes on.
            public Boolean call() { return adapter().getCount() > before && !list.getListView().isRefreshing(); }
        });
    }

    static void drag(View v) {
        // Down at y 100, then 13 moves from y 120 to 600 in 40-pixel steps, then up at 600. Each
        // event time is t plus its y value (t + 700 for the up), so times always grow along the
        // gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 40)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    Intent tap(String id) {
        // Returns the next intent the click started, or null if it started none.
        row(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tappingAnItemOpensItsScreenByType() throws Exception {
        openHome();
        Intent article = tap("1001");
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("articleid"));
        assertEquals("36", article.getStringExtra("categoryid"));
        Intent topic = tap("1011");
        assertEquals(SubjectActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1011", topic.getStringExtra("articleid"));
        Intent live = tap("2001");
        assertEquals(LiveRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("2001", live.getStringExtra("articleid"));
        // 1026 is not on the first page, so the second page is loaded before tapping it.
        loadMore();
        Intent link = tap("1026");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://newsapi.example/page/1026", link.getDataString());
    }

    @Test
    public void searchBarOpensSearchWithServerResults() throws Exception {
        openHome();
        ListView lv = list.getListView().getListView();
        // For a header position HeaderViewListAdapter returns the header view itself, so the hot
        // word the app later writes into it is visible here.
        final View bar = ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
        final TextView hot = (TextView) bar.findViewById(R.id.searchEt);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return hot.getText().length() > 0; }
        });
        bar.findViewById(R.id.search_lay).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        final String word = hot.getText().toString();
        assertEquals(word, open.getStringExtra("key_word"));
        // The intent the home screen built starts SearchActivity directly, which loads results for
        // key_word.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        final ListView results = (ListView) search.findViewById(R.id.search_list);
        assertResults(results, word);
        // a typed word
        ((EditText) search.findViewById(R.id.search_et)).setText("马拉松");
        search.findViewById(R.id.search_btn).performClick();
        assertResults(results, "马拉松");
        assertTrue(results.getAdapter().getCount() >= 2);
    }

    /**
     * Waits until results are non-empty and every short title contains the word, then checks that
     * the first drawn row shows it too.
     */
    static void assertResults(final ListView results, final String word) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (results.getAdapter().getCount() == 0) return false;
                for (int i = 0; i < results.getAdapter().getCount(); i++)
                    if (!((NewsGroup) results.getAdapter().getItem(i)).getGroup_data().get(0).getShort_title().contains(word))
                        return false;
                return true;
            }
        });
        assertTrue(texts(results.getAdapter().getView(0, null, results)).toString().contains(word));
    }

    /** A stand-in for the phone's calendar: one account, events and reminders kept in memory. */
    public static class Calendar extends ContentProvider {
        /**
         * Static so that the test and the provider instance Robolectric creates share the same
         * lists; the test clears them before use.
         */
        static List<String> events = new ArrayList<String>();
        static List<String> deleted = new ArrayList<String>();

        public boolean onCreate() { return true; }

        /**
         * Every query answers with the same single account row, whatever uri, projection or
         * selection is asked for.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "ACCOUNT_NAME"});
            c.addRow(new Object[]{"1", "reader@example.com"});
            return c;
        }

        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().contains("events")) events.add(values.getAsString("title"));
            // Only inserts whose path contains "events" are recorded, by title; the returned uri
            // ends with the event count, so the first event gets id 1, which delete later
            // receives.
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        public int delete(Uri uri, String s, String[] a) {
            // Records the id from the uri's last segment and always reports one row deleted.
            deleted.add(uri.getLastPathSegment());
            return 1;
        }

        public String getType(Uri uri) { return null; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Scans the offline collection list for the news id; null if no item has it.
     */
    static CollectionItem favourite(String id) {
        for (CollectionItem item : CollectManager.getInstance().getOffineCollectionList())
            if (id.equals(item.getNews_id())) return item;
        return null;
    }

    @Test
    public void favouriteAnItemAndSetALiveReminder() throws Exception {
        openHome();
        View collect = row("1007").findViewById(R.id.video_4_img_collect);
        // The first click collects the item (state "0"); the second cancels it, leaving the item
        // in the list with state "1".
        collect.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", favourite("1007").getCollectState());
        assertEquals("夜跑团的故事", favourite("1007").getNews_title());
        row("1007").findViewById(R.id.video_4_img_collect).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("1", favourite("1007").getCollectState());

        // the server's preview (2002), drawn as a live row, offers the reminder
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        Calendar.events.clear();
        Calendar.deleted.clear();
        GroupData preview = adapter().getNewsGroups().get(position("2002")).getGroup_data().get(0);
        assertEquals(1, preview.getStatus_live());
        // The server gives 2002 a live status of 1; switching its view type to live_1 and
        // refreshing the adapter draws it with the live row layout that carries the reminder.
        preview.setView_type("live_1");
        adapter().notifyDataSetChanged();
        View reminder = row("2002").findViewById(R.id.tv_reminder);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        reminder.performClick();
        assertEquals("设置成功，赛事开始我们会提醒你！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Calendar.events.size());
        assertTrue(Calendar.events.get(0).endsWith("预告：新年音乐会"));
        row("2002").findViewById(R.id.tv_reminder).performClick();
        assertEquals("提醒已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling deletes by the id that the earlier insert returned.
        assertEquals("1", Calendar.deleted.get(0));
    }

    @Test
    public void inlineVideoPlaysAsksOnMobileDataGoesFullScreenDownloads() throws Exception {
        openHome();
        // Stops and removes any video already started while opening home, so the checks below see
        // only the video this test starts.
        PDVideoManager.getInstance().stop();
        PDVideoManager.getInstance().detach();
        // on mobile data the row asks first
        network(ConnectivityManager.TYPE_MOBILE);
        row("1007").findViewById(R.id.video_4_video_pic).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("当前非WIFI网络,是否继续播放", ((TextView) ask.findViewById(R.id.local_dialog_title)).getText().toString());
        // Nothing plays until the user answers the dialog.
        assertNull(PDVideoManager.getInstance().getPdVideo());
        ask.findViewById(R.id.local_dialog_left).performClick();
        // Lets the dialog close and the play work posted after the answer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ask.isShowing());
        assertEquals("1007", PDVideoManager.getInstance().getPdVideo().getId());
        assertEquals("http://newsapi.example/media/v1007.mp4", PDVideoManager.getInstance().getPdVideo().getUrl());
        // full screen and back, with the title and bottom bars hidden meanwhile
        View full = find(PDVideoManager.getInstance().getCurrentVideoView(), PDLiveView.class).getPlayAll();
        full.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PDLiveView.MODE_FULL_SCREEN, PDVideoManager.getInstance().getCurrentVideoView().getMode());
        assertEquals(View.GONE, home.findViewById(R.id.bottom_lay).getVisibility());
        full.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving full screen switches to a mode other than MODE_FULL_SCREEN, so only that is
        // checked.
        assertNotEquals(PDLiveView.MODE_FULL_SCREEN, PDVideoManager.getInstance().getCurrentVideoView().getMode());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_lay).getVisibility());
        // download on wifi: the file arrives and the row shows it done
        network(ConnectivityManager.TYPE_WIFI);
        final String url = "http://newsapi.example/media/v1007.mp4";
        row("1007").findViewById(R.id.video_4_img_down).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            // Polls the download manager until it reports the file as downloaded.
            public Boolean call() { return MediaDownLoadManager.getInStance(20).isDownLoad(url, "video"); }
        });
        File file = new File(MediaDownLoadManager.getInStance(20).getMediaPath(url, "video"));
        // 200 * 1024 = 204800 bytes, the full length the server sends for this video.
        assertEquals(200 * 1024, file.length());
    }

    /**
     * Pre-order depth-first search that returns the first view of the given type, the root
     * included, or null if none matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}
