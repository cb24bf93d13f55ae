package com.nordavio.entry;

import java.io.Serializable;

/**
 * A question asked to the government (ask detail, ranks, the user's followed questions).
 */
public class Question implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String status;
    private String department;
    private String create_time;
    private String support_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getDepartment() {
        return department;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSupport_count() {
        return support_count;
    }
}
