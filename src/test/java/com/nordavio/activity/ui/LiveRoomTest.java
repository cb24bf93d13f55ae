/*
 * Tests a live room opened from a list item, with its three tabs, guest pager and video header,
 * plus the full-screen video and the video test screens, all under Robolectric. It also holds the
 * static helpers that LiveRoomRulesTest imports. open builds the room with list-item extras and
 * waits until its detail has loaded. alarmSet and fire find scheduled alarms by their target
 * service class; fire runs that service synchronously and then drains the main looper. tab and
 * shownList reach the list of the shown pager page, and text renders a row to read it. postComment
 * goes through CommentEditActivity and hands its result back to the room.
 */
package com.nordavio.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.widget.LocalDialog;
import com.nordavio.base.App;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.service.ChatPollingService;
import com.nordavio.service.LiveStatusPollingService;
import com.nordavio.video.PDVideo;
import com.nordavio.video.PDVideoFullScreenActivity;
import com.nordavio.video.PDVideoManager;
import com.nordavio.video.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** V1–V3: a live room opened from a list item, its live / chat / rank tabs, full-screen video and the video test screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * Each test starts with the server up, since open() waits on data loaded from it.
     */
    @Before
    public void start() throws Exception { TestServer.start(); }

    /** Opens a room with the extras a live item of a news list carries. */
    static LiveRoomActivity open(String id, String type) throws Exception {
        // These are the extras keys a news-list live item passes; the category is fixed at "36"
        // for every room opened here.
        Intent intent = new Intent(App.getInstance(), LiveRoomActivity.class);
        Bundle b = new Bundle();
        b.putString("articleid", id);
        b.putString("articletype", type);
        b.putString("categoryid", "36");
        intent.putExtras(b);
        // setup() runs the activity through create, start and resume; the wait means callers
        // always get a room whose detail is already loaded.
        final LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !room.isDetailNull(); }
        });
        return room;
    }

    /** Runs the polling service whose alarm is set, as the alarm would; fails when none is set. */
    static void fire(Context c, Class<?> service) {
        // Matches on the class name of the saved Intent's component and skips alarms without an
        // explicit component; only the first match is run.
        ShadowAlarmManager am = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                // The raw Class cast lets buildIntentService accept any service class;
                // handleIntent runs the service's work on this thread, not in the background.
                Robolectric.buildIntentService((Class) service, i).create().handleIntent();
                // Runs the main-thread work the service posted, so views show the polled data when
                // fire returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No matching alarm fails the test immediately instead of returning silently.
        fail("no alarm for " + service.getSimpleName());
    }

    /**
     * Uses the same matching as fire but only reports whether such an alarm is scheduled.
     */
    static boolean alarmSet(Context c, Class<?> service) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    /** Taps a tab of the room; returns the list of the page it shows. */
    static ListView tab(LiveRoomActivity room, int tab) {
        room.findViewById(tab).performClick();
        // One idle second lets the page switch and its first load request run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shownList(room);
    }

    /** The list of the tab shown in the room's pager. */
    static ListView shownList(LiveRoomActivity room) {
        ViewPager pager = (ViewPager) room.findViewById(R.id.live_room_pager);
        // Reads the view of the fragment at the current item, so the page's view must already
        // exist.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // The pull-to-refresh wrapper is unwrapped to its inner ListView.
        return ((PullToRefreshListView) page.findViewById(R.id.live_room_listView)).getRefreshableView();
    }

    static String text(ListView list, int row, int id) {
        // A fresh row view (convertView null) shows the adapter's current data whether or not that
        // row is on screen.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Writes a comment through the room's comment bar and the edit screen, as a user does. */
    static void postComment(LiveRoomActivity room, String content) {
        room.findViewById(R.id.comment_edit_layout).performClick();
        // The click must have started the edit screen for a result; its intent is used to build
        // that screen.
        Intent editIntent = shadowOf(room).getNextStartedActivityForResult().intent;
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.edit)).setText(content);
        edit.findViewById(R.id.save).performClick();
        // The edit screen's result comes back under request code 1001, as if the user had returned
        // from it.
        shadowOf(room).receiveResult(editIntent, 1001, shadowOf(edit).getResultIntent());
    }

    static String label(LiveRoomActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    static int participants(LiveRoomActivity room) {
        String count = label(room, R.id.live_room_participation);
        // The label must be digits followed by the fixed suffix, and the assert message shows the
        // actual text; "121人参与" becomes 121.
        assertTrue(count, count.matches("\\d+人参与"));
        return Integer.parseInt(count.replace("人参与", ""));
    }

    static ListView loaded(final ListView list, final int rows) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            // Waits until the adapter has at least the given number of rows, and returns the same
            // list so calls can be chained.
            public Boolean call() { return list.getAdapter().getCount() >= rows; }
        });
        return list;
    }

    @Test
    public void openLiveRoom() throws Exception {
        final LiveRoomActivity room = open("2001", "live");
        assertEquals("直播：城市马拉松开跑", label(room, R.id.live_room_titleTv));
        assertEquals("导读：直播：城市马拉松开跑，欢迎收看。", label(room, R.id.live_room_desc));
        // the status service started by the room refreshes status and count: this visit raises the count
        String shown = label(room, R.id.live_room_participation);
        // An empty label means no status poll has run yet, so it counts as 0.
        final int before = shown.length() == 0 ? 0 : participants(room);
        // Fires the status poll until the count is shown and has risen above its first value.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                fire(room, LiveStatusPollingService.class);
                return label(room, R.id.live_room_participation).length() > 0 && participants(room) > before;
            }
        });
        assertEquals("直播中", label(room, R.id.live_room_status));
        assertTrue(participants(room) >= 121);
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_room_participation).getVisibility());

        // the video header starts the room's stream 3 s later; on mobile data the user agrees first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The newest dialog must be the non-Wi-Fi prompt; its left button accepts playback.
        LocalDialog mobile = (LocalDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前非WIFI网络,是否继续播放", mobile.getTitle().getText().toString());
        mobile.getLeft_btn().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more second, the player view sits in the room's video container and plays this
        // room's stream address.
        assertEquals(room.findViewById(R.id.rl_video_container), PDVideoManager.getInstance().getCurrentVideoView().getParent());
        assertEquals("http://newsapi.example/media/live2001.m3u8", PDVideoManager.getInstance().getPdVideo().getUrl());

        ViewPager guests = (ViewPager) room.findViewById(R.id.live_room_top_guest);
        assertEquals(2, guests.getAdapter().getCount());
        // Tapping the second guest fills in the guest name and description and shows that panel.
        guests.getChildAt(1).performClick();
        assertEquals("李医生", label(room, R.id.guest_name));
        assertEquals("运动医学专家", label(room, R.id.guest_desc));
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_guest_desc_layout).getVisibility());

        assertEquals("直播间", label(room, R.id.live_room_new_sort));
        assertEquals("全民聊", label(room, R.id.live_room_hot_sort));
        assertEquals("排行榜", label(room, R.id.live_room_rank_sort));
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_room_rank_sort).getVisibility());
        // The live tab is the first page shown, and its first row comes from the host.
        ListView live = loaded(shownList(room), 1);
        assertEquals("主持人", text(live, 0, R.id.live_item_name));
        assertTrue(text(live, 0, R.id.live_item_content).length() > 0);
    }

    @Test
    public void tabsLoadPollAndTakeCommentsAndLikes() throws Exception {
        final LiveRoomActivity room = open("2001", "live");
        loaded(shownList(room), 1);
        final ListView chat = loaded(tab(room, R.id.live_room_hot_sort), 1);
        // the chat polls 20 s after its first load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        final String mine = "终点见 " + System.nanoTime();
        postComment(room, mine);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                fire(room, ChatPollingService.class);
                return mine.equals(text(chat, 0, R.id.live_item_content));
            }
        });
        // The like label shows the label text before any like and "1" after the tap is confirmed.
        assertEquals("赞", text(chat, 0, R.id.live_item_like));
        chat.getAdapter().getView(0, null, chat).findViewById(R.id.live_item_like).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "1".equals(text(chat, 0, R.id.live_item_like)); }
        });

        // The three rows are joined so the check holds whichever of them carries each runner.
        ListView rank = loaded(tab(room, R.id.live_room_rank_sort), 3);
        String rows = text(rank, 0, R.id.live_item_content) + text(rank, 1, R.id.live_item_content) + text(rank, 2, R.id.live_item_content);
        assertTrue(rows, rows.contains("1. 陈一  2:10:05") && rows.contains("2. 刘二  2:11:30"));
    }

    @Test
    public void roomNotStartedYet() throws Exception {
        LiveRoomActivity room = open("2002", "live");
        // One status poll marks the room as a preview; the rank tab is hidden and a comment tap
        // only shows a toast.
        fire(room, LiveStatusPollingService.class);
        assertEquals("预告", label(room, R.id.live_room_status));
        assertEquals(View.GONE, room.findViewById(R.id.live_room_rank_sort).getVisibility());
        room.findViewById(R.id.commentView).performClick();
        assertEquals("直播未开始，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenAndTestScreen() {
        PDVideo v = new PDVideo();
        v.setId("x");
        v.setUrl("http://newsapi.example/media/live2001.m3u8");
        // The video travels as the "data" extra; the manager must then report mode 2 and place the
        // player in the full-screen parent.
        Intent i = new Intent(App.getInstance(), PDVideoFullScreenActivity.class).putExtra("data", v);
        PDVideoFullScreenActivity f = Robolectric.buildActivity(PDVideoFullScreenActivity.class, i).setup().get();
        assertEquals(2, PDVideoManager.getInstance().getMode());
        assertEquals(f.findViewById(com.nordavio.video.R.id.rl_parent), PDVideoManager.getInstance().getCurrentVideoView().getParent());
        // The play-all control closes the full-screen screen.
        f.findViewById(com.nordavio.video.R.id.live_video_play_all).performClick();
        assertTrue(f.isFinishing());

        TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView lv = (ListView) t.findViewById(com.nordavio.video.R.id.listView);
        // populateItems lays out the list's children so getChildAt returns real rows; the test
        // screen has four.
        shadowOf(lv).populateItems();
        assertEquals(4, lv.getChildCount());
        // Tapping the second row plays the manager's test stream inside the test screen's parent.
        lv.getChildAt(1).performClick();
        assertEquals(t.findViewById(com.nordavio.video.R.id.rl_parent), PDVideoManager.getInstance().getCurrentVideoView().getParent());
        assertEquals(PDVideoManager.TEST_URL_M3U8, PDVideoManager.getInstance().getPdVideo().getUrl());
    }
}
