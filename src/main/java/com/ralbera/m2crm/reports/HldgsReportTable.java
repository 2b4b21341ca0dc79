/*
 * Builds the holdings report as an iText PdfPTable from a HoldingSearchResult. createTable fixes
 * the column widths, writes a repeating header row, then walks the result's lines in order and
 * sends each one to a row builder chosen by its kind: group heading, group summary, report
 * summary, expanded holding with its sub-lines, or plain holding line. Every row builder takes a
 * flag that picks the dark or light background, and the caller flips it after each row so shading
 * alternates. Number formatting is shared state inherited from BaseReportTable, so each builder
 * sets the display flags it needs before creating a cell. When the HoldingTable reports multiple
 * clients, an extra client column is added and every span across it grows by one, giving 15
 * columns instead of 14.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.holdings.HoldingTable;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;

public class HldgsReportTable extends BaseReportTable
{

	//the column headers for the report
	private String msQuantity = "Quantity";
	private String msCost = "Cost";
	private String msAvgPrice = "Avg Price";
	private String msMktPrice = "Mkt Price";
	private String msMktValue = "Market Value";
	private String msAccruedInt = "Accrued Int";
	/**
	 * These labels are static, so internationalize on any instance overwrites them for all
	 * instances; msOwner is never passed to translate and keeps its default text.
	 */
	private static String msGainLoss = "Gain/Loss";
	private static String msPortfolio = "Portfolio";
	private static String msOwner="Client";
	/**
	 * True when createTable received no HoldingTable; every line with at least one sub-item is
	 * then drawn expanded.
	 */
	private boolean mbExpandTable = false;
	/**
	 * Incremented by createSubHeaderLine for each group heading and read by
	 * createReportSummaryLines, which writes the totals row only when more than one heading has
	 * been seen on this instance.
	 */
	private int miNumOfGroups = 0;
	/**
	 * May be null; null means expand-all, no client column, and clients shown by ID rather than
	 * search name.
	 */
	private HoldingTable holdingTable;

	/**
	 * Replaces the default English column labels with translated ones before any table is built.
	 */
	public HldgsReportTable()
	{
		internationalize();
	}
	
	/**
	 * Set on each createTable call; when true, account cells get the line's currency appended.
	 */
	private boolean containsOtherCurrencies = false;

	/**
	 * Returns a complete table whose header row is marked to repeat; oHoldingSearchResult must not
	 * be null because its currency check is called before anything else.
	 */
	public PdfPTable createTable(HoldingTable oHoldingTable, HoldingSearchResult oHoldingSearchResult) throws Exception
	{
		holdingTable = oHoldingTable;
		mbExpandTable = (holdingTable == null);
		containsOtherCurrencies = oHoldingSearchResult.containsNonValuationCurrencyHoldings();
		//the relative width of the various columns
		miFontSize = 7;
		int[] iHeaderWidths;
		// Widths are relative; in the multi-client layout the extra 12 at index 5 is the client
		// column. The single-client widths sum to 141, so with a total width of 780 the marker
		// column is 780*2/141, about 11.06 points wide.
		if (isMultipleClients())
		{
			iHeaderWidths = new int[]{2, 11, 22, 10, 10, 12, 12, 8, 8, 10, 10, 10, 10, 10, 8};
		} else
		{
			iHeaderWidths = new int[]{2, 11, 22, 10, 10, 12, 8, 8, 10, 10, 10, 10, 10, 8};
		}
		// The column count comes from the widths array, so every row builder's colspans must add
		// up to 15 or 14 to match it.
		PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
		oTable.setTotalWidth(780f);
		oTable.setWidths(iHeaderWidths);
		oTable.setWidthPercentage(100);
		// Allows a single tall row to break across pages instead of being moved whole to the next
		// page.
		oTable.setSplitRows(true);
		createHeaderLine(oTable);

		HoldingLine oLine;
		// true selects the dark background in the row builders, so the first row after the header
		// is dark.
		boolean bLineColour = true;
		// Checks run in a fixed order: heading, then group summary, then report summary, then
		// expanded, else plain data; a line matching an earlier check is never tested against
		// later ones.
		for (int iLine = 0; iLine < oHoldingSearchResult.getHoldingLineCount(); iLine++)
		{
			oLine = oHoldingSearchResult.getHoldingLine(iLine);
			if (oLine.isHeading())
			{
				createSubHeaderLine(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			} else
			{
				if (oLine.isGroupSummary())
				{
					// Group Summaries - create row

					createGroupSummaryLine(oTable, oLine, bLineColour);

					bLineColour = !bLineColour;
				} else
				{
					// Report summaries
					if (oLine.isReportSummaryLine())
					{
						createReportSummaryLines(oTable, oLine, bLineColour);
						bLineColour = !bLineColour;
					}
					else if (
							(holdingTable != null && holdingTable.isExpanded(oLine))
									|| (mbExpandTable && oLine.getSubItemCount() > 0))
					{
						// expand the sub lines if chosen by user
						moLogger.debug("Expanded: " + oLine.getAssetCode());
						// An expanded holding writes a variable number of rows, so the builder
						// returns the colour for the next row instead of the loop flipping it;
						// starting dark with two sub-items gives header dark, subs light and dark,
						// and light is returned.
						bLineColour = createExpandedLine(oTable, oLine, bLineColour);
					} else
					{
						moLogger.debug("Expanded: " + oLine.getAssetCode());
						// A holding that is not expanded gets a single summary row.
						createDataLine(oTable, oLine, bLineColour);
						bLineColour = !bLineColour;
					}
				}
			}

		}
		return oTable;
	}

	/**
	 * Writes a blank full-width spacer row and then, only when the report has more than one group,
	 * a totals row. The totals row has a label spanning the columns up to market price, then
	 * interest, cost, market value, a blank portfolio % cell, gain/loss and gain/loss %.
	 */
	private void createReportSummaryLines(PdfPTable oTable, HoldingLine oLine, boolean bLineColour)
			throws BadElementException
	{
		PdfPCell oCell;
		String sReportSummaryText;
		String sCost;
		String sMktValuation;
		String sGainLossAmt;
		String sGainLossPercentage;
		String sInterestOrDividendValAmt;


		oCell = getPdfPCell("", bLineColour);
		if (isMultipleClients())
		{
			oCell.setColspan(15);
		} else
		{
			oCell.setColspan(14);
		}
		oTable.addCell(oCell);
		// Flips only the local copy so the totals row contrasts with the spacer above it; the
		// caller's shading variable is not changed here.
		bLineColour = !bLineColour;

		// With zero or one group the totals would repeat the single group's summary, so only the
		// spacer is written.
		if (miNumOfGroups > 1)
		{
			sReportSummaryText = oLine.getReportSummaryText();

			sCost = oLine.getValuationCost();
			sMktValuation = oLine.getValuationMktVal();
			sGainLossAmt = oLine.getDiff();
			sGainLossPercentage = oLine.getValuationPercent();

			sInterestOrDividendValAmt = oLine.getAccruedInterestVal();

			oCell = new PdfPCell(getGroupSummaryPDFPCell(sReportSummaryText, bLineColour));
			oCell.setNoWrap(true);
			if (isMultipleClients())
			{
				oCell.setColspan(9);
			} else
			{
				oCell.setColspan(8);
			}
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));

			// A value is marked negative only if it parses as a double below zero; text that does
			// not parse, such as "" or "1,234.00", raises NumberFormatException and counts as not
			// negative. For example "-12.5" gives true and "" gives false.
			boolean bNegative = false;
			try
			{
				if (Double.parseDouble(sInterestOrDividendValAmt) < 0)
				{
					bNegative = true;
				}
			} catch (NumberFormatException ex)
			{
				/**/
			}
			oCell = getGroupSummaryTotalPDFPCell(sInterestOrDividendValAmt, bLineColour, bNegative, true);
			oCell.setNoWrap(true);
			oCell.setColspan(1);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

			setDisplayAllDecimals(false);
			setDisplayZeros(true);
			setFormatDecimalsIfExists(true);
			setFormatNoDecimals(true);

			bNegative = false;
			try
			{
				if (Double.parseDouble(sCost) < 0)
				{
					bNegative = true;
				}
			} catch (NumberFormatException ex)
			{
				/**/
			}

			// Cost, market value and gain/loss totals are created with these decimal flags off,
			// while display-zeros stays on from the lines above.
			setDisplayAllDecimals(false);
			setFormatDecimalsIfExists(false);
			setFormatNoDecimals(false);


			oCell = getGroupSummaryTotalPDFPCell(sCost, bLineColour, bNegative, true);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

			bNegative = false;
			try
			{
				if (Double.parseDouble(sMktValuation) < 0)
				{
					bNegative = true;
				}
			} catch (NumberFormatException ex)
			{
				/**/
			}
			oCell = getGroupSummaryTotalPDFPCell(sMktValuation, bLineColour, bNegative, true);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));


			// The portfolio % column is left blank on the report totals row.
			oCell = getPdfPCell("", bLineColour, false, true);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));


			bNegative = false;
			try
			{
				if (Double.parseDouble(sGainLossAmt) < 0)
				{
					bNegative = true;
				}
			} catch (NumberFormatException ex)
			{
				/**/
			}
			oCell = getGroupSummaryTotalPDFPCell(sGainLossAmt, bLineColour, bNegative, true);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

			bNegative = false;
			try
			{
				if (Double.parseDouble(sGainLossPercentage) < 0)
				{
					bNegative = true;
				}
			} catch (NumberFormatException ex)
			{
				/**/
			}
			oCell = getGroupSummaryTotalPDFPCell(sGainLossPercentage, bLineColour, bNegative, true);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		}
	}

	/**
	 * Draws the holding's own header row and then one detail row per sub-item, each with the next
	 * shade, and returns the shade that the following row should use.
	 */
	private boolean createExpandedLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception
	{
		// report is expanded
		createExpandedHeaderLine(oTable, oLine, bLineColour);
		bLineColour = !bLineColour;
		// With no sub-items only the header row is written.
		if (oLine.getSubItemCount() > 0)
		{
			// show the detailed holdings if any exist
			if (holdingTable != null)
			{
				// Sub-lines are reordered before drawing, with the order depending on whether
				// client search names are displayed; without a HoldingTable they keep their
				// existing order.
				oLine.sortChildRows(holdingTable.isDisplayClientSearchName());
			}
			for (int iSub = 0; iSub < oLine.getSubItemCount(); iSub++)
			{
				// Each sub-item is cast to HoldingLine, so any other type here ends in a
				// ClassCastException.
				HoldingLine oSubLine = (HoldingLine) oLine.getSubItem(iSub);
				createExpandedDataLine(oTable, oSubLine, bLineColour);
				bLineColour = !bLineColour;
			}
		}
		return bLineColour;
	}

	/**
	 * Writes one detail row under an expanded holding: a blank cell spanning the marker, code and
	 * name columns, then quantity, cost, optional client, account, average and market price,
	 * interest, valuation cost, market value, a blank portfolio % cell, gain/loss and gain/loss %.
	 */
	private void createExpandedDataLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour)
			throws BadElementException, MalformedURLException, IOException
	{
		setFormatDecimalsIfExists(true);
		setFormatNoDecimals(true);

		float[] fWidths = oTable.getAbsoluteWidths();
		PdfPCell oCell;
		// empty cell spanning the marker, asset code and asset name columns
		oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
		oCell.setColspan(3);
		oTable.addCell(oCell);

		String sQty = oLine.getQty();
		String sCost = oLine.getCost();
		// For cash, the cost amount is shown in the quantity column; for cash and accrued interest
		// the cost column is left blank.
		if (oLine.isCashAsset() || oLine.isAccruedInterest())
		{
			if (oLine.isCashAsset())
			{
				sQty = oLine.getCost();
			}

			sCost = "";

			// A value with one digit after the point is padded to two, so "100.5" becomes
			// "100.50", while "100" and "1.25" are left unchanged.
			if (sQty.indexOf(".") != -1)
			{
				if (sQty.substring(sQty.indexOf(".") + 1).length() == 1)
				{
					sQty += "0";
				}
			}
		}

		// For Quantity
		setDisplayAsString(false);
		boolean bNegative = false;
		try
		{
			if (Double.parseDouble(sQty) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}
		setDisplayAllDecimals(true);
		// The absolute width of the quantity column is passed along with the negative flag when
		// the cell is built.
		oCell = alignPdfCell(getPdfPCell(sQty, bLineColour, false, fWidths[3], bNegative), Element.ALIGN_RIGHT);
		oCell.setNoWrap(true);
		oTable.addCell(oCell);

		setDisplayAllDecimals(false);
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);

		// The cost cell for cash and accrued-interest lines, which is blank, is left-aligned;
		// every other line's cost is right-aligned.
		int iAlignment = Element.ALIGN_RIGHT;
		if (oLine.isCashAsset() || oLine.isAccruedInterest())
		{
			iAlignment = Element.ALIGN_LEFT;
		}

		// For Cost
		oCell = getPdfPCell(sCost, bLineColour, false, fWidths[4]);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, iAlignment));

		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);

		setDisplayAsString(false);

		// client
		if ( isMultipleClients())
		{
			// The owner text is shortened to fit the client column's absolute width before the
			// cell is built.
			PdfPCell ownerCell  = alignPdfCell(getPdfPCell(getTruncText(getOwner(oLine), fWidths[5]), bLineColour, false, fWidths[5]), Element.ALIGN_LEFT);
			ownerCell.setNoWrap(true);
			oTable.addCell(ownerCell);
		}
		

		// account
		String account = oLine.getAccount();
		// With mixed currencies, account "ACC1" and currency "USD" give "ACC1-USD", and a blank
		// account gives just "USD".
		if(containsOtherCurrencies)
		{
			if(account.trim().length()>0)
				account += "-"+oLine.getCcy();
			else
				account = oLine.getCcy();
		}
		oTable.addCell(alignPdfCell(getPdfPCell(account, bLineColour, false), Element.ALIGN_LEFT));

		setFormatDecimalsIfExists(true);
		// average price
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAvgPrice(), bLineColour, false), Element.ALIGN_RIGHT));

		// market price
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getMktPrice(), bLineColour, false), Element.ALIGN_RIGHT));

		// Int/Div
		setFormatNoDecimals(false);
		// An accrued-interest line shows a blank in the Int/Div column, since its amount already
		// appears in the quantity column.
		String sAccruedInt = "";
		if (!oLine.isAccruedInterest())
		{
			sAccruedInt = oLine.getAccruedInterestVal();
		}
		oTable.addCell(alignPdfCell(getPdfPCell(sAccruedInt, bLineColour, false, true), Element.ALIGN_RIGHT));

		// cost
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getValuationCost(), bLineColour, false, true), Element.ALIGN_RIGHT));

		// market value
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getValuationMktVal(), bLineColour, false, true), Element.ALIGN_RIGHT));

		// portfolio % is left blank on detail lines
		oTable.addCell(alignPdfCell(getPdfPCell( "", bLineColour,false, true), Element.ALIGN_RIGHT));

		// gain/loss
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDiff(), bLineColour,false, true), Element.ALIGN_RIGHT));

		// gain/loss % 
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getValuationPercent(), bLineColour,false, true), Element.ALIGN_RIGHT));
	}

	/**
	 * Writes the summary row above an expanded holding's details: marker, asset code, asset name,
	 * quantity, a blank span over cost through market price, a blank span over interest, cost and
	 * market value, the portfolio %, and a blank span over both gain/loss columns.
	 */
	private void createExpandedHeaderLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception
	{
		PdfPCell oCell;
		String sQty = oLine.getQty();
		String sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();
		// Unlike the data-line builders, cash here uses the cost only when the quantity is empty,
		// then applies the same one-digit padding.
		if (oLine.isCashAsset())
		{
			if (sQty.equals(""))
			{
				sQty = oLine.getCost();
			}

			if (sQty.indexOf(".") != -1)
			{
				if (sQty.substring(sQty.indexOf(".") + 1).length() == 1)
				{
					sQty += "0";
				}
			}
		}

		// an empty cell with no border or type of line
		oCell = new PdfPCell();
		// The marker cell is created directly rather than through the helpers, so it gets no
		// border and its row shade is set by hand.
		oCell.setBorder(Rectangle.NO_BORDER);
		if (bLineColour)
		{
			oCell.setBackgroundColor(moRowDarkColour);
		} else
		{
			oCell.setBackgroundColor(moRowLightColour);
		}
		oTable.addCell(oCell);

		float[] fWidths = oTable.getAbsoluteWidths();
		// asset code
		oCell = new PdfPCell(getPdfPCell(oLine.getAssetCode(), bLineColour, false, fWidths[1] - 2));
		oCell.setNoWrap(true);
		oTable.addCell(oCell);

		// asset name
		oCell = new PdfPCell(getPdfPCell(oLine.getAssetName(), bLineColour, false));
		oCell.setColspan(1);
		oTable.addCell(oCell);

		// Quantity
		setDisplayAllDecimals(true);
		setFormatDecimalsIfExists(true);
		setDisplayAsString(false);
		setFormatNoDecimals(true);

		oCell = getPdfPCell(sQty, bLineColour);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		setFormatDecimalsIfExists(false);
		// empty cell spanning the cost through market price columns
		oCell = getPdfPCell("", bLineColour);
		oCell.setNoWrap(true);
		if (isMultipleClients())
		{
			oCell.setColspan(5);
		} else
		{
			oCell.setColspan(4);
		}
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// empty cell for int div, cost and mkt value
		oCell = getPdfPCell("", bLineColour, false, true);
		oCell.setNoWrap(true);
		oCell.setColspan(3);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// Only the portfolio % cell in this row uses decimals-if-exists formatting.
		setFormatDecimalsIfExists(true);
		// Portfolio % column
		oCell = getPdfPCell(sPercentageOfPortfolio, bLineColour,false, true);
		oCell.setNoWrap(true);
		oCell.setColspan(1);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		setFormatDecimalsIfExists(false);
		// empty cell for the two gain/loss columns
		oCell = new PdfPCell(getPdfPCell( "", bLineColour,false, true));
		oCell.setColspan(2);
		oTable.addCell(oCell);
	}

	/**
	 * Looks up the owning client by the line's owner reference and returns its search name or
	 * client ID, with a leading space. Without a HoldingTable the ID is used, and an unknown
	 * client gives "".
	 */
	private String getOwner(HoldingLine item)
	{
		String ref = item.getOwner();
		Client client = ClientImpl.getByUID(ref);
		if (client != null)
		{
			if (holdingTable != null && holdingTable.isDisplayClientSearchName())
			{
				return " " + client.getSearchName();
			} else
			{
				return " " + client.getClientID();
			}
		}
		return "";
	}

	/**
	 * Writes a single summary row for a holding that is not expanded, in the same column order as
	 * the header. Cash and accrued-interest lines are adjusted as in the detail rows.
	 */
	private void createDataLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception
	{
		setFormatDecimalsIfExists(true);
		setFormatNoDecimals(true);
		PdfPCell oCell;
		float[] fWidths = oTable.getAbsoluteWidths();

		// If the line has more than one subitem (detailed holdings), the first
		// cell is an empty cell without a border
		if (oLine.getSubItemCount() > 1)
		{
			oCell = new PdfPCell();
			oCell.setBorder(Rectangle.NO_BORDER);
			if (bLineColour)
			{
				oCell.setBackgroundColor(moRowDarkColour);
			} else
			{
				oCell.setBackgroundColor(moRowLightColour);
			}
			oTable.addCell(oCell);
		} else
		{
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}

		// Asset code and name are created with display-as-string on, and it is switched off again
		// before the numeric cells.
		setDisplayAsString(true);

		// asset code
		oCell = new PdfPCell(getPdfPCell(oLine.getAssetCode(), bLineColour, false, fWidths[1] - 2));
		oCell.setNoWrap(true);
		oTable.addCell(oCell);

		// asset name
		oTable.addCell(getPdfPCell(oLine.getAssetName(), bLineColour, false, fWidths[2]));

		setDisplayAsString(false);

		String sQty = oLine.getQty();
		String sCost = oLine.getCost();

		// Unlike the expanded header row, cash lines here always take their quantity from the
		// cost, even when a quantity is present.
		if (oLine.isCashAsset() || oLine.isAccruedInterest())
		{
			if (oLine.isCashAsset())
			{
				sQty = oLine.getCost();
			}

			sCost = "";

			if (sQty.indexOf(".") != -1)
			{
				if (sQty.substring(sQty.indexOf(".") + 1).length() == 1)
				{
					sQty += "0";
				}
			}
		}

		// For Quantity
		boolean bNegative = false;
		try
		{
			if (Double.parseDouble(sQty) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}

		setFormatDecimalsIfExists(true);
		setDisplayAllDecimals(true);
		moLogger.debug("createDataLine - sQty" + sQty);
		oCell = oCell = alignPdfCell(getPdfPCell(sQty, bLineColour, false, fWidths[3], bNegative), Element.ALIGN_RIGHT);
		oCell.setNoWrap(true);
		oTable.addCell(oCell);

		setDisplayAllDecimals(false);
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);

		int iAlignment = Element.ALIGN_RIGHT;
		if (oLine.isCashAsset() || oLine.isAccruedInterest())
		{
			iAlignment = Element.ALIGN_LEFT;
		}

		// For Cost
		oTable.addCell(alignPdfCell(getPdfPCell(sCost, bLineColour, false, fWidths[4]), iAlignment));
		oCell.setNoWrap(true);
		if (isMultipleClients())
		{
			PdfPCell ownerCell  = alignPdfCell(getPdfPCell(getTruncText(getOwner(oLine), fWidths[5]), bLineColour, false, fWidths[5]), Element.ALIGN_LEFT);
			ownerCell.setNoWrap(true);
			oTable.addCell(ownerCell);
		}

		// account

		String account = oLine.getAccount();
		// A blank account on a holding with sub-items that is not shown expanded is labelled
		// "multi", because its positions can sit in more than one account.
		if (oLine.getSubItemCount() > 0 && holdingTable != null && !holdingTable.isExpanded(oLine))
		{
			if (account == null || account.trim().length() == 0)
				account = "multi";
		} else if (holdingTable == null && oLine.getSubItemCount() > 0)
		{
			if (account == null || account.trim().length() == 0)
				account = "multi";
		}
		// account may still be null at this point when it started null and the line has no
		// sub-items; it is then treated as blank.
		if (containsOtherCurrencies){
			if(account != null && account.trim().length()>0)
				account += "-"+oLine.getCcy();
			else
				account = oLine.getCcy();
		}
		oTable.addCell(alignPdfCell(getPdfPCell(account, bLineColour, false), Element.ALIGN_LEFT));

		setFormatDecimalsIfExists(true);
		// average price
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAvgPrice(), bLineColour, false), Element.ALIGN_RIGHT));

		// market price
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getMktPrice(), bLineColour, false), Element.ALIGN_RIGHT));

		// Int/Div
		setFormatNoDecimals(false);
		String sAccruedInt = "";
		if (!oLine.isAccruedInterest())
		{
			sAccruedInt = oLine.getAccruedInterestVal();
		}
		int widthIndex = 8;
		if (isMultipleClients())
		{
			widthIndex = 9;
		}
		oCell = alignPdfCell(getPdfPCell(sAccruedInt, bLineColour, fWidths[9], false, true), Element.ALIGN_RIGHT);
		oTable.addCell(oCell);
		// Valuation cost column, after the interest cell.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getValuationCost(), bLineColour, false, true), Element.ALIGN_RIGHT));

		// market value
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getValuationMktVal(), bLineColour, false, true), Element.ALIGN_RIGHT));

		// portfolio %
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getPercentageOfPortfolio(), bLineColour, false, true), Element.ALIGN_RIGHT));

		// gain/loss
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDiff(), bLineColour, false, true), Element.ALIGN_RIGHT));

		// gain/loss %
		setFormatNoDecimals(true);
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getValuationPercent(), bLineColour, false, true), Element.ALIGN_RIGHT));

		setFormatDecimalsIfExists(false);
	}

	/**
	 * Starts a new group: the heading spans the columns up to market price (8, or 9 with the
	 * client column), and a blank header-styled cell covers the remaining 6, so the row fills all
	 * 14 or 15 columns.
	 */
	private void createSubHeaderLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour)
			throws BadElementException
	{
		miNumOfGroups++;
		PdfPCell oCell = getHeaderPdfPCell(oLine.getHeading(), bLineColour);
		if (isMultipleClients())
		{
			oCell.setColspan(9);
		} else
		{
			oCell.setColspan(8);
		}
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell("", bLineColour, true);
		oCell.setColspan(6);
		oTable.addCell(oCell);
	}

	/**
	 * False whenever no HoldingTable was supplied, which selects the 14-column layout everywhere.
	 */
	private boolean isMultipleClients()
	{
		return holdingTable != null && holdingTable.isMultipleClientsSelected();
	}

	/**
	 * Writes the column titles in the same order the row builders fill cells, adding the client
	 * title only in the multi-client layout. The last title spans both gain/loss columns, giving
	 * 14 or 15 cells in total.
	 */
	private void createHeaderLine(PdfPTable oTable) throws BadElementException
	{
		// Create headers
		oTable.addCell(getHeaderPdfPCell(""));
		oTable.addCell(getHeaderPdfPCell(msAsset + " " + msCode));
		oTable.addCell(getHeaderPdfPCell(msAssetName));

		PdfPCell oCell = getHeaderPdfPCell(msQuantity);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell(msCost);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		String account = "  " + msAccount;

		System.out.println("DBG:HOLDING:REPORT:" + isMultipleClients());
		if (isMultipleClients())
		{
			oCell = getHeaderPdfPCell("  " + msOwner);
			oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			oTable.addCell(oCell);
			account = msAccount;
		}

		oCell = getHeaderPdfPCell(msAccount);
		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell(msAvgPrice);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell(msMktPrice);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell(msAccruedInt);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell(msCost);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell(msMktValue);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		oCell = getHeaderPdfPCell(msPortfolio + " %");
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);

		// gain/loss amount and percentage span two columns
		oCell = getHeaderPdfPCell(msGainLoss + "-----------------%");
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oCell.setColspan(2);
		oTable.addCell(oCell);

		// set first row as repeatable header row
		oTable.setHeaderRows(1);
	}

	/**
	 * Writes a totals row: the line's asset code as a header-styled label spanning the columns up
	 * to market price, then the numeric totals with top and bottom borders only, and a blank
	 * portfolio % cell.
	 */
	private void createTotalLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour)
			throws BadElementException
	{
		PdfPCell oCell;

		oCell = getHeaderPdfPCell(oLine.getAssetCode(), bLineColour);
		if (isMultipleClients())
		{
			oCell.setColspan(9);
		} else
		{
			oCell.setColspan(8);
		}
		oTable.addCell(oCell);

		setFormatNoDecimals(false);
		setFormatDecimalsIfExists(true);
		// Int/Div
		oCell = alignPdfCell(getPdfPCell(oLine.getAccruedInterestVal(), bLineColour, true, true), Element.ALIGN_RIGHT);
		// Rectangle side constants are distinct bits, so adding TOP and BOTTOM combines both
		// borders.
		oCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM);
		oTable.addCell(oCell);

		// cost
		oCell = alignPdfCell(getPdfPCell(oLine.getValuationCost(), bLineColour, true, true), Element.ALIGN_RIGHT);
		oCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM);
		oTable.addCell(oCell);

		// market value
		oCell = alignPdfCell(getPdfPCell(oLine.getValuationMktVal(), bLineColour, true, true), Element.ALIGN_RIGHT);
		oCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM);
		oTable.addCell(oCell);

		// portfolio % is left blank
		oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour, false, true), Element.ALIGN_RIGHT));

		// gain/loss
		oCell = alignPdfCell(getPdfPCell(oLine.getDiff(), bLineColour, true, true), Element.ALIGN_RIGHT);
		oCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM);
		oTable.addCell(oCell);

		// gain/loss %
		oCell = alignPdfCell(getPdfPCell(oLine.getValuationPercent(), bLineColour, true, true), Element.ALIGN_RIGHT);
		oCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM);
		oTable.addCell(oCell);

		bLineColour = !bLineColour;
	}

	/**
	 * Writes a group's summary row: blank marker, the group text spanning code through market
	 * price (7, or 8 with the client column), then interest, cost, market value, portfolio %,
	 * gain/loss and gain/loss %, each marked negative when its value parses below zero.
	 */
	private void createGroupSummaryLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception
	{
		String sGroupingSummaryText;
		String sCost;
		String sMktValuation;
		String sGainLossAmt;
		String sGainLossPercentage;
		String sPercentageOfPortfolio;
		String sInterestOrDividendValAmt;

		sGroupingSummaryText = oLine.getGroupSummary();
		sCost = oLine.getValuationCost();
		sMktValuation = oLine.getValuationMktVal();
		sGainLossAmt = oLine.getDiff();
		sGainLossPercentage = oLine.getValuationPercent();
		sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();
		sInterestOrDividendValAmt = oLine.getAccruedInterestVal();


		PdfPCell oCell = getPdfPCell("", bLineColour);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		oCell = new PdfPCell(getGroupSummaryPDFPCell(sGroupingSummaryText, bLineColour));
		if (isMultipleClients())
		{
			oCell.setColspan(8);
		} else
		{
			oCell.setColspan(7);
		}
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));

		// The interest total uses decimals-if-exists and no-decimals formatting with zeros shown;
		// the flags are turned off again before the cost total.
		setDisplayAllDecimals(false);
		setDisplayZeros(true);
		setFormatDecimalsIfExists(true);
		setFormatNoDecimals(true);

		boolean bNegative = false;
		try
		{
			if (Double.parseDouble(sInterestOrDividendValAmt) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}
		oCell = getGroupSummaryTotalPDFPCell(sInterestOrDividendValAmt, bLineColour, bNegative, true);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		bNegative = false;
		try
		{
			if (Double.parseDouble(sCost) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}

		setDisplayAllDecimals(false);
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);

		oCell = getGroupSummaryTotalPDFPCell(sCost, bLineColour, bNegative, true);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		bNegative = false;
		try
		{
			if (Double.parseDouble(sMktValuation) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}
		oCell = getGroupSummaryTotalPDFPCell(sMktValuation, bLineColour, bNegative, true);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		bNegative = false;
		try
		{
			if (Double.parseDouble(sPercentageOfPortfolio) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}

		// A portfolio % that is zero or does not parse is shown as "0.00"; for example "" and "0"
		// both become "0.00", while "12.5" is kept.
		double dPercentageOfPortfolio = 0;

		try
		{
			dPercentageOfPortfolio = Double.parseDouble(sPercentageOfPortfolio);
		} catch (NumberFormatException ex)
		{
			dPercentageOfPortfolio = 0;
		}

		if (dPercentageOfPortfolio == 0)
		{
			sPercentageOfPortfolio = "0.00";
		}

		oCell = getGroupSummaryTotalPDFPCell(sPercentageOfPortfolio, bLineColour, bNegative, true);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		bNegative = false;
		try
		{
			if (Double.parseDouble(sGainLossAmt) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}
		oCell = getGroupSummaryTotalPDFPCell(sGainLossAmt, bLineColour, bNegative, true);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		bNegative = false;
		try
		{
			if (Double.parseDouble(sGainLossPercentage) < 0)
			{
				bNegative = true;
			}
		} catch (NumberFormatException ex)
		{
			/**/
		}
		oCell = getGroupSummaryTotalPDFPCell(sGainLossPercentage, bLineColour, bNegative, true);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

		// Turns the decimal flags off again after the row is finished.
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);
	}

	/**
	 * Replaces the instance and static column labels with the translations for their label keys;
	 * the asset, code, name and account labels come from the base class.
	 */
	private void internationalize()
	{
		msQuantity = translate("LAB0169");
		msCost = translate("LAB0062");
		msAvgPrice = translate("LAB0028");
		msMktPrice = translate("LAB0134");
		msMktValue = translate("LAB0865");
		msAccruedInt = translate("LAB0979");
		msGainLoss = translate("LAB1243");
		msPortfolio = translate("LAB0427");
	}

	/**
	 * One logger shared by all instances; it is used for the debug output in createTable and
	 * createDataLine.
	 */
	private static final Logger moLogger = Logger.getLogger(HldgsReportTable.class);
}
