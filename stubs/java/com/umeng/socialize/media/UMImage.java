/*
 * Stand-in for Umeng's UMImage (the Umeng SDK is not served on Maven Central).
 * Here: holds the thumbnail bitmap of a share; the system share intent carries text only.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
