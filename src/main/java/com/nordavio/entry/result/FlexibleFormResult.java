package com.nordavio.entry.result;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.FlexibleFormItem;

import java.util.ArrayList;

/**
 * Answer of /sports/menu/examen: the fields of a sign-up form.
 */
public class FlexibleFormResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<FlexibleFormItem> data;

    @Override
    public ArrayList<FlexibleFormItem> getData() {
        return data;
    }
}
