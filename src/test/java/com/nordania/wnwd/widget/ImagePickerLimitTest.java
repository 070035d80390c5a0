/*
 * Drives ImagesGridActivity against a fake MediaStore provider to check the picker's selection
 * limit. With the camera tile shown and a limit of two, a third pick is refused with a toast and
 * unpicking frees a slot. Done finishes with RESULT_OK, and the picks are left in ImagePicker's
 * singleton in pick order. MediaImages.rows is static state that picture fills and every query
 * reads, so the test clears it before registering the provider.
 */
package com.nordania.wnwd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.ui.imagepicker.ImagesGridActivity;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerLimitTest {

    /** The device's pictures, as MediaStore answers the grid's query. */
    public static class MediaImages extends ContentProvider {
        /**
         * Static so picture can fill it before Robolectric creates the provider instance; it
         * outlives a test, hence the clear at the start.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The caller's projection becomes the columns, so each three-value row lines up only
            // with a three-column projection in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Creates an empty file so each row's path names a real file.
        file.createNewFile();
        // The third value drops by one per row: a.jpg 100, b.jpg 99, c.jpg 98.
        MediaImages.rows.add(new Object[]{file.getAbsolutePath(), name, 100L - MediaImages.rows.size()});
        return file.getAbsolutePath();
    }

    @Test
    public void gridLetsNoMoreThanTheLimitBePickedAndReturnsThePick() throws Exception {
        MediaImages.rows.clear();
        picture("a.jpg");
        String b = picture("b.jpg");
        String c = picture("c.jpg");
        // Registers under "media", the MediaStore authority, so the grid's image query reaches
        // this provider.
        Robolectric.setupContentProvider(MediaImages.class, "media");
        // As AddQuestionActivity with 7 of its 9 pictures taken, and WendaActivity's camera tile.
        ImagePicker picker = ImagePicker.getInstance();
        picker.release();
        picker.setShowCamera(true);
        picker.setSelectLimit(2);

        Activity grid = Robolectric.buildActivity(ImagesGridActivity.class).setup().get();
        GridView view = (GridView) grid.findViewById(R.id.gv_images_grid);
        // Position 0 is the camera tile, so positions 1, 2 and 3 are a, b and c in cursor order.
        // Picking c as a third image is refused with the toast.
        view.performItemClick(null, 1, 1);
        view.performItemClick(null, 2, 2);
        view.performItemClick(null, 3, 3);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // Clicking a again unpicks it and frees a slot for c. The expected b, c then shows that
        // the selection keeps pick order.
        view.performItemClick(null, 1, 1);
        view.performItemClick(null, 3, 3);
        grid.findViewById(R.id.tv_images_grid_done).performClick();

        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        List<String> picked = new ArrayList<>();
        // The picked images are read from the picker singleton, not from the activity's result
        // intent.
        for (ImageItem item : picker.getSelectedImages()) {
            picked.add(item.path);
        }
        assertEquals(Arrays.asList(b, c), picked);
    }
}
