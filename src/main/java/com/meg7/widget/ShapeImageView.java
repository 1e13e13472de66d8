/*
 * Image view whose mask bitmap depends on a shape type: circle, rectangle, or an SVG raw resource.
 * The shape and SVG id come either from layout attributes or from the four-argument constructor.
 * Each getBitmap call builds a new mask at the view's current width and height by calling the
 * matching static builder.
 */
package com.meg7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class ShapeImageView extends BaseShapeImageView {

    public static class ShapeType {
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
        public static final int SVG = 3;
    }

    /**
     * Stays circle when neither layout attributes nor the four-argument constructor set it.
     */
    private int shapeType = ShapeType.CIRCLE;
    private int svgRawResource;

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public ShapeImageView(Context context, int resId, int shape, int svgResId) {
        // Chains to the one-argument constructor, so no layout attributes are read and the values
        // passed here are the ones used.
        this(context);
        setImageResource(resId);
        this.shapeType = shape;
        this.svgRawResource = svgResId;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
        shapeType = ta.getInt(R.styleable.CustomShapeImageView_shape, ShapeType.CIRCLE);
        svgRawResource = ta.getResourceId(R.styleable.CustomShapeImageView_svg_raw_resource, 0);
        ta.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bmp = null;
        // Any value other than 1, 2 or 3 matches no case, and the method then returns null.
        switch (shapeType) {
            case ShapeType.CIRCLE:
                bmp = CircleImageView.createCircleBitmap(getWidth(), getHeight());
                break;
            case ShapeType.RECTANGLE:
                bmp = RectangleShapes.createRectangleBitmap(getWidth(), getHeight());
                break;
            case ShapeType.SVG:
                bmp = SvgImageView.renderSvg(context, getWidth(), getHeight(), svgRawResource);
                break;
        }
        return bmp;
    }

}
