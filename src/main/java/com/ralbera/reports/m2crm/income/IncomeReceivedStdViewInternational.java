package com.ralbera.reports.m2crm.income;

import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

import java.text.SimpleDateFormat;

/**
 * The income received report in the international standard view: one line per income movement
 * with the asset, the date received, the account, the dividends, interest, other income and
 * expense, the net income, the amount in the income currency and the month, grouped by month,
 * asset or account. The columns are those of the international view table builder.
 */
public class IncomeReceivedStdViewInternational extends IncomeGroupedReport {

	/**
	 * Bean property of the received row for each column index of the international view table;
	 * the month column is worked out from the date received.
	 */
	private static final String[] COLUMN_PROPERTIES = { "symbolCode", "dateReceivedString", "assetName",
			"account", "stdDividendIncome", "stdInterestIncome", "stdOtherIncome", "stdIncomeExpense",
			"netIncome", "amount", "currency", null };

	/**
	 * The last entry of COLUMN_PROPERTIES is null, so this column has no bean property and is
	 * filled only by getColumnValue.
	 */
	private static final int MONTH_COLUMN = 11;

	public IncomeReceivedStdViewInternational(int groupingId) {
		super(groupingId);
	}

	@Override
	protected String[] getColumnProperties() {
		return COLUMN_PROPERTIES;
	}

	@Override
	protected Object getColumnValue(RowBean row, TableColumn column) {
		if (column.getIndex() == MONTH_COLUMN && row instanceof IncomeReceivedRowBean) {
			IncomeReceivedRowBean income = (IncomeReceivedRowBean) row;
			// The total row and rows without a date show an empty month rather than reaching the
			// format.
			if (income.isTotalRow() || income.getDateReceived() == null) {
				return "";
			}
			// A new format per call, because SimpleDateFormat is not thread-safe. This column uses
			// the short month name, unlike the full name in the month group heading.
			return new SimpleDateFormat("MMM yyyy").format(income.getDateReceived());
		}
		return super.getColumnValue(row, column);
	}

	@Override
	protected String getGroupKey(RowBean row) {
		if (row instanceof IncomeReceivedRowBean) {
			IncomeReceivedRowBean income = (IncomeReceivedRowBean) row;
			return getGroupKey(income.getDateReceived(), income.getAssetName(), income.getAccount());
		}
		return null;
	}
}
