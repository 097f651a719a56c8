package com.callarex.telugumoviestickers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

    /** Clears the app's static state, which outlives one test in Robolectric's sandbox. */
    public static void reset() {
        StatusFiles.statusImages.clear();
        StatusFiles.statusVideos.clear();
        StatusFiles.savedImages.clear();
        StatusFiles.savedVideos.clear();
        StatusFiles.recentFiles.clear();
        StatusFiles.currentSource = "recent";
        StatusConstants.modeNone = 0;
        StatusConstants.modeImage = 1;
        StatusConstants.adCounter = 0;
        AdsHolder.nativeAds.clear();
        AdsHolder.iconAds.clear();
        Pastelink.downloadlist.clear();
        ApiClient.resetApiClient();
        System.clearProperty("api.redirect");
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static File file(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Starts the stand-in server on a free port with this data folder and points the app at it. */
    public static HttpServer server(File data) throws IOException {
        HttpServer server = StubServer.start(0, data);
        System.setProperty("api.redirect", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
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
}
