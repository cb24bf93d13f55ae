package com.nordavio.entry;

import java.io.Serializable;

/**
 * A question already asked, listed as related to a draft.
 */
public class AskListQuestion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
