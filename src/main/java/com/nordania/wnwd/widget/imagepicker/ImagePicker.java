package com.nordania.wnwd.widget.imagepicker;

import android.graphics.Bitmap;

import com.nordania.wnwd.widget.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared state of the image picker screen (ui.imagepicker.ImagesGridActivity): how many pictures
 * may be picked, single or multiple choice, whether a camera tile is shown, and the pictures the
 * last pick returned. A screen sets the options, starts the grid for a result and on RESULT_OK
 * reads getSelectedImages(). A photo taken from the grid's camera tile goes to the
 * CameraListeners instead.
 */
public class ImagePicker {

    public interface OnImageSelectedListener {
        void onImagesChanged(List<ImageItem> images);
    }

    public interface CameraListener {
        void onImageCaptured(String path);
    }

    /**
     * Implemented by a registered listener that also wants the bitmap of a finished crop.
     */
    public interface ImageEventListener {
        void onBitmapReady(Bitmap bitmap, float ratio);
    }

    private static final int DEFAULT_SELECT_LIMIT = 9;

    private static ImagePicker instance;

    private int selectLimit = DEFAULT_SELECT_LIMIT;
    /**
     * How many more pictures the calling screen can take in all; -1 for no such cap.
     */
    private int remainingCount = -1;
    private boolean multiMode = true;
    private boolean showCamera;
    private final List<ImageItem> selectedImages = new ArrayList<>();
    private final List<OnImageSelectedListener> imageSelectedListeners = new ArrayList<>();
    private final List<CameraListener> cameraListeners = new ArrayList<>();

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * Most pictures one visit to the grid may pick.
     */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    /**
     * The smaller of the select limit and the remaining count, never below 0.
     */
    public int getMaxSelectable() {
        int max = remainingCount >= 0 ? Math.min(selectLimit, remainingCount) : selectLimit;
        return Math.max(max, 0);
    }

    /**
     * 1 picks several pictures, any other mode one.
     */
    public void setSelectMode(int selectMode) {
        this.multiMode = selectMode == 1;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public List<ImageItem> getSelectedImages() {
        return new ArrayList<>(selectedImages);
    }

    /**
     * Called by the grid when the user confirms a pick.
     */
    public void setSelectedImages(List<ImageItem> images) {
        selectedImages.clear();
        selectedImages.addAll(images);
    }

    /**
     * Drops a picture the user deleted from the calling screen's grid (where it was at position).
     */
    public void removeImage(int position, ImageItem item) {
        selectedImages.remove(item);
    }

    /**
     * Forgets the last pick.
     */
    public void clear() {
        selectedImages.clear();
    }

    /**
     * Forgets the last pick and restores the default options; listeners stay registered.
     */
    public void release() {
        selectedImages.clear();
        selectLimit = DEFAULT_SELECT_LIMIT;
        remainingCount = -1;
        multiMode = true;
        showCamera = false;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        if (!imageSelectedListeners.contains(listener)) {
            imageSelectedListeners.add(listener);
        }
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        imageSelectedListeners.remove(listener);
    }

    public void addCameraListener(CameraListener listener) {
        if (!cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public void removeCameraListener(CameraListener listener) {
        cameraListeners.remove(listener);
    }

    /**
     * Hands the path of a photo taken from the grid to the camera listeners.
     */
    public void notifyImageCaptured(String path) {
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onImageCaptured(path);
        }
    }

    /**
     * Hands a cropped bitmap to every registered listener that is an ImageEventListener.
     */
    public void notifyBitmapReady(Bitmap bitmap, float ratio) {
        Set<Object> listeners = new LinkedHashSet<>();
        listeners.addAll(imageSelectedListeners);
        listeners.addAll(cameraListeners);
        for (Object listener : listeners) {
            if (listener instanceof ImageEventListener) {
                ((ImageEventListener) listener).onBitmapReady(bitmap, ratio);
            }
        }
    }
}
