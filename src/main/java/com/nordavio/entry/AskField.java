package com.nordavio.entry;

import java.io.Serializable;

/**
 * One domain or question type a question to the government can be filed under.
 */
public class AskField implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name, as a choice list shows it. */
    @Override
    public String toString() {
        return name;
    }
}
