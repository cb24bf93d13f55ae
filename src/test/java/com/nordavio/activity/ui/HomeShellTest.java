/*
 * Drives the tab shell HomeTabActivity and its "home" child HomeActivity against TestServer:
 * double Back to quit, Back in full-screen video, the saved cover page, night mode switched from
 * My, the channel manager, and the bottom bar's watch and take-part screens. Each test starts the
 * server, marks every channel as due, builds the shell and waits until home's pager holds more
 * than one page. Afterwards TestServer.settle runs and the channel and interval singletons are
 * emptied, so the next test loads everything afresh. The helpers walk view trees for texts or a
 * view class, read background colours, and look up scheduled alarms and the night overlay in the
 * window manager.
 */
package com.nordavio.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.RealTabHost;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.adapter.HomePagerAdapter;
import com.nordavio.activity.controller.CoverWebController;
import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.activity.fragment.NewsFragment;
import com.nordavio.activity.widget.SearchView;
import com.nordavio.base.App;
import com.nordavio.entry.TopChannel;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.manager.channel.ChannelDataUtils;
import com.nordavio.manager.controlstatistics.NewStatisticsDBManage;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.service.MessagePollingService;
import com.nordavio.service.StatisticsService;
import com.nordavio.video.PDLiveView;
import com.nordavio.video.PDVideoManager;
import com.nordavio.video.PDVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** H2 exit, H3 night mode, H4 manage channels, H5 the bottom bar's watch / take-part screens, H6 the cover page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class,
        RealTabHost.NoSdkSandbox.class}, qualifiers = "w360dp-h640dp")
public class HomeShellTest {

    // The shell built before each test, whose Back key handling and tab host the tests drive.
    private HomeTabActivity tab;
    // The "home" child activity of the shell's LocalActivityManager, holding the channel pager.
    private HomeActivity home;

