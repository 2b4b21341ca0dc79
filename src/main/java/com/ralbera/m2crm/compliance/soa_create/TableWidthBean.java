package com.ralbera.m2crm.compliance.soa_create;

import java.util.ArrayList;
import java.util.List;

/**
 * Column widths of a table merged into a generated document, as a template tag gives them (e.g.
 * "m2AdviceTable width=70,0,70,0"). A width of 0 leaves the column to size itself; without widths
 * every column does.
 */
public class TableWidthBean {

	/**
	 * No widths: every column sizes itself.
	 */
	public static final TableWidthBean defaultWidths = new TableWidthBean(new int[0]);

	/**
	 * Kept as passed, not copied: a later change to the caller's array changes these widths.
	 */
	private final int[] maiWidths;

	public TableWidthBean(int[] aiWidths) {
		maiWidths = aiWidths;
	}

	/**
	 * Reads the comma separated numbers after "width=" in the tag text; none gives no widths.
	 */
	public static TableWidthBean buildFromInputString(String sTagData) {
		int iStart = sTagData.indexOf("width");
		if (iStart < 0) {
			return defaultWidths;
		}
		int iEquals = sTagData.indexOf('=', iStart);
		if (iEquals < 0) {
			return defaultWidths;
		}
		List<Integer> oWidths = new ArrayList<Integer>();
		StringBuilder oNumber = new StringBuilder();
		int iPos = iEquals + 1;
		// Spaces after '=' are skipped, so "width= 70,0" reads the same as "width=70,0".
		while (iPos < sTagData.length() && sTagData.charAt(iPos) == ' ') {
			iPos++;
		}
		for (; iPos < sTagData.length(); iPos++) {
			char c = sTagData.charAt(iPos);
			if (Character.isDigit(c)) {
				oNumber.append(c);
			} else if (c == ',') {
				// An empty entry counts as 0, so "70,,70" gives 70, 0, 70.
				oWidths.add(oNumber.length() > 0 ? Integer.valueOf(oNumber.toString()) : 0);
				oNumber.setLength(0);
			} else {
				// Reading stops at the first character that is not a digit or comma, so
				// "width=70,0 x" gives 70, 0.
				break;
			}
		}
		// The last number has no comma after it. A trailing comma adds nothing, so "70,0," gives
		// 70, 0.
		if (oNumber.length() > 0) {
			// Digits beyond int range make Integer.valueOf throw NumberFormatException.
			oWidths.add(Integer.valueOf(oNumber.toString()));
		}
		int[] aiWidths = new int[oWidths.size()];
		for (int i = 0; i < aiWidths.length; i++) {
			aiWidths[i] = oWidths.get(i);
		}
		return new TableWidthBean(aiWidths);
	}

	public boolean hasColumnWidths() {
		return maiWidths.length > 0;
	}

	/**
	 * The width of a column of a row of iColumnCount cells, 0 to let it size itself. When a row has
	 * fewer cells than there are widths, its last cell takes the widths of the columns it spans
	 * (or sizes itself when one of them does).
	 */
	public int getColumnWidth(int iColumn, int iColumnCount) {
		if (iColumn >= maiWidths.length) {
			return 0;
		}
		// With widths 70,30,50 and a row of 2 cells, column 1 gets 30+50 = 80. With 70,0,70,0 and
		// 2 cells, column 1 gets 0.
		if (iColumn == iColumnCount - 1 && iColumnCount < maiWidths.length) {
			int iSum = 0;
			for (int i = iColumn; i < maiWidths.length; i++) {
				if (maiWidths[i] == 0) {
					return 0;
				}
				iSum += maiWidths[i];
			}
			return iSum;
		}
		return maiWidths[iColumn];
	}
}
