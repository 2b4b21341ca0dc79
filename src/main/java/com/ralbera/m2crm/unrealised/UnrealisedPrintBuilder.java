/*
 * Lays out an unrealised gains/losses table in a PDF by drawing text labels at absolute page
 * coordinates through ITextHelper. The constructor scans the report rows to decide whether the
 * account-currency columns are needed, then picks one of four column-width sets. generateReport
 * draws the header and walks the grouping beans, either accounts to asset groups to rows or asset
 * groups to rows, and ends with a totals line. The shared vertical cursor yPos/yPos2 moves down
 * one row per printed line, and incrementRowHeight starts a new page and redraws the header when
 * it runs low. Totals build up in fields while rows print, are never reset, and are read by
 * printTotals.
 */
package com.ralbera.m2crm.unrealised;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.proposals.print.ITextHelper;
import com.ralbera.regional.holdings.unrealised.UnrealisedGainsLossesRowBean;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds layout state for one report; the drawing methods must run in the order generateReport
 * uses, because each one reads and moves the shared cursor.
 */
public class UnrealisedPrintBuilder {

	/**
	 * All drawing goes through this helper, which wraps the document and writer passed to the
	 * constructor.
	 */
	private final ITextHelper iTextHelper;
	
	//History Reports Column Widths
	private final int[] historyColumnWidths = new int[] { 45, 50, 60, 55, 60, 20, 60, 60, 65, 65, 65, 50 };
	/**
	 * Widths are indexed by column: 0 date or asset, 1 type, 2 quantity, 3 price, 4 amount, 5
	 * currency, 6 account average cost, 7 valuation average cost, 8 market value, 9 gain/loss, 10
	 * balance quantity, 11 under-12-months quantity. Every set sums to 655, and each column after
	 * the first is preceded by a 10-unit gap, so zeroing columns 5 and 6 widens the others while
	 * the right edge stays the same.
	 */
	private final int[] historyColumnWidthsNoAccountCcy = new int[] { 45, 50, 70, 65, 70, 0, 0, 70, 75, 75, 75, 60 };

	
	//Summary Reports Columns Widths
	private final int[] summaryColumnWidths = new int[] { 160, 0, 0, 0, 0, 60, 75, 75, 75, 75, 75, 60 };
	/**
	 * The summary sets give columns 1 to 4 zero width because those columns are drawn only for
	 * history reports; a zero column still costs its 10-unit gap.
	 */
	private final int[] summaryColumnWidthsNoAccountCcy = new int[] { 195, 0, 0, 0, 0, 0, 0, 95, 95, 95, 95,80 };
	
	/**
	 * Assigned exactly once in the constructor from the four sets above, and read by the header,
	 * row and totals code to find each column's start.
	 */
	private final int[] columnWidths;

	/**
	 * Full-width span used by account headings and blank lines.
	 */
	private final int totalWidth = 650;
	/**
	 * Width of the asset group label; the constructor raises it to 225 for summary reports.
	 */
	private int assetGroupWidth = 210;
	/**
	 * Evaluates to 440, the right edge used for the sub-group text and the "Account" label in
	 * history asset headings.
	 */
	private final int assetGroupAccountWidth = (totalWidth )-210; 
	
	private final UnrealisedGroupingBean[] reportRows;
	private final boolean isSingleAccountCcy;
	private final boolean isHistory;
	private final String valCcy;
	private final boolean isGroupByAccount;
	
	public UnrealisedPrintBuilder(final Document itextDoc, final PdfWriter pdfWriter, final String valCcy
			, final UnrealisedGroupingBean[] reportRows, final boolean isGroupByAccount
			, final boolean isHistory)
	{
		this.iTextHelper = new ITextHelper(itextDoc, pdfWriter);
		
		this.reportRows = reportRows;
		this.valCcy = valCcy;
		this.isGroupByAccount = isGroupByAccount;
		this.isHistory = isHistory;
		
		// Must follow the field assignments above, because checkAccountCurrency reads
		// this.reportRows and this.isGroupByAccount. True means there is a single account/currency
		// combination in the valuation currency, so the currency and account-cost columns are
		// hidden.
		this.isSingleAccountCcy = checkAccountCurrency(valCcy);
		
		if (isHistory)
		{
			if (isSingleAccountCcy)
			{
				columnWidths = historyColumnWidthsNoAccountCcy;
			}
			else
			{
				columnWidths = historyColumnWidths;
			}
		}
		else
		{
			if (isSingleAccountCcy)
			{
				columnWidths = summaryColumnWidthsNoAccountCcy;
			}
			else
			{
				columnWidths = summaryColumnWidths;
			}
			// Only summary reports widen the asset label.
			assetGroupWidth = 225;
		}
	}
	
