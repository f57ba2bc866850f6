/*
 * Callback that receives a keyboard height together with the screen orientation it applies to.
 */
package com.galnoro.sdk.comon.utils;

public interface KeyboardHeightObserver {

    void onKeyboardHeightChanged(int height, int orientation);
}
