package app.lorbelix;

import com.callarex.telugumoviestickers.was.ImageViewerAct;

/** No-op initialization listener. */
public class ViewerInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {

    /**
     * The viewer argument is ignored, and completion needs no follow-up.
     */
    public ViewerInitListener(ImageViewerAct viewer) {
    }

    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
