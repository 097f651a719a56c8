package app.lorbelix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.callarex.telugumoviestickers.R;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {

    public final SavedFilesAdapter owner;
    public final int position;

    public ShareClickListener(SavedFilesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        File file = owner.files.get(position);
        Context context = owner.context;
        char mode = owner.mediaType;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // A content URI from the app's FileProvider, which the chosen app may read.
        Uri uri = FileProvider.getUriForFile(context, "com.callarex.telugumoviestickers.fileProvider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(mode == 'i' ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
    }
}
