/*
 * Robolectric tests for the status section, driven the way a user taps through it. Each test
 * starts from two status files written in setUp, an image and a video. The tests click real views
 * on activities built by Robolectric, then read the started intents, toasts and files to see the
 * outcome. The saved-statuses folder is the shared state that save and delete actions change. The
 * static lists in StatusFiles must be loaded before a video viewer is built, so those tests load
 * them first. The ad tests call the adapter's ad callbacks directly instead of waiting for a real
 * ad.
 */
package com.callarex.telugumoviestickers.was;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.lorbelix.StatusFiles;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Recreated for every test by setUp. The image is 20 bytes and the video 30 bytes, so a length
     * check can tell an intact copy from a damaged one.
     */
    private File image, video;
    /**
     * The folder under external storage where saved statuses land. The tests look up a.jpg and
     * b.mp4 here by name to see whether a save or delete happened.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "StatusDownloader;)");

    @Before
    public void setUp() throws Exception {
        // Clears state left by the previous test before the status files are written again.
        TestSupport.reset();
        image = TestSupport.file("WhatsApp/Media/.Statuses/a.jpg", 20);
        video = TestSupport.file("WhatsApp/Media/.Statuses/b.mp4", 30);
    }

    private static MainActivity statusSection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 of the home pager is the status section; idling the main looper lets its fragment
        // build the strip before a test reads it.
        home.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Without an exact measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so the intent goes through a one-element
        // array. The wait only ends on an intent with a component, so a chooser or ad step with no
        // target class does not satisfy it.
        TestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The list of a status tab: 0 images, 1 videos. */
    private static RecyclerView tab(Activity screen, int index) {
        Fragment page = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().get(index);
        return laidOut(page.getView().findViewById(R.id.videoImageRecyclerView));
    }

    @Test
    public void stripListsRecentStatusesAndOpensTheirViewers() {
        MainActivity home = statusSection();
        RecyclerView strip = laidOut(home.findViewById(R.id.recyclehori));
        // Two entries, one for each file created in setUp.
        assertEquals(2, strip.getAdapter().getItemCount());
        // The strip's order comes from StatusFiles.recentFiles, so the test looks up where the
        // image sits rather than assuming position 0.
        int imageAt = StatusFiles.recentFiles.indexOf(image);
        strip.findViewHolderForAdapterPosition(imageAt).itemView.performClick();
        Intent open = nextScreen(home);
        assertEquals(ImageViewerAct.class.getName(), open.getComponent().getClassName());
        assertEquals(image.getPath(), open.getStringExtra("path"));
        // With two entries the other index is 1 - imageAt: an image at 0 puts the video at 1, and
        // an image at 1 puts it at 0.
        strip.findViewHolderForAdapterPosition(1 - imageAt).itemView.performClick();
        assertEquals(VideoViewerActivity.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void buttonsAskForStorageThenOpenTheirScreens() {
        MainActivity home = statusSection();
        // As after an earlier denial.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        home.findViewById(R.id.recentstories).performClick();
        // The first click only requests storage permission, with request code 101; no screen opens
        // until the permission is answered.
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        TestSupport.answerPermissions(home, true);
        // Granting the permission carries out the click that was held back, so the recent-statuses
        // screen opens right away.
        assertEquals(RecentStoreis.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        int[] buttons = {R.id.recentstories, R.id.savedStories, R.id.whatsappdirect};
        Class<?>[] screens = {RecentStoreis.class, SavedStories.class, WhatsDirect.class};
        for (int i = 0; i < buttons.length; i++) {
            // Clears the queue so each assert reads the intent from this click, not one left over
            // from an earlier click.
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void recentStatusesSaveFromTheirGrids() {
        ActivityController<RecentStoreis> screen = Robolectric.buildActivity(RecentStoreis.class).setup();
        RecentStoreis recent = screen.get();
        // Saved Statuses opened over it and closed again: the recent grid is back in front.
        screen.pause().stop();
        Robolectric.buildActivity(SavedStories.class).setup().pause().stop().destroy();
        screen.restart().start().resume();
        // Runs work posted during the restart so the tabs reflect the resumed state.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = tab(recent, 0);
        // The image grid uses two columns, and only a.jpg is a recent image.
        assertEquals(2, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        assertEquals(1, images.getAdapter().getItemCount());
        Button save = images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.saveORdelete);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        // A successful save shows the story_saved toast and writes a.jpg to the saved folder.
        assertEquals(recent.getString(R.string.story_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, "a.jpg").exists());
        // The videos tab keeps its single video after an image is saved.
        assertEquals(1, tab(recent, 1).getAdapter().getItemCount());

        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sharefilebutton).performClick();
        // Share goes out wrapped in a chooser, and the real send intent is in EXTRA_INTENT.
        Intent share = shadowOf(recent).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The file provider turns the external path into a content URI. The part after
        // external_files matches the file's path under external storage.
        assertEquals("content://com.callarex.telugumoviestickers.fileProvider/external_files/WhatsApp/Media/.Statuses/a.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void emptyStatusFolderShowsTheEmptyText() {
        // With both files removed the status folder is empty, so the page must switch to the text
        // view.
        image.delete();
        video.delete();
        RecentStoreis recent = Robolectric.buildActivity(RecentStoreis.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = recent.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.textview).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.videoImageRecyclerView).getVisibility());
    }

    @Test
    public void savedStatusesDeleteAndRefreshTheirTab() throws Exception {
        // Puts both statuses in the saved folder, where the assertions at the end expect them to
        // be gone.
        AppUtils.saveStatus(image);
        AppUtils.saveStatus(video);
        SavedStories stories = Robolectric.buildActivity(SavedStories.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int index = 0; index < 2; index++) {
            RecyclerView list = tab(stories, index);
            assertEquals(1, list.getAdapter().getItemCount());
            Button delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.saveORdelete);
            assertEquals("Delete", delete.getText().toString());
            delete.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            laidOut(list);
            // After the delete the tab still holds one row, but that row has no save/delete
            // button, so the deleted status is no longer listed.
            assertEquals(1, list.getAdapter().getItemCount());
            assertNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.saveORdelete));
        }
        assertFalse(new File(saved, "a.jpg").exists());
        assertFalse(new File(saved, "b.mp4").exists());
    }

    @Test
    public void imageViewerSavesARecentStatusAndDeletesASavedOne() throws Exception {
        // The position and recent extras mark the viewer as opened from the recent list. On that
        // path the same layout saves the file and then opens Saved Statuses.
        Intent recent = new Intent().putExtra("path", image.getPath()).putExtra("position", 0).putExtra("recent", 0);
        ImageViewerAct viewer = Robolectric.buildActivity(ImageViewerAct.class, recent).setup().get();
        viewer.saveLayout.performClick();
        assertTrue(new File(saved, "a.jpg").exists());
        assertEquals(SavedStories.class.getName(), nextScreen(viewer).getComponent().getClassName());

        String content = "content://com.callarex.telugumoviestickers.fileProvider/external_files/WhatsApp/Media/.Statuses/a.jpg";
        viewer.shareLayout.performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // This share intent carries the content URI both as its data and as its stream.
        assertEquals(content, share.getData().toString());
        assertEquals(content, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        viewer.whatsAppLayout.performClick();
        Intent whatsApp = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The WhatsApp button sends to that package only, with the same stream.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(content, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        File copy = new File(saved, "a.jpg");
        // Opened with only a path inside the saved folder, the viewer's save layout deletes that
        // copy instead and returns to Saved Statuses.
        ImageViewerAct savedViewer = Robolectric.buildActivity(ImageViewerAct.class, new Intent().putExtra("path", copy.getPath())).setup().get();
        savedViewer.saveLayout.performClick();
        assertFalse(copy.exists());
        assertEquals(SavedStories.class.getName(), shadowOf(savedViewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoViewerPlaysFromItsListAndWarnsOutOfRange() {
        // The video viewer reads its list from StatusFiles, so the recent list and source are set
        // before it is built.
        StatusFiles.loadStatusFiles();
        StatusFiles.currentSource = "recent";
        Intent play = new Intent().putExtra("path", video.getPath()).putExtra("position", 0).putExtra("recent", 0);
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, play).setup().get();
        // The viewer hands the file path from the intent directly to its VideoView.
        assertEquals(video.getPath(), shadowOf(viewer.videoView).getVideoPath());
        TestSupport.offline();
        viewer.saveButton.performClick();
        assertTrue(new File(saved, "b.mp4").exists());
        assertEquals(viewer.getString(R.string.saved_sucess), ShadowToast.getTextOfLatestToast());

        // The same Save on the saved copy, opened from Saved Statuses, leaves it whole.
        StatusFiles.loadSavedFiles();
        StatusFiles.currentSource = "saved";
        File copy = new File(saved, "b.mp4");
        VideoViewerActivity savedViewer = Robolectric.buildActivity(VideoViewerActivity.class, new Intent().putExtra("path", copy.getPath())).setup().get();
        savedViewer.saveButton.performClick();
        // 30 is the size given to the video in setUp, so saving the copy onto itself did not
        // truncate it.
        assertEquals(30, copy.length());

        // Position 5 is past the end of the loaded list, so building the viewer shows the error
        // toast instead of playing.
        Intent outside = new Intent().putExtra("path", video.getPath()).putExtra("position", 5).putExtra("recent", 0);
        Robolectric.buildActivity(VideoViewerActivity.class, outside).setup();
        assertEquals(viewer.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoViewerSharesTheVideoAsAVideoFromEachButtonAndMenuItem() {
        StatusFiles.loadStatusFiles();
        Intent play = new Intent().putExtra("path", video.getPath()).putExtra("position", 0).putExtra("recent", 0);
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, play).setup().get();
        // Two buttons and two menu items; each must send a video/mp4 chooser for the same content
        // URI.
        Runnable[] shares = {viewer.shareButton::performClick, viewer.whatsappButton::performClick,
                () -> shadowOf(viewer).clickMenuItem(R.id.action_share), () -> shadowOf(viewer).clickMenuItem(R.id.action_stories)};
        for (Runnable tap : shares) {
            tap.run();
            Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("video/mp4", share.getType());
            assertEquals("content://com.callarex.telugumoviestickers.fileProvider/external_files/WhatsApp/Media/.Statuses/b.mp4",
                    share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
    }

    @Test
    public void aGridAdThatLoadsOpensTheTappedStatusUnderIt() {
        MainActivity home = statusSection();
        RecyclerView strip = laidOut(home.findViewById(R.id.recyclehori));
        app.lorbelix.FileGridAdapter grid = (app.lorbelix.FileGridAdapter) strip.getAdapter();
        // The tap, handler and timer an ad click would normally set are placed on the adapter by
        // hand, so its callbacks can run without a real ad.
        grid.selectedIndex = StatusFiles.recentFiles.indexOf(image);
        grid.uiHandler = new android.os.Handler(Looper.getMainLooper());
        grid.loadTimer = new java.util.Timer();
        TestSupport.LoadedAd ad = new TestSupport.LoadedAd();
        // The load callback arrives first, and then the timeout task runs. The ad is shown once,
        // and only after that does the tapped image open.
        new app.lorbelix.AdapterAdListener(grid).onAdLoaded(ad);
        new app.lorbelix.AdapterTimeoutTask(grid).run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewerAct.class.getName(), open.getComponent().getClassName());
        assertEquals(image.getPath(), open.getStringExtra("path"));
        assertEquals(1, ad.shown);
        // The queue is empty after that, so the timeout did not open the status a second time.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void whatsDirectOpensAChatForATypedNumber() {
        WhatsDirect direct = Robolectric.buildActivity(WhatsDirect.class).setup().get();
        direct.findViewById(R.id.send).performClick();
        // Send with an empty number only shows the enter_number toast and starts nothing.
        assertEquals(direct.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
        direct.number.setText("+91 98765 43210");
        direct.message.setText("hello there");
        direct.findViewById(R.id.send).performClick();
        Intent chat = shadowOf(direct).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The typed number keeps only its digits, losing the plus sign and spaces, and the space
        // in the message is encoded as %20.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=hello%20there", chat.getData().toString());
    }
}
