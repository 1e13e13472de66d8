/*
 * Image view whose mask is drawn from an SVG raw resource named in the layout and scaled to the
 * view's size. With no resource id it draws a solid black rectangle instead. ShapeImageView also
 * calls the static renderSvg for its SVG shape.
 */
package com.meg7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

public class SvgImageView extends BaseShapeImageView {

    private int svgRawResource;

    public SvgImageView(Context context) {
        super(context);
    }

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SvgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
        svgRawResource = ta.getResourceId(R.styleable.CustomShapeImageView_svg_raw_resource,0);
        ta.recycle();
    }

    public static Bitmap renderSvg(Context context, int width, int height, int resId) {
        // Bitmap.createBitmap rejects a zero width or height, so this must run only after layout
        // has given the view a size.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // The attribute defaults to 0, so 0 selects the black rectangle, which covers every pixel
        // of the bitmap.
        if (resId > 0) {
            // The parser scales the drawing to width by height before it is drawn.
            SVG svg = SVGParser.getSVGFromInputStream(context.getResources().openRawResource(resId), width, height);
            canvas.drawPicture(svg.getPicture());
        } else {
            canvas.drawRect(new RectF(0, 0, width, height), paint);
        }
        return b;
    }

    @Override
    public Bitmap getBitmap() {
        return renderSvg(context, getWidth(), getHeight(), svgRawResource);
    }

}
