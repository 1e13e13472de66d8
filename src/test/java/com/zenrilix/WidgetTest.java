package com.zenrilix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meg7.widget.ShapeImageView;
import com.meg7.widget.SvgImageView;
import com.zenrilix.activity.MerchantDetailsActivity;
import com.zenrilix.activity.R;
import com.zenrilix.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	static final int RED = Color.RED, NONE = Color.TRANSPARENT;
	long time;

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
	}

	static int[] pixels(ImageView v) {
		v.setImageDrawable(new ColorDrawable(RED));
		int exactly = View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY);
		v.measure(exactly, exactly);
		v.layout(0, 0, 40, 40);
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return new int[] {b.getPixel(1, 1), b.getPixel(20, 20)};
	}

	static AttributeSet shape(String shape) {
		return shape == null ? Robolectric.buildAttributeSet().build()
				: Robolectric.buildAttributeSet().addAttribute(R.attr.shape, shape).build();
	}

	// job 18: masks: corner outside the circle transparent, centre the image; rectangle and svg (no raw SVG) keep all
	@Test
	public void shapes() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		ImageView tagIcon = (ImageView) LayoutInflater.from(c).inflate(R.layout.item_tag_2, null).findViewById(R.id.tag_icon);
		assertArrayEquals(new int[] {NONE, RED}, pixels(tagIcon));
		assertArrayEquals(new int[] {NONE, RED}, pixels(new ShapeImageView(c, shape(null))));
		assertArrayEquals(new int[] {NONE, RED}, pixels(new ShapeImageView(c, shape("circle"))));
		assertArrayEquals(new int[] {RED, RED}, pixels(new ShapeImageView(c, shape("rectangle"))));
		assertArrayEquals(new int[] {RED, RED}, pixels(new ShapeImageView(c, shape("svg"))));
		assertArrayEquals(new int[] {NONE, RED}, pixels(new ShapeImageView(c, R.drawable.ic_launcher, ShapeImageView.ShapeType.CIRCLE, 0)));
		assertArrayEquals(new int[] {RED, RED}, pixels(new ShapeImageView(c, R.drawable.ic_launcher, ShapeImageView.ShapeType.RECTANGLE, 0)));
		assertArrayEquals(new int[] {RED, RED}, pixels(new ShapeImageView(c, R.drawable.ic_launcher, ShapeImageView.ShapeType.SVG, 0)));
		assertArrayEquals(new int[] {RED, RED}, pixels(new SvgImageView(c, shape(null))));
		assertArrayEquals(new int[] {RED, RED}, pixels(new SvgImageView(c)));
	}

	void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, time += 20, action, n, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	static float[] matrix(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return new float[] {m[Matrix.MSCALE_X], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]};
	}

	// job 18: in the details slideshow a pinch zooms 3x (96x64 fitted 320 wide), drags pan within bounds, a tap clicks
	@Test
	public void zoom() throws Exception {
		AppHost.openDatabase();
		Activity a = AppHost.run(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class)
				.putExtra("map", AppHelper.queryListings("listing_id=?", new String[] {"1"}).get(0))), 500);
		ImageView z = (ImageView) ((ViewPager) a.findViewById(R.id.slideshow)).getChildAt(0);
		touch(z, MotionEvent.ACTION_DOWN, 80, 400);
		touch(z, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 80, 400, 280, 400);
		for (int span = 300; span <= 900; span += 300) {
			touch(z, MotionEvent.ACTION_MOVE, 180 - span / 2, 400, 180 + span / 2, 400);
		}
		touch(z, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -270, 400, 630, 400);
		touch(z, MotionEvent.ACTION_UP, -270, 400);
		assertEquals(ImageView.ScaleType.MATRIX, z.getScaleType());
		assertArrayEquals(new float[] {10, -320, 80}, matrix(z), 0.01f);
		touch(z, MotionEvent.ACTION_DOWN, 100, 400);
		touch(z, MotionEvent.ACTION_MOVE, 1100, 900);
		touch(z, MotionEvent.ACTION_UP, 1100, 900);
		assertArrayEquals(new float[] {10, 0, 80}, matrix(z), 0.01f);
		touch(z, MotionEvent.ACTION_DOWN, 300, 400);
		touch(z, MotionEvent.ACTION_MOVE, 100, 400);
		touch(z, MotionEvent.ACTION_MOVE, -900, 0);
		touch(z, MotionEvent.ACTION_UP, -900, 0);
		assertArrayEquals(new float[] {10, -640, 80}, matrix(z), 0.01f);
		touch(z, MotionEvent.ACTION_DOWN, 200, 300);
		touch(z, MotionEvent.ACTION_UP, 201, 301);
		assertEquals(ImageView.ScaleType.FIT_CENTER, z.getScaleType());
	}
}
