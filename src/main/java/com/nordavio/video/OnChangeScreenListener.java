package com.nordavio.video;

/**
 * Told when the floating video changes size: mode 2 is full screen, any other mode is normal.
 */
public interface OnChangeScreenListener {
    void onChangeSreen(int mode);
}
