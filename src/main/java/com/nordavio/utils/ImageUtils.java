package com.nordavio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordavio.activity.R;
import com.nordavio.base.FileCache;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.DeviceParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs: memory cache, then the file cache (FileCache's directory), then a
 * download off the main thread. When "only on wifi" is set and the device is off wifi, nothing is
 * downloaded and the view keeps the cached image or the default.
 */
public class ImageUtils {

    /** Result of downLoadDetailUrl: loadStatus 1 with the file's URL, or 0 when not loaded. */
    public interface ImageCallback2 {
        void imageLoaded(String imageId, String filePath, int loadStatus);
    }

    /** File name of the share picture copyImageToSdcard writes into the image cache. */
    public static final String SHARE_IMAGE_NAME = "share_logo.png";

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void loadBitmapOnlyWifi(String url, ImageView view, boolean onlyWifi, int defaultRes) {
        loadBitmapOnlyWifi(url, view, onlyWifi, defaultRes, 0);
    }

    /** With ratio > 0 the view's height becomes its width times ratio once the image is shown. */
    public static void loadBitmapOnlyWifi(final String url, final ImageView view, final boolean onlyWifi,
                                          int defaultRes, final float ratio) {
        if (view == null) return;
        view.setTag(R.id.image_url_tag, url);
        Bitmap cached = CheckUtils.isEmptyStr(url) ? null : memory.get(url);
        if (cached != null) {
            show(view, cached, ratio);
            return;
        }
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        } else {
            view.setImageDrawable(null);
        }
        if (CheckUtils.isEmptyStr(url)) return;
        final boolean mayDownload = !onlyWifi || CommonUtils.isWifiConnected(view.getContext());
        executor.execute(new Runnable() {
            public void run() {
                final File file = load(url, mayDownload);
                final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) return;
                memory.put(url, bitmap);
                handler.post(new Runnable() {
                    public void run() {
                        if (url.equals(view.getTag(R.id.image_url_tag))) {
                            show(view, bitmap, ratio);
                        }
                    }
                });
            }
        });
    }

    private static void show(ImageView view, Bitmap bitmap, float ratio) {
        view.setImageBitmap(bitmap);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (ratio > 0 && params != null) {
            int width = params.width > 0 ? params.width : view.getWidth();
            if (width > 0) {
                params.height = (int) (width * ratio);
                view.setLayoutParams(params);
            }
        }
    }

    /** The cache file of url, downloaded first when missing and allowed; null when not there. */
    private static File load(String url, boolean mayDownload) {
        File file = new File(FileCache.getAppImageCacheDirectory(), Integer.toHexString(url.hashCode()) + "_"
                + url.length());
        if (file.isFile() && file.length() > 0) return file;
        if (!mayDownload || !url.startsWith("http")) return null;
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            out.close();
            in.close();
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            MLog.i("image download failed " + url + " " + e);
            part.delete();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Loads a detail page's image for its WebView; with onlyCache nothing is downloaded. */
    public static void downLoadDetailUrl(final String imageId, final String imageUrl, String newsId,
                                         final boolean onlyCache, final ImageCallback2 callback) {
        executor.execute(new Runnable() {
            public void run() {
                File file = load(imageUrl, !onlyCache);
                if (file != null) {
                    callback.imageLoaded(imageId, "file://" + file.getAbsolutePath(), 1);
                } else {
                    callback.imageLoaded(imageId, imageUrl, 0);
                }
            }
        });
    }

    /** The picture in file, or null when it can't be decoded. */
    public static Bitmap readImageFromFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static void releaseImage(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /** Width is the screen width times widthRatio, height that width times heightRatio. */
    public static void setViewSize(View view, float widthRatio, float heightRatio) {
        int width = (int) (DeviceParameter.getIntScreenWidth(view.getContext()) * widthRatio);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, (int) (width * heightRatio));
        } else {
            params.width = width;
            params.height = (int) (width * heightRatio);
        }
        view.setLayoutParams(params);
    }

    /** Live feed images span the screen less 30dp of margins. */
    public static int getLivingImageWidth(Context context) {
        return DeviceParameter.getIntScreenWidth(context) - DeviceParameter.dip2px(context, 30);
    }

    /** Images inside a quoted (reference) live entry are indented a further 30dp. */
    public static int getLivingReferenceImageWidth(Context context) {
        return getLivingImageWidth(context) - DeviceParameter.dip2px(context, 30);
    }

    public static int getLivingImageHeight(int width) {
        return width * 9 / 16;
    }

    /** Video covers are full width at 16:9. */
    public static int getVideoImageHeight(Context context) {
        return DeviceParameter.getIntScreenWidth(context) * 9 / 16;
    }

    /** Writes the share picture (a plain red square with the app name) once into the image cache. */
    public static void copyImageToSdcard(Context context) {
        File file = new File(FileCache.getAppImageCacheDirectory(), SHARE_IMAGE_NAME);
        if (file.exists()) return;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(211, 47, 47));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(context.getString(R.string.app_name), 100, 110, paint);
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }
}
