/*
 * Detects the soft keyboard by placing an invisible popup window over the activity. The popup is
 * zero pixels wide, fills the screen height and resizes when the keyboard shows, so each layout
 * pass of its content view recomputes a height from the window's visible frame. start() shows the
 * popup over the activity's content view and only works once that view has a window token.
 * setKeyboardHeightObserver supplies the callback, and close() drops it and dismisses the popup.
 * Results flow from the layout listener through handleOnGlobalLayout to
 * notifyKeyboardHeightChanged.
 */
package com.galnoro.sdk.comon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galnoro.sdk.R;

public class KeyboardHeightProvider extends PopupWindow {

    private final static String TAG = "sample_KeyboardHeightProvider";
    private static final int NAVIGATION_BAR_MIN_HEIGHT = 100;
    private boolean isChangedKeyboard;
    private Activity activity;
    private View popupView, parentView;
    private KeyboardHeightObserver observer;
    private int keyboardPortraitHeight, keyboardLandscapeHeight;
    private boolean navigationBarVisible;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        try {
            this.activity = activity;
            LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflate.inflate(R.layout.popupwindow, null, false);
            setContentView(popupView);
            // ADJUST_RESIZE makes the popup shrink to the area above the keyboard, and
            // INPUT_METHOD_NEEDED lets the popup take part in input method layout, so its visible
            // frame moves with the keyboard.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            parentView = activity.findViewById(android.R.id.content);
            // Zero width keeps the popup from covering content, while full height lets its visible
            // frame span the whole screen.
            setWidth(0);
            setHeight(LayoutParams.MATCH_PARENT);

            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (popupView != null) {
                        handleOnGlobalLayout();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // Without a window token, for example before the activity's window is attached, the call
        // does nothing and has to be repeated later; while the popup is showing, repeat calls are
        // ignored.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        // Clearing the observer before dismissing means any layout pass that follows only logs
        // instead of calling back.
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    // Estimates the keyboard height from the visible frame's bottom edge; only reported in landscape.
    private void handleOnGlobalLayout() {
        try {
            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

            Rect rect = new Rect();
            popupView.getWindowVisibleDisplayFrame(rect);

            int orientation = getScreenOrientation();
            int keyboardHeight = 0;

            Log.d("TAG", "keyboardHeight : " + keyboardHeight + "; screenSize.y : " + screenSize.y + "; rect.bottom : " + rect.bottom + "; screenSize.x : " + screenSize.x + "; rect.top : " + rect.top);
            // A bottom edge below 0 or at or beyond the display height becomes 0.
            int visibleBottom = rect.bottom < screenSize.y && rect.bottom >= 0 ? rect.bottom : 0;
            // Example with screenSize.y 1000: a bottom of 600 gives 500 (half the height, already
            // truncated by integer division); a bottom of 400 or 750 gives that bottom value
            // itself; a bottom of 800 or 1000 gives 0.
            if (rect.bottom > screenSize.y / 2 && rect.bottom < screenSize.y * 3 / 4) {
                keyboardHeight = Math.round(screenSize.y / 2);
            } else if (rect.bottom <= screenSize.y * 3 / 4) {
                keyboardHeight = visibleBottom;
            }

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                keyboardLandscapeHeight = keyboardHeight;
                Log.d("TAG", "keyboardHeight 2 :" + keyboardHeight);
                notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observer != null) {
            Log.d("TAG", "MO BAN PHIM");
            observer.onKeyboardHeightChanged(height, orientation);
        } else {
            Log.d("TAG", "TAT BAN PHIM");
        }
    }

    public boolean checkKeyboardChanged() {
        return isChangedKeyboard;
    }
}
