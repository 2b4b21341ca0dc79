package com.ralbera.reports.m2crm.income;

import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.m2web.client.income.IncomeEntitlementCalendarRowBean;

/**
 * The income entitlement calendar report: one line per asset with its symbol code and name, the
 * income it is entitled to in each month of the calendar and the total over the months. The month
 * columns follow the asset name column in calendar order, then the totals column.
 */
public class IncomeEntitledCalendar extends com.ralbera.reports.ReportBuilder {

	private static final int FIRST_MONTH_COLUMN = 2;

	private final String[] msMonths;

	/**
	 * @param months the months of the calendar, in column order
	 */
	public IncomeEntitledCalendar(String[] months) {
		this.msMonths = months;
	}

	@Override
	protected String[] getColumnProperties() {
		return new String[] { "assetCode", "assetName" };
	}

	/**
	 * Month columns take the row's entitlement for that month; the column after the last month
	 * takes the row's total.
	 */
	@Override
	protected Object getColumnValue(RowBean row, TableColumn column) {
		// With 12 months, columns 2 to 13 read grid[0] to grid[11], column 14 holds the total and
		// any later column is blank.
		int iIndex = column.getIndex();
		if (iIndex >= FIRST_MONTH_COLUMN && row instanceof IncomeEntitlementCalendarRowBean) {
			IncomeEntitlementCalendarRowBean calendarRow = (IncomeEntitlementCalendarRowBean) row;
			int iMonth = iIndex - FIRST_MONTH_COLUMN;
			if (iMonth < msMonths.length) {
				double[] grid = calendarRow.getEntitlementGrid();
				// A row whose grid is missing or shorter than the calendar gets blank month cells
				// instead of an index error, while its total is still taken from the row.
				if (grid == null || iMonth >= grid.length) {
					return "";
				}
				return Double.valueOf(grid[iMonth]);
			}
			if (iMonth == msMonths.length) {
				return Double.valueOf(calendarRow.calculateTotal());
			}
			return "";
		}
		return super.getColumnValue(row, column);
	}
}
