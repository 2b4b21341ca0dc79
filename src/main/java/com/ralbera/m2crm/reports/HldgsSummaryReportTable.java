/*
 * Builds the PDF table for a holdings summary: a header row, then one row per asset summary line,
 * then a "less liabilities" label row and one row per liability summary line. The constructor
 * translates the labels and keeps the two maps. createTable sets up thirteen columns and calls the
 * heading, asset and liability steps in that order. A boolean passed through every row flips after
 * each row, so the rows alternate in colour across both sections. Within each section, the line
 * flagged as total is held back and printed last in bold.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * @class Class to populate the Table area of a Holdings Summary Report
 */
public class HldgsSummaryReportTable extends BaseReportTable
{

	/**
	 * Default English labels, overwritten by internationalize() in the constructor before any cell
	 * is built.
	 */
	private String msCurrencyOfHolding = "Currency of Holding";
	private String msCash = "Cash";
	private String msFixedIncome = "Fixed Income";
	private String msEquities = "Equities";
	private String msFunds = "Funds";
	private String msOtherAssets = "Other";
	private String msTotal = "Total";
	private String msPerc = "%";
	private String msLessLiab = "less Liabilities";
	
	/**
	 * TreeMap iteration is in ascending key order, which sets the order of the data rows within
	 * each section.
	 */
	private TreeMap moAssetResults;
	private TreeMap moLiabResults;


	/**
	* Initializes the table with the summary lines to report
	* @param oAssets asset summary lines
	* @param oLiab liability summary lines
	*/	
	public HldgsSummaryReportTable(TreeMap oAssets, TreeMap oLiab)
	{
		internationalize();
		
		this.moAssetResults = oAssets;
		this.moLiabResults = oLiab;
		
	}
      
	// Main method to create the report table	
	public PdfPTable createTable() throws Exception 
	{
		try
		{
			this.setFormatNoDecimals(true);
			
	        // One 30-unit currency column, then six pairs of 20-unit value and 10-unit percent
	        // columns (cash, fixed income, equities, funds, other, total), giving 13 columns;
	        // addReportLine must add cells in this same order.
	        int[] iHeaderWidths = {30,20,10,20,10,20,10,20,10,20,10,20,10};  
			PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
			
			oTable.setTotalWidth(780f);
			oTable.setWidths(iHeaderWidths);
			oTable.setWidthPercentage(100);	//percentage
	        oTable.setSplitRows(true);
			
			setPrecision(2);
			
			createHeading(oTable);

			// addReportLine returns the flag inverted, and the result is passed on from the asset
			// section to the liability section, so the colour keeps alternating without a restart
			// between them.
			boolean bLineColour = false;
			bLineColour = createAssetData(oTable,bLineColour);
			bLineColour = createLiabilityData(oTable,bLineColour);
			
			return oTable;	        
		}
		catch (BadElementException ex)
		{
			throw new Exception(ex);
		}
		catch (DocumentException ex)
		{
			throw new Exception(ex);
		}
	}


