/*
 * Loads the device's pictures from MediaStore into an in-memory list once in onCreate, and
 * GridAdapter maps grid positions onto that list, with position 0 kept for the camera tile when
 * the picker asks for one. Taps go through the item click listener: a null item opens the camera,
 * and a picture goes to toggle, which edits the selected list and then either finishes at once in
 * single mode or redraws the grid and the done button. The pick reaches the caller only through
 * the shared ImagePicker, which finishWithSelection writes just before RESULT_OK. The camera
 * file's path is kept in the saved state, so onActivityResult can still find the file after the
 * activity is recreated.
 */
package com.nordania.wnwd.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.nordania.wnwd.R;
import com.nordania.wnwd.widget.imagepicker.ImagePicker;
import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen: the device's pictures (newest first, from MediaStore) in a grid, with a camera
 * tile first when the picker asks for one. In multiple mode the user ticks up to the picker's
 * limit and confirms; in single mode a tap picks at once. The pick is stored in the ImagePicker
 * and the screen finishes with RESULT_OK. A photo from the camera tile goes to the picker's
 * camera listeners and the screen closes without a result.
 */
public class ImagesGridActivity extends Activity {
    private static final int COLUMNS = 3;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Bundle key for cameraFile's absolute path, since the activity can be destroyed while the
     * camera app runs and onActivityResult needs the path afterwards.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";

    private ImagePicker picker;
    private boolean showCamera;
    private int maxSelectable;
    /**
     * Pictures in query order, newest first; grid positions index into this list, shifted by one
     * when the camera tile is shown.
     */
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Picks in tap order; each tick label shows an item's index here plus one, and contains and
     * remove rely on ImageItem equality.
     */
    private final List<ImageItem> selected = new ArrayList<>();
    private GridAdapter adapter;
    private TextView doneView;
    /**
     * The file the camera app writes to; openCamera sets it, or it is restored from saved state,
     * and onActivityResult reads it.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path before anything else, so a capture result that arrives after
        // recreation still finds its file.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString(STATE_CAMERA_FILE);
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        }
        setContentView(R.layout.activity_images_grid);
        picker = ImagePicker.getInstance();
        // Each visit starts with nothing picked, so the caller only gets this visit's pictures.
        picker.clear();
        showCamera = picker.isShowCamera();
        // Copied once here; toggle, updateDone and the adapter use these copies for the rest of
        // the visit.
        maxSelectable = picker.getMaxSelectable();

        doneView = (TextView) findViewById(R.id.tv_images_grid_done);
        // The done button is shown only in multiple mode; in single mode toggle finishes by
        // itself.
        doneView.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        findViewById(R.id.tv_images_grid_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadImages();
        GridView gridView = (GridView) findViewById(R.id.gv_images_grid);
        gridView.setNumColumns(COLUMNS);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = adapter.getItem(position);
                // getItem returns null only for the camera tile, so a null item means the tile was
                // tapped.
                if (item == null) {
                    openCamera();
                } else {
                    toggle(item);
                }
            }
        });
        // Sets the count text for zero picks and disables the button, since nothing is picked yet.
        updateDone();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // Sorted by DATE_ADDED descending so the newest pictures come first; a null cursor leaves
        // the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position, so indices 0, 1 and 2 must follow the projection
                // order DATA, DISPLAY_NAME, DATE_ADDED.
                String path = cursor.getString(0);
                // Rows with no path, or whose file is no longer on disk, are skipped, so Glide is
                // only given paths that exist.
                if (path != null && new File(path).exists()) {
                    images.add(new ImageItem(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
        } finally {
            // In finally, the cursor is closed even when reading a row throws.
            cursor.close();
        }
    }

    private void toggle(ImageItem item) {
        // Tapping a picked item unpicks it even at the limit; the limit only blocks adding. With a
        // limit of 9 and 9 picked, a tenth picture shows the toast and changes nothing, while
        // tapping one of the nine removes it.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= maxSelectable) {
            Toast.makeText(this, getString(R.string.picker_limit, maxSelectable), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        // In single mode the first tap that adds a picture finishes at once, so the pick there
        // holds at most one picture.
        if (!picker.isMultiMode()) {
            finishWithSelection();
            return;
        }
        // Redraws every cell so the tick numbers follow the list: removing the first of three
        // picks renumbers the others to 1 and 2.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.picker_done_count, selected.size(), maxSelectable));
        // Disabled while nothing is picked, so multiple mode cannot confirm an empty pick.
        doneView.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        // Hands the list to the picker before RESULT_OK; no data Intent is set, so the caller
        // reads the pick from the picker.
        picker.setSelectedImages(selected);
        setResult(RESULT_OK);
        finish();
    }

    private void openCamera() {
        // Uses the internal cache when getExternalCacheDir returns null; the timestamp in the name
        // gives each shot its own file.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider" and must match the app's declared
        // FileProvider; the content URI lets the camera app write a file it cannot reach by path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write and read access to that URI for this request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checks that a camera app exists first, because starting an Intent that no activity
        // handles would throw; otherwise a toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.picker_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished shot whose file exists is passed on, so a cancelled capture leaves the
        // grid open. The screen then finishes without setResult, so the caller gets
        // RESULT_CANCELED and the photo goes only to the picker's listeners.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            picker.notifyImageCaptured(cameraFile.getAbsolutePath());
            finish();
        }
    }

    /**
     * Grid cells: the camera tile (item null) when shown, then the pictures.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera tile, so 20 pictures give 21 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public ImageItem getItem(int position) {
            if (showCamera) {
                // Position 0 is the camera tile, and position 5 maps to images index 4.
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.grid_item_images_grid, parent, false);
                // The cell height is a third of the screen width, set only when a cell is first
                // inflated; recycled cells keep it. A 1080 px wide screen gives 360 px cells.
                int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            ImageView thumb = (ImageView) view.findViewById(R.id.iv_images_grid_thumb);
            TextView check = (TextView) view.findViewById(R.id.tv_images_grid_check);
            TextView camera = (TextView) view.findViewById(R.id.tv_images_grid_camera);
            ImageItem item = getItem(position);
            if (item == null) {
                // Cancels any Glide load the recycled cell still has, so a late picture does not
                // land on the camera tile.
                Glide.clear(thumb);
                thumb.setImageDrawable(null);
                camera.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                camera.setVisibility(View.GONE);
                Glide.with(ImagesGridActivity.this).load(item.path).centerCrop().into(thumb);
                boolean isSelected = selected.contains(item);
                // Picked pictures are dimmed, and their label shows their pick number; unpicked
                // ones get an empty label.
                thumb.setAlpha(isSelected ? 0.6f : 1f);
                check.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
                check.setSelected(isSelected);
                check.setText(isSelected ? String.valueOf(selected.indexOf(item) + 1) : "");
            }
            return view;
        }
    }
}
