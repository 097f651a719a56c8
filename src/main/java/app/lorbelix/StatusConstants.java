package app.lorbelix;

/**
 * Shared click counters and mode values, assigned once when the class loads.
 */
public class StatusConstants {

    static {
        viewerActionCount = 0;
        packClickCount = 1;
        modeVideo=1;
        showAds = false;
        modeAll = 0;
        adCounter = 0;

    }

    public static int viewerActionCount;
   public static int packClickCount;
    public static int modeVideo;
    public static boolean showAds;
    public static int modeAll;
    public static int adCounter;
}
