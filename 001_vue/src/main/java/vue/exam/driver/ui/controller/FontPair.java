/*
 * Holds a fixed base font and a zoomed font. applyZoom rebuilds the zoomed font from the base each
 * time, so repeated zooms never compound; the derive methods scale to the DPI factor without
 * storing the result.
 */
package vue.exam.driver.ui.controller;

import java.awt.Font;

import vue.exam.core.ui.UiHelper;

final class FontPair {
	
	private final Font baseFont;
	
	private Font zoomedFont;

	FontPair(final Font base, final Font zoomed) {
		baseFont = base;
		zoomedFont = zoomed;
	}

	Font getBaseFont() {
		return baseFont;
	}

	Font deriveBaseFont(int scaleFactor) {
		return UiHelper.scaleFontToDpi(baseFont, scaleFactor);
	}

	Font deriveZoomedFont(int scaleFactor) {
		return UiHelper.scaleFontToDpi(zoomedFont, scaleFactor);
	}

	void applyZoom(ZoomFactor zoom) {
		this.zoomedFont = UiHelper.scaleFontByFactor(baseFont, zoom.getFactor());
	}

}
