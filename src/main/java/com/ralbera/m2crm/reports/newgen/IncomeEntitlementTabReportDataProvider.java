/*
 * Builds the rows of an income entitlement report tab from a web service search and hands them to
 * the report engine one cell at a time. search() must run first. It chooses a grouping request
 * from the configured view name and grouping index, and passes the results to the matching sorter.
 * It then flattens them into dataRows, framing each consolidation or lone result with a subheader
 * row and a subtotal row, and ends the list with a total row. getFormattedCellValue walks dataRows
 * through the inherited lineCursor and endOfLine flags, and finishContent rewinds them for another
 * pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.IncomeSearchMajorGroupingImpl;
import com.ralbera.m2crm.income.entitlements.IncomeEntitledResultsSorter;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitledSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementConsolidationBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Marker rows are told apart by sentinel values: SUBHEADER_LINE in clientExtRef, SUBTOTAL_LINE in
 * holdingAccount, or the total-row flag.
 */
public class IncomeEntitlementTabReportDataProvider extends
		NewGenReportDataProvider implements ReportDataProvider {

	/**
	 * The valuation currency of the report parameters; its code labels the total row's first cell.
	 */
	private final Currency valCcy;
	/**
	 * Flat copy of the search result array, rebuilt on every search; with "No Grouping" the same
	 * list becomes dataRows.
	 */
	private List<IncomeEntitlementRowBean> results = new ArrayList<IncomeEntitlementRowBean>();
	/**
	 * Search results whose total row supplies the total row's amount and the total cells in
	 * columns 12 and 14.
	 */
	private IncomeEntitledSearchResults searchResults = null;
	/**
	 * Rows served to the report, including marker rows; null until search() runs, so row count,
	 * completion and cell reads all need search first.
	 */
	private List<IncomeEntitlementRowBean> dataRows;
	private IncomeEntitlementRowBean currentDataRow;
	private final boolean shortHoldings;
	private final long accountUID;
	private final long assetsUID;
	private final long currencyUID;
	private final String dateSelection;
	private final String majorGroupingUID;
	private final String majorGroupingIndex;
	private final String incomeViewName;
	/**
	 * Starts at 1 and rises by one each time a row's final column is read. Subheader rows end at
	 * column 0 and are not counted. When it equals the dataRows size, isTotalIncome is set.
	 */
	private int countIncomeRows = 1;
	private boolean isTotalIncome = false;
	/**
	 * Grouping caption text; "No Grouping" skips subheaders and subtotals, and the "by ..." texts
	 * choose the subheader caption.
	 */
	private String selectedGroup = "";
	private ReportsBaseParameters baseParameters = null;
	private M2UserInterface moM2UserInterface = null;
	private final String SUBHEADER_LINE = "SUBHEADER_LINE";
	private final String SUBTOTAL_LINE = "SUBTOTAL_LINE";
	private IncomeEntitledSearchResults stdSearchResults = null;
	/**
	 * Filled in place by getSearchParameters on each search.
	 */
	private final IncomeSearchParameters moCurrentParameters = new IncomeSearchParameters();

	private static final String NO_INCOME_RESULTS = "No Income Events available for the holdings for this client.";

	/**
	 * Every filter comes from the report type's config items and is fixed here;
	 * incomeGroupingIndex must be numeric text, as getMajGrouping parses it later.
	 */
	public IncomeEntitlementTabReportDataProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean) {
		incomeViewName = reportTypeBean.getConfigItem("incomeViewText");
		shortHoldings = reportTypeBean.getConfigItemBoolean("includeShortHoldings");
		accountUID = reportTypeBean.getConfigItemLong("accountUID");
		assetsUID = reportTypeBean.getConfigItemLong("assetUid");
		majorGroupingIndex = reportTypeBean.getConfigItem("incomeGroupingIndex");
		currencyUID = reportTypeBean.getConfigItemLong("currencyUid");
		majorGroupingUID = reportTypeBean.getConfigItem("majorGrouping");
		dateSelection = reportTypeBean.getConfigItem("dateSelectorText");

		baseParameters = params;
		valCcy = params.getValuationCurrency();
		selectedGroup = reportTypeBean.getConfigItem("incomeGroupingText");
		this.moM2UserInterface = CRMControl.getM2UserInterface();
	}

	/**
	 * The column count always starts at zero, followed by the 'getColumnCount'
	 * default implementation.
	 * 
	 * @param column
	 *            the zero-based column index
	 * 
	 * @see com.ralbera.m2crm.reports.newgen.NewGenReportDataProvider#getFormattedCellValue(int)
	 */
	@Override
	public String getFormattedCellValue(int column) {

		// The previous call read the final column, so step the cursor and drop the cached row;
		// getCurrentLine then loads the next one.
		if (endOfLine) {
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}

		currentDataRow = getCurrentLine();

		if (currentDataRow == null)
			return "";

		// Example: with 5 rows and 4 already counted, countIncomeRows is 5, so the flag is set
		// while the fifth row is read.
		if (countIncomeRows == dataRows.size()) {
			isTotalIncome = true;
		}

		return this.getValueInternal(column);
	}

	/**
	 * will identify subheader lines
	 */
	@Override
	public int getSubHeaderLineDepth() {

		// Reading the current line may load and cache the row at the cursor, the same row the next
		// cell read uses.
		if (this.getCurrentLine() != null
				&& isSubHeaderLine(this.getCurrentLine()))
			return 1;
		else
			return 0;
	}

	/**
	 * will identify subTotal lines
	 */
	@Override
	public int getSubTotalLineDepth() {

		if (this.getCurrentLine() != null
				&& isSubTotalLine(this.getCurrentLine()))
			return 1;
		else
			return 0;
	}

	/**
	 * will identify total lines
	 * 
	 * @return depth
	 */
	@Override
	public int getTotalLineDepth() {

		if (this.getCurrentLine() != null && getCurrentLine().isTotalRow())
			return 1;
		else
			return 0;
	}

	@Override
	public int getRowCount() {
		// Counts subheader, subtotal and total rows as well as detail rows.
		return dataRows.size();
	}

	/**
	 * Returns the row at the line cursor, or null once all rows are consumed.
	 */
	private IncomeEntitlementRowBean getCurrentLine() {
		// The row is cached in currentDataRow until getFormattedCellValue clears it at end of
		// line, so every cell of a row reads the same bean.
		if (currentDataRow == null) {
			if (lineCursor >= dataRows.size()) {
				return null;
			}
			currentDataRow = dataRows.get(lineCursor);
		}
		return currentDataRow;
	}

	/**
	 * Perform the actual search
	 *
	 * @throws java.lang.Exception
	 */

	public void search() throws Exception {

		// Runs the web service search and sorting, which assigns stdSearchResults.
		performSearchTask();
		results = new ArrayList<IncomeEntitlementRowBean>();
		if (stdSearchResults.getResults() != null) {
			results.addAll(Arrays.asList(stdSearchResults.getResults()));
		}
		// Must be set before generateTotal runs, since the total row reads its amount from
		// searchResults.
		searchResults = stdSearchResults;
		dataRows = new ArrayList<IncomeEntitlementRowBean>();
		List<IncomeEntitlementRowBean> tmpResult = 
				new ArrayList<IncomeEntitlementRowBean>();
		IncomeEntitlementConsolidationBean consolidationBean = null;
		double incomeAmountSubTotal = 0.0;
		// Only the first row of each consolidation gets a subheader, built from that row's symbol,
		// asset name, account and entitled date.
		boolean firstElement = false;

		// The results list itself becomes dataRows, so the total row is appended to it as well.
		if (selectedGroup.equals("No Grouping")) {
			this.dataRows = results;
			this.dataRows.add(this.dataRows.size(), generateTotal());
		} else {

			for (IncomeEntitlementRowBean result : results) {
				Calendar currentDate;
				// A consolidation expands into a subheader, each consolidated row, and a subtotal
				// of their valuation-currency income.
				if (result instanceof IncomeEntitlementConsolidationBean) {

					consolidationBean = (IncomeEntitlementConsolidationBean) result;
					firstElement = true;
					for (RowBean consolidatedRow : consolidationBean
							.getConsolidatedRows()) {
						IncomeEntitlementRowBean incomeRowBean = (IncomeEntitlementRowBean) consolidatedRow;

						if (firstElement) {
							currentDate = new GregorianCalendar();
							currentDate.setTime(incomeRowBean
									.getDateEntitled());

							IncomeEntitlementRowBean subheader = createSubHeaderRow(
									incomeRowBean.getSymbolExchange(),
									incomeRowBean.getAssetName(),
									incomeRowBean.getHoldingAccount(),
									currentDate);
							tmpResult.add(subheader);
							firstElement = false;
						}
						// Example: consolidated rows of 10.0 and 5.5 give a subtotal row of 15.5;
						// the sum is reset afterwards so the next group starts from zero.
						incomeAmountSubTotal += incomeRowBean
								.getIncomeAmountValCcy();

						tmpResult.add(incomeRowBean);
					}
					IncomeEntitlementRowBean subtotal = createSubTotalRow(incomeAmountSubTotal);
					tmpResult.add(subtotal);
					incomeAmountSubTotal = 0.0;
				} else {
					// A result that is not a consolidation gets its own subheader and a subtotal
					// equal to its own amount.
					currentDate = new GregorianCalendar();
					currentDate.setTime(result.getDateEntitled());
					IncomeEntitlementRowBean subheader = createSubHeaderRow(
							result.getSymbolExchange(), result.getAssetName(),
							result.getHoldingAccount(), currentDate);
					tmpResult.add(subheader);
					tmpResult.add(result);
					IncomeEntitlementRowBean subtotal = createSubTotalRow(result
							.getIncomeAmountValCcy());
					tmpResult.add(subtotal);
				}
			}

			// With no results, dataRows stays the empty list with no total row, so the report is
			// complete at once.
			if (results.size() > 0) {
				this.dataRows = tmpResult;
				this.dataRows.add(this.dataRows.size(), generateTotal());
			}
		}
	}

	/**
	 * Creates a subheader row whose entitled date is shown as "MMM-yyyy".
	 */
	private IncomeEntitlementRowBean createSubHeaderRow(String symbolExchange,
			String assetName, String accountName, Calendar currentDate) {

		// The month name follows the default locale; the caption is the month abbreviation, a
		// hyphen, then the year number, e.g. "Mar-" followed by the four-digit year.
		SimpleDateFormat monthFormatter = new SimpleDateFormat("MMM");

		String monthShort = monthFormatter.format(currentDate.getTime());
		IncomeEntitlementRowBean subheader = new IncomeEntitlementRowBean();
		subheader.setSymbolExchange(symbolExchange);
		subheader
				.setDateEntitledString(monthShort + "-" + currentDate.get(Calendar.YEAR));
		subheader.setAssetName(assetName);
		// clientExtRef carries the subheader marker; column 7's client lookup only runs for detail
		// rows.
		subheader.setClientExtRef(SUBHEADER_LINE);
		subheader.setHoldingAccount(accountName);

		return subheader;
	}

	/**
	 * Creates a subtotal row carrying the given income amount.
	 */
	private IncomeEntitlementRowBean createSubTotalRow(Double incomeAmountSubTotal) {
		IncomeEntitlementRowBean subtotal = new IncomeEntitlementRowBean();

		// holdingAccount carries the subtotal marker; only the amount is set otherwise.
		subtotal.setHoldingAccount(SUBTOTAL_LINE);
		subtotal.setIncomeAmountValCcy(incomeAmountSubTotal);
		return subtotal;
	}

	private boolean isSubHeaderLine(IncomeEntitlementRowBean row) {
		return row.getClientExtRef() != null
				&& row.getClientExtRef().equals(SUBHEADER_LINE);
	}

	private boolean isSubTotalLine(IncomeEntitlementRowBean row) {
		return row.getHoldingAccount() != null
				&& row.getHoldingAccount().equals(SUBTOTAL_LINE);
	}

	@Override
	public boolean isReportCompleted() {
		// True when the cursor has passed the last row, including straight after a search that
		// left dataRows empty.
		return lineCursor >= dataRows.size();
	}

	/**
	 * Rewinds the cursor and flags so the rows can be served again from the first one; the rows
	 * themselves are kept.
	 */
	public void finishContent() {
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
		isTotalIncome = false;
	}

	/**
	 * Return the valuation currency code
	 * 
	 * @return the currency code
	 */
	@Override
	public String getValuationCcyCode() {
		return valCcy.getCode();
	}

	/**
	 * Get the page subheader text; this report has none.
	 * 
	 * @param depth
	 *            the depth of the line e.g. level 1 or 2 in account hierarchy
	 *            group
	 * @param zone
	 * @return an empty string
	 */
	public String getPageSubHeaderText(int depth, int zone) {
		return "";
	}

	/**
	 * Private implementation, called by getFormattedCellValue() which also
	 * takes care of incrementing line/column counters
	 */
	private String getValueInternal(int column) {
		try {

			// Reading the final column ends the line. The finally block repeats this and also
			// counts the row, so every return path advances.
			if (column == finalColumnIndex) {

				endOfLine = true;
			}

			// extract the column based on column index
			if (currentDataRow.isTotalRow()) {

				// Total rows hold only the income amount they were built with; columns 12 and 14
				// read straight from the search results' total row instead, so the total row's own
				// bean values are never shown.
				switch (column) {
				case 0:
					return "Totals (" + this.getValuationCcyCode() + ")";
				case 12:
					return this.formatValue(""
							+ this.searchResults.getTotalRow()
									.getIncomeAmountValCcy());
				case 14:
					return this.formatValue(""
							+ this.searchResults.getTotalRow()
									.getAuImputationCreditValCcy());

				default:
					return "";
				}

			} else if (isSubHeaderLine(currentDataRow)) {

				// Subheader rows show one caption in column 0 and end the line there, so the next
				// call moves on to the next row.
				if (selectedGroup.equals("by Asset")) {
					switch (column) {
					case 0:
						endOfLine = true;
						return currentDataRow.getAssetName() + " ("
								+ currentDataRow.getSymbolExchange() + ")";
					default:
						return "";
					}
				} else if (selectedGroup.equals("by Account")) {
					switch (column) {
					case 0:
						endOfLine = true;
						return currentDataRow.getHoldingAccount();
					default:
						return "";
					}
				} else if (selectedGroup.equals("by Calendar (Month)")) {
					switch (column) {
					case 0:
						endOfLine = true;
						return currentDataRow.getDateEntitledString();
					default:
						return "";
					}
				}
				// A grouping text not matched above gives a blank caption, which ends its line too,
				// as the subheader's first cell spans the whole row.
				endOfLine = true;
				return "";

			} else if (isSubTotalLine(currentDataRow)) {
				// Any other column of a subtotal row is blank.
				switch (column) {
				// Subtotal rows put their amount in column 12, under the detail rows' income
				// amount.
				case 12:
					return this.formatValue(currentDataRow
							.getIncomeAmountValCcy()
							+ "");
				default:
					return "";
				}
			}

			switch (column) {
			case 0:
				return "";
			case 1:
				return currentDataRow.getDateEntitledString();
			case 2:
				return currentDataRow.getDatePaidString();
			case 3:
				return currentDataRow.getIncomeType();
			case 4:
				return currentDataRow.getIncomeSubType();
			case 5:
				return currentDataRow.getSymbolExchange();
			case 6:
				return currentDataRow.getAssetName();
			case 7:
				// The detail row's clientExtRef is looked up as a client proxy UID; if none is
				// found the cell is blank.
				ClientProxy pxy = ClientProxyImpl.getByUID(currentDataRow.getClientExtRef());
				if (pxy != null) {
					return pxy.getClientID();
				} else {
					return "";
				}
			case 8:

				// When an owner account UID is set and the report client holds that account, its
				// short name with suffix or sub-account is shown with a leading space. Otherwise
				// the cell falls back to the holding account short name.
				if (currentDataRow.getHoldingOwnerAccountUid() != 0) {
					Account account = null;
					if (baseParameters.getClient() != null) {
						account = baseParameters.getClient().
								getAccount(currentDataRow.getHoldingOwnerAccountUid() + "");
					}
					if (account != null) {
						return " " + AccountUtils.getShortNameWithSuffixOrSubAccount(account);
					}

				}
				return currentDataRow.getHoldingAccountShortName();
			case 9:
				return this.formatQuantity(currentDataRow.getQuantityEntitled()
						+ "");
			case 10:
				// Every "$" is removed from the formatted rate.
				return currentDataRow.getIncomeRateFormatted().replace("$", "");
			case 11:
				return currentDataRow.getIncomeCurrency();
			case 12:
				return this.formatValue(currentDataRow.getIncomeAmountValCcy()
						+ "");
			case 13:
				// Zero franking percentages and imputation credits are blanked through
				// normaliseValue.
				return normaliseValue(this.formatPercent(currentDataRow
						.getAuFrankedPercent() + ""));
			case 14:
				return normaliseValue(this
						.formatValue(currentDataRow
								.getAuImputationCreditValCcy()
								+ ""));

			default:
				return "";
			}
		} finally {
			// Counting here means a row whose final column is read is counted once, even if a
			// column read above throws.
			if (column == finalColumnIndex) {

				this.countIncomeRows++;
				endOfLine = true;
			}
		}
	}

	/**
	 * Blanks out zero values.
	 */
	private String normaliseValue(String value) {
		// Only the exact strings "0.00" and "0.0" are blanked; any other text, such as "0", is
		// returned unchanged.
		if ("0.00".equals(value) || "0.0".equals(value)) {
			return "";
		} else {
			return value;
		}
	}

	/**
	 * Builds the total row from the search results' total income amount.
	 */
	private IncomeEntitlementRowBean generateTotal() {

		// Only the income amount and the total flag are set; the cell reads take their totals from
		// searchResults directly.
		IncomeEntitlementRowBean incomeEntitlementRowBean = new IncomeEntitlementRowBean();

		incomeEntitlementRowBean.setIncomeAmountValCcy(searchResults
				.getTotalRow().getIncomeAmountValCcy());
		incomeEntitlementRowBean.setTotalRow(true);
		return incomeEntitlementRowBean;

	}

	private void performSearchTask() throws Exception {
		System.out.println("entering performSearchTask ...............");
		// The two views number their groupings differently: here 1 is by asset and 2 is by month,
		// while the other view puts account at 1, asset at 2 and month at 3.
		if ((incomeViewName.equals("Australia Tax and Income"))
				&& (getDataSource() != null)
				&& (baseParameters.getClient() != null)) {
			// Fills moCurrentParameters as a side effect before the request is built.
			getSearchParameters();
			// Any number without a case falls to the ungrouped request; non-numeric index text
			// throws NumberFormatException out of search.
			switch (getMajGrouping())
			{
			case 1: // BY ASSET
				if (getDataSource() != null && baseParameters.getClient() != null) {
					stdSearchResults = populateEntitlementResult(IncomeEntitledSearchRequest.GROUPING_ASSET_ORDER);
					sortResultsForAssetGrouping(stdSearchResults);
				}
				break;
			case 2: // BY MONTH
				if (getDataSource() != null && baseParameters.getClient() != null) {
					stdSearchResults = populateEntitlementResult(IncomeEntitledSearchRequest.GROUPING_MONTH_ORDER);
					sortResultsByDate(stdSearchResults);
				}
				break;
			default: // NO GROUPING
				if (getDataSource() != null && baseParameters.getClient() != null) {
					stdSearchResults = populateEntitlementResult(IncomeEntitledSearchRequest.GROUPING_NO_ORDER);
					sortResultsByDateNoConsolidation(stdSearchResults);
				}
				break;
			}
		} else {
			// Also taken when the Australia view matches but the data source or client is missing;
			// each case then checks them again and skips the search.
			getSearchParameters();
			switch (getMajGrouping())
			{
			case 1: // BY ACCOUNT
				if (getDataSource() != null && baseParameters.getClient() != null) {
					stdSearchResults = populateEntitlementResult(IncomeEntitledSearchRequest.GROUPING_ACCOUNT_ORDER);
					sortResultsForAccountGrouping(stdSearchResults);
				}
				break;
			case 2: // BY ASSET
				if (getDataSource() != null && baseParameters.getClient() != null) {
					stdSearchResults = populateEntitlementResult(IncomeEntitledSearchRequest.GROUPING_ASSET_ORDER);
					sortResultsForAssetGrouping(stdSearchResults);
				}
				break;
			case 3: // BY MONTH
				if (getDataSource() != null && baseParameters.getClient() != null) {
					stdSearchResults = populateEntitlementResult(IncomeEntitledSearchRequest.GROUPING_MONTH_ORDER);
					sortResultsByDate(stdSearchResults);
				}
				break;
			default: // BY Nothing
				if (getDataSource() != null && baseParameters.getClient() != null) {
					stdSearchResults = populateEntitlementResult(IncomeEntitledSearchRequest.GROUPING_NO_ORDER);
					sortResultsByDateNoConsolidation(stdSearchResults);
				}
				break;
			}
		}
	}

	private IncomeEntitledSearchResults populateEntitlementResult(
			int groupingId) {
		// Populate the Request
		IncomeEntitledSearchRequest request = new IncomeEntitledSearchRequest();
		// The request combines the configured account, asset and currency filters with the
		// report's from and to dates and the grouping order.
		request.setSupportUser(CRMControl.getDataSource().isSupportUser());
		request.setAccountId(this.accountUID);
		request.setAssetId(this.assetsUID);
		request.setCurrencyId(this.currencyUID);
		request.setFromDate(this.getFromDate());
		request.setToDate(this.getToDate());
		request.setGroupingId(groupingId);
		request.setIncludeShortPositions(shortHoldings);
		// Owner token and valuation currency are only sent when a client is present; the currency
		// UID must parse as a long.
		if (baseParameters.getClient() != null) {
			request.setOwnerToken(baseParameters.getClient().getUID());
			request.setValuationCurrencyId(Long.parseLong(baseParameters.getValuationCurrency().getUID()));
		}

		IncomeEntitledSearchResults resultsSearch = WebServiceClientFactory
				.getM2WebClient().getIncomeEntitledSearchResults(request);

		return resultsSearch;
	}

	private IncomeSearchParameters getSearchParameters() {
		// Each UID is wrapped in a fresh implementation object that has only its UID set.
		IncomeSearchMajorGroupingImpl majorGrouping = new IncomeSearchMajorGroupingImpl();
		majorGrouping.setUID(majorGroupingUID);

		AccountImpl account = new AccountImpl();
		account.setUID(this.accountUID + "");

		AssetImpl asset = new AssetImpl();
		asset.setUID(this.assetsUID + "");

		// The currency is identified by UID alone; its other two constructor values are empty
		// strings.
		Currency currency = new CurrencyImpl(this.currencyUID + "", "", "");

		moCurrentParameters.setClient(baseParameters.getClient());
		moCurrentParameters.setAccount(account);
		moCurrentParameters.setMajorGrouping(majorGrouping);
		moCurrentParameters.setAsset(asset);
		moCurrentParameters.setCurrency(currency);
		moCurrentParameters.setDateSelection(this.dateSelection);
		moCurrentParameters.setFromDate(this.getFromDate());
		moCurrentParameters.setToDate(this.getToDate());
		if (baseParameters.getClient() != null) {
			moCurrentParameters.setValuationCurrency(baseParameters
				.getValuationCurrency());
		}
		return moCurrentParameters;
	}

	private M2DataSource getDataSource() {
		return moM2UserInterface.getDataSource();
	}

	/**
	 * sort result by Asset grouping
	 * 
	 * @param results
	 */
	private void sortResultsForAssetGrouping(IncomeEntitledSearchResults results) {
		// A null or empty result array is not sorted; the user sees the no-income message, and
		// search then builds no rows from it.
		if ((results.getResults() != null) && (results.getResults().length > 0)) {
			IncomeEntitledResultsSorter.getInstance().sortResultByAssetGrouping(
					results);
		} else {
			showMessage(NO_INCOME_RESULTS);
		}
	}

	/**
	 * sort Result By Date
	 * 
	 * @param results
	 */
	private void sortResultsByDate(IncomeEntitledSearchResults results) {
		// Month grouping is sorted with a second argument of 0.
		if ((results.getResults() != null) && (results.getResults().length > 0)) {
			IncomeEntitledResultsSorter.getInstance().sortResultByMonthGrouping(
					results, 0);
		} else {
			showMessage(NO_INCOME_RESULTS);
		}
	}

	/**
	 * sort result by date and no consolidation
	 * 
	 * @param results
	 */
	private void sortResultsByDateNoConsolidation(
			IncomeEntitledSearchResults results) {

		if ((results.getResults() != null) && (results.getResults().length > 0)) {
			
			// Used for ungrouped requests, so no consolidation sort is applied.
			IncomeEntitledResultsSorter.getInstance().sortResultByNoGrouping(
					results);
		} else {
			showMessage(NO_INCOME_RESULTS);
		}
	}

	/**
	 * sort result by ACCOUNT Grouping
	 * 
	 * @param results
	 */
	private void sortResultsForAccountGrouping(IncomeEntitledSearchResults results) {
		// Used only by the account grouping of the non-Australia view.
		if ((results.getResults() != null) && (results.getResults().length > 0)) {
			IncomeEntitledResultsSorter.getInstance()
					.sortResultByAccountGrouping(results);
		} else {
			showMessage(NO_INCOME_RESULTS);
		}

	}

	private void showMessage(String sMessage) {
		// Messages go to the application's main frame rather than into the report.
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	private int getMajGrouping() {
		// Parsed on every call, so the index text is checked only when the search runs.
		return Integer.parseInt(majorGroupingIndex);
	}

	private Date getFromDate() {
		return baseParameters.getFromDate();
	}

	private Date getToDate() {
		return baseParameters.getToDate();
	}

}
