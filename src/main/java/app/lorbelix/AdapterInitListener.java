package app.lorbelix;

/** No-op initialization listener. */
public class AdapterInitListener implements d.e.b.a.a.w.c_2 {

    /**
     * The adapter argument is unused, and nothing happens when initialization finishes.
     */
    public AdapterInitListener(FileGridAdapter adapter) {
    }

    @Override
    public void onInitializationComplete(d.e.b.a.a.w.b_2 status) {
    }
}
