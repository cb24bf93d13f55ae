/*
 * Plays audio news under Robolectric against the test server, which is started before each test
 * along with a fresh home screen whose first pager page must show more than twenty rows. A row's
 * DonutProgress starts and pauses the shared DDAudioManager singleton, and openArticle moves to a
 * NewsDetailActivity whose SeekView bar follows and controls that same player. The
 * ShadowMediaPlayer provider fixes every item's length, so advancing the main looper's clock past
 * it makes the current item end. Tests share state through that singleton and the fields set in
 * setUp.
 */
package com.nordavio.activity.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.adapter.HomePagerAdapter;
import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.activity.fragment.NewsFragment;
import com.nordavio.activity.ui.HomeActivity;
import com.nordavio.activity.ui.NewsDetailActivity;
import com.nordavio.base.App;
import com.nordavio.manager.SystemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** A1: audio news played from a list row; the mini player bar shows it, opens its article and closes; a search row's player. */
@RunWith(RobolectricTestRunner.class)
public class AudioBarTest {
    /**
     * Kept so openArticle can pause the home screen and read the intent it started.
     */
    ActivityController<HomeActivity> home;
    NewsFragment list;
    DDAudioManager audio;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Clearing the interval record lets the list fetch at once instead of being held back by
        // an earlier refresh.
        SystemManager.getInstance().getNewsInterval().clear();
        // every audio lasts 60 s
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            // The two values are duration 60000 ms and preparation delay 10 ms, so a play only
            // starts once the looper is idled past 10 ms; every idle(100) after a start covers
            // that.
            public ShadowMediaPlayer.MediaInfo get(DataSource ds) { return new ShadowMediaPlayer.MediaInfo(60000, 10); }
        });
        audio = DDAudioManager.getInstance(App.getInstance());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment is looked up again on each poll because the pager's adapter and
                // pages may only appear after setup.
                list = (NewsFragment) ((HomePagerAdapter) home.get().getPager().getAdapter()).getFragments().get(0);
                return list.getAdapter() != null && list.getAdapter().getCount() > 20;
            }
        });
    }

    /** The item's row as shown in channel 36's list. */
    View row(String id) {
        NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) list.getAdapter();
        ListView lv = list.getListView().getListView();
        // Each group is matched by the id of its first item; if no group matches, the
        // AssertionError carries the id.
        for (int i = 0; i < adapter.getCount(); i++)
            if (id.equals(adapter.getNewsGroups().get(i).getGroup_data().get(0).getId())) {
                // Selecting scrolls the row on screen so it has a child view; the child index is
                // the adapter position plus headers minus the first visible position, e.g.
                // position 5 with one header and first visible 4 gives child 2.
                lv.setSelection(i + lv.getHeaderViewsCount());
                idle(100);
                return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
            }
        throw new AssertionError(id);
    }

    static void idle(long ms) {
        // Runs the main looper's tasks due within ms of fake time; idle(0) runs only those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Leaves the list for an article (the row of 1001) and returns its screen's player bar. */
    SeekView openArticle() {
        row("1001").performClick();
        Intent article = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        // The home screen is paused first, as a real switch of screens would do, before the
        // article is built from its recorded intent.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        idle(400);
        return (SeekView) detail.findViewById(R.id.seekView);
    }

    @Test
    public void rowPlaysPausesBarShowsOpensArticleAndCloses() throws Exception {
        DonutProgress play = (DonutProgress) row("1009").findViewById(R.id.view_progress);
        play.performClick();
        idle(100);
        assertTrue(audio.isPlaying());
        assertEquals("1009", audio.getCurrentMusicId());
        assertEquals(DonutProgress.State.STATE_START, play.getState());
        // The same control toggles: a second click pauses, a third resumes the same item.
        play.performClick();
        assertFalse(audio.isPlaying());
        assertEquals(DonutProgress.State.STATE_PAUSE, play.getState());
        play.performClick();
        idle(100);
        assertTrue(audio.isPlaying());
        assertEquals("1009", audio.getCurrentMusicId());

        final SeekView bar = openArticle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        final TextView title = (TextView) bar.findViewById(R.id.tv_summary);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "晚间新闻播报".equals(title.getText().toString()); }
        });
        bar.performClick();
        // The bar's context is the article screen, so its started intent is recorded there and
        // names the playing item 1009, not the opened article 1001.
        Intent open = shadowOf((android.app.Activity) bar.getContext()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1009", open.getStringExtra("articleid"));
        bar.findViewById(R.id.iv_close).performClick();
        idle(100);
        assertFalse(audio.isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void searchAudioStopsPollingOnceDetached() throws Exception {
        // Emptying the playlist leaves nothing playing while only the view's polling is counted.
        audio.cleanList();
        ViewGroup screen = (ViewGroup) home.get().getWindow().getDecorView();
        SearchAudio view = new SearchAudio(home.get());
        final int[] polls = {0};
        view.setOnStateChangeListener(new DonutProgress.OnStateChangeListener() {
            public void onStart() {}
            public void onLooping(int current, int max) { polls[0]++; }
            public void onComplete() {}
            public void onStop() {}
            public void onStateChange(DonutProgress.State state) {}
        });
        screen.addView(view);
        view.start();
        screen.removeView(view);
        Thread.sleep(100); // a poll already under way still lands
        idle(0);
        // The count restarts only after callbacks from before detaching are delivered, so a poll
        // counted later would have begun after removal.
        polls[0] = 0;
        Thread.sleep(300);
        idle(0);
        assertEquals(0, polls[0]);
    }

    @Test
    public void playlistGoesOnInOrderAndEndsAfterTheLast() throws Exception {
        ArrayList<Music> musics = new ArrayList<Music>();
        musics.add(new Music("1008", "早间新闻播报", "http://newsapi.example/media/a1008.mp3", "1|1008", "36", "audio"));
        musics.add(new Music("1009", "晚间新闻播报", "http://newsapi.example/media/a1009.mp3", "1|1009", "36", "audio"));
        musics.add(new Music("1034", "音频：历史上的今天", "http://newsapi.example/media/a1034.mp3", "1|1034", "36", "audio"));
        audio.reFreshMusicList(musics);
        audio.playByPosition(0);
        SeekView bar = openArticle();
        final TextView title = (TextView) bar.findViewById(R.id.tv_summary);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "早间新闻播报".equals(title.getText().toString()); }
        });
        // the first one ends: the second follows
        idle(61000);
        assertEquals("1009", audio.getCurrentMusicId());
        assertTrue(audio.isPlaying());
        assertEquals("晚间新闻播报", title.getText().toString());
        // skipping on reaches the last one, and nothing is after it
        assertTrue(audio.next());
        idle(100);
        assertEquals("音频：历史上的今天", title.getText().toString());
        // next() returns false at the last item, and once that item ends playback stops, the
        // current id stays 1034 and the bar hides.
        assertFalse(audio.next());
        idle(61000);
        assertFalse(audio.isPlaying());
        assertEquals("1034", audio.getCurrentMusicId());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
