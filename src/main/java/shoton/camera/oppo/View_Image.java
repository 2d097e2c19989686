/*
 * Lists the files in an external-storage folder named after the app, newest first, in a
 * three-column grid. loadImages fills the static imagePaths and files before the ImageAdapter is
 * built, so the adapter receives the sorted paths. The screen is kept on both by a window flag and
 * by a wake lock held between onResume and onPause.
 */
package shoton.camera.oppo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class View_Image extends Activity {
    ImageAdapter adapter;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    ImageButton backButton;
    int screenWidth,screenHeight;
    /**
     * Static and shared through the class; each load clears and refills this same list object
     * rather than replacing it.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    String folderName;
    PowerManager.WakeLock wakeLock;
    /**
     * The folder listing sorted newest first; it keeps its previous value when the folder is not
     * found.
     */
    public static File[] files;

    private void loadImages(){
        File folder = new File(Environment.getExternalStorageDirectory(),folderName);
        imagePaths.clear();
        // When the folder is missing or not a directory, imagePaths stays empty and no images are
        // shown.
        if (folder.isDirectory()) {
            File listFile[] = folder.listFiles();
            files = listFile;
            // files and listFile are the same array, so sorting files also sets the order of the
            // loop below.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            {
                // Every entry is added, whatever its type, including subfolders.
                for (File file : listFile)
                    imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_activity_view_image);
        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        // Keeps the screen on while this window is visible, in addition to the wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recyclerView = (RecyclerView)findViewById(R.id.rcv_view_image);
        backButton = (ImageButton)findViewById(R.id.img_btn_back);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        folderName = getResources().getString(R.string.app_name);

        // Must run before the adapter is created so the first layout already shows the files.
        loadImages();
        adapter = new ImageAdapter(this,imagePaths);
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }
}
