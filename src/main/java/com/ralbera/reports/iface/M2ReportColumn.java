/*
 * Holds one table column's display settings as a mutable bean whose setters, except setColType,
 * return the same column so calls can be chained, for example new
 * M2ReportColumn().setAlignment(a).setVisible(false). Nothing here checks or relates the values,
 * so any meaning of alignment, colType or the widths comes from the code that reads them.
 */
package com.ralbera.reports.iface;

/**
 * This class describes the attributes of a report table column.
 * <p>
 */
public class M2ReportColumn {

	private int alignment;
	/**
	 * Columns start visible, every other boolean flag starts false, and the numeric fields start
	 * at zero.
	 */
	private boolean visible = true;
	/**
	 * The initial and actual widths are stored separately, and setting one never changes the
	 * other.
	 */
	private float initialWidth;
	private float actualWidth;
	private boolean widthPriorityColumn = false;
	/**
	 * Stays null until setColumnNameText is called.
	 */
	private String[] columnNameText;
	private boolean fontOverrideCol = false;
	private boolean total = false;
	private boolean numericData = false;
    private boolean fixedWidth = false;
	private M2Colour fontColor;
	private M2ReportFont unicodeFont;
	private int colType;

	public M2ReportColumn() {
	}

	public int getAlignment() {
		return alignment;
	}

	public M2ReportColumn setAlignment(int alignment) {
		this.alignment = alignment;
		return this;
	}

	public boolean isVisible() {
		return visible;
	}

	public M2ReportColumn setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public float getInitialWidth() {
		return initialWidth;
	}

	public M2ReportColumn setInitialWidth(float initialWidth) {
		this.initialWidth = initialWidth;
		return this;
	}

	public float getActualWidth() {
		return actualWidth;
	}

	public M2ReportColumn setActualWidth(float actualWidth) {
		this.actualWidth = actualWidth;
		return this;
	}

	public boolean isWidthPriorityColumn() {
		return widthPriorityColumn;
	}

	public M2ReportColumn setWidthPriorityColumn(boolean widthPriorityColumn) {
		this.widthPriorityColumn = widthPriorityColumn;
		return this;
	}

	public String[] getColumnNameText() {
		return columnNameText;
	}

	/**
	 * With varargs, setColumnNameText("A", "B") stores a two-element array, while passing an
	 * existing array stores that same array, so later changes to it show here.
	 */
	public M2ReportColumn setColumnNameText(String... columnNameText) {
		this.columnNameText = columnNameText;
        return this;
	}

	/**
	 * Reads the fontOverrideCol field; the accessor names drop the Col suffix.
	 */
	public boolean isFontOverride() {
		return fontOverrideCol;
	}

	public M2ReportColumn setFontOverride(boolean fontOverrideCol) {
		this.fontOverrideCol = fontOverrideCol;
        return this;
	}

	public boolean isTotal() {
		return total;
	}

	public M2ReportColumn setTotal(boolean total) {
		this.total = total;
        return this;
	}

	public boolean isNumericData() {
		return numericData;
	}

	public M2ReportColumn setNumericData(boolean numericData) {
		this.numericData = numericData;
        return this;
	}
    
	public boolean isFixedWidth() {
		return fixedWidth;
	}

	public M2ReportColumn setFixedWidth(boolean fixedWidth) {
		this.fixedWidth = fixedWidth;
        return this;
	}

	public M2Colour getFontColor() {
		return fontColor;
	}

	public M2ReportColumn setFontColor(M2Colour fontColor) {
		this.fontColor = fontColor;
        return this;
	}

	public M2ReportFont getUnicodeFont() {
		return unicodeFont;
	}

	public M2ReportColumn setUnicodeFont(M2ReportFont unicodeFont) {
		this.unicodeFont = unicodeFont;
        return this;
	}

	/**
	 * @return the colType
	 */
	public int getColType() {
		return colType;
	}

	/**
	 * @param colType the colType to set
	 */
	public void setColType(int colType) {
		// Returns void, unlike the other setters, so it cannot sit in the middle of a chain.
		this.colType = colType;
	}



}
