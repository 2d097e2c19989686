package shoton.camera.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static shoton.camera.oppo.AppDriver.*;

/** What every screen shares: its wake lock and how it opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity.class, Shot_By.class,
            Shot_On.class, Logo.class, Advance.class, Stamp_Size.class, Font_Format.class, Stamp_Position.class,
            Wallapaper.class, Preview.class, View_Image.class, Item_MyWork.class);

    /** Picks a photo for Preview to show and saves one for Item_MyWork; returns the saved one. */
    private static File pickedAndSaved() throws Exception {
        preview(200, 100);
        return jpeg(new File(photoFolder(), "Photo-1.jpg"), 40, 30);
    }

    /** An Intent that any screen starts from. */
    private static Intent opening(Class<? extends Activity> type, File saved) {
        return new Intent(app(), type).putExtra("filepath", saved.getPath()).putExtra("position", "0");
    }

    @Test
    public void eachScreenKeepsTheScreenOnOnlyWhileInFront() throws Exception {
        File saved = pickedAndSaved();
        for (Class<? extends Activity> type : SCREENS) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, opening(type, saved)).setup();
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(type.getSimpleName(), lock.isHeld());
            screen.pause();
            assertFalse(type.getSimpleName(), lock.isHeld());
            screen.resume();
            assertTrue(type.getSimpleName(), lock.isHeld());
        }
    }

    /** Android 7 and later refuse world-readable settings to apps that target them. */
    @Test
    public void eachScreenOpensWhereWorldReadableSettingsAreRefused() throws Exception {
        File saved = pickedAndSaved();
        app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        for (Class<? extends Activity> type : SCREENS) {
            start(type, opening(type, saved));
        }
    }
}
