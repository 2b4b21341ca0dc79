/*
 * Writes the eight filters of an AUM client report as labelled lines near the left edge of the
 * page, in the font of the secondary header's first subtitle. renderSection fetches the direct
 * content and passes it to createText, which writes the lines and fixes the section height. Until
 * renderSection has run, getHeight reports 0.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.List;

public class M2ReportAumClientRenderer extends M2ReportAdhocSectionRenderer {
	/**
	 * Equals the primary header height once createText has run.
	 */
	private float verticalHeight = 0;
	private final List<String> filtersList;

	public M2ReportAumClientRenderer(String sectionTitle, List<String> _filtersList) {
		super(sectionTitle, false);
		filtersList = _filtersList;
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

		createText(oContentByte, pageWidth, pageHeight, writer, document);
	}

	/**
	 * The filter list must hold at least eight entries. Index 0 goes to y 467 and each next entry
	 * 12 points lower, ending at 383 for index 7.
	 */
	private void createText(PdfContentByte oContentByte, float pageWidth, float pageHeight, PdfWriter writer,
			Document document) {
		verticalHeight = super.getM2Report().getHeaderPrimary().getHeight();
		M2ReportFont m2Font = getM2Report().getHeaderSecondary().getSubtitleOne().getFont();
		Font font = resolveFont(m2Font, 0);
		// Font and fill colour are set once before beginText and apply to every line in the block.
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());
		oContentByte.beginText();
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Agent Bank Filter: " + filtersList.get(0), 30, 467, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Branch Office Filter: " + filtersList.get(1), 30, 455, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Executive Filter: " + filtersList.get(2), 30, 443, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Client Status: " + filtersList.get(3), 30, 431, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Short Positions: " + filtersList.get(4), 30, 419, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Asset Class: " + filtersList.get(5), 30, 407, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Sort By: " + filtersList.get(6), 30, 395, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Show: " + filtersList.get(7), 30, 383, 0);
		oContentByte.endText();
	}
}
