// Stands for svg-android's parser; hands on to com.caverock.androidsvg.
package com.larvalabs.svgandroid;

import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public class SVGParser {
	/** Parses the SVG, to be drawn at width x height. */
	public static SVG getSVGFromInputStream(InputStream in, int width, int height) {
		try {
			return new SVG(com.caverock.androidsvg.SVG.getFromInputStream(in), width, height);
		} catch (SVGParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
