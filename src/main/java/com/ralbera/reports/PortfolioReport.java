package com.ralbera.reports;

import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.m2web.client.reports.ReportBean;

/**
 * The holdings print (holdings by asset group): one line per holding of the portfolio table,
 * grouped by asset group with a total line per group, and the portfolio total in the valuation
 * currency. The columns are those of the portfolio table builder.
 */
public class PortfolioReport extends ReportBuilder {

	/**
	 * Bean property of the portfolio row for each column index of the portfolio table.
	 */
	private static final String[] COLUMN_PROPERTIES = { "assetCode", "assetName", "quantity", "cost",
			"currencyCode", "accountName", "averagePrice", "marketPrice", "accruedInterest", "marketCost",
			"marketValue", "difference", "portfolioPercentage", "differencePercentage",
			"incomeRatePerAnnumFormatted", "periodIncome", "incomeYield", "client" };

	/**
	 * Inclusive bounds on TableColumn.getIndex, not on display position, so hiding columns does
	 * not shift them.
	 */
	private final int miFirstTotalColumn;
	private final int miLastTotalColumn;
	/**
	 * Full column names by default.
	 */
	private boolean mbOverrideHeadings = true;
	private boolean mbUnderlineGroupedAmountTotals = false;
	/**
	 * Empty means the plain "Total" label.
	 */
	private String msSelectedCurrency = "";

	/**
	 * @param firstTotalColumn index of the first column a group total line shows
	 * @param lastTotalColumn  index of the last column a group total line shows
	 */
	public PortfolioReport(int firstTotalColumn, int lastTotalColumn) {
		this.miFirstTotalColumn = firstTotalColumn;
		this.miLastTotalColumn = lastTotalColumn;
	}

	/**
	 * When set, the column headings are the full column names instead of the short table
	 * headings.
	 */
	public void setOverrideHeadings(boolean overrideHeadings) {
		this.mbOverrideHeadings = overrideHeadings;
	}

	/**
	 * When set, the amounts of group total lines are underlined (drawn with a rule above, as
	 * totals).
	 */
	public void setIsUnderlineGroupedAmountTotals(boolean underline) {
		this.mbUnderlineGroupedAmountTotals = underline;
	}

	/**
	 * The valuation currency named on the portfolio total line.
	 */
	public void setSelectedCurrency(String selectedCurrency) {
		this.msSelectedCurrency = selectedCurrency;
	}

	@Override
	protected String[] getColumnProperties() {
		return COLUMN_PROPERTIES;
	}

	@Override
	protected String getColumnTitle(TableColumn column) {
		// A null or empty full name falls back to the short heading.
		if (mbOverrideHeadings && column.getColumnFullName() != null && column.getColumnFullName().length() > 0) {
			return column.getColumnFullName();
		}
		return super.getColumnTitle(column);
	}

	/**
	 * A group total line shows only the columns from the first to the last total column; the
	 * holding details of its other columns mean nothing for a group.
	 */
	@Override
	protected String getCellText(int iKind, RowBean row, TableColumn column, ReportBean reportBean) {
		// A cell left empty here also stays a blank, non-numeric cell in XLS output.
		if (iKind == ROW_GROUP_TOTAL
				&& (column.getIndex() < miFirstTotalColumn || column.getIndex() > miLastTotalColumn)) {
			return "";
		}
		return super.getCellText(iKind, row, column, reportBean);
	}

	@Override
	protected boolean isRuleAboveGroupTotals() {
		return mbUnderlineGroupedAmountTotals;
	}

	/**
	 * Text of the portfolio total line's first cell.
	 */
	@Override
	protected String getTotalLabel(ReportBean reportBean) {
		if (msSelectedCurrency != null && msSelectedCurrency.length() > 0) {
			// "GBP" gives "Total (GBP)". This replaces the report bean's total text, and only
			// shows when the total row leaves its first cell empty.
			return "Total (" + msSelectedCurrency + ")";
		}
		return "Total";
	}
}
