package app.lorbelix;

/**
 * Shared click counters that space out the interstitials, and mode values.
 */
public class StatusConstants {

    public static int viewerActionCount = 0;
    public static int packClickCount = 1;
    public static int modeVideo = 1;
    public static boolean showAds = false;
    public static int modeAll = 0;
    public static int adCounter = 0;
}
