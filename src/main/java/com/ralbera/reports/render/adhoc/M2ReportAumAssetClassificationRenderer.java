/*
 * Draws an AUM asset classification summary as a three-column table (group, valuation, %AUM) at
 * fixed page coordinates, then a block of eight filter lines. renderSection draws the header and
 * data rows, holding back every row whose start index is 57 or more. It then writes the "Summary"
 * title and calls createFiltersText. That method records the section height and, only when rows
 * were held back, opens a new page for them through newPageSummaryTable. getHeight reports 0 until
 * renderSection has run.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.ArrayList;
import java.util.List;

public class M2ReportAumAssetClassificationRenderer extends M2ReportAdhocSectionRenderer {

	/**
	 * Set only in createFiltersText, as the primary header height plus newVerticalHeight.
	 */
	private float verticalHeight = 0;
	/**
	 * Starts at 130 and grows by 10 for every data row, held-back rows included, so 20 rows give
	 * 330 when the height is taken.
	 */
	private float newVerticalHeight = 130;
	private final List<String> filtersList;
	private final List<String> summaryDataRows;
	/**
	 * Holds the held-back rows in the same flat layout of three strings per row as
	 * summaryDataRows.
	 */
	private final List<String> newPageSummaryRows;

	/**
	 * The summary list is flat: each row is three consecutive strings (group, valuation,
	 * percentage), so its size must be a multiple of three or get throws
	 * IndexOutOfBoundsException. The filter list needs at least eight entries.
	 */
	public M2ReportAumAssetClassificationRenderer(String sectionTitle, List<String> _filtersList, List<String> _summaryDataRows) {
		super(sectionTitle, false);
		filtersList = _filtersList;
		summaryDataRows = _summaryDataRows;
		newPageSummaryRows = new ArrayList<String>();
	}

	@Override
	public float getHeight() {
		return verticalHeight;
	}

	@Override
	public void renderSection(PdfWriter writer, Document document) throws Exception {
		float pageWidth = document.getPageSize().getWidth();
		float pageHeight = document.getPageSize().getHeight();
		PdfContentByte oContentByte = writer.getDirectContent();
		float yStart = 345;
		float xAdd = 50;
		int yDecrement = 0;
		// Empty underlined strings draw a rule 12 points above the header row, and the next three
		// calls put the underlined column labels at y 345. With xAdd the columns start at x 35,
		// 230 and 430.
		createSummaryTable(oContentByte, 0, -15 + xAdd, yStart + 12, true, 195, "", true);
		createSummaryTable(oContentByte, 0, 180 + xAdd, yStart + 12, true, 200, "", true);
		createSummaryTable(oContentByte, 0, 380 + xAdd, yStart + 12, true, 65, "", true);
		createSummaryTable(oContentByte, 0, -15 + xAdd, yStart, true, 195, "Group", true);
		createSummaryTable(oContentByte, 0, 180 + xAdd, yStart, true, 200, "Valuation", true);
		createSummaryTable(oContentByte, 0, 380 + xAdd, yStart, true, 65, "%AUM", true);
		int lineSpace = 1;
		for (int x = 0; x < summaryDataRows.size(); x += 3) {
			// Row n sits 14n points under the header, so the first row is at 331 and the
			// nineteenth at 79.
			yDecrement = (lineSpace) * 14;
			lineSpace++;
			newVerticalHeight += 10;
			float y = yStart - yDecrement;
			boolean drawUnderline = false;
			// Only the last two rows are underlined; with 12 strings, x values 6 and 9 qualify.
			if (x >= summaryDataRows.size() - 6) {
				drawUnderline = true;
			}
			// rows that don't fit on this page are kept for a following page
			if (x < 57) {
				// Index 54 is the last that passes, so at most 19 rows are drawn on this page.
				createSummaryTable(oContentByte, 0, -15 + xAdd, y, drawUnderline, 195, summaryDataRows.get(x), false);
				createSummaryTable(oContentByte, 0, 180 + xAdd, y, drawUnderline, 200, summaryDataRows.get(x + 1),
						false);
				createSummaryTable(oContentByte, 0, 380 + xAdd, y, drawUnderline, 65, summaryDataRows.get(x + 2), false);
			} else {
				newPageSummaryRows.add(summaryDataRows.get(x));
				newPageSummaryRows.add(summaryDataRows.get(x + 1));
				newPageSummaryRows.add(summaryDataRows.get(x + 2));
			}

		}
		// The title uses the column-header font and sits 8 points above the top rule.
		M2ReportFont m2Font = super.getM2Report().getTableGrid()[0].getColHeadFont();
		Font font = resolveFont(m2Font, 0);
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());
		oContentByte.beginText();
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Summary", 240, 365, 0);
		oContentByte.endText();

		// Must stay last: the filter lines go on the current page before createFiltersText may
		// break to a new one.
		createFiltersText(oContentByte, pageWidth, pageHeight, writer, document);
	}

	private void newPageSummaryTable(Document document, PdfContentByte oContentByte) {
		document.newPage();
		document.setPageCount(document.getPageNumber() + 1);
		// Held-back rows restart from 500 with the same 14-point step and columns, so the first
		// lands at 486. No header or title is drawn here.
		float yStart = 500;
		float xAdd = 50;
		int yDecrement = 0;
		int lineSpace = 1;

		for (int x = 0; x < newPageSummaryRows.size(); x += 3) {
			yDecrement = (lineSpace) * 14;
			lineSpace++;
			newVerticalHeight += 10;
			float y = yStart - yDecrement;
			boolean drawUnderline = false;
			// The underline test counts within the held-back list, so its last two rows get the
			// rule.
			if (x >= newPageSummaryRows.size() - 6) {
				drawUnderline = true;
			}
			createSummaryTable(oContentByte, 0, -15 + xAdd, y, drawUnderline, 195, newPageSummaryRows.get(x), false);
			createSummaryTable(oContentByte, 0, 180 + xAdd, y, drawUnderline, 200, newPageSummaryRows.get(x + 1),
					false);
			createSummaryTable(oContentByte, 0, 380 + xAdd, y, drawUnderline, 65, newPageSummaryRows.get(x + 2), false);
		}

	}

	/**
	 * Draws one text cell in the column-header or body font of the first table grid, with an
	 * optional rule iULength long, 3 points below the baseline. Alignment 0 is left, so the rule
	 * runs right from x; right alignment would end it at x instead.
	 */
	private void createSummaryTable(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bULine,
			int iULength, String sText, boolean isHeaderFont) {
		M2ReportFont m2Font;
		if (isHeaderFont) {
			m2Font = super.getM2Report().getTableGrid()[0].getColHeadFont();
		} else {
			m2Font = super.getM2Report().getTableGrid()[0].getBodyFont();
		}
		Font font = resolveFont(m2Font, 0);
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());
		oContentByte.beginText();
		oContentByte.showTextAligned(iAlignment, sText, x, y, 0);
		oContentByte.endText();
		if (bULine) {
			if (iAlignment == PdfContentByte.ALIGN_RIGHT) {
				oContentByte.moveTo(x - iULength, y - 3);
				oContentByte.lineTo(x, y - 3);
				oContentByte.stroke();
			} else {
				oContentByte.moveTo(x, y - 3);
				oContentByte.lineTo(x + iULength, y - 3);
				oContentByte.stroke();
			}
		}
	}

	private void createFiltersText(PdfContentByte oContentByte, float pageWidth, float pageHeight, PdfWriter writer,
			Document document) {
		// The height is fixed here, before any held-back rows are drawn.
		verticalHeight = super.getM2Report().getHeaderPrimary().getHeight();
		verticalHeight += newVerticalHeight;
		M2ReportFont m2Font = getM2Report().getHeaderSecondary().getSubtitleOne().getFont();
		Font font = resolveFont(m2Font, 0);
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());
		oContentByte.beginText();
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Agent Bank Filter: " + filtersList.get(0), 30, 467, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Branch Office Filter: " + filtersList.get(1), 30, 455, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Executive Filter: " + filtersList.get(2), 30, 443, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Client Status Filter: " + filtersList.get(3), 30, 431, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Classification Group: " + filtersList.get(4), 30, 419, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Cash: " + filtersList.get(5), 30, 407, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Sort By: " + filtersList.get(6), 30, 395, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Short Positions: " + filtersList.get(7), 30, 383, 0);
		oContentByte.endText();
		if (newPageSummaryRows.size() > 0) {
			newPageSummaryTable(document, oContentByte);
		}
	}
}
