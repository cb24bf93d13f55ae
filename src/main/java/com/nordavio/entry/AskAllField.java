package com.nordavio.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The domains and the question types of the ask form, fetched together.
 */
public class AskAllField implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<AskField> domain;
    private ArrayList<AskField> type;

    public ArrayList<AskField> getDomain() {
        return domain;
    }

    public ArrayList<AskField> getType() {
        return type;
    }
}
