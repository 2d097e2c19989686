/*
 * Shows the photo held in MainActivity.currentBitmap, scaled to fit the screen width, and lays a
 * stamp over it. The stamp has a logo, a "shot by" line and a "shot on" line. The user can save or
 * share the composed view as a JPEG. onCreate reads each stamp setting from its own
 * SharedPreferences file, falls back to a default when a key is unset, and applies size, typeface,
 * colour and position to the overlay views. Save and share both capture photoLayout through its
 * drawing cache and hand the bitmap to saveBitmap, which records the written file in savedFile for
 * the share intent. A full wake lock is held from onResume to onPause.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import shoton.camera.oppo.multitouch.MultiTouchListener;

/**
 * Every widget and preference field below is filled in onCreate, and the click listeners and
 * saveBitmap read them afterwards, so none of them may be used before onCreate has run.
 */
public class Preview extends android.support.v7.app.AppCompatActivity {
    File savedFile;
    /**
     * Each stamp setting lives in its own preferences file, and the file names are given in
     * onCreate.
     */
    SharedPreferences sizePrefs, fontFamilyPrefs, stampPositionPrefs, fontColorPrefs, mainButtonPrefs, notificationPrefs, logoPrefs, shotByPrefs, shotOnPrefs;
    SharedPreferences.Editor sizeEditor, fontFamilyEditor, stampPositionEditor, fontColorEditor, mainButtonEditor, notificationEditor, logoEditor, shotByEditor, shotOnEditor;

    Typeface typeface;

    ImageButton backButton, saveButton, shareButton;
    RelativeLayout photoLayout;
    ImageView photoView;
    LinearLayout editLayout;
    TextView shotByView, shotOnView;
    RelativeLayout.LayoutParams editLayoutParams;
    String fontFile;
    String[] shotOnNames, logoFiles;
    /**
     * screenWidth and screenHeight are raw pixels from DisplayMetrics; textSizePref is the stored
     * size and textSize the size applied, with an unset 0 mapped to 15.
     */
    int screenWidth, screenHeight, textSizePref, stampPosition, fontColor;
    int textSize;
    DisplayMetrics displayMetrics;
    String userName, deviceName, logoString;
    PowerManager.WakeLock wakeLock;
    // logo default
    Bitmap logoBitmap;
    ImageView logoView;
    /**
     * Replaced by a fresh instance after every closed ad, so a listener set on the old instance
     * does not carry over.
     */
    private InterstitialAd interstitialAd;

