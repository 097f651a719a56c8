/*
 * Displays one image file and lets the user delete or share it. The path arrives as the "saved"
 * string extra and is drawn with Glide when present. Both click handlers rebuild a File from that
 * same path. Delete removes the matching media store row, reopens SavedFiles and finishes this
 * screen. Share wraps the path in an ACTION_SEND chooser: a FileProvider content URI on API 24 and
 * up, a file URI below that.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.callarex.telugumoviestickers.R;
import com.google.android.gms.ads.AdView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageViewerr extends Activity {

    public ImageView imagveiere;
    public ImageView delte;
    public ImageView share;
    /**
     * Path of the shown image, read once from the launch intent in onCreate; null when the extra
     * is absent.
     */
    public String saved;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewerr);
        Intent intent =getIntent();
        saved=intent.getStringExtra("saved");
        imagveiere=findViewById(R.id.imagveiere);
        delte=findViewById(R.id.deleteimage);
        share=findViewById(R.id.shareimage);
        adView = findViewById(R.id.adView);

        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
        if (saved!=null) {
            Glide.with(this).load(saved).into(imagveiere);
        }
        delte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the same path to the delete helper, which also starts SavedFiles and
               // finishes this screen; the toast is shown after that call returns.
               deleteFileFromMediaStore(getContentResolver(),new File(saved));
                Toast.makeText(ImageViewerr.this, "Image Deleted", Toast.LENGTH_SHORT).show();

            }
        });

       share.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               String pkg = getPackageName();
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               File file = new File(saved);
               Uri uri = Uri.fromFile(file);
               Intent shareIntent = new Intent();

               shareIntent.setAction(Intent.ACTION_SEND);
               shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
               shareIntent.setType("image/jpeg");
               shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                   // setFlags replaces every earlier flag, leaving only the read grant the
                   // receiving app needs for the content URI, which the stream then carries in
                   // place of the file URI.
                   shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                   // The authority must match the FileProvider declared for the app. getUriForFile
                   // throws IllegalArgumentException when the path lies outside the roots that
                   // provider exposes.
                   shareIntent.setDataAndType(FileProvider.getUriForFile(ImageViewerr.this, "com.callarex.telugumoviestickers" + ".fileProvider",new File(saved)) , "image/jpeg");
                   shareIntent.putExtra(Intent.EXTRA_STREAM, shareIntent.getData());
               } else {
                   shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(saved)));
               }
               // Launch sharing dialog for image
               try {
                   startActivity(Intent.createChooser(shareIntent, "Select"));
               } catch (Exception e) {
                   e.printStackTrace();
               }

           }
       });
    }

    /**
     * Deletes rows of the external Files table whose DATA column equals the path, trying the
     * canonical form first. It then opens SavedFiles and finishes, whatever the delete returned.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,

                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // A row may be stored under a link form of the path. So when the canonical lookup removes
        // nothing (result 0), the absolute form is tried, but only if it differs, since an equal
        // string would match nothing new.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
        startActivity(new Intent(ImageViewerr.this,SavedFiles.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();

    }
}
