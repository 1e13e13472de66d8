/*
 * Pans a ZoomImageView's image with one finger. Each move shifts the view's matrix by the step
 * since the previous event, clamped by limitDelta and then checkBounds, and the matrix is applied
 * and redrawn after every event. The press point, last point and touchMode are kept on the view
 * and shared with it.
 */
package com.zenrilix.c;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class PanTouchListener implements View.OnTouchListener {
	final ZoomImageView view;

	PanTouchListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.gestureDetector.onTouchEvent(event);

		PointF pt = new PointF(event.getX(), event.getY());

		// touchMode: 1 = dragging, 0 = idle
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			view.lastPoint.set(pt);
			view.startPoint.set(view.lastPoint);
			view.touchMode = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (view.touchMode == 1) {
				float deltaX = pt.x - view.lastPoint.x;
				float deltaY = pt.y - view.lastPoint.y;

				float fixTransX = view.limitDelta(deltaX, view.limitX,
						view.ratioX * view.scale);
				float fixTransY = view.limitDelta(deltaY, view.limitY,
						view.ratioY * view.scale);

				view.matrix.postTranslate(fixTransX, fixTransY);
				view.checkBounds();
				view.lastPoint.set(pt.x, pt.y);
			}
			break;
		case MotionEvent.ACTION_UP:
			view.touchMode = 0;
			int xDiff = (int) Math.abs(pt.x - view.startPoint.x);
			int yDiff = (int) Math.abs(pt.y - view.startPoint.y);
			// A release less than 3 pixels from the press on both axes counts as a click: press at
			// (100,100) and release at (102.5,99) give truncated diffs of 2 and 1.
			if (xDiff < 3 && yDiff < 3) {
				view.performClick();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			view.touchMode = 0;
			break;
		}

		view.setImageMatrix(view.matrix);
		view.invalidate();
		return true;
	}
}
