package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsDetail;
import com.nordavio.entry.Result;
import com.nordavio.manager.NewsDetailManager;
import com.nordavio.manager.SettingManager;

/**
 * Base of the article detail screens (news and live rooms). It reads the String extras
 * "articleid", "articletype" and "categoryid" before MActivity builds the views, then loads the
 * detail: the cached copy first when isLoadingCacheNow(), then the server's answer (cached again
 * when good), and after it the article's detail comments. The answers arrive on the UI thread once
 * the screen has been laid out (so pagers built from them fill at once), in this order:
 * onHandleIntent, (views) onShow, doGetDetailResponse(cache), doGetDetailResponse(net),
 * getDetailCommentsFinish.
 */
public abstract class DetailActivity extends MActivity {
    public static final String OPERAT_CACHE = "cache";
    public static final String OPERAT_NET = "net";

    protected String articleId;
    protected String articleType;
    protected String categoryId;
    protected NewsDetail detail;
    protected GroupData groupData;
    protected boolean isOnlyWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        articleId = intent.getStringExtra("articleid");
        articleType = intent.getStringExtra("articletype");
        categoryId = intent.getStringExtra("categoryid");
        isOnlyWifi = SettingManager.getWifiDownloadImage(this);
        onHandleIntent(intent);
        super.onCreate(savedInstanceState);
        onShow(savedInstanceState);
        doCacheLoaderTask();
    }

    /**
     * Loads the detail (cache, then server, then detail comments) in the background.
     */
    protected void doCacheLoaderTask() {
        new AsyncTask<Void, String, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                NewsDetailManager manager = NewsDetailManager.getInstance();
                if (isLoadingCacheNow()) {
                    String cache = manager.getCache(DetailActivity.this, articleId);
                    if (cache != null) {
                        publishProgress(cache);
                    }
                }
                String json = manager.getDetailFromWeb(articleId);
                if (manager.errorCode(json, articleId) == 0) {
                    manager.saveCache(DetailActivity.this, articleId, json);
                }
                return new String[]{json, json == null ? null : manager.getDetailCommentsFromWeb(articleId)};
            }

            @Override
            protected void onProgressUpdate(final String... cache) {
                afterLayout(new Runnable() {
                    @Override
                    public void run() {
                        doGetDetailResponse(cache[0], OPERAT_CACHE, false);
                    }
                });
            }

            @Override
            protected void onPostExecute(final String[] result) {
                afterLayout(new Runnable() {
                    @Override
                    public void run() {
                        doGetDetailResponse(result[0], OPERAT_NET, true);
                        if (result[1] != null) {
                            getDetailCommentsFinish(result[1], OPERAT_NET);
                        }
                    }
                });
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs task now if the screen has been laid out, otherwise right after its first layout; not
     * once the screen is finishing.
     */
    private void afterLayout(final Runnable task) {
        final View decor = getWindow().getDecorView();
        if (decor.getWidth() > 0) {
            if (!isFinishing()) {
                task.run();
            }
            return;
        }
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!isFinishing()) {
                    task.run();
                }
            }
        });
    }

    /**
     * Leaves the screen with the back animation. A subclass's back() ends here.
     */
    protected void forward() {
        super.back();
    }

    /**
     * Reads the subclass's own extras, before the views are built.
     */
    public abstract void onHandleIntent(Intent intent);

    /**
     * Runs once MActivity has built the views, before the detail loads.
     */
    public abstract void onShow(Bundle savedInstanceState);

    /**
     * Whether the cached detail is shown before the server's answer.
     */
    public abstract boolean isLoadingCacheNow();

    /**
     * A detail answer ({"result":..,"data":NewsDetail}), cached (operat "cache", isNet false) or from
     * the server (operat "net", isNet true; json null when the server could not be reached).
     */
    public abstract void doGetDetailResponse(String json, String operat, boolean isNet);

    /**
     * The JSON answer of the article's detail comments, after the server's detail.
     */
    public abstract void getDetailCommentsFinish(String data, String operat);

    /**
     * The answer to a subscription change the screen has sent.
     */
    public abstract void doSubscribeResponse(String flag, Result result);
}
