/*
 * Decodes a picture file at reduced size and shows it fitted on a black background. Over it sits a
 * view that darkens everything except the centred square. The decoded bitmap in source is shared
 * by onCreateView, getCropBitmap and the overlay, so getCropBitmap gives a result only after
 * onCreateView has run. With no argument, or a file that can't be read, source stays null, the
 * image view is empty and the overlay draws nothing.
 */
package com.nordania.wnwd.widget.imagepicker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the picture under "key_pic_path" with the square the avatar will be cut from: the
 * largest centred square of the picture.
 */
public class AvatarCropFragment extends Fragment {
    /**
     * Longest side the picture is decoded at, so large photos stay small in memory.
     */
    private static final int MAX_DECODE_SIZE = 1280;

    /**
     * Downsampled picture, set in onCreateView; null when there is no path or decoding fails.
     */
    private Bitmap source;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String path = getArguments() != null ? getArguments().getString("key_pic_path") : null;
        source = path != null ? decode(path) : null;

        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(source);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new CropFrameView(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * The centred square of the picture scaled to expectSize x expectSize pixels; null when the
     * picture could not be read.
     */
    public Bitmap getCropBitmap(int expectSize) {
        if (source == null) {
            return null;
        }
        // Example: a 1000x750 bitmap gives side 750 and an offset of (125, 0), which cuts out the
        // middle 750x750.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, expectSize, expectSize, true);
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample while the longest side still exceeds the limit. Example: 4000x3000
        // tries 1 (4000), then 2 (2000), then 4 (1000) and stops, decoding near 1000x750. If the
        // bounds can't be read, no size is above the limit, so the loop ends at 1 and the second
        // decodeFile returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Darkens everything outside the square that getCropBitmap cuts, as it shows on screen.
     */
    private class CropFrameView extends View {
        private final Paint shade = new Paint();
        private final Paint border = new Paint();

        CropFrameView(Context context) {
            super(context);
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (source == null) {
                return;
            }
            // Repeats FIT_CENTER's scale so the square lines up with the picture on screen.
            // Example: a 360x640 view and a 1000x750 bitmap give scale 0.36, side 270, left 45 and
            // top 185.
            float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            float side = Math.min(source.getWidth(), source.getHeight()) * scale;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            // The four strips meet but never overlap, so the translucent shade is equally dark
            // everywhere outside the square.
            canvas.drawRect(0, 0, getWidth(), top, shade);
            canvas.drawRect(0, top + side, getWidth(), getHeight(), shade);
            canvas.drawRect(0, top, left, top + side, shade);
            canvas.drawRect(left + side, top, getWidth(), top + side, shade);
            canvas.drawRect(left, top, left + side, top + side, border);
        }
    }
}
