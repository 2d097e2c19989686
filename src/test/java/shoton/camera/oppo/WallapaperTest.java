/*
 * Checks that the wallpaper preview screen lays the saved stamp settings (name, device, size, font
 * and position) over the system wallpaper. Robolectric's wallpaper service returns no drawable, so
 * the nested shadow hands back whatever bitmap was set for the system wallpaper. Each test writes
 * preferences first and only then starts a fresh preview, because the screen reads them when it is
 * created.
 */
package shoton.camera.oppo;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shoton.camera.oppo.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallapaperTest.SystemWallpaper.class)
public class WallapaperTest {

    /** The system's wallpaper service, whose drawable Robolectric leaves empty, hands out the set bitmap. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Null until a bitmap has been set for the system wallpaper, in which case no drawable
            // is returned.
            Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return wallpaper == null ? null : new BitmapDrawable(app().getResources(), wallpaper);
        }
    }

    /**
     * Builds a new activity on every call, so it always reflects the preferences committed just
     * before it.
     */
    private static Wallapaper wallpaperPreview() {
        return start(Wallapaper.class, new Intent(app(), Wallapaper.class));
    }

    @Test
    public void stampWithSavedSettingsOverSystemWallpaper() throws Exception {
        // The odd size of 40 by 30 lets the width check below tell this bitmap apart from any
        // other image the screen might show.
        WallpaperManager.getInstance(app()).setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        prefs("pref_shot_by").edit().putString("name", "Ann").commit();
        prefs("pref_shot_on").edit().putString("device_name", "Phone X").commit();
        prefs("pref_size").edit().putInt("text_size", 19).commit();
        prefs("pref_font_family").edit().putInt("font_family", 1).commit();

        Wallapaper wallpaper = wallpaperPreview();

        Bitmap shown = ((BitmapDrawable) ((ImageView) wallpaper.findViewById(R.id.img_wallpaper)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        TextView shotBy = (TextView) wallpaper.findViewById(R.id.tv_shot_by);
        // The stored name is prefixed with "Shot by ", and the device line below gets "Shot on ".
        assertEquals("Shot by Ann", shotBy.getText().toString());
        assertEquals(19, shotBy.getTextSize(), 0.01);
        assertEquals(Color.WHITE, shotBy.getCurrentTextColor());
        // Font code 1 selects the second file of the Fonts asset folder, the same mapping the font
        // list uses.
        assertEquals("Fonts/" + wallpaper.getAssets().list("Fonts")[1],
                shadowOf(shotBy.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("Shot on Phone X", ((TextView) wallpaper.findViewById(R.id.tv_shot_on)).getText().toString());
        assertNotNull(((ImageView) wallpaper.findViewById(R.id.img_logo)).getDrawable());
    }

    @Test
    public void placeholderNameDropsShotByLineAndUnsetSizeIs15() {
        Wallapaper unset = wallpaperPreview();
        // With no stored name the shot-by line is removed from the layout entirely, not just
        // hidden, so the lookup returns null.
        assertNull(unset.findViewById(R.id.tv_shot_by));
        // With no stored size the stamp text defaults to 15.
        assertEquals(15, ((TextView) unset.findViewById(R.id.tv_shot_on)).getTextSize(), 0.01);

        // The placeholder text stored by an empty name entry counts as no name and also drops the
        // line.
        prefs("pref_shot_by").edit().putString("name", "Enter Your Name").commit();
        assertNull(wallpaperPreview().findViewById(R.id.tv_shot_by));
    }

    @Test
    public void placesStampByEachPositionCode() {
        // Codes 0 to 5 each go through a fresh preview, and assertPlaced checks the edit_layout
        // view against the code.
        for (int code = 0; code <= 5; code++) {
            prefs("pref_stamp_position").edit().putInt("pos_num", code).commit();
            assertPlaced(wallpaperPreview().findViewById(R.id.edit_layout), code);
        }
    }
}
