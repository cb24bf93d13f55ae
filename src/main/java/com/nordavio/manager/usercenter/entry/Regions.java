package com.nordavio.manager.usercenter.entry;

import java.io.Serializable;

/**
 * 地区: one region of the user-centre region list (type 24 and assets/userinfo_city.json).
 */
public class Regions implements Serializable {
    private int regionId;
    private String regionName;
    /** Pinyin initials of the name; its first letter is the index letter. */
    private String initialCode;

    public int getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getInitialCode() {
        return initialCode;
    }
}
