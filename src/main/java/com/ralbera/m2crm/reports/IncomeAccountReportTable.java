/*
 * Builds the 12 column PDF table for income by account. createTable writes the header row, then
 * walks the search result's lines in order, turning each heading, total, expanded or plain account
 * line into one or more rows. The valuation currency is held in a field so the header builder can
 * label the money columns with its code. A single boolean carries the alternating row shading
 * through every row builder, and expanded lines return the shade for the row after them. Cell
 * factories, label strings and row colours are inherited.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchResult;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Builds the PDF table for the income by account report.
 */
public class IncomeAccountReportTable extends BaseReportTable {
	
	private Client moClient; 
	/**
	 * Valuation currency read by createHeaderLine, so createTable sets it before building the
	 * header. When it is null, the money column titles carry no currency code.
	 */
	private Currency moValCcy;

	public IncomeAccountReportTable() 
	{
	}
	
	public PdfPTable createTable(IExpandingTable oIncomeTable, IncomeSearchResult oIncomeSearchResult, 
			Client oClient, Currency valCcy) throws Exception 
	{
		
		moValCcy = valCcy;
		setFormatNoDecimals(false);
		
		moClient = oClient;

		// If no lines to display don't produce a table.
		// Should have no total lines.
		if (oIncomeSearchResult.getIncomeLineCount() == 1 && oIncomeSearchResult.getIncomeLine(0).isTotal())
		{
			// A result holding only its total line has nothing to list, so no table is made. A
			// result with zero lines skips this test and yields a table with just the header row.
			return null;
		}
		
		// Relative widths of the 12 columns: select, account, date, asset, asset name, five
		// valuation currency amounts, amount and currency. They sum to 122, so at 780 points the
		// asset name column gets about 780*26/122 ≈ 166 and each 10 unit column about 64. Every
		// row builder must fill exactly 12 columns.
		int[] iHeaderWidths= {2, 10, 10, 10, 26,  10, 10, 10, 10, 10, 10, 4};

		// Create a table for all the data
		PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
		oTable.setTotalWidth(780);
		oTable.setWidths(iHeaderWidths);
		oTable.setWidthPercentage(100);
		// Lets a tall row break across a page boundary instead of moving whole to the next page.
		oTable.setSplitRows(true);

		
		createHeaderLine(oTable);

		// true gives the dark row background and false the light one. The shade flips after every
		// row added.
		boolean bLineColour = true;

		// Loop through all our lines creating the report
		for (int iLine=0; iLine < oIncomeSearchResult.getIncomeLineCount(); iLine++)
		{
			IncomeLine oLine = oIncomeSearchResult.getIncomeLine(iLine);
			
			if (oLine.isHeading())
			{
				createSubHeaderLine(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			}
			else if (oLine.isTotal())
			{
				createTotalLine(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			}
			else if (oIncomeTable != null && oIncomeTable.isExpanded(oLine))
			{
				// Only lines that are neither headings nor totals can expand, and with no
				// IExpandingTable every such line is drawn collapsed. An expanded line adds
				// several rows, so it returns the next shade instead of flipping once.
				bLineColour = createExpandedLine(oTable, oLine, bLineColour);
			}
			else
			{
				createDataLine(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			}
		}

		
		// Return the table created
		return oTable;
	}

	/**
	 * Writes the account's own row, then one row per sub item, flipping the shade after each.
	 * Example: starting dark with two sub items gives dark, light, dark and returns light. Sub
	 * items must be IncomeLine instances or the cast fails.
	 */
	private boolean createExpandedLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception
	{
		createExpandedHeaderLine(oTable, oLine, bLineColour);
		bLineColour = !bLineColour;
		// Display any sub items
		for (int iSub=0; iSub<oLine.getSubItemCount(); iSub++)
		{
			IncomeLine oSubLine = (IncomeLine)oLine.getSubItem(iSub);

			createExpandedDataLine(oTable, oSubLine, bLineColour);
			bLineColour = !bLineColour;
		}
		return bLineColour;
	}

	
	private void createExpandedDataLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) 
		throws BadElementException, MalformedURLException, IOException
	{
		float[] fWidths = oTable.getAbsoluteWidths();

		// A blank cell spans the select and account columns, so date, asset and name fall under
		// their titles: 2 + 3 + 5 amounts + 2 = 12 columns.
		PdfPCell oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
		oCell.setColspan(2);
		oTable.addCell(oCell);
		
		// Date
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDate(), bLineColour, false, fWidths[2]), PdfPCell.ALIGN_LEFT));

