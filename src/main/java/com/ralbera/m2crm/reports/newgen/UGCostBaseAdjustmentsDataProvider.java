/*
 * Flattens cost base adjustment groups into rows and serves them to the renderer cell by cell.
 * search() adds a SUBHEADER marker row for each group that has children, with the marker in the
 * income component type code and the group text in its name, followed by the children. Groups
 * whose children are null are dropped entirely. Cell reads follow a row cursor: reaching
 * finalColumnIndex sets endOfLine and the next call advances lineCursor. Rows whose cost base date
 * is "SUBTOTAL" print only the four adjustment amounts, and getValuationCcyCode throws.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2web.costadjust.CostBaseAdjustBean;
import com.ralbera.m2web.costadjust.CostBaseAdjustGroupingBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cost Base Adjustments report data provider
 *
 */
public class UGCostBaseAdjustmentsDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	/**
	 * Grouping beans as handed in; a null list gives an empty report.
	 */
	private final List<CostBaseAdjustGroupingBean> results;
	
	/**
	 * Flattened rows built by search(); null until then, so row access needs search() first.
	 */
	private List<CostBaseAdjustBean> dataRows;
	/**
	 * Cache of the row at lineCursor; null forces a reload on the next getCurrentLine call.
	 */
	private CostBaseAdjustBean currentDataRow;
	
	/**
	 * Constructor
	 * 
	 * @param results
	 */
	public UGCostBaseAdjustmentsDataProvider(List<CostBaseAdjustGroupingBean> results){
		
		this.results = results;
	}
	/**
	 * Returns the text to be added to the report header under the company name
	 * 
	 * @param depth
	 * @param alignment
	 * @return
	 */
	@Override
	public String getPageSubHeaderText(int depth, int alignment) {
		
		// Only the left header slot gets the report title; the depth argument is ignored.
		if (alignment == M2ReportUtils.PdfAlignment.LEFT.value()) {
			
			return "Cost Base Adjustments";
		}
		else {
			
			return null;
		}
	}

	/**
	 * Returns the current row
	 * 
	 * @return
	 */
	private CostBaseAdjustBean getCurrentLine() {

		if (currentDataRow == null) {
			
			// Returns null without caching once past the last row.
			if (lineCursor >= dataRows.size()) {           
				
				return null; 
			}         
			
			currentDataRow = dataRows.get(lineCursor);
		}
		
		return currentDataRow;
	}
		
	/**
	 *  Main search method to populate the data rows 
	 */
	@Override
	public void search() throws Exception {

		List<CostBaseAdjustBean> costBaseList = new ArrayList<CostBaseAdjustBean>();
		
		if (results != null) {
				
			CostBaseAdjustBean costBaseAdjustBean;
			
			for (CostBaseAdjustGroupingBean groupBean: results) {
				
				costBaseAdjustBean = new CostBaseAdjustBean();
				
				// A group with null children yields no rows at all, not even its header.
				if (groupBean.getChildren() != null ) {
					//header line
					costBaseAdjustBean.setIncomeCompTypeCode("SUBHEADER");
					costBaseAdjustBean.setIncomeCompTypeName(groupBean.getGroupText());
					costBaseList.add(costBaseAdjustBean);
					// Children follow their header in array order.
					costBaseList.addAll(Arrays.asList(groupBean.getChildren()));
				}
			}
		}
				
		// Replaces earlier rows without resetting lineCursor.
		dataRows = costBaseList;
	}
	
	/**
	 * Returns the data for the current row and current column
	 * 
	 * @param column
	 * @return
	 */
	@Override
	public String getFormattedCellValue(int column) {

		//Configure to next line if end of line
		if (endOfLine) {
			
			// The row advances only on the call after the last column, so one row serves all of
			// its columns.
			endOfLine = false;
			currentDataRow = null;	
			lineCursor++;
		}
		
		//Check if beyond the end
		currentDataRow = getCurrentLine();
		if (currentDataRow == null) {
			
			return "";
		}
			
		return getValueInternal(column);	
	}

	@Override
	public int getTotalLineDepth() {
		
		// This report has no total rows.
		return 0;
	}	
	
	/**
	 * Returns the data for the current row and current column
	 * 
	 * @param column
	 * @return
	 */
	private String getValueInternal(int column) {
		
		String rv = null;
		
		//Flag end of line if last column
		if (column == finalColumnIndex) {
			
			endOfLine = true;
		}
		
		try {
			 
			// Header rows are marked through the income component type code, and their label is
			// held in the type name.
			if (currentDataRow.getIncomeCompTypeCode() != null && currentDataRow.getIncomeCompTypeCode().equals("SUBHEADER")) {

				switch(column) {	
				
					case 0: rv = normalizeData(currentDataRow.getIncomeCompTypeName()); break;							
					default: rv = "";
				}
			}
			else {
				// Subtotal rows are marked by "SUBTOTAL" in the cost base date field, not in the
				// type code, and only columns 9 to 12 are printed.
				if (currentDataRow.getCostBaseDate() != null && currentDataRow.getCostBaseDate().equals("SUBTOTAL")) { //A subTotal line.

					switch(column) {	
					
						case 9: rv = formatValue(currentDataRow.getCostBaseAdjustAmount()); break;							
						case 10: rv = formatValue(currentDataRow.getReducedCostAdjustAmount()); break;							
						case 11: rv = formatValue(currentDataRow.getAdjustedCostBase()); break;							
						case 12: rv = formatValue(currentDataRow.getReducedCostBase()); break;							
						default: rv = "";
					}
				}
				else {
				
					switch(column) {	
					
						// Column 0 stays blank on detail rows so they sit under the header label.
						case 0: rv = ""; break;							
						case 1: rv = normalizeData(currentDataRow.getCostBaseDate()); break;
						case 2: rv = normalizeData(currentDataRow.getDisposalDate()); break;		
						case 3: rv = formatQuantity(String.valueOf(currentDataRow.getQuantity())); break;		
						case 4: rv = formatValue(currentDataRow.getMarketValue()); break;		
						case 5: rv = formatValue(currentDataRow.getAcquisitionCost()); break;	
						case 6: rv = normalizeData(currentDataRow.getIncomeEventDate()); break;		
						case 7: rv = normalizeData(currentDataRow.getIncomeCompTypeName()); break;		
						case 8: rv = normalizeData(currentDataRow.getIncomeCompTypeCode()); break;
						case 9: rv = formatValue(currentDataRow.getCostBaseAdjustAmount()); break;
						case 10: rv = formatValue(currentDataRow.getReducedCostAdjustAmount()); break;					
						case 11: rv = formatValue(currentDataRow.getAdjustedCostBase()); break;							
						case 12: rv = formatValue(currentDataRow.getReducedCostBase()); break;	
						default: rv = "";
					}			
				} 
			}
		}
		finally {
			
			//Set the end of line flag
			if (column == finalColumnIndex) {
				
				// Because this runs in finally, the flag is set even if a getter or formatter
				// throws on the last column.
				endOfLine = true;
			}
		}
		
		return rv;
	}
	
	@Override
	public int getSubHeaderLineDepth() {
		
		if (getCurrentLine() != null) {			
			// May load the row at lineCursor but never advances it.
			if (currentDataRow.getIncomeCompTypeCode() != null && currentDataRow.getIncomeCompTypeCode().equals("SUBHEADER")) {				
								
				return 1;
			}
		}	
		
		return 0;
	}

	@Override
	public int getSubTotalLineDepth() {
		
		if (getCurrentLine() != null) {			
			// Uses the same cost base date marker that getValueInternal checks for subtotal rows.
			if (currentDataRow.getCostBaseDate() != null && currentDataRow.getCostBaseDate().equals("SUBTOTAL")) {
				
				return 1;
			}			
		}
		
		return 0;
	}
	
	@Override
	public int getRowCount() {
		
		return dataRows.size();
	}

	@Override
	public boolean isReportCompleted() {
				
		// An empty row list counts as completed at once.
		return lineCursor < dataRows.size() ? false : true;
	}

	@Override
	public void finishContent() {
				
		// Rewinds for another pass over the same rows.
		lineCursor = 0;			
		currentDataRow = null;  
		endOfLine = false; 
	}
	
	/**
	 * Normalize data null to '' 
	 * 
	 * @param data
	 * @return
	 */
	private String normalizeData(String data) {
		
		if (data == null) {
			
			return "";
		}
		
		return data;
	}

	@Override
	public String getValuationCcyCode() {
		// Every call throws UnsupportedOperationException, so nothing may ask this provider for a
		// valuation currency.
		throw new UnsupportedOperationException("Not supported yet."); 
	}
		
}
