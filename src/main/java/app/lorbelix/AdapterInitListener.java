package app.lorbelix;

/** No-op initialization listener. */
public class AdapterInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {

    /**
     * The adapter argument is unused, and nothing happens when initialization finishes.
     */
    public AdapterInitListener(FileGridAdapter adapter) {
    }

    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
