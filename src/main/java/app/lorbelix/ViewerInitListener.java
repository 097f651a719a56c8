package app.lorbelix;

import com.callarex.telugumoviestickers.was.ImageViewerAct;

/** No-op initialization listener. */
public class ViewerInitListener implements d.e.b.a.a.w.c_2 {

    /**
     * The viewer argument is ignored, and completion needs no follow-up.
     */
    public ViewerInitListener(ImageViewerAct viewer) {
    }

    @Override
    public void onInitializationComplete(d.e.b.a.a.w.b_2 status) {
    }
}
