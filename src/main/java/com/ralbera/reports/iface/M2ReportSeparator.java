package com.ralbera.reports.iface;

import java.io.Serializable;

/**
 * A horizontal rule of a report header or footer: the settings of an iText LineSeparator (line
 * width, length in percent of the page width, colour, alignment and offset) and the absolute y
 * position it is drawn at.
 */
public class M2ReportSeparator implements Serializable {

	private float lineWidth;
	private float percentage;
	private M2Colour lineColor;
	private int align;
	private float offset;
	private float absoluteY;

	/**
	 * There are no setters, so every value is fixed once the separator is built. Percentage is the
	 * share of the page width, so 50 draws a line half as long as the page.
	 */
	public M2ReportSeparator(float lineWidth, float percentage, M2Colour lineColor, int align, float offset, float absoluteY) {
		this.lineWidth = lineWidth;
		this.percentage = percentage;
		this.lineColor = lineColor;
		this.align = align;
		this.offset = offset;
		this.absoluteY = absoluteY;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float getPercentage() {
		return percentage;
	}

	public M2Colour getLineColor() {
		return lineColor;
	}

	public int getAlign() {
		return align;
	}

	public float getOffset() {
		return offset;
	}

	public float getAbsoluteY() {
		return absoluteY;
	}
}
