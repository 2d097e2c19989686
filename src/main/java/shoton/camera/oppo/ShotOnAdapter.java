/*
 * Shows device names as a single-choice list kept in the pref_shot_on preferences. A tap stores
 * both the index, as device_number, and the name, as device_name. This adapter reads the index to
 * place the check mark, while Wallapaper reads only the name, so both keys are written together.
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

public class ShotOnAdapter extends RecyclerView.Adapter<ShotOnAdapter.ShotOnViewHolder>{
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list itself, so the adapter shows
     * whatever that list holds at bind time.
     */
    List<String> devices = new ArrayList<>();
    int selectedPosition;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public ShotOnAdapter(Context context,List<String> devices){
        this.context=context;
        this.devices=devices;

        prefs = context.getSharedPreferences("pref_shot_on",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public ShotOnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ff_card_shot_on, parent, false);
         ShotOnViewHolder holder = new ShotOnViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ShotOnViewHolder holder, final int position) {
        holder.nameText.setText(devices.get(position));

        // With nothing saved the default 0 checks the first row, the same entry Wallapaper falls
        // back to from the shot_on array.
        if (prefs.getInt("device_number",0)==position){
            holder.selectImage.setImageResource(R.drawable.check);
        }
        else{
            holder.selectImage.setImageResource(R.drawable.uncheck);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.selectImage.setImageResource(R.drawable.check);
                selectedPosition = position;
                // The rebinding this requests happens in a later layout pass, by which time commit
                // below has stored the new index, so the marks follow the tap.
                notifyDataSetChanged();
                editor.putInt("device_number", selectedPosition);
                // The name is saved beside the index so the stamp screen can show it without this
                // list.
                editor.putString("device_name", devices.get(position));
                editor.commit();
            }
        });
    }

       public class ShotOnViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView selectImage;
            RelativeLayout itemLayout;
            public ShotOnViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView)itemView.findViewById(R.id.tv_device_name);
                selectImage = (ImageView)itemView.findViewById(R.id.img_select);
                itemLayout = (RelativeLayout)itemView.findViewById(R.id.layout);
            }
        }
}
