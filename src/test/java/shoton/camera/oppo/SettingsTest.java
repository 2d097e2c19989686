/*
 * Robolectric tests drive each settings screen the way a user would (typing a name, tapping list
 * rows, saving or cancelling the add-device dialog, moving the size seek bar) and check what lands
 * in the screen's SharedPreferences file and what a fresh instance of the screen reads back from
 * it. Shared preference files such as pref_shot_by carry state from one activity instance to the
 * next within a test. Each test also relies on the defaults, such as size 15, the first font, Top
 * Left and the first device, because Robolectric starts every test with a fresh application.
 */
package shoton.camera.oppo;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shoton.camera.oppo.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Counts the adapter items of the RecyclerView with the given id; it fails with a cast error
     * if that id is not a RecyclerView and with a null pointer if no adapter is set yet.
     */
    private static int rows(android.app.Activity screen, int listId) {
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void shotByStoresTheNameOrThePlaceholder() {
        Shot_By shotBy = open(launch(), R.id.shotby_rel, Shot_By.class);
        EditText name = (EditText) shotBy.findViewById(R.id.et_name);
        // The hint text is also the value stored when the field is left empty, as the second half
        // of this test shows.
        assertEquals("Enter Your Name", name.getHint().toString());
        name.setText("Ann");
        click(shotBy.findViewById(R.id.img_btn_done));
        assertEquals("Ann", prefs("pref_shot_by").getString("name", null));
        assertTrue(shotBy.isFinishing());

        // A new instance fills the field from the stored name, so saving in one instance and
        // reading in the next goes through pref_shot_by.
        Shot_By again = start(Shot_By.class, new Intent(app(), Shot_By.class));
        name = (EditText) again.findViewById(R.id.et_name);
        assertEquals("Ann", name.getText().toString());
        name.setText("");
        click(again.findViewById(R.id.img_btn_done));
        // An emptied field stores the hint text itself rather than an empty string.
        assertEquals("Enter Your Name", prefs("pref_shot_by").getString("name", null));

        Shot_By placeholder = start(Shot_By.class, new Intent(app(), Shot_By.class));
        // The stored placeholder is not echoed back as text, so the field opens empty and only the
        // hint shows.
        assertEquals("", text(placeholder, R.id.et_name));
        click(placeholder.findViewById(R.id.img_btn_back));
        assertTrue(placeholder.isFinishing());
    }

    @Test
    public void shotOnPicksAndAddsDevices() {
        // Copied into an ArrayList because Arrays.asList is fixed-size and the added device is
        // appended further down.
        List<String> devices = new ArrayList<>(Arrays.asList(app().getResources().getStringArray(R.array.shot_on)));
        Shot_On shotOn = open(launch(), R.id.shoton_rel, Shot_On.class);
        assertEquals(devices.size(), rows(shotOn, R.id.rcv_shot_on));
        // With nothing stored yet, row 0 is the checked one.
        assertChecked(shotOn, R.id.rcv_shot_on, 0);

        click(row(shotOn, R.id.rcv_shot_on, 1));
        // One tap stores both the row index and that row's label, so the two keys stay in step.
        assertEquals(1, prefs("pref_shot_on").getInt("device_number", 0));
        assertEquals(devices.get(1), prefs("pref_shot_on").getString("device_name", null));
        assertChecked(shotOn, R.id.rcv_shot_on, 1);

        click(shotOn.findViewById(R.id.img_btn_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with an empty name shows the et_valid toast and keeps the dialog open; only a
        // non-empty name closes it.
        click(dialog.findViewById(R.id.img_btn_save));
        assertEquals(shotOn.getString(R.string.et_valid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_add_name)).setText("Phone X");
        click(dialog.findViewById(R.id.img_btn_save));
        assertFalse(dialog.isShowing());
        devices.add("Phone X");
        // The stored list must equal the built-in devices followed by the new one, in that order,
        // so the add appends rather than replaces.
        assertEquals(devices, Shot_On.loadStringList(app(), "list"));
        assertEquals(devices.size(), rows(shotOn, R.id.rcv_shot_on));

        // Cancel dismisses the newest dialog without adding anything, so the row count checked
        // later is still the one from the single save.
        click(shotOn.findViewById(R.id.img_btn_add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new instance still lists the added device as its last row, so the list is read from
        // storage, not kept in the old activity.
        Shot_On reopened = start(Shot_On.class, new Intent(app(), Shot_On.class));
        assertEquals(devices.size(), rows(reopened, R.id.rcv_shot_on));
        assertEquals("Phone X", ((TextView) row(reopened, R.id.rcv_shot_on, devices.size() - 1)
                .findViewById(R.id.tv_device_name)).getText().toString());
        open(reopened, R.id.prev_logo, Wallapaper.class);
    }

    @Test
    public void advanceShowsSavedChoicesAndOpensEachSetting() throws Exception {
        Advance advance = open(launch(), R.id.advance_rel, Advance.class);
        // With no saved choices the summary shows size 15, the first font asset and Top Left.
        assertEquals("15", text(advance, R.id.tv_stamp_size));
        String firstFont = advance.getAssets().list("Fonts")[0];
        // The font label drops everything from the last dot on, so a file name with two dots keeps
        // its first dot.
        assertEquals(firstFont.substring(0, firstFont.lastIndexOf('.')), text(advance, R.id.tv_font_selected));
        assertEquals("Top Left", text(advance, R.id.tv_selected_pos));
        open(advance, R.id.layout_stamp_size, Stamp_Size.class);
        open(advance, R.id.layout_font_format, Font_Format.class);
        open(advance, R.id.layout_stamp_position, Stamp_Position.class);
        open(advance, R.id.img_btn_display, Wallapaper.class);

        // commit writes synchronously, so the instance started below reads these values when it is
        // created.
        prefs("pref_size").edit().putInt("text_size", 18).commit();
        prefs("pref_font_family").edit().putInt("font_family", 1).commit();
        prefs("pref_stamp_position").edit().putString("position", "Center").commit();
        Advance saved = start(Advance.class, new Intent(app(), Advance.class));
        assertEquals("18", text(saved, R.id.tv_stamp_size));
        // Font index 1 resolves through the asset listing to the second font file, shown without
        // its extension.
        assertEquals("DejaVuSerif", text(saved, R.id.tv_font_selected));
        // The position summary shows the stored label string as it is, not a name looked up from a
        // code.
        assertEquals("Center", text(saved, R.id.tv_selected_pos));
    }

    @Test
    public void stampSizeStoresSizesAbove15AndSnapsBackTo15() {
        Stamp_Size size = start(Stamp_Size.class, new Intent(app(), Stamp_Size.class));
        SeekBar bar = (SeekBar) size.findViewById(R.id.seekbar);
        TextView sample = (TextView) size.findViewById(R.id.tv_text);
        // The bar runs from 0 to 20 and starts at the default 15.
        assertEquals(20, bar.getMax());
        assertEquals(15, bar.getProgress());

        // Moving the bar stores the new size at once and resizes the sample text to match.
        bar.setProgress(18);
        assertEquals(18, prefs("pref_size").getInt("text_size", 0));
        assertEquals(18, sample.getTextSize(), 0.01);

        // Any value under 15 snaps the bar back to 15 and resets the sample, but the stored 18 is
        // left untouched, so values below 15 are never stored.
        bar.setProgress(10);
        assertEquals(15, bar.getProgress());
        assertEquals(15, sample.getTextSize(), 0.01);
        assertEquals(18, prefs("pref_size").getInt("text_size", 0));
        open(size, R.id.img_btn_display, Wallapaper.class);
        click(size.findViewById(R.id.img_btn_done));
        assertTrue(size.isFinishing());
    }

    @Test
    public void fontFormatShowsNameInEachFontAndStoresTheTap() throws Exception {
        // Stored first so that each font row can preview this name.
        prefs("pref_shot_by").edit().putString("name", "Ann").commit();
        Font_Format fonts = start(Font_Format.class, new Intent(app(), Font_Format.class));
        String[] files = fonts.getAssets().list("Fonts");
        assertEquals(files.length, rows(fonts, R.id.rcv_font_format));
        for (int i = 0; i < files.length; i++) {
            TextView name = (TextView) row(fonts, R.id.rcv_font_format, i).findViewById(R.id.tv_name);
            assertEquals("Ann", name.getText().toString());
            // Row i is set in the typeface loaded from the i-th file of the Fonts asset folder, in
            // listing order.
            assertEquals("Fonts/" + files[i], shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
        }
        assertChecked(fonts, R.id.rcv_font_format, 0);

        // Tapping row 1 stores its index and moves the check mark from row 0.
        click(row(fonts, R.id.rcv_font_format, 1));
        assertEquals(1, prefs("pref_font_family").getInt("font_family", 0));
        assertChecked(fonts, R.id.rcv_font_format, 1);
    }

    @Test
    public void stampPositionStoresCodeAndLabel() {
        String[] labels = app().getResources().getStringArray(R.array.stamp_position);
        // Guards the tap on row 4 below, which needs at least five labels.
        assertTrue(labels.length > 5);
        Stamp_Position positions = start(Stamp_Position.class, new Intent(app(), Stamp_Position.class));
        assertEquals(labels.length, rows(positions, R.id.rcv_stamp_position));

        click(row(positions, R.id.rcv_stamp_position, 4));
        // Both the numeric code and the label are stored, in separate keys of the same file.
        assertEquals(4, prefs("pref_stamp_position").getInt("pos_num", 0));
        assertEquals(labels[4], prefs("pref_stamp_position").getString("position", null));
        assertChecked(positions, R.id.rcv_stamp_position, 4);
    }
}
