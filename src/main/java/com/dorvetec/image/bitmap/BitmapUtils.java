/*
 * Holds one static helper that renders a View into a new ARGB_8888 bitmap.
 */
package com.dorvetec.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Draws the view onto a new bitmap of the view's size filled first with backgroundColor. A view
     * that has not been laid out yet is measured and laid out at its wrap-content size first.
     */
    public static Bitmap fromView(View view, int backgroundColor) {
        // A zero width or height is taken to mean there has been no layout pass yet; a view that
        // is already laid out is drawn at its current size, untouched.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) keeps createBitmap from being asked for a zero dimension, which it
        // rejects, if the view still measures 0 wide or high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }
}
