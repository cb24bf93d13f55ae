package com.nordavio.activity.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.nordavio.SApiServer;
import com.nordavio.activity.R;
import com.nordavio.activity.ui.CommentsActivity;
import com.nordavio.activity.ui.NewsDetailActivity;
import com.nordavio.base.App;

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

/** A1: the mini player bar shows the playing audio, opens its article and closes. */
@RunWith(RobolectricTestRunner.class)
public class AudioBarTest {
    @Test
    public void barShowsPlayingAudioOpensArticleAndCloses() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource ds) { return new ShadowMediaPlayer.MediaInfo(300000, 10); }
        });
        ActivityController<CommentsActivity> c = Robolectric.buildActivity(CommentsActivity.class,
                new Intent(App.getInstance(), CommentsActivity.class).putExtra("news_id", "1008")).setup();
        final SeekView bar = (SeekView) c.get().findViewById(R.id.seekView);
        ArrayList<Music> list = new ArrayList<Music>();
        list.add(new Music("1008", "早间新闻播报", "http://newsapi.example/media/a1008.mp3", "1|1008", "36", "audio"));
        DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(list);
        DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("早间新闻播报", ((TextView) bar.findViewById(R.id.tv_summary)).getText().toString());
        bar.performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1008", open.getStringExtra("articleid"));
        bar.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DDAudioManager.getInstance(App.getInstance()).isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
