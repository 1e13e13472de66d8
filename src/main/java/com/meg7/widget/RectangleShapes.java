/*
 * Returns a new ARGB_8888 bitmap filled solid black, so its alpha is full everywhere and a DST_IN
 * mask made from it clips nothing.
 */
package com.meg7.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Rectangle mask: the whole area opaque.
 */
public class RectangleShapes {

    public static Bitmap createRectangleBitmap(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        return b;
    }
}