    @Before
    public void startApp() throws Exception {
        TestServer.start();
        // a new process: no channel was refreshed yet
        SystemManager.getInstance().getNewsInterval().clear();
        // setup runs the shell through its lifecycle, which also starts its child activities.
        tab = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home = (HomeActivity) tab.getLocalActivityManager().getActivity("home");
        // No test runs until the pager holds more than one channel page.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getPager().getAdapter().getCount() > 1;
            }
        });
    }

    @After
    public void forgetChannels() throws Exception {
        TestServer.settle();
        // the next start loads the channels, lists and hot word afresh, as a new process does
        ChannelDataUtils.getInstance().setChannels(null);
        ChannelDataUtils.getInstance().setOtherChannels(null);
        SystemManager.getInstance().getNewsInterval().clear();
        SystemManager.getInstance().setSearchKeyWordInterval(0);
    }

    @Test
    public void backShowsHintThenSecondBackQuits() throws Exception {
        // The first Back shows the hint and does not finish the shell.
        String hint = tab.getString(R.string.app_exit_notify_text);
        back();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());
        // a second Back after more than 2 s only shows the hint again
        ShadowToast.reset();
        // 2100 ms lies outside the 2 s window, so this Back counts as a first one again.
        Thread.sleep(2100);
        back();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());
        // A Back that only shows the hint leaves both services' alarms scheduled.
        assertTrue(scheduled(MessagePollingService.class));
        assertTrue(scheduled(StatisticsService.class));

        // The number of quit statistics before quitting, to show the quit adds exactly one.
        int quits = quits();
        SecurityManager old = System.getSecurityManager();
        // This manager permits everything but turns System.exit into a SecurityException carrying
        // the status. The JVM running the tests survives, and the test can check the status was 0.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkPermission(Permission perm, Object context) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This Back comes right after the previous one, inside the 2 s window.
            back();
            fail("the second Back within 2 s ends the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager is restored in finally, so later tests run without the exit hook.
            System.setSecurityManager(old);
        }
        // The quit records one quit statistic, cancels both alarms, clears the running flag and
        // finishes the shell.
        assertEquals(quits + 1, quits());
        assertFalse(scheduled(MessagePollingService.class));
        assertFalse(scheduled(StatisticsService.class));
        assertFalse(SystemManager.getInstance().isAppRunning());
        assertTrue(tab.isFinishing());
    }

    @Test
    public void backInFullScreenVideoOnlyShrinksIt() throws Exception {
        // The shadow reports a connected Wi-Fi network before the video is started.
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final NewsFragment list = (NewsFragment) ((HomePagerAdapter) home.getPager().getAdapter()).getFragments().get(0);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 20;
            }
        });
        // play the video item 1007 of the first channel, then full screen
        ListView lv = list.getListView().getListView();
        NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) list.getAdapter();
        // List positions count header rows first, so the scan starts at the header count and reads
        // group p minus headers. With one header, group 0 sits at position 1.
        int p = lv.getHeaderViewsCount();
        while (!"1007".equals(adapter.getNewsGroups().get(p - lv.getHeaderViewsCount()).getGroup_data().get(0).getId())) p++;
        // Selecting p scrolls it into view. The child index is p minus the first visible position,
        // because the ListView holds only the rows on screen.
        lv.setSelection(p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(R.id.video_4_video_pic).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The video view is taken from PDVideoManager before the mode change, so the assertions
        // follow that one view.
        PDVideoView video = PDVideoManager.getInstance().getCurrentVideoView();
        ((PDLiveView) find(list.getView(), PDLiveView.class)).getPlayAll().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PDLiveView.MODE_FULL_SCREEN, video.getMode());
        assertTrue(video.isPlaying());

        ShadowToast.reset();
        // Back in full screen must leave full screen and show no hint.
        back();
        assertNotEquals(PDLiveView.MODE_FULL_SCREEN, video.getMode());
        assertNull(ShadowToast.getLatestToast());
        // that Back did not count: the next one shows the hint
        back();
        assertEquals(tab.getString(R.string.app_exit_notify_text), ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());
        // Stops playback so the video does not run on into later tests.
        PDVideoManager.getInstance().stop();
    }

    @Test
    public void coverSavedAtStartShowsAtTheNextStart() throws Exception {
        // Lets startup run, then waits until the cover preference holds a non-empty value, meaning
        // the cover was saved during this start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !PreferenceUtils.getStringPreference(CoverWebController.PREF_COVER, "", tab).isEmpty();
            }
        });
        // A new cover page must show the saved image and start nothing until skip is pressed. Skip
        // then leads to the tab shell.
        CoverPageActivity cover = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        assertNotNull(((ImageView) cover.findViewById(R.id.cover_image)).getDrawable());
        assertNull(shadowOf(cover).getNextStartedActivity());
        cover.findViewById(R.id.cover_skip).performClick();
        assertEquals(HomeTabActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());

        cover = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        // Tapping the image instead opens SubjectActivity for article 3001. Back from that screen
        // goes to the tab shell rather than just closing.
        cover.findViewById(R.id.cover_image).performClick();
        Intent opened = shadowOf(cover).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3001", opened.getStringExtra("articleid"));
        SubjectActivity topic = Robolectric.buildActivity(SubjectActivity.class, opened).setup().get();
        topic.onBackPressed();
        assertEquals(HomeTabActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightModeFromMyRestylesTabBarAndScreens() throws Exception {
        assertFalse(StyleManager.getInstance().isNightMode());
        // Switches to the My tab so its activity exists and its night button can be clicked.
        tab.getTabHost().setCurrentTab(2);
        MyActivity my = (MyActivity) tab.getLocalActivityManager().getActivity("my");
        my.findViewById(R.id.night_mode_button).performClick();
        // The wait lasts until the tab line takes the night colour, showing that the switch
        // reached the shell.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return color(tab.findViewById(R.id.tab_line)) == color(R.color.tab_line_night);
            }
        });
        assertTrue(StyleManager.getInstance().isNightMode());
        TextView homeTab = (TextView) tab.getTabHost().getTabWidget().getChildAt(0).findViewById(R.id.tab_text);
        assertEquals(tab.getResources().getColorStateList(R.color.tab_text_color_night).getDefaultColor(),
                homeTab.getTextColors().getDefaultColor());
        // My, the screen on show, gets its overlay at once. Home has none while it is not the
        // current tab.
        assertTrue(overlaid(my));
        assertFalse(overlaid(home));

        // back on Home: its overlay, title bar, channel bar and list turn night too
        tab.getTabHost().setCurrentTab(0);
        // Showing home again restyles it, and its title bar colour is what the wait watches.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return color(home.findViewById(R.id.homoetitle_layout)) == color(R.color.style_title_bg_night);
            }
        });
        assertTrue(overlaid(home));
        assertEquals(color(R.color.style_bg_night), color(home.findViewById(R.id.navigation)));
        final NewsFragment list = (NewsFragment) ((HomePagerAdapter) home.getPager().getAdapter()).getFragments().get(0);
        // the search bar is a header of the first channel's list, drawn once its news are in
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(list.getView(), SearchView.class) != null;
            }
        });
        // The list's footer and the search header's layout must carry their night colours too.
        assertEquals(color(R.color.style_item_bg_night), color(list.getFooter_layout()));
        assertEquals(color(R.color.news_list_color_night), color(find(list.getView(), SearchView.class).findViewById(R.id.layout1)));

        // and off again from My
        tab.getTabHost().setCurrentTab(2);
        // The same button turns night mode off, and the tab line goes back to white.
        my.findViewById(R.id.night_mode_button).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return color(tab.findViewById(R.id.tab_line)) == color(R.color.white);
            }
        });
        assertFalse(StyleManager.getInstance().isNightMode());
        assertEquals(tab.getResources().getColorStateList(R.color.tab_text_color).getDefaultColor(),
                homeTab.getTextColors().getDefaultColor());
        assertFalse(overlaid(my));
        tab.getTabHost().setCurrentTab(0);
        // The idle lets home restyle after the switch before its overlay and title colour are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlaid(home));
        assertEquals(color(R.color.style_title_bg_day), color(home.findViewById(R.id.homoetitle_layout)));
    }

    @Test
    public void manageChannelsDeleteReorderAddShowsNewChannelsOnReturn() throws Exception {
        // The sort button starts ChannelSelectedActivity, and the shell's shadow is where that
        // intent is recorded.
        home.findViewById(R.id.btn_sort).performClick();
        Intent intent = ((ShadowActivity) Shadow.extract(tab)).getNextStartedActivity();
        assertEquals(ChannelSelectedActivity.class.getName(), intent.getComponent().getClassName());
        ChannelSelectedActivity select = Robolectric.buildActivity(ChannelSelectedActivity.class, intent).setup().get();
        GridView top = (GridView) select.findViewById(R.id.top_gridview);
        GridView other = (GridView) select.findViewById(R.id.other_gridview);
        // names returns a new list, so editing this expected copy leaves the channels in
        // ChannelDataUtils untouched.
        List<String> expected = names(ChannelDataUtils.getInstance().getChannels());
        // The first other channel, read before the deletion puts the deleted channel in front of
        // it.
        String added = ((TopChannel) other.getAdapter().getItem(0)).getAlias_name();
        // At least five channels are needed for a delete at index 1 followed by a drop onto index
        // 3.
        assertTrue(expected.size() > 4);

        // delete the second channel: it goes to the front of the other channels
        String deleted = expected.remove(1);
        // Deleting the second channel moves it to the front of the other channels.
        top.getChildAt(1).findViewById(R.id.channel_item_delete).performClick();
        assertEquals(deleted, ((TopChannel) other.getAdapter().getItem(0)).getAlias_name());
        // drag the (now) second channel onto the fourth place
        top.getOnItemLongClickListener().onItemLongClick(top, top.getChildAt(1), 1, 1);
        View target = top.getChildAt(3);
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        expected.add(3, expected.remove(1));
        // add the first other channel (shown before the deleted one moved in front of it)
        other.performItemClick(other.getChildAt(1), 1, 1);
        expected.add(added);
        // The back button must finish the manager, leaving its result code and intent on its
        // shadow.
        select.findViewById(R.id.channel_back).performClick();
        assertTrue(select.isFinishing());

        // Calls ActivityGroup's hidden dispatchActivityResult by reflection, delivering the
        // manager's result to the "home" child as the group would. The parameter list must match
        // that method's signature exactly, or the call fails.
        ReflectionHelpers.callInstanceMethod(ActivityGroup.class, tab, "dispatchActivityResult",
                ClassParameter.from(String.class, "home"), ClassParameter.from(int.class, 2002),
                ClassParameter.from(int.class, shadowOf(select).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(select).getResultIntent()),
                ClassParameter.from(Class.forName("android.app.ComponentCaller"), null),
                ClassParameter.from(String.class, "channels"));
        // The idle lets home rebuild its pager and navigation bar from the new channels.
        shadowOf(Looper.getMainLooper()).idle();
        HomePagerAdapter pages = (HomePagerAdapter) home.getPager().getAdapter();
        // The stored channels, the pager fragments' "name" arguments and the navigation bar's
        // texts must all match the expected order, and the pager must be back on its first page.
        assertEquals(expected, names(ChannelDataUtils.getInstance().getChannels()));
        assertEquals(expected.size(), pages.getCount());
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < pages.getCount(); i++) shown.add(pages.getFragments().get(i).getArguments().getString("name"));
        assertEquals(expected, shown);
        shown.clear();
        collect(home.findViewById(R.id.navigation), shown);
        assertEquals(expected, shown);
        assertEquals(0, home.getPager().getCurrentItem());
    }

    @Test
    public void bottomBarOpensWatchAndTakePartWithTheirNews() throws Exception {
        // The bottom bar's first button opens the watch screen. Cycling it through pause and
        // resume must leave its isPause flag false.
        home.findViewById(R.id.tab1).performClick();
        Intent watch = ((ShadowActivity) Shadow.extract(tab)).getNextStartedActivity();
        assertEquals(WatchGameActivity.class.getName(), watch.getComponent().getClassName());
        WatchGameActivity w = Robolectric.buildActivity(WatchGameActivity.class, watch).setup().pause().resume().get();
        assertFalse(WatchGameActivity.isPause);
        assertNews((NewsFragment) w.getSupportFragmentManager().findFragmentById(R.id.watch_game),
                "观赛指南：主场入场须知", "场馆交通提示");

        // From the watch screen, the second button opens the take-part screen, which gets the same
        // pause and resume check.
        w.findViewById(R.id.tab2).performClick();
        Intent take = shadowOf(w).getNextStartedActivity();
        assertEquals(TakePartInActivity.class.getName(), take.getComponent().getClassName());
        TakePartInActivity t = Robolectric.buildActivity(TakePartInActivity.class, take).setup().pause().resume().get();
        assertFalse(TakePartInActivity.isPause);
        assertNews((NewsFragment) t.getSupportFragmentManager().findFragmentById(R.id.take_part_in),
                "参赛报名：城市马拉松", "赛事保险说明");
    }

    // Waits for more than one row, then looks for the first and last expected titles among the
    // text views under the fragment's view, so both must be drawn.
    private static void assertNews(final NewsFragment list, String first, String last) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        List<String> texts = new ArrayList<String>();
        collect(list.getView(), texts);
        assertTrue(texts.toString(), texts.contains(first));
        assertTrue(texts.toString(), texts.contains(last));
    }

    private static void collect(View v, List<String> texts) {
        // Gathers every TextView in tree order, hidden ones and empty texts included. The
        // navigation check therefore needs exactly one TextView per channel.
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }

    // Depth-first, with the view itself checked first. It returns the first match in child order,
    // or null if there is none.
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void back() {
        // A single ACTION_DOWN of Back, sent to the shell so the shell decides what it does.
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static int quits() {
        // Counts the quit records that the statistics database holds.
        return NewStatisticsDBManage.getInstance().getQuit().size();
    }

    // Scans the scheduled alarms' saved intents for one whose component is the given service.
    // Intents without a component are skipped.
    private static boolean scheduled(Class<?> service) {
        AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    /** Whether the screen's night overlay (BaseActivity's view of the night_mode colour) is in the window manager. */
    private static boolean overlaid(BaseActivity screen) {
        // Reads BaseActivity's private nightOverlay field by reflection.
        View overlay = ReflectionHelpers.getField(screen, "nightOverlay");
        // WindowManagerGlobal's mViews lists the views added to the window manager. The result is
        // true only for an overlay that exists, is attached there, and has the night_mode colour.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(HomeShellTest.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        return overlay != null && views.contains(overlay) && color(overlay) == color(R.color.night_mode);
    }

    private static int color(View v) {
        // Views with no background, or a background other than a ColorDrawable, give 0.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    private static int color(int res) {
        // Resolves a colour resource through the application's resources, for comparison with
        // color(View).
        return App.getInstance().getResources().getColor(res);
    }

    private static List<String> names(List<TopChannel> channels) {
        List<String> names = new ArrayList<String>();
        for (TopChannel c : channels) names.add(c.getAlias_name());
        return names;
    }
}
