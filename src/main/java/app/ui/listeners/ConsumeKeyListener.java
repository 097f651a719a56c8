/*
 * Returns true for every key event, so a view using it consumes all keys before default handling.
 * It keeps no state, so the one shared instance can be reused.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

/** Key listener that consumes every key event. */
public final class ConsumeKeyListener implements View.OnKeyListener {

    public static final ConsumeKeyListener instance = new ConsumeKeyListener();

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return true;
    }
}
