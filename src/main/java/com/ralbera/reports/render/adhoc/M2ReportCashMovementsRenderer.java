/*
 * Writes the three cash-movement filters as labelled lines starting at x 630, in the font of the
 * secondary header's report title. renderSection passes the direct content to createText, which
 * writes the lines and fixes the section height. getHeight reports 0 until then.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.List;

/**
 * Section for creating section of filters on cash movements report.
 */
public class M2ReportCashMovementsRenderer extends M2ReportAdhocSectionRenderer {

	/**
	 * Set in createText to half the primary header height plus 15.
	 */
	private float verticalHeight = 0;
	private final List<String> filtersList;

	/**
	 * Constructor for Cash Movements Report Render.
	 * 
	 * @param sectionTitle
	 *            title of section
	 * @param _filtersList
	 *            the filters added on report
	 */
	public M2ReportCashMovementsRenderer(String sectionTitle, List<String> _filtersList) {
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
		// A 60-point primary header gives 15 + 30 = 45.
		verticalHeight = 15 + (super.getM2Report().getHeaderPrimary().getHeight()) / 2.0f;
		M2ReportFont m2Font = getM2Report().getHeaderSecondary().getReportTitle().getFont();
		Font font = resolveFont(m2Font, 0);
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());
		oContentByte.beginText();
		// Entries 0 to 2 land at y 457, 445 and 433, so the list needs at least three entries.
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Bank/Manager Fees: " + filtersList.get(0), 630, 457, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Purchases and Sales: " + filtersList.get(1), 630, 445, 0);
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Cash Transfers: " + filtersList.get(2), 630, 433, 0);
		oContentByte.endText();
	}
}
