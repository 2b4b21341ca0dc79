/*
 * Defines the six columns of the entity search results table, each with its index, header text,
 * starting pixel width and whether that width is fixed.
 */
package com.ralbera.m2crm.clientsearch;

public enum EntitySearchTableColumnDef {
	
	STATUS(0, "", 20, true),
	SEARCHNAME(1, "Search Name", 180, true),
	CONTACT(2, "Contact", 180, true),
	COMPANY(3, "Company", 100, true),
	IDS(4, "IDs", 100, false),
	EYEBALL(5, "", 30, true);
	
	private final int colIdx;
	private final String colName;
	private final int initialColWidth;
	/**
	 * IDS is the only constant created with this flag set to false.
	 */
	private boolean fixedWidth;

	private EntitySearchTableColumnDef(int colIdx, String colName, int initialColWidth, boolean fixedWidth){
		this.colIdx = colIdx;
		this.colName = colName;
		this.initialColWidth = initialColWidth;
		this.fixedWidth = fixedWidth;
	}

	public String getColName() {
		return colName;
	}

	public int getColIdx() {
		return colIdx;
	}
	
	public int getInitialColWidth() {
		return initialColWidth;
	}

	public boolean hasFixedWidth() {
		return fixedWidth;
	}

	/**
	 * Scans every constant in turn and returns null for an index that no constant has, such as 6
	 * or -1, so callers must check the result.
	 */
	public static EntitySearchTableColumnDef getByColumnIdx(int colIdx){
		for(EntitySearchTableColumnDef col : EntitySearchTableColumnDef.values()){
			if(col.getColIdx() == colIdx){
				return col;
			}
		}
		return null;
	}
}
