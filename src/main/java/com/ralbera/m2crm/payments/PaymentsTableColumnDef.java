/*
 * Fixed list of the payments table's columns. Each constant carries its column index, header text,
 * initial width and a fixed-width flag, and getByColumnIdx maps a column index back to its
 * constant.
 */
package com.ralbera.m2crm.payments;

public enum PaymentsTableColumnDef {

	WARNING(0, "", 50, true),
	CREATEDATE(1, "Create Date", 100, true),
	COMPLETEDDATE(2, "Completed Date", 130, true),
	INSTRUCTION(3, "Instruction", 120, true),
	RECURRING(4, "", 20, true),
	BANK_OUTPUT_FILETYPE(5, "Bank File", 110, true),
	AMOUNT(6, "Amount", 90, true),
	CURRENCY(7, "", 35, true),
	COMPANY(8, "Company", 100, true),
	PAYMETHOD(9, "", 55, true),
	BSB(10, "", 65, true),
	ACCOUNT(11, "", 85, true),
	FILE_ID(12, "File ID", 75, true),
	FILE_STATUS(13, "Status", 80, true),
	FILE_TOTAL(14, "Total", 65, true),
	FILE_REJECTS(15, "Rejects", 75, true),
	FILE_COMPLETE(16, "Complete", 90, true),
	FILE_CREATEDBY(17, "Created by", 200, true),
	FILE_MODIFIEDBY(18, "Accepted/Rejected by", 200, true),
	SEARCHNAME(19, "Search Name", 140, true),
	SUMMARY(20, "Summary", 100, false),
	CHECKBOX(21, "", 20, true),
	COMPLETION_INDICATOR(22, "", 20, true),
	BUTTON(23, "", 50, true);

	/**
	 * Equals the constant's position in declaration order (0 to 23), so colIdx and ordinal() agree
	 * only while both are kept in step.
	 */
	private final int colIdx;
	private final String colName;
	private final int initialColWidth;
	/**
	 * Not final, but set only in the constructor; SUMMARY is the one constant with false.
	 */
	private boolean fixedWidth;

	PaymentsTableColumnDef(int colIdx, String colName, int initialColWidth,
			boolean fixedWidth) {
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
	 * Scans all 24 constants in order, and returns null for any index outside 0 to 23, which
	 * callers must handle.
	 */
	public static PaymentsTableColumnDef getByColumnIdx(int colIdx) {
		for (PaymentsTableColumnDef col : PaymentsTableColumnDef.values()) {
			if (col.getColIdx() == colIdx) {
				return col;
			}
		}
		return null;
	}

}
