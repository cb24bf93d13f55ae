/*
 * A ViewSwitcher that shows a network image: child 0 is a loading frame, and child 1 is either a
 * GifView or a zoomable PhotoView, chosen by whether the url contains ".gif". The url constructor
 * or load() sets the url and builds both children. loadImage then runs an ImageLoadTask that reads
 * the image from its ImageCache file or downloads it there, and on the UI thread puts the bytes or
 * Bitmap into child 1 and switches to it. releaseResource cancels the task and drops the image
 * child, so a later load result rebuilds it. Taps on the PhotoView go to the
 * WebImageViewTouchListener.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.base.ImageCache;
import com.nordavio.imageloader.ImageManager;
import com.nordavio.manager.SettingManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.CompatUtils;
import com.nordavio.utils.FileUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;

import java.io.File;
import java.lang.ref.WeakReference;

import lib.people.widget.gifview.GifImageType;
import lib.people.widget.gifview.GifView;
import lib.people.widget.photoview.PhotoView;
import lib.people.widget.photoview.PhotoViewAttacher;

public class WebImageView extends ViewSwitcher implements PhotoViewAttacher.OnViewTapListener {

    /**
     * Child 1 in the non-GIF case, and the source of taps forwarded through onViewTap.
     */
    PhotoView photoView = null;
    GifView gifView = null;
    private Context mContext;
    private WebImageViewTouchListener webImageViewTouchListener;
    private String imageUrl;
    private ImageLoadTask loadImageTask;
    private LoadListener loadListener;
    /**
     * Decides both the child type and how ImageLoadTask decodes the file: raw bytes for a GIF, a
     * Bitmap otherwise.
     */
    boolean isGIF = false;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public WebImageView(Context context, String url, WebImageViewTouchListener listener) {
        super(context);
        // An empty url returns before any child is added, so such a view shows nothing until
        // load() is called with a url.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        webImageViewTouchListener = listener;
        mContext = context;
        imageUrl = url;
        // A url containing ".gif" is treated as animated, as in load().
        if (url.contains(".gif")) {
            isGIF = true;
        }
        addLoadingView(mContext);
        addImageView(mContext);
    }

    /**
     * Builds an empty switcher; load() must be called before loadImage, which needs the context
     * and url that load() stores.
     */
    public WebImageView(Context context) {
        super(context);
    }

    /**
     * For views built with the one-argument constructor. A later call releases the earlier image
     * and its children, and isGIF follows the new url.
     */
    public void load(Context context, String url, WebImageViewTouchListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        releaseResource();
        removeAllViews();
        webImageViewTouchListener = listener;
        mContext = context;
        imageUrl = url;
        isGIF = url.contains(".gif");
        addLoadingView(mContext);
        addImageView(mContext);
    }

    /**
     * Added at index 0 so it is the child shown while loading; in night mode it gets the night
     * picture background.
     */
    private void addLoadingView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameLayoutParams);
        if (StyleManager.getInstance().isNightMode()) {
            frameLayout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_pic_bg_color));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addView(frameLayout, 0);
    }

    /**
     * Added at index 1, after the loading frame, so setDisplayedChild(1) shows the image. GIF
     * views loop and fit the image centered, and photo views report taps to this class.
     */
    private void addImageView(Context context) {
        if (isGIF) {
            gifView = new GifView(context);
            gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gifView.setGifImageType(GifImageType.COVER);
            gifView.setLoopAnimation();
            addView(gifView, 1);
        } else {
            photoView = new PhotoView(context);
            photoView.setOnViewTapListener(this);
            if (StyleManager.getInstance().isNightMode()) {
                photoView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_pic_bg_color));
            }

            addView(photoView, 1);
        }

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public interface WebImageViewTouchListener {
        void onSingleTap(View view, float x, float y);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (webImageViewTouchListener != null) {
            webImageViewTouchListener.onSingleTap(view, x, y);
        }

    }

    /**
     * Cancels with interrupt, drops the bitmap, stops the GIF and returns to the loading child.
     * The image child is removed and its field becomes null; a later load result adds a new one.
     */
    public void releaseResource() {
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
            loadImageTask = null;
        }
        if (photoView != null) {
            photoView.setImageBitmap(null);
            removeView(photoView);
            photoView = null;
        }
        if (gifView != null) {
            gifView.pauseGifAnimation();
            gifView.destroy();
            removeView(gifView);
            gifView = null;
        }
        webImageViewTouchListener = null;
        // Leaves the loading frame showing, since the image child has been removed.
        setDisplayedChild(0);

    }

    /**
     * Does nothing when the current image child already holds a drawable, so repeated calls after
     * a successful load are cheap. Otherwise any running task is cancelled first; a cancelled
     * AsyncTask does not run onPostExecute, so only the newest result reaches the view.
     */
    public void loadImage() {
        if ((gifView != null && gifView.getDrawable() != null) || (photoView != null && photoView.getDrawable() != null)) {
            return;
        }

        if(loadImageTask != null){
            loadImageTask.cancel(true);
            loadImageTask = null;
        }

        // isCache ends up true only when the wifi-only download setting is on and wifi is not
        // connected; in every other case the task may download.
        boolean isWifi = SettingManager.getWifiDownloadImage(mContext);
        boolean isCache = false;

        if (isWifi) {
            // wifi-only downloading without wifi: use the cached file only
            if (!CommonUtils.isWifiConnected(App.getInstance())) {
                isCache = true;
            }
            loadImageTask = new ImageLoadTask(this, imageUrl, mContext, loadListener, isCache);
            CompatUtils.executeAsyncTask(loadImageTask);
        } else {
            loadImageTask = new ImageLoadTask(this, imageUrl, mContext, loadListener, isCache);
            CompatUtils.executeAsyncTask(loadImageTask);
        }
    }

    /**
     * Same as loadImage but fetches the given url. imageUrl and isGIF still come from the url set
     * earlier, so decoding follows that url's type.
     */
    public void loadImage(String url) {
        if ((gifView != null && gifView.getDrawable() != null) || (photoView != null && photoView.getDrawable() != null)) {
            return;
        }

        if(loadImageTask != null){
            loadImageTask.cancel(true);
            loadImageTask = null;
        }

        boolean isWifi = SettingManager.getWifiDownloadImage(mContext);
        boolean isCache = false;

        if (isWifi) {
            if (!CommonUtils.isWifiConnected(App.getInstance())) {
                isCache = true;
            }
            loadImageTask = new ImageLoadTask(this, url, mContext, loadListener, isCache);
            CompatUtils.executeAsyncTask(loadImageTask);
        } else {
            loadImageTask = new ImageLoadTask(this, url, mContext, loadListener, isCache);
            CompatUtils.executeAsyncTask(loadImageTask);
        }
    }

    /**
     * Static and holding only a weak reference, so a pending load does not keep the view alive. If
     * the view is gone, doInBackground reads nothing and onPostExecute returns at once.
     */
    static class ImageLoadTask extends AsyncTask<Void, Integer, Object> {
        private WeakReference<WebImageView> webImageViewWeakReference;
        private String imageUrl;
        private LoadListener loadListener;
        /**
         * When true, only an existing cache file is used and no download is attempted.
         */
        private boolean isOnlyCache = false;


        public ImageLoadTask(WebImageView webImageView, String imageUrl, Context context, LoadListener loadListener, boolean isOnlyCache) {
            webImageViewWeakReference = new WeakReference<WebImageView>(webImageView);
            this.imageUrl = imageUrl;
            this.loadListener = loadListener;
            this.isOnlyCache = isOnlyCache;
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading child while the background work runs.
            WebImageView webImageView = webImageViewWeakReference.get();
            if (webImageView != null) {
                webImageView.setDisplayedChild(0);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            WebImageView webImageView = webImageViewWeakReference.get();
            // A null result (empty url, cache-only miss, failed download or collected view) leaves
            // the loading frame showing.
            if (webImageView == null || result == null) {
                return;
            }
            publishProgress(99);
            if (webImageView.isGIF) {
                byte[] bitmapData = (byte[]) result;
                if (bitmapData != null && bitmapData.length != 0) {
                    // If no GifView exists, for example after releaseResource or when a PhotoView
                    // was built earlier, any PhotoView is removed and a new GifView takes index 1.
                    if (webImageView.gifView == null) {
                        if (webImageView.photoView != null) {
                            webImageView.removeView(webImageView.photoView);
                        }

                        webImageView.gifView = new GifView(webImageView.getContext());
                        webImageView.gifView.setGifImageType(GifImageType.COVER);
                        webImageView.gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        webImageView.gifView.setLoopAnimation();
                        webImageView.addView(webImageView.gifView, 1);
                    }
                    webImageView.gifView.setGifImage(bitmapData);
                }
            } else {
                // A PhotoView removed by releaseResource is replaced in the same slot.
                if (webImageView.photoView == null) {
                    webImageView.addImageView(webImageView.getContext());
                }
                if (webImageView.photoView != null) {
                    webImageView.photoView.setImageBitmap((Bitmap) result);
                }
            }
            // Switches to child 1 even if the GIF data was empty.
            webImageView.setDisplayedChild(1);
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Progress values only feed the log in onProgressUpdate: 0 here and 99 once a result
            // arrives.
            publishProgress(0);
            String url = imageUrl;
            if (CheckUtils.isEmptyStr(url)) {
                return null;
            }
            Object result = null;
            WebImageView webImageView = webImageViewWeakReference.get();
            // The cache file for the url is both where a hit is read from and where a download is
            // written, so a successful download is served from cache on later loads.
            File imageFile = ImageCache.getInstance().getFileForKey(url);
            // An empty file counts as a miss and is downloaded again unless only cache is allowed.
            if (imageFile.exists() && imageFile.length() > 0) {
                MLog.i("doInBackground imageUrl=" + imageUrl + ",file is exist!");
                if (webImageView != null) {
                    // isGIF is read from the view at this moment, so the decode type follows the
                    // view's current url.
                    result = webImageView.isGIF ? FileUtils.readFile(imageFile) : ImageUtils.readImageFromFile(imageFile);
                }
            } else {
                if (!isOnlyCache) {
                    // Runs on the background thread; a failed download leaves result null.
                    boolean isDownloadSuccess = ImageManager.download(url, imageFile);
                    MLog.i("doInBackground imageUrl=" + imageUrl + ",isDownloadSuccess=" + isDownloadSuccess);
                    if (isDownloadSuccess && webImageView != null) {
                        result = webImageView.isGIF ? FileUtils.readFile(imageFile) : ImageUtils.readImageFromFile(imageFile);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            MLog.i("imageUrl=" + imageUrl + ",download values=" + values[0]);
        }

    }

    /**
     * Callback set through setLoadListener and handed to each ImageLoadTask when it is created.
     */
    public interface LoadListener {
        public void onSuccess(Bitmap bitmap);

        public void onFail(String msg);

        public void onLoading(int percent);
    }
}
