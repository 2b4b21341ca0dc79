/*
 * Builds the rows and cell text of a holdings report with cost, market value, profit/loss, accrued
 * interest and yield columns, valued in one currency. search builds a HoldingSearchParameters from
 * the constructor's settings and the screen's current search, fetches holdings, and flattens them
 * into dataRows, placing the sub-lines of parents expanded in holdingTable right after their
 * parent. The caller then reads cells column by column through getFormattedCellValue, which moves
 * the inherited lineCursor on once the final column of a row has been served. The depth methods
 * and isReportCompleted read the same cursor. search must run before any row method, because
 * dataRows is null until then, and finishContent rewinds the cursor for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.movement_entry.data_editors.HoldingTableState;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CurrencyTypeCostsIncomeAUReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	private static final Logger logger = Logger.getLogger(CurrencyTypeCostsIncomeAUReportDataProvider.class);
	
	/**
	 * Rows in print order, built by search and walked by lineCursor.
	 */
	private List<HoldingLineImpl> dataRows;
	private List<HoldingLineImpl> results;
	/**
	 * Row being served; null means the next getCurrentLine call loads dataRows at lineCursor.
	 */
	private HoldingLineImpl currentDataRow;
	private final HoldingSearchParameters currentSearchParameters;
	/**
	 * Kept after search so getAccount can ask whether any holding is in a currency other than the
	 * valuation currency.
	 */
	private HoldingSearchResult holdingData;
	private final HoldingTableState holdingTable;
	
	private final Client client;
	private final Currency valCcy;
	private final Date asAtDate;
	private final long majorGroupUid;
	private final long minorGroupUid;
	/**
	 * Boxed, so a missing scheme can be held as null and passed to the search unchanged.
	 */
	private final Long classSchemeUid;

	public CurrencyTypeCostsIncomeAUReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean,
			HoldingSearchParameters currentSearchParameters, HoldingTableState holdingTable) {
		super();
		
		this.currentSearchParameters = currentSearchParameters;
		this.holdingTable = holdingTable;
		this.asAtDate = params.getAsAtDate();
		this.client = params.getClient();

		this.valCcy = params.getValuationCurrency();
		this.majorGroupUid = reportTypeBean.getConfigItemLong("majorGrouping");
		this.minorGroupUid = reportTypeBean.getConfigItemLong("minorGrouping");

        this.classSchemeUid = reportTypeBean.getConfigItemLongInclNull("classificationScheme");
	}
	
	/**
	 * Only the right-hand zone gets text, e.g. "Valuation Currency : AUD Australian Dollar"; other
	 * zones get null, and depth is not used.
	 */
	public String getPageSubHeaderText(int depth, int zone)
	{
		StringBuilder sbCurrencyMessage = new StringBuilder();
		sbCurrencyMessage.append("Valuation Currency : ");
		
		if(zone == M2ReportUtils.PdfAlignment.RIGHT.value()){
			sbCurrencyMessage.append(getCurrencyText());
			return sbCurrencyMessage.toString();
		}
		else
			return null;
	}
	
	/**
	 * A currency coded "All" prints only its name; any other prints its code, a space and its
	 * name.
	 */
	private String getCurrencyText(){
		StringBuilder sbCurrencyMessage = new StringBuilder();
		if(valCcy.getCode().equals("All"))
			return sbCurrencyMessage.append(valCcy.getName()).toString();
		else
			return sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName()).toString();
	}
	
	public void search() throws Exception {
		this.dataRows = new ArrayList<HoldingLineImpl>();
		List<HoldingLineImpl> tmpResult = new ArrayList<HoldingLineImpl>();
        
        HoldingSearchParameters params = this.createSearchParams();

		// The result is itself a list of HoldingLineImpl, so it is iterated directly as results.
		this.holdingData = ReportConfig.getHoldingsAusFormat( params );
		this.results = holdingData;
        
		for(HoldingLineImpl result: results){
			// Only parents that have sub-items and are expanded in the on-screen table are
			// followed by their sub-lines; collapsed parents appear alone.
			if((result.getSubItemCount() > 0) && holdingTable.isExpanded(result)){
				tmpResult.add(result);
				// Must run before the children are blanked below: it copies the first child's code
				// onto the parent, so getAssetCode still finds a code for the parent after the
				// child's code is cleared.
				result.setAssetCode(getAssetCode(result));
				List<HoldingLineImpl> subHoldingLines = result.getSubItems();
				for(HoldingLineImpl subResult: subHoldingLines){
					// Sub-lines print under their parent, so their code and name are blanked to
					// avoid repeating them.
					subResult.setAssetCode("");
					subResult.setAssetName("");
					tmpResult.add(subResult);
				}
			} else
				tmpResult.add(result);
		}
		// With no results, dataRows stays the empty list set above.
		if(results.size() > 0) 
			this.dataRows = tmpResult;
	}	
	
    protected HoldingSearchParameters createSearchParams()
    {
        final HoldingSearchParameters params = new HoldingSearchParameters();

        // View, account, asset type, asset group and aggregated clients come from the screen
        // search; date, groupings, scheme and valuation currency come from the report settings.
        params.setView( this.currentSearchParameters.getView() );
        params.setClient(this.client);
        // Account
        params.setAccount( this.currentSearchParameters.getAccount() );
        // Asset Type
        params.setAssetType( this.currentSearchParameters.getAssetType() );
        // Asset Group
        params.setAssetGroup( this.currentSearchParameters.getAssetGroup() );
        // Asset not set
        params.setAsset( null );
        // AsAtDate
        params.setAsAtDate( this.asAtDate );
        // Major Grouping
        params.setMajorGroupingUid( this.majorGroupUid );
        // Minor Grouping
        params.setMinorGroupingUid( this.minorGroupUid );
        // Asset Classification Scheme
        params.setAssetClassificationSchemeUid( this.classSchemeUid );

        // Currency
        params.setValuationCurrency( this.valCcy );
        // Holding Currency
        if ( this.currentSearchParameters.getCurrency() != null && this.currentSearchParameters.getCurrency().getUIDAsLong() > 0 )
        {
            // The holding currency is narrowed only for a set currency with a positive UID;
            // otherwise it stays unset.
            params.setCurrency( this.currentSearchParameters.getCurrency() );
        }
        
        // Feeds the accrued interest value and income rate columns.
        params.setIncludeAccruedInterestData(true);

        // Aggregated Clients
        params.setAggregatedClients( this.currentSearchParameters.getAggregatedClients() );
        
        return params;
    }

	public int getRowCount() {
		// Needs search to have run, since dataRows is null before that.
		return this.dataRows.size();
	}

	/**
	 * Loads and caches the row at lineCursor; returns null once the cursor is past the last row.
	 */
	private HoldingLineImpl getCurrentLine() {
		if ( this.currentDataRow == null )
		{
			if ( this.lineCursor >= this.dataRows.size() )
				return null;

			this.currentDataRow = this.dataRows.get( this.lineCursor );
		}
		return this.currentDataRow;
	}

	public String getFormattedCellValue(int i) {
		// Set after the final column of the previous row was served, so this call moves to the
		// next row. For example, with finalColumnIndex 17, the call after column 17 advances
		// lineCursor.
		if ( this.endOfLine )
		{
			this.endOfLine = false;
			this.currentDataRow = null;
			this.lineCursor++;
		}
		this.currentDataRow = getCurrentLine();
		// Past the end, every cell is blank.
		if ( this.currentDataRow == null )
			return "";

		return getValueInternal(i);
	}

	public int getSubHeaderLineDepth() {
		// Heading rows are at sub-header depth 1; all other rows are at 0.
		if ( getCurrentLine()!= null && getCurrentLine().isHeading() )
		{
			return 1;
		}
		return 0;
	}

	public int getSubTotalLineDepth() {
		if ( getCurrentLine() != null && getCurrentLine().isGroupSummary() )
		{
			return 1;
		}
		return 0;
	}

	public boolean isReportCompleted() {
		// lineCursor only advances on the cell request after a final column, so this turns true on
		// that request past the last row.
		return this.lineCursor >= this.dataRows.size();
	}

	private String getValueInternal(int column)
	{
		StringBuilder sbCurrencyMessage = new StringBuilder();
		sbCurrencyMessage.append("Portfolio TOTALS ( ");
		// Flags the end of the row before the early returns below, which sit outside the try and
		// so skip the finally block.
		if (column == this.finalColumnIndex)
			this.endOfLine = true;

		// Heading rows print their heading in column 0 and blanks elsewhere.
		if(currentDataRow.isHeading())
		{
			if(column == 0)
				return currentDataRow.getHeading();
			return "";
		}
		if(this.currentDataRow.isGroupSummary() && column == 0)
			return "Totals";
		// The last row is the portfolio total. Column 0 reads e.g. "Portfolio TOTALS ( AUD
		// Australian Dollar)"; its other columns go on to the switch.
		if(this.dataRows.indexOf(this.currentDataRow) == this.dataRows.size()-1 && column == 0)
			return sbCurrencyMessage.append(getCurrencyText()).append(")").toString();

		try
		{
		switch (column)
		{
		case 0:
			// Column 0 only carries the labels handled above.
			return "";
		case 1: // assetCode
			return getAssetCode(this.currentDataRow);
		case 2: // assetName
			return this.currentDataRow.getAssetName();
		case 3: 
			return getAccount(this.currentDataRow);
		case 4: 
			return getClient(this.currentDataRow);
		case 5: //Qty
			// Quantity text is adjusted for cash assets before formatting.
			return formatQuantity(getQuantity(this.currentDataRow));
		case 6: //AvgPrice
			return formatValue(this.currentDataRow.getAvgPrice());
		case 7: //CostVal
			return formatValue(this.currentDataRow.getValuationCost());
		case 8: //CurrencyID
			// Rows for which isHeldInOtherCurrency is true get the marker "b"; others are blank.
			if(this.currentDataRow.isHeldInOtherCurrency())
				return "b";
			return "";
		case 9: //MktPrice
			return formatValue(this.currentDataRow.getMktPrice());
		case 10: //MktVal
			return formatValue(this.currentDataRow.getValuationMktVal());
		case 11: //%Port
			// The total row always shows 100.00%.
			if(this.currentDataRow.isTotal())
				return formatPercent("100.00") + "%";
			else
				return formatPercent(this.currentDataRow.getPercentageOfPortfolio()) + "%";
		case 12: //Profit/Loss
			return formatValue(this.currentDataRow.getDiff());
		case 13: 
			return formatPercent(this.currentDataRow.getValuationPercent());
		case 14: //IncomeRateDesc
			return formatIncomeRate(this.currentDataRow);
		case 15: //TimeDisclImg
			// Only the exact rate text "a" is echoed here; formatIncomeRate prints it blank in
			// column 14.
			if("a".equals(this.currentDataRow.getAIInterestRate()))
				return this.currentDataRow.getAIInterestRate();
			else
				return "";
		case 16: //AIValue
			return this.formatValue(this.currentDataRow.getAccruedInterestVal());
		case 17: //yield%
			return formatPercent(this.currentDataRow.getYieldPercentage()) + "%";
		default:
			return "";
		}
		}
		finally
		{
			// Covers the returns inside the switch, so the row still ends after the final column.
			if (column == this.finalColumnIndex)
				this.endOfLine = true;
		}
	}
	
    private String getClient(HoldingLine item)
    {
        // The owner reference is looked up as a client UID. A match prints its client ID with a
        // leading space; no match prints blank.
        String ref = item.getOwner();

        	Client holdingClient = ClientImpl.getByUID(ref);

        	if(holdingClient != null)
	        {	
	        	return " " + holdingClient.getClientID();
	        }
        return "";
    }
    
	private String getAccount(HoldingLine item)
	{
		// Account text depends on whether this line is expanded and whether the search found
		// holdings outside the valuation currency.
		return AccountUtils.getAccountForReport( item, this.holdingTable.isExpanded(item), this.holdingData.containsNonValuationCurrencyHoldings() );
	}
	
	private String getQuantity(HoldingLine item)
	{
		String quantity = item.getQty();
		// Only cash assets are adjusted; other quantities pass through unchanged.
		if(item.isCashAsset()){
			// A cash line with no quantity shows its cost instead. For example, a cost of "12.5"
			// then becomes "12.50" below.
			if(quantity.equals("")) {
				quantity = item.getCost();
			}
			
			//pad with a 0 only if exactly one digit follows the decimal point
			if(quantity.indexOf(".") != -1 && quantity.substring(quantity.indexOf(".")+1).length() == 1)
				quantity = quantity + "0";
		}
		
		return quantity;
	}
	
	public void finishContent() {
		// Rewinds the cursor so the rows can be read again from the first.
		this.lineCursor = 0;
		this.currentDataRow = null;
		this.endOfLine = false;
	}

	public int getTotalLineDepth() {
		// The last row is the total line and reports depth 1.
		if ( getCurrentLine() != null && this.dataRows.indexOf(this.currentDataRow) == this.dataRows.size()-1)
			return 1;

		return 0;
	}
	
	/**
	 * A parent that has sub-rows shows its first child's code; once the search step has blanked the
	 * codes on the children, the parent's own code (copied from that child) is shown.
	 */
	private String getAssetCode(HoldingLine currentLine)
	{
		// Headings, group summaries and totals carry no code.
		if(currentLine.isHeading() || currentLine.isGroupSummary() || currentLine.isTotal())
			return "";
		
		if ( currentLine.getSubItemCount() > 0 )
		{
			LineItem lineItem = currentLine.getSubItem( 0 );
			// A first sub-item that is not a HoldingLine gives a blank code.
			if ( lineItem instanceof HoldingLine )
			{
				HoldingLine hl = (HoldingLine) lineItem;
				String assetCode = hl.getAssetCode();
				if (assetCode == null || assetCode.isEmpty())
					return currentLine.getAssetCode();
				
				return assetCode;
			}
			else
				return "";
		}
		else
		{
			return currentLine.getAssetCode();
		}
	}

	public String getValuationCcyCode() {
		return this.valCcy.getCode();
	}
	public int getRowCursor() {
		
		return lineCursor;
	}
	
    /**
     * Only numeric text, optionally ending in D, is parsed; anything else, such as "a" or null,
     * prints as blank.
     */
    private String formatIncomeRate(HoldingLine currentLine) {
        // Example: "0.05D" parses to 0.05, which is below 1, so it is scaled to 5 and prints as
        // 5¢. "2.5D" prints $2.50, and "4.5" goes through formatPercent and gains a %.
        String sText = currentLine.getAIInterestRate();
        
        // The pattern needs at least one digit and allows no sign or grouping, so "-1" or "1,000"
        // also print blank.
        if (sText == null || sText.isEmpty() || (!sText.matches("\\d*\\.?\\d+D?")))
            return "";
        double dAmt;
        try {
            // The trailing D is cut before parsing, because it is not part of the number.
            dAmt = M2Formatter.parseDouble(sText.endsWith("D") ? sText.substring(0, sText.length() - "D".length()) : sText);
        } catch (ParseException ex) {
            logger.warn("Can't parse income rate value", ex);
            return "";
        }
        
        DecimalFormat formatter = null;
        if (sText.endsWith("D")) {
            sText = sText.substring(0, sText.length() - "D".length());
            // D amounts below 1 are scaled by 100 and shown with a cent sign. Amounts of 1 or more
            // are shown in dollars with two to six decimals.
            if (dAmt < 1) {
                dAmt = dAmt * 100;
                formatter = new DecimalFormat( "##.######\u00A2");
            } else {
            	formatter = new DecimalFormat( "$###.00####");
            }
            sText = formatter.format(dAmt);
        } else {
        	sText = formatPercent(sText) + "%";
        }
        
        return sText;
    }
		
}
