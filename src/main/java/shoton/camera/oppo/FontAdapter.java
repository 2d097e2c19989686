/*
 * Lists font files from the Fonts asset folder, drawing sampleText in each font with a check mark
 * on the chosen row. The chosen index lives in the pref_font_family preferences under font_family
 * and defaults to 0. A tap stores the new index and rebinds every row so the mark moves. The
 * stored value is a position in fontFiles, so it keeps its meaning only while the listing keeps
 * its order.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>{
    Context context;
    String[] fontFiles;
    String sampleText;
    int selectedPosition;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public FontAdapter(Context context,String[] fontFiles,String sampleText){
        this.context=context;
        this.fontFiles=fontFiles;
        this.sampleText=sampleText;

        // Wallapaper reads this same file and key to pick the font file for its stamp text.
        prefs = context.getSharedPreferences("pref_font_family",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ff_card_font_format, parent, false);
         FontViewHolder holder = new FontViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FontViewHolder holder, final int position) {
        String fontFile = fontFiles[position];
        String fontName = fontFile.substring(0,fontFile.lastIndexOf("."));
        holder.nameText.setText(sampleText);
        // The font is loaded from assets again each time a row is bound, not cached.
        holder.nameText.setTypeface(Typeface.createFromAsset(context.getAssets(),"Fonts/"+fontFiles[position]));

        // Binding reads the stored index rather than selectedPosition, so the mark is still right
        // after the screen is recreated.
        if (prefs.getInt("font_family",0)==position) {
            holder.selectImage.setImageResource(R.drawable.check);
        }
        else {
            holder.selectImage.setImageResource(R.drawable.uncheck);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row is checked at once, and notifyDataSetChanged then rebinds all
                // rows from the saved index, which clears the old mark.
                holder.selectImage.setImageResource(R.drawable.check);
                selectedPosition = position;
                editor.putInt("font_family", selectedPosition);
                // commit writes synchronously, so the new index is saved before the rebinding
                // reads it.
                editor.commit();
                notifyDataSetChanged();
            }
        });
    }

       public class FontViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView selectImage;
            RelativeLayout itemLayout;
            public FontViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView)itemView.findViewById(R.id.tv_name);
                selectImage=(ImageView)itemView.findViewById(R.id.img_select);
                itemLayout=(RelativeLayout)itemView.findViewById(R.id.layout);
            }
        }
}
