/*
 * Shows a vertical list of the files in the Fonts asset folder. The file names and the saved
 * shot-by name are passed to FontAdapter, and a placeholder is used when no name has been saved.
 * Back closes the screen, and the display button opens the Wallapaper preview. A full wake lock is
 * held from onResume to onPause.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Font_Format extends AppCompatActivity {
    SharedPreferences.Editor shotByEditor;
    SharedPreferences shotByPrefs;
    FontAdapter fontAdapter;


    /**
     * Filled from the asset listing in onCreate. If listing throws it stays null, and that null is
     * what the adapter receives.
     */
    String[] fontFiles;


    RecyclerView fontRecycler;

    LinearLayoutManager layoutManager;
    List<String> fontNames = new ArrayList<String>();
    ImageButton backButton, displayButton;
    PowerManager.WakeLock wakeLock;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_layout_font_format);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        fontRecycler = (RecyclerView) findViewById(R.id.rcv_font_format);
        backButton = (ImageButton) findViewById(R.id.img_btn_back);
        displayButton = (ImageButton) findViewById(R.id.img_btn_display);

        shotByPrefs = getSharedPreferences("pref_shot_by", AppCompatActivity.MODE_PRIVATE);
        shotByEditor = shotByPrefs.edit();

        // A missing name is replaced by the prompt text, so the adapter always gets a non-null
        // string.
        String shotByName = shotByPrefs.getString("name", null);

        if (shotByName == null) {
            shotByName = "Enter Your Name";
        }

        AssetManager assetManager;
        try {
            assetManager = getAssets();
            // Must run before the adapter is built, since the adapter receives this array when it
            // is constructed.
            fontFiles = assetManager.list("Fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        displayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Wallapaper.class));
            }
        });


        // The adapter gets the array and the display name only at construction; a later change to
        // shotByName here does not reach it.
        fontAdapter = new FontAdapter(this, fontFiles, shotByName);
        fontRecycler.setAdapter(fontAdapter);
        // A LinearLayoutManager with default settings gives a vertical list.
        layoutManager = new LinearLayoutManager(this);
        fontRecycler.setLayoutManager(layoutManager);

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
        // Paired with the release in onPause; the lock is held only while the screen is resumed.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    /**
     * Empty override, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
