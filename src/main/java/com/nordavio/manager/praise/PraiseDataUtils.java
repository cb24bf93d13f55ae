package com.nordavio.manager.praise;

import com.nordavio.base.App;
import com.nordavio.pdframework.util.PreferenceUtils;

/**
 * Remembers the comments the user has liked, with the like count they had after the like, so a
 * comment is liked once and keeps showing its new count.
 */
public class PraiseDataUtils {
    private static final String KEY = "praise_comment_";

    public static void savePraiseCommentId(String commentId, boolean liked, String likeCount) {
        if (liked) {
            PreferenceUtils.saveStringPreference(KEY + commentId, likeCount, App.getInstance());
        } else {
            PreferenceUtils.removePreference(KEY + commentId, App.getInstance());
        }
    }

    public static boolean isPraised(String commentId) {
        return getPraiseCount(commentId) != null;
    }

    /**
     * The like count saved with the user's like, or null when the user has not liked the comment.
     */
    public static String getPraiseCount(String commentId) {
        return PreferenceUtils.getStringPreference(KEY + commentId, null, App.getInstance());
    }
}
