package com.ralbera.m2crm.table;

import java.util.List;

import javax.swing.JLabel;

/**
 * Per-column settings for a plain table: width, alignment, an optional dynamic renderer and which
 * widgets the column shows.
 */
public class M2PlainTableColumnDefinition 
{
	private int initialColumnWidth = 0;
	private boolean fixedWidth = false;
	/**
	 * Defaults to 1000; the longer constructor keeps this value unless it is given a positive
	 * maximum.
	 */
	private int maxColumnWidth = 1000;
	private int horizontalAlignment = JLabel.LEFT;
	private M2PlainTableCellRenderer dynamicRenderer = null;
	private boolean showColumn = true;
	private boolean showCheckbox = false;
	private boolean showCheckboxHeader  = true;
	private boolean showButton = false;
	/**
	 * Defaults to 50 when a button is shown.
	 */
	private int buttonSize = 50;
	private boolean showComboBox = false;
	private boolean showComboBoxHeader = false;
	private List comboBoxList;
	private boolean showIcon = false;
	/**
	 * Defaults to 0 until set.
	 */
	private int comboDefaultValue;

	
	
	public M2PlainTableColumnDefinition(int initialColumnWidth, boolean fixedWidth)
	{
		this.initialColumnWidth = initialColumnWidth;
		this.fixedWidth = fixedWidth;
	}
	
	public M2PlainTableColumnDefinition(int initialColumnWidth, boolean fixedWidth, int maxColumnWidth, int horizontalAlignment, M2PlainTableCellRenderer dynamicRenderer)
	{
		this(initialColumnWidth, fixedWidth);
		// Zero or a negative value keeps the default of 1000; the setter applies no such check.
		if (maxColumnWidth > 0)
			this.maxColumnWidth = maxColumnWidth;
		this.horizontalAlignment = horizontalAlignment;
		this.dynamicRenderer = dynamicRenderer;
	}

	/**
	 * @return Returns the initialColumnWidth.
	 */
	public int getInitialColumnWidth() {
		return initialColumnWidth;
	}

	/**
	 * @param initialColumnWidth The initialColumnWidth to set.
	 */
	public void setInitialColumnWidth(int initialColumnWidth) {
		this.initialColumnWidth = initialColumnWidth;
	}

	/**
	 * @return Returns whether the column has a fixed width.
	 */
	public boolean hasFixedWidth() {
		return fixedWidth;
	}

	/**
	 * @param fixedColumnWidth Whether the column has a fixed width.
	 */
	public void setFixedWidth(boolean fixedColumnWidth) {
		this.fixedWidth = fixedColumnWidth;
	}

	/**
	 * <pre>
	 * JLabel.CENTER = 0
	 * JLabel.LEFT = 2
	 * JLabel.RIGHT = 4
	 * </pre>
	 * 
	 * @return Returns the horizontalAlignment.
	 */
	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	/**
	 * <pre>
	 * JLabel.CENTER = 0
	 * JLabel.LEFT = 2
	 * JLabel.RIGHT = 4
	 * </pre>
	 * 
	 * @param horizontalAlignment The horizontalAlignment to set.
	 */
	public void setHorizontalAlignment(int horizontalAlignment)
	{
		this.horizontalAlignment = horizontalAlignment;
	}

	/**
	 * @return Returns the dynamicRenderer.
	 */
	public M2PlainTableCellRenderer getDynamicRenderer()
	{
		return dynamicRenderer;
	}

	/**
	 * Tells us whether to show this column in the table.
	 * 
	 * @return
	 */
	public boolean showColumn() {
		return showColumn;
	}

	/**
	 * Sets whether to show this column in the table.
	 * 
	 * @param showColumn
	 */
	public void setShowColumn(boolean showColumn) {
		this.showColumn = showColumn;
	}

	/**
	 * Gets the allowed maximum width for this column. 
	 * 
	 * @return
	 */
	public int getMaxColumnWidth() {
		return maxColumnWidth;
	}

	/**
	 * Sets the allowed maximum width for this column.
	 * 
	 * @param maxColumnWidth
	 */
	public void setMaxColumnWidth(int maxColumnWidth) {
		this.maxColumnWidth = maxColumnWidth;
	}
	public boolean showCheckbox() {
		return showCheckbox;
	}
	public void setShowCheckbox(boolean showCheckbox)
	{
		this.showCheckbox = showCheckbox;
	}
	public boolean showButton()
	{
		return showButton;
	}
	public void setShowButton(boolean showButton)
	{
		this.showButton = showButton;
	}
	public int getButtonSize()
	{
		return buttonSize;
	}
	public void setButtonSize(int buttonSize)
	{
		this.buttonSize = buttonSize;
	}
	public boolean showCheckboxHeader()
	{
		return showCheckboxHeader;
	}
	public void setShowCheckboxHeader(boolean showCheckboxHeader)
	{
		this.showCheckboxHeader = showCheckboxHeader;
	}
		public boolean showComboBoxHeader() {
			return showComboBoxHeader;
		}
		public void setShowComboBoxHeader(boolean showComboBoxHeader) {
			this.showComboBoxHeader = showComboBoxHeader;
		}

		/**
		 * The list is stored as given, not copied.
		 */
		public void setComboBoxValues(List comboBoxes) {
			this.comboBoxList = comboBoxes;
		}
		public List getComboBoxList(){
			return comboBoxList;
		}
		public int getComboDefaultValue(){
			return comboDefaultValue;
		}
		public void setComboDefaultValue(int defaultValue){
			this.comboDefaultValue = defaultValue;
		}
		public boolean showIcon()
		{
			return showIcon;
		}
		public void setShowIcon(boolean b)
		{
			showIcon = b;
		}
}
