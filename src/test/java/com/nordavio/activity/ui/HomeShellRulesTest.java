/*
 * Checks rules of the home shell: saved channels merged with the server's after a restart, a
 * channel grid built in code, and the red dot on the "my" tab driven by unread-message broadcasts.
 * Before and after each test the server is started and restart() empties the ChannelDataUtils
 * lists and the SystemManager refresh intervals, since those singletons live on between tests in
 * one process. channels() turns "id:name" strings into TopChannel lists, and names() turns them
 * back into alias names in order.
 */
package com.nordavio.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavio.RealTabHost;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.adapter.HomePagerAdapter;
import com.nordavio.activity.controller.TopChannelController;
import com.nordavio.activity.widget.TabGridView;
import com.nordavio.base.App;
import com.nordavio.entry.MessageData;
import com.nordavio.entry.TopChannel;
import com.nordavio.manager.SystemManager;
import com.nordavio.manager.channel.ChannelDataUtils;
import com.nordavio.manager.message.MessageDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Rules under H1/H4: the saved channels across a restart merged with the server's; the channel grid; the "my" tab's red dot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class,
        RealTabHost.NoSdkSandbox.class}, qualifiers = "w360dp-h640dp")
public class HomeShellRulesTest {

    @Before
    public void start() throws Exception {
        TestServer.start();
        restart();
    }

    @After
    public void forgetChannels() throws Exception {
        TestServer.settle();
        // The same reset as before each test, so whatever runs next starts with no channels in
        // memory.
        TestServer.start();
        restart();
    }

    /** A new process holds no channels yet, and has refreshed no list or hot word. */
    private static void restart() {
        ChannelDataUtils.getInstance().setChannels(null);
        ChannelDataUtils.getInstance().setOtherChannels(null);
        // Emptying the news intervals and zeroing the search interval make every list and the hot
        // word due for a refresh.
        SystemManager.getInstance().getNewsInterval().clear();
        SystemManager.getInstance().setSearchKeyWordInterval(0);
    }

    @Test
    public void savedChannelOrderSurvivesRestartAndMergesServerList() throws Exception {
        // the user's last session: own order, 旧闻 (gone from the server), without 听闻 and 读报 (new on the server)
        ChannelDataUtils.getInstance().setChannels(channels("36:要闻", "testtu:图片", "testwen:问政", "testshi:视频", "testjiu:旧闻"));
        // saveChannels writes both lists to storage. restart then empties them in memory, so
        // HomeActivity can only rebuild them from the saved copy and the server.
        ChannelDataUtils.getInstance().setOtherChannels(channels("41:本地", "27:观赛", "32:参赛"));
        TopChannelController.saveChannels(App.getInstance());
        restart();

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait lasts until a channel that only the server has appears in the list.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(ChannelDataUtils.getInstance().getChannels()).contains("听闻");
            }
        });
        // The merge keeps the saved order, drops the saved channel the server no longer has, and
        // appends the server's new channels at the end. Five saved minus one dropped plus two new
        // gives these six.
        List<String> expected = Arrays.asList("要闻", "图片", "问政", "视频", "听闻", "读报");
        assertEquals(expected, names(ChannelDataUtils.getInstance().getChannels()));
        assertEquals(Arrays.asList("本地", "观赛", "参赛"), names(ChannelDataUtils.getInstance().getOtherChannels()));
        // The pager holds one fragment per channel. Fragment 4 carries the name of the first
        // appended channel in its "name" argument.
        HomePagerAdapter pages = (HomePagerAdapter) home.getPager().getAdapter();
        assertEquals(expected.size(), pages.getCount());
        assertEquals("听闻", pages.getFragments().get(4).getArguments().getString("name"));

        // next start without the server: the merged list comes back as saved
        restart();
        // Requests now go through a proxy on a port from freePort, so only the saved lists can
        // supply the channels.
        TestServer.useProxy(TestServer.freePort());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(expected, names(ChannelDataUtils.getInstance().getChannels()));
        assertEquals(Arrays.asList("本地", "观赛", "参赛"), names(ChannelDataUtils.getInstance().getOtherChannels()));
    }

    @Test
    public void unreadMessagesSetTheMyTabDotOpeningMyCommentsClearsIt() throws Exception {
        final HomeTabActivity tab = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // The dot sits in the third tab's indicator, index 2.
        final View dot = tab.getTabHost().getTabWidget().getChildAt(2).findViewById(R.id.dot_red);
        assertEquals(View.GONE, dot.getVisibility());

        // Two unread comments are broadcast, and the dot must appear once the receiver has run.
        unread(2);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        tab.getTabHost().setCurrentTab(2);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Opening the comments from My and then switching tab must hide the dot.
        tab.getLocalActivityManager().getActivity("my").findViewById(R.id.comments).performClick();
        tab.getTabHost().setCurrentTab(0);
        assertEquals(View.GONE, dot.getVisibility());

        // a single unread message: the dot goes with the next tab switch
        unread(1);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        // Here no comments are opened. The tab switch alone must hide the dot.
        tab.getTabHost().setCurrentTab(1);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void channelGridBuiltInCodeTakesItsChannels() {
        // The grid is made in code, not inflated from a layout. setContentView attaches it, and
        // the idle lets pending work run before the lists are read back.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TabGridView grid = new TabGridView(screen);
        screen.setContentView(grid);
        grid.setTopDatas(channels("36:要闻", "testtu:图片"));
        grid.setClassifyDatas(channels("41:本地"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("要闻", "图片"), names(grid.getTopDatas()));
        assertEquals(Arrays.asList("本地"), names(grid.getClassifyDatas()));
    }

    /** What MessagePollingService broadcasts for the server's answer. */
    private static void unread(int count) {
        // Only comment_count is set on the data, and it is sent as the "messageData" extra of an
        // ACTION_MESSAGE broadcast.
        MessageData data = new MessageData();
        data.setComment_count(count);
        App.getInstance().sendBroadcast(new Intent(MessageDataUtils.ACTION_MESSAGE).putExtra("messageData", data));
    }

    // Each argument is split at its colon into category_id and alias_name. channels("36:要闻",
    // "testtu:图片") gives two TopChannel objects of type normal and systype cms.
    private static List<TopChannel> channels(String... idNames) {
        StringBuilder json = new StringBuilder("[");
        for (String s : idNames) {
            String[] p = s.split(":");
            // A comma goes in only once the builder holds more than the opening bracket.
            json.append(json.length() > 1 ? "," : "").append("{\"category_id\":\"").append(p[0])
                    .append("\",\"alias_name\":\"").append(p[1]).append("\",\"category_type\":\"normal\",\"systype\":\"cms\"}");
        }
        // The TypeToken gives Gson the generic list type, so the elements come back as TopChannel
        // objects.
        return new Gson().fromJson(json.append("]").toString(), new TypeToken<ArrayList<TopChannel>>() {
        }.getType());
    }

    // Alias names in list order, so the assertions compare the order as well as the content.
    private static List<String> names(List<TopChannel> channels) {
        List<String> names = new ArrayList<String>();
        for (TopChannel c : channels) names.add(c.getAlias_name());
        return names;
    }
}
