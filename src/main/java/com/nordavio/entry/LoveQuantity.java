package com.nordavio.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's "help" (爱心) records of userinfo/api/v2/help: the total and one page of items.
 */
public class LoveQuantity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String count;
    private ArrayList<GroupData> list;

    public String getCount() {
        return count;
    }

    public ArrayList<GroupData> getList() {
        return list;
    }
}
