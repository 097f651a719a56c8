/*
 * Base activity that makes the toolbar up arrow act exactly like pressing back.
 */
package app.sticker.listener;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseNavigationActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
