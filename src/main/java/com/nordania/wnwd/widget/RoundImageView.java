/*
 * An ImageView that draws its drawable inside a rectangle with rounded corners instead of using
 * the superclass drawing. onDraw turns the drawable into a bitmap, scales it through a
 * BitmapShader so that it covers the whole view, and fills a round rectangle of borderRadius with
 * that shader. The scale type is recorded, but onDraw does not read it.
 */
package com.nordania.wnwd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    /**
     * Corner radius in pixels, used for both the x and y radius.
     */
    private int  borderRadius = 10;
    private Matrix matrix;
    private Paint paint;
    private ScaleType scaleType;
    private BitmapShader shader;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    /**
     * Returns the value recorded by setScaleType rather than asking the superclass.
     */
    public ScaleType getScaleType() {
        return this.scaleType;
    }

    /**
     * super.onDraw is not called, so padding and the ImageView image matrix have no effect on what
     * is drawn.
     */
    protected void onDraw(Canvas canvas) {
        if(this.getDrawable() == null) {
            return;
        } else {
            Bitmap bitmap = this.toBitmap(this.getDrawable());
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = 1.0F;
            if(bitmap.getWidth() != this.getWidth() || bitmap.getHeight() != this.getHeight()) {
                // Taking the larger ratio makes the bitmap cover the view. For example, a 200x100
                // bitmap in a 100x100 view gives max(0.5, 1.0) = 1.0, and because the matrix only
                // scales, the left 100x100 part is shown.
                scale = Math.max((float)this.getWidth() * 1.0F / (float)bitmap.getWidth(), (float)this.getHeight() * 1.0F / (float)bitmap.getHeight());
            }

            this.matrix.setScale(scale, scale);
            this.shader.setLocalMatrix(this.matrix);
            this.paint.setShader(this.shader);
            RectF rect = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            canvas.drawRoundRect(rect, (float)this.borderRadius, (float)this.borderRadius, this.paint);
        }
    }
    /**
     * A BitmapDrawable gives back its own bitmap. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size, or at the view size when the intrinsic size is not
     * positive; if that size is also zero, createBitmap throws IllegalArgumentException.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth() <= 0?this.getWidth():drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight() <= 0?this.getHeight():drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        this.scaleType = scaleType;
    }
}
