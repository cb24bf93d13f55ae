package com.nordavio.entry;

import java.io.Serializable;

/**
 * A guest of a live or interview room, shown in the room's guest pager.
 */
public class Guest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String image;
    private String desc;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }
}
