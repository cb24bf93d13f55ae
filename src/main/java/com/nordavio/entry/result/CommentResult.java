package com.nordavio.entry.result;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.CommentData;

/**
 * Answer of /comments/lastestcomments: the latest comments of a question.
 */
public class CommentResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private CommentData data;

    @Override
    public CommentData getData() {
        return data;
    }
}
