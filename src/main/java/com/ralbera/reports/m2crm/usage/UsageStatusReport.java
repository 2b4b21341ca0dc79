package com.ralbera.reports.m2crm.usage;

import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.m2web.client.reports.ReportBean;
import com.ralbera.reports.ReportBuilder;
import com.ralbera.reports.usage.UsageStatisticBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The M2Web usage status report: the activations, suspensions and other M2Web events of the
 * period, one line per event with the client, executive, date, event and client type, followed by
 * the summary of activated users per executive (single clients, family groups and their total).
 * With the summary only, the event lines are left out.
 */
public class UsageStatusReport extends ReportBuilder {

	/**
	 * Bean property of the usage row for each column index of the usage status table; the event
	 * and client type are worked out from the statistic sub types.
	 */
	private static final String[] COLUMN_PROPERTIES = { "clientID", "clientName", "executiveName", "effectiveDate",
			null, null };

	/**
	 * These are the two null entries of COLUMN_PROPERTIES, filled from sub types 1 and 2 of the
	 * usage row.
	 */
	private static final int EVENT_COLUMN = 4;
	private static final int CLIENT_TYPE_COLUMN = 5;

	/**
	 * Entry i is the property of summary column i, matching the indexes 0 to 3 set in
	 * getSummaryColumns.
	 */
	private static final String[] SUMMARY_PROPERTIES = { "executiveName", "singleClient", "familyGroup", "totalValue" };

	/**
	 * All three stay null and false until setSubReport is called.
	 */
	private RowBean[] moSummaryRows;
	private RowBean moSummaryTotalRow;
	private boolean mbSummaryOnly;

	/**
	 * Sets the summary printed after the event lines.
	 *
	 * @param summaryRows the activated users per executive
	 * @param totalRow    the activated users over all executives
	 * @param summaryOnly whether only the summary is printed
	 */
	public void setSubReport(RowBean[] summaryRows, RowBean totalRow, boolean summaryOnly) {
		this.moSummaryRows = summaryRows;
		this.moSummaryTotalRow = totalRow;
		this.mbSummaryOnly = summaryOnly;
	}

	@Override
	protected String[] getColumnProperties() {
		return COLUMN_PROPERTIES;
	}

	@Override
	protected Object getColumnValue(RowBean row, TableColumn column) {
		// Usage rows get event and client type text in columns 4 and 5 and bean properties
		// elsewhere. Any other row is taken as a summary row: it is read through
		// SUMMARY_PROPERTIES for indexes 0 to 3 and through the base class past them.
		if (row instanceof UsageStatisticBean) {
			UsageStatisticBean usage = (UsageStatisticBean) row;
			if (column.getIndex() == EVENT_COLUMN) {
				return getEventText(usage.getStatisticSubType1());
			}
			if (column.getIndex() == CLIENT_TYPE_COLUMN) {
				return getClientTypeText(usage.getStatisticSubType2());
			}
		} else if (column.getIndex() < SUMMARY_PROPERTIES.length) {
			// summary rows
			return getProperty(row, SUMMARY_PROPERTIES[column.getIndex()]);
		}
		return super.getColumnValue(row, column);
	}

	@Override
	protected boolean isSummaryOnly(ReportBean reportBean) {
		return mbSummaryOnly;
	}

	@Override
	protected RowBean[] getSummaryRows() {
		return moSummaryRows;
	}

	@Override
	protected RowBean getSummaryTotalRow() {
		return moSummaryTotalRow;
	}

	@Override
	protected List<TableColumn> getSummaryColumns() {
		List<TableColumn> columns = new ArrayList<TableColumn>();
		columns.add(new TableColumn("Executive", "Executive", 0, 0, true, TableColumn.LARGE_TEXT_COLUMN, false));
		columns.add(new TableColumn("Single Client", "Single Client", 1, 1, true, TableColumn.MEDIUM_VALUE_COLUMN, false));
		columns.add(new TableColumn("Family Group", "Family Group", 2, 1, true, TableColumn.MEDIUM_VALUE_COLUMN, false));
		columns.add(new TableColumn("Total", "Total", 3, 1, true, TableColumn.MEDIUM_VALUE_COLUMN, false));
		// The display order follows list position, so it equals each column's index.
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).setOrder(i);
		}
		return columns;
	}

	/**
	 * Counts of users are whole numbers.
	 */
	@Override
	protected String formatValue(Object value, TableColumn column, ReportBean reportBean) {
		// Every Double in this report is rounded, in event rows as well as summary rows.
		// Math.round rounds half up, so 2.5 shows as "3" and -2.5 as "-2".
		if (value instanceof Double) {
			return String.valueOf(Math.round(((Double) value).doubleValue()));
		}
		return super.formatValue(value, column, reportBean);
	}

	/**
	 * A null sub type gives an empty cell. A code without a label shows as its number, so new
	 * codes still print.
	 */
	private String getEventText(Short subType) {
		if (subType == null) {
			return "";
		}
		switch (subType.shortValue()) {
		case UsageStatisticBean.ACTIVATED:
			return "Activated";
		case UsageStatisticBean.SUSPENDED:
			return "Suspended";
		case UsageStatisticBean.RESET_PASSWORD:
			return "Reset Password";
		case UsageStatisticBean.CONFIRM_ACTIVATED:
			return "Confirm Activated";
		case UsageStatisticBean.CONFIRM_SUSPENDED:
			return "Confirm Suspended";
		case UsageStatisticBean.REMOVED_EMAIL:
			return "Removed Email";
		case UsageStatisticBean.ADDED_EMAIL:
			return "Added Email";
		default:
			return String.valueOf(subType);
		}
	}

	/**
	 * Same rule as getEventText: null gives an empty cell and an unknown code gives its number.
	 */
	private String getClientTypeText(Short subType) {
		if (subType == null) {
			return "";
		}
		switch (subType.shortValue()) {
		case UsageStatisticBean.M2WEB_STANDARD_CLIENT:
			return "Single Client";
		case UsageStatisticBean.M2WEB_FAMILY_GROUP:
			return "Family Group";
		default:
			return String.valueOf(subType);
		}
	}
}
