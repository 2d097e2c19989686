/*
 * Shows the stamp position names from the stamp_position string array in a RecyclerView through a
 * StampPositionAdapter. The back button closes the screen and the display button opens the
 * Wallapaper activity. A full wake lock keeps the screen on from onResume to onPause.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Stamp_Position extends android.support.v7.app.AppCompatActivity {
    ImageButton backButton, displayButton;
    RecyclerView recyclerView;
    StampPositionAdapter adapter;
    // layout manager;
    LinearLayoutManager layoutManager;
    List<String> positions;
    PowerManager.WakeLock wakeLock;

    /**
     * The empty list set here is replaced in onCreate before the adapter is built.
     */
    public Stamp_Position() {
        this.positions = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_layout_stamp_position);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        recyclerView = (RecyclerView) findViewById(R.id.rcv_stamp_position);
        backButton = (ImageButton) findViewById(R.id.img_btn_back);
        displayButton = (ImageButton) findViewById(R.id.img_btn_display);
        // Arrays.asList returns a fixed-size list backed by the array, so entries can be read and
        // replaced, but adding or removing one throws UnsupportedOperationException.
        positions = Arrays.asList(getResources().getStringArray(R.array.stamp_position));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stamp_Position.this.finish();
            }
        });

        displayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Stamp_Position.this, Wallapaper.class));
            }
        });

        // Built after positions has been replaced, so the adapter receives the resource names.
        adapter = new StampPositionAdapter(this, positions);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquires the lock created in onCreate, keeping the screen on while this screen is in
        // front.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released here, so each acquire in onResume is matched.
        wakeLock.release();
    }
}
