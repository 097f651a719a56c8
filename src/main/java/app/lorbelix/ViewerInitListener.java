/*
 * Receives the ad SDK's initialization-complete callback for the image viewer and does nothing
 * with it. The viewer passed in is not kept.
 */
package app.lorbelix;

import com.callarex.telugumoviestickers.was.ImageViewerAct;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** No-op initialization listener. */
public class ViewerInitListener implements OnInitializationCompleteListener {

    public ViewerInitListener(ImageViewerAct viewer) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
