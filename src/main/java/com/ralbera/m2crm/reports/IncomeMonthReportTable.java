package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchResult;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Builds the monthly income table in 13 columns. In every row the colspans must add up to 13, or
 * later cells shift into the wrong columns.
 */
public class IncomeMonthReportTable extends BaseReportTable{

	private Client moClient;
	private Currency moValCcy;

	/**
	 * Creates a new Monthly Income Report Table
	 * @param oIncomeTable	The GUI table that may need expanding.
	 * @param oIncomeSearchResult	The search results to create the report table.
	 * @param client	The client the report is for.
	 * @param valCcy	The valuation currency if applicable.
	 * @return	The PdfPtable object that has been populated, or null if there is only a totals line.
	 * @throws Exception 
	 */
	public PdfPTable createTable(	IExpandingTable oIncomeTable,
			IncomeSearchResult oIncomeSearchResult,
			Client client,
			Currency valCcy) throws Exception {

		// The client is stored before the early return. The valuation currency below is stored
		// only after it.
		moClient = client;

		setFormatNoDecimals(false);
		// Sets the smaller font size that is shared by later cell builds on this table object.
		setFontSize(6);

		/* If there is only one set of data (the totals) the table can be suppressed. */
		if(	oIncomeSearchResult.getIncomeLineCount() == 1 &&
				oIncomeSearchResult.getIncomeLine(0).isTotal()){
			// A result that holds only the totals line gives null, and the caller must handle it.
			// An empty result still gives a table with a header row.
			return null;
		}

		// This must be set before createHeaderLine, which adds the currency code to the amount
		// headers. A null currency leaves those headers without the code.
		moValCcy = valCcy;

		/* The widths of each column in the report. */
		int[] iHeaderWidths = new int[] {2,8,7,7,17,8,10,10,10,10,10,10,3};

		PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
		// The absolute width must come before setWidths, so that getAbsoluteWidths gives point
		// widths to the row builders.
		oTable.setTotalWidth(780f);

		/* Set the column widths above. */
		oTable.setWidths(iHeaderWidths);

		/* The width in the document. */
		oTable.setWidthPercentage(100f);
		
		// Lets a row taller than the space left on a page break across pages.
		oTable.setSplitRows(true);

		/* Add the header line. */
		createHeaderLine(oTable);

		// The shading starts dark and flips once for every row added, including each subitem row.
		boolean bLineColour = true;

		/* Add the ungrouped data lines or headings. */
		for(int iLine = 0; iLine < oIncomeSearchResult.getIncomeLineCount(); iLine ++){

			IncomeLine oLine = oIncomeSearchResult.getIncomeLine(iLine);
			
			/* If subheading required. */
			if(oLine.isHeading()){
				createSubHeaderLine(oTable,oLine,bLineColour);
				bLineColour = !bLineColour;
			
			/* If totals required. */
			} else if (oLine.isTotal()){
				createTotalLine(oTable,oLine,bLineColour);
				bLineColour = !bLineColour;

			/* If this line is expanded, show its subitems. */
			} else if( 	oIncomeTable != null &&
						oIncomeTable.isExpanded(oLine)) {
				
				// An expanded line adds one row plus one per subitem, so the shading for the next
				// line is returned rather than flipped here.
				bLineColour = createExpandedLine(oTable,oLine,bLineColour);
			
			/* Else single data line required. */
			} else {

				createDataLine(oTable,oLine,bLineColour);
				bLineColour = !bLineColour;
			}
		}

		return oTable;
	}

	/**
	 * Adds an expanded line header followed by each of its subitems.
	 * @return	the line colour to use for the next line
	 * @throws Exception
	 */
	private boolean createExpandedLine(PdfPTable oTable,
			IncomeLine oLine, 
			boolean bLineColour) throws Exception {

		/* Add the expanded item header. */
		createExpandedHeaderLine(oTable,oLine,bLineColour);
		bLineColour = !bLineColour;

		/* Add each of the subitems. */
		for(int iSub = 0; iSub < oLine.getSubItemCount(); iSub++){

			IncomeLine oSubLine = (IncomeLine) oLine.getSubItem(iSub);

			/* Add the expanded line items. */
			createExpandedDataLine(oTable,oSubLine,bLineColour);
			bLineColour = !bLineColour;
		}

		return bLineColour;
	}


