package com.nordavio.manager.datacounts;

import static org.junit.Assert.assertEquals;

import com.nordavio.TestServer;
import com.nordavio.base.App;
import com.nordavio.entry.DataCount;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.manager.comment.CommentDataUtils;
import com.nordavio.manager.comment.OnSubmitCommentListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Counts are kept per plain article id: a new answer replaces the stored one, other articles keep theirs. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class DataCountsRulesTest {
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /** Fetches the counts as the lists do; returns the server's answer. */
    private List<DataCount> fetch(String... idsWithType) throws Exception {
        final Object[] answer = new Object[1];
        DataCountsUtils.getInstance().startFromWeb(Arrays.asList(idsWithType), new NetCallBack() {
            public void onSuccess(int tag, Object result, Result response) { answer[0] = result; }
            public void onNetworkUnavailable(int tag) { }
            public void onFailure(int tag, Throwable error, Result response) { }
        });
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return answer[0] != null; } });
        return (List<DataCount>) answer[0];
    }

    private void comment(String articleId) throws Exception {
        final boolean[] done = new boolean[1];
        CommentDataUtils.getInstance(App.getInstance()).submitComment(articleId, "", "", "计数测试", "", "", "36",
                null, "news", "", new OnSubmitCommentListener() {
                    public void onSubmitCommentSuccess(Result r, String a, String c, String rc, String ct, String ru,
                            String rn, String cat, String t, String f) { done[0] = true; }
                    public void onSubmitCommentFail(Result r, String a, String c, String rc, String ct, String ru,
                            String rn, String cat, String t, String f) { }
                });
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return done[0]; } });
    }

    @Test
    public void aNewAnswerReplacesTheStoredCountsOfThatArticleOnly() throws Exception {
        fetch("1004_news", "1005_news");
        int before1004 = DataCountsUtils.getInstance().getCommentCount("1004");
        int before1005 = DataCountsUtils.getInstance().getCommentCount("1005");
        comment("1004");
        fetch("1004_news", "1005_news");
        assertEquals(before1004 + 1, DataCountsUtils.getInstance().getCommentCount("1004"));
        assertEquals(before1005, DataCountsUtils.getInstance().getCommentCount("1005"));
        assertEquals(1, DataCountsDBManager.getInstance().getDataCountByType("1004", DataCount.TYPE_COMMENT).size());
        assertEquals(before1004 + 1, DataCountsDBManager.getInstance().getDataCountByType("1004", DataCount.TYPE_COMMENT).get(0).getIntNum());
    }

    @Test
    public void aLocalAddStartsFromTheListCountUntilTheServerAnswers() throws Exception {
        // liked before any count was fetched: the list showed 12
        DataCountsUtils.getInstance().addCount("1007", "12", DataCount.TYPE_LIKE, 1);
        assertEquals(13, DataCountsDBManager.getInstance().getDataCountByType("1007", DataCount.TYPE_LIKE).get(0).getIntNum());
        assertEquals(0, DataCountsDBManager.getInstance().getDataCountByType("1008", DataCount.TYPE_LIKE).size());
        int server = -1;
        for (DataCount c : fetch("1007_news")) if (DataCount.TYPE_LIKE.equals(c.getType())) server = c.getIntNum();
        assertEquals(server, DataCountsDBManager.getInstance().getDataCountByType("1007", DataCount.TYPE_LIKE).get(0).getIntNum());
        assertEquals(1, DataCountsDBManager.getInstance().getDataCountByType("1007", DataCount.TYPE_LIKE).size());
        assertEquals(server, DataCountsUtils.getInstance().getLikeCount("1007"));
        // once cached, an add of 2 shows 2 more, as the database keeps
        DataCountsUtils.getInstance().addCount("1007", "", DataCount.TYPE_LIKE, 2);
        assertEquals(server + 2, DataCountsUtils.getInstance().getLikeCount("1007"));
    }
}
