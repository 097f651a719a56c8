/*
 * Opens a chooser of email apps addressed to a stored address when the view is tapped. It is
 * launched from StickerPackInfoActivity, with the string info_send_email_to_prompt as the chooser
 * title.
 */
package app.sticker.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.wastickers.StickerPackInfoActivity;

public final class SendEmailClickListener implements View.OnClickListener {
    public final StickerPackInfoActivity activity;
    public final String email;

    public SendEmailClickListener(StickerPackInfoActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onClick(View it) {
        // ACTION_SENDTO with a mailto URI limits the choices to apps that handle mailto. The
        // address is also put in EXTRA_EMAIL for apps that read it from there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", this.email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.email});
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.info_send_email_to_prompt)));
    }
}
