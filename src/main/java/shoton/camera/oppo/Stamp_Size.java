/*
 * Lets the user pick the stamp text size with a seek bar and a live preview, saving it in
 * pref_size under text_size as the bar moves. A saved 0 means unset and is shown as 15, the same
 * fallback Wallapaper uses. Back and done only close the screen, since saving already happened
 * while dragging. The display button opens Wallapaper to preview the full stamp. A wake lock keeps
 * the screen on while the screen is in the foreground.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class Stamp_Size extends AppCompatActivity {
    ImageButton backButton,doneButton,displayButton;
    TextView previewText;
    SeekBar seekBar;
    PowerManager.WakeLock wakeLock;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Last size above 15 picked during this visit; it stays 0 until the bar first moves above 15.
     */
    int textSize;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_layout_stamp_size);

        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        backButton = (ImageButton)findViewById(R.id.img_btn_back);
        doneButton = (ImageButton)findViewById(R.id.img_btn_done);
        displayButton = (ImageButton)findViewById(R.id.img_btn_display);
        previewText = (TextView)findViewById(R.id.tv_text);
        seekBar = (SeekBar)findViewById(R.id.seekbar);

        prefs = getSharedPreferences("pref_size", MODE_PRIVATE);
        editor = prefs.edit();

        // The bar spans 0 to 20, but the listener pulls anything at or below 15 back to 15, so the
        // sizes that can be chosen are 15 to 20.
        seekBar.setMax(20);

        // A saved 0 means nothing has been chosen yet.
        int savedSize = prefs.getInt("text_size",0);
        if (savedSize==0){
            previewText.setTextSize(15);
            seekBar.setProgress(15);
        }
        else{
            previewText.setTextSize(savedSize);
            seekBar.setProgress(savedSize);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int minProgress=15;
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Sizes above 15 are saved and shown. Otherwise the preview and bar return to 15
                // and textSize is written again: drag to 18 and then to 10, and 18 stays stored
                // while 15 is shown; with no earlier move above 15 the stored value is 0, which
                // readers treat as 15.
                if (i > minProgress)
                {
                  textSize = i;
                  editor.putInt("text_size", textSize);
                  editor.commit();
                  previewText.setTextSize(i);
                }
                else {
                  editor.putInt("text_size",textSize);
                  editor.commit();
                  previewText.setTextSize(15);
                  // Moving the bar back to 15 calls this listener again with 15, which lands in
                  // this branch and writes the same value.
                  seekBar.setProgress(15);
                }
                }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        View.OnClickListener closeScreen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Both buttons share one listener that only finishes, since the size is already saved.
        backButton.setOnClickListener(closeScreen);
        doneButton.setOnClickListener(closeScreen);

        displayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Wallapaper.class));
            }
        });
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
        // Acquired on each resume and released in onPause, so the lock is held only while this
        // screen is in front.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }
}
