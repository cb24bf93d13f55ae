/*
 * Hosts a channel's NewsFragment in a bare FragmentActivity, lets it load from TestServer, and
 * checks what its NewsSingleItemAdapter holds and draws. setUp starts the server, marks every
 * channel as never refreshed and reports Wi-Fi before each test. show() builds the list and stores
 * it in the field that adapter(), waitRows, id and position all read, so show must come first, and
 * each later show moves those helpers to the new list. The tests cover templates per view_type,
 * recycled rows, maxid and sinceid paging, the cached file against the server's page, a paused
 * download, favourite sync online and offline, and live reminders kept in the database.
 */
package com.nordavio.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.activity.adapter.template.AdapterUtils;
import com.nordavio.activity.adapter.template.BaseTypeAudioTitle2Template;
import com.nordavio.activity.adapter.template.BaseTypeCardTemplate;
import com.nordavio.activity.adapter.template.BaseTypeLiveAndInterViewTemplate;
import com.nordavio.activity.adapter.template.BaseTypeVideo4Template;
import com.nordavio.base.App;
import com.nordavio.controller.IResultListener;
import com.nordavio.entry.CollectionItem;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.LiveReminderStatus;
import com.nordavio.entry.NewsGroup;
import com.nordavio.http.DownloadTask;
import com.nordavio.http.GetNewsFileAsyncTask;
import com.nordavio.http.HttpBot;
import com.nordavio.manager.SystemManager;
import com.nordavio.manager.UserDataManager;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.utils.FileUtils;
import com.nordavio.video.FloatingViewHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** The rules the news lists rest on: templates by view_type, paging, the cached copy, downloads, favourite sync, reminders. */
@RunWith(RobolectricTestRunner.class)
public class NewsListRulesTest {
    /**
     * The fragment made by the latest show call. Every helper below reads it, so none of them
     * works before show.
     */
    NewsFragment list;

    @Before
    public void setUp() throws Exception {
        // Each test needs the server running before any fragment asks it for a page.
        TestServer.start();
        // Emptying the interval record makes each channel count as not refreshed yet. The first
        // show therefore asks the server, while a second show of the same channel within ten
        // seconds keeps to the cache, as the cache test relies on.
        SystemManager.getInstance().getNewsInterval().clear();
        // Every test starts on Wi-Fi. Tests that need to be offline pass -1 later.
        NewsListJobsTest.network(ConnectivityManager.TYPE_WIFI);
    }

    /** A channel's list as HomeActivity's pager makes it, in a plain host; the view exists on return. */
    NewsFragment show(String cid, String sinceid) {
        // The host is a plain FragmentActivity taken through setup, so none of the app's own
        // screens is involved.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        // The same id is passed to add below, which places the fragment's view inside this box.
        box.setId(0x7f0fff01);
        a.setContentView(box);
        NewsFragment f = new NewsFragment();
        Bundle b = new Bundle();
        // pDir and key carry the channel id, so channel 36 gets "pDir36" and "tagId36". The cache
        // test passes that same pair to FileUtils.getFileUrl to reach this list's file.
        b.putString("pDir", "pDir" + cid);
        b.putString("key", "tagId" + cid);
        b.putString("categoryid", cid);
        b.putString("categorytype", "normal");
        b.putString("systype", "cms");
        // An empty sinceid asks for the first page. A value such as "1020" asks for the groups
        // before that item.
        b.putString("sinceid", sinceid);
        f.setArguments(b);
        a.getSupportFragmentManager().beginTransaction().add(0x7f0fff01, f).commit();
        // Without running the transaction now, the commit would stay queued and the helpers would
        // read a fragment that has no view yet.
        a.getSupportFragmentManager().executePendingTransactions();
        list = f;
        return f;
    }

    NewsSingleItemAdapter adapter() {
        // Read anew at each call, so it always follows the list that show made last.
        return (NewsSingleItemAdapter) list.getAdapter();
    }

