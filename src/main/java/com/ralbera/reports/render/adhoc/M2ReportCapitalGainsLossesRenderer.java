/*
 * Draws a two-column label and value summary for capital gains and losses. It goes below the
 * report's current vertical position, or at the top of a new page when it would cross the 56-point
 * limit. renderSection picks the start, draws an underlined header row carrying the table title,
 * then writes the rows in pairs: createSummaryTable draws the header cells and showText the data
 * cells. getHeight reports 150 whatever the row count.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.awt.Color;
import java.util.List;

/**
 * Creates the Summary Tables for the Capital Gains Losses
 * Report.
 */
public class M2ReportCapitalGainsLossesRenderer extends M2ReportAdhocSectionRenderer {
	/**
	 * Flat list of label then value strings; its size must be even, because each pair is read at i
	 * and i plus one.
	 */
	private final List<String> summaryRows;
	private final String summaryTableTitle;

	/**
	 * Constructor for the Capital Gains Losses Table.
	 *
	 * @param sectionTitle
	 *            the section title
	 * @param summaryRows
	 *            the rows needed for the table
	 * @param summaryTableTitle
	 *            the title for the table
	 */
	public M2ReportCapitalGainsLossesRenderer(String sectionTitle, List<String> summaryRows, String summaryTableTitle) {
		super(sectionTitle, false);
		this.summaryRows = summaryRows;
		this.summaryTableTitle = summaryTableTitle;
	}

	@Override
	public float getHeight() {
		return 150;
	}

	@Override
	public void renderSection(PdfWriter writer, Document document) throws Exception {
		M2ReportFont m2Font = getM2Report().getFooter().getPageNumber().getFont().copy();
		Font font = resolveFont(m2Font, 0);
		PdfContentByte oContentByte = writer.getDirectContent();
		float currentVerticalPos = getM2Report().getCurrentVerticalPosition();
		// The table needs 10 points per string plus 10. Eight strings need 90, so from position
		// 200 the table fits (110 is not below 56) and starts at 180.
		float tableSize = summaryRows.size() * 10;
		tableSize += 10;
		float yStart;

		if (currentVerticalPos <= 56 || (currentVerticalPos - tableSize) < 56) {
			document.newPage();
			document.setPageCount(document.getPageNumber() + 1);
			yStart = 500;
		} else {
			yStart = currentVerticalPos - 20;
		}
		float xAdd = 50;
		int yDecrement = 0;

		// Alignment 0 is left and 2 is right: labels start at x 35, values end at x 230, each with
		// a 150-point rule. The empty row gives a top rule 12 points above the title row.
		createSummaryTable(oContentByte, font, 0, -15 + xAdd, yStart + 12, true, true, 150, Color.black, "");
		createSummaryTable(oContentByte, font, 2, 180 + xAdd, yStart + 12, true, true, 150, Color.black, "");
		createSummaryTable(oContentByte, font, 0, -15 + xAdd, yStart, true, true, 150, Color.black, summaryTableTitle);
		createSummaryTable(oContentByte, font, 2, 180 + xAdd, yStart, true, true, 150, Color.black, " ");
		for (int i = 0; i < summaryRows.size(); i += 2) {
			// (i+1)*10 places the pairs at 10, 30 and 50 points below the header, so pairs are 20
			// points apart.
			yDecrement = ((i + 1) * 10);
			float y = yStart - yDecrement;
			boolean lastLine = false;
			if (i == summaryRows.size() - 2) {
				lastLine = true;
			}
			showText(oContentByte, font, 0, -15 + xAdd, y, 150, new Color(65, 65, 65), summaryRows.get(i), 8,
					lastLine);
			showText(oContentByte, font, 2, 180 + xAdd, y, 150, new Color(65, 65, 65), summaryRows.get(i + 1), 8,
					lastLine);
		}
	}

	/**
	 * Data cells use size-8 text in the given colour. When lastLine is false the path has only a
	 * start point, so the stroke draws no segment.
	 */
	private void showText(PdfContentByte oContentByte, Font font, int iAlignment, float x, float y, int iULength,
			Color oColor, String sText, int fontSize, boolean lastLine) throws Exception {
		oContentByte.setFontAndSize(font.getBaseFont(), fontSize);
		oContentByte.setColorFill(oColor);
		oContentByte.beginText();
		oContentByte.showTextAligned(iAlignment, sText, x, y, 0);
		oContentByte.endText();
		if (iAlignment == PdfContentByte.ALIGN_RIGHT) {
			oContentByte.moveTo(x - iULength, y - 3);
			if (lastLine) {
				oContentByte.lineTo(x, y - 3);
			}
			oContentByte.stroke();
		} else {
			oContentByte.moveTo(x, y - 3);
			if (lastLine) {
				oContentByte.lineTo(x + iULength, y - 3);
			}
			oContentByte.stroke();
		}
	}

	/**
	 * Draws one summary table cell, optionally bold and underlined.
	 */
	private void createSummaryTable(PdfContentByte oContentByte, Font font, int iAlignment, float x, float y,
			boolean bBold, boolean bULine, int iULength, Color oColor, String sText) {
		// The style is saved and set back at the end, so the Font object leaves this call
		// unchanged. Size is fixed at 9 whatever the font's own size.
		int fontStyle = font.getStyle();
		if (bBold) {
			font.setStyle(Font.BOLD);
		}
		oContentByte.setFontAndSize(font.getBaseFont(), 9);
		oContentByte.setColorFill(oColor);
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
		font.setStyle(fontStyle);
	}
}
