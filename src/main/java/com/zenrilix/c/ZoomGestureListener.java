/*
 * Drives pinch zoom for ZoomImageView by writing its package-private fields directly. onScaleBegin
 * switches the view to a MATRIX scale type, recording the fitted image size and the content area.
 * onScale then multiplies the clamped step into the view's matrix and lets checkBounds correct the
 * translation.
 */
package com.zenrilix.c;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A pinch zooms the image about its focus, between the fitted size and ZOOM times it. A pinch
 * makes no tap, so the image's click (which fits it again) does not undo the zoom.
 */
class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ZoomImageView view;

	ZoomGestureListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (view.getDrawable() == null) {
			return false;
		}
		// Only the first pinch measures; later pinches keep MATRIX, so ratioX and ratioY stay the
		// size fitted by the original scale type.
		if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
			float[] v = new float[9];
			view.matrix.set(view.getImageMatrix());
			view.matrix.getValues(v);
			view.ratioX = view.getDrawable().getIntrinsicWidth() * v[Matrix.MSCALE_X];
			view.ratioY = view.getDrawable().getIntrinsicHeight() * v[Matrix.MSCALE_Y];
			view.limitX = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
			view.limitY = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
			view.scale = 1f;
			view.setScaleType(ImageView.ScaleType.MATRIX);
		}
		view.touchMode = 2;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float next = Math.max(1f, Math.min(ZoomImageView.ZOOM, view.scale * detector.getScaleFactor()));
		// Example: scale 2.5 and a gesture factor of 1.6 give 4, clamped to 3, so the matrix is
		// scaled by 3 / 2.5 = 1.2.
		float factor = next / view.scale;
		view.scale = next;
		// The focus is moved by the padding because the image matrix works in the content area,
		// whose origin is the top-left padding corner.
		view.matrix.postScale(factor, factor, detector.getFocusX() - view.getPaddingLeft(),
				detector.getFocusY() - view.getPaddingTop());
		view.checkBounds();
		return true;
	}
}
