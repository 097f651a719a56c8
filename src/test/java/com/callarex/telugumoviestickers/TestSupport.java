/*
 * Collects the steps the test classes share. reset clears the app's statics and sets api.redirect
 * to a fixed local address, which server later replaces with the port of a started local HTTP
 * server. offline removes the active network, and file writes zero-filled files under external
 * storage. answerPermissions replays the system's answer to a permission request. await and
 * screensOpened drive the main looper while real time passes. LoadedAd and OtherProvider are small
 * subclasses that tests plug into the app to count ad shows and record content deletes.
 */
package com.callarex.telugumoviestickers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.callarex.telugumoviestickers.adds.ApiClient;
import com.callarex.telugumoviestickers.lorbelix.Pastelink;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.lorbelix.StatusConstants;
import app.lorbelix.StatusFiles;
import app.sticker.core.AdsHolder;
import stubs.server.StubServer;

/** Shared steps of the tests: static state, network, files, the stand-in server, waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Retrofit hands its callbacks to the main thread only when it sees Android's VM, which
     * Robolectric's JVM is not: let it see that VM name while its platform is chosen, once per sandbox.
     */
    public static void androidCallbacks() {
        String vm = System.getProperty("java.vm.name");
        // The finally block restores the property, so it is changed only while Platform's static
        // initializer runs, whether or not the load succeeds.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true initializes the class, which runs its platform choice now, under the
            // forced name; loading through the app's class loader reaches the copy the sandbox
            // uses, and later calls find it already initialized.
            Class.forName("retrofit2.Platform", true, ApiClient.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Clears the app's static state, which outlives one test in Robolectric's sandbox. */
    public static void reset() {
        androidCallbacks();
        StatusFiles.statusImages.clear();
        StatusFiles.statusVideos.clear();
        StatusFiles.savedImages.clear();
        StatusFiles.savedVideos.clear();
        StatusFiles.recentFiles.clear();
        // The counters are set to fixed values, packClickCount to 1 and the others to 0, so every
        // test counts from the same starting point.
        StatusFiles.currentSource = "recent";
        StatusConstants.viewerActionCount = 0;
        StatusConstants.packClickCount = 1;
        StatusConstants.adCounter = 0;
        AdsHolder.nativeAds.clear();
        AdsHolder.iconAds.clear();
        Pastelink.downloadlist.clear();
        ApiClient.resetApiClient();
        // Until a test calls server, api.redirect holds this fixed local address.
        System.setProperty("api.redirect", "http://127.0.0.1:9");
        // FileProvider keeps the external-storage root it first saw; Robolectric gives each test its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network info removed, getActiveNetworkInfo returns null for the rest of
        // the test.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static File file(String path, int size) throws IOException {
        // The path is relative to external storage, which Robolectric gives each test afresh;
        // missing parent folders are created, and the content is size zero bytes.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Answers the activity's pending storage request as the system's permission screen does, with
     * every asked permission granted or denied.
     */
    public static void answerPermissions(android.app.Activity activity, boolean granted) {
        Intent request = null;
        // Drains every started intent and keeps the last permission request; all other intents,
        // screens included, are discarded, so callers must read any started screen before
        // answering.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                request = started;
            }
        }
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every permission asked for gets the same answer; a grant is also recorded on the
        // application, so later permission checks agree with the answer.
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The answer comes back as an activity result on the request intent, which the activity
        // turns into onRequestPermissionsResult; idle then runs whatever that callback posts.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the stand-in server on a free port with this data folder and points the app at it. */
    public static HttpServer server(File data) throws IOException {
        // Port 0 lets the system pick a free port, and the chosen port is read back from the bound
        // address.
        HttpServer server = StubServer.start(0, data);
        System.setProperty("api.redirect", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The condition is tested before the deadline, so a condition met at the last round still
        // passes; the 50 ms sleeps let timers on other threads and network answers arrive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets an ad wait that was just started run its first tick and its ad's answer, and counts
     * the screens that the host then opens.
     */
    public static int screensOpened(android.app.Activity host) throws InterruptedException {
        // The 200 ms sleep lets the wait's first tick run; await then waits for a first started
        // intent, and the loop pops every started intent, so a second opening would count as 2.
        Thread.sleep(200);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        int opened = 0;
        while (shadowOf(host).getNextStartedActivity() != null) {
            opened++;
        }
        return opened;
    }

    /** An interstitial that has loaded: counts how often it is shown. */
    public static class LoadedAd extends com.google.android.gms.ads.interstitial.InterstitialAd {
        /**
         * Public so that tests can read how many times the app called show.
         */
        public int shown;

        @Override
        public void show(android.app.Activity activity) {
            // The superclass is not called, so nothing is displayed; the count is the only effect.
            shown++;
        }
    }

    /** A content provider of another app or of the device: answers "result" 1 and records deletes. */
    public static class OtherProvider extends android.content.ContentProvider {
        /**
         * Holds the first selection argument of each delete, in call order.
         */
        public final java.util.List<String> deleted = new java.util.ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its arguments, returns one row whose result column holds 1.
            android.database.MatrixCursor answer = new android.database.MatrixCursor(new String[]{"result"});
            answer.addRow(new Object[]{1});
            return answer;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            deleted.add(args[0]);
            // Every delete reports one row removed.
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
