package com.nordania.wnwd.widget.picker;

import android.graphics.Bitmap;

/**
 * Entry of the preview and crop screens. A finished crop is handed on to the listeners of the
 * picker (widget.imagepicker.ImagePicker) that take image events.
 */
public class ImagePicker {
    private static ImagePicker instance;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public static ImagePicker newInstance() {
        return new ImagePicker();
    }

    /**
     * @param bitmap the cropped picture
     * @param ratio  how it was scaled from the original
     */
    public void notifyImageCropComplete(Bitmap bitmap, int ratio) {
        com.nordania.wnwd.widget.imagepicker.ImagePicker.getInstance().notifyBitmapReady(bitmap, ratio);
    }
}