	private void createHeading( PdfPTable oTable) throws Exception
	{
		oTable.addCell(this.getHeaderPdfPCell(msCurrencyOfHolding));
		PdfPCell cell = this.getHeaderPdfPCell(msCash);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msPerc);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msFixedIncome);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msPerc);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msEquities);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msPerc);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msFunds);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msPerc);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msOtherAssets);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msPerc);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msTotal);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = this.getHeaderPdfPCell(msPerc);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(cell);
		
		
		// Marks the first row as the table header, so iText can repeat it when the table is split
		// across pages.
		oTable.setHeaderRows(1);	
	}
	
	private boolean createAssetData( PdfPTable oTable, boolean bLineColour ) throws Exception	
	{
		
		HoldingsSummaryReportLine oLine;
		HoldingsSummaryReportLine oTotalLine = null;
		
		Iterator oIterator = null;
		
		Set oKeySet = moAssetResults.keySet(); 
	    oIterator = oKeySet.iterator();
	    
	    while(oIterator.hasNext())
	    {
	    	// A line whose isTotal() is true is only remembered here; if several are flagged, the
	    	// last in key order is the one printed.
	    	oLine = (HoldingsSummaryReportLine)moAssetResults.get(oIterator.next());
	    	
	    	if(oLine.isTotal())
	    	{
	    		oTotalLine = oLine;
	    	}
	    	else
	    	{
	    		bLineColour = addReportLine(oLine, oTable, bLineColour, false);
	    	}
	    }
	    
	    // Printing the total after the loop puts it at the end of the section, in bold, whatever
	    // its key.
	    bLineColour = addReportLine(oTotalLine, oTable, bLineColour, true);

		return bLineColour;
	}
	
	private boolean createLiabilityData( PdfPTable oTable, boolean bLineColour )  throws Exception
	{
		//create a dummy line for the heading 
		HoldingsSummaryReportLine oTempLine  = new HoldingsSummaryReportLine();
		// This line carries only the translated "less liabilities" label in its currency column
		// and is printed bold as a section heading before the liability rows.
		oTempLine.setCurrency(msLessLiab);
		
		bLineColour = addReportLine(oTempLine, oTable, bLineColour, true);
		
		HoldingsSummaryReportLine oLine;
		HoldingsSummaryReportLine oTotalLine = null;
		
		Iterator oIterator = null;
		
		Set oKeySet = moLiabResults.keySet(); 
	    oIterator = oKeySet.iterator();
	    
	    while(oIterator.hasNext())
	    {
	    	oLine = (HoldingsSummaryReportLine)moLiabResults.get(oIterator.next());
	    	
	    	if(oLine.isTotal())
	    	{
	    		oTotalLine = oLine;
	    	}
	    	else
	    	{
	    		bLineColour = addReportLine(oLine, oTable, bLineColour, false);
	    	}
	    }
	    
	    bLineColour = addReportLine(oTotalLine, oTable, bLineColour, true);
	    
		return bLineColour;
	}
	
	
	/**
	 * Adds one full row of 13 cells in header order: the currency text, then for each category the
	 * value as Float.toString text (right-aligned) and its percentage cell. The returned flag is
	 * the input flipped, so rows passed false, true, false... get alternating colours.
	 */
	private boolean addReportLine(HoldingsSummaryReportLine oLine, PdfPTable oTable, boolean bLineColour, boolean bBold )  throws Exception
	{
		
		oTable.addCell(getPdfPCell(oLine.getCurrency(),bLineColour, bBold));
		oTable.addCell(getPdfPCellAligned(Float.toString(oLine.getCashValue()),bLineColour, bBold, Element.ALIGN_RIGHT));
		oTable.addCell(getPercentCell(oLine.getCashPercentage(),bLineColour, bBold));
		oTable.addCell(getPdfPCellAligned(Float.toString(oLine.getFixedIncomeValue()),bLineColour, bBold, Element.ALIGN_RIGHT));
		oTable.addCell(getPercentCell(oLine.getFixedIncomePercentage(),bLineColour, bBold));
		oTable.addCell(getPdfPCellAligned(Float.toString(oLine.getEquityValue()),bLineColour, bBold, Element.ALIGN_RIGHT));
		oTable.addCell(getPercentCell(oLine.getEquityPercentage(),bLineColour, bBold));
		oTable.addCell(getPdfPCellAligned(Float.toString(oLine.getFundValue()),bLineColour, bBold, Element.ALIGN_RIGHT));
		oTable.addCell(getPercentCell(oLine.getFundPercentage(),bLineColour, bBold));
		oTable.addCell(getPdfPCellAligned(Float.toString(oLine.getOtherAssetValue()),bLineColour, bBold, Element.ALIGN_RIGHT));
		oTable.addCell(getPercentCell(oLine.getOtherAssetsPercentage(),bLineColour, bBold));
		oTable.addCell(getPdfPCellAligned(Float.toString(oLine.getTotalValue()),bLineColour, bBold, Element.ALIGN_RIGHT));
		oTable.addCell(getPercentCell(oLine.getTotalPercentage(),bLineColour, bBold)); 
		
		return !bLineColour;
	}
	

	
	/**
	 * Replaces each default label with its translation; the percent symbol and the liabilities
	 * label are looked up too.
	 */
	private void internationalize()
	{
		msCurrencyOfHolding = translate("LAB1142");	
		msCash = translate("LAB0681");	
		msFixedIncome = translate("LAB1323");	
		msEquities = translate("LAB0683");	
		msFunds = translate("LAB0684");	
		msOtherAssets = translate("LAB0485");	
		msTotal = translate("LAB0686");	
		
		msPerc = translate("LAB0248");	
		
		msLessLiab = translate("LAB0687");	
	}

}