	/**
	 * PDF y values grow upward, so moving down the page means subtracting from yPos and yPos2.
	 */
	private final int pageLeftMargin = 40;
	private final int rowHeight = 11;
	
	/**
	 * yPos and yPos2 bound the current row's band and always move together, so yPos stays
	 * rowHeight above yPos2.
	 */
	private int yPos;
	private int yPos2;
	
	/**
	 * The first page's header is placed from pageHeight and pageTopMargin; later pages use a top
	 * margin of 80 passed to the header method instead.
	 */
	private int pageHeight = 600; 
	private int pageTopMargin = 140; 
	
	/**
	 * Bold is used for headings, totals and history asset names; the red variants mark negative
	 * numbers.
	 */
	private final Font tableHeaderFont = new Font( com.lowagie.text.Font.HELVETICA,
	        7f, Font.BOLD );
	private final Font negativeBoldFont = new Font( com.lowagie.text.Font.HELVETICA,
	        7f, Font.BOLD, Color.RED );
	private final Font biggerFont = new Font( com.lowagie.text.Font.HELVETICA,
	        8f, Font.BOLD, Color.BLACK );
	private final Font font = new Font( com.lowagie.text.Font.HELVETICA,
	        7f, Font.NORMAL, Color.BLACK );
	private final Font negativeFont = new Font( com.lowagie.text.Font.HELVETICA,
	        7f, Font.NORMAL, Color.RED );
	
	/**
	 * Only rows that are closing positions add to these sums, in printReportRow.
	 */
	private double totalAverageCost;
	private double totalMarketValue;
	private double totalGainsLoss;
	
