package com.nordania.wnwd.widget.imagepicker.bean;

import java.io.Serializable;

/**
 * One picture in a picker grid: a local path or a URL, its name and time.
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public long time;
    /**
     * Server id of a picture that is already uploaded; -1 for one picked on this device.
     */
    public int id = -1;
    /**
     * Position the grid's delete listener reports; -1 when not set.
     */
    public int position = -1;
    /**
     * Marks the "+" tile that opens the picker rather than a picture.
     */
    public boolean addItem;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
