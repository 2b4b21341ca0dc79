package com.ralbera.reports.m2crm.client;

import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.reports.ReportBuilder;

/**
 * The client search report: one line per client found, with the client's contact details and,
 * when the search was on an asset, the quantity of it held and the average cost price. The columns
 * are those of the client search report table builder.
 */
public class ClientSearchReport extends ReportBuilder {

	/**
	 * Bean property of the report row for each column index of the client search table.
	 */
	private static final String[] COLUMN_PROPERTIES = { "clientId", "searchName", "phoneOne", "townCity",
			"compliance", "address", "quantity", "avgCostPrice" };

	/** Index of the first column that belongs to the asset holding. */
	private static final int FIRST_HOLDING_COLUMN = 6;

	private final boolean mbShowHoldingsColumns;

	/**
	 * @param showHoldingsColumns whether the search was on an asset, so the quantity and cost
	 *                            price columns carry values
	 */
	public ClientSearchReport(boolean showHoldingsColumns) {
		this.mbShowHoldingsColumns = showHoldingsColumns;
	}

	@Override
	protected String[] getColumnProperties() {
		// The array index is the table column index, so the order must match the client search
		// table.
		return COLUMN_PROPERTIES;
	}

	@Override
	protected Object getColumnValue(RowBean row, TableColumn column) {
		// When the search was not on an asset, the quantity and cost price cells are blank
		// whatever the row holds. 6 must stay the index of "quantity" in COLUMN_PROPERTIES.
		if (!mbShowHoldingsColumns && column.getIndex() >= FIRST_HOLDING_COLUMN) {
			return "";
		}
		return super.getColumnValue(row, column);
	}
}
