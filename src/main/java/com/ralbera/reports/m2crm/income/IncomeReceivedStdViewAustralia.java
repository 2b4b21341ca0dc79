package com.ralbera.reports.m2crm.income;

import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

/**
 * The income received report in the Australian standard view: one line per income movement with
 * the date, the asset, the account, the interest, franked and unfranked dividends, the tax free
 * and tax deferred distributions, other income or expense, the net income, the tax withheld and
 * the imputation credit, grouped by month, asset or account. The total row carries the summed
 * other income, tax withheld and unfranked dividends in its override amounts.
 */
public class IncomeReceivedStdViewAustralia extends IncomeGroupedReport {

	/**
	 * Bean property of the received row for each column index of the Australian view table.
	 */
	private static final String[] COLUMN_PROPERTIES = { "dateReceivedString", "symbolCode", "assetName",
			"account", "mvmtIndicator", "stdInterestIncome", "ausDividendFrankedAmount",
			"ausDividendUnfrankedAmount", "ausDistributionTaxFreeDeferredAmount", "otherIncomeOrExpense",
			"netIncome", "australianTaxWithheld", "taxCredit" };

	/**
	 * Indexes into COLUMN_PROPERTIES: 7 is ausDividendUnfrankedAmount, 9 is otherIncomeOrExpense
	 * and 11 is australianTaxWithheld. Reordering the array means changing these as well.
	 */
	private static final int DIVIDENDS_UNFRANKED_COLUMN = 7;
	private static final int OTHER_INCOME_COLUMN = 9;
	private static final int TAX_WITHHELD_COLUMN = 11;

	public IncomeReceivedStdViewAustralia(int groupingId) {
		super(groupingId);
	}

	@Override
	protected String[] getColumnProperties() {
		return COLUMN_PROPERTIES;
	}

	/**
	 * The total row takes the unfranked dividends, other income and tax withheld from its
	 * override amounts, which hold the sums over the rows.
	 */
	@Override
	protected Object getColumnValue(RowBean row, TableColumn column) {
		// Only total rows take the override sums, and only for these three columns. Every other
		// cell, and every non-total row, is read from its bean property.
		if (row instanceof IncomeReceivedRowBean && ((IncomeReceivedRowBean) row).isTotalRow()) {
			IncomeReceivedRowBean total = (IncomeReceivedRowBean) row;
			switch (column.getIndex()) {
			case DIVIDENDS_UNFRANKED_COLUMN:
				return Double.valueOf(total.getDividendUnfrankedOverride());
			case OTHER_INCOME_COLUMN:
				return Double.valueOf(total.getOtherIncomeOverride());
			case TAX_WITHHELD_COLUMN:
				return Double.valueOf(total.getTaxWithheldOverride());
			default:
				break;
			}
		}
		return super.getColumnValue(row, column);
	}

	@Override
	protected String getGroupKey(RowBean row) {
		// Rows of any other type give null, the same as an ungrouped report.
		if (row instanceof IncomeReceivedRowBean) {
			IncomeReceivedRowBean income = (IncomeReceivedRowBean) row;
			return getGroupKey(income.getDateReceived(), income.getAssetName(), income.getAccount());
		}
		return null;
	}
}
