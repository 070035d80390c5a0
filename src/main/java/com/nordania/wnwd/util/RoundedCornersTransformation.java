/*
 * A Glide bitmap transformation that redraws each image onto a same-sized ARGB_8888 bitmap with
 * rounded corners. The radius is given in dp and converted to pixels in the constructor, and the
 * requested output size is ignored.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Corner radius in pixels for this instance, set by the constructor.
     */
    private float radius;

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toRoundedBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        // Includes the rounded pixel radius, for example 8.0 px gives a suffix of 8, so different
        // radii get different cache ids.
        return RoundedCornersTransformation.class.getName() + Math.round(radius);
    }
    public RoundedCornersTransformation(Context context) {
        this(context, 4);
    }
    public RoundedCornersTransformation(Context context, int radiusDp) {
        super(context);
        // Converted with the system display metrics rather than the context's: 4 dp at density 2.0
        // becomes 8.0 px.
        radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    private Bitmap toRoundedBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap == null) {
            return null;
        }
        // Reuses a pooled bitmap when one is available and allocates one otherwise. ARGB_8888
        // keeps an alpha channel so the cut corners stay transparent.
        result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
