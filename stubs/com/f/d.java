// Stands for the SVG library's parsed image; hands on to com.caverock.androidsvg.
package com.f;

import android.graphics.Picture;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public class d {
	private final SVG svg;
	private final int width;
	private final int height;

	private d(SVG svg, int width, int height) {
		this.svg = svg;
		this.width = width;
		this.height = height;
	}

	/** Parses the SVG, to be drawn at width x height. */
	public static d a(InputStream in, int width, int height) {
		try {
			return new d(SVG.getFromInputStream(in), width, height);
		} catch (SVGParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public Picture b() {
		return svg.renderToPicture(width, height);
	}
}
