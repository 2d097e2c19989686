/*
 * Full-screen viewer for images saved in the external-storage folder named after the app. onCreate
 * lists that folder sorted newest first and shows the file passed in the "filepath" extra. It
 * treats the "position" extra as that file's index in the sorted list. The previous and next
 * arrows step that index and reload the image and the "n - total" counter. Delete asks for
 * confirmation in a dialog, and share sends the current file through a chooser. Both back paths
 * open View_Image. The screen stays on through a window flag and a full wake lock that is held
 * between onResume and onPause.
 */
package shoton.camera.oppo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.Arrays;

public class Item_MyWork extends Activity {

    ImageView selectedImage;
    ImageButton deleteButton, shareButton, backButton, nextButton, prevButton;
    LinearLayout previewLayout, arrowLayout, shareLayout;
    /**
     * Raw "position" extra; it is parsed into currentIndex.
     */
    String positionString;
    String filePath;
    String folderName;
    TextView numberText;
    File currentFile;
    /**
     * Sorted newest first; imageCount is its length, and the arrow buttons keep currentIndex
     * within 0..imageCount-1.
     */
    File[] imageFiles;
    int currentIndex, imageCount, screenWidth;
    PowerManager.WakeLock wakeLock;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, View_Image is also started as a new activity.
        startActivity(new Intent(Item_MyWork.this, View_Image.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_activity_item_mywork);
        // Keeps the screen on for as long as this window is visible, in addition to the wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        selectedImage = (ImageView) findViewById(R.id.img_selected_img);
        deleteButton = (ImageButton) findViewById(R.id.img_btn_delete);
        shareButton = (ImageButton) findViewById(R.id.img_btn_share);
        backButton = (ImageButton) findViewById(R.id.img_btn_back);
        nextButton = (ImageButton) findViewById(R.id.img_btn_next);
        prevButton = (ImageButton) findViewById(R.id.img_btn_prev);
        previewLayout = (LinearLayout) findViewById(R.id.linear);
        arrowLayout = (LinearLayout) findViewById(R.id.arrow);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        numberText = (TextView) findViewById(R.id.tv_number);

        folderName = getResources().getString(R.string.app_name);

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        // A square with sides equal to the screen width; on a 1080 px wide screen, both the frame
        // and the image view become 1080x1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        previewLayout.setLayoutParams(params);
        selectedImage.setLayoutParams(params);

        File rootFile = new File(Environment.getExternalStorageDirectory(), folderName);
        // If the folder is missing or is not a directory, imageFiles stays null and imageCount
        // stays 0.
        if (rootFile.isDirectory()) {
            imageFiles = rootFile.listFiles();
            // LASTMODIFIED_REVERSE puts the most recently modified file at index 0. The arrows,
            // delete and share all use imageFiles[currentIndex], so the position extra must follow
            // this same order.
            Arrays.sort(imageFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            imageCount = imageFiles.length;

        }

        // Both extras must be present. filepath is the image shown first, and position must parse
        // as an int, otherwise Integer.valueOf throws NumberFormatException.
        filePath = getIntent().getExtras().getString("filepath");
        positionString = getIntent().getExtras().getString("position");

        currentIndex = Integer.valueOf(positionString);

        currentFile = new File(filePath);

        // Disk caching is turned off for this load, so Glide writes no disk cache entry for the
        // file.
        Glide
                .with(this)
                .load(filePath)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(selectedImage);

        // One-based counter separated by tabs: index 2 of 5 images shows "3\t-\t5".
        numberText.setText(String.valueOf(currentIndex + 1)
                + "\t" + "-"
                + "\t" + String.valueOf(imageCount));

        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the first image; there is no wrap-around to the end.
                if (currentIndex > 0) {
                    currentIndex--;
                    numberText.setText(String.valueOf(currentIndex + 1)
                            + "\t" + "-"
                            + "\t" + String.valueOf(imageCount));

                    Glide
                            .with(Item_MyWork.this)
                            .load(imageFiles[currentIndex].getAbsolutePath())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(selectedImage);
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops at the last image; with 5 images, index 4 is the end.
                if (currentIndex < imageCount - 1) {
                    currentIndex++;
                    numberText.setText(String.valueOf(currentIndex + 1)
                            + "\t" + "-"
                            + "\t" + String.valueOf(imageCount));

                    Glide
                            .with(Item_MyWork.this)
                            .load(imageFiles[currentIndex].getAbsolutePath())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(selectedImage);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The white background drawable is decoded only to read its width, which then sets
                // the width of the dialog's text area.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_background);

                final Dialog dialog = new Dialog(Item_MyWork.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent decor view lets the dialog layout's own background show without
                // the default frame.
                dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                dialog.setContentView(R.layout.ff_dialog_delete);

                ImageButton yesButton, noButton;
                yesButton = (ImageButton) dialog.findViewById(R.id.img_btn_yes);
                noButton = (ImageButton) dialog.findViewById(R.id.img_btn_no);

                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.tv_layout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);

                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Deletes the file the counter currently points at, then opens View_Image
                        // and dismisses the dialog.
                        imageFiles[currentIndex].delete();
                        startActivity(new Intent(Item_MyWork.this, View_Image.class));
                        dialog.dismiss();

                    }
                });

                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.fromFile(imageFiles[currentIndex]);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens View_Image and finishes this activity, unlike the system back key, which
                // leaves finishing to the default handling.
                startActivity(new Intent(Item_MyWork.this, View_Image.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }
}
