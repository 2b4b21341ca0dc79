package com.ralbera.reports.iface;

import java.awt.Color;
import java.io.Serializable;

/**
 * An RGB colour of a report template (fonts, backgrounds, borders and lines). Only the three
 * components are stored, so the template serializes as plain red, green and blue values; the
 * renderers take the AWT colour from getColor.
 */
public class M2Colour implements Serializable {

	private int red;
	private int green;
	private int blue;

	public M2Colour(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	/**
	 * A new AWT colour of these components each time it is called.
	 */
	public Color getColor() {
		// AWT rejects any component outside 0 to 255 with IllegalArgumentException, and the
		// constructor does not check the values, so a bad one fails only here.
		return new Color(red, green, blue);
	}

	@Override
	public int hashCode() {
		int hash = 7;
		// Folds in red, green and blue in that order, so (255, 0, 0) gives ((7*67+255)*67)*67 =
		// 3250036.
		hash = 67 * hash + this.red;
		hash = 67 * hash + this.green;
		hash = 67 * hash + this.blue;
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final M2Colour other = (M2Colour) obj;
		return this.red == other.red && this.green == other.green && this.blue == other.blue;
	}
}
