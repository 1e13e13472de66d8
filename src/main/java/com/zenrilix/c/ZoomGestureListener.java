package com.zenrilix.c;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A double tap zooms the fitted image in about the tap, or back to fit when zoomed.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomImageView view;

	ZoomGestureListener(ZoomImageView view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (view.getDrawable() == null) {
			return false;
		}
		if (view.getScaleType() == ImageView.ScaleType.MATRIX) {
			view.scale = 1f;
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return true;
		}
		float[] v = new float[9];
		view.matrix.set(view.getImageMatrix());
		view.matrix.getValues(v);
		view.ratioX = view.getDrawable().getIntrinsicWidth() * v[Matrix.MSCALE_X];
		view.ratioY = view.getDrawable().getIntrinsicHeight() * v[Matrix.MSCALE_Y];
		view.limitX = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		view.limitY = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		view.scale = ZoomImageView.ZOOM;
		view.matrix.postScale(view.scale, view.scale, e.getX() - view.getPaddingLeft(), e.getY() - view.getPaddingTop());
		view.checkBounds();
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setImageMatrix(view.matrix);
		return true;
	}
}
