package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.income.IncomeReceivedSearch;
import com.ralbera.m2crm.util.compare.GenericComparator;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Turns one income-received search into a flat list of rows: an account subheader, that account's
 * cash interest rows, a subtotal, and finally one grand total row. The data writer then reads it
 * cell by cell through the cursor methods below.
 */
public class IncomeReceivedReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	private static final Logger logger = Logger.getLogger(IncomeReceivedReportDataProvider.class);
	
	//report parms
	private final Client client;
	private final Currency valCcy;
	private final Date fromDate;
	private final Date toDate;
	private final String dateSelection;
	private List<IncomeReceivedRowBean> dataRows = new ArrayList<IncomeReceivedRowBean>();
	private IncomeReceivedRowBean currentDataRow;
	private double grandTotalNetIncome;
	private final double totalEntitlementIncome;
	private final String SUBHEADER_LINE = "SUBHEADER_LINE";
	private final String SUBTOTAL_LINE = "SUBTOTAL_LINE";
	
	public IncomeReceivedReportDataProvider(ReportsBaseParameters params, double totalEntitlementIncome) {
		client = params.getClient();
		valCcy = params.getValuationCurrency();
		fromDate = params.getFromDate();
		toDate = params.getToDate();
		dateSelection = params.getDateSelection();
		this.totalEntitlementIncome = totalEntitlementIncome;
	}


	/**
	 * Leaves dataRows empty when the search returns no results, so getRowCount and
	 * isReportCompleted then report an empty report.
	 */
	public void search() throws Exception {
		IncomeReceivedSearchRequest parms = getStdAusSearchParameters();
		IncomeReceivedSearch s = new IncomeReceivedSearch(parms);
		s.search(3);
		IncomeReceivedSearchResults rslts = s.getIncomeReceivedBeanList();

		if (rslts != null) {
			dataRows = new ArrayList<IncomeReceivedRowBean>();
			// Sorts only the rows inside consolidation beans, before they are flattened below, so
			// each group comes out in sorted order.
			sortResults(rslts);
			
			//Keep the cash interest rows only
			List<IncomeReceivedRowBean> resultList = new ArrayList<IncomeReceivedRowBean>();
			for (RowBean r : rslts.getResults()) {
				IncomeReceivedRowBean rb  =  (IncomeReceivedRowBean) r;			        
			    // A consolidation bean is never added itself; only its inner rows that pass the
			    // cash interest test are kept.
			    if (rb instanceof IncomeReceivedConsolidationBean) {
			    	for (RowBean rsubR : ((IncomeReceivedConsolidationBean) rb).getConsolidatedRows() ) {
			    		if (isCashAsset((IncomeReceivedRowBean)rsubR)) {
			    			resultList.add((IncomeReceivedRowBean)rsubR);
			    		}
			    	}
			    } else {
			    	if (isCashAsset(rb)) {
			    		resultList.add(rb);
			    	}
			    }
			// TODO - if we are only ever going to have one account then get rid of this grouping stuff
			}
			
			// This is the grouping, outer level is 1st account, new account -> new header
			// This level has a total
			String lastAcctName = null;
			double theseas_total_inc =0, theseas_total_exp =0, theseas_total_nett_inc =0, theseas_total_tax_withheld =0;
			grandTotalNetIncome =0;

			for (IncomeReceivedRowBean r : resultList) {
				// The first kept row opens the first account group with a header but no subtotal,
				// since nothing has been summed yet.
				if (dataRows.isEmpty()) {
					IncomeReceivedRowBean subHdr = createSubHeaderRow(r.getAccount());
					dataRows.add(subHdr); 
				}else if (r.getAccount() == null || !r.getAccount().equals(lastAcctName)) {
					// The subtotal must be built before the sums are reset, because it takes the
					// finished group's values.
					IncomeReceivedRowBean subTot = createSubTotalRow(theseas_total_inc, theseas_total_exp, theseas_total_nett_inc, theseas_total_tax_withheld);
					theseas_total_inc =0; theseas_total_exp =0; theseas_total_nett_inc =0; theseas_total_tax_withheld=0;
					dataRows.add(subTot); 
					IncomeReceivedRowBean subHdr = createSubHeaderRow(r.getAccount());
					dataRows.add(subHdr); 
				}
				theseas_total_inc += r.getStdInterestIncome();
				theseas_total_exp += r.getStdIncomeExpenseOther();
				theseas_total_nett_inc += r.getNetIncome();
				theseas_total_tax_withheld += r.getStdIncomeTaxWithheld();
				// and now the rows themselves
				lastAcctName = r.getAccount();
				dataRows.add(r);
			}
			// With no kept rows, no subtotal or total is written and the list stays empty.
			if (resultList.size() > 0) {
				IncomeReceivedRowBean subTot = createSubTotalRow(theseas_total_inc, theseas_total_exp, theseas_total_nett_inc, theseas_total_tax_withheld);
				dataRows.add(subTot);
				// Built after the last subtotal, because createSubTotalRow is what adds each
				// group's net income into grandTotalNetIncome.
				IncomeReceivedRowBean grandTot = createTotalRow();
				dataRows.add(grandTot);
			}
		}
	}


	/**
	 * Sorts by date received and then by account. The second sort decides the final order and is
	 * stable, so rows stay in date order within each account.
	 */
	private void sortResults(IncomeReceivedSearchResults results) {
		
        if (results.getResults() != null && results.getResults().length>0) {
            for (RowBean r : results.getResults()) {
                if (r instanceof IncomeReceivedConsolidationBean) {
                    Arrays.sort(((IncomeReceivedConsolidationBean) r).getConsolidatedRows(),
                                new GenericComparator("getDateReceived", true, GenericComparator.ObjectType.Date));
                    Arrays.sort(((IncomeReceivedConsolidationBean) r).getConsolidatedRows(),
                                 new GenericComparator("getAccount",true, GenericComparator.ObjectType.String));
                } 
            }
        }
	}


	/**
	 * Keeps only rows whose movement type is exactly "CASHINT"; a null movement type is dropped.
	 */
	private boolean isCashAsset(IncomeReceivedRowBean rb) {
		System.out.println("Income Received Movement Type: " + rb.getMovementType());
		return (rb.getMovementType() != null && rb.getMovementType().equals("CASHINT"));
			
	}
	
	
	/**
	 * Marked through assetName so that isSubHeaderLine can recognise it later.
	 */
	private IncomeReceivedRowBean createSubHeaderRow(String acct) {
		IncomeReceivedRowBean bean = new IncomeReceivedRowBean();
		bean.setAccount(acct);
		bean.setAssetName(SUBHEADER_LINE);
		return bean;	
	}
	
	/**
	 * Has a side effect: each call adds the group's net income to grandTotalNetIncome, so it must
	 * run once per group.
	 */
	private IncomeReceivedRowBean createSubTotalRow(double theseas_total_inc, double theseas_total_exp, double theseas_total_nett_inc, double theseas_total_tax_withheld) {
		IncomeReceivedRowBean bean = new IncomeReceivedRowBean();
		bean.setAssetName(SUBTOTAL_LINE);
		bean.setStdInterestIncome(theseas_total_inc);
		bean.setStdIncomeExpenseOther(theseas_total_exp);
		bean.setStdIncomeTaxWithheld(theseas_total_tax_withheld);
		bean.setNetIncome(theseas_total_nett_inc);
		grandTotalNetIncome += theseas_total_nett_inc;
		return bean;	
	}
	
	private IncomeReceivedRowBean createTotalRow() {
		IncomeReceivedRowBean bean = new IncomeReceivedRowBean();
		bean.setTotalRow(true);
		bean.setNetIncome(grandTotalNetIncome);
		return bean;	
	}
	

	private IncomeReceivedSearchRequest getStdAusSearchParameters() {
		IncomeReceivedSearchRequest results = new IncomeReceivedSearchRequest();

		results.setSupportUser(CRMControl.getDataSource().isSupportUser());
		results.setClientM2Id(new Long(this.client.getUID()));
		results.setFromDate(this.fromDate);
		results.setToDate(this.toDate);
		results.setValuationCurrencyId(this.valCcy.getUIDAsLong());
		results.setIncludeRealisedGainsLosses(false);
		results.setIncludeDRPs(false);
		// Same grouping id as the search(3) call in search.
		results.setGroupingId(3);
		return results;
	}

	
	/* Each method below is used by the data writer as it manages persistence
	 * - it uses these to understand how much data this provider contains and
	 * what to do with it. Our file is a stream of cell data (optionally
	 * beginning with column headers which are managed elsewhere) eg
	 * we write it exactly as it appears on the PDF/Excel/CSV/what have you.
	 */

	public int getRowCount() {
		return dataRows.size();
	}

	// Some gymnastics are required here because the algorithm in the caller moves both
	// the column pointer AND the row cursor. So if I set those to 0/0 before I visit
	// each cell of the row then it doesn't work. So column is NOT set from the caller,
	// so use a member variable to control. And for Rows, out caller doesn't know how
	// wide a row is, so the caller must let us know when a cell is the 'width' of a row.
	private IncomeReceivedRowBean getCurrentLine() {
		// Keeps the fetched row until a cell read moves the cursor, so the depth checks and cell
		// reads all see the same line.
		if (currentDataRow == null) {
			if (lineCursor >= dataRows.size()) {
				return null;
			}
			currentDataRow = dataRows.get(lineCursor);
		}
		return currentDataRow;
	}
	
	//the caller breaks cells up and knows how many columns in each line
	public String getFormattedCellValue(int cellLoc) {	
		// The cursor moves forward lazily, on the first cell read after a line was ended, not when
		// the last cell is returned.
		if (endOfLine) {
			endOfLine= false;
			lineCursor++;
			currentDataRow = null;
		}
		getCurrentLine();
		if (currentDataRow == null) {
			// Past the last row every cell comes back empty.
			return "";
		}
		return getValueInternal(cellLoc);
	}
		
	//the caller breaks lines up and knows how many cells in each line
	public int getSubHeaderLineDepth(){
		if (getCurrentLine() != null  &&  isSubHeaderLine(getCurrentLine())) {
			return 1;
		}
		return 0;
	}
		
	//the caller breaks lines up and knows how many cells in each line
	public int getSubTotalLineDepth() {
		if (getCurrentLine() != null  &&  isSubTotalLine(getCurrentLine())) {
			return 1;
		}
		return 0;
	}
		
	//the caller breaks lines up and knows how many cells in each line
	public int getTotalLineDepth() {
		if (getCurrentLine() != null  &&  getCurrentLine().isTotalRow()) {
			return 1;
		}
		return 0;
	}
		
	public boolean isReportCompleted() {
		return lineCursor >= dataRows.size();
	}

	private String getValueInternal(int cellLoc) {
		// Reaching the final column ends the line, whatever kind of row it is.
		if (cellLoc == finalColumnIndex) {
			endOfLine = true;
		}
		if (currentDataRow.isTotalRow()) {
			switch (cellLoc) {
			case 0: {
			    return "Total Income";
			}
			case 5: {
				// Adds the entitlement income passed to the constructor to the cash interest net
				// total. For example, 120.50 plus 79.50 is shown as 200.0 before formatting.
				double theGrandTotalIncome = currentDataRow.getNetIncome() + totalEntitlementIncome;
				return formatValue(""+ theGrandTotalIncome);
			}
			}
			return "";
		}
		
		if (isSubHeaderLine(currentDataRow)) {
			switch (cellLoc) {
			case 0: {
				// Ends the line after the first cell so the next cell read moves to the following
				// row.
				endOfLine = true; // a subheader line only writes 1 cell in the row
				return currentDataRow.getAccount();
			}
			}
			return "";
		}	
		
		if (isSubTotalLine(currentDataRow)) {
			switch (cellLoc) {
			case 2: {
			    return normaliseValue(formatValue(""+ currentDataRow.getStdInterestIncome()));
			}
			case 3: {
			    return normaliseValue(formatValue(""+ currentDataRow.getStdIncomeExpenseOther()));
			}
			case 4: {
			    return normaliseValue(formatValue(""+ currentDataRow.getStdIncomeTaxWithheld()));
			}
			case 5: {
			    return normaliseValue(formatValue(""+ currentDataRow.getNetIncome()));
			}
			}
			return "";
		}	
		
		switch (cellLoc) {
		case 1: {
		    return currentDataRow.getDateReceivedString();
		}
		case 2: {
		    return normaliseValue(formatValue(""+currentDataRow.getStdInterestIncome()));
		}
		case 3: {
		    return normaliseValue(formatValue(""+currentDataRow.getStdIncomeExpenseOther()));
		}
		case 4: {
		    return normaliseValue(formatValue(""+currentDataRow.getStdIncomeTaxWithheld()));
		}
		case 5: {
		    return normaliseValue(formatValue(""+currentDataRow.getNetIncome()));
		}
		}
		return "";
	}
	
	/**
	 * Blanks out zero amounts, but only when the formatted text is exactly "0.00" or "0.0".
	 */
	private String normaliseValue(String value) {

		if ("0.00".equals(value) ||  "0.0".equals(value)) {
			return "";
		}
		
		return value;
	}

	/**
	 * Resets the cursor so the same rows can be written again for the next section.
	 */
	public void finishContent() {
		// go back to start to facilitate the writing of the next section
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

    @Override
    public void setFinalColumnIndex(int value) {
    	finalColumnIndex = value;
    }
    
	
	public String getPageSubHeaderText(int depth, int zone) {
		if (0== zone) {
			return "Received Cash Interest";
		}else if (2 == zone) {
			return "Valuation Currency : " + valCcy.getCode() + " " + valCcy.getName();
		}
		return "";
	}

	public String getValuationCcyCode() {
		return this.valCcy.getCode();
	}

	private boolean isSubHeaderLine(IncomeReceivedRowBean row) {
		return row.getAssetName() != null && row.getAssetName().equals(SUBHEADER_LINE);
	}

	private boolean isSubTotalLine(IncomeReceivedRowBean row) {
		return row.getAssetName() != null && row.getAssetName().equals(SUBTOTAL_LINE);
	}
	
}
