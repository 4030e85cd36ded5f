/*
 * Starts the app from its splash screen and follows each activity it opens, clicking the skip
 * control whenever a guide page is showing. It stops when next no longer yields a new screen, then
 * prints that screen's class name and texts and saves an image of its window through png.
 */
package com.drasato.studybroad;

import android.app.Activity;
import android.view.View;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.splash.activity.GuidPageActivity;
import com.drasato.studybroad.ui.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): launches the app on a new install against the replacement server,
 * lets its flow run (skipping the guide pages as a user would), then prints the texts of the screen
 * where it rests and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppRun {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            if (screen instanceof GuidPageActivity) {
                screen.findViewById(R.id.tv_skip).performClick();
            }
            try {
                screen = next(screen);
            } catch (AssertionError resting) {
                break;
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        png(root, "start");
    }
}
