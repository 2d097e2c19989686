/*
 * Runs the stamp settings screen. It reads the saved text size, font index and stamp position from
 * four private preference files and shows them as labels. Taps on the rows open the font, size and
 * position screens, and the display button opens the Wallapaper preview. Before the size screen
 * opens, an interstitial is shown if one has finished loading, and the next one is loaded when it
 * closes. A full wake lock is created in onCreate, then acquired in onResume and released in
 * onPause, so those two calls must stay paired.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Advance extends AppCompatActivity {

    TextView sizeText, fontNameText, positionText;

    SharedPreferences.Editor fontEditor, sizeEditor, positionEditor, colorEditor;
    SharedPreferences fontPrefs, sizePrefs, positionPrefs, colorPrefs;
    ImageButton backButton, displayButton;
    LinearLayout sizeLayout, fontLayout, positionLayout;
    PowerManager.WakeLock wakeLock;

    /**
     * Replaced by a new instance on every loadInterstitialAd call, so a listener set on an earlier
     * instance does not carry over.
     */
    private InterstitialAd interstitialAd;
    private int selectedIndex = -1;

    /**
     * Starts an asynchronous load using the unit id from resources. isLoaded() stays false until
     * the load completes, so callers must check it before calling show().
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_layout_adavance);
        // Loading starts here so that an ad may be ready by the time the size row is tapped.
        loadInterstitialAd();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; the lock is held only while the activity is resumed.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        fontLayout = (LinearLayout) findViewById(R.id.layout_font_format);
        sizeLayout = (LinearLayout) findViewById(R.id.layout_stamp_size);
        positionLayout = (LinearLayout) findViewById(R.id.layout_stamp_position);
        backButton = (ImageButton) findViewById(R.id.img_btn_back);
        displayButton = (ImageButton) findViewById(R.id.img_btn_display);
        sizeText = (TextView) findViewById(R.id.tv_stamp_size);
        fontNameText = (TextView) findViewById(R.id.tv_font_selected);
        positionText = (TextView) findViewById(R.id.tv_selected_pos);
        sizePrefs = getSharedPreferences("pref_size", AppCompatActivity.MODE_PRIVATE);
        sizeEditor = sizePrefs.edit();
        fontPrefs = getSharedPreferences("pref_font_family", AppCompatActivity.MODE_PRIVATE);
        fontEditor = fontPrefs.edit();
        positionPrefs = getSharedPreferences("pref_stamp_position", AppCompatActivity.MODE_PRIVATE);
        positionEditor = positionPrefs.edit();
        colorPrefs = getSharedPreferences("pref_font_color", AppCompatActivity.MODE_PRIVATE);
        colorEditor = colorPrefs.edit();

        // getInt returns 0 for a missing key, and 0 counts as "no saved size". With nothing saved
        // the label shows "15"; with 22 saved it shows "22".
        int textSize = sizePrefs.getInt("text_size", 0);
        if (textSize == 0) {
            sizeText.setText("15");
        } else {
            sizeText.setText(Integer.toString(textSize));
        }

        AssetManager assetManager;
        try {
            assetManager = getAssets();
            // The saved font_family value is an index into this listing, defaulting to 0 for the
            // first file. It names the right font only while the Fonts listing order stays as it
            // was when the index was stored.
            String[] fontFiles = assetManager.list("Fonts");
            String fileName = fontFiles[fontPrefs.getInt("font_family", 0)];
            // Strips the extension for display: "a.b.ttf" becomes "a.b" because the cut is at the
            // last dot. The "> 0" test leaves names with no dot, or with only a leading dot,
            // unchanged.
            if (fileName.indexOf(".") > 0) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            fontNameText.setText(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String stampPositionString = positionPrefs.getString("position", null);

        // With no saved position, the label shows the first entry of the stamp_position array.
        if (stampPositionString == null) {
            positionText.setText(getResources().getStringArray(R.array.stamp_position)[0]);
        } else {
            positionText.setText(stampPositionString);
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
                startActivity(new Intent(Advance.this, Wallapaper.class));
            }
        });

        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Stamp_Position.class));
            }
        });

        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches end by opening Stamp_Size. The first does it from the callback's
                // onAdClosed() after reloading, and the second does it at once.
                if(interstitialAd.isLoaded()) {

                    // The listener is attached to the current instance right before show(), so
                    // onAdClosed runs for this tap only.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Reloads before opening Stamp_Size so that a later tap can show
                            // another ad; the fresh instance has no listener until the next tap
                            // sets one.
                            loadInterstitialAd();
                            startActivity(new Intent(getApplicationContext(),Stamp_Size.class));
                        }
                    });

                    interstitialAd.show();
                }else {
                    startActivity(new Intent(getApplicationContext(),Stamp_Size.class));
                }
            }
        });

        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Font_Format.class));
            }
        });

    }

    /**
     * Pass-through overrides that only call the base implementation.
     */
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
        // Acquired on each resume and released on each pause, so the screen is kept on only while
        // this activity is in front.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }
}
