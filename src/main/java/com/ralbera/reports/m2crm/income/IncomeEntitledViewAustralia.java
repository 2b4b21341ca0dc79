package com.ralbera.reports.m2crm.income;

import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

/**
 * The income entitlement report in the Australian view: one line per entitlement with the dates
 * entitled and paid, the income type, the asset, the holding at entitlement, the income rate and
 * amount, the franking percentage and the imputation credit, grouped by month, asset or account.
 * The columns are those of the entitled view table builder.
 */
public class IncomeEntitledViewAustralia extends IncomeGroupedReport {

	/**
	 * Bean property of the entitlement row for each column index of the entitled view table.
	 */
	private static final String[] COLUMN_PROPERTIES = { "dateEntitledString", "datePaidString", "incomeType",
			"incomeSubType", "symbolCode", "assetName", "quantityEntitled", "incomeRateFormatted",
			"incomeAmountValCcy", "auFrankedPercent", "auImputationCreditValCcy" };

	public IncomeEntitledViewAustralia(int groupingId) {
		super(groupingId);
	}

	@Override
	protected String[] getColumnProperties() {
		// The array position is the column index, so a column added to the table builder needs its
		// property at the same position.
		return COLUMN_PROPERTIES;
	}

	@Override
	protected String getGroupKey(RowBean row) {
		if (row instanceof IncomeEntitlementRowBean) {
			IncomeEntitlementRowBean entitlement = (IncomeEntitlementRowBean) row;
			// Date entitled, asset name and holding account match the month, asset and account
			// groupings. All three are passed whatever the grouping.
			return getGroupKey(entitlement.getDateEntitled(), entitlement.getAssetName(),
					entitlement.getHoldingAccountShortName());
		}
		// Rows that are not entitlement rows get no group key.
		return null;
	}
}
