package com.nordavio.manager;

import com.nordavio.video.PDVideoManager;

/**
 * Stops the video that plays inline in a list when the list is refreshed or left.
 */
public class MediaProgressManager {
    private static MediaProgressManager instance;

    public static synchronized MediaProgressManager getInstance() {
        if (instance == null) {
            instance = new MediaProgressManager();
        }
        return instance;
    }

    public void stopVideo() {
        PDVideoManager.getInstance().stop();
        PDVideoManager.getInstance().detach();
    }
}