    /**
     * Turns the Base64 text kept under "logo_string" back into a bitmap. BitmapFactory returns
     * null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String base64string) {
        byte[] decodedByte = Base64.decode(base64string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);

        // The ad unit id comes from the interstitial_id string resource.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        AdRequest adRequestIntertitial = new AdRequest.Builder().build();

        // Loading runs in the background and isLoaded() stays false until it completes, so a tap
        // on save right after the screen opens takes the branch without an ad.
        interstitialAd.loadAd(adRequestIntertitial);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the album folder on external storage, then
     * asks the media scanner to index it so gallery apps can see it. It also sets savedFile, which
     * the share action reads afterwards; when the write fails it shows save_failed and leaves
     * savedFile null.
     */
    protected void saveBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + MainActivity.albumPath);
        file.mkdirs();
        // The millisecond timestamp gives each save its own name, so successive saves do not
        // replace one another unless two fall in the same millisecond.
        this.savedFile = new File(file, "Photo-" + System.currentTimeMillis() + ".jpg");
        // A file already at that path is removed before the new JPEG is written.
        if (this.savedFile.exists()) {
            this.savedFile.delete();
        }
        // try-with-resources closes the stream on both paths; any exception, including a missing
        // folder after a failed mkdirs, lands in the catch.
        try (FileOutputStream fileOutputStream = new FileOutputStream(this.savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_in) + file, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            this.savedFile = null;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a successful write, because the catch branch returns early.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this.savedFile)));
    }

    /**
     * Fits currentBitmap into a box that is screenWidth wide and as tall as the white_background
     * drawable, keeping its aspect ratio with integer arithmetic. The background is decoded only
     * to read its height, which Android scales to the screen density. screenWidth must already be
     * set, and onCreate sets it before calling this.
     */
    public Bitmap buildScaledPhoto() {
        final Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.white_background);
        final int bgW = screenWidth;
        final int bgH = image.getHeight();

        final int originalWidth = MainActivity.currentBitmap.getWidth();
        final int originalHeight = MainActivity.currentBitmap.getHeight();

        int scaledW = bgW;
        int scaledH = bgH;

        // A square photo also takes this width-first branch. With a 1080 by 1500 box, a 4000x3000
        // photo gets height 3000*1080/4000 = 810, which fits, so the result is 1080x810. A
        // 3000x4000 photo gets width 3000*1500/4000 = 1125, which is too wide, so the height
        // becomes 1500*1080/1125 = 1440 and the width 1080.
        if (originalWidth >= originalHeight) {
            scaledH = originalHeight * bgW / originalWidth;
            // A wide photo can still come out taller than a short box; then the width shrinks in
            // proportion and the height is pinned to the box.
            if (scaledH > bgH) {
                scaledW = bgW * bgH / scaledH;
                scaledH = bgH;
            }
        } else {
            scaledW = originalWidth * bgH / originalHeight;
            if (scaledW > bgW) {
                scaledH = bgH * bgW / scaledW;
                scaledW = bgW;
            }
        }

        return Bitmap.createScaledBitmap(MainActivity.currentBitmap, scaledW, scaledH, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_layout_preview);

        loadInterstitialAd();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here. onResume acquires it and onPause releases it, so each
        // acquire is matched by a release.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        try {
            // Lists the bundled logo asset names. Only the first name is used, and only when no
            // custom logo is stored.
            logoFiles = getAssets().list("Logo");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.backButton = (ImageButton) findViewById(R.id.img_btn_back);
        this.saveButton = (ImageButton) findViewById(R.id.img_btn_save);
        this.shareButton = (ImageButton) findViewById(R.id.img_share);
        this.photoView = (ImageView) findViewById(R.id.img_capture_image);
        this.photoLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        this.editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        this.logoView = (ImageView) findViewById(R.id.img_logo);
        this.shotByView = (TextView) findViewById(R.id.tv_shot_by);
        this.shotOnView = (TextView) findViewById(R.id.tv_shot_on);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preview.this.finish();
            }
        });

        // The photo view and its container are sized exactly to the scaled bitmap, so the drawing
        // cache later taken from photoLayout, and with it the saved JPEG, has these dimensions
        // rather than the original photo's.
        Bitmap scaledPhoto = buildScaledPhoto();

        this.photoView.setLayoutParams(new FrameLayout.LayoutParams(scaledPhoto.getWidth(), scaledPhoto.getHeight()));
        this.photoLayout.setLayoutParams(new LinearLayout.LayoutParams(scaledPhoto.getWidth(), scaledPhoto.getHeight()));
        this.photoView.setImageBitmap(scaledPhoto);

        /**
         * create shared preferences.
         */
        this.mainButtonPrefs = getSharedPreferences("main_button", Context.MODE_PRIVATE);
        this.mainButtonEditor = mainButtonPrefs.edit();

        this.notificationPrefs = getSharedPreferences("pref_noti", Context.MODE_PRIVATE);
        this.notificationEditor = notificationPrefs.edit();

        this.logoPrefs = getSharedPreferences("shot_logo", Context.MODE_PRIVATE);
        this.logoEditor = this.logoPrefs.edit();

        this.shotByPrefs = getSharedPreferences("pref_shot_by", Context.MODE_PRIVATE);
        this.shotByEditor = shotByPrefs.edit();

        this.shotOnPrefs = getSharedPreferences("pref_shot_on", Context.MODE_PRIVATE);
        this.shotOnEditor = shotOnPrefs.edit();

        this.sizePrefs = getSharedPreferences("pref_size", Context.MODE_PRIVATE);
        this.sizeEditor = sizePrefs.edit();

        this.fontFamilyPrefs = getSharedPreferences("pref_font_family", Context.MODE_PRIVATE);
        this.fontFamilyEditor = fontFamilyPrefs.edit();

        this.stampPositionPrefs = getSharedPreferences("pref_stamp_position", Context.MODE_PRIVATE);
        this.stampPositionEditor = stampPositionPrefs.edit();

        this.fontColorPrefs = getSharedPreferences("pref_font_color", Context.MODE_PRIVATE);
        this.fontColorEditor = fontColorPrefs.edit();

        /**
         * check display button preference
         */
        if (this.mainButtonPrefs.getBoolean("main", true)) {
            // "main" defaults to true, so the overlay shows until that key is stored as false.
            this.editLayout.setVisibility(View.VISIBLE);
        } else {
            this.editLayout.setVisibility(View.GONE);
        }

        /**
         * get preferences.
         */

        logoString = this.logoPrefs.getString("logo_string", null);
        // A stored Base64 logo takes precedence over the bundled assets. If it does not decode,
        // logoBitmap is null and the logo view stays blank.
        if (logoString != null) {
            this.logoBitmap = decodeBase64Bitmap(logoString);
        } else {
            try {
                // If the asset listing failed or was empty, this line throws; the empty catch then
                // leaves logoBitmap null, and setImageBitmap later shows no logo.
                InputStream logoStream = getAssets().open("Logo/" + logoFiles[0]);
                logoBitmap = BitmapFactory.decodeStream(logoStream);
                logoStream.close();
            } catch (Exception e) {
            }
        }

        this.userName = shotByPrefs.getString("name", null);
        if (this.userName == null) {
            // This is the same placeholder Shot_By stores when its field is left blank, so an
            // unset name and a blank entry are shown the same way.
            this.userName = "Enter Your Name";
        }

        this.deviceName = shotOnPrefs.getString("device_name", null);
        if (this.deviceName == null) {
            this.shotOnNames = getResources().getStringArray(R.array.shot_on);
            // Falls back to the first entry of the shot_on array, the same array Shot_On starts
            // its list from.
            this.deviceName = this.shotOnNames[0];
        }

        this.textSizePref = sizePrefs.getInt("text_size", 0);
        // 0 is the getInt default, so an unset size gives 15, which setTextSize(float) reads as
        // scaled pixels.
        if (this.textSizePref == 0) {
            this.textSize = 15;
        } else {
            this.textSize = this.textSizePref;
        }

        try {
            // font_family is an index into the Fonts asset listing, defaulting to 0 for the first
            // file, and it must be below the listing's length.
            this.fontFile = getAssets().list("Fonts")[this.fontFamilyPrefs.getInt("font_family", 0)];
        } catch (IOException e) {
            e.printStackTrace();
        }

        // pos_num defaults to 0, which is the top-left placement.
        this.stampPosition = this.stampPositionPrefs.getInt("pos_num", 0);

        // 0 means unset and becomes opaque white. A stored fully transparent black cannot be told
        // apart from unset.
        this.fontColor = this.fontColorPrefs.getInt("font_color", 0);
        if (this.fontColor == 0) {
            this.fontColor = Color.WHITE;
        }

        // Built once fontFile is chosen and shared by both text lines.
        this.typeface = Typeface.createFromAsset(getAssets(), "Fonts/" + this.fontFile);

        // TextUtils.isEmpty also covers null, though userName always has a value by this point. An
        // empty name removes the shot-by line rather than showing the label on its own.
        if (TextUtils.isEmpty(this.userName)) {
            this.editLayout.removeView(this.shotByView);
        } else {
            shotByView.setText(getResources().getString(R.string.shot_by) + " " + this.userName);
            shotByView.setTextSize(this.textSize);
            shotByView.setTypeface(typeface);
            shotByView.setTextColor(fontColor);
        }

        // Positions 0–3 are top-left, bottom-left, top-right and bottom-right, and 4 is centre.
        // Any other value leaves the layout rules alone and hands touches to MultiTouchListener.
        if (this.stampPosition == 0) {
            // The layout's own params are edited in place, so these alignment rules are added to
            // whatever the layout file declared.
            this.editLayoutParams = (RelativeLayout.LayoutParams) this.editLayout.getLayoutParams();
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // setMargins takes pixels, so the stamp sits 5 pixels in from the photo's edges.
            this.editLayoutParams.setMargins(5, 5, 5, 5);
            this.editLayout.setLayoutParams(this.editLayoutParams);
        } else if (this.stampPosition == 1) {
            this.editLayoutParams = (RelativeLayout.LayoutParams) this.editLayout.getLayoutParams();
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.editLayoutParams.setMargins(5, 5, 5, 5);
            this.editLayout.setLayoutParams(this.editLayoutParams);
        } else if (this.stampPosition == 2) {
            this.editLayoutParams = (RelativeLayout.LayoutParams) this.editLayout.getLayoutParams();
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.editLayoutParams.setMargins(5, 5, 5, 5);
            this.editLayout.setLayoutParams(this.editLayoutParams);
        } else if (this.stampPosition == 3) {
            this.editLayoutParams = (RelativeLayout.LayoutParams) this.editLayout.getLayoutParams();
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.editLayoutParams.setMargins(5, 5, 5, 5);
            this.editLayout.setLayoutParams(this.editLayoutParams);
        } else if (this.stampPosition == 4) {
            this.editLayoutParams = (RelativeLayout.LayoutParams) this.editLayout.getLayoutParams();
            this.editLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.editLayoutParams.setMargins(5, 5, 5, 5);
            this.editLayout.setLayoutParams(this.editLayoutParams);
        } else {
            this.editLayout.setOnTouchListener(new MultiTouchListener());
        }
        // logoBitmap may be null here, which leaves the logo view empty.
        this.logoView.setImageBitmap(this.logoBitmap);
        // Unlike the shot-by line, the shot-on line is never removed, even for an empty device
        // name.
        shotOnView.setText(getResources().getString(R.string.shot_on) + " " + this.deviceName);
        shotOnView.setTextSize(this.textSize);
        shotOnView.setTextColor(this.fontColor);
        shotOnView.setTypeface(this.typeface);

        // When interstitialAd.isLoaded() is true, the capture runs in the listener's onAdClosed()
        // callback after show() rather than on the tap. A new ad object is loaded there for the
        // next tap. Otherwise the capture runs at once.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The closed ad is replaced by a newly loaded one before the capture,
                            // so a later tap can show an ad again once loading finishes.
                            loadInterstitialAd();

                            // The drawing cache renders photoLayout together with its overlay
                            // views, so the saved image is the photo plus the stamp exactly as
                            // laid out on screen.
                            photoLayout.setDrawingCacheEnabled(true);
                            photoLayout.buildDrawingCache();
                            saveBitmap(photoLayout.getDrawingCache());
                        }
                    });
                    interstitialAd.show();
                } else {
                    // Same capture as in onAdClosed, run at once when no ad is ready.
                    photoLayout.setDrawingCacheEnabled(true);
                    photoLayout.buildDrawingCache();
                    saveBitmap(photoLayout.getDrawingCache());
                }
            }
        });

        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preview.this.photoLayout.setDrawingCacheEnabled(true);
                Preview.this.photoLayout.buildDrawingCache();
                // Every share saves first, so each tap writes a new file to the album even when
                // the same view was saved already.
                saveBitmap(Preview.this.photoLayout.getDrawingCache());
                // savedFile is null only when that save failed, and saveBitmap has already shown
                // the failure message.
                if (Preview.this.savedFile == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The file is passed as a file URI with a generic image type, and the chooser lets
                // the user pick the receiving app.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + Preview.this.savedFile));
                Preview.this.startActivity(Intent.createChooser(intent, "Share Image via"));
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
        // FULL_WAKE_LOCK keeps the screen on while this activity is in front.
        this.wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released in onPause, so the lock is held only between onResume and onPause.
        this.wakeLock.release();
    }
}
