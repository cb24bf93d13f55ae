package com.nordavio.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.SApiServer;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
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

import java.util.concurrent.Callable;

/** S1–S4: topic page with its groups and hot comments, comment and reply, all comments, share and copy link. */
@RunWith(RobolectricTestRunner.class)
public class TopicCommentShareTest {
    @Before
    public void start() throws Exception { TestServer.start(); }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void topicCommentsAndShare() throws Exception {
        Intent intent = new Intent(App.getInstance(), SubjectActivity.class);
        Bundle b = new Bundle();
        b.putString("categoryid", "32");
        b.putString("articleid", "3001");
        b.putString("articletype", "topic");
        b.putString("intent_name", "home");
        intent.putExtras(b);
        final SubjectActivity topic = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) topic.findViewById(R.id.list)).getListView();
        SApiServer.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return list.getFooterViewsCount() > 0 && list.getAdapter().getCount() > 2; }
        }, 20000);
        final CommentView hot = topic.getFootView();
        assertTrue(hot.getChildCount() > 0);
        System.out.println("TOPIC rows " + list.getAdapter().getCount() + " hot " + hot.getChildCount());

        // S2: reply to the first hot comment through its pop window and the edit screen
        hot.getChildAt(0).findViewById(R.id.comment_action).performClick();
        final String parentId = hot.getParentCommentId();
        assertNotNull(parentId);
        topic.startActivityToEditComment("3001", parentId, hot.getRecommentId(), hot.getRepUserid(), hot.getMainCommentName(), "32", "topic", "", "");
        Intent editIntent = shadowOf(topic).getNextStartedActivityForResult().intent;
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.edit)).setText("同意楼上");
        edit.findViewById(R.id.save).performClick();
        assertEquals(1001, shadowOf(edit).getResultCode());
        shadowOf(topic).receiveResult(editIntent, 1001, shadowOf(edit).getResultIntent());
        SApiServer.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return hasText(hot, "我：同意楼上"); }
        }, 20000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // S3: all comments, with the new reply from the server
        topic.findViewById(R.id.comment_icon).performClick();
        Intent allIntent = shadowOf(topic).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), allIntent.getComponent().getClassName());
        final CommentsActivity all = Robolectric.buildActivity(CommentsActivity.class, allIntent).setup().get();
        SApiServer.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return hasText(all.findViewById(R.id.comments_container), "同意楼上"); }
        }, 20000);
        // a new comment from the write bar appears after submitting
        all.findViewById(R.id.comments_write).performClick();
        Intent edit2Intent = shadowOf(all).getNextStartedActivityForResult().intent;
        CommentEditActivity edit2 = Robolectric.buildActivity(CommentEditActivity.class, edit2Intent).setup().get();
        ((EditText) edit2.findViewById(R.id.edit)).setText("第一条新评论");
        edit2.findViewById(R.id.save).performClick();
        shadowOf(all).receiveResult(edit2Intent, 1001, shadowOf(edit2).getResultIntent());
        SApiServer.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return hasText(all.findViewById(R.id.comments_container), "第一条新评论"); }
        }, 20000);

        // S4: share sheet from the bottom bar, then copy the link
        topic.findViewById(R.id.text_comment_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        GridView grid = (GridView) sheet.findViewById(R.id.shareGridView);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        SApiServer.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return "分享成功".equals(ShadowToast.getTextOfLatestToast()); }
        }, 5000);
        topic.findViewById(R.id.text_comment_share).performClick();
        sheet = ShadowDialog.getLatestDialog();
        ((GridView) sheet.findViewById(R.id.shareGridView)).performItemClick(null, 5, 5);
        SApiServer.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return "链接已复制".equals(ShadowToast.getTextOfLatestToast()); }
        }, 5000);
        ClipboardManager cb = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://newsapi.example/page/3001", cb.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
