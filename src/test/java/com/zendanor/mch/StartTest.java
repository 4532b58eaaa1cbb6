/*
 * Builds each activity from the component name in its intent and prints its class name and every
 * non-empty text on its screen. It checks that the launcher's splash gives way to PrivacyActivity
 * after three seconds and then finishes.
 */
package com.zendanor.mch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.mch.activity.PrivacyActivity;
import com.zendanor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as its users do: the manifest's launcher activity, then the screen the splash hands on to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenPrivacy() throws Exception {
        StandInServer.start();
        App app = (App) RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the manifest decides which activity starts
        // first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // Moves main-looper time three seconds ahead so the splash's delayed step starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity next = start(shadowOf(app).getNextStartedActivity());
        assertEquals(PrivacyActivity.class, next.getClass());
        assertEquals(true, splash.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name; the cast is unchecked because
        // forName returns Class<?>.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StringBuilder screen = new StringBuilder("Screen: " + type.getSimpleName());
        // Printed as "Screen: SplashActivity | text | text", with texts in view-tree order.
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
        return activity;
    }

    private static void texts(View view, StringBuilder out) {
        // Empty TextViews are skipped, and children are visited depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
