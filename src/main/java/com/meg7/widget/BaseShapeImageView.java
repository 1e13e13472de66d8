/*
 * Draws an ImageView's image only where a mask bitmap from getBitmap() is opaque, with subclasses
 * supplying the shape. onDraw keeps the mask between frames and asks for a new one only when it is
 * missing or its size no longer matches the view, then blends it over an offscreen copy of the
 * normal ImageView drawing.
 */
package com.meg7.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that draws its image only where the mask from getBitmap() is opaque. The mask is
 * made again when the size changes.
 */
public abstract class BaseShapeImageView extends ImageView {

    protected Context context;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public BaseShapeImageView(Context context) {
        super(context);
        init(context);
    }

    public BaseShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // DST_IN keeps each image pixel scaled by the mask's alpha, so transparent mask pixels
        // erase the image and anti-aliased mask edges fade it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A null mask is not kept, so a subclass that returns null is asked again on every draw
        // and the image is drawn unclipped.
        if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
            mask = getBitmap();
        }
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The layer limits DST_IN to this view's own pixels; drawn straight onto the canvas, the
        // mask would also erase what the parent drew underneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }

    public abstract Bitmap getBitmap();
}
