/*
 * Drives each launcher activity of this app's package through a simulated start and records where
 * it ends up. It resolves the launcher entries from the package manager and builds each one with
 * Robolectric. follow then polls for up to 40 rounds of 250 ms, answering each new permission
 * request once, and stops at the first started intent that names a component. save draws the
 * screen reached into a bitmap and writes it as a PNG, which the native graphics mode turns into
 * real pixels. Nothing is asserted: results go to standard output and to files under target.
 */
package com.callarex.telugumoviestickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start under Robolectric (README: start command): launches each launcher entry as
 * Android does, grants the storage permission it asks for, lets timers and posts run, then saves
 * a screenshot of the screen reached under target/ and prints that activity's class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent matches the one a home screen sends, and setPackage limits the query to this
        // app's own activities, so every entry found is one of its launchers.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<android.content.pm.ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        for (android.content.pm.ResolveInfo launcher : launchers) {
            String name = launcher.activityInfo.name;
            Intent intent = new Intent(main).setClassName(app, name);
            // setup() takes the activity through create, start, resume and visible, so any
            // permission request or posted work from those callbacks already exists when follow
            // begins.
            ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
            Activity reached = follow(app, controller.get());
            // The file name pairs the screen reached with its launcher's fully qualified name,
            // with dots turned to underscores, so two launchers that reach the same screen write
            // different files.
            String shot = "target/start-" + reached.getClass().getSimpleName() + "-from-" + Class.forName(name).getName().replace('.', '_') + ".png";
            save(reached, shot);
            System.out.println(name + " reached " + reached.getClass().getName() + " (screenshot " + shot + ")");
        }
    }

    /** Grants asked permissions and runs timers and posts until the started activity stops changing. */
    private Activity follow(Application app, Activity activity) throws Exception {
        // Keeps the request already answered so that each one is granted only once; the comparison
        // is by identity, so a new request object counts as new even if it asks for the same
        // permissions.
        Object answered = null;
        for (int round = 0; round < 40; round++) {
            var request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                TestSupport.answerPermissions(activity, true);
            }
            // The real sleep gives timers on other threads wall-clock time to fire and post to the
            // main thread before idle drains those posts.
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Only the first started screen is followed, and it is built without being
                // followed further; intents with no component are popped and skipped for this
                // round.
                activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        // After all 40 rounds, about ten seconds, without a started screen, the launched activity
        // itself is the one saved.
        return activity;
    }

    private void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // A view that was never laid out measures 0 by 0, and a bitmap cannot have a zero side, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
