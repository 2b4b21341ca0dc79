/*
 * Builds an iText PDF table from a list of income analysis lines, in either a 15-column summary
 * layout or a 17-column detail layout chosen in the constructor. createTable sets the base
 * formatting options, writes two header rows through createHeaderLine, then adds one row per list
 * entry through createDataLine or createTotalLine, alternating a colour flag it passes to each
 * row. In the summary layout some columns are computed here: the three capital gain parts are
 * combined, distribution and foreign expenses are combined, and a net income figure is derived,
 * all by helpers that parse the line values as doubles. The header, data and totals rows must emit
 * cells in the same column order, because PdfPTable fills cells left to right and starts a new row
 * after the column count. Column labels are translated once, during construction.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.IncomeAnalysisLine;

import java.awt.Color;
import java.util.List;

/**
 * The labels msDate, msAsset, msInterest, msDividends, msIncome and msTotals, and the cell helpers
 * and formatting setters, are not declared here and are inherited.
 */
public class IncomeAnalysisReportTable extends BaseReportTable
{
	/**
	 * Default label text. internationalize reassigns every one of these fields in the constructor,
	 * so the header shows whatever translate returns rather than these literals.
	 */
	private String msFundDistribution="Fund Distribution";
	private String msForeign="Foreign";
	private String msCapitalGain="Capital Gain";
	private String msCapital="Capital";
	private String msGain="Gain";
	private String msTax="Tax";
	private String msUnfranked="Unfranked";
	private String msFranked="Franked";
	private String msTaxFree="Tax Free";
	private String msDeferred="Deferred";
	private String msOther="Other";
	private String msExpenses="(Expenses)";
	private String msCredited="Credited";
	private String msIndexed="Indexed";
	private String msDiscounted="Discounted";
	private String msDistribution="Distribution";
	private String msWithheld="Withheld";
	private String msCredits="Credits";
	private String msNet="Net";

	/**
	 * Selects the layout for the header and for every row. Only the constructor assigns it, so all
	 * rows built by one instance share the same column set.
	 */
	private boolean mbSummaryFormat=true;

	public IncomeAnalysisReportTable(boolean bSummaryFormat)
	{
		mbSummaryFormat=bSummaryFormat;

		// Runs after the field initialisers, so the translated labels replace the defaults before
		// any table is built.
		internationalize();
	}

	/**
	 * Each list element is cast to IncomeAnalysisLine, and any other type throws
	 * ClassCastException. Returns null when the list holds only a totals line, so callers must
	 * handle null. An empty list still produces a table holding just the two header rows.
	 */
	public PdfPTable createTable(List oIncomeSearchResult)
		throws Exception
	{
		// Formatting options are set at the start of every call, so they apply to all cells this
		// table builds.
		setFormatNoDecimals(true);
		setDisplayZeros(false);

		// The cast and isTotal check run only when the size is exactly one; a single non-total
		// line still gets a full table with its one data row.
		if (oIncomeSearchResult.size()==1 && ((IncomeAnalysisLine)oIncomeSearchResult.get(0)).isTotal())
		{
			// Only a totals line - no table is produced

			return null;
		}
		int[] iHeaderWidths;

		if (mbSummaryFormat)
		{
			// Relative widths: the asset column is 2.5 times each other column. These sum to 165,
			// so with the 800-point total width the asset column is about 800*25/165 ≈ 121 points
			// and each other column about 48.
			iHeaderWidths=new int[] {10, 25, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};

			setFontSize(6);
		}
		else
		{
			// Two extra columns for the separate expenses and capital gain parts. The sum is 185,
			// giving an asset column of about 108 points and others of about 43.
			iHeaderWidths=new int[] {10, 25, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};

			setFontSize(6);
		}

		// The column count comes from the width array, so adding a column means adding a width
		// here and a matching cell in the header and in both row builders.
		PdfPTable oTable=new PdfPTable(iHeaderWidths.length);
		// The total width lets getAbsoluteWidths in createDataLine return real point widths. The
		// percentage sets the width used when the table is placed in a document.
		oTable.setTotalWidth(800F);
		oTable.setWidths(iHeaderWidths);
		oTable.setWidthPercentage(100);
		// Allows a row too tall for the space left on a page to be split across pages.
		oTable.setSplitRows(true);

		createHeaderLine(oTable);

		// Starts true, so the first row after the header is built with true, and each later row
		// flips the value.
		boolean bLineColour=true;

		for (int iLine=0;iLine<oIncomeSearchResult.size();iLine++)
		{
			IncomeAnalysisLine oLine=(IncomeAnalysisLine)oIncomeSearchResult.get(iLine);

			// Totals rows may appear anywhere in the list, not only at the end, and they take part
			// in the colour alternation like data rows.
			if (oLine.isTotal())
			{
				createTotalLine(oTable, oLine, bLineColour);

				bLineColour=!bLineColour;
			}
			else
			{
				createDataLine(oTable, oLine, bLineColour);

				bLineColour=!bLineColour;
			}
		}

		return oTable;
	}

