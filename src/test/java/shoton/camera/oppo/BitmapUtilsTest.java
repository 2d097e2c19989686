/*
 * These tests check BitmapUtils against real JPEG files written by jpeg. decodeFile is expected to
 * halve the sample size while both sides stay above the target, and to return null for a missing
 * file. decodeUri is expected to sample by the larger side ratio. correctRotation is expected to
 * turn a bitmap by the file's EXIF orientation, return a mutable bitmap, and return null when the
 * file is gone.
 */
package shoton.camera.oppo;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.*;
import static shoton.camera.oppo.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    private static File photo(String name, int width, int height) throws Exception {
        return jpeg(new File(app().getCacheDir(), name), width, height);
    }

    @Test
    public void decodeFileHalvesWhileBothSidesStayAboveTheTarget() throws Exception {
        Bitmap sampled = BitmapUtils.decodeFile(photo("big.jpg", 800, 600), 100, 100);
        // From 800x600 with a target of 100, the expected result is a sample size of 4, giving
        // 200x150. The 120x90 file already has a side under 100, so it is decoded at full size.
        assertEquals(200, sampled.getWidth());
        assertEquals(150, sampled.getHeight());
        assertEquals(120, BitmapUtils.decodeFile(photo("small.jpg", 120, 90), 100, 100).getWidth());
        assertNull(BitmapUtils.decodeFile(new File(app().getCacheDir(), "missing.jpg"), 100, 100));
    }

    @Test
    public void decodeUriSamplesByTheLargerRatio() throws Exception {
        // For 800x400 with a limit of 200, the larger ratio is 800 / 200 = 4, which gives 200x100.
        // A 150x100 file fits within 200 and stays at full size.
        Bitmap sampled = BitmapUtils.decodeUri(app(), Uri.fromFile(photo("wide.jpg", 800, 400)), 200);
        assertEquals(200, sampled.getWidth());
        assertEquals(100, sampled.getHeight());
        assertEquals(150, BitmapUtils.decodeUri(app(), Uri.fromFile(photo("fits.jpg", 150, 100)), 200).getWidth());
    }

    @Test
    public void correctRotationTurnsByExifOrientation() throws Exception {
        // The photo is 40x30. Rotations of 90 and 270 swap its sides to width 30, while 180 and
        // normal keep width 40.
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 30}, {ExifInterface.ORIENTATION_ROTATE_180, 40},
                {ExifInterface.ORIENTATION_ROTATE_270, 30}, {ExifInterface.ORIENTATION_NORMAL, 40}};
        for (int[] c : cases) {
            File file = photo("turned.jpg", 40, 30);
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            Bitmap turned = BitmapUtils.correctRotation(file, BitmapUtils.decodeFile(file, 100, 100));
            assertEquals("orientation " + c[0], c[1], turned.getWidth());
            assertTrue(turned.isMutable());
        }
        File missing = new File(app().getCacheDir(), "gone.jpg");
        // A missing file gives null even when a valid bitmap is passed in.
        assertNull(BitmapUtils.correctRotation(missing, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }
}
