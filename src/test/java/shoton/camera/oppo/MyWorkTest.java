/*
 * These tests drive saved photos through the grid and the viewer. View_Image lists the photo
 * folder in three columns, newest first, and a tap opens Item_MyWork with the path and index. The
 * viewer shows its place as "n\t-\ttotal", one-based, and its prev and next buttons stop at either
 * end. Delete removes the file only after yes, then returns to the grid. Share sends the file's
 * Uri, and back returns to the grid.
 */
package shoton.camera.oppo;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shoton.camera.oppo.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    /** Three saved photos, returned newest first, the order that the grid shows. */
    private static File[] savedPhotos() throws Exception {
        // Photo-i gets lastModified 1,000,000 × (i + 1) ms and is stored at index 2 - i. Photo-2,
        // the newest at 3,000,000, lands first, and Photo-0 lands last.
        File[] newestFirst = new File[3];
        for (int i = 0; i < 3; i++) {
            File photo = jpeg(new File(photoFolder(), "Photo-" + i + ".jpg"), 40, 30);
            photo.setLastModified(1_000_000L * (i + 1));
            newestFirst[2 - i] = photo;
        }
        return newestFirst;
    }

    private static Item_MyWork viewer(File[] photos, int position) {
        // The position is passed as text, the same way the grid adapter sends it.
        return start(Item_MyWork.class, new Intent(app(), Item_MyWork.class)
                .putExtra("filepath", photos[position].getPath()).putExtra("position", String.valueOf(position)));
    }

    @Test
    public void gridOpensTheTappedPhotoInTheViewer() throws Exception {
        File[] photos = savedPhotos();
        View_Image grid = open(launch(), R.id.layout_my_work, View_Image.class);
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.rcv_view_image);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());

        click(row(grid, R.id.rcv_view_image, 1));
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(photos[1].getPath(), open.getStringExtra("filepath"));
        assertEquals("1", open.getStringExtra("position"));
        Item_MyWork viewer = start(Item_MyWork.class, open);
        // Index "1" is shown as "2\t-\t3", a one-based place among three photos.
        assertEquals("2\t-\t3", text(viewer, R.id.tv_number));
        ImageView shown = (ImageView) viewer.findViewById(R.id.img_selected_img);
        // The image loads off the main thread, so the test polls up to 50 times with 20 ms sleeps,
        // about one second. It idles the looper each round so the result can be delivered.
        for (int round = 0; round < 50 && shown.getDrawable() == null; round++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(shown.getDrawable());
        click(grid.findViewById(R.id.img_btn_back));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void viewerStepsWithinTheListAtBothEnds() throws Exception {
        Item_MyWork viewer = viewer(savedPhotos(), 0);
        // Prev on the first photo stays at 1. Two nexts reach 3, and a further next stays at 3.
        click(viewer.findViewById(R.id.img_btn_prev));
        assertEquals("1\t-\t3", text(viewer, R.id.tv_number));
        click(viewer.findViewById(R.id.img_btn_next));
        click(viewer.findViewById(R.id.img_btn_next));
        assertEquals("3\t-\t3", text(viewer, R.id.tv_number));
        click(viewer.findViewById(R.id.img_btn_next));
        assertEquals("3\t-\t3", text(viewer, R.id.tv_number));
        click(viewer.findViewById(R.id.img_btn_prev));
        assertEquals("2\t-\t3", text(viewer, R.id.tv_number));
    }

    @Test
    public void viewerDeletesOnlyAfterYesSharesAndGoesBack() throws Exception {
        File[] photos = savedPhotos();
        Item_MyWork viewer = viewer(photos, 2);

        click(viewer.findViewById(R.id.img_btn_delete));
        // Answering no closes the dialog and keeps the file.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_no));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(photos[2].exists());

        click(viewer.findViewById(R.id.img_btn_share));
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the file Uri of the photo being shown.
        assertEquals(Uri.fromFile(photos[2]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(viewer.findViewById(R.id.img_btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_yes));
        // Answering yes deletes only the shown photo, then starts the grid again.
        assertFalse(photos[2].exists());
        assertTrue(photos[1].exists());
        next(viewer, View_Image.class);

        click(viewer.findViewById(R.id.img_btn_back));
        // Back also starts the grid and finishes the viewer.
        next(viewer, View_Image.class);
        assertTrue(viewer.isFinishing());
    }
}
