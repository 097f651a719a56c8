/*
 * Checks the app's lists of other apps, served from a local feed. setUp writes a three-entry,
 * tab-separated list with a green icon per app into a temporary folder, serves it through
 * TestSupport.server, and marks one listed package as installed. The tests open the home and read
 * through names what each list's adapter binds: the status grid, the more-apps tab, the sticker
 * strip, the exit dialog, and the adapter used alone. They also check that clicks open the store
 * and that nothing asks the feed when offline. homeWithFeed waits until AdsHolder.nativeAds is
 * filled, which shows the answer has arrived.
 */
package com.callarex.telugumoviestickers.adds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.MainActivity;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.sticker.core.AdsHolder;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The server is given the parent data folder, not the apps folder itself.
        File apps = folder.newFolder("data", "apps");
        // Each line holds a name, a package and an icon file, separated by tabs.
        Files.writeString(new File(apps, "list.txt").toPath(),
                "Movie Quiz\tcom.example.quiz\tquiz.png\nRingtones\tcom.example.tones\ttones.png\nWallpapers\tcom.example.walls\twalls.png\n");
        for (String icon : new String[]{"quiz.png", "tones.png", "walls.png"}) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF43A047);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(apps, icon))) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        server = TestSupport.server(apps.getParentFile());
        // Marking com.example.tones as installed is why Ringtones appears in none of the lists
        // expected below.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tones";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.tones";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Laying the list out at a fixed 1080 by 1920 makes it create and attach view holders;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so every item is read,
            // including ones a laid-out list would not show; view type 0 is used for all rows.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.appname)).getText().toString());
        }
        return names;
    }

    /** The home after the status section's feed answered. */
    private static MainActivity homeWithFeed() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> !AdsHolder.nativeAds.isEmpty());
        return home;
    }

    @Test
    public void statusSectionShowsTheFeedWithoutInstalledAppsRotatedByItsCounter() {
        MainActivity home = homeWithFeed();
        RecyclerView grid = home.findViewById(R.id.recycleadd);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Of the two apps not installed, the grid starts at Wallpapers rather than Movie Quiz,
        // rotated by the counter in the contactsapps preferences, which reads 1 once the grid has
        // been laid out.
        assertEquals(List.of("Wallpapers", "Movie Quiz"), names(grid));
        laidOut(grid);
        assertEquals("1", home.getSharedPreferences("contactsapps", 0).getString("nameapps", null));

        // The first click opens the market link of the app in that row.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemclick).performClick();
        assertEquals("market://details?id=com.example.walls", shadowOf(home).getNextStartedActivity().getData().toString());
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException; only the web store intent is registered, so the second click
        // passes only if the app falls back to it after the market link fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.example.walls"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        try {
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemclick).performClick();
        } catch (ActivityNotFoundException e) {
            throw new AssertionError("no fallback to the web link", e);
        }
    }

    @Test
    public void moreAppsSectionRotatesTheSharedListByItsOwnCounter() {
        MainActivity home = homeWithFeed();
        // Setting nameadds to 0 fixes this tab's own counter; from that value the tab shows only
        // Movie Quiz and stores 1, apart from the grid's counter in contactsapps.
        home.getSharedPreferences("contactsadds", 0).edit().putString("nameadds", "0").commit();
        home.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab fragment's view is itself the RecyclerView.
        RecyclerView more = (RecyclerView) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
        assertEquals(List.of("Movie Quiz"), names(more));
        assertEquals("1", home.getSharedPreferences("contactsadds", 0).getString("nameadds", null));
    }

    @Test
    public void stickerSectionShowsOneRowOfIcons() {
        MainActivity home = homeWithFeed();
        home.viewPager.setCurrentItem(2);
        // The strip fills from AdsHolder.iconAds, a separate list, so the test waits for that list
        // too after switching to the sticker tab.
        TestSupport.await(() -> !AdsHolder.iconAds.isEmpty());
        View stickers = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView();
        RecyclerView strip = stickers.findViewById(R.id.recycleadd);
        GridLayoutManager layout = (GridLayoutManager) strip.getLayoutManager();
        assertEquals(1, layout.getSpanCount());
        assertEquals(RecyclerView.HORIZONTAL, layout.getOrientation());
        // The strip keeps the file's order of the two apps not installed.
        assertEquals(List.of("Movie Quiz", "Wallpapers"), names(strip));
    }

    @Test
    public void exitDialogListsTheApps() {
        MainActivity home = homeWithFeed();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView apps = findList(dialog.getWindow().getDecorView());
        // The dialog's list is found by searching its decor view; its length must equal the whole
        // nativeAds list.
        assertEquals(AdsHolder.nativeAds.size(), apps.getAdapter().getItemCount());
        assertTrue(apps.getAdapter() instanceof IconExitAdds);
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView found, or null when
     * there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nativeAdsAdapterBindsTheRowsItIsGiven() {
        MainActivity home = homeWithFeed();
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        // The adapter is given the shared list with 2 and 0 as its last arguments; with these,
        // rows come out as Wallpapers then Movie Quiz, so row 1's click targets the quiz app.
        list.setAdapter(new NativeAddsAdapter(home, AdsHolder.nativeAds, 2, 0));
        assertEquals(List.of("Wallpapers", "Movie Quiz"), names(list));
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemclick).performClick();
        assertEquals("market://details?id=com.example.quiz", shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void offlineNoListAsksTheFeed() {
        AtomicInteger asked = new AtomicInteger();
        // Counts every request to /apps and answers 404 with no body.
        server.createContext("/apps", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        TestSupport.offline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0 is open from setup, so tabs 1 to 3 are opened in turn to give every section that
        // loads the list its chance to ask.
        for (int tab = 1; tab < 4; tab++) {
            home.viewPager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, asked.get());
        assertTrue(AdsHolder.nativeAds.isEmpty() && AdsHolder.iconAds.isEmpty());
    }
}
