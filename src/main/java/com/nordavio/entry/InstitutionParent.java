package com.nordavio.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Menu of institution systems (gov_menu without parentid); cached in a file, redrawn when
 * result.timestamp changes.
 */
public class InstitutionParent implements Serializable {
    private static final long serialVersionUID = 1L;

    private Result result;
    private List<InstitutionSystem> data;

    public Result getResult() {
        return result;
    }

    public List<InstitutionSystem> getData() {
        return data;
    }
}
