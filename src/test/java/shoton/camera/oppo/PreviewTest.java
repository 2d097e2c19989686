/*
 * These tests open Preview from a gallery photo and check the stamp it draws from the saved
 * settings. The name and device text, size, font, colour and logo come from preferences, and an
 * empty name drops the name line. The stamp position code places the stamp. The photo is scaled to
 * the screen width, with its height capped. Save writes a Photo-digits JPEG to the photo folder,
 * toasts the path and broadcasts a media scan. Share saves first, then sends the file. A failed
 * write is toasted and neither broadcast nor shared.
 */
package shoton.camera.oppo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shoton.camera.oppo.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void previewStampsPhotoWithSavedSettings() throws Exception {
        prefs("pref_shot_by").edit().putString("name", "Ann").commit();
        prefs("pref_shot_on").edit().putString("device_name", "Phone X").commit();
        // The text size is stored as 18 and font_family as index 1 into the Fonts assets list.
        prefs("pref_size").edit().putInt("text_size", 18).commit();
        prefs("pref_font_family").edit().putInt("font_family", 1).commit();

        Preview preview = preview(200, 100);

        ImageView photo = (ImageView) preview.findViewById(R.id.img_capture_image);
        // A 200x100 photo is scaled to the 320-pixel screen width, giving 320x160.
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
        TextView shotBy = (TextView) preview.findViewById(R.id.tv_shot_by);
        assertEquals("Shot by Ann", shotBy.getText().toString());
        assertEquals("Shot on Phone X", text(preview, R.id.tv_shot_on));
        assertEquals(18, shotBy.getTextSize(), 0.01);
        // The typeface's family name must be "Fonts/" followed by the second file name in the
        // Fonts assets folder.
        assertEquals("Fonts/" + preview.getAssets().list("Fonts")[1],
                shadowOf(shotBy.getTypeface()).getFontDescription().getFamilyName());
        assertNotNull(((ImageView) preview.findViewById(R.id.img_logo)).getDrawable());
    }

    @Test
    public void previewPlacesStampByEachPositionCode() throws Exception {
        for (int code = 0; code <= 5; code++) {
            // Each code is stored under pos_num before a fresh Preview is opened, so each run
            // reads its own code.
            prefs("pref_stamp_position").edit().putInt("pos_num", code).commit();
            assertPlaced(preview(200, 100).findViewById(R.id.edit_layout), code);
        }
    }

    @Test
    public void previewNameRulesAndUnsetDefaults() throws Exception {
        Preview unset = preview(200, 100);
        TextView shotBy = (TextView) unset.findViewById(R.id.tv_shot_by);
        // With nothing saved, the line uses the hint text, the size is 15, the colour is white and
        // the device is the first shot_on entry.
        assertEquals("Shot by Enter Your Name", shotBy.getText().toString());
        assertEquals(15, shotBy.getTextSize(), 0.01);
        assertEquals(Color.WHITE, shotBy.getCurrentTextColor());
        assertEquals("Shot on " + unset.getResources().getStringArray(R.array.shot_on)[0], text(unset, R.id.tv_shot_on));

        prefs("pref_shot_by").edit().putString("name", "").commit();
        Preview empty = preview(200, 100);
        // An empty saved name removes tv_shot_by from the view tree, while the shot-on line stays.
        assertNull(empty.findViewById(R.id.tv_shot_by));
        assertNotNull(empty.findViewById(R.id.tv_shot_on));
    }

    @Test
    public void scaledPhotoFitsScreenWidthAndBackgroundHeight() throws Exception {
        // For 200x100, fitting the width of 320 gives a height of 320 × 100 / 200 = 160. For
        // 100x200, the height is capped at 400, and the width becomes 400 × 100 / 200 = 200. For
        // 190x200, fitting the width gives 320 × 200 / 190 = 336.8, truncated to 336, which is
        // under the cap.
        int[][] cases = {{200, 100, 320, 160}, {100, 200, 200, 400}, {190, 200, 320, 336}};
        for (int[] c : cases) {
            ImageView photo = (ImageView) preview(c[0], c[1]).findViewById(R.id.img_capture_image);
            assertEquals(c[2], photo.getLayoutParams().width);
            assertEquals(c[3], photo.getLayoutParams().height);
        }
    }

    @Test
    public void saveWritesComposedPhotoAndAnnouncesIt() throws Exception {
        Preview preview = preview(200, 100);
        click(preview.findViewById(R.id.img_btn_save));

        File[] saved = photoFolder().listFiles();
        assertEquals(1, saved.length);
        // Exactly one file is written, named Photo- followed by digits and .jpg.
        assertTrue(saved[0].getName().matches("Photo-\\d+\\.jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size. The saved image must match the 320x160
        // photo shown on screen.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        assertEquals(320, bounds.outWidth);
        assertEquals(160, bounds.outHeight);
        assertEquals(preview.getString(R.string.save_in) + photoFolder(), ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(preview.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media-scan request for the saved file's Uri.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void shareSavesThenSendsThePhoto() throws Exception {
        Preview preview = preview(200, 100);
        click(preview.findViewById(R.id.img_share));

        File[] saved = photoFolder().listFiles();
        assertEquals(1, saved.length);
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(saved[0], new File(stream.getPath()));
    }

    @Test
    public void aFailedWriteIsReportedAndNeitherAnnouncedNorShared() throws Exception {
        Preview preview = preview(200, 100);
        // A plain file is created at the photo folder's path, so the folder cannot be made and the
        // write fails.
        photoFolder().getParentFile().mkdirs();
        photoFolder().createNewFile();
        click(preview.findViewById(R.id.img_btn_save));
        assertEquals(preview.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        for (Intent broadcast : shadowOf(preview.getApplication()).getBroadcastIntents()) {
            assertNotEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", broadcast.getAction());
        }
        // Earlier starts are cleared, so the null check below applies only to what share starts.
        shadowOf(preview).clearNextStartedActivities();
        click(preview.findViewById(R.id.img_share));
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