	/**
	 * @throws BadElementException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private void createExpandedDataLine(PdfPTable oTable, 
			IncomeLine oLine,
			boolean bLineColour) throws BadElementException, MalformedURLException, IOException {

		float[] fWidths = oTable.getAbsoluteWidths();
		PdfPCell oCell;

		// The two-column blank covers key and month. Date, code, name, account, five amounts,
		// amount and currency then bring the row to 13 columns.
		oCell = new PdfPCell(getPdfPCell("", bLineColour,false)); oCell.setColspan(2); 
		oTable.addCell(oCell);

		oTable.addCell(getPdfPCell(oLine.getDate(), bLineColour,false,fWidths[2]));

		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetCode(), bLineColour,false),Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour,false),Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAccount(), bLineColour,false),Element.ALIGN_LEFT));

		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour,false,true),Element.ALIGN_RIGHT));
		
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour,false),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour,false),Element.ALIGN_RIGHT));
		
		bLineColour = !bLineColour;
	}

	/**
	 * @throws Exception
	 */
	private void createExpandedHeaderLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception {

		// The absolute widths of the current table.
		float[] fWidths = oTable.getAbsoluteWidths();

		PdfPCell oCell;

		// Add the blank filler cell to allow for the key.
		oCell = new PdfPCell(); 
		oCell.setBorder(PdfPCell.NO_BORDER);
		if(bLineColour){
			oCell.setBackgroundColor(moRowDarkColour);
		} else {
			oCell.setBackgroundColor(moRowLightColour);
		}
		oTable.addCell(oCell);

		// Add the month with colspan to fill spaces.
		oCell = new PdfPCell(	getPdfPCell(oLine.getMonth(),bLineColour,true, fWidths[1])); oCell.setColspan(5);
		oTable.addCell(oCell);

		// Add the Dividends Column.
		oCell = new PdfPCell(	getPdfPCell(oLine.getDividends(),bLineColour,true,true)); 
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// Add the Interest Column.
		oCell = new PdfPCell(	getPdfPCell(oLine.getInterest(),bLineColour,true,true)); 
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// Add the Other income Column.
		oCell = new PdfPCell(	getPdfPCell(oLine.getOther(),bLineColour,true,true)); 
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// Add the Expenses Column.
		oCell = new PdfPCell(	getPdfPCell(oLine.getExpenses(),bLineColour,true,true)); 
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// Add the Net Income Column.
		oCell = new PdfPCell(	getPdfPCell(oLine.getNetInc(),bLineColour,true,true)); 
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// The two-column blank covers the amount and currency columns, completing 1+5+5+2 = 13.
		oCell = new PdfPCell(	getPdfPCell("",bLineColour,true,false)); oCell.setColspan(2);
		oTable.addCell(oCell);
	}


	/**
	 * Add one line in the report.
	 * @param oTable	The table to add the data to.
	 * @throws Exception 
	 */
	// Add this data line.
	private void createDataLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception{

		// These are point widths from the 780 total, used as width hints for the month and date
		// cells.
		float[] fWidths = oTable.getAbsoluteWidths();
		PdfPCell oCell = null;

		// If there is more then one entry then add a blank cell with no text for the key to allow room for one.
		if(oLine.getSubItemCount() > 1){
			oCell = new PdfPCell();
			oCell.setBorder(PdfPCell.NO_BORDER);
			if(bLineColour){
				oCell.setBackgroundColor(moRowDarkColour);
			} else {
				oCell.setBackgroundColor(moRowLightColour);
			}
			oTable.addCell(oCell);
		} else {
			oTable.addCell(getPdfPCell("",bLineColour,false));
		}

		// Add the month.
		oTable.addCell(getPdfPCell(oLine.getMonth(), bLineColour,false,fWidths[1]));


		// Add the date.
		oTable.addCell(getPdfPCell(oLine.getDate(), bLineColour,false,fWidths[2]));

		String assetCode = oLine.getAssetCode();
		String assetName = oLine.getAssetName();
		String account = oLine.getAccount();

		// A line with any subitems stands for several assets, so its asset code, name and account
		// are shown blank and only the summed figures are printed.
		if(oLine.getSubItemCount() > 0){
			assetCode = "";
			assetName = "";
			account = "";
		}

		// Add the symbol code.
		oTable.addCell(getPdfPCell(assetCode, bLineColour, false));

		// Add the asset name.
		oTable.addCell(alignPdfCell(getPdfPCell(assetName, bLineColour, false), Element.ALIGN_LEFT));

		// Add the account.
		oTable.addCell(alignPdfCell(getPdfPCell(account, bLineColour, false, false), Element.ALIGN_LEFT));

		// Add the dividends.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour,false,true),Element.ALIGN_RIGHT));

		// Add the interest.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour,false,true),Element.ALIGN_RIGHT));

		// Add other income.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour,false,true),Element.ALIGN_RIGHT));

		// Add expenses.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour,false,true),Element.ALIGN_RIGHT));

		// Add net income.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour,false,true),Element.ALIGN_RIGHT));
		
		
		// Add amount.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour,false),Element.ALIGN_RIGHT));

		// Add currency.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour,false),Element.ALIGN_RIGHT));
		
		bLineColour = !bLineColour;
	}



