/*
 * Renders a performance search result as an iText PdfPTable for a PDF report, using one of two
 * column sets: return components (accrued interest, interest, dividends, realised and unrealised
 * P&L, FX, return) or capital flows (opening, contributed, withdrawn, finance/fees, net flows,
 * closing, return). createTable first builds a PerfReportTableBuilder and keeps it in a field. The
 * builder decides the optional client, account, participation, accrued-interest and FX columns and
 * the column widths. createTable then writes the header row and sends each performance line to the
 * sub-header, total, expanded or plain data row writer. Rows whose values all round to zero are
 * skipped, and the dark/light background alternates only over rows actually written. PdfPTable
 * places cells in sequence, so every row writer adds cells in the same column order as the header.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseReportTable, from which it uses the cell factories getPdfPCell, getHeaderPdfPCell
 * and alignPdfCell, the row colours, translate and the labels msCode, msAssetName, msDividends and
 * msTotals.
 */
public class PerfReportTable extends BaseReportTable {
	/**
	 * These English strings are only defaults; the constructor overwrites every label here except
	 * msAccount and msClient with translate() results.
	 */
	private String msOpeningValue = "Opening Value";
	private String msContributed = "Contributed";
	private String msWithdrawn = "Withdrawn";
	private String msFinanceFees = "Finance/Fees";
	private String msClosingValue = "Closing Value";
	private String msReturn = "Return";
	private String msAccruedInterest = "Accrued Interest";
	private String msInterest = "Interest";
	private String msRealisedProfitLoss = "Realised P&L";
	private String msUnrealisedProfitLoss = "Unrealised P&L";
	private String msFxGainsLoss = "FX Gains/Losses";
	private String msNetCapitalFlows = "Net Capital Flows";
	private String msAccount = "Account";
	private String msClient = "Client";
	/**
	 * Pattern "###0" has no fraction digits, so format() rounds to a whole number using
	 * DecimalFormat's default half-even rounding: 0.5 becomes "0" but 1.5 becomes "2". The zero
	 * checks below rely on this rounding.
	 */
	private static final DecimalFormat truncFormatter = new DecimalFormat("###0");   
	
	/**
	 * Set afresh by each createTable call and read by every row writer for column flags, the
	 * client display field and participation values, so the row methods only work after
	 * createTable has built it.
	 */
	private PerfReportTableBuilder tableBuilder;

	/**
	 * Replaces the default label texts with translated ones before any table is built.
	 */
	public PerfReportTable() {
		// Internationalisation of text
		internationalize();
	}
	
