package com.nordavio.entry;

import java.io.Serializable;

/**
 * The draft of a question being written; its title is used to look up related questions.
 */
public class AskEditForm implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
