package com.ralbera.m2crm.util;

import javax.swing.table.TableColumnModel;

/**
 * Encodes Java table column sizes to a String and restores them from it.
 *
 */
public class TableColumnSizeEncoder {

	public TableColumnSizeEncoder() {
	}

	/**
	 * Encode the current state of given TableColumnModel to a String. The returned string is an encoding
	 * of all table column sizes. The encoded string can be restored later in restoreTableColumnSize(...) using the
	 * same TableColumnModel.
	 * @param tcm The TableColumnModel, the state of which is to be encoded. Note that this is ONLY the
	 * table COLUMN state, and there is no way to get at the ROWs
	 * @return An encoded String describing the columns in the provided TableColumnModel.
	 */
	public String encodeTableColumnSizes(TableColumnModel tcm) {
		StringBuilder result = new StringBuilder();

		String comma = "";
		// Widths are joined with commas in column order, for example "120,80,200".
		int count = tcm.getColumnCount();
		for (int i=0;i < count;i++) {
			int width = tcm.getColumn(i).getWidth();
			result.append(comma).append(width);
			comma = ",";
		}

		return result.toString();
	}

	/**
	 * Restores the specified TableColumnModel to the state as described by the encodedSizes String.
	 * Note that this ONLY applies to the columns - there is no way to get at the ROWs through the
	 * TableColumnModel.
	 */
	public void restoreTableColumnSizes(TableColumnModel tcm,
			String encodedSizes) {
		// A string without a comma, such as a single-column encoding, is ignored; more sizes than
		// columns throw.
		if (encodedSizes!=null && encodedSizes.indexOf(",")>-1) {
			String[] sizes = encodedSizes.split(",");
			for (int i=0;i <sizes.length;i++) {
				// Sets the preferred width, not the current width, so the table layout decides the
				// final size.
				tcm.getColumn(i).setPreferredWidth(Integer.parseInt(sizes[i]));
			}
		}
	}
}
