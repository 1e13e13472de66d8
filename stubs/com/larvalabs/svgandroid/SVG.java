// Stands for svg-android's parsed image; hands on to com.caverock.androidsvg.
package com.larvalabs.svgandroid;

import android.graphics.Picture;

public class SVG {
	private final com.caverock.androidsvg.SVG svg;
	private final int width;
	private final int height;

	SVG(com.caverock.androidsvg.SVG svg, int width, int height) {
		this.svg = svg;
		this.width = width;
		this.height = height;
	}

	public Picture getPicture() {
		return svg.renderToPicture(width, height);
	}
}