    /**
     * Polls through TestServer.waitFor until the list holds more than `more` rows and has stopped
     * refreshing. waitRows(0) waits for a first row and waitRows(20) for a full first page. The
     * refresh check keeps a test from reading rows while a load is still being applied.
     */
    void waitRows(final int more) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return adapter().getCount() > more && !list.getListView().isRefreshing(); }
        });
    }

    /**
     * Rows are named by the id of the first item of the adapter's group at that index.
     */
    String id(int i) {
        return adapter().getNewsGroups().get(i).getGroup_data().get(0).getId();
    }

    /**
     * A linear scan over the rows. -1 means no row starts with that id, which the sinceid check
     * uses to show an item is absent.
     */
    int position(String id) {
        for (int i = 0; i < adapter().getCount(); i++) if (id.equals(id(i))) return i;
        return -1;
    }

    /**
     * Builds one group of style "1" with one normal_1 news item per title, ids "c0", "c1" and so
     * on. cached("a", "b") is one group of two items. The tests write it to the cache file or hand
     * it straight to the adapter.
     */
    static ArrayList<NewsGroup> cached(String... titles) {
        NewsGroup g = new NewsGroup();
        ArrayList<GroupData> items = new ArrayList<GroupData>();
        for (int i = 0; i < titles.length; i++) {
            GroupData d = new GroupData();
            d.setId("c" + i);
            d.setShort_title(titles[i]);
            d.setView_type("normal_1");
            d.setType("news");
            items.add(d);
        }
        g.setGroup_style("1");
        g.setGroup_data(items);
        ArrayList<NewsGroup> groups = new ArrayList<NewsGroup>();
        groups.add(g);
        return groups;
    }

    @Test
    public void everyViewTypeGetsItsTemplate() throws Exception {
        // Channel 36's first page, then its next one through the more-controller, so the table
        // below can reach items from both pages.
        show("36", "");
        waitRows(20);
        list.getMoreController().getData();
        waitRows(30);
        ListView lv = list.getListView().getListView();
        // Each entry is {position, expected view type, a view id the drawn row must contain}. A 0
        // in the third column checks only the type. An id missing from both pages gives position
        // -1, which the first assertion catches.
        int[][] expected = {
                {position("1001"), NewsSingleItemAdapter.INT_TYPE_NORMAL_1, R.id.title},
                {position("1007"), NewsSingleItemAdapter.INT_TYPE_VIDEO_4, R.id.video_4_tv_title},
                {position("2002"), NewsSingleItemAdapter.INT_TYPE_LIVE_2, R.id.video_4_tv_title},
                {position("2005"), NewsSingleItemAdapter.INT_TYPE_INTERVIEW_2, R.id.video_4_tv_title},
                {position("2003"), NewsSingleItemAdapter.INT_TYPE_LIVE_3, R.id.text_point},
                {position("1009"), NewsSingleItemAdapter.INT_TYPE_AUDIO_2, R.id.view_progress},
                {position("1013"), NewsSingleItemAdapter.INT_TYPE_CARD_1, R.id.content_view},
                {position("1010"), NewsSingleItemAdapter.INT_TYPE_FLASHES_1, R.id.flash_txt},
                {position("1022"), NewsSingleItemAdapter.INT_TYPE_IMGS, 0},
                {position("1025"), NewsSingleItemAdapter.INT_TYPE_IMGS, 0},
                {position("1045"), NewsSingleItemAdapter.INT_TYPE_GROUP_3, 0},
                {position("1101"), NewsSingleItemAdapter.INT_TYPE_FOCUS_IMG, 0},
        };
        for (int[] e : expected) {
            assertTrue(e[0] >= 0);
            // The item id is the failure message, so a wrong mapping names its item.
            assertEquals(id(e[0]), e[1], adapter().getItemViewType(e[0]));
            // A null convertView makes the adapter inflate a new row, so the view looked up comes
            // from this type's own layout.
            View row = adapter().getView(e[0], null, lv);
            if (e[2] != 0) assertNotNull(id(e[0]), row.findViewById(e[2]));
        }
        // every row of both pages is drawn, live_2/interview_2 rows without a video link included
        for (int i = 0; i < adapter().getCount(); i++)
            assertNotNull(adapter().getView(i, null, lv));
        // the style-2 group of the video channel is its focus, an unknown or missing view_type a plain news row
        ArrayList<NewsGroup> odd = cached("未知", "空");
        // The first item gets a view_type the adapter does not know, and the second gets an empty
        // one.
        odd.get(0).getGroup_data().get(0).setView_type("no_such_type");
        odd.get(0).getGroup_data().get(1).setView_type("");
        // setNewsGroups replaces both loaded pages with this one group. The assertions then read
        // positions 0 and 1 as the two odd items.
        adapter().setNewsGroups(odd);
        assertEquals(NewsSingleItemAdapter.INT_TYPE_NORMAL_2, adapter().getItemViewType(0));
        assertEquals(NewsSingleItemAdapter.INT_TYPE_NORMAL_2, adapter().getItemViewType(1));
        // The video channel is loaded next. Its group style is asserted before the view type, so a
        // failure shows whether the data or the mapping differs.
        show("testshi", "");
        waitRows(0);
        assertEquals("2", adapter().getNewsGroups().get(0).getGroup_style());
        assertEquals(NewsSingleItemAdapter.INT_TYPE_FOCUS_VIDEO, adapter().getItemViewType(0));
        assertNotNull(adapter().getView(0, null, list.getListView().getListView()));
    }

    /**
     * Wraps a JSON array as the group_data of a style "1" group. group("[]") has no items, and
     * group("[null]") has one null item.
     */
    static NewsGroup group(String data) {
        return new Gson().fromJson("{\"group_style\":\"1\",\"group_data\":" + data + "}", NewsGroup.class);
    }

    /**
     * Each pair draws a row, then passes it back as convertView with a different item. The
     * assertions check that nothing of the first item survives the redraw.
     */
    @Test
    public void recycledRowsShowOnlyTheirNewItem() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LayoutInflater in = LayoutInflater.from(a);
        // The first draw has no items at all. The redraw with a title must make the title view
        // visible again.
        View row = BaseTypeAudioTitle2Template.getView(null, group("[]"), in, false, a);
        row = BaseTypeAudioTitle2Template.getView(row, group("[{\"short_title\":\"听闻\"}]"), in, false, a);
        assertEquals(View.VISIBLE, row.findViewById(R.id.title).getVisibility());
        // Three card articles, the second with a title. After a redraw with a single untitled
        // article, the left text must be empty and must lose its click listener.
        String card = "[{\"card_articles\":[{\"id\":\"a\"},{\"id\":\"b\",\"short_title\":\"左\"},{\"id\":\"c\"}]}]";
        row = BaseTypeCardTemplate.getView(null, group(card), in, a);
        row = BaseTypeCardTemplate.getView(row, group("[{\"card_articles\":[{\"id\":\"d\"}]}]"), in, a);
        assertEquals("", ((TextView) row.findViewById(R.id.left_text)).getText().toString());
        assertFalse(row.findViewById(R.id.left_text).hasOnClickListeners());
        // An interview row with authors, redrawn as a live row without them, must hide the author
        // block.
        row = BaseTypeLiveAndInterViewTemplate.getView(null, group("[{\"view_type\":\"interview_1\",\"authors\":\"记者\"}]"), in, false, a);
        row = BaseTypeLiveAndInterViewTemplate.getView(row, group("[{\"view_type\":\"live_1\",\"status_live\":2}]"), in, false, a);
        assertEquals(View.GONE, row.findViewById(R.id.authorRl).getVisibility());
        // a topic summary header drawn again: empty first, then with a text
        TextView summary = new TextView(a);
        // The summary is set empty first and then with a text. Its visibility must follow the
        // second call.
        AdapterUtils.setDifText(summary, "", "摘要");
        AdapterUtils.setDifText(summary, "正文", "摘要");
        assertEquals(View.VISIBLE, summary.getVisibility());
        // a video group whose first item is missing draws its defaults
        assertNotNull(BaseTypeVideo4Template.getView(null, group("[null]"), in, false, a, false, 0, new FloatingViewHelper()));
    }

    @Test
    public void pagesFollowMaxidAndSinceid() throws Exception {
        // One first page, waited for, before paging starts.
        show("36", "");
        waitRows(0);
        Set<String> ids = new HashSet<String>();
        int count = adapter().getCount();
        // Collects the first page's ids. Every later id must enter this set for the first time, so
        // a repeat fails with that id as its message.
        for (int i = 0; i < count; i++) ids.add(id(i));
        // The adapter's maxid is the id of the last row, the point the next page continues from.
        assertEquals(id(count - 1), adapter().getMaxId());
        // maxid: the page after the last item is added behind it, nothing twice
        while (true) {
            // The ListView is read again on each round because rows are added to it while the loop
            // runs.
            ListView lv = list.getListView().getListView();
            // Selecting the last row reaches the end of the list, and the idle lets the list react
            // and ask for the next page.
            lv.setSelection(lv.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TestServer.waitFor(new Callable<Boolean>() {
                public Boolean call() { return !list.getListView().isRefreshing(); }
            });
            // A round that adds no rows means no older page came back, which ends the loop.
            if (adapter().getCount() == count) break;
            for (int i = count; i < adapter().getCount(); i++) assertTrue(id(i), ids.add(id(i)));
            count = adapter().getCount();
        }
        // More than 60 rows shows that several pages arrived, not just the first.
        assertTrue(count > 60);
        assertEquals("往期新闻 12-2", adapter().getNewsGroups().get(count - 1).getGroup_data().get(0).getShort_title());
        // sinceid: the groups before that item
        show("36", "1020");
        waitRows(0);
        assertEquals("1019", id(adapter().getCount() - 1));
        assertEquals(-1, position("1020"));
        assertTrue(position("1001") >= 0);
    }

    @Test
    public void cachedListFirstThenTheWebWhichIsCachedAndKeptTenSeconds() throws Exception {
        // The path is built from the same pDir and key that show puts in channel 36's arguments.
        String file = FileUtils.getFileUrl("pDir36", "tagId36");
        // The copy is written before the list exists, so the first content it shows can only come
        // from the file.
        FileUtils.serializeObject(file, cached("缓存新闻一", "缓存新闻二"));
        show("36", "");
        final List<String> shown = new ArrayList<String>();
        // Records the first title at each data change. The list then shows the order in which
        // contents were applied: the cached copy first, the server's page last.
        adapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { shown.add(adapter().getNewsGroups().get(0).getGroup_data().get(0).getShort_title()); }
        });
        waitRows(20);
        assertEquals("缓存新闻一", shown.get(0));
        assertEquals("冬日暖阳：城市新貌", shown.get(shown.size() - 1));
        // the older copy read later does not replace the server's page
        list.getFileController().getData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("冬日暖阳：城市新貌", adapter().getNewsGroups().get(0).getGroup_data().get(0).getShort_title());
        // the server's page became the cache
        @SuppressWarnings("unchecked")
        ArrayList<NewsGroup> saved = (ArrayList<NewsGroup>) FileUtils.unserializeObject(file);
        // The file now holds the server's page, whose first item has id 1101.
        assertEquals("1101", saved.get(0).getGroup_data().get(0).getId());
        // within ten seconds a reopened list shows the cache and does not ask again
        FileUtils.serializeObject(file, cached("缓存新闻一", "缓存新闻二"));
        show("36", "");
        waitRows(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The sleep and the final idle give any request time to be answered and applied. A count
        // still at 2 shows that no page was fetched.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter().getCount());
        // offline without a cache the list stays empty
        NewsListJobsTest.network(-1);
        SystemManager.getInstance().getNewsInterval().clear();
        show("27", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, adapter().getCount());
        assertFalse(list.getListView().isRefreshing());
        // a read with no request map is reported as no cache
        final int[] failed = {0};
        // The read task gets a null argument. The wait ends only once onFail reports code 1, and
        // onFinish does nothing.
        new GetNewsFileAsyncTask(new IResultListener() {
            public void onFinish(Map<String, Object> result) { }
            public void onFail(int code) { failed[0] = code; }
        }).execute((Object) null);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return failed[0] == 1; } });
    }

    @Test
    public void aPausedDownloadWaitsAndIsWholeOnceContinued() throws Exception {
        final String url = "http://newsapi.example/media/v1007.mp4";
        // The partial file lives in the app's cache directory.
        final File file = new File(App.getInstance().getCacheDir(), "v1007.part");
        // The task is built on the same url and file that saveToFile receives below.
        final DownloadTask task = new DownloadTask(url, file.getPath(), "video", file, 0, null);
        final boolean[] saved = new boolean[1];
        // Pausing before the thread starts means the download should stop at its first step.
        task.pause();
        Thread download = new Thread() {
            public void run() { saved[0] = task.saveToFile(url, file); }
        };
        download.start();
        // After a full second the thread must still be alive, showing that the paused task waits
        // instead of returning.
        Thread.sleep(1000);
        assertTrue(download.isAlive());
        // continued releases the task. join waits at most ten seconds for the thread to end.
        task.continued();
        download.join(10000);
        assertTrue(saved[0]);
        // 200 * 1024 = 204800 bytes is the whole file, so the download finished after the pause
        // instead of stopping at a part.
        assertEquals(200 * 1024, file.length());
    }

    /** Logs in a new user through the user centre (third-party sign-in creates it). */
    static void logIn(String name) throws Exception {
        // A one-element array lets the anonymous listener hand the result back to this thread.
        final UserCenterResult[] got = new UserCenterResult[1];
        new UserCenterWebController(App.getInstance(), new UserCenterResultListener() {
            public void onRequestStart(String msg) { }
            public void onRequestFinish(int type, UserCenterResult result) { got[0] = result; }
            public void onRequestFail(int type, int statusCode) { }
        }).thirdPartyPlatformLogin(name, name, "6", "");
        // Waits for onRequestFinish. onRequestFail sets nothing, so a failed login never ends this
        // wait by itself.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return got[0] != null; }
        });
        // Stores the returned user so the following requests run as this user.
        UserCenterManager.saveUser(App.getInstance(), got[0].getResponseObj(), "6");
    }

    static String serverFavourites() throws Exception {
        // Posts an empty JSON array to the favourite sync endpoint and returns the response text.
        // The tests search that text for titles and use it as the server's current favourites.
        return HttpBot.getInstance().postJS("http://userapi.example/sports/userinfo/api/v2/favor/sync", null, "[]", "POST");
    }

    @Test
    public void favouritesSyncWhenLoggedInAndOfflineOnesLater() throws Exception {
        // The name includes nanoTime, so each run logs in a fresh user with no favourites from an
        // earlier run.
        logIn("lfav" + System.nanoTime());
        show("36", "");
        waitRows(20);
        ListView lv = list.getListView().getListView();
        // The first click on item 1007's collect button adds it. The wait lasts until the server's
        // list shows its title.
        adapter().getView(position("1007"), null, lv).findViewById(R.id.video_4_img_collect).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return serverFavourites().contains("夜跑团的故事"); }
        });
        // A second click, on a newly drawn row for the same item, removes it, and the wait lasts
        // until the title is gone.
        adapter().getView(position("1007"), null, lv).findViewById(R.id.video_4_img_collect).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return !serverFavourites().contains("夜跑团的故事"); }
        });
        // offline: the change waits in the queue until the next sync
        NewsListJobsTest.network(-1);
        // An offline click on item 2001 must leave a local favourite record whose offline intent
        // is "0", and nothing on the server.
        adapter().getView(position("2001"), null, lv).findViewById(R.id.iv_collect).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                CollectionItem item = NewsListJobsTest.favourite("2001");
                return item != null && "0".equals(item.getOffLineIntent());
            }
        });
        assertFalse(serverFavourites().contains("直播：城市马拉松开跑"));
        // Back on Wi-Fi, an explicit sync with only its first flag set must bring the queued
        // favourite to the server.
        NewsListJobsTest.network(ConnectivityManager.TYPE_WIFI);
        UserDataManager.SynCollectAndCommentAndSubscribe(true, false, false, false, false);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return serverFavourites().contains("直播：城市马拉松开跑"); }
        });
        // Logs out so later tests start without a user.
        UserCenterManager.logout(App.getInstance());
    }

    @Test
    public void reminderNeedsACalendarAccountAndIsKeptInTheDatabase() throws Exception {
        show("36", "");
        waitRows(20);
        // Item 2002's data is changed in place to live_1, so rows drawn for it afterwards are
        // built as that type with the reminder button.
        GroupData preview = adapter().getNewsGroups().get(position("2002")).getGroup_data().get(0);
        preview.setView_type("live_1");
        ListView lv = list.getListView().getListView();
        adapter().getView(position("2002"), null, lv).findViewById(R.id.tv_reminder).performClick();
        // With no calendar provider registered, the click shows a toast and stores no reminder
        // record.
        assertEquals("请先去日历中添加账户, 再点提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.where("liveId = ?", "2002").find(LiveReminderStatus.class).isEmpty());
        // Registers the test calendar provider under the "com.android.calendar" authority. The
        // same click then stores exactly one record holding the event id.
        Robolectric.setupContentProvider(NewsListJobsTest.Calendar.class, "com.android.calendar");
        adapter().getView(position("2002"), null, lv).findViewById(R.id.tv_reminder).performClick();
        List<LiveReminderStatus> kept = DataSupport.where("liveId = ?", "2002").find(LiveReminderStatus.class);
        assertEquals(1, kept.size());
        String event = kept.get(0).getEventId();
        // a row drawn later reads the record and cancels that very event
        NewsListJobsTest.Calendar.deleted.clear();
        // A third click, on a newly drawn row, must find the stored record, delete that event,
        // show the cancel toast and remove the record.
        adapter().getView(position("2002"), null, lv).findViewById(R.id.tv_reminder).performClick();
        assertEquals("提醒已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(event, NewsListJobsTest.Calendar.deleted.get(0));
        assertTrue(DataSupport.where("liveId = ?", "2002").find(LiveReminderStatus.class).isEmpty());
    }
}
