package app.lorbelix;

import java.util.ArrayList;

/**
 * Shared mode values and ad flag, assigned once when the class loads.
 */
public class StatusConstants {

    static {
        new ArrayList();
        modeNone = 0;
        modeImage = 1;
        modeVideo=1;
        showAds = false;
        modeAll = 0;
        adCounter = 0;

    }

    public static int modeNone;
   public static int modeImage;
    public static int modeVideo;
    public static boolean showAds;
    public static int modeAll;
    public static int adCounter;
}
