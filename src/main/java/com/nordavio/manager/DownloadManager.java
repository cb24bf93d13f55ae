package com.nordavio.manager;

import com.nordavio.http.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The running audio downloads of the news lists (type 1) and of topic pages (type 2), and the
 * listener a download reports to.
 */
public class DownloadManager {
    public static List<DownloadTask> groupDownloadList = Collections.synchronizedList(new ArrayList<DownloadTask>());
    public static List<DownloadTask> subjectDownloadList = Collections.synchronizedList(new ArrayList<DownloadTask>());

    public interface IDownloadFinishListener {
        void onSuccess(String url, String path);

        void onStart();

        void onFail();
    }
}
