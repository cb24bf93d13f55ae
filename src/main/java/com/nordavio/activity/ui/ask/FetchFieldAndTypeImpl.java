/*
 * Callback that receives the ask domain list and the ask type list, each as AskField entries.
 */
package com.nordavio.activity.ui.ask;

import com.nordavio.entry.AskField;

import java.util.ArrayList;

public interface FetchFieldAndTypeImpl {

    void onFetchField(ArrayList<AskField> askFields);
    void onFetchType(ArrayList<AskField> askFields);
}
