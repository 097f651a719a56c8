/*
 * Binds a list of file paths to RecyclerView rows, each showing the file's name and the image
 * Glide loads from that path. The row count, the path list, a name list and a width are all fixed
 * at construction, and the width picks the Glide scaling option. Tapping a row opens ImageViewerr
 * with that row's path and then finishes the host activity. Each holder reads the activity's
 * display metrics when it sets its card's layout params.
 */
package com.callarex.telugumoviestickers.lorbelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callarex.telugumoviestickers.R;
import com.callarex.telugumoviestickers.lorbelix.ImageViewerr;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class SavedFilesAdapter extends RecyclerView.Adapter<SavedFilesAdapter.ViewHolder> {
    public ArrayList<String> bitmaps = new ArrayList<>();
    private Activity activity;
    private int itemCount;
    public int height;
    public int width;

    public ArrayList<String> namesone = new ArrayList<>();
    public Uri uri;

    /**
     * The passed lists are kept themselves, not copied, so later changes to them show up on the
     * next bind. Height comes before Width in the parameter order.
     */
    public SavedFilesAdapter(FragmentActivity activity, ArrayList<String> paths, int itemCount,ArrayList<String> names,int Height,int Width) {
        this.activity = activity;
        this.bitmaps = paths;
        this.itemCount = itemCount;
        this.namesone=names;
        this.width = Width;
        this.height = Height;


    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_item, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        RequestBuilder<Drawable> request;
        BaseRequestOptions<?> options;

        // File.getName keeps only the text after the last separator, so a path such as
        // /dir/sub/pic.jpg shows as pic.jpg.
        final String name = new File(this.bitmaps.get(position)).getName();
        viewHolder.textView.setText(name);

        // The width handed to the constructor, not the measured view, decides scaling, and both
        // branches load the same file URI. For example, 720 or less takes centerInside, which
        // shrinks a large image but never enlarges a small one, while 1080 takes fitCenter, which
        // scales up or down to fit.
        if(width <=720)
        {
            request = Glide.with(this.activity).load("file://"+this.bitmaps.get(position));
            options = new RequestOptions().centerInside();
        }



        else
        {
            request = Glide.with(this.activity).load("file://"+this.bitmaps.get(position));
            options = new RequestOptions().fitCenter();
        }

        request.apply(options).into(viewHolder.imageView);
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // setFlags leaves FLAG_ACTIVITY_CLEAR_TASK as the only flag. The path goes
                    // under the saved key, and the host activity is finished once the viewer has
                    // been started.
                    Intent intent = new Intent(view.getContext(), ImageViewerr.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("saved", bitmaps.get(position));
                    intent.putExtra("crea", "crea");
                    view.getContext().startActivity(intent);
                    activity.finish();

                }
            });
        }

    }

    /**
     * Builds the file path from the external storage root, a fixed subfolder and the name with
     * .png appended. An IllegalArgumentException makes the method return null instead of a
     * drawable.
     */
    public Drawable getImageFromSdCard(String imageName) {
        Drawable d = null;
        try {

            String path = Environment.getExternalStorageDirectory().toString() + "/YourSubDirectory/";
            Bitmap mBitmap = BitmapFactory.decodeFile(path + "/" + imageName + ".png");
            d = new BitmapDrawable(mBitmap);

        } catch (IllegalArgumentException e) {
            return null;

        }
        return d;
    }

    /**
     * Returns the count passed to the constructor, not the list size. onBindViewHolder indexes
     * bitmaps by position, so this count must not exceed the number of paths.
     */
    @Override
    public int getItemCount() {
        return this.itemCount;
    }


    /**
     * MediaStore.Images.Media.insertImage stores the bitmap in the shared image collection under
     * the title Title and returns its URI as a string, which is parsed into the result.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG,100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage,"Title", null);
        return Uri.parse(path);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView,cardView2;
        private ImageView imageView;
        private LinearLayout linearLayout;
        private TextView textViewsunday,dayname,textView;


        /**
         * The holder calls the outer activity's window manager, which is why it is an inner class
         * and is only built after the adapter has its activity.
         */
        public ViewHolder(final View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image_full_1);
            this.cardView = view.findViewById(R.id.card_view_back);

            this.textView = view.findViewById(R.id.text_full_1);


            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Both branches set the same params, full width and content height, so the card is
            // laid out the same at any screen width.
            if(displayMetrics.widthPixels <=720)
                this.cardView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            else
                this.cardView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        }
    }
}
