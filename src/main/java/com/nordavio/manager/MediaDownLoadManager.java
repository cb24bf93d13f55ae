package com.nordavio.manager;

import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.http.DownloadTask;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Offline media downloads: a media url is saved under files/media/<type>/ in the app's storage
 * through a DownloadTask (into a ".part" file renamed when complete). At most maxCount downloads
 * run at once.
 */
public class MediaDownLoadManager {
    private static MediaDownLoadManager instance;
    private final int maxCount;
    private final Set<String> running = new HashSet<String>();

    private MediaDownLoadManager(int maxCount) {
        this.maxCount = maxCount;
    }

    public static synchronized MediaDownLoadManager getInStance(int maxCount) {
        if (instance == null) {
            instance = new MediaDownLoadManager(maxCount);
        }
        return instance;
    }

    private File getFile(String url, String type) {
        File dir = new File(App.getInstance().getFilesDir(), "media/" + type);
        String name = Integer.toHexString(String.valueOf(url).hashCode());
        int dot = url == null ? -1 : url.lastIndexOf('.');
        if (dot >= 0 && dot > url.lastIndexOf('/') && url.length() - dot <= 5) {
            name += url.substring(dot);
        }
        return new File(dir, name);
    }

    /**
     * The local file of a downloaded url, otherwise the url itself.
     */
    public String getMediaPath(String url, String type) {
        return isDownLoad(url, type) ? getFile(url, type).getAbsolutePath() : url;
    }

    public boolean isDownLoad(String url, String type) {
        return url != null && getStatus(url, type) == 2;
    }

    /**
     * 0 not downloaded, 1 downloading, 2 downloaded.
     */
    public synchronized int getStatus(String url, String type) {
        if (running.contains(type + url)) {
            return 1;
        }
        return getFile(url, type).exists() ? 2 : 0;
    }

    /**
     * Downloads the video of the group's first item. The listener hears onStart, then onSuccess
     * with the local path or onFail; a download already running is left alone.
     */
    public synchronized void downLoad(NewsGroup newsGroup, final DownloadManager.IDownloadFinishListener listener) {
        GroupData data = newsGroup.getGroup_data() == null || newsGroup.getGroup_data().isEmpty() ? null : newsGroup.getGroup_data().get(0);
        final String url = data == null ? null : data.getVideo_link_1();
        final String type = "video";
        if (url == null || url.length() == 0) {
            listener.onFail();
            return;
        }
        int status = getStatus(url, type);
        if (status == 2) {
            listener.onSuccess(url, getFile(url, type).getAbsolutePath());
            return;
        }
        if (status == 1) {
            return;
        }
        if (running.size() >= maxCount) {
            listener.onFail();
            return;
        }
        final File file = getFile(url, type);
        final File part = new File(file.getPath() + ".part");
        running.add(type + url);
        listener.onStart();
        new DownloadTask(url, file.getAbsolutePath(), type, part, 0, new DownloadManager.IDownloadFinishListener() {
            @Override
            public void onSuccess(String url, String path) {
                finish(type + url);
                if (part.renameTo(file)) {
                    listener.onSuccess(url, path);
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail() {
                finish(type + url);
                part.delete();
                listener.onFail();
            }
        }).execute();
    }

    private synchronized void finish(String key) {
        running.remove(key);
    }
}
