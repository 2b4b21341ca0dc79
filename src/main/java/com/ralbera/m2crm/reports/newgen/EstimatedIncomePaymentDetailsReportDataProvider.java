/*
 * Builds a twelve-month estimated income report for one client and serves it one cell at a time.
 * It searches income entitlements from the as-at date, then flattens the grouped results into one
 * list with a month heading before each month's rows and a subtotal after them, and appends the
 * search's total row. search must run first, because the row, cell, depth and completion calls all
 * read that list. Heading and subtotal rows are plain row beans marked by a fixed string in their
 * holding account, and the total row is marked by its total flag. getValueInternal and the depth
 * methods use these marks to choose which columns to fill.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.income.IncomeEntitledSearch;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.RowBean;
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

import org.apache.log4j.Logger;

public class EstimatedIncomePaymentDetailsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
	private static final Logger logger = Logger.getLogger(EstimatedIncomePaymentDetailsReportDataProvider.class);

	private final Client client;
	private final Currency valCcy;
	/**
	 * The as-at date, which opens the search window built in getSearchParameters.
	 */
	private final Date startingDate;
	private final boolean includeShortHoldings;
	/**
	 * When both grouping flags are set, grouping by payment date takes precedence; see
	 * getSearchParameters.
	 */
	private final boolean groupMonthByPaymentDate;
	private final boolean groupMonthByEntitlementDate;

	/**
	 * Flattened report rows built by search, in output order: headings, detail rows, subtotals and
	 * the total row.
	 */
	private List<IncomeEntitlementRowBean> dataRows;

	private IncomeEntitlementRowBean currentDataRow;

	private final String SUBHEADER_LINE = "SUBHEADER_LINE";  //  Don't ever change this string - it gets tested for that precise string!
	private final String SUBTOTAL_LINE  = "SUBTOTAL_LINE";   //  Don't ever change this string - it gets tested for that precise string!
	
	public EstimatedIncomePaymentDetailsReportDataProvider(
			ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
		
		this.client = params.getClient();
		this.valCcy = params.getValuationCurrency();
		
		this.startingDate = params.getAsAtDate();

		this.includeShortHoldings = reportTypeBean.getConfigItemBoolean("includeShortHoldings");
		this.groupMonthByPaymentDate = reportTypeBean.getConfigItemBoolean("paymentDate");
		this.groupMonthByEntitlementDate = reportTypeBean.getConfigItemBoolean("entitlementDate");
	}

	/**
	 * Do actual search. 
	 * 
	 */
	@Override
	public void search() throws Exception {
		
		IncomeSearchParameters incomeSearchParameters = getSearchParameters();
        
		IncomeEntitledSearch search = new IncomeEntitledSearch(incomeSearchParameters);
		search.search(includeShortHoldings, 1, true);
		
		IncomeEntitledSearchResults searchResult = search.getIncomeEntitledBeanList();
		
		// Each search starts a fresh list, so running it again does not append to earlier rows;
		// with no results the list stays empty.
		dataRows = new ArrayList<IncomeEntitlementRowBean>();

		if(searchResult != null && searchResult.getResults() != null)
		{
			List<IncomeEntitlementRowBean> sortedResult = Arrays.asList(searchResult.getResults());

			// The month and both sums are declared outside the loop over top-level beans, so one
			// month's group can span child rows of several consolidation beans.
			int currentMonth= -1;
			double incomeAmountSubTotal=0;
			double imputationCreditSubTotal=0;
			
			for (IncomeEntitlementRowBean rowBean : sortedResult)
			{	
				// Only consolidation beans are expanded, and their child rows become the detail
				// lines; other top-level result rows are not added.
				if ((Object) rowBean instanceof IncomeEntitlementConsolidationBean)
				{
					IncomeEntitlementConsolidationBean parentRow = (IncomeEntitlementConsolidationBean) (Object) rowBean;

					for(RowBean consolidatedRow : parentRow.getConsolidatedRows())
					{			
						IncomeEntitlementRowBean incomeRowBean = (IncomeEntitlementRowBean)consolidatedRow;
						//parse the dates for further use
						Calendar currentEntitledCal = new GregorianCalendar();
						// Date type 0 groups by entitlement date and any other value groups by
						// payment date, matching the value set in getSearchParameters.
						if(incomeSearchParameters.getDateType() == 0)
							currentEntitledCal.setTime(DateUtils.parseString(incomeRowBean.getDateEntitledString()));
						else
							currentEntitledCal.setTime(DateUtils.parseString(incomeRowBean.getDatePaidString()));
		
						// The first detail row opens the first month with a heading and no
						// subtotal before it.
						if(dataRows.isEmpty()){			
							IncomeEntitlementRowBean subheader=createSubHeaderRow(currentEntitledCal);
							dataRows.add(subheader);
						}
						else{
							
							// Only the month field is compared, so consecutive rows of the same
							// month share a group and a month that reappears later starts a new
							// group. For example, rows on the 5th and 20th of one month and the
							// 3rd of the next give: heading, row, row, subtotal of those two,
							// heading, row, then the closing subtotal and the total.
							if( currentEntitledCal.get(Calendar.MONTH) != currentMonth)
							{
								//Add subtotal
								IncomeEntitlementRowBean subtotal=createSubTotalRow(incomeAmountSubTotal, imputationCreditSubTotal);
								//null out subtotals
								incomeAmountSubTotal=0;
								imputationCreditSubTotal=0;
								dataRows.add(subtotal);	
								//Add subheader
								IncomeEntitlementRowBean subheader=createSubHeaderRow(currentEntitledCal);
								dataRows.add(subheader);
							}	
						}
						//calculate subtotals
						incomeAmountSubTotal+=incomeRowBean.getIncomeAmountValCcy();
						imputationCreditSubTotal+=incomeRowBean.getAuImputationCreditValCcy();
						currentMonth = currentEntitledCal.get(Calendar.MONTH);
						dataRows.add(incomeRowBean);
					}
				}
			}
        
			//Add the last Subtotals row and total row
			if(sortedResult.size()>0)
			{
				IncomeEntitlementRowBean subtotal=createSubTotalRow(incomeAmountSubTotal, imputationCreditSubTotal);
				dataRows.add(subtotal);	
			}
			
			IncomeEntitlementRowBean totalRow = searchResult.getTotalRow();
			// Marking the search's total row lets isTotalRow pick it out for the totals label and
			// a total depth of 1.
			totalRow.setTotalRow(true);
			dataRows.add(totalRow);
		}
	}
	
	private IncomeEntitlementRowBean createSubHeaderRow(Calendar cal)
	{
		// The heading text is the short month name, a hyphen and the year, stored in the
		// entitled-date field that getValueInternal shows in column 0.
		SimpleDateFormat monthFormatter= new SimpleDateFormat("MMM");
		String monthShort = monthFormatter.format(cal.getTime());
		//Add subheader
		IncomeEntitlementRowBean subheader = new IncomeEntitlementRowBean();
		subheader.setDateEntitledString( monthShort+ "-" +cal.get(Calendar.YEAR));
		// isSubHeaderLine tests for this marker in holdingAccount.
		subheader.setHoldingAccount(SUBHEADER_LINE);
		return subheader;
	}
	
	private IncomeEntitlementRowBean createSubTotalRow(double incomeAmountSubTotal, double imputationCreditSubTotal)
	{
		//Add subtotal
		IncomeEntitlementRowBean subtotal=new IncomeEntitlementRowBean();
		// A subtotal row carries only the two summed amounts, which are shown in columns 9 and 11.
		subtotal.setHoldingAccount(SUBTOTAL_LINE);
		subtotal.setIncomeAmountValCcy(incomeAmountSubTotal);
		subtotal.setAuImputationCreditValCcy(imputationCreditSubTotal);
		return subtotal;
	}

	private IncomeSearchParameters getSearchParameters(){
		IncomeSearchParameters incomeSearchParameters = new IncomeSearchParameters();
		incomeSearchParameters.setClient(client);
		incomeSearchParameters.setFromDate(startingDate);
		
		// For example, a start date in March rolls to the following February and then moves to
		// that month's last day, so the window runs from March through February.
		Date endDate = DateUtils.rollMonth(startingDate, 11);  // Get anything up to 11 months from the given date.
		endDate = DateUtils.getLastDateOfMonth(endDate);  // Set to the last day of the month
		incomeSearchParameters.setToDate(endDate);//Always 12 months from the start date

		incomeSearchParameters.setValuationCurrency(valCcy);
		incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByMonth());
		
		//Need to set Date Type to 0 for Entitlement or 1 for Payment
		if (groupMonthByPaymentDate)
			incomeSearchParameters.setDateType(1);
		else if (groupMonthByEntitlementDate)
			incomeSearchParameters.setDateType(0);

		return incomeSearchParameters;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getRowCount()
	 */
	public int getRowCount() {
		return dataRows.size();
	}

	private IncomeEntitlementRowBean getCurrentLine() {
		if (currentDataRow==null) {
			if (lineCursor>=dataRows.size())
				return null;
			currentDataRow = dataRows.get(lineCursor);
		}
		return currentDataRow;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getFormattedCellValue(int)
	 */
	public String getFormattedCellValue(int column) {
		// The call after the final column steps lineCursor forward and drops the cached row, so
		// the next row is loaded.
		if (endOfLine) {
			endOfLine = false;
			lineCursor++;
			currentDataRow = null;
		}
		currentDataRow = getCurrentLine();
		if (currentDataRow == null) {
			return "";
		}
		
		return getValueInternal(column);
	}
	
    /*
	 * (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getSubHeaderLineDepth()
     */
    public int getSubHeaderLineDepth() {
        // These depth checks go through getCurrentLine, which may load and cache the row at
        // lineCursor. Between the final column of a row and the next cell request, they still
        // describe the row just finished.
        return (getCurrentLine()!=null && isSubHeaderLine(getCurrentLine()) ? 1 : 0);
    }


    /* (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getSubTotalLineDepth()
     */
    public int getSubTotalLineDepth() {
		return (getCurrentLine()!=null && isSubTotalLine(getCurrentLine()) ? 1 : 0);
    }


	/* (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getTotalLineDepth()
	 */
	public int getTotalLineDepth() {
		return (getCurrentLine()!=null && getCurrentLine().isTotalRow() ? 1 : 0);
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#isReportCompleted()
	 */
	public boolean isReportCompleted() {
		// True only once a cell request after the last row's final column has moved lineCursor to
		// the list size.
		return (lineCursor>=dataRows.size());
	}

	/**
	 * Transform cell value - used by getFormattedCellValue only.
	 * 
	 * @param column
	 * @return
	 */
	private String getValueInternal(int column) {
		if (column == finalColumnIndex) {
			endOfLine = true;
		}
		// Row kind is checked in the order total, heading, subtotal, detail; each kind fills its
		// own columns and leaves the rest blank.
		if(currentDataRow.isTotalRow()){
		    switch (column) {
	        // The totals label includes the valuation currency code.
	        case 0: return "Totals (" + valCcy.getCode() +")";
	        case 9: return formatValue(currentDataRow.getIncomeAmountValCcy()+"");
	        case 11: return normaliseValue(formatValue(currentDataRow.getAuImputationCreditValCcy()+""));
		    default:
		    	return "";
		    }
		}
		else if (isSubHeaderLine(currentDataRow)){
			switch (column) {
			case 0: return currentDataRow.getDateEntitledString();
			default:
				return "";
			}
		}
		else if (isSubTotalLine(currentDataRow)){
	        switch (column) {
	        case 9: return formatValue(currentDataRow.getIncomeAmountValCcy()+"");
	        case 11: return normaliseValue(formatValue(currentDataRow.getAuImputationCreditValCcy()+""));
		    default:
		    	return "";
		    }
		}
		else{
	        switch (column) {
	            // Detail dates are parsed back from their strings and reformatted for display.
	            case 1: return M2Formatter.formatDate(DateUtils.parseString(currentDataRow.getDateEntitledString()));
	            case 2: return M2Formatter.formatDate(DateUtils.parseString(currentDataRow.getDatePaidString()));
	            case 3: return currentDataRow.getIncomeType();
	            case 4: return currentDataRow.getIncomeSubType();
	            case 5: return currentDataRow.getSymbolExchange(); 
	            case 6: return currentDataRow.getAssetName();
	            case 7: return formatQuantity(currentDataRow.getQuantityEntitled()+"");
	            // The dollar sign is removed from the formatted rate.
	            case 8: return currentDataRow.getIncomeRateFormatted().replace("$","");
	            case 9: return formatValue(currentDataRow.getIncomeAmountValCcy()+"");
	            // A zero franked percent or a zero imputation credit shows as a blank cell through
	            // normaliseValue.
	            case 10: return normaliseValue(formatPercent(currentDataRow.getAuFrankedPercent()+""));
	            case 11: return normaliseValue(formatValue(currentDataRow.getAuImputationCreditValCcy()+""));
	            default: return "";
	        }
		}
	}

    private String normaliseValue(String value){
        // Only the exact texts "0.00" and "0.0" are blanked; any other spelling of zero is shown
        // as is.
        if("0.00".equals(value)||"0.0".equals(value))
            return "";
        return value;
    }
    /* (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#finishContent()
	 */
	public void finishContent() {
		// Rewinds to the first row without rebuilding dataRows.
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

	@Override
	public void setFinalColumnIndex(int index) {
		// Stores the column index whose read marks a row finished in getValueInternal.
		finalColumnIndex = index;
	}

	/**
	 * Return the header line for a particular zone, for a particular group depth.
	 * 
	 * @param depth
	 * @param zone
	 * @return
	 */
	@Override
	public String getPageSubHeaderText(int depth, int zone) {
		// This report has no page sub-header in any zone or at any depth.
		return "";
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getValuationCcyCode()
	 */
	public String getValuationCcyCode() {
		return valCcy.getCode();
	}
	
    /**
     * Compares against the marker set by createSubHeaderRow; a null holding account means the row
     * is not a heading.
     */
    private boolean isSubHeaderLine(IncomeEntitlementRowBean row) {
        return row.getHoldingAccount()!=null && row.getHoldingAccount().equals(SUBHEADER_LINE);
    }

    private boolean isSubTotalLine(IncomeEntitlementRowBean row) {
        return row.getHoldingAccount()!=null && row.getHoldingAccount().equals(SUBTOTAL_LINE);
    }
}
