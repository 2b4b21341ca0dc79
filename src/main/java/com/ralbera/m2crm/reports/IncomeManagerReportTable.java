package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchResult;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Builds the income report table with one row per income line, in the order the search result
 * gives them. Every row must fill exactly 11 columns, counting colspans, so that the next row
 * starts in the first column.
 */
public class IncomeManagerReportTable extends BaseReportTable{

	/**
	 * @param oIncomeTable	the gui representation of the table
	 * @param oIncomeSearchResult	the search results
	 * @param valCcy	the valuation currency if applicable
	 * @return	the populated table, or null if there is only a totals line
	 * @throws Exception
	 */
	public PdfPTable createTable(	IExpandingTable oIncomeTable, 
									IncomeSearchResult oIncomeSearchResult,
									Currency valCcy) throws Exception {

		// Alternates the row shading. It starts dark and flips once for every row added, including
		// each subitem row of an expanded line.
		boolean bLineColour = true;

		// This is a shared formatting flag on the base table. It is set on every call so that an
		// earlier report's setting does not carry over.
		setFormatNoDecimals(false);

		/* If there is only one set of data (the totals) the table can be suppressed. */
		if(	oIncomeSearchResult.getIncomeLineCount() == 1 &&
			oIncomeSearchResult.getIncomeLine(0).isTotal()){
			// A result that holds only the totals line has nothing to break down, so the caller
			// gets null and must handle it. An empty result does not take this path and gets a
			// table with only the header row.
			return null;
		}

		/* The widths of each column in the report. */
		int[] iHeaderWidths = new int[] {2,10,10,26,4,10,10,10,10,10,10};

		// There are 11 relative widths. They sum to 112, so the asset name column gets 26/112 of
		// 780, about 181 points.
		PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
		// The absolute width must be set before the widths below, so that getAbsoluteWidths
		// returns real point widths while rows are being built. Those widths are passed to the
		// cell builders.
		oTable.setTotalWidth(780f);

		/* Set the column widths above. */
		oTable.setWidths(iHeaderWidths);

		/* The width in the document. */
		oTable.setWidthPercentage(100f);
		
		// Lets a row taller than the space left on a page break across pages instead of being
		// pushed whole onto the next page.
		oTable.setSplitRows(true);
		
		/* Add the header line. */
		createHeaderLine(oTable);

		/* Add the ungrouped data lines or headings. */
		for(int iLine = 0; iLine < oIncomeSearchResult.getIncomeLineCount(); iLine ++){

			// Headings and totals are checked before expansion, so a heading or total line is
			// never expanded even if the GUI table marks it.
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
				
				// The expanded block adds a variable number of rows, so the shading for the
				// following line comes back from the call instead of being flipped once here.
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
	private boolean createExpandedLine(	PdfPTable oTable, 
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
		
		// The shading is already flipped past the last subitem, so the caller must not flip it
		// again.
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

		// These are the absolute widths worked out from the 780 point total width, indexed by
		// column.
		float[] fWidths = oTable.getAbsoluteWidths();
		PdfPCell oCell;

		// The blank cell spans the key column and the next one. With 1+1+1+1+5 cells after it, the
		// row fills all 11 columns.
		oCell = new PdfPCell(getPdfPCell("", bLineColour,false)); oCell.setColspan(2); 
		oTable.addCell(oCell);
		
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetCode(), bLineColour,false,fWidths[2]),Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour,false,fWidths[3]),Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour,false),Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour,false),Element.ALIGN_RIGHT));

		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getGrossInc(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour,false,true),Element.ALIGN_RIGHT));

		bLineColour = !bLineColour;
	}

	
	/**
	 * @throws Exception
	 */
	private void createExpandedHeaderLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception {
	
		// The absolute widths of the current table.
		float[] fWidths = oTable.getAbsoluteWidths();
	
		PdfPCell oCell;
		
		// This is a plain borderless filler in the key column. Its shading is set by hand to match
		// the other cells in the row.
		oCell = new PdfPCell(); 
		oCell.setBorder(PdfPCell.NO_BORDER);
		if(bLineColour){
			oCell.setBackgroundColor(moRowDarkColour);
		} else {
			oCell.setBackgroundColor(moRowLightColour);
		}
		oTable.addCell(oCell);
	
		
		// The account spans five columns. Its width hint is only the width of column 1.
		oCell = new PdfPCell(	getPdfPCell(oLine.getAccount(),bLineColour,true, fWidths[1])); oCell.setColspan(5);
		oTable.addCell(oCell);
	
		// The blank cell covers the five amount columns, making 1+5+5 = 11.
		oCell = new PdfPCell(	getPdfPCell("",bLineColour,true,true)); oCell.setColspan(5);
		oTable.addCell(oCell);
	
	}


	/**
	 * Add one line in the report.
	 * @param oTable	The table to add the data to.
	 * @throws Exception 
	 */
	// Add this data line.
	private void createDataLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception{

		// The key cell is borderless when the line has more than one subitem, and a normal blank
		// cell otherwise.
		PdfPCell oCell = null;

		// If there is more than one entry then add a blank cell with no text to leave room for the key.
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
	
	
		// The account spans the five descriptive columns, so the five amounts that follow line up
		// under their headers.
		oCell = getPdfPCell(oLine.getAccount(), bLineColour, false);oCell.setColspan(5);
		oTable.addCell(oCell);

		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getGrossInc(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour,false,true),Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour,false,true),Element.ALIGN_RIGHT));
		
	}



	/**
	 * @throws BadElementException
	 */
	private void createSubHeaderLine(PdfPTable oTable, 
									IncomeLine oLine,
									boolean bLineColour) throws BadElementException {

		PdfPCell oCell;
		
		// The heading covers 7 columns and the blank covers 4, filling all 11.
		oCell = getHeaderPdfPCell(oLine.getHeading(),bLineColour); oCell.setColspan(7);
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

		// The header labels are fields inherited from the base table. They must stay in the same
		// order and number as the data columns.
		oTable.addCell(getHeaderPdfPCell(msManager));
		oTable.addCell(getHeaderPdfPCell(msAsset));
		oTable.addCell(getHeaderPdfPCell(msAssetName));
		oTable.addCell(getHeaderPdfPCell(msCcy));	

		oCell = getHeaderPdfPCell(msAmount); oCell.setHorizontalAlignment(Element.ALIGN_CENTER); oTable.addCell(oCell);	

		oCell = getHeaderPdfPCell(msDividends); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);			
		
		oCell = getHeaderPdfPCell(msInterest); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);
		
		oCell = getHeaderPdfPCell(msOther); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);					
		
		oCell = getHeaderPdfPCell(msExpenses); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);			
		
		oCell = getHeaderPdfPCell(msNetInc); oCell.setHorizontalAlignment(Element.ALIGN_RIGHT); oTable.addCell(oCell);

		// Marks the first row as a header, so it repeats at the top of every page the table spans.
		oTable.setHeaderRows(1);
	}

	
	/**
	 * Add the totals line in the report.
	 * @param oTable	The table to add the data to.
	 * @throws BadElementException 
	 */
	private void createTotalLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws BadElementException{

		PdfPCell oCell;
		
		// The key cell, then a totals label spanning five columns, then five amounts, which makes
		// 11 columns.
		oTable.addCell(getHeaderPdfPCell("", bLineColour));

		oCell = getHeaderPdfPCell(msTotals, bLineColour); oCell.setColspan(5);
		oTable.addCell(oCell);

		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getGrossInc(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, true, true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, true, true), Element.ALIGN_RIGHT));
		bLineColour = !bLineColour;
	}
}