	/**
	 * @throws BadElementException
	 */
	private void createSubHeaderLine(PdfPTable oTable, 
			IncomeLine oLine,
			boolean bLineColour) throws BadElementException {

		PdfPCell oCell;

		// The heading spans 9 columns and the blank spans 4, which fills 13.
		oCell = getHeaderPdfPCell(oLine.getHeading(),bLineColour); oCell.setColspan(9);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell("",bLineColour,true); oCell.setColspan(4);		
		oTable.addCell(oCell);
	}


	/**
	 * @throws BadElementException
	 */
	// Add the header line.
	private void createHeaderLine(PdfPTable oTable) throws BadElementException{

		PdfPCell oCell;

		// Add an blank header cell to make space for the key.
		oTable.addCell(getHeaderPdfPCell(""));

		// Create the header cells connected directly to the columns of the search result.
		oTable.addCell(getHeaderPdfPCell(msMonth));
		oTable.addCell(getHeaderPdfPCell(msDate));
		oTable.addCell(getHeaderPdfPCell(msSymbolCode));
		oTable.addCell(getHeaderPdfPCell(msAssetName));

		oCell = getHeaderPdfPCell(msAccount); oCell.setHorizontalAlignment(Element.ALIGN_LEFT); oTable.addCell(oCell);

		// Stays empty when there is no valuation currency. Otherwise it adds a second line with
		// the currency code in brackets to each of the five amount headers.
		StringBuffer valuationCurr = new StringBuffer();

		if(moValCcy != null){
			valuationCurr = valuationCurr.append("\n (").append(moValCcy.getCode()).append(")");
		}

		oCell = getHeaderPdfPCell(msDividends + valuationCurr); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);			
		oCell = getHeaderPdfPCell(msInterest + valuationCurr); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);
		oCell = getHeaderPdfPCell(msOther + valuationCurr); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);					
		oCell = getHeaderPdfPCell(msExpenses + valuationCurr); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);			
		oCell = getHeaderPdfPCell(msNetInc + valuationCurr); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);
		
		oCell = getHeaderPdfPCell(msAmount); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);	
		oCell = getHeaderPdfPCell(msCcy); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);	

		// The first row repeats as the header on every page.
		oTable.setHeaderRows(1);
	}


	/**
	 * Add the totals line in the report.
	 * @param oTable	The table to add the data to.
	 * @throws BadElementException 
	 */
	private void createTotalLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws BadElementException{

		PdfPCell oCell;

		// Add the blank cell for a key.
		oTable.addCell(getPdfPCell("",bLineColour,true));

		oCell = getPdfPCell(msTotals, bLineColour,true); oCell.setColspan(5);
		oTable.addCell(oCell);

		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, true, true), Element.ALIGN_RIGHT));
		// The two-column filler covers the amount and currency columns, so the totals row adds up
		// to 13.
		oCell = getPdfPCell(" ", bLineColour, true); oCell.setColspan(2);
		oTable.addCell(oCell);
		bLineColour = !bLineColour;
	}
}
