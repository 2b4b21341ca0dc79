/*
 * Fetches a month-by-month income entitlement grid from a web service and renders it as report
 * cells, with a total marker row appended. search must run first: it calls performSearchTask,
 * which queries only for the Calendar Grid View with a data source and client present, then copies
 * the returned rows and appends the marker. Cells are read column by column through
 * getFormattedCellValue, which advances lineCursor after the final column, while countIncomeRows
 * and isTotalIncome track when the marker is reached. The marker's amounts come from the service's
 * own total row, and finishContent rewinds all cursor state for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementCalendarRowBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class IncomeEntitlementCalendarViewReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	private static final Logger logger = Logger.getLogger(IncomeEntitlementCalendarViewReportDataProvider.class);
	/**
	 * Read once from the parameters; it drives the sub-header text and the totals label.
	 */
	private final Currency valCcy;
	/**
	 * Null until search runs; afterwards the fetched rows plus one trailing total marker, or empty
	 * when nothing was fetched.
	 */
	private List<IncomeEntitlementCalendarRowBean> results;
	private final String incomeViewName;
	private final boolean shortHoldings;
	private final long accountUID;
	private final long currencyUID;
	/**
	 * Turned into the request's end month by adding one.
	 */
	private final long monthIncome;
	/**
	 * Parsed with Integer.parseInt when the request is built, so non-numeric text throws there.
	 */
	private final String yearIncome;
	
	private M2UserInterface moM2UserInterface = null;
	private IncomeEntitledCalendarSearchRequest calendarSearchRequest = null;
	private IncomeEntitledCalendarSearchResults calendarSearchResults = null;
	private ReportsBaseParameters baseParameters = null;
	
	private IncomeEntitledCalendarSearchResults searchResults;
	private IncomeEntitlementCalendarRowBean currentDataRow;
	/**
	 * Starts at 1 and rises after the final column of each ordinary row, so it equals
	 * results.size() exactly at the marker. Example: two fetched rows plus the marker give size 3;
	 * the count reads 1 and 2 on the ordinary rows and 3 on the marker.
	 */
	private int countIncomeRows = 1;
	
	//total income in the last row
	public boolean isTotalIncome = false;
		
	/**
	 * Only reads configuration here; no service call happens until search.
	 */
	public IncomeEntitlementCalendarViewReportDataProvider(
			final ReportsBaseParameters params,
			final ReportTypeBean reportTypeBean) {

		this.incomeViewName = reportTypeBean.getConfigItem("incomeViewText");
		this.shortHoldings = reportTypeBean.getConfigItemBoolean("includeShortHoldings");
		this.accountUID = reportTypeBean.getConfigItemLong("accountUID");
		this.currencyUID = reportTypeBean.getConfigItemLong("currencyUid");
		this.monthIncome = reportTypeBean.getConfigItemLong("monthIncome");
		this.yearIncome = reportTypeBean.getConfigItem("yearIncome");
		
		this.valCcy = params.getValuationCurrency();
		baseParameters = params;
		moM2UserInterface = CRMControl.getM2UserInterface();

	}

	public String getFormattedCellValue(int column) 
	{
		// new row
		if (endOfLine) {
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}

		currentDataRow = getCurrentLine();
		if (currentDataRow == null) {
			return "";
		} else {
				// Set on the first cell read of the marker and left true until finishContent.
				if(countIncomeRows == results.size()){
						isTotalIncome = true;
				}
				return getValueInternal(column);
		}
		
	}
	   	
	public int getSubHeaderLineDepth() {
		return 0;
	}

	public int getSubTotalLineDepth() {
		return 0;
	}

	/**
	 * Reports 1 only after getFormattedCellValue has been called on the marker row, since that
	 * call sets isTotalIncome.
	 */
	public int getTotalLineDepth() {
		if (getCurrentLine() != null && isTotalIncome) {
			return 1;
		} else
			return 0;
	}

	public int getRowCount() {
		return this.results.size();
	}

	/**
	 * get the row at the current line cursor
	 */
	private IncomeEntitlementCalendarRowBean getCurrentLine() {
		// initialize value
		if (currentDataRow == null) {
			if (lineCursor < results.size()) {
				currentDataRow = results.get(lineCursor);
			} else {
				return null;
			}
		}
		return currentDataRow;
	}
	
	
	/**
	 * If the view name is not "Calendar Grid View", or there is no data source or client,
	 * calendarSearchResults stays null and the report is empty.
	 */
	public void search() throws Exception {
		
		// performSearchTask assigns calendarSearchResults only when its conditions hold and
		// otherwise leaves it untouched.
		performSearchTask();
		searchResults = calendarSearchResults;
		if (searchResults == null) {
			results = new ArrayList<IncomeEntitlementCalendarRowBean>();
			return;
		}
		// Copying into an ArrayList makes the list growable; the fixed-size list from
		// Arrays.asList would reject the added marker.
		results = new ArrayList<IncomeEntitlementCalendarRowBean>(Arrays.asList(searchResults.getResults()));
		// Appending at size() puts the marker last, which countIncomeRows relies on.
		results.add(results.size(),generateTotal());
	}

	public boolean isReportCompleted() {
		return lineCursor >= results.size();
	}

	public void finishContent() {
		this.lineCursor = 0;
		currentDataRow = null;
		this.endOfLine = false;
		// countIncomeRows is reset here, so a second rendering pass detects the total row in the
		// same way.
		this.countIncomeRows = 1;
		// Cleared so the first row of the next pass is not treated as a total line.
		this.isTotalIncome = false;
	}

	@Override
	public String getValuationCcyCode() {
		return valCcy.getCode();
	}

	/**
	 * Only the right zone gets text: the label followed by the currency code and name.
	 */
	public String getPageSubHeaderText(int depth, int zone) {
		if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
			return "Valuation currency: " + getCurrencyText();
		} else {
			return null;
		}
	}
	
	private String getCurrencyText() {
		// if All selected
		StringBuilder sbCurrencyMessage = new StringBuilder();
		// The All pseudo-currency shows just its name; a real currency shows code, a space and the
		// name.
		if (valCcy.getCode().equals("All")) {
			return sbCurrencyMessage.append(valCcy.getName())
					.toString();

		} else {
			return sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName())
					.toString();
		}
	}

	// so we can exit on exceptions
	private String getValueInternal(final int column) {
		if (column == finalColumnIndex) {
			this.endOfLine = true;
		}
		// The marker carries no amounts, so its cells read the service's total row, and column 2
		// shows Totals with the valuation code in brackets.
		if(currentDataRow.isTotalRow()){
			
			switch (column) {
			case 2:
				return "Totals ("+getValuationCcyCode()+")";
			case 3:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[0]);
			
			case 4:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[1]);

			case 5:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[2]);
			
			case 6: 
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[3]);

			case 7:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[4]);

			case 8:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[5]);
			
			case 9:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[6]);

			case 10: 
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[7]);

			case 11:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[8]);
			
			case 12: 
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[9]);

			case 13:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[10]);

			case 14:
				return formatValue("" + searchResults.getTotalRow().getEntitlementGrid()[11]);
			
			case 15: 
				return formatValue("" + searchResults.getTotalRow().calculateTotal());

			default:
				return "";
			}
		}else{
			try{
				
				// Grid entries 0 to 11 fill columns 3 to 14, and column 15 holds the row's
				// calculated total.
				switch (column) {
				case 0:
					return "";
				case 1:
					return currentDataRow.getAssetCode();
				
				case 2:
					return currentDataRow.getAssetName();
				case 3:
					return formatValue("" + currentDataRow.getEntitlementGrid()[0]);
				
				case 4:
					return formatValue("" + currentDataRow.getEntitlementGrid()[1]);

				case 5:
					return formatValue("" + currentDataRow.getEntitlementGrid()[2]);
				
				case 6: 
					return formatValue("" + currentDataRow.getEntitlementGrid()[3]);

				case 7:
					return formatValue("" + currentDataRow.getEntitlementGrid()[4]);

				case 8:
					return formatValue("" + currentDataRow.getEntitlementGrid()[5]);
				
				case 9:
					return formatValue("" + currentDataRow.getEntitlementGrid()[6]);

				case 10: 
					return formatValue("" + currentDataRow.getEntitlementGrid()[7]);

				case 11:
					return formatValue("" + currentDataRow.getEntitlementGrid()[8]);
				
				case 12: 
					return formatValue("" + currentDataRow.getEntitlementGrid()[9]);

				case 13:
					return formatValue("" + currentDataRow.getEntitlementGrid()[10]);

				case 14:
					return formatValue("" + currentDataRow.getEntitlementGrid()[11]);
				
				case 15: 
					return formatValue("" + currentDataRow.calculateTotal());

				default:
					return "";
				}
			}finally{
				// Only ordinary rows bump countIncomeRows; the total branch returns outside this
				// try, so the count stops at the marker's position.
				if (column == finalColumnIndex) {
					countIncomeRows++;
					endOfLine = true;
				}				
			}
		}
		
	}

	/**
	 * An empty bean flagged as total serves only as a position marker; its amounts are never read.
	 */
	private IncomeEntitlementCalendarRowBean generateTotal() {
		IncomeEntitlementCalendarRowBean incomeEntitlementRowBean = new IncomeEntitlementCalendarRowBean();
		incomeEntitlementRowBean.setTotalRow(true);
		return incomeEntitlementRowBean;

	}
	
	public String[] getMonthNamesStrings(){
		// Without search results there are no month columns, matching the empty report.
		if (calendarSearchResults == null) {
			return new String[0];
		}
		return calendarSearchResults.getMonthNames();
	}
	
	private void performSearchTask() throws Exception {
		logger.info("entering performSearchTask ...............");
			
		// getDataSource goes through the user interface captured in the constructor, while the
		// request builder asks CRMControl for its data source directly.
		if(incomeViewName.equals("Calendar Grid View") && getDataSource() != null && baseParameters.getClient() != null){
			calendarSearchResults = populateEntitlementCalendarResult();
		} 
		
	}
	
	private IncomeEntitledCalendarSearchResults populateEntitlementCalendarResult() {

		calendarSearchRequest = new IncomeEntitledCalendarSearchRequest();
		calendarSearchRequest.setSupportUser(CRMControl.getDataSource()
				.isSupportUser());

		calendarSearchRequest.setAccountId(accountUID);
		calendarSearchRequest.setCurrencyId(currencyUID);
		// Example: a configured month of 11 becomes end month 12.
		calendarSearchRequest.setEndMonth(Integer.parseInt(monthIncome + "") + 1);		//value starts with index 0 
		calendarSearchRequest.setYear(Integer.parseInt(yearIncome));
		calendarSearchRequest.setIncludeShortPositions(shortHoldings);
		
		// Reached only after performSearchTask saw a client; Long.parseLong throws if the currency
		// UID text is not numeric.
		if(baseParameters.getClient()!=null) {
			calendarSearchRequest.setOwnerToken(baseParameters.getClient()
					.getUID());
			calendarSearchRequest.setValuationCurrencyId(Long.parseLong(baseParameters.getValuationCurrency().getUID()));
		}
		
		
		// Whatever the service returns, including null, becomes calendarSearchResults, and search
		// treats null as an empty report.
		IncomeEntitledCalendarSearchResults resultsSearch = WebServiceClientFactory.getM2WebClient().getIncomeEntitledCalendarSearchResults(calendarSearchRequest);

		return resultsSearch;

	}
	
	private M2DataSource getDataSource() {
		return moM2UserInterface.getDataSource();

	}
}
