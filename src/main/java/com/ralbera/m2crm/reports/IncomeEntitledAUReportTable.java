/*
 * Renders income entitlement search results as a twelve-column iText table for a PDF report, with
 * franked percentage and imputation credit columns next to dates, income type, asset, holding,
 * rate and income amount. createTable is the public entry point. It stores the report type and
 * valuation currency in fields and writes a repeating header row. It then walks the result rows: a
 * consolidation row goes either to an expanded block (a summary line plus one line per
 * consolidated row) or to a single collapsed line, and any other row goes to a data line; a totals
 * row comes last. One boolean, passed through every builder, picks each row's background so rows
 * alternate.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomeEntitledAUReportTable extends BaseReportTable {
	
	private Client moClient;
	/**
	 * Valuation currency whose code createHeaderLine appends to the income and imputation credit
	 * headings, so it must be non-null by then.
	 */
	private Currency moValCcy;
	/**
	 * Report type from createTable; getFormatedDate compares it with "IncomeEntitledAUMonth", so
	 * it must be set before any row is built.
	 */
	private String moCurrentReportType;
	/**
	 * Full day/month/year format used for paid dates and for entitled dates outside the monthly
	 * consolidated case.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private SimpleDateFormat mmmDateFormat = new SimpleDateFormat("MMM-yyyy");
	
	/**
	 * creates a table of income entitlement data
	 * @param oIncomeTable
	 * @param oIncomeSearchResult
	 * @param client
	 * @param oIncomeType
	 * @param valCcy
	 * @return the table, or null when there are no result rows
	 * @throws Exception
	 */

	public PdfPTable createTable(IRowBeanExpandingTable oIncomeTable, IncomeEntitledSearchResults oIncomeSearchResult, Client client, String oIncomeType, Currency valCcy) throws Exception {
		// These are stored as fields rather than passed on because createHeaderLine and
		// getFormatedDate read them directly.
		moClient = client;
		moCurrentReportType = oIncomeType;
		moValCcy = valCcy;
		setFormatNoDecimals(false);
		RowBean[] oRows = oIncomeSearchResult.getResults();
		// An empty result yields null rather than a header-only table.
		if (oRows.length == 0) {
			return null;
		}
		// Relative weights summing to 112; with the 780 total width, the first column gets
		// 780*2/112 ≈ 13.9 points and the asset column 780*20/112 ≈ 139.3. Every row must supply
		// exactly twelve cells (counting colspans), or later cells shift into the wrong columns.
		int[] iHeaderWidths = {2,8,8,6,6,14,20,8,10,10,10,10};
		//Create a table with the required number of columns
		PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
		oTable.setTotalWidth(780); //limited page width...
		oTable.setWidths(iHeaderWidths);
		//table takes up all available page space
		oTable.setWidthPercentage(100);
		//make sure the table splits when the page gets full
		oTable.setSplitRows(true);
		
		createHeaderLine(oTable);
		//this controls the row colour which alternates
		boolean bLineColour = true;
		// Each consolidation row is expanded only if oIncomeTable reports it expanded; a null
		// oIncomeTable collapses all of them.
		for (int iLine = 0; iLine < oRows.length; iLine++) {
			RowBean oLine = oRows[iLine];
			if (oLine instanceof ConsolidationRowBean) {
				if (oIncomeTable != null && oIncomeTable.isExpanded(oLine)) {
					// The expanded block adds a variable number of lines, so it returns the colour
					// for the next row instead of a single toggle here.
					bLineColour = createExpandedLine(oTable, oLine, bLineColour);
				}
				else {
					createSubHeaderLine(oTable, (ConsolidationRowBean)oLine, bLineColour);
					bLineColour = !bLineColour;
				}
			}
			else {
				// Any row that is not a consolidation row is cast here, so it must be an
				// IncomeEntitlementRowBean.
				createDataLine(oTable, (IncomeEntitlementRowBean)oLine, bLineColour);
				bLineColour = !bLineColour;
			}
		}
		// The totals row takes the colour left after the last line; getTotalRow must not return
		// null.
		createTotalLine(oTable, oIncomeSearchResult.getTotalRow(), bLineColour);
		bLineColour = !bLineColour;
		return oTable;
	}
	
	/**
	 * Writes the summary line of a consolidation row and then one line per consolidated row,
	 * flipping the colour after each, and returns the colour that the next top-level row should
	 * use.
	 */
	private boolean createExpandedLine(PdfPTable oTable, RowBean oLine, boolean bLineColour) throws Exception {
		// The consolidation row is cast to IncomeEntitlementRowBean, so expanded rows must be both
		// types.
		createExpandedHeaderLine(oTable, (IncomeEntitlementRowBean)oLine, bLineColour);
		bLineColour = !bLineColour;
		RowBean[] subRows = ((ConsolidationRowBean)oLine).getConsolidatedRows();
		for (int iSub = 0; iSub < subRows.length; iSub++) {
			RowBean oSubLine = subRows[iSub];
			
			if (oSubLine instanceof IncomeEntitlementRowBean) {
				createExpandedDataLine(oTable, (IncomeEntitlementRowBean)oSubLine, bLineColour);
			}
			// The flip happens for every entry in subRows, including entries that produced no
			// line.
			bLineColour = !bLineColour;
		}
		return bLineColour; //return final line colour
	}
	
	/**
	 * Writes one consolidated sub-row in the same twelve columns as a data line, with a blank
	 * first cell and every text cell aligned explicitly.
	 */
	private void createExpandedDataLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour) throws BadElementException, MalformedURLException, IOException {
		PdfPCell oCell = new PdfPCell(getPdfPCell("",bLineColour, false));
		oTable.addCell(oCell);

		if(oLine.getDateEntitled() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine),bLineColour, false), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(alignPdfCell(getPdfPCell("",bLineColour, false), Element.ALIGN_LEFT));
		}
		if(oLine.getDatePaid() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(dateFormat.format(oLine.getDatePaid()) +"",bLineColour, false), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(alignPdfCell(getPdfPCell("",bLineColour, false), Element.ALIGN_LEFT));
		}
		
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeType(),bLineColour, false), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeSubType(),bLineColour, false), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getSymbolExchange(),bLineColour, false), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(),bLineColour, false), Element.ALIGN_LEFT));
		
		// A quantity of exactly 0 leaves the cell blank; a nonzero value is printed with
		// Double.toString, so 1500 appears as 1500.0.
		if(oLine.getQuantityEntitled() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getQuantityEntitled()),bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("",bLineColour, false));
		}
		
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeRateFormatted(),bLineColour, false), Element.ALIGN_RIGHT));
		// The income amount is printed even when zero, as 0.0. Double.toString switches to
		// exponent form from 10^7 upward, so 12500000.0 would print as 1.25E7.
		oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getIncomeAmountValCcy()),bLineColour, false), Element.ALIGN_RIGHT));
		
		// Franked percent and imputation credit follow the same rule: blank when exactly 0,
		// otherwise the raw double.
		if(oLine.getAuFrankedPercent() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuFrankedPercent()),bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("",bLineColour, false));
		}
		
		if(oLine.getAuImputationCreditValCcy() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuImputationCreditValCcy()),bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("",bLineColour, false));
		}
		bLineColour = !bLineColour;
	}
	
	/**
	 * Writes the summary line at the top of an expanded block. The entitled date, symbol, asset
	 * name and income amount pass true as the third flag, as the totals row does; the other cells
	 * pass false. Null strings and zero numbers become blank cells.
	 */
	private void createExpandedHeaderLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour) throws Exception {
		// The first cell is built directly with no border and colour true mapped to
		// moRowDarkColour and false to moRowLightColour, instead of using getPdfPCell.
		PdfPCell oCell = new PdfPCell();
		oCell.setBorder(Rectangle.NO_BORDER);
		if (bLineColour) {
			oCell.setBackgroundColor(moRowDarkColour);
		}
		else {
			oCell.setBackgroundColor(moRowLightColour);
		}
		oTable.addCell(oCell);
		if(oLine.getDateEntitled() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine), bLineColour, true), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		if(oLine.getDatePaid() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(dateFormat.format(oLine.getDatePaid()) +"", bLineColour, false), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		if(oLine.getIncomeType() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeType(), bLineColour, false), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		if(oLine.getIncomeSubType() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeSubType(), bLineColour, false), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		if(oLine.getSymbolExchange() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getSymbolExchange(), bLineColour, true), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		if(oLine.getAssetName() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour, true), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		
		if(oLine.getQuantityEntitled() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getQuantityEntitled()), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		if(oLine.getIncomeRateFormatted() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeRateFormatted(), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getIncomeAmountValCcy()), bLineColour, true), Element.ALIGN_RIGHT));
		
		if(oLine.getAuFrankedPercent() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuFrankedPercent()), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		
		if(oLine.getAuImputationCreditValCcy() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuImputationCreditValCcy()), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
	}
	
	/**
	 * Writes one plain entitlement row. The entitled date cell uses the getPdfPCell overload that
	 * takes a width.
	 */
	private void createDataLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour) throws Exception {
		// Absolute widths exist because createTable set a total width; fWidths[2] is 780*8/112 ≈
		// 55.7 points.
		float[] fWidths = oTable.getAbsoluteWidths();
		oTable.addCell(getPdfPCell("", bLineColour, false));
		if(oLine.getDateEntitled() != null) {
			oTable.addCell(getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine), bLineColour, false, fWidths[2]));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false, fWidths[2]));
		}
		if(oLine.getDatePaid() != null) {
			oTable.addCell(alignPdfCell(getPdfPCell(dateFormat.format(oLine.getDatePaid()) +"",bLineColour, false), Element.ALIGN_LEFT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeType(), bLineColour, false), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeSubType(), bLineColour, false), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getSymbolExchange(), bLineColour, false), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour, false), Element.ALIGN_LEFT));
		
		if(oLine.getQuantityEntitled() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getQuantityEntitled()), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeRateFormatted(), bLineColour, false), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getIncomeAmountValCcy()), bLineColour, false), Element.ALIGN_RIGHT));
		
		if(oLine.getAuFrankedPercent() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuFrankedPercent()), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("",bLineColour, false));
		}
		
		if(oLine.getAuImputationCreditValCcy() != 0) {
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuImputationCreditValCcy()), bLineColour, false), Element.ALIGN_RIGHT));
		} else {
			oTable.addCell(getPdfPCell("",bLineColour, false));
		}
		bLineColour = !bLineColour;
	}
	
	/**
	 * Writes a collapsed consolidation row as one line. If the row is not also an
	 * IncomeEntitlementRowBean, no cells are added, yet the caller still flips the colour.
	 */
	private void createSubHeaderLine(PdfPTable oTable, ConsolidationRowBean cLine, boolean bLineColour) throws BadElementException {
		if (cLine instanceof IncomeEntitlementRowBean) {
			IncomeEntitlementRowBean oLine = (IncomeEntitlementRowBean)cLine;
			oTable.addCell(getPdfPCell("", bLineColour, false));
			// Every text field is null-checked and every numeric field zero-checked, so missing
			// values give blank cells in their column rather than leaving the row short.
			if(oLine.getDateEntitled() != null) {
				oTable.addCell(alignPdfCell(getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine), bLineColour, false), Element.ALIGN_LEFT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			if(oLine.getDatePaid() != null) {
				oTable.addCell(alignPdfCell(getPdfPCell(dateFormat.format(oLine.getDatePaid()) +"", bLineColour, false), Element.ALIGN_LEFT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			if(oLine.getIncomeType() != null) {
				oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeType(), bLineColour, false), Element.ALIGN_LEFT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			if(oLine.getIncomeSubType() != null) {
				oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeSubType(), bLineColour, false), Element.ALIGN_LEFT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			if(oLine.getSymbolExchange() != null) {
				oTable.addCell(alignPdfCell(getPdfPCell(oLine.getSymbolExchange(), bLineColour, false), Element.ALIGN_LEFT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			if(oLine.getAssetName() != null) {
				oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour, false), Element.ALIGN_LEFT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			
			if(oLine.getQuantityEntitled() != 0) {
				oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getQuantityEntitled()), bLineColour, false), Element.ALIGN_RIGHT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			if(oLine.getIncomeRateFormatted() != null) {
				oTable.addCell(alignPdfCell(getPdfPCell(oLine.getIncomeRateFormatted(), bLineColour, false), Element.ALIGN_RIGHT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getIncomeAmountValCcy()), bLineColour, false), Element.ALIGN_RIGHT));
			
			if(oLine.getAuFrankedPercent() != 0) {
				oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuFrankedPercent()), bLineColour, false), Element.ALIGN_RIGHT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
			
			if(oLine.getAuImputationCreditValCcy() != 0) {
				oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getAuImputationCreditValCcy()), bLineColour, false), Element.ALIGN_RIGHT));
			} else {
				oTable.addCell(getPdfPCell("", bLineColour, false));
			}
		}
	}
	
	//monthly consolidated rows show only month and year
	private String getFormatedDate(Date date, IncomeEntitlementRowBean oLine) {
		// Only consolidated rows in the monthly report get month-year text, so that case prints a
		// pattern like Mar-2024 while all other rows keep the dd/MM/yyyy form. The equals call
		// needs moCurrentReportType to be non-null.
		if(moCurrentReportType.equals("IncomeEntitledAUMonth") && oLine instanceof ConsolidationRowBean) {
			return mmmDateFormat.format(date);
		} else {
			return dateFormat.format(date);
		}
	}
	
	/**
	 * Writes the single header row; it must be the first row added, because setHeaderRows(1) marks
	 * the first row as the header to repeat on each new page.
	 */
	private void createHeaderLine(PdfPTable oTable) throws BadElementException{
		oTable.addCell(getHeaderPdfPCell(""));
		PdfPCell oCell;
		oCell = getHeaderPdfPCell(msDateEntitled);
		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell(msDatePaid);
		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell(msIncomeType);
		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		// The income type heading spans two columns so it covers both the type and subtype cells
		// of the data rows, keeping the header at twelve columns.
		oCell.setColspan(2);
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell(msSymbolCode);
		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell(msAssetName);
		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell(msHoldingEntitlement);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);
		oCell = getHeaderPdfPCell(msIncomeRate);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);
		
		// The newline puts the currency code, for example (AUD), on a second line under the income
		// heading.
		String incomeHeaderWithValCcy = new StringBuffer().append(msIncome).append("\n").append("(").append(moValCcy.getCode()).append(")").toString();
		oCell = getHeaderPdfPCell(incomeHeaderWithValCcy);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);
		
		oCell = getHeaderPdfPCell(msFrankedPercent);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);
		
		String imputationCredit = new StringBuffer().append(msImputation).append(msCredit).append("(").append(moValCcy.getCode()).append(")").toString();
		oCell = getHeaderPdfPCell(imputationCredit);
		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		oTable.addCell(oCell);
		
		
		//make sure the header is repeated on split pages
		oTable.setHeaderRows(1);
	}
	/**
	 * Writes the totals row: one blank cell, the totals label spanning seven columns (entitled
	 * date through holding), a blank under the rate, the income total, a blank under franked
	 * percent and the imputation credit total, which makes twelve columns.
	 */
	private void createTotalLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour) throws BadElementException{
		///Total row
		oTable.addCell(getPdfPCell("", bLineColour, true));
		PdfPCell oCell = getPdfPCell(msTotals, bLineColour, true);
		oCell.setColspan(7);
		oTable.addCell(oCell);
		oCell = getPdfPCell("", bLineColour, true);
		oTable.addCell(oCell);
		oTable.addCell(alignPdfCell(getPdfPCell(Double.toString(oLine.getIncomeAmountValCcy()), bLineColour, true), Element.ALIGN_RIGHT));
		oCell = getPdfPCell("", bLineColour, true);
		oTable.addCell(oCell);
		// A zero imputation total gives a blank cell built with the third flag false, unlike the
		// other cells in this row.
		if(oLine.getAuImputationCreditValCcy() != 0) {
			oCell = getPdfPCell(Double.toString(oLine.getAuImputationCreditValCcy()), bLineColour, true);
		} else {
			oCell = getPdfPCell("",bLineColour, false);
		}
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		bLineColour = !bLineColour;
	}
}
