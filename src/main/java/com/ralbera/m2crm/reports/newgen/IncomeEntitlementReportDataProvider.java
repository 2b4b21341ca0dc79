/*
 * Builds the row list for an entitlement income report and hands it out one cell at a time.
 * search() runs an entitlement search from the report parameters, expands consolidated rows, and
 * groups rows by asset name, putting a subheader row before each group and a subtotal row after
 * it. The search's own total row goes last. A report engine then reads cells column by column
 * through getFormattedCellValue, and the inherited lineCursor and endOfLine fields move it from
 * row to row until isReportCompleted.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.income.entitlements.IncomeEntitledResultsSorter;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.income.IncomeEntitledSearch;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementConsolidationBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class IncomeEntitlementReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
	
	private static final Logger logger = Logger.getLogger(IncomeEntitlementReportDataProvider.class);

	private final Client 			client;
	private final Currency 			valCcy;
	private final boolean 			includeShortHoldings;
	private final Date 				fromDate;
	private final Date 				toDate;
	private final String 			dateSelection;
	
	/**
	 * Filled by search() with data rows plus synthetic subheader, subtotal and total rows, in
	 * display order; the cursor methods below index into it.
	 */
	private List<IncomeEntitlementRowBean>			dataRows;
	/**
	 * Cached row at lineCursor; set to null whenever the cursor moves so that getCurrentLine
	 * fetches the row again.
	 */
	private IncomeEntitlementRowBean				currentDataRow;
	/**
	 * Valuation-currency income taken from the search's total row; stays 0 when the search returns
	 * no rows.
	 */
	private double 									totalEntitlementIncome;

	/**
	 * Stored in holdingAccount to mark synthetic rows, which isSubHeaderLine and isSubTotalLine
	 * test for.
	 */
	private final String SUBHEADER_LINE = "SUBHEADER_LINE";
	private final String SUBTOTAL_LINE  = "SUBTOTAL_LINE";
	
	
	/**
	 * Only copies settings; no search happens until search() is called.
	 */
	public IncomeEntitlementReportDataProvider(ReportsBaseParameters params, ReportTypeBean rtBean) {
		client 				= params.getClient();
		valCcy 				= params.getValuationCurrency();
		fromDate 			= params.getFromDate();	
		toDate 				= params.getToDate();
		dateSelection		= params.getDateSelection();
		includeShortHoldings = rtBean.getConfigItemBoolean("includeShortHoldings");   
	}

	/**
	 * Must run before any row or cell method, since those read dataRows.
	 */
	public void search() throws Exception {
		
		IncomeSearchParameters incomeSearchParameters = getSearchParameters();
		IncomeEntitledSearch 	search 				  = new IncomeEntitledSearch(incomeSearchParameters);
		search.search(includeShortHoldings, 2, false);
		
		IncomeEntitledSearchResults searchResult = search.getIncomeEntitledBeanList();
		// Replaced on every call, so a second search rebuilds the rows rather than appending to
		// them.
		dataRows = new ArrayList<>();
		if(searchResult != null && searchResult.getResults() != null) {
			
			// Grouping below only compares each row with the previous one, so rows of one asset
			// must be next to each other after this sort.
			IncomeEntitledResultsSorter.getInstance().sortResultByAssetGrouping(searchResult);
			
			List<IncomeEntitlementRowBean> sortedResult = Arrays.asList(searchResult.getResults());
			String currentAsset						    = null;
			double incomeAmountSubTotal				    = 0;
			double imputationCreditSubTotal			    = 0;
			
			// Consolidated rows are expanded into their individual entitlement rows
			List<IncomeEntitlementRowBean> tmpResult = new ArrayList<IncomeEntitlementRowBean>();
			// A consolidation bean is replaced by its consolidated rows, each cast to
			// IncomeEntitlementRowBean, so subtotals add up individual entitlements.
			for (IncomeEntitlementRowBean rowBean : sortedResult) {
				
				if (rowBean instanceof IncomeEntitlementConsolidationBean) {
					IncomeEntitlementConsolidationBean ConsolidationBean = (IncomeEntitlementConsolidationBean) rowBean;
					
					for (RowBean consolidatedRow : ConsolidationBean.getConsolidatedRows()) {
					
						IncomeEntitlementRowBean incomeRowBean = (IncomeEntitlementRowBean) consolidatedRow;
						tmpResult.add(incomeRowBean);
					}
				} else {
					tmpResult.add(rowBean);
				}
			}
			for (IncomeEntitlementRowBean rowBean : tmpResult) {
				
			    // The very first row only needs a subheader, because there is no earlier group to
			    // close.
			    if(dataRows.isEmpty()){
					
			    	IncomeEntitlementRowBean subheader = createSubHeaderRow(rowBean.getSymbolExchange(), rowBean.getAssetName());
			    	dataRows.add(subheader);
			    	
				}else{
					
					// Same asset as the previous row: the group continues, and no extra row is
					// added.
					if(rowBean.getAssetName().equals(currentAsset)){
						
					}else{
						
						// The asset changed, so the previous group is closed with its running
						// sums, which are then reset for the new group.
						IncomeEntitlementRowBean subtotal = createSubTotalRow(incomeAmountSubTotal, imputationCreditSubTotal);
						incomeAmountSubTotal	 = 0;
						imputationCreditSubTotal = 0;
						dataRows.add(subtotal);
						
						IncomeEntitlementRowBean subheader = createSubHeaderRow(rowBean.getSymbolExchange(), rowBean.getAssetName());
						dataRows.add(subheader);
					} 
				}
			    // Example: rows A(10), A(5), B(3) yield header A, 10, 5, subtotal 15, header B, 3,
			    // subtotal 3, then the total row.
			    incomeAmountSubTotal 	 += rowBean.getIncomeAmountValCcy();
				imputationCreditSubTotal += rowBean.getAuImputationCreditValCcy();
				currentAsset 			  = rowBean.getAssetName();
				dataRows.add(rowBean);
				
			}
			
			// With no rows, neither the final subtotal nor the total row is added, so dataRows
			// stays empty.
			if(tmpResult.size() > 0){
				
				IncomeEntitlementRowBean subtotal = createSubTotalRow(incomeAmountSubTotal, imputationCreditSubTotal);
				dataRows.add(subtotal);
				
				// The grand total comes from the search result rather than from the subtotals;
				// flagging it here is what getValueInternal and getTotalLineDepth check.
				IncomeEntitlementRowBean totalRow = searchResult.getTotalRow();
				totalRow.setTotalRow(true);
				totalEntitlementIncome = totalRow.getIncomeAmountValCcy();
				dataRows.add(totalRow);
			}
		}
				
	}




	private IncomeEntitlementRowBean createSubHeaderRow(String symbolExchange, String assetName){
		IncomeEntitlementRowBean subheader = new IncomeEntitlementRowBean();
	    subheader.setSymbolExchange(symbolExchange);
	    subheader.setAssetName(assetName);
		subheader.setHoldingAccount(SUBHEADER_LINE);
		
	    return subheader;
	}
	
	private IncomeEntitlementRowBean createSubTotalRow(double incomeAmountSubTotal, double imputationCreditSubTotal){
		IncomeEntitlementRowBean subtotal = new IncomeEntitlementRowBean();
		subtotal.setHoldingAccount(SUBTOTAL_LINE);
		subtotal.setIncomeAmountValCcy(incomeAmountSubTotal);
		subtotal.setAuImputationCreditValCcy(imputationCreditSubTotal);
		
		return subtotal;
	}
	
	/**
	 * The major grouping comes from the data source's income-received setting for grouping by
	 * asset.
	 */
	private IncomeSearchParameters getSearchParameters() {
		
		IncomeSearchParameters incomeSearchParameters = new IncomeSearchParameters();
		incomeSearchParameters.setClient(client);
		incomeSearchParameters.setDateSelection(dateSelection);
		incomeSearchParameters.setFromDate(fromDate);
		incomeSearchParameters.setToDate(toDate);
		incomeSearchParameters.setValuationCurrency(valCcy);
		incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByAsset());
		
		return incomeSearchParameters;
	}


	/**
	 * Counts the synthetic header, subtotal and total rows as well.
	 */
	public int getRowCount() {
		return dataRows.size();
	}
	
	/**
	 * Returns null once the cursor passes the last row.
	 */
	private IncomeEntitlementRowBean getCurrentLine() {
		if (currentDataRow == null) {	
			if (this.lineCursor >= dataRows.size()) {
				return null;
			}
			
			currentDataRow = dataRows.get(this.lineCursor);
		}

		return currentDataRow;
	}

	/**
	 * The cursor only advances on the call after the final column was read. Columns of one row
	 * must therefore be requested before moving on, and past the end every cell is empty.
	 */
	public String getFormattedCellValue(int column) {
		
		if (this.endOfLine) {
			this.endOfLine = false;
			this.lineCursor++;
			currentDataRow = null;
		}
		
		getCurrentLine();	
		
		if (currentDataRow == null) {
			return "";
		}

		return getValueInternal(column);
	}

	/**
	 * Each depth method returns 1 only when the current row is of that kind; otherwise it returns
	 * 0.
	 */
	public int getSubHeaderLineDepth() {
		if (getCurrentLine() != null && isSubHeaderLine(getCurrentLine())) {
			return 1;
		}
		return 0;
	}
	public int getSubTotalLineDepth() {
		if (getCurrentLine() != null && isSubTotalLine(getCurrentLine())) {
			return 1;
		}
		return 0;
	}
	public int getTotalLineDepth() {
		if (getCurrentLine() != null && getCurrentLine().isTotalRow()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Becomes true once the cursor has moved past the last row. An empty report is complete at
	 * once.
	 */
	public boolean isReportCompleted() {
		return this.lineCursor >= dataRows.size();
	}
	
	/**
	 * Column layout: 0 label, 1 entitled date, 2 paid date, 3 type, 4 quantity, 5 rate, 6 income,
	 * 7 franked percent, 8 imputation credit.
	 */
	private String getValueInternal(int column) {

		// Reading the last column marks the row as finished, so the next getFormattedCellValue
		// call moves to the next row.
		if (column  == this.finalColumnIndex) {
			this.endOfLine = true;
		}
	
		if (currentDataRow.isTotalRow()) {
			switch (column) {
				case 0: return "Totals";
				case 6: return formatValue(""+currentDataRow.getIncomeAmountValCcy());			
				case 8: return normaliseValue(formatValue(""+currentDataRow.getAuImputationCreditValCcy()));

				default: return "";
			}
		}else if(isSubHeaderLine(currentDataRow)){
			switch (column) {
				// A subheader ends its row at column 0, so the next request already reads the
				// following row.
				case 0: endOfLine = true; return currentDataRow.getAssetName()+" ("+currentDataRow.getSymbolExchange()+")";

				default: return "";
			}
		} else if (isSubTotalLine(currentDataRow)) {
			
			switch (column) {			
				case 6: return formatValue(""+currentDataRow.getIncomeAmountValCcy());			
				case 8: return normaliseValue(formatValue(""+currentDataRow.getAuImputationCreditValCcy()));
				default: return "";
			}
			
		} else {
			switch (column) {			
				case 1:  return currentDataRow.getDateEntitledString();
				case 2:  return currentDataRow.getDatePaidString();
				case 3:  return currentDataRow.getIncomeType() + "  " + currentDataRow.getIncomeSubType();
				case 4:  return formatQuantity(""+currentDataRow.getQuantityEntitled());
				// Any "$" is stripped from the formatted rate.
				case 5:  return currentDataRow.getIncomeRateFormatted().replace("$", "");
				case 6:  return formatValue(""+currentDataRow.getIncomeAmountValCcy());
				case 7:  return normaliseValue(formatPercent(""+currentDataRow.getAuFrankedPercent()));
				case 8:  return normaliseValue(formatValue(""+currentDataRow.getAuImputationCreditValCcy()));
				
				default: return ""; 
			}
		}
		
	
	}


	/**
	 * Zero amounts formatted as "0.00" or "0.0" are shown blank; any other string is returned
	 * unchanged.
	 */
	private String normaliseValue(String value) {
		if (!("0.00".equals(value)) && !("0.0".equals(value))  ) {
			return value;
		}else {
			return "";
		}
	}

	/**
	 * Rewinds the cursor so the same rows can be read again without another search.
	 */
	public void finishContent() {
		this.lineCursor = 0;
		currentDataRow = null;
		this.endOfLine = false;
	}
	
	@Override
	public void setFinalColumnIndex(int finalColumnIndex) {
		this.finalColumnIndex = finalColumnIndex;
	}

	/**
	 * Zone 0 holds the report title and zone 2 the valuation currency; depth is not used.
	 */
	public String getPageSubHeaderText(int depth, int zone) {
		if (0 == zone) {
			return "Entitlement Income";
		} else if (2 == zone) {
			return "Valuation Currency : "+valCcy.getCode()+" "+valCcy.getName();
		} else {
			return "";
		}
	}

	public String getValuationCcyCode() {
		return valCcy.getCode();
	}
	/**
	 * Marker rows are recognised only by their holdingAccount text; a null account means an
	 * ordinary row.
	 */
	private boolean isSubHeaderLine(IncomeEntitlementRowBean row) {
		return row.getHoldingAccount() != null ? row.getHoldingAccount().equals(SUBHEADER_LINE) : false;
	}

	private boolean isSubTotalLine(IncomeEntitlementRowBean row) {
		return row.getHoldingAccount() != null ? row.getHoldingAccount().equals(SUBTOTAL_LINE) : false;
	}

	public double getTotalEntitlementIncome() {
		return totalEntitlementIncome;
	}


}