	/**
	 * Returns null when the result holds only a single total line, otherwise the filled table.
	 * oPerformanceTable may be null, in which case no line is expanded. accountExpansionAction 0
	 * expands lines the table reports as expanded, 2 expands any line with sub-items, and other
	 * values expand nothing.
	 */
	public PdfPTable createTable(IExpandingTable oPerformanceTable, PerformanceSearchResult oPerformanceSearchResult, 
							   boolean isReturnComponent, 
							   int accountExpansionAction,
							   boolean isMultipleClient,
							   PerformanceSearchParameters params) throws Exception {
		boolean bLineColour;
		PerformanceLine oLine;
		int iHeaderWidths[];
		PdfPTable pdfTable;

		// The builder must exist before getHeaderWidths and createHeaderLine run, since both read
		// its column flags.
		tableBuilder = new PerfReportTableBuilder(oPerformanceSearchResult, isReturnComponent, accountExpansionAction, isMultipleClient, params);

		setFormatNoDecimals(true);

		// A lone total line means there is nothing to report, so null is returned and the caller
		// must cope with it.
		if(oPerformanceSearchResult.getPerformanceLineCount() == 1) {
			if(oPerformanceSearchResult.getPerformanceLine(0).isTotal()) {
				return null;
			}
		}

		iHeaderWidths = tableBuilder.getHeaderWidths(); 
		int numExtraColumns = tableBuilder.getNumberNonAssetColumns();

		// Both branches of the conditional give 7, so in either mode more than seven non-asset
		// columns shrink the font to 6.
		if (numExtraColumns > (isReturnComponent? 7: 7)) {
			setFontSize(6);
		} else {
			setFontSize(7);
		}
		// The column count comes from the builder's widths; each row below must add cells
		// totalling exactly that many columns, counting colspans, or PdfPTable carries the extra
		// cells into the next row.
		pdfTable = new PdfPTable(iHeaderWidths.length);
		// An absolute total width gives the columns absolute widths, which createDataLine reads
		// through getAbsoluteWidths() for the code and name cells.
		pdfTable.setTotalWidth(780);
		pdfTable.setWidths(iHeaderWidths);
		pdfTable.setWidthPercentage(100);
		// Lets a tall row break across a page boundary instead of moving whole to the next page.
		pdfTable.setSplitRows(true);

		createHeaderLine(pdfTable, isReturnComponent);

		// True means the next written row takes the dark colour; it flips only when a row is
		// actually written, so skipped zero rows do not break the alternation.
		bLineColour = true;

		for(int iLine = 0; iLine < oPerformanceSearchResult.getPerformanceLineCount(); iLine++) {
			oLine = oPerformanceSearchResult.getPerformanceLine(iLine);

			// Headings and totals are never expanded; only plain lines are tested for expansion.
			if(oLine.isHeading()) {
				if(createSubHeaderLine(pdfTable, oLine, bLineColour, isReturnComponent)) {
					bLineColour = !bLineColour;
				};
			} else if(oLine.isTotal()) {
				createTotalLine(pdfTable, oLine, bLineColour, isReturnComponent);
				bLineColour = !bLineColour;
			} else {
				// && binds tighter than ||, so this reads: table present and ((line expanded and
				// action 0) or (action 2 and the line has sub-items)).
				if (oPerformanceTable != null && (oPerformanceTable.isExpanded(oLine) && accountExpansionAction == 0 || 
						(accountExpansionAction == 2 && oLine.getSubItemCount() > 0))) {
					// createExpandedLine may write zero, one or many rows, so it returns the
					// colour for the next row rather than a written flag.
					bLineColour = createExpandedLine(pdfTable, oLine, bLineColour, isReturnComponent);
				} else if(createDataLine(pdfTable, oLine, bLineColour, isReturnComponent)) {
					// Switch the line colour, alternate dark and light
					bLineColour = !bLineColour;
				}
			} 
		}

		return pdfTable;
	}

	/**
	 * Writes a line's children and returns the colour for the row after them. Children are tested
	 * with the current mode's zero check. With exactly one non-zero child, that child is written
	 * as an ordinary data row with no asset header. With two or more, an asset header row comes
	 * first, then each non-zero child. Example: children that are zero, non-zero, zero give one
	 * plain data row for the middle child.
	 */
	private boolean createExpandedLine(PdfPTable oTable, PerformanceLine oLine, boolean bLineColour, boolean isReturnComponent) throws Exception {
		PerformanceLine oSubLine;
		int numRealSubItems = 0;
		PerformanceLine singleChildLine = null;
		boolean allZero = true;

		// dont print the header or any elements if all zeros 
		for (int iSub=0; iSub < oLine.getSubItemCount(); iSub++) {
			oSubLine = (PerformanceLine)oLine.getSubItem(iSub);
			if (!isReturnComponent) {
				boolean isZeroCapFlows = isZeroCapitalFlowsLine(oSubLine);
				allZero = allZero && isZeroCapFlows;
				if (!isZeroCapFlows) {
					// keep track of # of subitems that are actually being displayed
					singleChildLine = oSubLine;
					numRealSubItems++;
				}    			
			} 
			else {
				boolean isZeroRetComps = isZeroRetCompsLine(oSubLine);
				allZero = allZero && isZeroRetComps;
				if (!isZeroRetComps) {
					singleChildLine = oSubLine;
					numRealSubItems++;
				}
			}
		}
		// allZero starts true, so a line with no sub-items also lands here and writes nothing,
		// returning the colour unchanged.
		if (allZero) {
			return bLineColour;
		}

		if (numRealSubItems == 1) {
			// just print out singleChildLine
			createDataLine(oTable, singleChildLine, bLineColour, isReturnComponent);
			bLineColour = !bLineColour;
			return bLineColour;
		}

		createExpandedHeaderLine(oTable, oLine, bLineColour, isReturnComponent);
		bLineColour = !bLineColour;

		// Zero children are filtered again inside createExpandedDataLine, which returns false for
		// them so the colour is not flipped.
		for (int iSub=0; iSub < oLine.getSubItemCount(); iSub++) {
			oSubLine = (PerformanceLine)oLine.getSubItem(iSub);
			if(createExpandedDataLine(oTable, oSubLine, bLineColour, isReturnComponent)) {
				bLineColour = !bLineColour;
			}
		}

		return bLineColour;
	}

