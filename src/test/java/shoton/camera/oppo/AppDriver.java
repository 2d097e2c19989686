/*
 * These helpers let tests run the app under Robolectric the way a user would. start registers a
 * stub media provider and sets up an activity. next takes the Intent that the previous screen
 * fired, checks its target and starts it. click performs a click and then drains the main looper,
 * so work posted by the click finishes before any assertion runs. preview chains these steps to go
 * from the home screen, through the gallery chooser, to Preview. jpeg writes real image files for
 * the app's decoders to read.
 */
package shoton.camera.oppo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Drives the app as a user would: starts screens from the Intents that the app sends. */
final class AppDriver {
    /**
     * The constructor is private because this class only holds static methods.
     */
    private AppDriver() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Tests write into these named preference files before launching a screen, which seeds the
     * saved choices that the screen reads.
     */
    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A real JPEG, as a camera or gallery would leave it. */
    static File jpeg(File file, int width, int height) throws Exception {
        // Each pixel is set so the file holds real JPEG data of the requested size: the left half
        // is red and the right half is blue. For a width of 200, columns 0 to 99 are red.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? Color.RED.getRGB() : Color.BLUE.getRGB());
            }
        }
        // The parent folder is created first, so the write succeeds even when the target folder,
        // such as photoFolder, does not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    static File photoFolder() {
        // This is the external-storage root plus the app_name string, the folder where tests
        // expect saved photos to appear.
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name));
    }

    /** Stands in for the system's media provider, which file:// Uris in Intents are scanned by. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method name gets the same answer: EXTRA_STREAM set to a file Uri built from arg
            // as a path. The other provider methods return null or 0.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static MainActivity launch() {
        // The package's launch Intent is used, so MainActivity starts as it would from the
        // launcher.
        return start(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Picks a gallery photo of the given size on the home screen; returns the Preview it opens. */
    static Preview preview(int width, int height) throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.logoap));
        // The gallery button starts a chooser for a result. The test takes that Intent so it can
        // answer it.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        File picked = jpeg(new File(main.getCacheDir(), "picked.jpg"), width, height);
        // Replaying RESULT_OK with a file Uri drives the activity's result handling. next then
        // asserts that Preview was started.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return next(main, Preview.class);
    }

    /**
     * Every placement rule is checked, whether or not the code should set it, so a rule left on
     * where it should be off is caught.
     */
    private static final int[] PLACEMENTS = {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP,
            RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_IN_PARENT};

    /** Position codes 0-4 pin the stamp by these rules; any later code leaves it free to drag. */
    private static final int[][] PINNED = {
            {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP},
            {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM},
            {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP},
            {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM},
            {RelativeLayout.CENTER_IN_PARENT}, {}};

    /** Checks where the stamp stands for the position code, and that only the free one drags. */
    static void assertPlaced(View stamp, int code) {
        // getRules is indexed by the rule verb, and each entry holds RelativeLayout.TRUE or 0.
        int[] rules = ((RelativeLayout.LayoutParams) stamp.getLayoutParams()).getRules();
        for (int rule : PLACEMENTS) {
            boolean expected = false;
            for (int pinned : PINNED[code]) {
                // For example, code 1 expects LEFT and BOTTOM to be TRUE and TOP, RIGHT and
                // CENTER_IN_PARENT to be 0. Code 5 has an empty row, so every rule must be 0.
                // PINNED has six rows, so code must be from 0 to 5.
                expected |= pinned == rule;
            }
            assertEquals("code " + code + " rule " + rule, expected ? RelativeLayout.TRUE : 0, rules[rule]);
        }
        // A drag of (30, 15) must leave a pinned stamp at translation 0 and move the free one by
        // 30 and 15. That is why the expected Y value is half the expected X value.
        drag(stamp, 30, 15);
        float moved = code < 5 ? 0 : 30;
        assertEquals(moved, stamp.getTranslationX(), 0.01);
        assertEquals(moved / 2, stamp.getTranslationY(), 0.01);
    }

    static void drag(View view, float dx, float dy) {
        // The events go straight to the view, so its touch listener sees a down at (10, 10), one
        // move by (dx, dy) and an up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The stub is registered under MediaStore.AUTHORITY before every start, so resolver calls
        // to that authority reach MediaProvider in each new screen.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Robolectric's setup() takes the activity through create, start, postCreate, resume and
        // visible, so its views are laid out when the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asserts that the screen started the given activity and brings that one up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a fresh start.
        // If nothing was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static <T extends Activity> T open(Activity from, int rowId, Class<T> type) {
        click(from.findViewById(rowId));
        return next(from, type);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int shownImage(View image) {
        // getCreatedFromResId reports the drawable resource id the image was set from, which lets
        // tests compare against R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static View row(Activity screen, int listId, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must refer to a row that is on screen.
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks which row of a list shows the check mark. */
    static void assertChecked(Activity screen, int listId, int checked) {
        int rows = ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
        for (int i = 0; i < rows; i++) {
            // For example, with four rows and checked 2, row 2 must show check and rows 0, 1 and 3
            // must show uncheck.
            assertEquals(i == checked ? R.drawable.check : R.drawable.uncheck,
                    shownImage(row(screen, listId, i).findViewById(R.id.img_select)));
        }
    }

    static void click(View view) {
        // performClick runs the listener synchronously. The idle() call afterwards runs anything
        // the listener posted, such as toasts or activity starts.
        view.performClick();
        idle();
    }

    static void idle() {
        // idle() runs the tasks that are due now, without moving the looper clock forward.
        shadowOf(getMainLooper()).idle();
    }
}
