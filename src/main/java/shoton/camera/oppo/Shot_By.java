/*
 * Edits the name shown after the "shot by" label in Preview, which is stored under "name" in the
 * pref_shot_by file. The field starts empty with a hint when no real name is stored. The done
 * button commits the typed text, or the hint when the field is blank, and then closes the screen.
 * The on-screen back button may show an interstitial ad first and closes once the ad is dismissed,
 * and a full wake lock is held from onResume to onPause.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Shot_By extends android.support.v7.app.AppCompatActivity {
    ImageButton backButton, doneButton;
    EditText nameField;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    PowerManager.WakeLock wakeLock;
    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        AdRequest adRequestIntertitial = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequestIntertitial);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_layout_shot_by);

        loadInterstitialAd();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        this.backButton = (ImageButton) findViewById(R.id.img_btn_back);
        this.doneButton = (ImageButton) findViewById(R.id.img_btn_done);
        this.nameField = (EditText) findViewById(R.id.et_name);

        this.prefs = this.getSharedPreferences("pref_shot_by", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();

        String name = this.prefs.getString("name", null);
        if (name == null) {
            this.nameField.setHint("Enter Your Name");
        } else if (name.matches("Enter Your Name")) {
            this.nameField.setHint("Enter Your Name");
        } else {
            this.nameField.setText(name);
        }

        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = Shot_By.this.nameField.getText().toString();

                // matches("") is true only for the empty string, so a name made of spaces is
                // stored as it is.
                if (name.matches("")) {
                    // The hint is "Enter Your Name" whenever the screen opened without a real
                    // name, so that placeholder is what gets stored, and Preview shows it like any
                    // other name.
                    Shot_By.this.editor.putString("name", Shot_By.this.nameField.getHint().toString());
                    // commit() writes synchronously, so the value is on disk before finish() runs.
                    Shot_By.this.editor.commit();
                } else {
                    Shot_By.this.editor.putString("name", name);
                    Shot_By.this.editor.commit();
                }

                Shot_By.this.finish();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With interstitialAd.isLoaded() true, finish() waits for the listener's
                // onAdClosed() callback. The system back key goes through onBackPressed and skips
                // this check.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Replaces the closed ad with a newly loaded one just before the
                            // activity finishes.
                            loadInterstitialAd();

                            finish();
                        }
                    });

                    interstitialAd.show();
                } else {
                    finish();
                }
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
        // The full wake lock created in onCreate keeps the screen on while this screen is in
        // front, and onPause releases it.
        this.wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.wakeLock.release();
    }
}
