/*
 * These tests drive the home screen. They check that its first start shows the default or saved
 * name, device and stamp switch, posts notification 1 unless pref_noti turns it off, and asks for
 * storage permission. The stamp switch flips main_button, its image, the notification text and
 * whether Preview shows the stamp. Camera and gallery results open Preview with
 * MainActivity.currentBitmap at the photo's full size. The drawer opens and closes, and its rows
 * share the app, open the saved-photo grid or restart home.
 */
package shoton.camera.oppo;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static shoton.camera.oppo.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Notification notification() {
        // Notification id 1 is read back. The result is null when nothing was posted under that
        // id.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void startShowsHomeWithDefaultsNotificationAndPermissionRequest() {
        MainActivity main = launch();

        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        FrameLayout content = (FrameLayout) main.findViewById(R.id.content_frame);
        assertNotNull(content.findViewById(R.id.shotontoggle));
        assertEquals("Home", ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.img_selected_logo)).getDrawable());
        TextView shotBy = (TextView) main.findViewById(R.id.textprefshotby);
        // With no saved name, the field is empty and shows the hint. The device defaults to the
        // first shot_on entry, and the switch is on.
        assertEquals("", shotBy.getText().toString());
        assertEquals("Enter Your Name", shotBy.getHint().toString());
        assertEquals(main.getResources().getStringArray(R.array.shot_on)[0],
                ((TextView) main.findViewById(R.id.textprefshoton)).getText().toString());
        assertEquals(R.drawable.on_switchhh, shownImage((ImageView) main.findViewById(R.id.shotontoggle)));

        Notification notification = notification();
        assertEquals(main.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.main_button_enable), notification.extras.getString(Notification.EXTRA_TEXT));

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A granted result must toast acceptance. An empty results array, as when the request is
        // cancelled, must count as denied.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission accepted", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startShowsSavedChoicesAndHonoursNotificationSetting() {
        // The preferences are written before launch because the screen reads them when it starts.
        prefs("pref_shot_by").edit().putString("name", "Ann").commit();
        prefs("pref_shot_on").edit().putString("device_name", "Phone X").commit();
        prefs("main_button").edit().putBoolean("main", false).commit();
        prefs("pref_noti").edit().putBoolean("notification", false).commit();

        MainActivity main = launch();

        assertEquals("Ann", ((TextView) main.findViewById(R.id.textprefshotby)).getText().toString());
        assertEquals("Phone X", ((TextView) main.findViewById(R.id.textprefshoton)).getText().toString());
        assertEquals(R.drawable.off_switchhh, shownImage((ImageView) main.findViewById(R.id.shotontoggle)));
        // With pref_noti set to false, nothing is posted under id 1.
        assertNull(notification());
    }

    @Test
    public void stampSwitchFlipsFlagImageAndNotification() throws Exception {
        MainActivity main = launch();
        ImageView toggle = (ImageView) main.findViewById(R.id.shotontoggle);

        click(toggle);
        // The default passed here is the opposite of the expected value, so a missing key cannot
        // make the assertion pass.
        assertFalse(prefs("main_button").getBoolean("main", true));
        assertEquals(R.drawable.off_switchhh, shownImage(toggle));
        assertEquals(main.getString(R.string.main_button_disable), notification().extras.getString(Notification.EXTRA_TEXT));
        // With the switch off, a photo opened afterwards shows Preview's stamp layout as GONE.
        // Switching back on makes it VISIBLE again.
        assertEquals(View.GONE, preview(200, 100).findViewById(R.id.edit_layout).getVisibility());

        click(toggle);
        assertTrue(prefs("main_button").getBoolean("main", false));
        assertEquals(R.drawable.on_switchhh, shownImage(toggle));
        assertEquals(main.getString(R.string.main_button_enable), notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(View.VISIBLE, preview(200, 100).findViewById(R.id.edit_layout).getVisibility());
    }

    @Test
    public void cameraPhotoOpensPreview() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.camera));

        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera was asked to write temp_90.jpg. The test writes a 300x200 JPEG at that path
        // in place of the camera.
        assertEquals("temp_90.jpg", output.getLastPathSegment());
        jpeg(new File(output.getPath()), 300, 200);

        // The result carries no data Intent, so the 300x200 size checked below can come only from
        // the file at the output path.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        next(main, Preview.class);
        assertEquals(300, MainActivity.currentBitmap.getWidth());
        assertEquals(200, MainActivity.currentBitmap.getHeight());
    }

    @Test
    public void galleryPickOpensPreview() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.logoap));

        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // The gallery button starts a chooser whose EXTRA_INTENT holds the ACTION_PICK request.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = jpeg(new File(main.getCacheDir(), "picked.jpg"), 200, 100);

        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        next(main, Preview.class);
        assertEquals(200, MainActivity.currentBitmap.getWidth());
    }

    /** Runs the drawer's slide, which a real screen drives from its frames. */
    private static void slide(DrawerLayout drawer) {
        // Twenty frames of 50 ms each advance the clock by one second. computeScroll steps the
        // drawer's slide on each frame.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensClosesAndItsRowsWork() {
        MainActivity main = launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        ImageButton menu = null;
        // The toolbar's navigation button is found as its ImageButton child, and the last one
        // wins. If there is none, menu stays null and the click throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                menu = (ImageButton) toolbar.getChildAt(i);
            }
        }
        menu.performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menu.performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        click(main.findViewById(R.id.layout_share_app));
        // Sharing the app goes through a chooser, and the text Intent is its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download " + main.getString(R.string.app_name)
                        + " http://play.google.com/store/apps/details?id=shoton.camera.oppo",
                share.getStringExtra(Intent.EXTRA_TEXT));

        open(main, R.id.layout_my_work, View_Image.class);

        // The home row must start a new MainActivity and finish the current one.
        click(main.findViewById(R.id.layout_home));
        next(main, MainActivity.class);
        assertTrue(main.isFinishing());

        MainActivity other = launch();
        // Back with the drawer closed finishes the screen.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
