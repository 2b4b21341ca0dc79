package com.ralbera.m2crm.library;

/**
 * This enum represents the columns that appear on the log table
 * 
 */
public enum LogTableColumnDef {

	/**
	 * colIdx must equal the column position used by the table model's getValueAt and the sort
	 * switch; only PERSON can be resized.
	 */
	DATE(0, "Date", 70, true), TIME(1, "Time", 45, true), PERSON(2, "Person",
			115, false), ACTION(3, "Action", 130, true);

	private final int colIdx;
	private final String colName;
	private final int initialColWidth;
	private boolean fixedWidth;

	LogTableColumnDef(int colIdx, String colName, int initialColWidth,
			boolean fixedWidth) {
		this.colIdx = colIdx;
		this.colName = colName;
		this.initialColWidth = initialColWidth;
		this.fixedWidth = fixedWidth;

	}

	/**
	 * Returns the column name
	 * 
	 * @return
	 */
	public String getColName() {
		return colName;
	}

	/**
	 * Returns the column index
	 * 
	 * @return
	 */
	public int getColIdx() {
		return colIdx;
	}

	/**
	 * Returns the starting width of the column
	 * 
	 * @return
	 */
	public int getInitialColWidth() {
		return initialColWidth;
	}

	/**
	 * Returns whether the column has a fixed width
	 * 
	 * @return
	 */
	public boolean hasFixedWidth() {
		return fixedWidth;
	}

	/**
	 * Returns the column definition for a specific column index
	 * 
	 * @param colIdx
	 * @return
	 */
	public static LogTableColumnDef getByColumnIdx(int colIdx) {
		// Linear search over four entries; returns null for an index with no column.
		for (LogTableColumnDef col : values()) {
			if (col.getColIdx() == colIdx) {
				return col;

			}
		}
		return null;
	}
}
