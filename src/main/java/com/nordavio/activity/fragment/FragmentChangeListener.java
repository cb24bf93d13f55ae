/*
 * Callback for a fragment change and for reporting the current fragment index.
 */
package com.nordavio.activity.fragment;

public interface FragmentChangeListener {
    void onFragmentChange();

    void currentFragment(int index);
}
