/*
 * Lets the user pick the stamp logo either from the Logo asset folder, shown in a four-column
 * grid, or from the gallery. The chosen image is shown in a square view one third of the screen
 * width wide. The view's drawing cache is PNG-encoded to Base64 and committed under logo_string in
 * the shot_logo preferences, and the same string is kept in a static field. On start, a saved
 * string is decoded and shown; otherwise the first asset logo is shown. Back shows an interstitial
 * first if one is loaded, while done and the arrow close the screen at once. A full wake lock is
 * held between onResume and onPause.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Logo extends AppCompatActivity {

    ImageView previewImage, selectedImageView, indicatorArrow;
    /**
     * Last gallery pick, after it has been scaled to fit the logo view.
     */
    Bitmap selectedBitmap;

    SharedPreferences.Editor prefsEditor;
    SharedPreferences logoPrefs;
    DisplayMetrics displayMetrics;

    ImageView galleryButton;
    ImageButton displayButton, doneButton;



    int screenHeight, screenWidth;
    /**
     * The view's drawing cache bitmap, which is what gets encoded and saved.
     */
    Bitmap cachedBitmap;
    /**
     * Static, so the last saved Base64 logo is shared across instances; it is set in the same
     * steps that write the preference.
     */
    static String logoString;

    RecyclerView logoRecycler;
    /**
     * Names in the Logo asset folder; showLogo's position indexes this array, and index 0 is the
     * start-up default.
     */
    String[] logoFiles;


    LogoAdapter logoAdapter;


    GridLayoutManager gridLayoutManager;

    PowerManager.WakeLock wakeLock;
    private InterstitialAd interstitialAd;

    /**
     * Reverses encodeBitmapBase64. Base64 text is turned back into bytes, then into a bitmap;
     * decodeByteArray returns null when the bytes are not an image.
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return decodedBitmap;
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT adds line breaks,
     * which decoding with DEFAULT accepts.
     */
    public static String encodeBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String encodedBitmap = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedBitmap;
    }

    /**
     * Creates a new instance and starts an asynchronous load; callers must check isLoaded() before
     * calling show().
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    // Scales the bitmap to fit inside the logo view while keeping its aspect ratio.
    public Bitmap fitBitmapToView(Bitmap mutableImage) {

        // Uses the view's laid-out size, so it must be called after layout; before layout both
        // sizes are 0.
        int imageViewWidth = selectedImageView.getWidth();
        int imageViewHeight = selectedImageView.getHeight();

        int imageWidth = mutableImage.getWidth();
        int imageHeight = mutableImage.getHeight();

        int newImageHeight = 0, newImageWidth = 0;

        // Wide or square images fit the width first. An 800x400 image in a 300x300 view gives
        // 300x150, and a 400x800 image gives 150x300.
        if (imageWidth >= imageHeight) {
            newImageHeight = (imageHeight * imageViewWidth) / imageWidth;
            newImageWidth = imageViewWidth;
            // Width-first fitting can be too tall for a short view. In a 300x100 view, 800x400
            // first gives 300x150; since 150 > 100, this step makes it 200x100. Integer division
            // truncates throughout.
            if (newImageHeight > imageViewHeight) {
                newImageWidth = (imageViewWidth * imageViewHeight) / newImageHeight;
                newImageHeight = imageViewHeight;
            }
        } else {
            newImageWidth = (imageWidth * imageViewHeight) / imageHeight;
            newImageHeight = imageViewHeight;
            if (newImageWidth > imageViewWidth) {
                newImageHeight = (imageViewHeight * imageViewWidth) / newImageWidth;
                newImageWidth = imageViewWidth;
            }
        }


        return Bitmap.createScaledBitmap(mutableImage, newImageWidth,
                newImageHeight, true);
    }

    /**
     * Shows the asset at position in the logo view and saves what the view renders, sized to the
     * view, rather than the raw asset bytes.
     */
    public void showLogo(int position) {
        AssetManager assetManager;
        try {
            assetManager = getAssets();
            String fileName = "Logo/" + logoFiles[position];
            InputStream inputStream = assetManager.open(fileName);
            selectedImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
            if (selectedImageView != null) {
                // getDrawingCache can return null when no cache could be built, and then nothing
                // is saved.
                selectedImageView.setDrawingCacheEnabled(true);

                selectedImageView.buildDrawingCache(true);

                cachedBitmap = selectedImageView.getDrawingCache();
                if (cachedBitmap != null) {
                    // commit() writes synchronously, so the new logo is on disk before this method
                    // returns.
                    logoString = encodeBitmapBase64(cachedBitmap);
                    prefsEditor.putString("logo_string", encodeBitmapBase64(cachedBitmap));
                    prefsEditor.commit();

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code used by the gallery button.
        if (requestCode == 2) {
            // A cancelled pick, or one with no data, leaves the current logo untouched.
            if (resultCode == RESULT_OK && data != null) {

                Uri selectedImage = data.getData();

                try {
                    // If decoding throws, the pick is dropped and the stored logo stays as it was.
                    selectedBitmap = BitmapUtils.decodeUri(Logo.this, selectedImage, screenHeight);

                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }


                // Scaled before display so that the cached drawing shows the whole image inside
                // the square view.
                selectedBitmap = fitBitmapToView(selectedBitmap);
                selectedImageView.setImageBitmap(selectedBitmap);
                if (selectedImageView != null) {
                    selectedImageView.setDrawingCacheEnabled(true);

                    selectedImageView.buildDrawingCache(true);

                    cachedBitmap = selectedImageView.getDrawingCache();
                    if (cachedBitmap != null) {
                        logoString = encodeBitmapBase64(cachedBitmap);
                        // Saved in the same way as an asset logo, so start-up restores either kind
                        // through logo_string.
                        prefsEditor.putString("logo_string", encodeBitmapBase64(cachedBitmap));
                        prefsEditor.commit();

                    }
                }

            }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Both branches end in finish(): after the ad is closed when one is loaded, otherwise at
        // once.
        if (interstitialAd.isLoaded()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloads so that a later back press on this screen can show another ad.
                    loadInterstitialAd();
                    finish();
                }
            });

            interstitialAd.show();
        } else {
            finish();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_layout_shot_logo);
        loadInterstitialAd();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        indicatorArrow = (ImageView) findViewById(R.id.indicatorarrow);
        displayButton = (ImageButton) findViewById(R.id.img_btn_display);
        galleryButton = (ImageView) findViewById(R.id.img_btn_gallery);
        selectedImageView = (ImageView) findViewById(R.id.img_selected);
        logoRecycler = (RecyclerView) findViewById(R.id.rcv_stamp_logo);
        doneButton = (ImageButton) findViewById(R.id.img_btn_done);
        previewImage = (ImageView) findViewById(R.id.img_view);

        displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // The logo view becomes a square one third of the screen width; on a 1080 px wide screen
        // it is 360x360.
        selectedImageView.buildDrawingCache();
        ViewGroup.LayoutParams paramsLogo = selectedImageView.getLayoutParams();
        paramsLogo.width = (screenWidth / 3);
        paramsLogo.height = (screenWidth / 3);
        selectedImageView.setLayoutParams(paramsLogo);

        AssetManager assetManager;
        try {
            assetManager = getAssets();
            // If listing fails, logoFiles stays null, and the adapter then receives null.
            logoFiles = assetManager.list("Logo");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        logoPrefs = getSharedPreferences("shot_logo", AppCompatActivity.MODE_PRIVATE);
        prefsEditor = logoPrefs.edit();

        String previousLogoString = logoPrefs.getString("logo_string", null);


        // A saved logo takes priority over the asset default; nothing is written to preferences
        // until a logo is picked.
        if (previousLogoString != null) {
            selectedImageView.setImageBitmap(decodeBase64Bitmap(previousLogoString));
        } else {
            try {
                assetManager = getAssets();
                // Any exception here, such as an empty or missing listing, is swallowed and the
                // view is left as inflated.
                String fileName = "Logo/" + logoFiles[0];
                InputStream inputStream = assetManager.open(fileName);
                selectedImageView.setImageBitmap(BitmapFactory
                        .decodeStream(inputStream));
                inputStream.close();

            } catch (Exception e) {

            }
        }


        // One listener is shared by the arrow and done buttons; it closes the screen without the
        // interstitial that back goes through.
        View.OnClickListener closeScreen = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        };
        indicatorArrow.setOnClickListener(closeScreen);
        doneButton.setOnClickListener(closeScreen);


        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 2 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 2);
            }
        });

        // The preview image and the display button both open the Wallapaper screen.
        View.OnClickListener openWallpaper = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Logo.this, Wallapaper.class));
            }
        };
        previewImage.setOnClickListener(openWallpaper);
        displayButton.setOnClickListener(openWallpaper);


        logoAdapter = new LogoAdapter(this, logoFiles);
        logoRecycler.setAdapter(logoAdapter);
        // Four columns, so the logos are laid out in rows of four.
        gridLayoutManager = new GridLayoutManager(this, 4);
        logoRecycler.setLayoutManager(gridLayoutManager);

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
        // Acquired on each resume and released on each pause, so the calls stay balanced.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }
}
