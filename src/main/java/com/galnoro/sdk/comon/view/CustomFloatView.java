/*
 * Android Service that draws a badge bitmap when it is created, adds it as an overlay window at
 * the top-left corner and removes it when destroyed. It works only as a started service: start it
 * with an Intent and stop it with stopService. Adding a TYPE_APPLICATION_OVERLAY window needs the
 * draw-over-other-apps permission, so addView fails when that permission is not granted.
 */
package com.galnoro.sdk.comon.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.utils.LogUtils;

/**
 * Shows the 18+ logo over the game as an overlay window while the service runs. The logo is a local
 * placeholder (a solid circle with "18+"); the config's logo_18 URL is not fetched.
 */
public class CustomFloatView extends Service {
    private static final String TAG = CustomFloatView.class.getSimpleName();
    private WindowManager windowManager;
    private ImageView logoView;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int size = getResources().getDimensionPixelSize(R.dimen.float_logo_18_size);
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable circle = getResources().getDrawable(R.drawable.float_logo_18, getTheme());
        circle.setBounds(0, 0, size, size);
        circle.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextSize(size * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centered on both axes. ascent is negative, so subtracting half of (descent +
        // ascent) moves the baseline down by half the glyph height. Example: a size of 100 gives a
        // text size of 40, centered at (50, 50).
        canvas.drawText(getString(R.string.float_logo_18_text), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);

        logoView = new ImageView(this);
        logoView.setImageBitmap(bitmap);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE, set just above, lets key input pass to the game window beneath.
        // TRANSLUCENT keeps the bitmap's transparency.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(logoView, params);
        LogUtils.d(TAG, "logo shown");
    }

    @Override
    public void onDestroy() {
        // The null check means the view is removed at most once, and only if onCreate got as far
        // as creating it.
        if (logoView != null) {
            windowManager.removeView(logoView);
            logoView = null;
            LogUtils.d(TAG, "logo hidden");
        }
        super.onDestroy();
    }
}
