package com.nordavio.entry;

import java.io.Serializable;

/**
 * A menu entry (by type or by area) of the institution lists (kept in the InstitutionParent file
 * cache).
 */
public class InstitutionSystem implements Serializable {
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
