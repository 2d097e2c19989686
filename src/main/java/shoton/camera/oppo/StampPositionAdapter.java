/*
 * Shows stamp position names as a single-choice list kept in the pref_stamp_position preferences.
 * A tap stores the index as pos_num and the label as position, then rebinds every row. Wallapaper
 * reads pos_num: 0 to 4 pin the stamp to a corner or the centre and any other index makes it
 * draggable. The order of the positions list must match those numbers.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StampPositionAdapter extends RecyclerView.Adapter<StampPositionAdapter.StampPositionViewHolder>{
    Context context;
    List<String> positions = new ArrayList<>();
    int selectedPosition;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public StampPositionAdapter(Context context,List<String> positions){
        this.context=context;
        this.positions=positions;

        prefs = context.getSharedPreferences("pref_stamp_position",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    @Override
    public StampPositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ff_card_stamp_position, parent, false);
        StampPositionViewHolder holder = new StampPositionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StampPositionViewHolder holder, final int position) {
        holder.nameText.setText(positions.get(position));

        // The default 0 checks the first row when nothing is saved, which Wallapaper places at the
        // top left.
        if (prefs.getInt("pos_num",0)==position){
            holder.selectImage.setImageResource(R.drawable.check);
        }
        else{
            holder.selectImage.setImageResource(R.drawable.uncheck);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                holder.selectImage.setImageResource(R.drawable.check);
                // The rebinding runs in a later layout pass, after commit below has stored the new
                // index.
                notifyDataSetChanged();
                editor.putInt("pos_num", selectedPosition);
                // Only pos_num is read back by this adapter and by Wallapaper; the label is saved
                // alongside it.
                editor.putString("position", positions.get(position));
                editor.commit();
            }
        });
    }

       public class StampPositionViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView selectImage;
            RelativeLayout itemLayout;
            public StampPositionViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView)itemView.findViewById(R.id.tv_position_name);
                selectImage = (ImageView)itemView.findViewById(R.id.img_select);
                itemLayout = (RelativeLayout)itemView.findViewById(R.id.layout);
            }
        }
}
