/*
 * Binds a list of image file paths to grid cells. onCreateViewHolder inflates ff_card_image, and
 * the holder finds the img_image view in it. onBindViewHolder loads the path at that position into
 * the view with Glide and attaches a click listener. The adapter keeps the list reference it was
 * given, so getItemCount and the click handler both read imagePaths live, and any change to the
 * list must be followed by a rebind.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Shows each saved photo in a grid cell. A click opens it in Item_MyWork with its path and its
 * index in imagePaths, which Item_MyWork reads as "filepath" and "position".
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder>{
    Context context;
    List<String> imagePaths;

    public ImageAdapter(Context context,List<String> imagePaths){
        this.context=context;
        this.imagePaths=imagePaths;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ff_card_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // DiskCacheStrategy.NONE stops Glide from writing a disk-cached copy of each image, so a
        // path whose file was replaced is never served from such a copy.
        Glide.with(context).load(imagePaths.get(position)).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Item_MyWork.class);
                // The position captured here is the one from this bind, so the list must be
                // rebound after any insert or removal for the click to open the right file.
                intent.putExtra("filepath", imagePaths.get(position));
                // The index is sent as text, for example "1" for the second cell, because the
                // receiving screen reads "position" as a String.
                intent.putExtra("position", String.valueOf(position));
                context.startActivity(intent);
            }
        });
    }

       public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (ImageView)itemView.findViewById(R.id.img_image);
            }
        }
}
