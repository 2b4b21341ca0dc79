package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.List;

/**
 * A Section renderer used to display the report's filter settings
 * 
 */
public class M2ReportComplianceMilestonesRenderer extends M2ReportAdhocSectionRenderer {

	private float verticalHeight = 0;
	/**
	 * Four entries are read by position: Milestone, Compliance Group, Executive, Status.
	 */
	private final List<String> filtersList;

	public M2ReportComplianceMilestonesRenderer(
			final String sectionTitle, final List<String> filtersList) {

		// By Default, Landscape sections are not allowed
		super(sectionTitle, false);
		this.filtersList = filtersList;
	} // constructor()

	@Override
	public float getHeight() {
		return this.verticalHeight;
	}

	/**
	 * Generates the report from the section header down
	 * 
	 * @param oWriter
	 */
	@Override
	public void renderSection(PdfWriter oWriter, Document oDoc)
			throws Exception {
		// get Document page width and height
		float pageWidth = oDoc.getPageSize().getWidth();
		float pageHeight = oDoc.getPageSize().getHeight();

		// Get the top contentbytes . should be on the top
		PdfContentByte oContentByte = oWriter.getDirectContent();
		this.createText(oContentByte, pageWidth, pageHeight, oWriter, oDoc);
	} // renderSection()

	private void createText(PdfContentByte oContentByte, float pageWidth,
			float pageHeight, PdfWriter oWriter, Document oDoc) {
		// Height is the primary header height less 30, so a 100 unit header yields 70.
		this.verticalHeight = super.getM2Report().getHeaderPrimary().getHeight()
				- 30;
		// The font, size and fill colour follow the secondary header's report title.
		M2ReportFont m2Font = this.getM2Report().getHeaderSecondary()
				.getReportTitle().getFont();

		Font font = this.resolveFont(m2Font, 0);

		// set the font and the size
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());

		// Use the stacking of this text in order to display multiple line text
		// filter information

		oContentByte.beginText();
		// Lines start at x 630, y 457 and drop 12 units each, down to 421; a list shorter than
		// four throws IndexOutOfBoundsException.
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Milestone: " + this.filtersList.get(0), 630, 457, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Compliance Group: " + this.filtersList.get(1), 630, 445, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Executive: " + this.filtersList.get(2), 630, 433, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Status: " + this.filtersList.get(3), 630, 421, 0);		
		oContentByte.endText();

	} // createText()

}
