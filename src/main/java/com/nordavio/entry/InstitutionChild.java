package com.nordavio.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the institutions of a menu (gov_menu with parentid).
 */
public class InstitutionChild implements Serializable {
    private static final long serialVersionUID = 1L;

    private Result result;
    private ArrayList<Institution2> data;

    public Result getResult() {
        return result;
    }

    public List<Institution2> getData() {
        return data;
    }
}
