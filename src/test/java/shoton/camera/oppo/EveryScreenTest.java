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

    /** An Intent that any screen starts from; Preview shows the photo last picked. */
    private static Intent opening(Class<? extends Activity> type) throws Exception {
        File photo = jpeg(new File(photoFolder(), "Photo-1.jpg"), 40, 30);
        return new Intent(app(), type).putExtra("filepath", photo.getPath()).putExtra("position", "0");
    }

    @Test
    public void eachScreenKeepsTheScreenOnOnlyWhileInFront() throws Exception {
        preview(200, 100);
        for (Class<? extends Activity> type : SCREENS) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, opening(type)).setup();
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
        preview(200, 100);
        app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        for (Class<? extends Activity> type : SCREENS) {
            start(type, opening(type));
        }
    }
}
