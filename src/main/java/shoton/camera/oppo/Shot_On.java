/*
 * Lets the user view and extend the list of device names for the "shot on" line. The list starts
 * as the shot_on string array. Once a name has been added, the click_add flag is set and the whole
 * list, defaults included, is kept in pref_array_list under "list" and reloaded from there on
 * later visits. New names come from a dialog whose save action may wait behind an interstitial ad,
 * and each accepted name rebuilds the ShotOnAdapter.
 */
package shoton.camera.oppo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Shot_On extends android.support.v7.app.AppCompatActivity {
    PowerManager.WakeLock wakeLock;
    ShotOnAdapter adapter;
    RecyclerView recyclerView;
    ImageButton addButton, backButton;
    SharedPreferences shotOnPrefs, addPrefs;
    SharedPreferences.Editor shotOnEditor, addPrefsEditor;

    /**
     * The list handed to the adapter, saved as a whole after each addition.
     */
    List<String> deviceList = new ArrayList<>();

    boolean hasLoaded = false;
    List<String> extraList = new ArrayList<>();

    List<String> defaultDevices = new ArrayList<>();
    ImageView logoButton;
    private InterstitialAd interstitialAd;

    // get string list
    public static List<String> loadStringList(Context ctx, String key) {
        // Reads the count from key+"size", then each element from key+0 up to key+(size-1). With
        // key "list" and a stored size of 3 it reads "list0", "list1" and "list2". An unset size
        // gives an empty list, and a missing element comes back as "".
        SharedPreferences prefs = ctx.getSharedPreferences("pref_array_list", Context.MODE_PRIVATE);
        int size = prefs.getInt(key + "size", 0);
        List<String> array = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String arrayElement = ctx.getSharedPreferences("pref_array_list", Context.MODE_PRIVATE).getString(key + i, "");
            array.add(arrayElement);
        }
        return array;
    }

    // save string list sharedprefs.
    public static void saveStringList(Context ctx, String key, List<String> list) {
        // Writes the count under key+"size" and each element under key+index, the same layout
        // loadStringList reads. Entries left beyond a smaller new size stay in the file but are
        // never read, because the stored size bounds the load.
        int size = list.size();
        SharedPreferences.Editor prefs = ctx.getSharedPreferences("pref_array_list", Context.MODE_PRIVATE).edit();
        prefs.putInt(key + "size", size);
        prefs.commit();
        for (int i = 0; i < size; i++) {
            SharedPreferences.Editor prefs1 = ctx.getSharedPreferences("pref_array_list", Context.MODE_PRIVATE).edit();
            prefs1.putString(key + i, list.get(i));
            // Each element gets its own synchronous commit, so every element is stored by the time
            // the method returns.
            prefs1.commit();
        }
    }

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
        setContentView(R.layout.ff_layout_shot_on);

        loadInterstitialAd();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; onResume acquires it and onPause releases it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        recyclerView = (RecyclerView) findViewById(R.id.rcv_shot_on);
        addButton = (ImageButton) findViewById(R.id.img_btn_add);
        backButton = (ImageButton) findViewById(R.id.img_btn_back);
        logoButton = (ImageView) findViewById(R.id.prev_logo);

        shotOnPrefs = getSharedPreferences("pref_shot_on", Context.MODE_PRIVATE);
        shotOnEditor = shotOnPrefs.edit();

        addPrefs = getSharedPreferences("pref_click_add", Context.MODE_PRIVATE);
        addPrefsEditor = addPrefs.edit();

        // Stays false until the first name is added, after which the stored list replaces the
        // defaults.
        boolean hasClickAdd = addPrefs.getBoolean("click_add", false);

        // Kept as a separate copy so the defaults can seed deviceList on a first visit.
        defaultDevices = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.shot_on)));

        if (hasClickAdd) {
            // load shared prefs.
            deviceList = loadStringList(this, "list");
            // The stored list already holds the defaults, because the first addition saved them
            // together with the new name.
            adapter = new ShotOnAdapter(this, deviceList);
            recyclerView.setAdapter(adapter);
        } else {
            // On a first visit the list is a copy of the defaults, so added names come after them.
            deviceList.addAll(defaultDevices);
            adapter = new ShotOnAdapter(this, deviceList);
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Shot_On.this, Wallapaper.class));
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Shot_On.this);
                // The title feature has to be dropped before setContentView. A transparent
                // background lets only the dialog layout's own background show.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                dialog.setContentView(R.layout.ff_dialog_add_device);
                // The same EditText is read when the save action runs, whether at once or after
                // the ad closes.
                EditText device = (EditText) dialog.findViewById(R.id.et_add_name);
                TextView saveButton = (TextView) dialog.findViewById(R.id.img_btn_save);

                dialog.findViewById(R.id.img_btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With interstitialAd.isLoaded() true, reading and storing the name waits
                        // for the listener's onAdClosed() callback. Otherwise both branches do the
                        // same work.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Swaps in a newly loaded ad before the name is handled, so a
                                    // later save can show one again.
                                    loadInterstitialAd();

                                    String addDevice = device.getText().toString();

                                    // An empty name shows the et_valid message and leaves the
                                    // dialog open for another try.
                                    if (addDevice.isEmpty()) {
                                        Toast.makeText(Shot_On.this, getResources().getString(R.string.et_valid), 100).show();
                                    } else {
                                        // Set before the list is saved, so later visits load the
                                        // stored list instead of the defaults.
                                        addPrefsEditor.putBoolean("click_add", true);
                                        addPrefsEditor.commit();

                                        if (addPrefs.getBoolean("click_add", false)) {
                                            // add text to array list
                                            deviceList.add(addDevice);
                                            // save array list shared prefs
                                            saveStringList(Shot_On.this, "list", deviceList);
                                        }

                                        // A new adapter over the same list makes the RecyclerView
                                        // redraw with the added name; the dialog closes only on
                                        // this path.
                                        adapter = new ShotOnAdapter(Shot_On.this, deviceList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(Shot_On.this));
                                        dialog.dismiss();
                                    }
                                }
                            });

                            interstitialAd.show();
                        } else {
                            // Same steps as in onAdClosed, run straight away when no ad is ready.
                            String addDevice = device.getText().toString();

                            if (addDevice.isEmpty()) {
                                Toast.makeText(Shot_On.this, getResources().getString(R.string.et_valid), 100).show();
                            } else {
                                addPrefsEditor.putBoolean("click_add", true);
                                addPrefsEditor.commit();

                                if (addPrefs.getBoolean("click_add", false)) {
                                    // add text to array list
                                    deviceList.add(addDevice);
                                    // save array list shared prefs
                                    saveStringList(Shot_On.this, "list", deviceList);
                                }

                                adapter = new ShotOnAdapter(Shot_On.this, deviceList);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(Shot_On.this));
                                dialog.dismiss();
                            }
                        }
                    }
                });
                dialog.show();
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
        // The full wake lock keeps the screen on while this screen is in front.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
