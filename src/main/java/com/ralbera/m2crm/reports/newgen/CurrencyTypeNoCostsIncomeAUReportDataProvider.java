/*
 * Builds rows and cell text for a holdings report without cost or profit columns, covering
 * quantity, market price and value, portfolio share, income rate, accrued interest and yield in
 * one valuation currency. search fetches holdings using parameters from the report settings and
 * the screen search, with the view fixed to net. It then flattens them into dataRows, following
 * each parent expanded in holdingTable with its sub-lines. getFormattedCellValue serves one cell
 * per call and advances the inherited lineCursor after the final column, while the depth methods
 * and isReportCompleted read that same cursor. search must run first, because dataRows is null
 * before it; finishContent resets the cursor.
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

public class CurrencyTypeNoCostsIncomeAUReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	private static final Logger logger = Logger.getLogger(CurrencyTypeNoCostsIncomeAUReportDataProvider.class);
	
	/**
	 * Rows in print order, built by search and read through lineCursor.
	 */
	private List<HoldingLineImpl> dataRows;
	private List<HoldingLineImpl> results;
	/**
	 * Cached row at the cursor; cleared when a row ends so the next read reloads it.
	 */
	private HoldingLineImpl currentDataRow;
	private final HoldingSearchParameters currentSearchParameters;
	/**
	 * Retained so getAccount can check for holdings outside the valuation currency.
	 */
	private HoldingSearchResult holdingData;
	private final HoldingTableState holdingTable;
	
	private final Client client;
	private final Currency valCcy;
	private final Date asAtDate;
	private final long majorGroupUid;
	private final long minorGroupUid;
	/**
	 * Boxed, so an absent scheme can be carried as null into the search.
	 */
	private final Long classSchemeUid;

	public CurrencyTypeNoCostsIncomeAUReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean,
			HoldingSearchParameters currentSearchParameters, HoldingTableState holdingTable) {
		super();
		
		this.currentSearchParameters = currentSearchParameters;
	
		this.asAtDate = params.getAsAtDate();
		this.client = params.getClient();

		this.valCcy = params.getValuationCurrency();
		this.holdingTable = holdingTable;
		this.majorGroupUid = reportTypeBean.getConfigItemLong("majorGrouping");
		this.minorGroupUid = reportTypeBean.getConfigItemLong("minorGrouping");

        this.classSchemeUid = reportTypeBean.getConfigItemLongInclNull("classificationScheme");
	}
	
	/**
	 * Text is returned only for the right-hand zone; depth is ignored and other zones get null.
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
	 * The code "All" prints the name alone; other codes print code, space, name.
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

		// The result is a list of HoldingLineImpl and is iterated directly.
		this.holdingData = ReportConfig.getHoldingsAusFormat( params );

		this.results = holdingData;
        
		for(HoldingLineImpl result: results){
			// Sub-lines are listed only under parents that have them and are expanded on screen.
			if(result.getSubItemCount() > 0 && this.holdingTable.isExpanded( result )){
				tmpResult.add(result);
				List<HoldingLineImpl> subHoldingLines = result.getSubItems();
				// Copies the first child's code to the parent before the loop below blanks the
				// child, so the parent keeps a code to print.
				result.setAssetCode(this.getAssetCode(result));
				for(HoldingLineImpl subResult: subHoldingLines){
					// Sub-lines drop their code and name, which the parent row already shows.
					subResult.setAssetCode("");
					subResult.setAssetName("");
					tmpResult.add(subResult);
				}
			} else
				tmpResult.add(result);
		}
		// With no results, dataRows stays empty.
		if(results.size() > 0) 
			this.dataRows = tmpResult;
	}	
	
    protected HoldingSearchParameters createSearchParams()
    {
        final HoldingSearchParameters params = new HoldingSearchParameters();

        // View is net
        params.setView( "net" );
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
            // Copied only when a currency is set and its UID is positive; otherwise the new
            // parameters carry no holding currency.
            params.setCurrency( this.currentSearchParameters.getCurrency() );
        }

        // Feeds the accrued interest value and income rate columns.
        params.setIncludeAccruedInterestData(true);

        // Aggregated Clients
        params.setAggregatedClients( this.currentSearchParameters.getAggregatedClients() );
        
        return params;
    }

	public int getRowCount() {
		// dataRows is null until search runs.
		return this.dataRows.size();
	}

	/**
	 * Returns the cached row, or loads it from lineCursor; null past the end.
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
		// The previous call served the final column, so this one moves the cursor to the next row.
		if ( this.endOfLine )
		{
			this.endOfLine = false;
			this.currentDataRow = null;
			this.lineCursor++;
		}
		this.currentDataRow = getCurrentLine();
		// Cells requested past the last row are blank.
		if ( this.currentDataRow == null )
			return "";

		return getValueInternal(i);
	}

	public int getSubHeaderLineDepth() {
		// Heading rows sit at sub-header depth 1.
		if ( getCurrentLine()!= null && getCurrentLine().isHeading() )
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Group summary rows sit at subtotal depth 1.
	 */
	public int getSubTotalLineDepth() {
		if ( getCurrentLine() != null && getCurrentLine().isGroupSummary() )
		{
			return 1;
		}
		return 0;
	}

	public boolean isReportCompleted() {
		// True only once a cell request has advanced the cursor past the last row.
		return this.lineCursor >= this.dataRows.size();
	}

	private String getValueInternal(int column)
	{
		StringBuilder sbCurrencyMessage = new StringBuilder();
		sbCurrencyMessage.append("Portfolio TOTALS ( ");
		// Set before the early returns below, which are outside the try and so skip the finally
		// block.
		if (column == this.finalColumnIndex)
			this.endOfLine = true;

		// A heading fills column 0 only.
		if(currentDataRow.isHeading())
		{
			if(column == 0)
				return currentDataRow.getHeading();
			return "";
		}
		if(this.currentDataRow.isGroupSummary() && column == 0)
			return "Totals";
		// Column 0 of the last row labels the portfolio total, e.g. "Portfolio TOTALS ( AUD
		// Australian Dollar)".
		if(this.dataRows.indexOf(this.currentDataRow) == this.dataRows.size()-1 && column == 0)
			return sbCurrencyMessage.append(getCurrencyText()).append(")").toString();

		try
		{
		switch (column)
		{
		case 0:
			return "";
		case 1: // assetCode
			return this.getAssetCode(this.currentDataRow);
		case 2: // assetName
			return this.currentDataRow.getAssetName();
		case 3: 
			return getAccount(this.currentDataRow);
		case 4: 
			return getClient(this.currentDataRow);
		case 5: //Qty
			// Any row with empty quantity text shows its cost text instead.
			if(this.currentDataRow.getQty().equals(""))
				return this.formatQuantity(this.currentDataRow.getCost());
			else
				return this.formatQuantity(this.currentDataRow.getQty());
		case 6: //MktPrice
			return formatValue(this.currentDataRow.getMktPrice());
		case 7: //MktVal
			return formatValue(this.currentDataRow.getValuationMktVal());
		case 8: //%Port
			// The total row is fixed at 100.00%.
			if(this.currentDataRow.isTotal())
				return formatPercent("100.00") + "%";
			else
				return this.formatPercent(this.currentDataRow.getPercentageOfPortfolio()) + "%";
		case 9: //IncomeRateDesc
			return this.formatIncomeRate(this.currentDataRow);
		case 10: //TimeDisclImg
			// The exact rate text "a" is echoed here, while the income rate column leaves it
			// blank.
			if("a".equals(this.currentDataRow.getAIInterestRate()))
				return this.currentDataRow.getAIInterestRate();
			else
				return "";
		case 11: //AIValue
			return formatValue(this.currentDataRow.getAccruedInterestVal());
		case 12: //yield%
			return formatPercent(this.currentDataRow.getYieldPercentage()) + "%";
		default:
			return "";
		}
		}
		finally
		{
			// Ends the row after the final column for values returned from the switch.
			if (column == this.finalColumnIndex)
				this.endOfLine = true;
		}
	}
	
    private String getClient(HoldingLine item)
    {
        // The owner is looked up as a client UID; a found client prints as a space plus its ID.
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
		// Passes this line's expansion state and whether any holding is outside the valuation
		// currency.
		return AccountUtils.getAccountForReport( item, this.holdingTable.isExpanded(item), this.holdingData.containsNonValuationCurrencyHoldings());
	}
	
	public void finishContent() {
		// Moves back to the first row so the content can be read again.
		this.lineCursor = 0;
		this.currentDataRow = null;
		this.endOfLine = false;
	}

	public int getTotalLineDepth() {
		// Only the last row, the total, reports total depth 1.
		if ( getCurrentLine() != null && this.dataRows.indexOf(this.currentDataRow) == this.dataRows.size()-1)
			return 1;

		return 0;
	}
	
	private String getAssetCode(HoldingLine currentLine)
	{
		// Headings, summaries and totals show no code.
		if(currentLine.isHeading() || currentLine.isGroupSummary() || currentLine.isTotal())
			return "";
		
		// A parent takes the first sub-item's code, or its own code once that child's code has
		// been blanked in search.
		if ( currentLine.getSubItemCount() > 0 )
		{
			LineItem lineItem = currentLine.getSubItem( 0 );
			// A non-HoldingLine first sub-item yields a blank code.
			if ( lineItem instanceof HoldingLine )
			{
				HoldingLine hl = (HoldingLine) lineItem;
				String assetCode = hl.getAssetCode();
				
				return (assetCode == null || assetCode.isEmpty()) ? currentLine.getAssetCode() : assetCode;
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
     * Only numeric rate text, optionally ending in D, is parsed; other text prints as blank.
     */
    private String formatIncomeRate(HoldingLine currentLine) {
        // For example, "0.25D" prints as 25¢, "3D" as $3.00, and "5.1" as formatPercent output
        // plus %.
        String sText = currentLine.getAIInterestRate();
        
        // Text with a sign, grouping or letters other than a final D, such as "a", prints blank.
        if (sText == null || sText.isEmpty() || (!sText.matches("\\d*\\.?\\d+D?")))
            return "";
        double dAmt;
        try {
            // The D suffix is stripped before parsing.
            dAmt = M2Formatter.parseDouble(sText.endsWith("D") ? sText.substring(0, sText.length() - "D".length()) : sText);
        } catch (ParseException ex) {
            logger.warn("Can't parse income rate value", ex);
            return "";
        }
        
        DecimalFormat formatter = null;
        if (sText.endsWith("D")) {
            sText = sText.substring(0, sText.length() - "D".length());
            // Below 1 the amount is read as dollars and shown as cents, times 100; from 1 up it is
            // shown in dollars with two to six decimals.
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
