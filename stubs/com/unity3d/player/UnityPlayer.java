// Stand-in for Unity's UnityPlayer: the game's view. It shows a solid-colour game area with the word
// "Game", records the lifecycle calls and input it is handed, and records every UnitySendMessage.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    /** Each UnitySendMessage as {object, method, message}, oldest first. */
    public static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();
    /** Lifecycle calls and injected input, e.g. "resume", "windowFocusChanged true", "injectEvent KeyEvent". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
        setFocusable(true);
        setFocusableInTouchMode(true);
        TextView label = new TextView(activity);
        label.setText("Game");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        record("create");
    }

    /**
     * Unity passes this to the named method of the named GameObject; here nothing receives it, and
     * it is only stored and logged.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        MESSAGES.add(new String[]{object, method, message});
        Log.i(TAG, "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }

    /**
     * Unity's player stops, pauses or resumes its engine on these calls; here each one only
     * records its name.
     */
    public void destroy() { record("destroy"); }

    public void pause() { record("pause"); }

    public void resume() { record("resume"); }

    public void start() { record("start"); }

    public void stop() { record("stop"); }

    public void lowMemory() { record("lowMemory"); }

    public void configurationChanged(Configuration newConfig) { record("configurationChanged " + newConfig.orientation); }

    public void windowFocusChanged(boolean hasFocus) { record("windowFocusChanged " + hasFocus); }

    /** The stand-in game consumes no input. */
    public boolean injectEvent(InputEvent event) {
        record("injectEvent " + event.getClass().getSimpleName());
        return false;
    }
}
