/*
 * Checks the app's two splash launchers and its tabbed home. It covers the storage request and
 * what follows a grant or a denial, and the timed wait that opens the home online and offline. It
 * also checks that a splash opens its home exactly once, and not at all once destroyed, then the
 * four tabs and the exit dialog. Every test begins with TestSupport.reset, because the app keeps
 * statics that survive between tests in one sandbox. waitForStart runs the main looper through
 * TestSupport.await until the activity has started another.
 */
package com.callarex.telugumoviestickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.callarex.telugumoviestickers.fragments.Ministickers;
import com.callarex.telugumoviestickers.fragments.Moreadds;
import com.callarex.telugumoviestickers.fragments.StatusSaver;
import com.callarex.telugumoviestickers.fragments.Storysaverr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Both storage permissions in the order in which the results below are delivered; the grant
     * arrays match them by index.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * A one-element array lets the lambda keep the intent it pops, because getNextStartedActivity
     * removes it and a second call would return the next intent or null.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void splashAsksForStorageAndOpensHomeWhenGranted() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The splash must ask with request code 99, since the result below is delivered under that
        // same code.
        assertEquals(99, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Calling the callback directly skips the system's permission screen; with both
        // permissions granted, the home is already started when the call returns, and the splash
        // is finishing.
        splash.onRequestPermissionsResult(99, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStaysWithAToastWhenStorageIsDenied() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.onRequestPermissionsResult(99, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please give permission to get statuses.", ShadowToast.getTextOfLatestToast());
        // The only intent started has no component, so no screen of the app opened, and after it
        // the list is empty.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertNull(started.getComponent());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Launched again after that denial, it asks again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(99, shadowOf(again).getLastRequestedPermission().requestCode);
    }

    @Test
    public void eachSplashOpensItsHomeOnceWhenItsAdComesOnTheLastTick() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        TestSupport.LoadedAd ad = new TestSupport.LoadedAd();
        // Only create runs, and the ad fields are then set by hand to tick 7 with a loaded ad
        // whose show only counts; screensOpened checks that the last tick and the ad's answer
        // together open the home exactly once.
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        splash.adCount = 7;
        splash.interstitialAd = ad;
        splash.isAdLoaded = true;
        assertEquals(1, TestSupport.screensOpened(splash));

        com.callarex.telugumoviestickers.lorbelix.Splash saver = Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.Splash.class).create().get();
        // The second splash's tick counter is set through reflection under its name, adTicks,
        // while its ad fields are assigned directly.
        org.robolectric.util.ReflectionHelpers.setField(saver, "adTicks", 7);
        saver.mInterstitialAd = ad;
        saver.loaded = true;
        assertEquals(1, TestSupport.screensOpened(saver));
    }

    @Test
    public void aSplashLeftBeforeItsWaitEndsOpensNothing() throws Exception {
        // Offline, each splash waits about three seconds before opening the home; destroying both
        // right after setup and then running the looper for four seconds, past that wait, checks
        // that the wait ends with the screen.
        TestSupport.offline();
        Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy();
        Activity saver = Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.Splash.class).setup().pause().stop().destroy().get();
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Activities started from any screen are recorded in one list.
        assertNull(shadowOf(saver).getNextStartedActivity());
    }

    @Test
    public void splashWaitsForTheAdThenOpensHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With storage already granted, no request is made, and the home opens only when the ad
        // wait ends, which await polls for for up to ten seconds.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOfflineOpensHomeAfterAboutThreeSeconds() {
        TestSupport.offline();
        long start = System.currentTimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
        // The lower bound of 2900 ms checks that the offline path still waits about three seconds,
        // allowing 100 ms of slack.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTheFourSectionsEachInItsTab() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] sections = {Storysaverr.class, StatusSaver.class, Ministickers.class, Moreadds.class};
        assertEquals(4, home.tabLayout.getTabCount());
        for (int i = 0; i < sections.length; i++) {
            home.tabLayout.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The tag has the form the pager adapter gives its page fragments, the pager id
            // followed by the position, so the fragment of tab i is found by that tag.
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            assertTrue(sections[i].isInstance(shown));
            assertEquals(i, home.viewPager.getCurrentItem());
        }
        assertEquals("Stickers", home.tabLayout.getTabAt(2).getText().toString());
    }

    @Test
    public void backAsksBeforeLeavingHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog; the home must stay open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // Leaving the app also starts the device's home screen, which is found by its
        // CATEGORY_HOME category.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void instagramSaverLauncherOpensItsHomeOnlineAndOffline() {
        // The second launcher's splash opens its own home after its ad wait, and offline it still
        // opens it after about three seconds.
        com.callarex.telugumoviestickers.lorbelix.Splash online = Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.Splash.class).setup().get();
        assertEquals(com.callarex.telugumoviestickers.lorbelix.MainActivity.class.getName(), waitForStart(online).getComponent().getClassName());

        TestSupport.offline();
        long start = System.currentTimeMillis();
        com.callarex.telugumoviestickers.lorbelix.Splash offline = Robolectric.buildActivity(com.callarex.telugumoviestickers.lorbelix.Splash.class).setup().get();
        assertEquals(com.callarex.telugumoviestickers.lorbelix.MainActivity.class.getName(), waitForStart(offline).getComponent().getClassName());
        assertTrue(System.currentTimeMillis() - start >= 2900);
    }
}
