/*
 * Describes one report column: its alignment, visibility, two widths, up to three lines of heading
 * text, a colour string, a numeric type code and several flags. Every field has both a plain
 * setter and a chainable setter that writes the same field and returns this, so a column can be
 * built in one expression. The type codes declared here are the values meant for colType, which
 * starts as the string code.
 */
package com.ralbera.reports;

import java.io.Serializable;

public class ReportColumnBean implements Serializable
{
	private int alignment;
	/**
	 * Columns start visible, so only columns to be hidden need setVisible(false).
	 */
	private boolean visible = true;
	/**
	 * Both widths start at 0.0f until set; nothing in this class derives one width from the other.
	 */
	private float initialWidth;
	private float actualWidth;
	private boolean widthPriorityColumn = false;
	/**
	 * The three heading lines start null and are independent, so a heading may use one, two or
	 * three lines.
	 */
	private String columnNameTextLine1;
	private String columnNameTextLine2;
	private String columnNameTextLine3;
	private boolean fontOverrideCol = false;
	private boolean total = false;
	private boolean numericData = false;

	private boolean fixedWidth = false;
	/**
	 * Kept as given with no format check; it stays null until set.
	 */
	private String colourHex;
	
	/**
	 * Refers to the constant declared below, so a new column reports code 0 until setColType or
	 * chainSetColType changes it.
	 */
	private int colType = COL_TYPE_STRING;
	
	//column type codes for colType
	public static final transient int COL_TYPE_STRING = 0;
	/**
	 * As static fields these codes are not part of the serialized state whatever their modifiers
	 * say; any int can still be stored in colType, since the setters do not restrict it to these
	 * five values.
	 */
	public static final transient int COL_TYPE_AMOUNT = 1;
	public static final transient int COL_TYPE_QUANTITY = 2;
	public static final transient int COL_TYPE_PERCENT = 3;
	public static final transient int COL_TYPE_PRICE = 4;
	
	public int getAlignment()
	{
		return alignment;
	}
	public boolean isVisible()
	{
		return visible;
	}
	public float getInitialWidth()
	{
		return initialWidth;
	}
	public float getActualWidth()
	{
		return actualWidth;
	}
	public boolean isWidthPriorityColumn()
	{
		return widthPriorityColumn;
	}
	/**
	 * Delegates to isFontOverrideCol, so both getters always report the same fontOverrideCol
	 * field.
	 */
	public boolean isFontOverride()
	{
		return isFontOverrideCol();
	}
	public boolean isTotal()
	{
		return total;
	}
	public boolean isNumericData()
	{
		return numericData;
	}
	public boolean isFixedWidth()
	{
		return fixedWidth;
	}
	public String getColourHex()
	{
		return colourHex;
	}
	public int getColType()
	{
		return colType;
	}
	public String getColumnNameTextLine1()
	{
		return columnNameTextLine1;
	}
	public String getColumnNameTextLine2()
	{
		return columnNameTextLine2;
	}
	public String getColumnNameTextLine3()
	{
		return columnNameTextLine3;
	}
	
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	public void setInitialWidth(float initialWidth)
	{
		this.initialWidth = initialWidth;
	}
	public void setActualWidth(float actualWidth)
	{
		this.actualWidth = actualWidth;
	}
	public void setWidthPriorityColumn(boolean widthPriorityColumn)
	{
		this.widthPriorityColumn = widthPriorityColumn;
	}
	public void setColumnNameTextLine1(String columnNameTextLine1)
	{
		this.columnNameTextLine1 = columnNameTextLine1;
	}
	public void setColumnNameTextLine2(String columnNameTextLine2)
	{
		this.columnNameTextLine2 = columnNameTextLine2;
	}
	public void setColumnNameTextLine3(String columnNameTextLine3)
	{
		this.columnNameTextLine3 = columnNameTextLine3;
	}
	public boolean isFontOverrideCol()
	{
		return fontOverrideCol;
	}
	/**
	 * Writes fontOverrideCol, the field read by both isFontOverride and isFontOverrideCol.
	 */
	public void setFontOverrideCol(boolean fontOverride)
	{
		this.fontOverrideCol = fontOverride;
	}
	public void setTotal(boolean total)
	{
		this.total = total;
	}
	public void setNumericData(boolean numericData)
	{
		this.numericData = numericData;
	}
	public void setFixedWidth(boolean fixedWidth)
	{
		this.fixedWidth = fixedWidth;
	}
	public void setColourHex(String baseColour)
	{
		this.colourHex = baseColour;
	}
	public void setColType(int colType)
	{
		this.colType = colType;
	}

	//chainable setters that return this column

	public ReportColumnBean chainSetAlignment(int alignment)
	{
		// Each chain setter returns this column, e.g. new
		// ReportColumnBean().chainSetColType(COL_TYPE_AMOUNT).chainSetNumericData(true) yields one
		// column with both values set.
		this.alignment = alignment;
		return this;
	}
	public ReportColumnBean chainSetVisible(boolean visible)
	{
		this.visible = visible;
		return this;
	}
	public ReportColumnBean chainSetInitialWidth(float initialWidth)
	{
		this.initialWidth = initialWidth;
		return this;
	}
	public ReportColumnBean chainSetActualWidth(float actualWidth)
	{
		this.actualWidth = actualWidth;
		return this;
	}
	public ReportColumnBean chainSetWidthPriorityColumn(boolean widthPriorityColumn)
	{
		this.widthPriorityColumn = widthPriorityColumn;
		return this;
	}
	/**
	 * The chainable counterpart of setFontOverrideCol, writing the same field despite its shorter
	 * name.
	 */
	public ReportColumnBean chainSetFontOverride(boolean fontOverride)
	{
		this.fontOverrideCol = fontOverride;
		return this;
	}
	public ReportColumnBean chainSetTotal(boolean total)
	{
		this.total = total;
		return this;
	}
	public ReportColumnBean chainSetNumericData(boolean numericData)
	{
		this.numericData = numericData;
		return this;
	}
	public ReportColumnBean chainSetFixedWidth(boolean fixedWidth)
	{
		this.fixedWidth = fixedWidth;
		return this;
	}
	public ReportColumnBean chainSetColourHex(String baseColour)
	{
		this.colourHex = baseColour;
		return this;
	}
	public ReportColumnBean chainSetColType(int colType)
	{
		this.colType = colType;
		return this;
	}
	public ReportColumnBean chainSetColumnNameTextLine1(String columnNameTextLine1)
	{
		this.columnNameTextLine1 = columnNameTextLine1;
		return this;
	}
	public ReportColumnBean chainSetColumnNameTextLine2(String columnNameTextLine2)
	{
		this.columnNameTextLine2 = columnNameTextLine2;
		return this;
	}
	public ReportColumnBean chainSetColumnNameTextLine3(String columnNameTextLine3)
	{
		this.columnNameTextLine3 = columnNameTextLine3;
		return this;
	}
	
}
