/*
 * Writes six cash-balance filters as labelled lines starting at x 630, in the font of the
 * secondary header's report title. renderSection passes the direct content to createText, which
 * writes the lines and fixes the section height. getHeight therefore reports 0 before rendering.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.List;

public class M2ReportCashBalancesRenderer extends M2ReportAdhocSectionRenderer {

	/**
	 * Equals the primary header height plus 20 once createText has run.
	 */
	private float verticalHeight = 0;
	private final List<String> filtersList;

	public M2ReportCashBalancesRenderer(String sectionTitle, List<String> _filtersList) {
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

	private void createText(PdfContentByte oContentByte, float pageWidth, float pageHeight, PdfWriter writer,
			Document document) {
		// A 60-point primary header gives a height of 80.
		verticalHeight = super.getM2Report().getHeaderPrimary().getHeight() + 20;
		M2ReportFont m2Font = getM2Report().getHeaderSecondary().getReportTitle().getFont();
		Font font = resolveFont(m2Font, 0);
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());
		oContentByte.beginText();
		// Filter entries 0 to 5 go 12 points apart, from y 457 down to 397, so the list needs at
		// least six entries.
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Agent Bank Filter: " + filtersList.get(0), 630, 457, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Branch Office Filter: " + filtersList.get(1), 630, 445, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Executive Filter: " + filtersList.get(2), 630, 433, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Minimum Balance Filter: " + filtersList.get(3), 630, 421, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Positive Balance Clients: " + filtersList.get(4), 630, 409, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Client Status: " + filtersList.get(5), 630, 397, 0);
		oContentByte.endText();
	}
}
