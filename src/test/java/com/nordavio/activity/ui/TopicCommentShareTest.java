/*
 * Drives the topic screen end to end under Robolectric against TestServer. The setup opens topic
 * 3001 through DetailsDispatcher.doJump from a bare host activity, builds SubjectActivity from the
 * intent that jump started, and waits until the list shows both its footer and a known news row.
 * The tests read what the list draws through rows(), which renders every adapter position and
 * gathers its text with collect(). They act on the screen by clicks and pass results between
 * activities with receiveResult. Asynchronous work is awaited with TestServer.waitFor polls rather
 * than fixed delays.
 */
package com.nordavio.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.listener.DetailsDispatcher;
import com.nordavio.activity.widget.Comment.CommentView;
import com.nordavio.base.App;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** S1–S4 on topic 3001 (four news groups, three seeded comments), opened as a list item opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicCommentShareTest {
    /**
     * Both fields are rebuilt by openTopic before every test; list is the ListView inside the
     * PullToRefreshListView, and its adapter also carries the footer views.
     */
    private SubjectActivity topic;
    private ListView list;

    @Before
    public void openTopic() throws Exception {
        TestServer.start();
        // The host activity exists only so doJump has a context to start from; its shadow records
        // the intent the jump starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsDispatcher.doJump(home, "36", "5|3001", "topic", "专题：城市马拉松", null);
        // Building SubjectActivity from getNextStartedActivity opens the topic with exactly the
        // extras doJump put in the intent.
        topic = Robolectric.buildActivity(SubjectActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = ((PullToRefreshListView) topic.findViewById(R.id.list)).getListView();
        // Both conditions are needed because the hot-comment footer and the news rows arrive from
        // separate loads, so asserting before both are in would fail on timing.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return list.getFooterViewsCount() > 0 && rows().contains("交通管制提示"); }
        });
    }

    /**
     * Walks the view tree depth first, adding each TextView's trimmed text before visiting any
     * children, so the result follows layout order; a ViewGroup adds only its children's texts.
     */
    static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    /** The texts of every row the topic list's adapter draws, its footer (hot comments) included. */
    private List<String> rows() {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // getView with a null convertView inflates a new row for every position, so rows off
        // screen are read too; the adapter count includes the footer, which is how the hot
        // comments reach the result.
        for (int i = 0; i < adapter.getCount(); i++) collect(adapter.getView(i, null, list), out);
        return out;
    }

    @Test
    public void topicPageShowsItsGroupsAndHotComments() throws Exception {
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("赛事新闻"));
        assertTrue(rows.toString(), rows.contains("马拉松路线公布"));
        assertTrue(rows.toString(), rows.contains("马拉松宣传片"));
        // hot comments, most liked first (21, 8, 1 likes)
        CommentView hot = topic.getFootView();
        // Each footer child is one comment row; reading comment_content by position pins the
        // order, which a contains check would not.
        assertEquals("期待明年再办", ((TextView) hot.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
        assertEquals("马拉松报名很火爆", ((TextView) hot.getChildAt(1).findViewById(R.id.comment_content)).getText().toString());
        assertEquals("路线设计不错", ((TextView) hot.getChildAt(2).findViewById(R.id.comment_content)).getText().toString());
        // parseInt throws on a non-numeric label, so an empty or non-number good_num fails the
        // test instead of passing.
        assertTrue(Integer.parseInt(((TextView) topic.findViewById(R.id.good_num)).getText().toString()) >= 3);

        // opened again, the topic shows its cached copy and still fetches its hot comments
        final ListView again = ((PullToRefreshListView) Robolectric.buildActivity(SubjectActivity.class, topic.getIntent())
                .setup().get().findViewById(R.id.list)).getListView();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return again.getFooterViewsCount() > 0; }
        });
    }

    @Test
    public void commentPictureIsCroppedIntoTheAppsOwnFile() {
        Intent open = new Intent(App.getInstance(), CommentEditActivity.class).putExtra(CommentEditActivity.IS_FROM_LIVE, true);
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, open).setup().get();
        // Clears the starts recorded during setup so that the next getNextStartedActivityForResult
        // returns the camera or gallery intent started by the clicks below.
        shadowOf(edit).clearNextStartedActivities();
        // the camera left without a shot: nothing is cropped
        edit.findViewById(R.id.iv_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_by_camera).performClick();
        // Handing RESULT_CANCELED with no data back to the camera request must start nothing
        // further, which the null check proves.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        // a gallery picture is cropped into the app's file, not over the user's photo
        edit.findViewById(R.id.iv_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_by_gallery).performClick();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The gallery answer carries the picked image's content URI as its data; the crop intent
        // must read from that URI and write to edit.uri through EXTRA_OUTPUT.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        assertEquals(edit.uri, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void replyToAHotCommentAppearsUnderIt() throws Exception {
        // The footer's rows are rebuilt whenever hot comments arrive: always read its current first row.
        final CommentView hot = topic.getFootView();
        // comment_action opens a popup window attached to the application, so the popup is found
        // through the app's shadow rather than the activity's.
        hot.getChildAt(0).findViewById(R.id.comment_action).performClick();
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.feedback).performClick();
        Intent editIntent = shadowOf(topic).getNextStartedActivityForResult().intent;
        // The reply intent carries the first hot comment's id as repcommentid, which ties the
        // reply to that row.
        assertEquals("50012", editIntent.getStringExtra("repcommentid"));
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, editIntent).setup().get();
        assertEquals("回复观众", ((EditText) edit.findViewById(R.id.edit)).getHint().toString());
        // nanoTime makes the reply text unique, so the wait below cannot match a reply left on the
        // server by an earlier run.
        final String text = "同意楼上 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.edit)).setText(text);
        edit.findViewById(R.id.save).performClick();
        assertTrue(edit.isFinishing());
        // Forwards the edit screen's result code and intent to the topic as the system would; the
        // topic handles the reply only through this result.
        shadowOf(topic).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestServer.waitFor(new Callable<Boolean>() {
            // texts() re-reads the current first child on every poll, and the reply is expected
            // with the "我：" prefix.
            public Boolean call() { return texts(hot.getChildAt(0)).contains("我：" + text); }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsRefused() {
        topic.findViewById(R.id.comment_edit_layout).performClick();
        Intent editIntent = shadowOf(topic).getNextStartedActivityForResult().intent;
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.edit)).setText("   ");
        // Text of spaces only must be treated as empty: the save shows the toast, the screen stays
        // open and no result is set.
        edit.findViewById(R.id.save).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
    }

    @Test
    public void allCommentsOfTheTopic() throws Exception {
        topic.findViewById(R.id.comment_icon).performClick();
        // comment_icon uses a plain startActivity, not one for a result, hence
        // getNextStartedActivity.
        Intent allIntent = shadowOf(topic).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), allIntent.getComponent().getClassName());
        final CommentsActivity all = Robolectric.buildActivity(CommentsActivity.class, allIntent).setup().get();
        final View container = all.findViewById(R.id.comments_container);
        // Polls for the least-liked comment, then checks the other two once it is shown.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return texts(container).contains("路线设计不错"); }
        });
        List<String> shown = texts(container);
        assertTrue(shown.toString(), shown.contains("马拉松报名很火爆"));
        assertTrue(shown.toString(), shown.contains("期待明年再办"));
        // The title passed to doJump carried a prefix before 城市马拉松; the comments screen must show
        // the title without it.
        assertEquals("城市马拉松", ((TextView) all.findViewById(R.id.comments_news_title)).getText().toString());
    }

    @Test
    public void shareToAPlatformAndCopyTheLink() throws Exception {
        topic.findViewById(R.id.text_comment_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        GridView grid = (GridView) sheet.findViewById(R.id.shareGridView);
        // The sheet offers six targets; position 0 is a platform share and position 5 copies the
        // link.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // Choosing a target dismisses the sheet at once, while the success toast arrives later and
        // so is polled.
        assertFalse(sheet.isShowing());
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "分享成功".equals(ShadowToast.getTextOfLatestToast()); }
        });

        topic.findViewById(R.id.text_comment_share).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.shareGridView)).performItemClick(null, 5, 5);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "链接已复制".equals(ShadowToast.getTextOfLatestToast()); }
        });
        final ClipboardManager cb = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://newsapi.example/page/3001", cb.getPrimaryClip().getItemAt(0).getText().toString());

        // the share button of a news row (video 3014) copies that item's page, not its jump code
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View share = list.getAdapter().getView(i, null, list).findViewById(R.id.video_4_img_share);
            if (share != null) share.performClick();
        }
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.shareGridView)).performItemClick(null, 5, 5);
        // The clip still holds the 3001 link until the new copy lands, so polling on the suffix
        // tells the two apart.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return cb.getPrimaryClip().getItemAt(0).getText().toString().endsWith("3014"); }
        });
        assertEquals("http://newsapi.example/page/3014", cb.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
