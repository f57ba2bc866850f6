package com.brilatec.qinjian;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: starts the game with the backend stand-in, plays the
 * Unity game's part (SDKHelper.login, then "Play now"), prints what the screen shows and what Unity
 * received, and saves the screen to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
public class StartGame extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + backend.url());
        DialogFragment login = openLogin();
        System.out.println("Screen shows:");
        printTexts(login.getView());
        View game = activity.getWindow().getDecorView();
        View dialog = login.getDialog().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        game.draw(canvas);
        // The dialog window is drawn separately, so the canvas is shifted to centre it. For
        // example, a 1600×800 game and a 1000×500 dialog give an offset of (300, 150).
        canvas.translate((game.getWidth() - dialog.getWidth()) / 2f, (game.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
        click(login, com.galnoro.sdk.R.id.btnPlayNow);
        // The token message to Unity marks the end of login; the loop then prints every message
        // Unity got.
        waitFor(() -> lastUnity("VN_FaceBook_SetToken") != null);
        for (String[] message : UnityPlayer.MESSAGES) {
            System.out.println("Unity received " + message[0] + " " + message[1] + " " + message[2]);
        }
    }

    private static void printTexts(View view) {
        // Skips invisible subtrees entirely and prints only non-empty text, depth first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
