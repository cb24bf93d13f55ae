/*
 * Declares an empty live-state listener interface that defines no methods.
 */
package com.nordavio.manager.live;

public interface OnLiveStateChangeListener {
}
