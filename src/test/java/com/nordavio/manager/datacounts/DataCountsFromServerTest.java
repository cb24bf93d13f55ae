package com.nordavio.manager.datacounts;

import com.nordavio.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.nordavio.entry.DataCount;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job D1: the counts of the visible items come from the server replacement (through the proxy
 * setting), are stored in the DB and read back by plain article id; a local +1 adds to them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCountsFromServerTest {
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void countsOfVisibleItemsComeFromTheServerAndAreKept() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] data = new Object[1];
        DataCountsUtils.getInstance().startFromWeb(Arrays.asList("1001_news", "2003_live"), new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object result, Result response) {
                data[0] = result;
                done.countDown();
            }

            @Override
            public void onNetworkUnavailable(int tag) {
            }

            @Override
            public void onFailure(int tag, Throwable error, Result response) {
            }
        });
        assertTrue("no counts from the server", done.await(20, TimeUnit.SECONDS));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((List<?>) data[0]).size() >= 5);
        assertEquals(3, DataCountsUtils.getInstance().getCommentCount("1001"));
        assertEquals(23, DataCountsUtils.getInstance().getLikeCount("1001"));
        assertEquals("78:72", DataCountsUtils.getInstance().getLiveScore("2003"));
        assertEquals("直播中", DataCountsUtils.getInstance().getLiveStringStatus("2003"));
        List<DataCount> stored = DataCountsDBManager.getInstance().getDataCountByType("1001", DataCount.TYPE_LIKE);
        assertEquals(1, stored.size());
        assertEquals(23, stored.get(0).getIntNum());

        DataCountsUtils.getInstance().addCount("1001", "", DataCount.TYPE_LIKE, 1);
        assertEquals(24, DataCountsUtils.getInstance().getLikeCount("1001"));
        assertEquals(24, DataCountsDBManager.getInstance().getDataCountByType("1001", DataCount.TYPE_LIKE).get(0).getIntNum());
    }
}
