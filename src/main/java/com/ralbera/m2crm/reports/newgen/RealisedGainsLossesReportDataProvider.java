/*
 * Feeds a realised gains and losses table to a report renderer that asks for one cell at a time.
 * search() flattens the grouping beans into one row list. Each group becomes a marker row, either
 * TOTAL or SUBHEADER, stored in the acquisition type, followed by the group's children.
 * getFormattedCellValue then serves the current row column by column, and reaching
 * finalColumnIndex sets endOfLine so the next call moves lineCursor on and drops the cached row.
 * The depth methods classify the cached row by its marker, and finishContent rewinds the cursor so
 * the rows can be rendered again; search() must run before any row access.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2web.holdings.realised.RealisedGainsLossesRowBean;
import com.ralbera.m2web.holdings.realised.RealisedGroupingBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Realised Gains Losses report data provider
 *
 */
public class RealisedGainsLossesReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	/**
	 * Source of the valuation currency, used for the right-hand sub-header and for
	 * getValuationCcyCode.
	 */
	private final ReportsBaseParameters baseParams;	
	/**
	 * Grouping beans as handed in; a null list is accepted and search() then produces an empty
	 * report.
	 */
	private final List<RealisedGroupingBean> results;
	
	/**
	 * Flattened rows built by search(); null until then, so getRowCount, isReportCompleted and
	 * getCurrentLine all need search() to have run.
	 */
	private List<RealisedGainsLossesRowBean> dataRows;
	/**
	 * Cache of the row at lineCursor; null means getCurrentLine reloads it from dataRows on its
	 * next call.
	 */
	private RealisedGainsLossesRowBean currentDataRow;
	
	/**
	 * Constructor
	 * 
	 * @param results
	 * @param baseParams
	 */
	public RealisedGainsLossesReportDataProvider(List<RealisedGroupingBean> results, ReportsBaseParameters baseParams){
		
		this.results = results;
		this.baseParams = baseParams;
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

		// The depth argument is not used; the text depends only on the alignment slot.
		StringBuilder sbCurrencyMessage = new StringBuilder();			
		sbCurrencyMessage.append("Valuation Currency : ");
		sbCurrencyMessage.append(baseParams.getValuationCurrency().getName());
		
		// Only the right-aligned header slot gets the currency line; every other alignment gets
		// null.
		if (alignment == M2ReportUtils.PdfAlignment.RIGHT.value()) {			
			return sbCurrencyMessage.toString();	
		}		
		
		return null;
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
			
			// The move to the next row happens at the start of the following call, so every column
			// of a row reads the same row. For example, with finalColumnIndex 15, the call for
			// column 15 sets endOfLine, and the next call for column 0 moves lineCursor from 3 to
			// 4.
			endOfLine = false;
			currentDataRow = null;	
			lineCursor++;
		}
		
		//Check if beyond the end
		currentDataRow = getCurrentLine();
		// Past the last row, blank cells are returned and the cursor stays where it is.
		if (currentDataRow == null) {
			
			return "";
		}
			
		return getValueInternal(column);	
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
			
			// A "TOTAL" or "SUBHEADER" marker row is created by search(); a "SUBTOTAL" row can
			// only come in with a group's children. Any other value, including null, is a detail
			// row.
			if (currentDataRow.getAcquisitionType() != null && currentDataRow.getAcquisitionType().equals("TOTAL")) { 
				
				switch(column) {	
				
					// Total row: the label goes in column 0 and amount columns 7, 9 and 11 to 14
					// are printed even when zero. Amounts are turned into strings by concatenation
					// before formatValue.
					case 0: rv = "TOTAL"; break;
					case 7: rv = formatValue("" + currentDataRow.getAcquisitionCost()); break;
					case 9: rv = formatValue("" + currentDataRow.getDisposalProceeds()); break;
					case 11: rv = formatValue("" + currentDataRow.getGain()); break;
					case 12: rv = formatValue("" + currentDataRow.getGainConcession()); break;
					case 13: rv = formatValue("" + currentDataRow.getTaxableGain()); break;
					case 14: rv = formatValue("" + currentDataRow.getLoss()); break;
					default: rv = "";
				}
			}
			else if (currentDataRow.getAcquisitionType() != null && currentDataRow.getAcquisitionType().equals("SUBTOTAL")) { 
				
				switch(column) {	
				
					// Subtotal row: quantity, cost and proceeds are always shown, while gain,
					// taxable gain and loss are blank when exactly zero. Gain concession in column
					// 12 is never shown.
					case 5: rv = formatQuantity("" + currentDataRow.getQuantity()); break;
					case 7: rv = formatValue("" + currentDataRow.getAcquisitionCost()); break;
					case 9: rv = formatValue("" + currentDataRow.getDisposalProceeds()); break;
					case 11: rv = currentDataRow.getGain() == 0 ? "" : formatValue("" + currentDataRow.getGain()); break;
					case 13: rv = currentDataRow.getTaxableGain() == 0 ? "" : formatValue("" + currentDataRow.getTaxableGain()); break;
					case 14: rv = currentDataRow.getLoss() == 0 ? "" : formatValue("" + currentDataRow.getLoss()); break;
					default: rv = "";
				}
			}
			else if (currentDataRow.getAcquisitionType() != null && currentDataRow.getAcquisitionType().equals("SUBHEADER")) { 

				switch(column) {	
				
					// search() stores the group's grouping text in disposalType, so it appears
					// here under column 0.
					case 0: rv = normalizeData(currentDataRow.getDisposalType()); break;							
					default: rv = "";
				}
			}
			else {
			
				switch(column) {	
				
					// Detail rows leave column 0 blank so they sit under the subheader label.
					// Columns 11 to 14 are blank when the amount is zero.
					case 0: rv = ""; break;		
					case 1: rv = normalizeData(currentDataRow.getAcquisitionCostBaseDate()); break;		
					case 2: rv = normalizeData(currentDataRow.getAcquisitionDate()); break;		
					case 3: rv = normalizeData(currentDataRow.getDisposalDate()); break;		
					case 4: rv = normalizeData(currentDataRow.getDisposalType()); break;					
					case 5: rv = formatQuantity("" + currentDataRow.getQuantity()); break;		
					case 6: rv = normalizeData(currentDataRow.getAcquisitionType()); break;		
					case 7: rv = formatValue("" + currentDataRow.getAcquisitionCost()); break;		
					case 8: rv = normalizeData(currentDataRow.getCostBaseAdjustInd()); break;		
					case 9: rv = formatValue("" + currentDataRow.getDisposalProceeds()); break;		
					case 10: rv = normalizeData(currentDataRow.getAllocMethod()); break;		
					case 11: rv = currentDataRow.getGain() != 0 ? formatValue("" + currentDataRow.getGain()) : ""; break;		
					case 12: rv = currentDataRow.getGainConcession() != 0 ? formatValue("" + currentDataRow.getGainConcession()) : ""; break;		
					case 13: rv = currentDataRow.getTaxableGain() != 0 ? formatValue("" + currentDataRow.getTaxableGain()) : ""; break;		
					case 14: rv = currentDataRow.getLoss() != 0 ? formatValue("" + currentDataRow.getLoss()) : ""; break;		
					case 15: rv = normalizeData(currentDataRow.getConcessionRule()); break;	
					default: rv = "";
				}
			}
			
		}
		finally {
			
			//Set the end of line flag
			if (column == finalColumnIndex) {
				
				// Because this runs in finally, the flag is set even if a getter or formatter
				// throws on the last column, so the next call still advances.
				endOfLine = true;
			}
		}
		
		return rv;
	}
	
	/**
	 * Returns the current row
	 * 
	 * @return
	 */
	private RealisedGainsLossesRowBean getCurrentLine() {  
		
		if (currentDataRow == null) {
			
			// Nothing is cached when past the end, so every later call checks the bound again.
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
		
		List<RealisedGainsLossesRowBean> gainsLossesList = new ArrayList<RealisedGainsLossesRowBean>();
		
		if (results != null) {

			RealisedGainsLossesRowBean gainsLossesRowBean;

			for (RealisedGroupingBean dataRow: results) {
				
				gainsLossesRowBean = new RealisedGainsLossesRowBean();
				
				// The grouping text must not be null, because equals is called on it.
				if (dataRow.getGroupingText().equals("TOTAL")) {
					
					// A TOTAL group becomes a single row that carries the group's own totals.
					gainsLossesRowBean.setAcquisitionType(dataRow.getGroupingText());
					gainsLossesRowBean.setAcquisitionCost(dataRow.getAcquisitionCost());
					gainsLossesRowBean.setDisposalProceeds(dataRow.getDisposalProceeds());
					gainsLossesRowBean.setGain(dataRow.getGain());
					gainsLossesRowBean.setGainConcession(dataRow.getGainConcession());
					gainsLossesRowBean.setTaxableGain(dataRow.getTaxableGain());
					gainsLossesRowBean.setLoss(dataRow.getLoss());
				}
				else {
				
					// Any other group becomes a subheader whose label is kept in disposalType.
					gainsLossesRowBean.setAcquisitionType("SUBHEADER");
					gainsLossesRowBean.setDisposalType(dataRow.getGroupingText());	
				}
				
				gainsLossesList.add(gainsLossesRowBean);
				
				if (dataRow.getChildren() != null) {

					// Children follow their marker row in array order. For example, group A with
					// two children followed by a TOTAL group with none gives the rows SUBHEADER A,
					// child 1, child 2, TOTAL.
					gainsLossesList.addAll(Arrays.asList(dataRow.getChildren()));
				}
			}
		}
		
		// Replaces any earlier rows but does not reset lineCursor; finishContent does that.
		dataRows = gainsLossesList;
	}
	
	@Override
	public int getSubHeaderLineDepth() {
		
		// Depth checks may load the row at lineCursor but never advance it. After the last column
		// has been read, they still describe the row just finished until the next cell call moves
		// on.
		if (getCurrentLine() != null) {			
			if (currentDataRow.getAcquisitionType() != null && currentDataRow.getAcquisitionType().equals("SUBHEADER")) {
				
				return 1;
			}
		}
		
		return 0;
	}

	@Override
	public int getSubTotalLineDepth() {

		if (getCurrentLine() != null) {			
			if (currentDataRow.getAcquisitionType() != null && currentDataRow.getAcquisitionType().equals("SUBTOTAL")) {
				
				return 1;
			}			
		}
		
		return 0;
	}

	@Override
	public int getTotalLineDepth() {

		if (getCurrentLine() != null) {			
			if (currentDataRow.getAcquisitionType() != null && currentDataRow.getAcquisitionType().equals("TOTAL")) {
				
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
				
		// Rewinds to the first row; dataRows is kept, so a second pass needs no new search().
		lineCursor = 0;			
		currentDataRow = null;  
		endOfLine = false; 
	}

	/**
	 * Get valuation currency
	 * 
	 * @return
	 */
	@Override
	public String getValuationCcyCode() {
		
		// The header shows the currency name, while this method returns its code.
		return baseParams.getValuationCurrency().getCode();
	}	
	
	/**
	 * Normalize data null to '' 
	 * 
	 * @param data
	 * @return
	 */
	private String normalizeData(String data) {
		
		// Turns a null into an empty string so a missing text value prints as a blank cell.
		if (data == null) {
			
			return "";
		}
		
		return data;
	}	
}
