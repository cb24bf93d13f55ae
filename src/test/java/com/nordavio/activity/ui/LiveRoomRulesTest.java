/*
 * Tests the live room's background rules with Robolectric: which polling alarm is set as the tabs
 * change, how a pull-to-refresh behaves without a network, how a finished interview stops polling,
 * how repeated chat polls merge new entries, and whether participant counts stay with their
 * article. The helpers come from LiveRoomTest through the static import: open, fire, alarmSet,
 * loaded, tab, shownList, text, postComment, label and participants. Delayed work is driven by
 * advancing the main looper's clock with idle, so each alarm check depends on how many seconds
 * were idled first.
 */
package com.nordavio.activity.ui;

import static com.nordavio.activity.ui.LiveRoomTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.service.ChatPollingService;
import com.nordavio.service.LivePollingService;
import com.nordavio.service.LiveStatusPollingService;
import com.nordavio.service.RankPollingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The rules the live room rests on: polling start and stop, new entries merged by sinceid, counts kept by article id. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomRulesTest {
    /**
     * The server is restarted before each test so that open() can load the room detail it waits
     * for.
     */
    @Before
    public void start() throws Exception { TestServer.start(); }

    /**
     * Moves the main looper's clock forward and runs every delayed task that falls due, which is
     * how the polling alarms get scheduled after their delays.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void eachTabPollsWhileShownAndBackStopsAll() throws Exception {
        // The status alarm is set as soon as the room opens, but the live list's own alarm appears
        // only after 16 idle seconds following its first load.
        LiveRoomActivity room = open("2001", "live");
        assertTrue(alarmSet(room, LiveStatusPollingService.class));
        loaded(shownList(room), 1);
        assertFalse(alarmSet(room, LivePollingService.class));
        idle(16);
        assertTrue(alarmSet(room, LivePollingService.class));

        // Switching to the chat tab must drop the live alarm; the chat alarm comes after 21 s and
        // is set again after firing, so it repeats.
        loaded(tab(room, R.id.live_room_hot_sort), 1);
        assertFalse(alarmSet(room, LivePollingService.class));
        idle(21);
        assertTrue(alarmSet(room, ChatPollingService.class));
        fire(room, ChatPollingService.class);
        assertTrue(alarmSet(room, ChatPollingService.class));

        // The rank tab in turn drops the chat alarm and sets its own after 16 s.
        loaded(tab(room, R.id.live_room_rank_sort), 1);
        assertFalse(alarmSet(room, ChatPollingService.class));
        idle(16);
        assertTrue(alarmSet(room, RankPollingService.class));

        // Back finishes the room and leaves neither the rank nor the status alarm behind.
        room.onBackPressed();
        assertTrue(room.isFinishing());
        assertFalse(alarmSet(room, RankPollingService.class));
        assertFalse(alarmSet(room, LiveStatusPollingService.class));
    }

    @Test
    public void aPullRestartsPollingAfterNoNetworkButNotForAListTheRoomDropped() throws Exception {
        LiveRoomActivity room = open("2001", "live");
        // The refreshable ListView sits two levels inside its PullToRefreshListView, hence the two
        // getParent calls.
        final PullToRefreshListView pull = (PullToRefreshListView) loaded(shownList(room), 1).getParent().getParent();
        idle(16);
        ConnectivityManager cm = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after simulating no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the pull must not leave a live polling alarm.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull.setRefreshing();
        assertFalse(alarmSet(room, LivePollingService.class));
        shadowOf(cm).setActiveNetworkInfo(online);
        idle(16);
        assertTrue(alarmSet(room, LivePollingService.class));
        // the answer comes, then the rank page, shown at once, takes the live list out of the pager before the restart
        pull.setRefreshing();
        // The pager is switched only after the refresh has ended, so the test covers a restart
        // that comes after the live list has left the pager.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !pull.isRefreshing(); }
        });
        ((ViewPager) room.findViewById(R.id.live_room_pager)).setCurrentItem(2, false);
        idle(16);
        assertFalse(alarmSet(room, LivePollingService.class));
    }

    @Test
    public void endedLiveStopsItsPolling() throws Exception {
        // Article 2005 is opened as an interview, and its list needs two rows; one fired poll must
        // end its polling.
        LiveRoomActivity room = open("2005", "interview");
        loaded(shownList(room), 2);
        idle(16);
        assertTrue(alarmSet(room, LivePollingService.class));
        fire(room, LivePollingService.class);
        assertFalse(alarmSet(room, LivePollingService.class));
    }

    @Test
    public void newEntriesGoOnTopOnceAsThePollRepeatsThem() throws Exception {
        final LiveRoomActivity room = open("2001", "live");
        loaded(shownList(room), 1);
        final ListView chat = loaded(tab(room, R.id.live_room_hot_sort), 1);
        idle(21);
        // The row count and top row are read before posting, for the ordering checks at the end.
        final int before = chat.getAdapter().getCount();
        final String top = text(chat, 0, R.id.live_item_content);
        // The nanoTime suffix makes the text unique, so indexOf finds only this test's row.
        final String first = "第一条 " + System.nanoTime();
        postComment(room, first);
        // Fires the chat poll repeatedly until the new comment shows as the first row.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                fire(room, ChatPollingService.class);
                return first.equals(text(chat, 0, R.id.live_item_content));
            }
        });
        final String second = "第二条 " + System.nanoTime();
        postComment(room, second);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                fire(room, ChatPollingService.class);
                return second.equals(text(chat, 0, R.id.live_item_content));
            }
        });
        // the poll keeps the sinceid it started with, so it brings both again (with any entry the room got meanwhile)
        fire(room, ChatPollingService.class);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < chat.getAdapter().getCount(); i++) rows.add(text(chat, i, R.id.live_item_content));
        // At least the two new rows were added, even though the last poll returned them again.
        assertTrue(rows.size() >= before + 2);
        // indexOf equal to lastIndexOf means each posted entry appears exactly once.
        assertEquals(rows.indexOf(first), rows.lastIndexOf(first));
        assertEquals(rows.indexOf(second), rows.lastIndexOf(second));
        // Newest on top: the second comment, then the first, then the earlier top row.
        assertTrue(rows.indexOf(second) < rows.indexOf(first));
        assertTrue(rows.indexOf(first) < rows.indexOf(top));
    }

    @Test
    public void countsAreKeptByArticleId() throws Exception {
        // Article 2002 is the preview room; its count is read after one status poll.
        LiveRoomActivity preview = open("2002", "live");
        fire(preview, LiveStatusPollingService.class);
        int previewCount = participants(preview);
        preview.onBackPressed();

        LiveRoomActivity live = open("2001", "live");
        fire(live, LiveStatusPollingService.class);
        assertEquals("直播中", label(live, R.id.live_room_status));
        // The count for article 2001 is larger, so the two rooms cannot share one count.
        assertTrue(participants(live) > previewCount);
        live.onBackPressed();

        // Reopening 2002 must show its own status and its earlier count, not the ones left by
        // 2001.
        LiveRoomActivity again = open("2002", "live");
        assertEquals("预告", label(again, R.id.live_room_status));
        assertEquals(previewCount, participants(again));
    }
}
