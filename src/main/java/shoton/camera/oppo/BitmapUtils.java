/*
 * Decodes images from content URIs and files into bitmaps, shrinking them by sampling and turning
 * them upright. decodeUri gets the angle through getExifOrientation, which asks the media
 * provider, while correctRotation reads the EXIF tag from the file itself; decodeFile only samples
 * and does not rotate. Each decoder opens its source twice: the first pass reads only the bounds
 * and the second decodes the pixels. correctRotation records the incoming bitmap's size in the
 * shared static fields lastWidth and lastHeight before it rotates.
 */
package shoton.camera.oppo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Size of the bitmap last passed to correctRotation, taken before any rotation; being static,
     * it is shared by all callers.
     */
    static int lastHeight;
    static int lastWidth;

    /**
     * Returns the orientation column from the first row of the provider's answer, or -1 when the
     * cursor is null or has no rows. The finally block closes the cursor on every path, including
     * the early return.
     */
    public static int getExifOrientation(Context context, Uri photoUri) {
        String[] projection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(photoUri,
                projection, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(projection[0]));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Decodes the image behind the uri, sampled down when either side exceeds requiredWidth,
     * and rotated by the orientation stored for it.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int requiredWidth)
            throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth
        // and outHeight, but it consumes the stream, so the stream is closed and reopened for the
        // real decode.
        onlyBoundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        int rotateAngle = getExifOrientation(context, uri);
        if (rotateAngle == 90 || rotateAngle == 300) {
            originalWidth = onlyBoundsOptions.outHeight;
            originalHeight = onlyBoundsOptions.outWidth;
        }
        // Both ratios are taken against requiredWidth, so the longer side decides: a 4000x3000
        // image with requiredWidth 1000 gives 4.0 and 3.0, and scaleToUse is 4.0.
        float widthRatio = (1.0f * originalWidth) / requiredWidth;
        float heightRatio = (1.0f * originalHeight) / requiredWidth;
        float scaleToUse = Math.max(widthRatio, heightRatio);


        // Initialize the bitmap, with scaling:
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        input = context.getContentResolver().openInputStream(uri);
        Bitmap scaledBitmap;
        if (originalWidth > requiredWidth || originalHeight > requiredWidth) {
            // The float is truncated: a 2500-pixel side with requiredWidth 1000 gives 2.5 and a
            // sample size of 2, which still leaves the result wider than requiredWidth.
            bitmapOptions.inSampleSize = (int) scaleToUse;
            scaledBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        } else {
            // Images that already fit are decoded at full size, with no options.
            scaledBitmap = BitmapFactory.decodeStream(input);
        }
        input.close();

        // Only a positive angle rotates, so both 0 and the -1 from a failed lookup leave the
        // bitmap as decoded; a 90 or 270 degree turn swaps the result's sides.
        if (rotateAngle > 0) {
            Matrix m = new Matrix();
            m.postRotate(rotateAngle);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), m, true);
        }
        return scaledBitmap;
    }

    /**
     * Samples by the largest power of two that still keeps both sides at or above the required
     * size, and returns null when opening or reading the file throws IOException.
     */
    public static Bitmap decodeFile(File f, int requiredHeight, int requiredWidth) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream input = new FileInputStream(f);
            BitmapFactory.decodeStream(input, null, o);
            input.close();
            int scale = 1;
            // Trace for 4000x3000 with 1000x1000 required: at scale 1, 2000 and 1500 both pass, so
            // scale becomes 2; at scale 2, 1000 passes but 750 fails, so the loop stops and the
            // decode is about 2000x1500.
            while (o.outWidth / scale / 2 >= requiredWidth
                    && o.outHeight / scale / 2 >= requiredHeight) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            input = new FileInputStream(f);
            Bitmap decoded = BitmapFactory.decodeStream(input, null, o2);
            input.close();
            return decoded;

        } catch (IOException e) {

        }
        return null;
    }

    // Correct Bitmap orientation.
    public static Bitmap correctRotation(File imgFile, Bitmap bitmap) {

        try {
            ExifInterface ei = new ExifInterface(imgFile.getAbsolutePath());
            int orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                // Normal maps to 1, while undefined, mirrored and any other value leave 0; neither
                // passes the rotate > 1 test, so only 90, 180 and 270 rotate.
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 1;
                    break;
            }
            Matrix matrix = new Matrix();
            lastWidth = bitmap.getWidth();
            lastHeight = bitmap.getHeight();
            if (rotate > 1) {
                matrix.preRotate(rotate);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, lastWidth, lastHeight, matrix, false);
            }

            // The copy is made even when nothing was rotated, so callers always receive a mutable
            // bitmap they can draw on.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
        }
        return null;
    }
}
