package com.nordavio.entry;

import java.io.Serializable;

/**
 * One entry of the ask area search: an area (has_child "1") or a leader (has_child null or "0").
 */
public class AskAreaOrLeader implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String has_child;

    public String getId() {
        return id;
    }

    public String getHas_child() {
        return has_child;
    }

    /** The name, as a choice list shows it. */
    @Override
    public String toString() {
        return name;
    }
}
