/*
 * Shows each image from the Logo asset folder in a list and passes the tapped position to the
 * hosting screen. Every bind decodes its asset again at full size through the shared stream field.
 * Selection is not stored here; the host decides what a tap does.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.LogoViewHolder>{
    Context context;
    String[] logoFiles;
    InputStream stream;

    public LogoAdapter(Context context,String[] logoFiles){
        this.context=context;
        this.logoFiles=logoFiles;
    }

    @Override
    public int getItemCount() {
        return logoFiles.length;
    }

    @Override
    public LogoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ff_card_logo, parent, false);
        LogoViewHolder holder = new LogoViewHolder (view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LogoViewHolder holder, final int position) {
        try {
            // On an IOException the trace is printed and the row keeps whatever image it last
            // showed, which for a recycled row is another logo.
            stream=context.getAssets().open("Logo/"+logoFiles[position]);
           holder.logoImage.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The context given to the constructor must be a Logo, which receives the tapped position;
        // any other context makes the cast throw ClassCastException on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Logo)context).showLogo(position);
            }
        });
    }

       public class LogoViewHolder extends RecyclerView.ViewHolder {
            ImageView logoImage;
            public LogoViewHolder(View itemView) {
                super(itemView);
                logoImage = (ImageView)itemView.findViewById(R.id.img_logo);
            }
        }
}
