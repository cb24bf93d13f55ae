package com.nordavio.entry;

import java.io.Serializable;

/**
 * One comment or live post. time is in epoch milliseconds; top marks a post pinned to the head of
 * the live feed.
 */
public class CommentBlock implements Serializable {
    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String content;
    private String reply_to;
    private String share_url;
    private String img_url;
    private String like_num;
    private long time;
    private boolean top;
    private User user;

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getReply_to() {
        return reply_to;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLike_num() {
        return like_num;
    }

    public long getTime() {
        return time;
    }

    public boolean isTop() {
        return top;
    }

    public User getUser() {
        return user;
    }

    /**
     * The writer of a comment. role names the room's staff: LiveDataUtils.HOST, GUEST or ADMIN (in
     * any case); other values are plain users.
     */
    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;

        private String user_id;
        private String user_name;
        private String role;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getRole() {
            return role;
        }
    }
}
