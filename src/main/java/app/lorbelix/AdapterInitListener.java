/*
 * Receives the ad SDK's initialization-complete callback for a grid tap and does nothing with it.
 * The adapter passed in is not kept.
 */
package app.lorbelix;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** No-op initialization listener. */
public class AdapterInitListener implements OnInitializationCompleteListener {

    public AdapterInitListener(FileGridAdapter adapter) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
