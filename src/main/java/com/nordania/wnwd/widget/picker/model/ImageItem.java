package com.nordania.wnwd.widget.picker.model;

/**
 * A picture shown by the network preview: the picker's ImageItem under the preview API's name.
 */
public class ImageItem extends com.nordania.wnwd.widget.imagepicker.bean.ImageItem {

    public ImageItem(String path, String name, long time) {
        super(path, name, time);
    }
}
