package com.ralbera.m2crm.table;

import java.awt.Color;

/**
 * Styling options for a plain table. The default constructor turns every line, bold and sort-icon
 * flag off, uses white for all colours except black for the foreground and clicked-row text.
 */
public class M2PlainTableDecoration 
{
	private boolean headerLine;
	private boolean boldHeader;
	private boolean horizontalLines;
	private boolean verticalLines;
	private boolean showSortIcons;
	private Color lineColour;
	private Color backgroundColour;
	private Color foregroundColour;
	private Color mouseOnRowColour;
	private Color clickedOnRowBgColour;
	private Color clickedOnRowFgColour;
	
	public M2PlainTableDecoration()
	{
		this.headerLine = false;
		this.boldHeader = false;
		this.horizontalLines = false;
		this.verticalLines = false;
		this.showSortIcons = false;
		this.lineColour = Color.WHITE;
		this.backgroundColour = Color.WHITE;
		this.foregroundColour = Color.BLACK;
		this.mouseOnRowColour = Color.WHITE;
		this.clickedOnRowBgColour = Color.WHITE;
		this.clickedOnRowFgColour = Color.BLACK;
	}
	
	/**
	 * Assigns every argument directly; null colours are stored as given.
	 */
	public M2PlainTableDecoration(boolean headerLine, boolean boldHeader, boolean horizontalLines, boolean verticalLines, boolean showSortIcons,
			Color lineColour, Color backgroundColour, Color foregroundColour, Color mouseOnRowColour, Color clickedOnRowBgColour, Color clickedOnRowFgColour)
	{
		this.headerLine = headerLine;
		this.boldHeader = boldHeader;
		this.horizontalLines = horizontalLines;
		this.verticalLines = verticalLines;
		this.showSortIcons = showSortIcons;
		this.lineColour = lineColour;
		this.backgroundColour = backgroundColour;
		this.foregroundColour = foregroundColour;
		this.mouseOnRowColour = mouseOnRowColour;
		this.clickedOnRowBgColour = clickedOnRowBgColour;
		this.clickedOnRowFgColour = clickedOnRowFgColour;

	}
	
	/**
	 * @return Returns the horizontalLines.
	 */
	public boolean isHorizontalLines() {
		return horizontalLines;
	}
	/**
	 * @param horizontalLines The horizontalLines to set.
	 */
	public void setHorizontalLines(boolean horizontalLines) {
		this.horizontalLines = horizontalLines;
	}
	/**
	 * @return Returns the verticalLines.
	 */
	public boolean isVerticalLines() {
		return verticalLines;
	}
	/**
	 * @param verticalLines The verticalLines to set.
	 */
	public void setVerticalLines(boolean verticalLines) {
		this.verticalLines = verticalLines;
	}
	/**
	 * @return Returns the lineColour.
	 */
	public Color getLineColour() {
		return lineColour;
	}
	/**
	 * @param lineColour The lineColour to set.
	 */
	public void setLineColour(Color lineColour) {
		this.lineColour = lineColour;
	}
	/**
	 * @return Returns the backgroundColour.
	 */
	public Color getBackgroundColour() {
		return backgroundColour;
	}
	/**
	 * @param backgroundColour The backgroundColour to set.
	 */
	public void setBackgroundColour(Color backgroundColour) {
		this.backgroundColour = backgroundColour;
	}
	/**
	 * @return Returns the mouseOnRowColour.
	 */
	public Color getMouseOnRowColour() {
		return mouseOnRowColour;
	}
	/**
	 * @param mouseOnRowColour The mouseOnRowColour to set.
	 */
	public void setMouseOnRowColour(Color mouseOnRowColour) {
		this.mouseOnRowColour = mouseOnRowColour;
	}
	/**
	 * @return Returns the clickedOnRowBgColour.
	 */
	public Color getClickedOnRowBgColour() {
		return clickedOnRowBgColour;
	}
	/**
	 * @param clickedOnRowBgColour The clickedOnRowBgColour to set.
	 */
	public void setClickedOnRowBgColour(Color clickedOnRowBgColour) {
		this.clickedOnRowBgColour = clickedOnRowBgColour;
	}
	/**
	 * @return Returns the clickedOnRowFgColour.
	 */
	public Color getClickedOnRowFgColour() {
		return clickedOnRowFgColour;
	}
	/**
	 * @param clickedOnRowFgColour The clickedOnRowFgColour to set.
	 */
	public void setClickedOnRowFgColour(Color clickedOnRowFgColour) {
		this.clickedOnRowFgColour = clickedOnRowFgColour;
	}
	/**
	 * @return Returns the foregroundColour.
	 */
	public Color getForegroundColour() {
		return foregroundColour;
	}
	/**
	 * @param foregroundColour The foregroundColour to set.
	 */
	public void setForegroundColour(Color foregroundColour) {
		this.foregroundColour = foregroundColour;
	}
	/**
	 * @return Returns the headerLine.
	 */
	public boolean isHeaderLine() {
		return headerLine;
	}
	/**
	 * @param headerLine The headerLine to set.
	 */
	public void setHeaderLine(boolean headerLine) {
		this.headerLine = headerLine;
	}
	/**
	 * @return Returns the boldHeader.
	 */
	public boolean isBoldHeader() {
		return boldHeader;
	}
	/**
	 * @param boldHeader The boldHeader to set.
	 */
	public void setBoldHeader(boolean boldHeader) {
		this.boldHeader = boldHeader;
	}
	/**
	 * @return Returns the showSortIcons.
	 */
	public boolean showSortIcons() {
		return showSortIcons;
	}
	/**
	 * @param showSortIcons The showSortIcons to set.
	 */
	public void setShowSortIcons(boolean showSortIcons) {
		this.showSortIcons = showSortIcons;
	}
}
