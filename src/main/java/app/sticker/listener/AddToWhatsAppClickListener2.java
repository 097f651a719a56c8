/*
 * Handles a tap on the add button of StickerPackDetailsActivity2 by offering its pack to one or
 * both WhatsApp packages. It follows the same decision path as the listener for the first details
 * screen, using AppUtils to check installation and isWhitelisted for each package. It then calls
 * either createAddPackIntent through a chooser or launchAddPackIntent on this activity. Any
 * failure, thrown or not, shows one long toast prompting a WhatsApp update.
 */
package app.sticker.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.callarex.telugumoviestickers.AppUtils;
import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.wastickers.StickerPackDetailsActivity2;

public final class AddToWhatsAppClickListener2 implements View.OnClickListener {
    /**
     * Source of the pack and the intent helpers, and the context for toasts and logging.
     */
    public final StickerPackDetailsActivity2 activity;

    public AddToWhatsAppClickListener2(StickerPackDetailsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StickerPackDetailsActivity2 detailsActivity = this.activity;
        Intent intent;
        // Taken from the activity's pack field at tap time rather than when the listener was
        // built.
        String identifier = detailsActivity.pack.identifier;
        String packName = detailsActivity.pack.name;
        boolean inWhatsApp;
        boolean inWhatsAppBusiness;
        try {
            // The checks below run only if AppUtils.isPackageInstalled passes for at least one
            // package. Otherwise the update prompt is shown.
            if (AppUtils.isPackageInstalled("com.whatsapp", detailsActivity.getPackageManager()) || AppUtils.isPackageInstalled("com.whatsapp.w4b", detailsActivity.getPackageManager())) {
                inWhatsApp = AppUtils.isWhitelisted(detailsActivity, identifier, "com.whatsapp");
                inWhatsAppBusiness = AppUtils.isWhitelisted(detailsActivity, identifier, "com.whatsapp.w4b");
                // Both AppUtils.isWhitelisted results false opens a chooser with request code 200.
                // Exactly one false launches that package directly. Both true falls through to the
                // update prompt.
                if (!inWhatsApp && !inWhatsAppBusiness) {
                    intent = detailsActivity.createAddPackIntent(identifier, packName);

                    try {
                        // The chooser is started for a result, so the activity sees the outcome
                        // under request code 200.
                        detailsActivity.startActivityForResult(Intent.createChooser(intent, detailsActivity.getString(R.string.add_to_whatsapp)), 200);
                        return;
                    } catch (ActivityNotFoundException notFound) {
                        Toast.makeText(detailsActivity, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // At least one check was true to get here, so only one of the following launches
                // can happen.
                if (!inWhatsApp) {
                    detailsActivity.launchAddPackIntent(identifier, packName, "com.whatsapp");
                    return;
                }

                if (!inWhatsAppBusiness) {
                    detailsActivity.launchAddPackIntent(identifier, packName, "com.whatsapp.w4b");
                    return;
                }
            }

            // Covers both the no-package-installed case and the case where both checks returned
            // true.
            Toast.makeText(detailsActivity, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            Log.e("AddStickerPackActivity", "error adding sticker pack to WhatsApp", e);
            Toast.makeText(detailsActivity, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            return;
        }
    }
}
