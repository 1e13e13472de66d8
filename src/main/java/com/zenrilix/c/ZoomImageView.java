/*
 * Holds the zoom state that its gesture listeners change: matrix is the image transform, scale its
 * factor over the fitted size, and touchMode the current gesture. The constructor gives this view
 * to a ScaleGestureDetector listener and to PanTouchListener, which is set as the touch listener.
 * checkBounds adjusts only the translation, after a scale has been applied.
 */
package com.zenrilix.c;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that a pinch zooms in about its focus (up to ZOOM times), a drag pans while zoomed,
 * and a tap clicks. limitX/limitY are the content area, ratioX/ratioY the fitted image size.
 */
public class ZoomImageView extends ImageView {
	static final float ZOOM = 3f;

	Matrix matrix = new Matrix();
	float scale = 1f;
	PointF lastPoint = new PointF();
	PointF startPoint = new PointF();
	// 1 = dragging, 2 = zooming, 0 = idle
	int touchMode;
	float limitX, limitY;
	float ratioX, ratioY;
	ScaleGestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		super(context);
		gestureDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
		setOnTouchListener(new PanTouchListener(this));
	}

	/**
	 * A move is kept only when the image is larger than the area in that direction.
	 */
	float limitDelta(float delta, float limit, float size) {
		return size <= limit ? 0 : delta;
	}

	/**
	 * Keeps the image covering the area, or centred in a direction where it is smaller.
	 */
	void checkBounds() {
		float[] v = new float[9];
		matrix.getValues(v);
		// ratioX * scale is the current image width; for example, a fitted width of 300 at scale 2
		// is 600.
		matrix.postTranslate(fix(v[Matrix.MTRANS_X], limitX, ratioX * scale),
				fix(v[Matrix.MTRANS_Y], limitY, ratioY * scale));
	}

	private static float fix(float trans, float limit, float size) {
		if (size <= limit) {
			// Example: limit 400, size 300, trans 20 gives 50 - 20 = 30, moving the image to x 50,
			// which is centred.
			return (limit - size) / 2 - trans;
		}
		// Example with limit 400 and size 600: trans 50 moves by -50 to 0, trans -250 moves by +50
		// to -200, and trans -100 stays as it is.
		return trans > 0 ? -trans : trans < limit - size ? limit - size - trans : 0;
	}
}