	/**
	 * Writes two header rows. First-row labels span amount columns through colspans, and the
	 * second row names each single column. Each summary column therefore reads top to bottom as a
	 * pair, for example Foreign/Income, (Expenses)/Credited or Net/Income.
	 */
	private void createHeaderLine(PdfPTable oTable)
		throws Exception
	{
		// Every header cell gets a white right border 0.75 wide, separating it from its neighbour.
		PdfPCell oCell=alignPdfCell(getHeaderPdfPCell(msDate), Element.ALIGN_LEFT);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(msAsset), Element.ALIGN_LEFT);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(msInterest), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		// Spans the unfranked and franked dividend columns named in the second row.
		oCell=alignPdfCell(getHeaderPdfPCell(msDividends), Element.ALIGN_CENTER);
		oCell.setColspan(2);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		// In the summary first row, colspan 3 plus seven single cells cover 10 columns after the
		// first five, reaching 15.
		if (mbSummaryFormat)
		{
			// Spans the tax-free, deferred and other distribution columns.
			oCell=alignPdfCell(getHeaderPdfPCell(msFundDistribution), Element.ALIGN_CENTER);
			oCell.setColspan(3);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msForeign), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msCapital), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msCapital), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.5f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			// Heads the combined expenses column whose second-row label is Credited.
			oCell=alignPdfCell(getHeaderPdfPCell(msExpenses), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msTax), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			// Heads the computed net income column.
			oCell=alignPdfCell(getHeaderPdfPCell(msNet), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msTax), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);
		}
		else
		{
			// In the detail first row, 4+2+3+1+1+1 covers 12 columns after the first five,
			// reaching 17. Here Fund Distribution also spans its own expenses column.
			oCell=alignPdfCell(getHeaderPdfPCell(msFundDistribution), Element.ALIGN_CENTER);
			oCell.setColspan(4);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msForeign), Element.ALIGN_CENTER);
			oCell.setColspan(2);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			// Spans the indexed, discounted and other capital gain columns.
			oCell=alignPdfCell(getHeaderPdfPCell(msCapitalGain), Element.ALIGN_CENTER);
			oCell.setColspan(3);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msCapital), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msTax), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msTax), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);
		}

		// The second row starts with three blank cells under Date, Asset and Interest, which have
		// no sub-label.
		oCell=alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_LEFT);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_LEFT);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_LEFT);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		// These five labels sit under the two dividend columns and the three distribution columns
		// that both layouts share, so the second row has 8 cells before the layouts differ.
		oCell=alignPdfCell(getHeaderPdfPCell(msUnfranked), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(msFranked), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(msTaxFree), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(msDeferred), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell=alignPdfCell(getHeaderPdfPCell(msOther), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.75f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		// The summary second row adds seven labels, so 8+7 = 15.
		if (mbSummaryFormat)
		{
			oCell=alignPdfCell(getHeaderPdfPCell(msIncome), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msGain), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msDistribution), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msCredited), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msWithheld), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msIncome), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msCredits), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);
		}
		else
		{
			// The detail second row adds nine labels, so 8+9 = 17: distribution expenses, foreign
			// income and expenses, three capital gain parts, then capital distribution, tax
			// withheld and credits.
			oCell=alignPdfCell(getHeaderPdfPCell(msExpenses), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msIncome), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msExpenses), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msIndexed), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msDiscounted), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msOther), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msDistribution), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msWithheld), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);

			oCell=alignPdfCell(getHeaderPdfPCell(msCredits), Element.ALIGN_CENTER);
			oCell.setBorderWidthRight(0.75f);
			oCell.setBorderColorRight(Color.WHITE);
			oTable.addCell(oCell);
		}
	}

	/**
	 * Cells must follow the header order exactly. A missing or extra cell shifts values under the
	 * wrong labels and spills into the next row. Every amount cell passes false as the last flag,
	 * which is where it differs from the totals row.
	 */
	private void createDataLine(PdfPTable oTable,IncomeAnalysisLine oLine,boolean bLineColour)
		throws Exception
	{
		// Only the asset entry is used, passing that column's point width to the cell builder.
		float[] fWidths=oTable.getAbsoluteWidths();

		// These eight cells are common to both layouts: date, asset, interest, two dividend
		// amounts and three distribution parts.
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDate(),bLineColour,false), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(),bLineColour,false,fWidths[1]), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(),bLineColour,false), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getUnfrankedDividend(),bLineColour,false), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getFrankedDividend(),bLineColour,false), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrTaxFree(),bLineColour,false), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrTaxDeferred(),bLineColour,false), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrOther(),bLineColour,false), Element.ALIGN_RIGHT));

		if (mbSummaryFormat)
		{
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getForeignGross(),bLineColour,false), Element.ALIGN_RIGHT));

			// Summary mode folds the three capital gain parts into one column. Indexed, discounted
			// and other amounts of 100, 50 and 0 show as 150. The double sum is rendered as
			// "150.0", and the cell formatting then applies.
			String sCapitalGain=sumThreeFields(oLine.getCapitalGainIndexed(),oLine.getCapitalGainDiscounted(),oLine.getCapitalGainOther());

			oTable.addCell(alignPdfCell(getPdfPCell(sCapitalGain,bLineColour,false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalDistribution(),bLineColour,false), Element.ALIGN_RIGHT));

			// The combined expenses and tax withheld cells are built with reverse-negative set. It
			// is cleared afterwards, so the net and credits cells, and the first cells of the next
			// row, are built with it off.
			setReverseNegative(true);
			// Combines distribution and foreign expenses into one value, for example "10" and "5"
			// give "15.0".
			String sExpCredited=sumTwoFields(oLine.getDistrExpenses(),oLine.getForeignExpenses());
			oTable.addCell(alignPdfCell(getPdfPCell(sExpCredited,bLineColour,false), Element.ALIGN_RIGHT));
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxWithheld(),bLineColour,false), Element.ALIGN_RIGHT));
			setReverseNegative(false);

			// The net value adds every amount column to its left and subtracts the combined
			// expenses and tax withheld. Tax credits are left out, although they appear in the
			// last column.
			String sNetIncome=sumNetIncome(oLine.getInterest(), oLine.getUnfrankedDividend(), oLine.getFrankedDividend(),
				oLine.getDistrTaxFree(), oLine.getDistrTaxDeferred(),
				oLine.getDistrExpenses(), oLine.getDistrOther(),
				oLine.getForeignGross(),oLine.getCapitalDistribution(),oLine.getForeignExpenses(),
				oLine.getCapitalGainIndexed(),oLine.getCapitalGainDiscounted(), oLine.getCapitalGainOther(),
				oLine.getTaxWithheld());

			oTable.addCell(alignPdfCell(getPdfPCell(sNetIncome,bLineColour,false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxCredits(),bLineColour,false), Element.ALIGN_RIGHT));
		}
		else
		{
			// Each of the three cells for distribution expenses, foreign expenses and tax withheld
			// is wrapped in reverse-negative on and then off, so only those cells are built with
			// it.
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrExpenses(),bLineColour,false), Element.ALIGN_RIGHT));
			setReverseNegative(false);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getForeignGross(),bLineColour,false), Element.ALIGN_RIGHT));
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getForeignExpenses(),bLineColour,false), Element.ALIGN_RIGHT));
			setReverseNegative(false);
			// In this layout the capital gain parts get their own columns instead of being summed.
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalGainIndexed(),bLineColour,false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalGainDiscounted(),bLineColour,false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalGainOther(),bLineColour,false), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalDistribution(),bLineColour,false), Element.ALIGN_RIGHT));
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxWithheld(),bLineColour,false), Element.ALIGN_RIGHT));
			setReverseNegative(false);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxCredits(),bLineColour,false), Element.ALIGN_RIGHT));
		}
	}

	/**
	 * Follows the same cell sequence as createDataLine, except that date and asset become a blank
	 * cell and the totals label built as header cells, and amount cells pass true as their last
	 * flag. The summary sums and net value are recomputed from this line's own fields rather than
	 * accumulated from the data rows.
	 */
	private void createTotalLine(PdfPTable oTable,IncomeAnalysisLine oLine,boolean bLineColour)
		throws BadElementException
	{
		oTable.addCell(getHeaderPdfPCell("",bLineColour));
		oTable.addCell(getHeaderPdfPCell(msTotals,bLineColour));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(),bLineColour,true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getUnfrankedDividend(),bLineColour,true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getFrankedDividend(),bLineColour,true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrTaxFree(),bLineColour,true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrTaxDeferred(),bLineColour,true), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrOther(),bLineColour,true), Element.ALIGN_RIGHT));

		if (mbSummaryFormat)
		{
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getForeignGross(),bLineColour,true), Element.ALIGN_RIGHT));

			String sCapitalGain=sumThreeFields(oLine.getCapitalGainIndexed(),oLine.getCapitalGainDiscounted(),oLine.getCapitalGainOther());

			oTable.addCell(alignPdfCell(getPdfPCell(sCapitalGain,bLineColour,true), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalDistribution(),bLineColour,true), Element.ALIGN_RIGHT));

			// Uses the same reverse-negative pattern as the data row, so expenses and withheld
			// match the data rows above them.
			setReverseNegative(true);
			String sExpCredited=sumTwoFields(oLine.getDistrExpenses(),oLine.getForeignExpenses());
			oTable.addCell(alignPdfCell(getPdfPCell(sExpCredited,bLineColour,true), Element.ALIGN_RIGHT));
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxWithheld(),bLineColour,true), Element.ALIGN_RIGHT));
			setReverseNegative(false);

			// Uses the same argument order as in createDataLine, so the totals row applies the
			// same signs.
			String sNetIncome=sumNetIncome(oLine.getInterest(), oLine.getUnfrankedDividend(),
				oLine.getFrankedDividend(), oLine.getDistrTaxFree(),
				oLine.getDistrTaxDeferred(),
				oLine.getDistrExpenses(), oLine.getDistrOther(),
				oLine.getForeignGross(),oLine.getCapitalDistribution(),oLine.getForeignExpenses(),
				oLine.getCapitalGainIndexed(),oLine.getCapitalGainDiscounted(), oLine.getCapitalGainOther(),
				oLine.getTaxWithheld());

			oTable.addCell(alignPdfCell(getPdfPCell(sNetIncome,bLineColour,true), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxCredits(),bLineColour,true), Element.ALIGN_RIGHT));
		}
		else
		{
			// The detail totals repeat the data row's on/off pattern around the three expense and
			// withheld cells.
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDistrExpenses(),bLineColour,true), Element.ALIGN_RIGHT));
			setReverseNegative(false);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getForeignGross(),bLineColour,true), Element.ALIGN_RIGHT));
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getForeignExpenses(),bLineColour,true), Element.ALIGN_RIGHT));
			setReverseNegative(false);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalGainIndexed(),bLineColour,true), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalGainDiscounted(),bLineColour,true), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalGainOther(),bLineColour,true), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCapitalDistribution(),bLineColour,true), Element.ALIGN_RIGHT));
			setReverseNegative(true);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxWithheld(),bLineColour,true), Element.ALIGN_RIGHT));
			setReverseNegative(false);
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getTaxCredits(),bLineColour,true), Element.ALIGN_RIGHT));
		}

		bLineColour=!bLineColour;
	}

	/**
	 * Parses each value as a double and returns the sum via string concatenation. The result
	 * therefore always has a decimal part, as in "12.5" or "3.0".
	 */
	private String sumThreeFields(Object oField1, Object oField2, Object oField3)
	{
		// Add three numeric fields and return the result

		double fFld1=Double.parseDouble((String)oField1);
		// Each argument must be a String: other types throw ClassCastException, null throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		double fFld2=Double.parseDouble((String)oField2);
		double fFld3=Double.parseDouble((String)oField3);

		// Double.toString switches to scientific notation at 10 million. For example,
		// 6000000+4000000+2000000 returns "1.2E7", so the cell builder receives that form.
		return ""+( fFld1 + fFld2 + fFld3);
	}

	/**
	 * Uses the same parsing, exceptions and string form as sumThreeFields, for the combined
	 * expenses column. For example, "10" and "5.5" give "15.5".
	 */
	private String sumTwoFields(Object oField1, Object oField2)
	{
		// Add two numeric fields and return the result

		double fFld1=Double.parseDouble((String)oField1);
		double fFld2=Double.parseDouble((String)oField2);

		return ""+( fFld1 + fFld2);
	}

	/**
	 * Arguments are positional, so reordering them at a call site changes which amounts are
	 * subtracted. Arguments 6, 10 and 14 are subtracted and the other eleven are added. For
	 * example, with arguments 1=100, 3=200, 6=10, 10=5, 14=30 and the rest 0, the result is
	 * 100+200-10-5-30 = 255, returned as "255.0".
	 */
	private String sumNetIncome(Object oField1, Object oField2, Object oField3, Object oField4,
		Object oField5, Object oField6, Object oField7, Object oField8, Object oField9,
		Object oField10, Object oField11, Object oField12, Object oField13, Object oField14)
	{
		// Do the various adds and subtracts to calculate Net Income

		double fFld1=Double.parseDouble((String)oField1);
		// All fourteen values are parsed before any arithmetic, so one bad value throws and no
		// partial net figure is returned.
		double fFld2=Double.parseDouble((String)oField2);
		double fFld3=Double.parseDouble((String)oField3);
		double fFld4=Double.parseDouble((String)oField4);
		double fFld5=Double.parseDouble((String)oField5);
		double fFld6=Double.parseDouble((String)oField6);
		double fFld7=Double.parseDouble((String)oField7);
		double fFld8=Double.parseDouble((String)oField8);
		double fFld9=Double.parseDouble((String)oField9);
		double fFld10=Double.parseDouble((String)oField10);
		double fFld11=Double.parseDouble((String)oField11);
		double fFld12=Double.parseDouble((String)oField12);
		double fFld13=Double.parseDouble((String)oField13);
		double fFld14=Double.parseDouble((String)oField14);

		// fFld1 = Interest
		// fFld2 = Unfranked Dividend
		// fFld3 = Franked Dividend
		// fFld4 = Distr. Tax Free
		// fFld5 = Distr. Tax Deferred
		// fFld6 = Distr. Expense
		// fFld7 = Distr. Other
		// fFld8 = Foreign Gross
		// fFld9 = Capital Distr.
		// fFld10 = Foreign Expense
		// fFld11 = Capital Gain Indexed
		// fFld12 = Capital Gain Discounted
		// fFld13 = Capital Gain Other
		// fFld14 = Tax Withheld

		return "" + ((fFld1 + fFld2 + fFld3 + fFld4 + fFld5 - fFld6 + fFld7 + fFld8 + fFld9)
			- fFld10 + fFld11 + fFld12 + fFld13 - fFld14);
	}

	/**
	 * Called once from the constructor, before createTable can run, so createHeaderLine reads the
	 * results of the inherited translate method for these keys. Fields that share a label, such as
	 * the two Tax headers, share one key.
	 */
	private void internationalize()
	{
		msFundDistribution=translate("LAB0479");
		msForeign=translate("LAB0480");
		msCapitalGain=translate("LAB0481");
		msCapital=translate("LAB0482");
		msTax=translate("LAB0219");
		msUnfranked=translate("LAB0319");
		msFranked=translate("LAB0318");
		msTaxFree=translate("LAB0483");
		msDeferred=translate("LAB0484");
		msOther=translate("LAB0485");
		msExpenses=translate("LAB0486");
		msIndexed=translate("LAB0487");
		msDiscounted=translate("LAB0488");
		msDistribution=translate("LAB0331");
		msWithheld=translate("LAB0489");
		msCredits=translate("LAB0490");
		msGain=translate("LAB1361");
		msNet=translate("LAB1359");
		msCredited=translate("LAB1360");
	}
}
