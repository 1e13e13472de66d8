/*
 * Gives BaseShapeImageView a circular mask: each call to getBitmap() draws a new bitmap of the
 * view's current size holding one opaque black disc on a transparent background.
 */
package com.meg7.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Image view masked to the largest circle centred in it.
 */
public class CircleImageView extends BaseShapeImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Bitmap createCircleBitmap(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The radius is half the shorter side, so a 200x100 view gets a circle of radius 50
        // centred at (100, 50), and the strips left and right stay transparent.
        new Canvas(b).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        return b;
    }

    @Override
    public Bitmap getBitmap() {
        return createCircleBitmap(getWidth(), getHeight());
    }
}