	public void generateReport() throws Exception {
		
		// The header is drawn before the cursor is set, so it sits above the first row whatever
		// the data holds.
		addUnrealisedTableHeader(pageLeftMargin, pageHeight, pageTopMargin,valCcy );
		
		// With pageHeight 600, pageTopMargin 140 and rowHeight 11, yPos2 starts at 448 and yPos at
		// 459; the two-row step below moves them to 426 and 437, under the three header lines that
		// span 427 to 460.
		this.yPos2 = pageHeight - pageTopMargin - 12;
		this.yPos = (yPos2 + rowHeight);
		yPos -= rowHeight * 2;
		yPos2 -= rowHeight * 2;
		
		boolean hasData = false;
		
		//Check if any data
		for (UnrealisedGroupingBean groupBean : reportRows)
		{
			if (groupBean.hasData())
			{
				hasData = true;
				break;
			}
		}
		
		// Without any group holding data, a centred message is drawn 100 units lower and the
		// method returns early, so no totals line is printed.
		if (!hasData)
		{
			yPos -= 100;
			yPos2 -= 100;
			this.iTextHelper.createLabel("No Unrealised Gains-Losses data as at the selected date.", biggerFont,pageLeftMargin, this.yPos, pageLeftMargin + totalWidth,this.yPos2, Element.ALIGN_CENTER,rowHeight);
			return;
		}
		
		// In summary mode without account grouping, consecutive groupings with the same group text
		// print their asset label only once.
		String previousAssetName = "";
		boolean isFirstLine = true;
		
		for (int i = 0; i < reportRows.length; i++) 
		{
			
			final UnrealisedGroupingBean grouping = reportRows[i];
			
			// In account mode each top-level bean is an account whose children are asset
			// groupings, each of which holds the rows.
			if ( isGroupByAccount )
			{
				printBlankLine();
				printAccountGrouping(grouping);
				// Reset per account, so in summary mode each account gets one blank line before
				// its first asset group.
				isFirstLine = true;
				
				final UnrealisedGainsLossesRowBean[] assetGroups = grouping.getChildren();
				if (grouping.hasData())
				{
					for (int j = 0; j < assetGroups.length; j++) 
					{
						// The cast through Object compiles whatever the element type is; at run
						// time it throws ClassCastException unless each child really is an
						// UnrealisedGroupingBean.
						final UnrealisedGroupingBean assetGrouping = (UnrealisedGroupingBean) (Object) assetGroups[j];
						if (assetGrouping.hasData())
						{
							// History reports put a blank line before every asset group; summary
							// reports only before the first one.
							if (isHistory || isFirstLine)
							{
								printBlankLine();
								isFirstLine = false;
							}
							printAssetGrouping(assetGrouping);
							
							final UnrealisedGainsLossesRowBean[] rows = assetGrouping.getChildren(); //printReportRow
							String previousCcy = null;
							for ( int k = 0; k < rows.length; k++ )
							{
								// In history mode a blank line separates runs of rows with
								// different currencies; the null check skips it before the first
								// row.
								if (isHistory && previousCcy != null && !previousCcy.equals(rows[k].getCcy()))
								{
									printBlankLine();
								}
								// A null parent leaves the currency column showing the row
								// currency without an account prefix.
								printReportRow(rows[k],null);
								previousCcy = rows[k].getCcy();
							}
						}
					}
					
				}
			}
			else
			{
				if (grouping.hasData())
				{
					if (isHistory || isFirstLine)
					{
						printBlankLine();
						isFirstLine = false;
					}
					// History repeats the asset heading for every grouping, and summary only when
					// the text changes.
					if (isHistory || !previousAssetName.equals(grouping.getGroupText()))
					{
						printAssetGrouping(grouping);
					}
					previousAssetName = grouping.getGroupText();
					
					final UnrealisedGainsLossesRowBean[] rows = grouping.getChildren(); //printReportRow
					
					String previousCcy = null;
					for ( int k = 0; k < rows.length; k++ )
					{
						if (isHistory && previousCcy != null && !previousCcy.equals(rows[k].getCcy()))
						{
							printBlankLine();
						}
						// Passing the grouping lets the summary currency column show the sub-group
						// text joined to the currency.
						printReportRow(rows[k],grouping);
						previousCcy = rows[k].getCcy();
					}
				}
			}
		}
		// Reached only when some group holds data; the totals include every closing-position row
		// printed above.
		printTotals(valCcy);
	}

	
	/**
	 * The parameters shadow the fields of the same names, so a page break can redraw the header at
	 * a different top margin. Each heading has up to three lines stacked downward by rowHeight.
	 */
	private void addUnrealisedTableHeader(final int pageLeftMargin, final int pageHeight
			,final int pageTopMargin, final String ccyCode)
	throws Exception
	{
		int columnStart = 0;
        int columnEnd = 0;
		
		columnStart = 0;
		// Column 0's span includes its trailing gap. For the other columns the start is the
		// previous start plus the previous width plus 10: with the history widths, column 5 spans
		// 320 to 340 and column 7 spans 420 to 480.
		columnEnd = 10+columnWidths[0];
		
		//header row positions
		int headYPos = pageHeight - (pageTopMargin+rowHeight);
		// With top margin 140 the first heading line spans 449 to 460; with 80 it spans 509 to
		// 520.
		int headYPos2 = pageHeight - pageTopMargin;
		
		String labelText = "Asset";
		
		if (isHistory)
		{
			labelText = "Date";
		}
		
		iTextHelper.createLabel(labelText,
		        tableHeaderFont, pageLeftMargin + columnStart, headYPos,
		        pageLeftMargin + columnEnd, headYPos2,
		        Element.ALIGN_LEFT, rowHeight);
		
		columnStart = columnStart + columnWidths[0] + 10;
		columnEnd = columnStart + columnWidths[1];
		
		/* --- Type--- */

		if (isHistory)
		{
			iTextHelper.createLabel("Type",
					tableHeaderFont, pageLeftMargin + columnStart, headYPos,
					pageLeftMargin + columnEnd, headYPos2,
					Element.ALIGN_LEFT, rowHeight);
		}

		
		columnStart = columnStart + columnWidths[1] + 10;
		columnEnd = columnStart + columnWidths[2];
		
		/* --- Quantity ---*/

		if (isHistory)
		{
			iTextHelper.createLabel("Quantity",
					tableHeaderFont, pageLeftMargin + columnStart, headYPos,
					pageLeftMargin + columnEnd, headYPos2,
					Element.ALIGN_RIGHT, rowHeight);
		}

		columnStart = columnStart + columnWidths[2] +10;
		columnEnd = columnStart + columnWidths[3];
		
		/* --- Price ---*/

		if (isHistory)
		{
			iTextHelper.createLabel("Price",
					tableHeaderFont, pageLeftMargin + columnStart, headYPos,
					pageLeftMargin + columnEnd, headYPos2,
					Element.ALIGN_RIGHT, rowHeight);
		}

		columnStart = columnStart + columnWidths[3] + 10;
		columnEnd = columnStart + columnWidths[4];
		
		/* --- Amount ---*/

		if (isHistory)
		{
			iTextHelper.createLabel("Amount",
					tableHeaderFont, pageLeftMargin + columnStart, headYPos,
					pageLeftMargin + columnEnd, headYPos2,
					Element.ALIGN_RIGHT, rowHeight);
		}

		columnStart = columnStart + columnWidths[4] + 10;
		columnEnd = columnStart + columnWidths[5];
		
		/* --- CCY ---*/
		labelText = "Account-Ccy";
		// "Account-Ccy" is used exactly when printReportRow prefixes the currency with the
		// sub-group text, that is, summary mode without account grouping.
		if (isHistory || isGroupByAccount)
		{
			labelText = "Ccy";
		}

		// The currency and account average-cost headings are hidden together with their zero-width
		// columns when there is a single account currency.
		if (!isSingleAccountCcy)
		{
			iTextHelper.createLabel(labelText,
				tableHeaderFont, pageLeftMargin + columnStart, headYPos,
				pageLeftMargin + columnEnd, headYPos2,
				Element.ALIGN_RIGHT, rowHeight);
		}

		columnStart = columnStart + columnWidths[5] + 10;
		columnEnd = columnStart + columnWidths[6];
		
		/* --- Avg Cost (Account) ---*/

		if (!isSingleAccountCcy)
		{
			iTextHelper.createLabel("Balance",
					tableHeaderFont, pageLeftMargin + columnStart, headYPos,
					pageLeftMargin + columnEnd, headYPos2,
					Element.ALIGN_RIGHT, rowHeight);
			iTextHelper.createLabel("Avg Cost",
					tableHeaderFont, pageLeftMargin + columnStart, headYPos - rowHeight,
					pageLeftMargin + columnEnd, headYPos2 - rowHeight,
					Element.ALIGN_RIGHT, rowHeight);
		}

		columnStart = columnStart + columnWidths[6] + 10;
		columnEnd = columnStart + columnWidths[7];
		
		/* --- Avg Cost (Val) ---*/

		iTextHelper.createLabel("Balance",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos,
				pageLeftMargin + columnEnd, headYPos2,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("Avg Cost",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - rowHeight,
				pageLeftMargin + columnEnd, headYPos2 - rowHeight,
				Element.ALIGN_RIGHT, rowHeight);
		// The valuation-currency code goes on the third line of each valuation column heading.
		iTextHelper.createLabel("("+ccyCode+")",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - (rowHeight*2),
				pageLeftMargin + columnEnd, headYPos2 - (rowHeight*2),
				Element.ALIGN_RIGHT, rowHeight);
		
		columnStart = columnStart + columnWidths[7] + 10;
		columnEnd = columnStart + columnWidths[8];
		
		/* --- Mkt Value ---*/
		iTextHelper.createLabel("Market",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos,
				pageLeftMargin + columnEnd, headYPos2,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("Value",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - rowHeight,
				pageLeftMargin + columnEnd, headYPos2 - rowHeight,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("("+ccyCode+")",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - (rowHeight*2),
				pageLeftMargin + columnEnd, headYPos2 - (rowHeight*2),
				Element.ALIGN_RIGHT, rowHeight);

		columnStart = columnStart + columnWidths[8] + 10;
		columnEnd = columnStart + columnWidths[9];
		
		/* --- unrealised gain loss ---*/

		iTextHelper.createLabel("Unrealised",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos,
				pageLeftMargin + columnEnd, headYPos2,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("Gains-Loss",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - rowHeight,
				pageLeftMargin + columnEnd, headYPos2 - rowHeight,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("("+ccyCode+")",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - (rowHeight*2),
				pageLeftMargin + columnEnd, headYPos2 - (rowHeight*2),
				Element.ALIGN_RIGHT, rowHeight);


		columnStart = columnStart + columnWidths[9] + 10;
		columnEnd = columnStart + columnWidths[10];
		
		/* --- Bal(Qty) ---*/
		String label1 = "Balance";
		String label2 = "Quantity";
		String label3 = "";
		// History labels this column as a running balance across three lines; summary uses two
		// lines and an empty third.
		if (isHistory)
		{
			label1 = "Running";
			label2 = "Balance";
			label3 = "Quantity";
		}
		iTextHelper.createLabel(label1,
				tableHeaderFont, pageLeftMargin + columnStart, headYPos,
				pageLeftMargin + columnEnd, headYPos2,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel(label2,
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - rowHeight,
				pageLeftMargin + columnEnd, headYPos2 - rowHeight,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel(label3,
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - (rowHeight*2),
				pageLeftMargin + columnEnd, headYPos2 - (rowHeight*2),
				Element.ALIGN_RIGHT, rowHeight);
		

		columnStart = columnStart + columnWidths[10] + 10;
		columnEnd = columnStart + columnWidths[11];
		
		/* --- < 12 months ---*/
		iTextHelper.createLabel("Quantity",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos,
				pageLeftMargin + columnEnd, headYPos2,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("Held",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - rowHeight,
				pageLeftMargin + columnEnd, headYPos2 - rowHeight,
				Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("< 12 Months",
				tableHeaderFont, pageLeftMargin + columnStart, headYPos - (rowHeight*2),
				pageLeftMargin + columnEnd, headYPos2 - (rowHeight*2),
				Element.ALIGN_RIGHT, rowHeight);
		
	}

	private void printAccountGrouping(final UnrealisedGroupingBean grouping) throws Exception 
	{
		int columnStart = 0;
		int columnEnd = totalWidth;
		
		// Spans the full table width; the extra true argument is passed only for account headings.
		iTextHelper.createLabel(grouping.getGroupText(),
                tableHeaderFont, pageLeftMargin + columnStart, yPos,
                pageLeftMargin + columnEnd, yPos2,
                Element.ALIGN_LEFT, rowHeight, true);
		
		// Advancing the cursor here may start a new page before the account's first asset group.
		incrementRowHeight();
	}

	private void printAssetGrouping(final UnrealisedGroupingBean grouping)
	throws Exception
	{
		int columnStart = 0;
		int columnEnd = assetGroupWidth;
		
		// History asset names print in bold, and summary ones in the regular font.
		Font rowFont = font;
		if (isHistory)
		{
			rowFont = tableHeaderFont;
		}
		
		iTextHelper.createLabel(grouping.getGroupText(),
                rowFont, pageLeftMargin + columnStart, yPos,
                pageLeftMargin + columnEnd, yPos2,
                Element.ALIGN_LEFT, rowHeight);
		
		columnStart = assetGroupWidth + 10;
		columnEnd = assetGroupAccountWidth;
		
		// The width returned by createLabel for the sub-group text places the "Account" label 4
		// units to its right.
		if (!isGroupByAccount && isHistory )
		{
			float width = iTextHelper.createLabel(grouping.getSubGroupText(),
                    tableHeaderFont, pageLeftMargin + columnStart, yPos,
                    pageLeftMargin + columnEnd, yPos2,
                    Element.ALIGN_LEFT, rowHeight);
			
			iTextHelper.createLabel("Account", font,
	                pageLeftMargin + columnStart + (int) width + 4, yPos,
	                pageLeftMargin + columnEnd, yPos2,
	                Element.ALIGN_LEFT, rowHeight);			
		
			// Only history headings take a line of their own. In summary mode the cursor stays
			// put, so the asset name shares the line with the first row, whose columns 0 to 4 are
			// blank.
			incrementRowHeight();
		}
		else if ( isHistory )
		{
			incrementRowHeight();
		}
	}

	private void printBlankLine()
	throws Exception
	{
		int columnStart = 0;
		int columnEnd = totalWidth;
		// Drawing an empty label and advancing gives a spacer row, which can also trigger a page
		// break.
		iTextHelper.createLabel("",
                tableHeaderFont, pageLeftMargin + columnStart, yPos,
                pageLeftMargin + columnEnd, yPos2,
                Element.ALIGN_LEFT, rowHeight);
		incrementRowHeight();
	}
	
	private void printReportRow(final UnrealisedGainsLossesRowBean rowBean, final UnrealisedGroupingBean parentGroupingBean)
    throws Exception 
	{
        // The formatters are fetched again for every row.
        final DecimalFormat amountFmt = M2Formatter.getAmountFormatter();
        final DecimalFormat qtyFmt = M2Formatter.getQuantityFormatter();
        
        int columnStart = 0;
        int columnEnd = columnWidths[0] + 10;
        
        //if History then the first field will be the date
        if (isHistory)
        {
            // The transaction date string is parsed and then reformatted for display.
            iTextHelper.createLabel( M2Formatter.formatDate(DateUtils.parseString(rowBean
                    .getTransDate())) , font, pageLeftMargin + columnStart,
                    yPos, pageLeftMargin + columnEnd, yPos2,
                    Element.ALIGN_LEFT, rowHeight);
        }
        
        columnStart = columnStart + columnWidths[0] + 10;
        columnEnd = columnStart + columnWidths[1];
        
        /* --- Type--- */
        if (isHistory)
        {
            iTextHelper.createLabel(translateTransType(rowBean.getTransType()), font, pageLeftMargin + columnStart,
                    yPos, pageLeftMargin + columnEnd, yPos2,
                    Element.ALIGN_LEFT, rowHeight);
        }
        

        
        columnStart = columnStart + columnWidths[1] + 10;
        columnEnd = columnStart + columnWidths[2];
        
        /* --- Quantity ---*/

        if (isHistory)
        {
            iTextHelper.createLabel(qtyFmt.format(rowBean.getQuantity()), font,
                    pageLeftMargin + columnStart, yPos, pageLeftMargin
                            + columnEnd, yPos2, Element.ALIGN_RIGHT, rowHeight);
        }

        columnStart = columnStart + columnWidths[2] +10;
        columnEnd = columnStart + columnWidths[3];
        
        /* --- Price ---*/

        if (isHistory)
        {
            iTextHelper.createLabel(amountFmt.format(rowBean.getPrice()), font,
                    pageLeftMargin + columnStart, yPos, pageLeftMargin
                            + columnEnd, yPos2, Element.ALIGN_RIGHT, rowHeight);
        }

        columnStart = columnStart + columnWidths[3] + 10;
        columnEnd = columnStart + columnWidths[4];
        
        /* --- Amount ---*/

        if (isHistory)
        {
            iTextHelper.createLabel(amountFmt.format(rowBean.getAmount()), font,
                    pageLeftMargin + columnStart, yPos, pageLeftMargin
                            + columnEnd, yPos2, Element.ALIGN_RIGHT, rowHeight);
        }

        columnStart = columnStart + columnWidths[4] + 10;
        columnEnd = columnStart + columnWidths[5];
        
        /* --- CCY ---*/
        String ccy = rowBean.getCcy();
        // In summary mode without account grouping, the currency shows as sub-group text, a
        // hyphen, then the currency.
        if (!isHistory && parentGroupingBean != null)
        {
           	ccy = parentGroupingBean.getSubGroupText() + "-" + ccy;
        }
		if (!isSingleAccountCcy)
		{
			iTextHelper.createLabel(ccy,
				font,
				pageLeftMargin + columnStart,
				yPos,
				pageLeftMargin + columnEnd,
				yPos2,
				Element.ALIGN_RIGHT, rowHeight);
		}

        columnStart = columnStart + columnWidths[5] + 10;
        columnEnd = columnStart + columnWidths[6];
        
        /* --- Avg Cost (Account) ---*/

        if (!isSingleAccountCcy)
        {
            iTextHelper.createLabel(amountFmt.format(rowBean.getAvgCostBal()), font,
                    pageLeftMargin + columnStart, yPos, pageLeftMargin
                            + columnEnd, yPos2, Element.ALIGN_RIGHT, rowHeight);
        }
        
        columnStart = columnStart + columnWidths[6] + 10;
        columnEnd = columnStart + columnWidths[7];
        
        /* --- Avg Cost (Val) ---*/
        iTextHelper.createLabel(amountFmt.format(rowBean.getAvgCostBalVal()), font, 
         		pageLeftMargin + columnStart, yPos, pageLeftMargin + columnEnd, yPos2,
         		Element.ALIGN_RIGHT, rowHeight);
        
        columnStart = columnStart + columnWidths[7] + 10;
        columnEnd = columnStart + columnWidths[8];
        
        /* --- Mkt Value ---*/
        if (rowBean.isClosingPosition())
        {
	        iTextHelper.createLabel(amountFmt.format(rowBean.getMarketValue()), font,
                 pageLeftMargin + columnStart, yPos, pageLeftMargin + columnEnd, yPos2,
                 Element.ALIGN_RIGHT, rowHeight);

	       	this.totalAverageCost += rowBean.getAvgCostBalVal();
	       	this.totalMarketValue += rowBean.getMarketValue();
	       	this.totalGainsLoss += rowBean.getGainLoss();
        }

        columnStart = columnStart + columnWidths[8] + 10;
        columnEnd = columnStart + columnWidths[9];
        
        /* --- unrealised gain loss ---*/
        
        if (rowBean.isClosingPosition())
        {
			iTextHelper.createLabel(
					amountFmt.format(rowBean.getGainLoss()),
					getNumericFont(rowBean.getGainLoss()),
					pageLeftMargin + columnStart,
					yPos,
					pageLeftMargin + columnEnd,
					yPos2,
					Element.ALIGN_RIGHT, rowHeight);
        }
        
        columnStart = columnStart + columnWidths[9] + 10;
        columnEnd = columnStart + columnWidths[10];
        
        /* --- Bal(Qty) ---*/
        iTextHelper.createLabel(qtyFmt.format(rowBean.getQuantityBal()),
                getNumericFont(rowBean.getQuantityBal()), pageLeftMargin + columnStart, yPos,
                pageLeftMargin + columnEnd, yPos2, Element.ALIGN_RIGHT, rowHeight);


        columnStart = columnStart + columnWidths[10] + 10;
        columnEnd = columnStart + columnWidths[11];
        
        /* --- < 12 months ---*/
        if (rowBean.isClosingPosition())
        {
			iTextHelper.createLabel(qtyFmt.format(rowBean.getLess12MthsQtyBal()),
                getNumericFont(rowBean.getLess12MthsQtyBal()), pageLeftMargin + columnStart, yPos,
                pageLeftMargin + columnEnd, yPos2, Element.ALIGN_RIGHT, rowHeight);
		}

        // Advancing after the row means a page break happens before the next line is drawn, never
        // in the middle of a row.
        incrementRowHeight();
	}


    private void incrementRowHeight()
    throws Exception 
    {
        // Each printed line lowers both bounds by 11.
        yPos -= rowHeight;
        yPos2 -= rowHeight;
        
        // When the lower bound drops under 60, a new page is started and its header is drawn with
        // a top margin of 80, spanning 487 to 520.
        if (yPos < 60)
        {
        	iTextHelper.newPage();
        	
    		addUnrealisedTableHeader(pageLeftMargin, pageHeight, 80,valCcy );

    		// On the new page yPos2 becomes 600 - 140 + 14 = 474 and yPos becomes 485, just under
    		// the third header line at 487.
    		yPos2 = (pageHeight - pageTopMargin) + 14;
    		yPos = (yPos2 + rowHeight);
        }
    }
	
	/**
	 * Maps the known transaction codes to display words; any other code is returned unchanged.
	 */
	private String translateTransType(final String value)
	{
		if (value.equals("BUY"))
		{
			return "Buy";
		}
		if (value.equals("SELL"))
		{
			return "Sell";
		}
		if (value.equals("ASSET_IN"))
		{
			return "In";
		}
		if (value.equals("ASSET_OUT"))
		{
			return "Out";
		}
		if (value.equals("CAP_CALL"))
		{
			return "Cap Call";
		}
		if (value.equals("CAP_RET"))
		{
			return "Cap Return";
		}
		if (value.equals("CONSOL"))
		{
			return "Consolidation";
		}
		if (value.equals("SPLIT"))
		{
			return "Split";
		}
		return value;
	}
	
	/**
	 * The blank line first moves the cursor and may start a new page, so the totals row and its
	 * rules are drawn with yPos at 60 or more.
	 */
	private void printTotals(final String ccy)
	throws Exception
	{
		this.printBlankLine();
		
		 final DecimalFormat amountFmt = M2Formatter.getAmountFormatter();

		int columnStart = 0;
	    int columnEnd = columnWidths[0] + 10;
	   
	    // These steps only move the column cursor across columns 0 to 5 so the label lands in
	    // column 6; with the history widths that is 350 to 410.
	    columnStart = columnStart + columnWidths[0] + 10;
	    columnEnd = columnStart + columnWidths[1];
	    
	    columnStart = columnStart + columnWidths[1] + 10;
	    columnEnd = columnStart + columnWidths[2];
	    
	    columnStart = columnStart + columnWidths[2] +10;
	    columnEnd = columnStart + columnWidths[3];
	    
	    columnStart = columnStart + columnWidths[3] + 10;
	    columnEnd = columnStart + columnWidths[4];
	    
	    columnStart = columnStart + columnWidths[4] + 10;
	    columnEnd = columnStart + columnWidths[5];
	    
	    columnStart = columnStart + columnWidths[5] + 10;
	    columnEnd = columnStart + columnWidths[6];

		 // The label shows the valcCy field rather than the ccy parameter.
		 iTextHelper.createLabel(
                 "TOTALS ("+valCcy+")",
                 tableHeaderFont,
                 pageLeftMargin + columnStart,
                 yPos,
                 pageLeftMargin + columnEnd,
                 yPos2,
                 Element.ALIGN_RIGHT,
                 rowHeight);
		 
		 columnStart = columnStart + columnWidths[6] + 10;
		 columnEnd = columnStart + columnWidths[7];
		 
		 // The rules start where the average-cost total begins, so they cover that column through
		 // gain/loss.
		 int lineX1 =  pageLeftMargin + columnStart;
		 
		 iTextHelper.createLabel(
                 amountFmt.format(totalAverageCost),
                 tableHeaderFont,
                 pageLeftMargin + columnStart,
                 yPos,
                 pageLeftMargin + columnEnd,
                 yPos2,
                 Element.ALIGN_RIGHT,
                 rowHeight);

		 columnStart = columnStart + columnWidths[7] + 10;
		 columnEnd = columnStart + columnWidths[8];
		 
		 iTextHelper.createLabel(
                 amountFmt.format(totalMarketValue),
                 tableHeaderFont,
                 pageLeftMargin + columnStart,
                 yPos,
                 pageLeftMargin + columnEnd,
                 yPos2,
                 Element.ALIGN_RIGHT,
                 rowHeight);

		 columnStart = columnStart + columnWidths[8] + 10;
		 columnEnd = columnStart + columnWidths[9];
		 
		 // A negative total gain/loss prints in bold red.
		 iTextHelper.createLabel(
                 amountFmt.format(totalGainsLoss),
                 getNumericBoldFont(totalGainsLoss),
                 pageLeftMargin + columnStart,
                 yPos,
                 pageLeftMargin + columnEnd,
                 yPos2,
                 Element.ALIGN_RIGHT,
                 rowHeight);
		 
		 //Lines beneath totals
		 
		 iTextHelper.line(lineX1,yPos-2,(pageLeftMargin+columnEnd) ,0 );
	     // Draws two rules under the totals, 2 units below yPos and 4 below yPos2, running to the
	     // right edge of the gain/loss column.
	     iTextHelper.line(lineX1,yPos2-4,(pageLeftMargin+columnEnd),0 );
	}





	/**
	 * Return the appropriate font for displaying a number.  Displays the number in
	 *  red if negative.
	 * 
	 * @param number
	 */
	private Font getNumericFont(final double number)
	{
		// Zero counts as non-negative and prints in the regular font.
		if (number >= 0)
		{
			return font;
		}
		return negativeFont;
	}

	/**
	 * Return the appropriate font for displaying a number.  Displays the number in
	 *  red if negative.
	 * 
	 * @param number
	 */
	private Font getNumericBoldFont(final double number)
	{
		// Same sign rule as getNumericFont, using the bold fonts for totals.
		if (number >= 0)
		{
			return tableHeaderFont;
		}
		return negativeBoldFont;
	}

	
	/**
	 * Function to determine if there is just one account currency shown and that it is in the val ccy.
	 * 
	 * @param valCcy
	 */
	private boolean checkAccountCurrency(final String valCcy)
	{
		// Holds the currency of the last leaf row visited; when the set has exactly one entry,
		// this is that entry's currency.
		String lastCcy = "";
		final Set<String> accountCcyCombinations = new HashSet<String>();
		
		// Collects one account/currency key per leaf row, taken from the rows themselves or, in
		// account mode, from the rows inside each asset grouping.
		for (UnrealisedGroupingBean groupBean : this.reportRows)
		{
			final UnrealisedGainsLossesRowBean[] children = groupBean.getChildren();
			if (children != null)
			{
				for (UnrealisedGainsLossesRowBean childBean : children)
				{
					if ( isGroupByAccount )
					{
						final UnrealisedGroupingBean assetGroupBean = (UnrealisedGroupingBean) (Object) childBean;
						final UnrealisedGainsLossesRowBean[] assetChildren = assetGroupBean.getChildren();
						if (assetChildren != null)
						{
							for (UnrealisedGainsLossesRowBean accountChildBean : assetChildren)	
							{
								// In account mode the account name comes from the top-level
								// account bean, not the asset grouping.
								final String accountName = groupBean.getSubGroupText();
								accountCcyCombinations.add(this.getKey(accountChildBean, accountName));
								lastCcy = accountChildBean.getCcy();
							}
						}
					}
					else
					{
						final String accountName = groupBean.getSubGroupText();
						accountCcyCombinations.add(this.getKey(childBean, accountName));
						lastCcy = childBean.getCcy();
					}
				}
			}
		}
		// An empty report gives an empty set and returns false. Rows all keyed "A-EUR" with valCcy
		// "EUR" give one key and a match, which returns true and hides the currency columns.
		return accountCcyCombinations.size() == 1 && lastCcy.equals(valCcy);
	}

	private static final Logger logger = Logger.getLogger(UnrealisedPrintBuilder.class);
	
	/**
	 * Builds the key as account, a hyphen, then currency, and logs it at info level for every leaf
	 * row scanned.
	 */
	private String getKey(final UnrealisedGainsLossesRowBean rowBean, final String account)
	{
		StringBuilder result = new StringBuilder();
		result.append(account);
		result.append("-");
		result.append(rowBean.getCcy());
		logger.info("g/l key: " + result);
		return result.toString();
	}
}
