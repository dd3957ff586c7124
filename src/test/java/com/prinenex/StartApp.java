/*
 * Finds the launcher activity through the package manager instead of naming it, then follows each
 * activity it starts. Each pass builds the activity from the Intent that reached it and prints its
 * visible texts. It then advances the main looper in half-second steps for up to ten seconds until
 * the activity has started another. The walk ends after ten screens, when nothing was started, or
 * when the started Intent has no component.
 */
package com.prinenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: runs the manifest's launcher activity under Robolectric against the
 * API stand-in, starts each activity that it starts in turn, and prints each screen reached.
 */
public class StartApp extends ScreenTest {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, so the manifest must declare a launcher activity or this
        // throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The ten-screen cap ends the walk if screens keep starting one another.
        for (int screens = 0; next != null && next.getComponent() != null && screens < 10; screens++) {
            Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            print(activity);
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // getNextStartedActivity gives null when the ten seconds ran out, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The component's class name is loaded and cast to an Activity subclass so
            // Robolectric.buildActivity can build it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons are TextViews too, so their labels are collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
