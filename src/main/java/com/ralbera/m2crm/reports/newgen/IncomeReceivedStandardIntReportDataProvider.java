/*
 * Runs an income search from the report's saved configuration, turns the returned income lines
 * into a flat list of printable rows, and hands that list to the report renderer one cell at a
 * time. search must run before any row or cell method, because it fills dataRows. The grouping
 * index read at construction controls two things: whether extra subheader and subtotal rows are
 * inserted, and which column holds which value. Cells are read through a shared cursor.
 * getFormattedCellValue moves to the next row only after the previous call flagged the end of a
 * line, and finishContent rewinds the cursor for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.IncomeLineImpl;
import com.ralbera.m2crm.data_crm.IncomeSearchMajorGroupingImpl;
import com.ralbera.m2crm.income.DateComparator;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class IncomeReceivedStandardIntReportDataProvider extends NewGenReportDataProvider
        implements ReportDataProvider {

	/**
	 * Valuation currency of the report; its code appears in every totals label.
	 */
	private final Currency valCcy;
	/**
	 * Lines exactly as returned by the search, before any subheader or subtotal rows are inserted.
	 */
	private List<IncomeLineImpl> results;
	/**
	 * Rows that are actually rendered, built by search; every row, cell and completion method
	 * reads this list.
	 */
	private List<IncomeLineImpl> dataRows;
	/**
	 * Row under the cursor, cached by getCurrentLine and cleared whenever the cursor moves or is
	 * reset.
	 */
	private IncomeLineImpl currentDataRow;
	/**
	 * Layout index parsed from the incomeGroupingIndex config item. 0 lists rows ungrouped; 1, 2
	 * and 3 insert subheaders showing the account, asset code or month respectively, and each
	 * value has its own column layout.
	 */
	private int selectedGroup = -1;	
	private final boolean includeRealisedGainsLosses;

	private final String majorGroupingUID;
	private final String dateSelection;
	private final long accountUID;
	private final long assetsUID;
	private final long  currencyUID;
	/**
	 * Same config item as selectedGroup, kept as text and parsed again by getMajGrouping to choose
	 * how search results are sorted.
	 */
	private final String majorGroupingIndex;

	private M2UserInterface moM2UserInterface = null;
	private ReportsBaseParameters baseParameters = null;
	private IncomeSearchResult moIncomeSearchResult = null;
	/**
	 * Single parameter object reused across searches; getSearchParameters overwrites its fields on
	 * each call instead of building a new one.
	 */
	private final IncomeSearchParameters moCurrentParameters = new IncomeSearchParameters();
	
	/**
	 * Marker stored in a row's heading to tag the synthetic rows that search inserts;
	 * isSubHeaderLine and isSubTotalLine test for these values.
	 */
	private final String SUBHEADER_LINE = "SUBHEADER_LINE";	
	private final String SUBTOTAL_LINE = "SUBTOTAL_LINE";	
	
	private static final Logger moLogger = Logger.getLogger(IncomeReceivedStandardIntReportDataProvider.class);

	
	/**
	 * Reads the search filters and the layout choice from the report type's config items. The
	 * grouping index must be an integer string, otherwise Integer.parseInt throws
	 * NumberFormatException and construction fails.
	 */
	public IncomeReceivedStandardIntReportDataProvider(final ReportsBaseParameters params, final ReportTypeBean reportTypeBean) {

		includeRealisedGainsLosses = reportTypeBean.getConfigItemBoolean("includeRealisedGainsLosses");	
		accountUID = reportTypeBean.getConfigItemLong("accountUID");
		assetsUID = reportTypeBean.getConfigItemLong("assetUid");
		currencyUID = reportTypeBean.getConfigItemLong("currencyUid");
		majorGroupingUID = reportTypeBean.getConfigItem("majorGrouping");	
		dateSelection = reportTypeBean.getConfigItem("dateSelectorText");
		majorGroupingIndex = reportTypeBean.getConfigItem("incomeGroupingIndex");
		
		baseParameters = params;
		// The user interface is fetched once here; getDataSource asks it for the data source when
		// the search runs.
		moM2UserInterface = CRMControl.getM2UserInterface();
		valCcy = params.getValuationCurrency();
		selectedGroup = Integer.parseInt(reportTypeBean.getConfigItem("incomeGroupingIndex"));
		
	}
	
	
	@Override
	public String getFormattedCellValue(int column) {
		// A previous call finished a row, so step to the next one before reading; this lets the
		// renderer call this method column by column without advancing rows itself.
		if (endOfLine) {
			endOfLine = false;
			lineCursor++;
			currentDataRow = null;
		}

		getCurrentLine();
		// Past the last row the cursor finds nothing, so every column renders blank.
		if (this.currentDataRow == null) {
			return "";
		}
		return getValueInternal(column);
	}
	
	
	@Override
	public int getSubHeaderLineDepth() {
		// Subheader rows tagged by search report depth 1 so the renderer can treat them apart; all
		// other rows report 0.
		if (getCurrentLine() != null && isSubHeaderLine(getCurrentLine())){
			return 1;
		}else{
			return 0;
		}

	}
	
	@Override
	public int getSubTotalLineDepth() {
		// Same test for the synthetic subtotal rows that close each grouped block.
		if (getCurrentLine() != null && isSubTotalLine(getCurrentLine())){
			return 1;
		}else{
			return 0;
		}

	}
	

	@Override
	public int getTotalLineDepth() {
		// Totals rows are recognised by the row's own isTotal flag, not by a heading marker.
		if (getCurrentLine() != null && getCurrentLine().isTotal()){
			return 1;
		}else{
			return 0;
		}

	}

	@Override
	public int getRowCount() {
		// Counts the synthetic subheader and subtotal rows along with the data rows.
		return dataRows.size();
	}
	

	
	private IncomeLineImpl getCurrentLine() {
		if (this.currentDataRow == null) {
			// Returns null once the cursor has run past dataRows, which callers treat as no more
			// content.
			if (lineCursor >= dataRows.size()) {
				return null;
			}
			this.currentDataRow = dataRows.get(lineCursor);
		}
		return this.currentDataRow;
	}

	
	
	@Override
	public void search() throws Exception {
		
		performSearchTaskStdInternational();	
		// performSearchTaskStdInternational stores its result in moIncomeSearchResult, and the
		// lines are read back from it here.
		results = moIncomeSearchResult.getIncomeLines();
		
		dataRows = new ArrayList<IncomeLineImpl>();
		List<IncomeLineImpl> tmpResult = new ArrayList<IncomeLineImpl>();
		
		boolean firstElement = false; 

		//No grouping selected: use the search results as they are
		if(selectedGroup == 0){
			// Group 0 renders the search lines directly; dataRows is the same list object as
			// results, so the reordering below changes both.
			dataRows = results;
			
			//Move the totals row from the top to the end
			if(dataRows.size()>0){
				// A totals row at the front is identified by the asset code Totals. Adding it at
				// the end before removing index 0 moves it: [Totals, A, B] becomes [Totals, A, B,
				// Totals], then [A, B, Totals].
				IncomeLineImpl totalLine = dataRows.get(0);
				if(totalLine.getAssetCode().equals("Totals")){
					dataRows.add(totalLine);
					
					//Remove the top row now we have added it to dataRows
					dataRows.remove(0);					
				}
			}
			
		}else{		
			
			//When including the secondary grouping we need to add a subheader before a subgroup
			for (IncomeLineImpl result : results){			
			
				//First add the subheader, and set the status to false
				if(result.isParent()){					
					// Flag so that only the first sub item of a parent produces a subheader, which
					// takes its account, asset code and month from that sub item.
					firstElement = true;					
					//Here we need to add a subheader row of the next grouping				
					for (int i = 0; i < result.getSubItemCount(); i++){						
						IncomeLineImpl incomeRowBean = (IncomeLineImpl) result.getSubItem(i);	
						
						if(firstElement){							
							IncomeLineImpl subheader = createSubHeaderRow(incomeRowBean.getAccount(), incomeRowBean.getAssetCode(), incomeRowBean.getMonth());
							tmpResult.add(subheader);							
							firstElement=false;
						}
						tmpResult.add(incomeRowBean);						
					}
					
					// Each parent block closes with a subtotal row carrying the parent's amounts.
					// A parent with no sub items yields only this subtotal, with no subheader, and
					// the parent line itself is never added.
					IncomeLineImpl subtotal = createSubTotalRow(result);
					tmpResult.add(subtotal);					
					
				}else{	
					// A lone non-parent line still gets its own subheader so it reads like a
					// one-row group. For example, [P(a,b), X, Totals] becomes [header a, a, b,
					// subtotal P, header X, X, Totals].
					if (!result.isTotal()){
						IncomeLineImpl subheader = createSubHeaderRow(result.getAccount(), result.getAssetCode(), result.getMonth());
						tmpResult.add(subheader);
						tmpResult.add(result);
					}
					else {
						// Total lines pass through with no subheader.
						tmpResult.add(result);
					}
					
				}
								
			}

			/*
			 *  If there are no results we consider that there are no grouped results either so 
			 *  don't add them to dataRows
			 */
			if(results.size() > 0){
				// With no results tmpResult is empty too, so dataRows stays the empty list created
				// above.
				dataRows = tmpResult;
			}
			
		}
		
	}

	
	/**
	 * Builds a synthetic row that carries only the heading marker and the labels getValueInternal
	 * may show in column 0 for the chosen grouping.
	 */
	private IncomeLineImpl createSubHeaderRow(String accountName, String symbolCode, String month) {

		
		IncomeLineImpl subheader = new IncomeLineImpl();
		
		subheader.setHeading(SUBHEADER_LINE);
		subheader.setAccount(accountName);
		subheader.setAssetCode(symbolCode);
		subheader.setMonth(month);
		
		return subheader;
		
	}
	
	/**
	 * Copies only the six amount fields from the parent line plus the subtotal marker; no labels
	 * are set, so the row shows amounts alone.
	 */
	private IncomeLineImpl createSubTotalRow(IncomeLineImpl result) {
		
		IncomeLineImpl subtotal = new IncomeLineImpl();
		
		subtotal.setDividends(result.getDividends());
		subtotal.setInterest(result.getInterest());
		subtotal.setOther(result.getOther());
		subtotal.setExpenses(result.getExpenses());		
		subtotal.setNetInc(result.getNetInc());
		subtotal.setAmount(result.getAmount());
		subtotal.setHeading(SUBTOTAL_LINE);
		
		return subtotal;
		
	}
	
	
	private boolean isSubHeaderLine(IncomeLineImpl row){
		return (row.getHeading() != null && row.getHeading().equals(SUBHEADER_LINE));
	}
	
	
	private boolean isSubTotalLine(IncomeLineImpl row){
		return (row.getHeading() != null && row.getHeading().equals(SUBTOTAL_LINE));
	}

	@Override
	public boolean isReportCompleted() {
		// True once the cursor has passed the last row of dataRows.
		return lineCursor >= dataRows.size();
	}

	@Override
	public void finishContent() {
		// Rewinds the cursor and its cached row so the same rows can be rendered again from the
		// top.
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;

	}

	
	
	public String getValuationCcyCode() {
		return valCcy.getCode();
	}

	@Override
	public String getPageSubHeaderText(int depth, int zone) {
		return "";
	}


	/**
	 * Maps one column of the current row to its text. Rows are classified in a fixed order:
	 * account Totals, asset code Totals, month Totals, subheader, subtotal, then ordinary data.
	 * The first match wins, so any row labelled Totals renders as a totals row. Within each class
	 * the column layout depends on selectedGroup, with the amounts shifted right by the number of
	 * label columns that layout has.
	 */
	private String getValueInternal(final int column) {
		
		// Reaching the last column marks the row finished, so the next getFormattedCellValue call
		// advances the cursor.
		if (column == finalColumnIndex) {
			endOfLine = true;
		}

		try {
			
			// These totals rows place the six amounts in columns 4 to 9 and put the valuation
			// currency code in the column 0 label, for example Totals (GBP).
			if (currentDataRow.getAccount().equals("Totals")) {
				
				switch (column) {
				case 0:
					return "Totals (" + getValuationCcyCode() + ")";				
				case 4:
					return formatValue(currentDataRow.getDividends());
				case 5:
					return formatValue(currentDataRow.getInterest());
				case 6:
					return formatValue(currentDataRow.getOther());
				case 7:
					return formatValue(currentDataRow.getExpenses());
				case 8:
					return formatValue(currentDataRow.getNetInc());
				case 9:
					return formatValue(currentDataRow.getAmount());
				default:
					return "";
				}
				
				
			} else if (currentDataRow.getAssetCode().equals("Totals")) {
								
				// For asset-code totals the amounts start at column 3 when ungrouped, matching the
				// group 0 data layout, and at column 5 otherwise.
				if (selectedGroup == 0){
					
					switch (column) {
					case 0:
						return "Totals (" + getValuationCcyCode() + ")";					
					case 3:
						return formatValue(currentDataRow.getDividends());
					case 4:
						return formatValue(currentDataRow.getInterest());
					case 5:
						return formatValue(currentDataRow.getOther());
					case 6:
						return formatValue(currentDataRow.getExpenses());
					case 7:
						return formatValue(currentDataRow.getNetInc());
					case 8:
						return formatValue(currentDataRow.getAmount());
					default:
						return "";
					}
				}else {					
					switch (column) {
					case 0:
						return "Totals (" + getValuationCcyCode() + ")";					
					case 5:
						return formatValue(currentDataRow.getDividends());
					case 6:
						return formatValue(currentDataRow.getInterest());
					case 7:
						return formatValue(currentDataRow.getOther());
					case 8:
						return formatValue(currentDataRow.getExpenses());
					case 9:
						return formatValue(currentDataRow.getNetInc());
					case 10:
						return formatValue(currentDataRow.getAmount());
					default:
						return "";
					}
					
				}
			
			} else if (currentDataRow.getMonth().equals("Totals")) {
								
				switch (column) {
				case 0:
					return "Totals (" + getValuationCcyCode() + ")";					
				case 4:
					return formatValue(currentDataRow.getDividends());
				case 5:
					return formatValue(currentDataRow.getInterest());
				case 6:
					return formatValue(currentDataRow.getOther());
				case 7:
					return formatValue(currentDataRow.getExpenses());
				case 8:
					return formatValue(currentDataRow.getNetInc());
				case 9:
					return formatValue(currentDataRow.getAmount());
				default:
					return "";
				}
				
			}else if (isSubHeaderLine(currentDataRow)) {
				
				
				// Subheaders fill only column 0 and set endOfLine at once, so whichever column is
				// requested next is read from the following row.
				if (selectedGroup == 2) {
					
					
					switch (column) {

					case 0:

						endOfLine = true;
						return currentDataRow.getAssetCode();
						
					default:
						return "";
					}	
					
				}else if (selectedGroup == 1){

					switch (column) {

					case 0:

						endOfLine = true;
						return getAccountNameWithSuffix();
						
					default:
						return "";
					}						
				}else if (selectedGroup == 3){
					
					switch (column) {

					case 0:

						endOfLine = true;
						return currentDataRow.getMonth();
						
					default:
						return "";
					}							
				}				
				
			}else if (isSubTotalLine(currentDataRow)) {

				// Subtotal amounts sit in the same columns as the data rows of the same grouping:
				// 4 to 9 for groups 1 and 3, and 5 to 10 for group 2.
				if (selectedGroup == 1) {

					switch (column) {

					case 4:
						return formatValue(currentDataRow.getDividends());
					case 5:
						return formatValue(currentDataRow.getInterest());
					case 6:
						return formatValue(currentDataRow.getOther());
					case 7:
						return formatValue(currentDataRow.getExpenses());
					case 8:
						return formatValue(currentDataRow.getNetInc());
					case 9:
						return formatValue(currentDataRow.getAmount());
					default:
						return "";
					}
				}else if (selectedGroup == 2) {

					switch (column) {

					case 5:
						return formatValue(currentDataRow.getDividends());
					case 6:
						return formatValue(currentDataRow.getInterest());
					case 7:
						return formatValue(currentDataRow.getOther());
					case 8:
						return formatValue(currentDataRow.getExpenses());
					case 9:
						return formatValue(currentDataRow.getNetInc());
					case 10:
						return formatValue(currentDataRow.getAmount());
					default:
						return "";
					}
					
				}else if (selectedGroup == 3) {

					switch (column) {

					case 4:
						return formatValue(currentDataRow.getDividends());
					case 5:
						return formatValue(currentDataRow.getInterest());
					case 6:
						return formatValue(currentDataRow.getOther());
					case 7:
						return formatValue(currentDataRow.getExpenses());
					case 8:
						return formatValue(currentDataRow.getNetInc());
					case 9:
						return formatValue(currentDataRow.getAmount());
					default:
						return "";
					}
				}
				
				
				
			} else {
				
				// Ordinary data rows leave column 0 blank beneath the group label, then show the
				// grouping's label columns, the six amounts and the line currency.
				if (selectedGroup == 0) {
					
					switch (column) {
					case 0:
						return "";
					
					case 1:
						return currentDataRow.getDate();
					case 2:
						return getAssetName(currentDataRow);
					case 3:
						return formatValue(currentDataRow.getDividends());
					case 4:
						return formatValue(currentDataRow.getInterest());
					case 5:
						return formatValue(currentDataRow.getOther());
					case 6:
						return formatValue(currentDataRow.getExpenses());
					case 7:
						return formatValue(currentDataRow.getNetInc());
					case 8:
						return formatValue(currentDataRow.getAmount());
					case 9:
						return currentDataRow.getCurrency();
					default:
						return "";
					}
				}else if (selectedGroup == 1) {					
					switch (column) {
					case 0:
						return "";
					case 1:
						return currentDataRow.getDate();
					case 2:
						return getAccountNameWithSuffix();
					case 3:
						return getAssetName(currentDataRow);
					case 4:
						return formatValue(currentDataRow.getDividends());
					case 5:
						return formatValue(currentDataRow.getInterest());
					case 6:
						return formatValue(currentDataRow.getOther());
					case 7:
						return formatValue(currentDataRow.getExpenses());
					case 8:
						return formatValue(currentDataRow.getNetInc());
					case 9:
						return formatValue(currentDataRow.getAmount());
					case 10:
						return currentDataRow.getCurrency();						
		
					default:
						return "";
					}					
					
				} else if (selectedGroup == 2) {

					switch (column) {
					case 0:
						return "";
					case 1:

						// Group 2 shows the asset code joined to a non-empty exchange with a
						// colon; for example, code ABC and exchange X give ABC:X.
						if (currentDataRow.getExchange().equals("")) {
							return currentDataRow.getAssetCode();
						} else {
							return currentDataRow.getAssetCode() + ":" + currentDataRow.getExchange();
						}
					case 2:
						return currentDataRow.getDate();
					case 3:
						return getAssetName(currentDataRow);
					case 4:
						return getAccountNameWithSuffix();
					case 5:
						return formatValue(currentDataRow.getDividends());
					case 6:
						return formatValue(currentDataRow.getInterest());
					case 7:
						return formatValue(currentDataRow.getOther());
					case 8:
						return formatValue(currentDataRow.getExpenses());
					case 9:
						return formatValue(currentDataRow.getNetInc());
					case 10:
						return formatValue(currentDataRow.getAmount());
					case 11:
						return currentDataRow.getCurrency();
					default:
						return "";
					}
				} else if (selectedGroup == 3){
					
					switch (column) {
					case 0:
						return "";
					
					case 1:
						return currentDataRow.getDate();
					case 2:
						return getAssetName(currentDataRow);
					case 3:
						return getAccountNameWithSuffix();
					case 4:
						return formatValue(currentDataRow.getDividends());
					case 5:
						return formatValue(currentDataRow.getInterest());
					case 6:
						return formatValue(currentDataRow.getOther());
					case 7:
						return formatValue(currentDataRow.getExpenses());
					case 8:
						return formatValue(currentDataRow.getNetInc());
					case 9:
						return formatValue(currentDataRow.getAmount());
					case 10:
						return currentDataRow.getCurrency();
					default:
						return "";
					}
				}

			}
		} finally {

			// Repeating the end-of-line mark in finally ensures the row still finishes if reading
			// a field throws.
			if (column == finalColumnIndex) {
				endOfLine = true;
			}
		}

		// Reached when a subheader, subtotal or data row meets a grouping value with no matching
		// branch; the cell is blank.
		return "";

	}


	/**
	 * Prefers the account's short name with suffix or sub-account, looked up for the report client
	 * by the row's owner account UID. It falls back to the row's own account text when that lookup
	 * gives null or empty.
	 */
	private String getAccountNameWithSuffix() {
		String text = AccountUtils.getShortNameWithSuffixOrSubAccount(baseParameters.getClient(), currentDataRow.getOwnerAccountUid());
		if (text != null && !text.isEmpty()){
			return text;
		}
		return currentDataRow.getAccount();
	}
	
	
	/**
	 * Runs the income search only when a data source and a client are present; otherwise
	 * moIncomeSearchResult is left unchanged. Groupings 1, 2 and 3 sort each parent's sub items by
	 * date and keep the top-level order, grouping 0 sorts the whole line list by date, and any
	 * other value keeps the returned order. The list is then stored back into the result.
	 */
	private void performSearchTaskStdInternational() {
		List oLineList = null;
		
		switch (getMajGrouping()) {
		case 1:
			if (getDataSource() != null && baseParameters.getClient() != null) {
				moIncomeSearchResult = getDataSource().getIncomes(getSearchParameters());
				moLogger.debug(moIncomeSearchResult.getIncomeLineCount() + " income lines found.");
				oLineList = moIncomeSearchResult.getIncomeLines();
				applySecondarySort(oLineList);
				moIncomeSearchResult.setIncomeLines(oLineList);
			}
			break;
		case 3:
			if (getDataSource() != null && baseParameters.getClient() != null) {
				moIncomeSearchResult = getDataSource().getIncomes(getSearchParameters());
				moLogger.debug(moIncomeSearchResult.getIncomeLineCount() + " income lines found.");
				oLineList = moIncomeSearchResult.getIncomeLines();
				applySecondarySort(oLineList);
				moIncomeSearchResult.setIncomeLines(oLineList);
			}
			break;
		default:
			if (getDataSource() != null && baseParameters.getClient() != null) {
				moIncomeSearchResult = getDataSource().getIncomes(getSearchParameters());
				moLogger.debug(moIncomeSearchResult.getIncomeLineCount() + " income lines found.");
				oLineList = moIncomeSearchResult.getIncomeLines();
				// Grouping 2 sorts the sub items of each group, no grouping (0) sorts the whole list by date
				if (getMajGrouping() == 2) {
					applySecondarySort(oLineList);
				} else if(getMajGrouping() == 0){
					applySecondarySortNoGrouping(oLineList);
				}
				moIncomeSearchResult.setIncomeLines(oLineList);
			}
			break;
		}		
	}

	
	private IncomeSearchParameters getSearchParameters() {
		
		// The search receives bare objects that hold only the UIDs from the config, converted from
		// long to text; the currency has an empty code and name.
		final IncomeSearchMajorGroupingImpl majorGrouping = new IncomeSearchMajorGroupingImpl();		
		majorGrouping.setUID(majorGroupingUID);
		
		final AccountImpl account = new AccountImpl();
		account.setUID(accountUID +"");
		
		final AssetImpl asset = new AssetImpl();
		asset.setUID(assetsUID +"");
		
		final Currency currency = new CurrencyImpl(currencyUID +"", "", "");
		
		//Adding the saved config items to the search params
		moCurrentParameters.setClient(baseParameters.getClient());
		moCurrentParameters.setAccount(account);
		moCurrentParameters.setMajorGrouping(majorGrouping);
		moCurrentParameters.setAsset(asset);
		moCurrentParameters.setCurrency(currency);
		moCurrentParameters.setDateSelection(dateSelection);	
		
		moCurrentParameters.setFromDate(baseParameters.getFromDate());
		moCurrentParameters.setToDate(baseParameters.getToDate());
		
		// The valuation currency is passed only when a client is set; otherwise this field keeps
		// whatever the reused object already held.
		if (baseParameters.getClient() != null){
			moCurrentParameters.setValuationCurrency(baseParameters.getValuationCurrency());
		}

		moCurrentParameters.setIncludeRealisedGains(includeRealisedGainsLosses);
		return moCurrentParameters;
	}
	

	/**
	 * Copies each parent's sub items into a new list, sorts it with DateComparator and installs it
	 * back, leaving non-parent lines and the top-level order untouched.
	 */
	private void applySecondarySort(final List iLineList) {
		IncomeLine element = null;
		IncomeLine subItem = null;
		List subItemList = null;
		final Iterator it = iLineList.listIterator();

		while (it.hasNext()) {
			element = (IncomeLine) it.next();
			if (element.isParent()) {
				subItemList = new ArrayList();
				for (int i = 0; i < element.getSubItemCount(); i++) {
					subItem = (IncomeLine) element.getSubItem(i);
					subItemList.add(i, subItem);
				}
				// Now sort subItemList by date and then replace element
				// subitems with this sorted list
				Collections.sort(subItemList, new DateComparator());
				element.setSubItems(subItemList);
			}
		}
	}

	
	private void applySecondarySortNoGrouping(final List iLineList) {
		Collections.sort(iLineList, new DateComparator());
	}	
	
	private int getMajGrouping() {
		// Parsed on every call; a non-numeric config value throws NumberFormatException.
		return Integer.parseInt(majorGroupingIndex);
	}

	private M2DataSource getDataSource() {
		return moM2UserInterface.getDataSource();
	}	
	
	
	private String getAssetName(IncomeLineImpl currentDataRow){
		// A line whose asset name, asset code and currency are all the same text, for example all
		// USD, is labelled Cash Interest; any other line shows its asset name.
		if (currentDataRow.getAssetName().equals(currentDataRow.getAssetCode()) && currentDataRow.getAssetName().equals(currentDataRow.getCurrency())){
			return "Cash Interest";
		}else{
			return currentDataRow.getAssetName();
		}
	
	}
	
}
