package com.nordavio.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordavio.RealTabHost;
import com.nordavio.TestServer;
import com.nordavio.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** H1: the app starts at its launcher, the cover page, which goes on to HomeTabActivity with its three tabs and the first channel's news from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class,
        RealTabHost.NoSdkSandbox.class}, qualifiers = "w360dp-h640dp")
public class AppStartTest {

    @Test
    public void startShowsTabsAndFirstChannelNews() throws Exception {
        // The native graphics look up their java.nio classes on first use: let that be this thread, not a loader's.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        TestServer.start();
        // the launcher is the cover page; with no cover saved yet it goes straight on to the tab screen
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.nordavio.activity");
        assertEquals(CoverPageActivity.class.getName(), launch.getComponent().getClassName());
        CoverPageActivity cover = Robolectric.buildActivity(CoverPageActivity.class, launch).setup().get();
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
        TabHost tabHost = activity.getTabHost();
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        assertEquals("home", tabHost.getCurrentTabTag());

        // first channel of data.json: "36" (要闻); its first list item "全市公交线路优化调整方案公布"
        String first = "全市公交线路优化调整方案公布";
        List<String> texts = new ArrayList<String>();
        for (int i = 0, after = 0; i < 300 && after < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            if (texts.contains(first)) after++; // then a little longer for the pictures
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Start screen saved to " + new File("target/screen.png").getAbsolutePath() + "; texts shown:");
        for (String t : texts) System.out.println("  " + t);

        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.home_tab_home)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.home_tab_gov)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.home_tab_my)));
        assertTrue(texts.toString(), texts.contains("要闻"));
        assertTrue(texts.toString(), texts.contains(first));
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
