/*
 * Covers the Instagram saver part of the app. It tests opening Instagram from its own home and
 * from the Insta tab of the main home, and the paste screen's link checks and downloads. It also
 * covers the ad waits that open a screen, the two clipboard services and the receiver that stops
 * one, the saved-files screen and the image viewer. setUp writes three posts, each a folder of
 * small files under posts, and points the app at a local server on that folder. Downloads are
 * observed as requests queued in Robolectric's DownloadManager. The helpers press a button and
 * answer its storage request, wait for the next screen the app opens, and strip the
 * external-storage root from download destinations.
 */
package com.callarex.telugumoviestickers.lorbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.TestSupport;
import com.callarex.telugumoviestickers.fragments.Storysaverr;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstagramSaverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        File data = folder.newFolder("data");
        // The post codes give one photo, one video, and two photos around a video; every file is
        // three bytes long.
        post(data, "photo", "a.jpg");
        post(data, "clip", "b.mp4");
        post(data, "mixed", "1.jpg", "2.mp4", "3.jpg");
        server = TestSupport.server(data);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void post(File data, String code, String... files) throws Exception {
        File dir = new File(data, "posts/" + code);
        dir.mkdirs();
        for (String name : files) {
            Files.write(new File(dir, name).toPath(), new byte[]{1, 2, 3});
        }
    }

    /** Presses a button of the Instagram home and answers its storage request. */
    private static void press(Activity host, int button, boolean granted) {
        // The click must ask for storage, since answering reads the pending request intent.
        host.findViewById(button).performClick();
        answer(host, granted);
    }

    private static void answer(Activity host, boolean granted) {
        TestSupport.answerPermissions(host, granted);
    }

    private static Intent nextScreen(Activity host) {
        Intent[] next = new Intent[1];
        TestSupport.await(() -> {
            Intent intent = shadowOf(host).getNextStartedActivity();
            // Intents without a component and those aimed at a permission screen are popped and
            // dropped, so the result is the next screen the app itself opens.
            if (intent != null && intent.getComponent() != null && !intent.getComponent().getClassName().contains("permission")) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private List<ShadowDownloadManager.ShadowRequest> downloads(int count) {
        // The wait ends once at least count requests are queued, and then every queued request is
        // returned in id order, starting at 0.
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        TestSupport.await(() -> manager.getRequestCount() >= count);
        List<ShadowDownloadManager.ShadowRequest> requests = new ArrayList<>();
        for (int id = 0; id < manager.getRequestCount(); id++) {
            requests.add(shadowOf(manager.getRequest(id)));
        }
        return requests;
    }

    private static String destination(ShadowDownloadManager.ShadowRequest request) {
        // The destination is made relative to external storage by cutting off its root, which
        // changes from test to test.
        return request.getDestination().getPath().replace(Environment.getExternalStorageDirectory().getPath(), "");
    }

    private static Activity homeWithStorysaverr() {
        // This home is the tabbed one from the other package; idling lets its first tab, the
        // Storysaverr fragment, set itself up.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void openInstagramFromBothHomes() {
        TestSupport.offline();
        for (int i = 0; i < 2; i++) {
            // Storage is denied again at the start of each round, because the granted answer of
            // the round before recorded a grant on the application.
            shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity host = i == 0 ? Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.MainActivity.class).setup().get() : homeWithStorysaverr();
            // Denied, the button shows a permission toast; granted, it tries to launch Instagram,
            // which is not installed yet.
            press(host, R.id.openinsta, false);
            assertEquals("Please give Permission", ShadowToast.getTextOfLatestToast());
            press(host, R.id.openinsta, true);
            assertEquals("Please install Instagram Application and try again", ShadowToast.getTextOfLatestToast());
        }
        // Installing the package and registering a launcher activity for it lets the launch intent
        // resolve to a component in the Instagram package.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.instagram.android";
        info.activityInfo.name = "com.instagram.android.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        Activity home = Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.MainActivity.class).setup().get();
        press(home, R.id.openinsta, true);
        assertEquals("com.instagram.android", nextScreen(home).getComponent().getPackageName());
    }

    @Test
    public void pasteScreenFillsClearsAndChecksTheLink() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The paste screen reads the clipboard when it opens, so the link copied before setup
        // fills the field.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/photo/?utm_source=ig_web_copy_link"));
        Pastelink paste = Robolectric.buildActivity(Pastelink.class).setup().get();
        assertEquals("https://www.instagram.com/p/photo/?utm_source=ig_web_copy_link", paste.editText.getText().toString());
        paste.cleartext.performClick();
        assertEquals("", paste.editText.getText().toString());
        // A copied link from another site is refused on paste with an invalid-URL toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://example.com/x"));
        paste.pasteee.performClick();
        assertEquals("It is not a valid Url.", ShadowToast.getTextOfLatestToast());

        // Offline, an empty field and a link on another host are each refused with their own
        // toast, and SavedFiles is then opened.
        TestSupport.offline();
        paste.imageButton.performClick();
        assertEquals("Please Paste or Enter the Url", ShadowToast.getTextOfLatestToast());
        paste.editText.setText("https://example.com/p/photo/");
        paste.imageButton.performClick();
        assertEquals("Please Paste the Correct url to Download", ShadowToast.getTextOfLatestToast());
        assertEquals(SavedFiles.class.getName(), nextScreen(paste).getComponent().getClassName());
    }

    @Test
    public void pasteScreenQueuesEveryPhotoAndVideoOfAPost() {
        Pastelink paste = Robolectric.buildActivity(Pastelink.class).setup().get();
        // Each pair is a post code and the running total of downloads expected after it: 1, then
        // 2, then 5 once the mixed post adds three.
        String[][] posts = {{"photo", "1"}, {"clip", "2"}, {"mixed", "5"}};
        for (String[] post : posts) {
            paste.editText.setText("https://www.instagram.com/p/" + post[0] + "/?igshid=abc");
            paste.imageButton.performClick();
            assertEquals(SavedFiles.class.getName(), nextScreen(paste).getComponent().getClassName());
            // Waiting for the running total before the next post keeps the requests, and so their
            // numbers, in post order.
            downloads(Integer.parseInt(post[1]));
        }
        List<String> names = new ArrayList<>();
        for (ShadowDownloadManager.ShadowRequest request : downloads(5)) {
            names.add(destination(request) + " <- " + request.getUri().getPath().replaceAll(".*/posts/", ""));
        }
        // File numbers run on across posts from 0 to 4, and each file goes to the images or the
        // videos folder according to whether it is a photo or a video.
        assertEquals(List.of("/LorbeLixImages/Image-0.jpg <- photo/a.jpg", "/LorbeLixVideos/Video-1.mp4 <- clip/b.mp4",
                "/LorbeLixImages/Image-2.jpg <- mixed/1.jpg", "/LorbeLixVideos/Video-3.mp4 <- mixed/2.mp4",
                "/LorbeLixImages/Image-4.jpg <- mixed/3.jpg"), names);
        // PrefManager holds the next file number, which is 5 after five downloads.
        assertEquals(5, new PrefManager(app).getFileName());

        paste.editText.setText("https://www.instagram.com/p/clip/?igshid=abc");
        paste.imageButton.performClick();
        // Asking again for a post already queued gives a toast instead of a new download; the
        // toast is awaited because it may come after the click returns.
        TestSupport.await(() -> "The Video is Already Downloading".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachWaitOpensItsScreenOnceWhenItsAdComesOnTheLastTick() throws Exception {
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        com.callarex.telugumoviestickers.lorbelix.MainActivity home = Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.MainActivity.class).setup().get();
        home.press = "2";
        // Calling the result callback with code 141 while press is "2" starts the wait without a
        // click; lastTick then moves it to its last tick.
        home.onRequestPermissionsResult(141, storage, granted);
        assertEquals(1, lastTick(home, home, "tickCount"));

        Activity tabs = homeWithStorysaverr();
        Storysaverr tab = (Storysaverr) ((MainActivity) tabs).getSupportFragmentManager().getFragments().get(0);
        tab.press = "2";
        tab.onRequestPermissionsResult(141, storage, granted);
        // The tab is a fragment, so its fields are set on it, while started screens are counted on
        // its host activity.
        assertEquals(1, lastTick(tabs, tab, "tickCount"));

        Pastelink paste = Robolectric.buildActivity(Pastelink.class).setup().get();
        // On the paste screen the download button starts the wait, and the counter it uses is
        // elapsedSeconds rather than tickCount.
        paste.imageButton.performClick();
        assertEquals(1, lastTick(paste, paste, "elapsedSeconds"));
    }

    /** Brings a started ad wait to its last tick with its ad loaded, and counts the screens opened. */
    private static int lastTick(Activity host, Object waiter, String ticks) throws Exception {
        // The fields are set by reflection under these exact names; tick 7 with a loaded LoadedAd
        // means the next tick is the last one with an ad ready, and the screen must still open
        // only once.
        org.robolectric.util.ReflectionHelpers.setField(waiter, ticks, 7);
        org.robolectric.util.ReflectionHelpers.setField(waiter, "mInterstitialAd", new TestSupport.LoadedAd());
        org.robolectric.util.ReflectionHelpers.setField(waiter, "loaded", true);
        return TestSupport.screensOpened(host);
    }

    @Test
    public void theInstaTabLeftDuringItsWaitOpensNothing() throws Exception {
        // The controller is kept so that the host can be paused, stopped and destroyed while the
        // tab's wait is running.
        org.robolectric.android.controller.ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Storysaverr tab = (Storysaverr) tabs.get().getSupportFragmentManager().getFragments().get(0);
        tab.press = "2";
        tab.onRequestPermissionsResult(141, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        tabs.pause().stop().destroy();
        // 1.5 seconds of real time with the looper running gives any remaining ticks time to fire
        // after the destroy.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, shadowOf(tabs.get()).getNextStartedActivity());
    }

    @Test
    public void homeSwitchStartsAndStopsTheClipboardService() {
        Activity home = Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.MainActivity.class).setup().get();
        // Empties the started-service list, so the next started service read below comes from the
        // switch.
        while (shadowOf(app).getNextStartedService() != null) {
            // the home starts the service once when it opens
        }
        com.callarex.telugumoviestickers.lorbelix.MainActivity main = (com.callarex.telugumoviestickers.lorbelix.MainActivity) home;
        assertTrue(main.servicestate.isChecked());
        main.servicestate.setChecked(false);
        // Each switch change asks for storage, so it is answered before the service is stopped or
        // started.
        answer(home, true);
        assertEquals(Serviceenew.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        main.servicestate.setChecked(true);
        answer(home, true);
        assertEquals(Serviceenew.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void clipboardServiceQueuesACopiedPostOnceUntilItStops() throws Exception {
        // Started twice, as the Instagram home and the Insta tab each start it.
        ServiceController<Serviceenew> service = Robolectric.buildService(Serviceenew.class).create().startCommand(0, 1).startCommand(0, 2);
        // Idling runs the service's start work, after which it must be in the foreground with a
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/photo/?utm_source=ig_web_copy_link"));
        // A copied post link is downloaded by the service right away, without any screen opening.
        assertEquals("/LorbeLixImages/Image-0.jpg", destination(downloads(1).get(0)));
        // A direct content link opens the paste screen instead; the final total of 1 also shows it
        // was not downloaded.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://scontent.cdninstagram.com/v/photo.jpg"));
        assertEquals(Pastelink.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After destroy, a newly copied post and 1.5 seconds of looping add no request, so the
        // clipboard listening ended with the service.
        service.destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/clip/?utm_source=ig_web_copy_link"));
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, downloads(1).size());
    }

    @Test
    public void servicePasteOpensThePasteScreenAndTheReceiverStopsAService() {
        // Started twice, as each start request does.
        ServiceController<Servicee> service = Robolectric.buildService(Servicee.class).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A copied post link makes this service open the paste screen exactly once, despite the
        // two start commands.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/photo/"));
        assertEquals(Pastelink.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The clip is cleared before destroy, and a copy made after destroy opens nothing.
        clipboard.clearPrimaryClip();
        service.destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/clip/"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The receiver is called directly with its own intent, and it stops Serviceenew, not the
        // Servicee tested above.
        new MyBroadcastReceiver().onReceive(app, new Intent(app, MyBroadcastReceiver.class));
        assertEquals(Serviceenew.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aPostAnswerWithoutItsGraphSavesNothing() throws Exception {
        // A separate server answers every path with an empty JSON object, so no post answer holds
        // the data of its files.
        HttpServer other = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "{}".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // api.redirect is set after reset so the app's requests reach this server, and the finally
        // block frees its port even when an assertion fails.
        System.setProperty("api.redirect", "http://127.0.0.1:" + other.getAddress().getPort());
        try {
            // Both the running service and the paste screen receive the empty answer, and neither
            // may queue a download.
            Robolectric.buildService(Serviceenew.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/photo/?utm_source=ig_web_copy_link"));
            Pastelink paste = Robolectric.buildActivity(Pastelink.class).setup().get();
            paste.imageButton.performClick();
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void savedFilesListsTheDownloadsAndOpensAnImage() throws Exception {
        // One image and one video of ten bytes each sit in the folders that downloads are saved
        // to.
        File image = TestSupport.file("LorbeLixImages/Image-0.jpg", 10);
        File video = TestSupport.file("LorbeLixVideos/Video-1.mp4", 10);
        SavedFiles saved = Robolectric.buildActivity(SavedFiles.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = null;
        for (androidx.fragment.app.Fragment tab : saved.getSupportFragmentManager().getFragments()) {
            // Only the SavedFilesFragment holds the image list; the video count is read from
            // mFileViewerAdapter.
            if (tab instanceof com.callarex.telugumoviestickers.lorbelix.adapters.SavedFilesFragment) {
                images = tab.getView().findViewById(R.id.savedList);
            }
        }
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(1, saved.mFileViewerAdapter.getItemCount());

        saved.viewPager.setCurrentItem(1);
        // Back on the second tab returns to the first tab instead of leaving the screen.
        saved.onBackPressed();
        assertEquals(0, saved.viewPager.getCurrentItem());
        assertFalse(saved.isFinishing());

        video.delete();
        // The observer event is delivered by hand after the file is gone; the video list then
        // empties asynchronously, so the test waits for it.
        saved.observer.onEvent(FileObserver.DELETE, video.getName());
        TestSupport.await(() -> saved.mFileViewerAdapter.getItemCount() == 0);

        // Measuring with unspecified specs and laying out at 1000 by 1000 creates the row holder
        // that is clicked.
        images.measure(0, 0);
        images.layout(0, 0, 1000, 1000);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(ImageViewerr.class.getName(), open.getComponent().getClassName());
        // The viewer receives the file path in the saved extra.
        assertEquals(image.getPath(), open.getStringExtra("saved"));
    }

    @Test
    public void imageViewerSharesAndDeletes() throws Exception {
        File image = TestSupport.file("LorbeLixImages/Image-0.jpg", 10);
        ImageViewerr viewer = Robolectric.buildActivity(ImageViewerr.class, new Intent().putExtra("saved", image.getPath())).setup().get();
        viewer.share.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared URI uses the FileProvider authority with the path under its external_files
        // root, which depends on reset having cleared the provider's cache.
        assertEquals(Uri.parse("content://com.callarex.telugumoviestickers.fileProvider/external_files/LorbeLixImages/Image-0.jpg"), share.getData());
        assertEquals(share.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // OtherProvider, registered under the media authority, receives the viewer's delete, whose
        // argument must be the image's canonical path.
        TestSupport.OtherProvider media = Robolectric.setupContentProvider(TestSupport.OtherProvider.class, "media");
        viewer.delte.performClick();
        assertEquals(List.of(image.getCanonicalPath()), media.deleted);
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        // After deleting, the viewer opens SavedFiles and finishes.
        assertEquals(SavedFiles.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void howToUseShowsItsHelp() {
        Howtouse help = Robolectric.buildActivity(Howtouse.class).setup().get();
        assertEquals("How to use", help.mToolbar.getTitle().toString());
        // The help text is taken as the first child of the view that follows the toolbar in its
        // parent, so this depends on that layout order.
        android.view.ViewGroup scroll = (android.view.ViewGroup) ((android.view.ViewGroup) help.findViewById(R.id.toolbar2).getParent()).getChildAt(1);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("Copy Link"));
    }
}