	/**
	 * Looks up the owner's client by UID and shows either its search name or its client ID, as the
	 * builder's display field selects. A null or empty owner, or a UID with no client, gives an
	 * empty cell.
	 */
	private String getClient(PerformanceLine line)
	{
		String ownerRef = line.getOwner();
		if(ownerRef != null && ownerRef.length() > 0)
		{
			ClientProxyImpl proxy = ClientProxyImpl.getByUID(ownerRef);
			if(proxy != null)
			{
				if (tableBuilder.getClientDisplayField().equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName))
					return proxy.getSearchName();
				else
					return proxy.getClientID();
			}
		}

		return "";
	}

	/**
	 * Example: a non-heading line with account "1001", currency "USD" and at most one sub-item
	 * shows "1001-USD"; two or more sub-items show "multi", and headings show nothing.
	 */
	private String getAccount(PerformanceLine line)
	{
		if (line.isHeading()) {
			return "";
		}

		if (line.getSubItemCount() > 1){
			return "multi";
		}
		return line.getAccount() + "-" + line.getCcy();
	}

	/**
	 * Child row under an expanded asset header: a blank cell across the three asset columns, then
	 * the optional client, account and participation cells and the mode's value cells. Values are
	 * written as returned, without the empty-to-"0" replacement that createDataLine applies.
	 * Returns false and writes nothing for a child whose values all round to zero.
	 */
	private boolean createExpandedDataLine(PdfPTable pdfTable, PerformanceLine line, boolean bLineColour, boolean isReturnComponent) throws BadElementException, MalformedURLException, IOException
	{
		PdfPCell pdfCell;

		if (!isReturnComponent) {
			if (isZeroCapitalFlowsLine(line)) {
				return false;
			}	
		} else {
			if (isZeroRetCompsLine(line)) {
				return false;
			}
		}

		//Skip the stock column
		pdfCell = new PdfPCell(getPdfPCell("", bLineColour, false)); 
		// Span 3 covers the stock, code and name columns so the remaining cells line up under
		// their headers.
		pdfCell.setColspan(3);
		alignPdfCell(pdfCell,Element.ALIGN_RIGHT);
		pdfTable.addCell(pdfCell);

		// These optional cells must be added in the same order createHeaderLine adds their
		// headers: client, account, participation.
		if (tableBuilder.hasClientColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(getClient(line), bLineColour, false), Element.ALIGN_LEFT));
		}
		if (tableBuilder.hasAccountColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(getAccount(line), bLineColour, false), Element.ALIGN_LEFT));
		}
		if (tableBuilder.hasParticipationPercentageColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(tableBuilder.getParticipationPercentage(line.getOwner()), bLineColour, false), Element.ALIGN_RIGHT));
		}			

		// The accrued interest and FX cells appear only when the builder reports that data,
		// matching the optional headers.
		if(isReturnComponent) {
			if (tableBuilder.hasAccruedInterestData())
				pdfTable.addCell(alignPdfCell(getPdfPCell(line.getAccruedInterestVal(), bLineColour, false), Element.ALIGN_RIGHT));

			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getInterestIncomeVal(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getDividendIncomeVal(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getRealisedProfitApportioned(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getUnrealisedProfitEndDate(), bLineColour, false), Element.ALIGN_RIGHT));
			if (tableBuilder.hasFxRateData())
				pdfTable.addCell(alignPdfCell(getPdfPCell(line.getFXGainLossVal(), bLineColour, false), Element.ALIGN_RIGHT));
			
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getReturnReturnComponents(), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getOpening(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getContributed(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getWithdrawn(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getFinanceFees(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getNetCapitalFlows(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getClosing(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getReturnReturnComponents(), bLineColour, false), Element.ALIGN_RIGHT));
		}
		return true;
	}
	/**
	 * Writes the asset header above expanded children: a blank borderless cell in the row colour,
	 * the asset code (with ":exchange" appended when an exchange is set), and the asset name
	 * spanning the rest of the row. Always returns true; the caller flips the colour itself.
	 */
	private boolean createExpandedHeaderLine(PdfPTable oTable, PerformanceLine oLine, boolean bLineColour, boolean isReturnComponent) throws Exception
	{

		PdfPCell oCell = new PdfPCell();
		oCell.setBorder(PdfPCell.NO_BORDER);
		if (bLineColour) {
			oCell.setBackgroundColor(moRowDarkColour);
		} else {
			oCell.setBackgroundColor(moRowLightColour);
		}
		oTable.addCell(oCell);

		if(!oLine.getExchange().equals("")) {
			oTable.addCell(getPdfPCell(oLine.getAssetCode() + ":" + oLine.getExchange(), bLineColour, false));
		} else {
			oTable.addCell(getPdfPCell(oLine.getAssetCode(), bLineColour, false));
		}
		oCell = new PdfPCell(getPdfPCell(oLine.getAssetName(), bLineColour, false));
		// The two cells before this one plus this span fill getNumberNonAssetColumns()+3 columns,
		// e.g. 4 non-asset columns give 2 + 5 = 7. That total must equal the table's column count
		// for the next row to start in the first column.
		oCell.setColspan(tableBuilder.getNumberNonAssetColumns()+1);
		oTable.addCell(oCell);
		return true;
	}

	/**
	 * Writes one plain row and returns whether it did; a row whose values all round to zero in the
	 * current mode returns false so the caller keeps the colour. The code and name cells also
	 * receive their absolute column widths, and in return-component mode empty component values
	 * are shown as "0".
	 */
	private boolean createDataLine(PdfPTable pdfTable, PerformanceLine line, boolean bLineColour, boolean isReturnComponent) throws Exception
	{
		String value;
		// Indexes 1 and 2 are the code and asset-name columns, in the order createHeaderLine lays
		// them out.
		float[] fWidths = pdfTable.getAbsoluteWidths();

		if (!isReturnComponent) {
			if (isZeroCapitalFlowsLine(line)) {
				return false;
			} 	
		} else {
			if (isZeroRetCompsLine(line)) {
				return false;
			}
		}

		// A line with several sub-items gets a borderless filler cell in the row colour in the
		// stock column; other lines get a normal empty cell.
		if (line.getSubItemCount() > 1){
			PdfPCell oCell = new PdfPCell();
			oCell.setBorder(PdfPCell.NO_BORDER);

			if (bLineColour)
			{
				oCell.setBackgroundColor(moRowDarkColour);
			}
			else
			{
				oCell.setBackgroundColor(moRowLightColour);
			}
			pdfTable.addCell(oCell);
		}
		else{
			//Skip the stock column
			pdfTable.addCell(getPdfPCell("", bLineColour, false));
		}


		if(!line.getExchange().equals("")) {
			pdfTable.addCell(getPdfPCell(line.getAssetCode() + ":" + line.getExchange(), bLineColour, false, fWidths[1]));
		} else {
			pdfTable.addCell(getPdfPCell(line.getAssetCode(), bLineColour, false, fWidths[1]));
		}
		pdfTable.addCell(getPdfPCell(line.getAssetName(), bLineColour, false, fWidths[2]));

		if (tableBuilder.hasClientColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(getClient(line), bLineColour, false), Element.ALIGN_LEFT));
		}
		if (tableBuilder.hasAccountColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(getAccount(line), bLineColour, false), Element.ALIGN_LEFT));
		}
		if (tableBuilder.hasParticipationPercentageColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(tableBuilder.getParticipationPercentage(line.getOwner()), bLineColour, false), Element.ALIGN_RIGHT));
		}			

		// Each component value replaces an empty string with "0"; the Return value is written
		// unchanged.
		if(isReturnComponent) 
		{			
			if (tableBuilder.hasAccruedInterestData())
			{
				value = line.getAccruedInterestVal();
				if(value.equals(""))
					value = "0";
				pdfTable.addCell(alignPdfCell(getPdfPCell(value, bLineColour, false), Element.ALIGN_RIGHT));
			}

			value = line.getInterestIncomeVal();
			if(value.equals(""))
				value = "0";
			pdfTable.addCell(alignPdfCell(getPdfPCell(value, bLineColour, false), Element.ALIGN_RIGHT));

			value = line.getDividendIncomeVal();
			if(value.equals(""))
				value = "0";
			pdfTable.addCell(alignPdfCell(getPdfPCell(value, bLineColour, false), Element.ALIGN_RIGHT));

			value = line.getRealisedProfitApportioned();
			if(value.equals(""))
				value = "0";
			pdfTable.addCell(alignPdfCell(getPdfPCell(value, bLineColour, false), Element.ALIGN_RIGHT));

			value = line.getUnrealisedProfitEndDate();
			if(value.equals(""))
				value = "0";
			pdfTable.addCell(alignPdfCell(getPdfPCell(value, bLineColour, false), Element.ALIGN_RIGHT));

			if (tableBuilder.hasFxRateData()){
				value = line.getFXGainLossVal();
				if(value.equals(""))
					value = "0";
				pdfTable.addCell(alignPdfCell(getPdfPCell(value, bLineColour, false), Element.ALIGN_RIGHT));
			}

			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getReturnReturnComponents(), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getOpening(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getContributed(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getWithdrawn(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getFinanceFees(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getNetCapitalFlows(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getClosing(), bLineColour, false), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getReturnReturnComponents(), bLineColour, false), Element.ALIGN_RIGHT));
		}
		return true;
	}

	/**
	 * Writes a group heading row: the heading text across the three asset columns, then the
	 * optional columns and the mode's values, with getPdfPCell's third flag set to true unlike
	 * data rows. Returns false without writing when all values round to zero, so the caller keeps
	 * the colour.
	 */
	private boolean createSubHeaderLine(PdfPTable pdfTable, PerformanceLine line, boolean bLineColour, boolean isReturnComponent) throws BadElementException
	{
		if (!isReturnComponent) {
			if (isZeroCapitalFlowsLine(line)) {
				return false;
			}	
		} else {
			if (isZeroRetCompsLine(line)) {
				return false;
			}
		}		

		PdfPCell oCell = getHeaderPdfPCell(line.getHeading(), bLineColour);
		oCell.setColspan(3);
		pdfTable.addCell(oCell);

		if (tableBuilder.hasClientColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(getClient(line), bLineColour, false), Element.ALIGN_LEFT));
		}
		if (tableBuilder.hasAccountColumn()) {
			// getAccount returns "" for headings, so this account cell is always blank on a
			// sub-header row.
			pdfTable.addCell(alignPdfCell(getPdfPCell(getAccount(line), bLineColour, false), Element.ALIGN_LEFT));
		}
		if (tableBuilder.hasParticipationPercentageColumn()) {
			pdfTable.addCell(alignPdfCell(getPdfPCell(tableBuilder.getParticipationPercentage(line.getOwner()), bLineColour, false), Element.ALIGN_RIGHT));
		}			

		if(isReturnComponent)
		{
			if (tableBuilder.hasAccruedInterestData())
				pdfTable.addCell(alignPdfCell(getPdfPCell(line.getAccruedInterestVal(), bLineColour, true), Element.ALIGN_RIGHT));

			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getInterestIncomeVal(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getDividendIncomeVal(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getRealisedProfitApportioned(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getUnrealisedProfitEndDate(), bLineColour, true), Element.ALIGN_RIGHT));

			if (tableBuilder.hasFxRateData()) 
				pdfTable.addCell(alignPdfCell(getPdfPCell(line.getFXGainLossVal(), bLineColour, true), Element.ALIGN_RIGHT));
			
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getReturnReturnComponents(), bLineColour, true), Element.ALIGN_RIGHT));
		} else {
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getOpening(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getContributed(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getWithdrawn(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getFinanceFees(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getNetCapitalFlows(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getClosing(), bLineColour, true), Element.ALIGN_RIGHT));
			pdfTable.addCell(alignPdfCell(getPdfPCell(line.getReturnReturnComponents(), bLineColour, true), Element.ALIGN_RIGHT));
		}
		return true;
	}

	/**
	 * Adds the single header row, and setHeaderRows(1) makes iText repeat it at the top of each
	 * page the table spans. The cell order here fixes the column order every row writer must
	 * follow. The participation column's header is left blank.
	 */
	private void createHeaderLine(PdfPTable oTable, boolean isReturnComponent) throws BadElementException
	{
		//Empty stock header
		oTable.addCell(getHeaderPdfPCell(""));

		oTable.addCell(getHeaderPdfPCell(msCode));
		oTable.addCell(getHeaderPdfPCell(msAssetName));

		if (tableBuilder.hasClientColumn()) {
			oTable.addCell(getHeaderPdfPCell(msClient));
		}
		if (tableBuilder.hasAccountColumn()) {
			oTable.addCell(getHeaderPdfPCell(msAccount));
		}
		if (tableBuilder.hasParticipationPercentageColumn()) {
			oTable.addCell(getHeaderPdfPCell(""));
		}			

		if(isReturnComponent)
		{
			PdfPCell oCell;

			if (tableBuilder.hasAccruedInterestData()){
				oCell = getHeaderPdfPCell(msAccruedInterest);
				oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				oTable.addCell(oCell);
			}

			oCell = getHeaderPdfPCell(msInterest);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msDividends);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msRealisedProfitLoss);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msUnrealisedProfitLoss);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			if (tableBuilder.hasFxRateData()){
				oCell = getHeaderPdfPCell(msFxGainsLoss);
				oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				oTable.addCell(oCell);
			}

			oCell = getHeaderPdfPCell(msReturn);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);
		}
		else
		{
			PdfPCell oCell = getHeaderPdfPCell(msOpeningValue);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msContributed);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msWithdrawn);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msFinanceFees);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msNetCapitalFlows);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msClosingValue);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);

			oCell = getHeaderPdfPCell(msReturn);
			oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			oTable.addCell(oCell);
		}
		oTable.setHeaderRows(1);
	}

	/**
	 * Totals row: the translated totals label spans the three asset columns plus each optional
	 * column shown, so the values sit under their headers. Example: with client and account
	 * columns and no participation column, the span is 5. Values use the four-argument getPdfPCell
	 * form.
	 */
	private void createTotalLine(PdfPTable oTable, PerformanceLine oLine, boolean bLineColour, boolean isReturnComponent) throws BadElementException
	{
		// Skip the extra columns
		PdfPCell oCell = getHeaderPdfPCell(msTotals, bLineColour, false);
		int colSpan = 3;
		if (tableBuilder.hasAccountColumn()) {
			colSpan = colSpan + 1;
		}
		if (tableBuilder.hasClientColumn()) {
			colSpan = colSpan + 1;
		}
		if (tableBuilder.hasParticipationPercentageColumn()) {
			colSpan = colSpan + 1;
		}			

		oCell.setColspan(colSpan);	
		oTable.addCell(oCell);

		if(isReturnComponent)
		{
			if (tableBuilder.hasAccruedInterestData())
				oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAccruedInterestVal(), bLineColour, true, false), Element.ALIGN_RIGHT));

			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterestIncomeVal(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividendIncomeVal(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getRealisedProfitApportioned(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getUnrealisedProfitEndDate(), bLineColour, true, false), Element.ALIGN_RIGHT));

			if (tableBuilder.hasFxRateData())
				oTable.addCell(alignPdfCell(getPdfPCell(oLine.getFXGainLossVal(), bLineColour, true, false), Element.ALIGN_RIGHT));

			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getReturnReturnComponents(), bLineColour, true, false), Element.ALIGN_RIGHT));
		}
		else
		{
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOpening(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getContributed(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getWithdrawn(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getFinanceFees(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetCapitalFlows(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getClosing(), bLineColour, true, false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getReturnReturnComponents(), bLineColour, true, false), Element.ALIGN_RIGHT));
		}
		bLineColour = !bLineColour;
	}

	/**
	 * Overwrites the default label fields with translate() results for the given label keys;
	 * msAccount and msClient keep their English defaults.
	 */
	private void internationalize() {
		// Internationalisation of text
		msOpeningValue = translate("LAB0151");
		msContributed = translate("LAB0059");
		msWithdrawn = translate("LAB0244");
		msFinanceFees = translate("LAB1630");
		msClosingValue = translate("LAB0048");
		msReturn = translate("LAB0184");
		msAccruedInterest = translate("LAB1615");
		msInterest = translate("LAB0118");
		msRealisedProfitLoss = translate("LAB1616");
		msUnrealisedProfitLoss = translate("LAB1617");
		msFxGainsLoss = translate("LAB1618");
		msNetCapitalFlows = translate("LAB1656");
	}

	/**
	 * True when opening, contributed, withdrawn, finance/fees, net capital flows, closing and
	 * return all round to zero. Each string is parsed, formatted through truncFormatter and parsed
	 * again, so "0.4" and "-0.3" count as zero, while "0.6" rounds to 1 and keeps the row. A value
	 * that is not a number makes Double.parseDouble throw NumberFormatException, which reaches the
	 * caller.
	 */
	private boolean isZeroCapitalFlowsLine(PerformanceLine line) {
		List<String> values = new ArrayList<>();
		values.add(line.getOpening());
		values.add(line.getContributed());
		values.add(line.getWithdrawn());
		values.add(line.getFinanceFees());
		values.add(line.getNetCapitalFlows());
		values.add(line.getClosing());
		values.add(line.getReturnReturnComponents());

		boolean zero = true;
		String trunc;
		for (String nbr : values) {
			trunc = truncFormatter.format(Double.parseDouble(nbr));
			zero = zero && (Math.abs(Double.parseDouble(trunc)) == 0);
		}
		return zero;
	}

	/**
	 * Same rounding test for the return components. Accrued interest and FX are checked even when
	 * the builder hides those columns, so a non-zero value in a hidden column still keeps the row.
	 */
	private boolean isZeroRetCompsLine(PerformanceLine line) {
		List<String> values = new ArrayList<>();
		values.add(line.getAccruedInterestVal());
		values.add(line.getInterestIncomeVal());
		values.add(line.getDividendIncomeVal());
		values.add(line.getRealisedProfitApportioned());
		values.add(line.getUnrealisedProfitEndDate());
		values.add(line.getFXGainLossVal());

		values.add(line.getReturnReturnComponents());

		boolean zero = true;
		String trunc;
		for (String nbr : values) {
			trunc = truncFormatter.format(Double.parseDouble(nbr));
			zero = zero && (Math.abs(Double.parseDouble(trunc)) == 0);
		}
		return zero;
	}
}