		// Asset
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetCode(), bLineColour, false, fWidths[2]), PdfPCell.ALIGN_LEFT));
		
		// Asset Name
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		// Dividends
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Interest
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Other
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Expenses
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Net Income
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Amount
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		// Currency
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		
		bLineColour = !bLineColour;
	}
	
	/**
	 * Parent row of an expanded account. It starts with a bare shaded cell, then the account
	 * spanning the account, date, asset and asset name columns, then the amounts with the third
	 * flag set as on total rows.
	 */
	private void createExpandedHeaderLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception
	{
		float[] fWidths = oTable.getAbsoluteWidths();
	
		// Draw the normal cell for the expanded column
		PdfPCell oCell = new PdfPCell();
		oCell.setBorder(Rectangle.NO_BORDER);
		if (bLineColour)
			oCell.setBackgroundColor(moRowDarkColour);
		else
			oCell.setBackgroundColor(moRowLightColour);

		oTable.addCell(oCell);
		
		oCell = new PdfPCell(getPdfPCell(oLine.getAccount(), bLineColour, true, fWidths[1]));
		oCell.setColspan(4);
		oTable.addCell(oCell);

		// Dividends
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Interest
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Other
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Expenses
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Net Income
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Amount
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour, true), PdfPCell.ALIGN_RIGHT));
		// Currency
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour, true), PdfPCell.ALIGN_RIGHT));
	}
	

	/**
	 * Collapsed account row: 1 + 4 + 5 + 2 = 12 cells, with the account spread over the date,
	 * asset and asset name columns.
	 */
	private void createDataLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception
	{
		oTable.getAbsoluteWidths();

		// Expanded column
		PdfPCell oCell = null;
		// With more than one sub item draw a plain coloured cell, otherwise a normal empty cell
		if (oLine.getSubItemCount() > 1)
		{
			oCell = new PdfPCell();
			oCell.setBorder(Rectangle.NO_BORDER);
			if (bLineColour)
				oCell.setBackgroundColor(moRowDarkColour);
			else
				oCell.setBackgroundColor(moRowLightColour);
			oTable.addCell(oCell);
		}
		else
		{
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		
		oCell = getPdfPCell(oLine.getAccount(), bLineColour, false);
		oCell.setColspan(4);
		oTable.addCell(oCell);

		// Dividends
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Interest
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Other
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Expenses
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Net Income
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, false, true), PdfPCell.ALIGN_RIGHT));
		// Amount
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		// Currency
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour, false), PdfPCell.ALIGN_RIGHT));

		
		bLineColour = !bLineColour;

	}
	
	/**
	 * Heading across the first 7 columns plus a blank across the last 5, filling the 12 column
	 * row.
	 */
	private void createSubHeaderLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws BadElementException
	{
		PdfPCell oCell;
		oCell = getHeaderPdfPCell(oLine.getHeading(), bLineColour);
		oCell.setColspan(7);
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell("", bLineColour, true);
		oCell.setColspan(5);
		oTable.addCell(oCell);
	}
	
	/**
	 * Writes the 12 column titles. The five money columns are right aligned to match their values
	 * and carry the valuation currency code when one is set.
	 */
	private void createHeaderLine(PdfPTable oTable) throws BadElementException
	{
		PdfPCell oCell;

		// Select
		oTable.addCell(getHeaderPdfPCell(""));
		// Account
		oTable.addCell(getHeaderPdfPCell(msAccount));
		// Date
		oTable.addCell(getHeaderPdfPCell(msDate));
		// Asset
		oTable.addCell(getHeaderPdfPCell(msAsset));
		// Asset Name
		oTable.addCell(getHeaderPdfPCell(msAssetName));
		// Dividends (Valuation Ccy)
		StringBuffer valuationCurr = new StringBuffer();;
		if (moValCcy != null)
		{
			// For a currency with code USD, each money title becomes its label, a line break and "
			// (USD)". With no currency the buffer stays empty and the bare label is used.
			valuationCurr = valuationCurr.append("\n (").append(moValCcy.getCode()).append(")");
		}
		oCell = getHeaderPdfPCell(msDividends + valuationCurr);
		oCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		oTable.addCell(oCell);
		// Interest (Valuation Ccy)
		oCell = getHeaderPdfPCell(msInterest + valuationCurr);
		oCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		oTable.addCell(oCell);
		// Other (Valuation Ccy)
		oCell = getHeaderPdfPCell(msOther + valuationCurr);
		oCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		oTable.addCell(oCell);
		// Expenses (Valuation Ccy)
		oCell = getHeaderPdfPCell(msExpenses + valuationCurr);
		oCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		oTable.addCell(oCell);
		// Net Income (Valuation Ccy)
		oCell = getHeaderPdfPCell(msNetInc + valuationCurr);
		oCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		oTable.addCell(oCell);
		// Make sure the table knows that only one row is in the header
		oTable.setHeaderRows(1);
		// Amount 
		oCell = getHeaderPdfPCell(msAmount);
		// The amount title is centred, although its values are right aligned.
		oCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		oTable.addCell(oCell);
		// Currency
		oTable.addCell(getHeaderPdfPCell(msCcy));
	}
	
	
	/**
	 * Totals row: a blank select cell, the totals label over columns 1 to 4, the five summed
	 * amounts, and one blank cell spanning amount and currency, which have no total.
	 */
	private void createTotalLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws BadElementException
	{
		oTable.addCell(getHeaderPdfPCell("", bLineColour));
		
		PdfPCell oCell = getHeaderPdfPCell(msTotals, bLineColour);
		oCell.setColspan(4);
		oTable.addCell(oCell);
		
		// Dividends
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Interest
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Other
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Expenses
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		// Net Income
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, true, true), PdfPCell.ALIGN_RIGHT));
		oCell = getPdfPCell("", bLineColour, true);
		oCell.setColspan(2);
		oTable.addCell(oCell);
		
		bLineColour = !bLineColour;
	}
	
}
