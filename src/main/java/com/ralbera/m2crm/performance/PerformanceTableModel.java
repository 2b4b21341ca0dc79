/*
 * Table model for performance lines that supplies column headers and cell values. Headers that are
 * label keys are passed through translate, and the rest are added as plain text. getValueAt picks
 * a field of the PerformanceLine in the requested row by column index. Columns 0 to 4 are filled
 * on every row. Columns 5 to 14 are filled only on rows that are not expanded.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.PerformanceLine;

import java.util.List;

public class PerformanceTableModel extends AbstractPerformanceTableModel {

	// Columns
	protected static final String ASSET_COLUMN = "LAB0023";
	protected static final String ASSET_NAME_COLUMN = "LAB0025";
	protected static final String OPENING_VALUE_COLUMN = "LAB0150";
	protected static final String CONTRIBUTED_COLUMN = "LAB0059";
	protected static final String WITHDRAWN_COLUMN = "LAB0244";
	protected static final String CLOSING_VALUE_COLUMN = "LAB0047";
	protected static final String NET_TRADING_COLUMN = "LAB0485";
	protected static final String RETURN_COLUMN = "LAB0184";
	protected static final String TOTAL_COLUMN = "LAB0992";
	protected static final String FINANCE_FEES_COLUMN = "LAB1630";

	/**
	 * Unlike the label-key constants above, these header strings, and ACCOUNT_COLUMN, are added to
	 * the column list as they are, without translation.
	 */
	protected static final String BALANCING_MVMTS_COLUMN = "Balancing Mvmts";
	protected static final String UNRECONCILED_COLUMN = "Unreconciled";
	protected static final String IMBALANCES_COLUMN = "Imbalances";

    protected static final String ACCOUNT_COLUMN = "Account";
	protected static final String OWNER_COLUMN = "LAB0038";

	/**
	 * Constructor
	 */
	public PerformanceTableModel() {
		super();
		initColumnNames();
	}

	/**
	 * Add names of columns to given list
	 *
	 * @param oColumnNames
	 */
	@Override
	protected void addColumnNames(final List oColumnNames) {
		// Headers are added in display order; the third header is an empty string and has no
		// label.
		oColumnNames.add(translate(ASSET_COLUMN));
		oColumnNames.add(translate(ASSET_NAME_COLUMN));
		oColumnNames.add("");
        oColumnNames.add(translate(OWNER_COLUMN));
        oColumnNames.add(translate(OPENING_VALUE_COLUMN));
		oColumnNames.add(translate(CONTRIBUTED_COLUMN));
		oColumnNames.add(translate(WITHDRAWN_COLUMN));
		oColumnNames.add(translate(FINANCE_FEES_COLUMN));
		oColumnNames.add(translate(CLOSING_VALUE_COLUMN));
		oColumnNames.add(translate(RETURN_COLUMN));
		oColumnNames.add(ACCOUNT_COLUMN);
		oColumnNames.add(UNRECONCILED_COLUMN);
		// The data source decides whether the two extra headers are added, so a support user gets
		// 14 names and any other user 12.
		if (CRMControl.getDataSource().isSupportUser()) {
			oColumnNames.add(IMBALANCES_COLUMN);
			oColumnNames.add(BALANCING_MVMTS_COLUMN);
		}
	}

	/**
	 * Returns the value of the given cell
	 *
	 * @param iRow
	 *            row
	 * @param iCol
	 *            column
	 * @return The value at that cell
	 */
	@Override
	public Object getValueAt(int iRow, int iCol) {
		// A row with no item yields an empty string for every column.
		PerformanceLine oItem = (PerformanceLine)get(iRow);
		if (oItem == null) {
			return "";
		}
		// Expansion is checked once per call; on an expanded row everything from column 5 on falls
		// through to the empty string at the end.
		boolean bIsExpanded = isExpanded(oItem);

		if (iCol == 0) {
			return "";
		} else if (iCol == 1) {
			return getAssetCode(oItem);
		} else if (iCol == 2) {
			return getAssetName(oItem);
		} else if (iCol == 3) {
            // Column 3 shows "I" only on a detail line (neither heading nor total) whose
            // accrued-interest indicator is a non-empty string.
            if (!oItem.isHeading() && !oItem.isTotal()
                    && !oItem.getAccruedInterestInd().equals("")) {
                return "I";
            } else {
                return "";
            }
        } else if (iCol == 4) {
			return getOwner(oItem);
		} else if (!bIsExpanded) {
			if (iCol == 5) {
				return oItem.getOpening();
			} else if (iCol == 6) {
				return oItem.getContributed();
			} else if (iCol == 7) {
				return oItem.getWithdrawn();
			} else if (iCol == 8) {
				return oItem.getFinanceFees();
			} else if (iCol == 9) {
				return oItem.getClosing();
			} else if (iCol == 10) {
				return oItem.getReturnReturnComponents();
			} else if (iCol == 11) {
				// Heading and total rows leave the account cell blank. A line with no sub-items
				// shows its own account with a leading space, and a line with sub-items shows "
				// multi".
				if (oItem.isHeading() || oItem.isTotal()) {
					return "";
				} else {
					if (oItem.getSubItemCount() == 0) {
						return " " + getAccount(oItem);
					} else {
						return " multi";
					}
				}
			} else if (iCol == 12) {
				return oItem.getUnreconciled();
			} else if (iCol == 13) {
				return oItem.getImbalance();
			} else if (iCol == 14) {
				return oItem.getNetMovements();
			}
		}
		// Reached for expanded rows from column 5 on and for any column index above 14.
		return "";
	}
}
