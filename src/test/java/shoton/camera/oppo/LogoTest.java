/*
 * These tests drive the logo chooser. Picking a grid logo or a gallery photo stores it as base64
 * text under logo_string in shot_logo, scaled to the width of the selected-logo view, and a
 * gallery Uri to a missing file leaves the stored logo unchanged. The view and display buttons
 * open Wallapaper, while done and the arrow finish the screen. fitBitmapToView is checked for
 * keeping the aspect ratio of wide and tall bitmaps.
 */
package shoton.camera.oppo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shoton.camera.oppo.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    private static String storedLogo() {
        // This returns null when no logo has been stored.
        return prefs("shot_logo").getString("logo_string", null);
    }

    @Test
    public void logoFromGridOrGalleryBecomesTheStoredLogo() throws Exception {
        Logo logo = open(launch(), R.id.logo_rel, Logo.class);
        RecyclerView grid = (RecyclerView) logo.findViewById(R.id.rcv_stamp_logo);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid holds one cell per file in the Logo assets folder.
        assertEquals(logo.getAssets().list("Logo").length, grid.getAdapter().getItemCount());
        View shown = logo.findViewById(R.id.img_selected);
        // The selected-logo view is a third of the 320-pixel test screen width, which is 106 after
        // integer division.
        assertEquals(320 / 3, shown.getWidth());

        click(row(logo, R.id.rcv_stamp_logo, 1));
        String fromGrid = storedLogo();
        assertEquals(shown.getWidth(), Logo.decodeBase64Bitmap(fromGrid).getWidth());

        click(logo.findViewById(R.id.img_btn_gallery));
        Intent chooser = shadowOf(logo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(logo).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(logo.getCacheDir(), "missing.jpg"))));
        assertEquals(fromGrid, storedLogo());
        click(logo.findViewById(R.id.img_btn_gallery));
        chooser = shadowOf(logo).getNextStartedActivityForResult().intent;
        File picked = jpeg(new File(logo.getCacheDir(), "logo.jpg"), 200, 100);
        shadowOf(logo).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotEquals(fromGrid, storedLogo());
        // The 200x100 gallery photo must also be stored at width 106.
        assertEquals(shown.getWidth(), Logo.decodeBase64Bitmap(storedLogo()).getWidth());

        open(logo, R.id.img_view, Wallapaper.class);
        open(logo, R.id.img_btn_display, Wallapaper.class);
        click(logo.findViewById(R.id.img_btn_done));
        assertTrue(logo.isFinishing());
        // A new Logo instance is started because the first one is already finishing.
        Logo again = start(Logo.class, new Intent(app(), Logo.class));
        click(again.findViewById(R.id.indicatorarrow));
        assertTrue(again.isFinishing());
    }

    @Test
    public void fitBitmapToViewKeepsAspectForWideAndTall() {
        Logo logo = start(Logo.class, new Intent(app(), Logo.class));
        int side = logo.findViewById(R.id.img_selected).getWidth();
        Bitmap wide = logo.fitBitmapToView(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // With a side of 106, a 400x200 bitmap becomes 106x53 and a 200x400 bitmap becomes 53x106,
        // where side / 2 is integer division.
        assertEquals(side, wide.getWidth());
        assertEquals(side / 2, wide.getHeight());
        Bitmap tall = logo.fitBitmapToView(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888));
        assertEquals(side / 2, tall.getWidth());
        assertEquals(side, tall.getHeight());
    }
}
