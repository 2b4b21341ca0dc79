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
public class M2ReportMaturedExpiredHoldingsRenderer extends M2ReportAdhocSectionRenderer {

	private float verticalHeight = 0;
	/**
	 * Needs seven entries: five fixed filters at 0 to 4, then From at 5 and To at 6; either date
	 * may be the literal IGNORE.
	 */
	private final List<String> filtersList;

	public M2ReportMaturedExpiredHoldingsRenderer( final String sectionTitle, final List< String> filtersList) {

		// By Default, Landscape sections are not allowed
		super( sectionTitle, false);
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
	public void renderSection( PdfWriter oWriter, Document oDoc)throws Exception {
		// get Document page width and height
		float pageWidth = oDoc.getPageSize().getWidth();
		float pageHeight = oDoc.getPageSize().getHeight();

		// Get the top contentbytes . should be on the top
		PdfContentByte oContentByte = oWriter.getDirectContent();
		this.createText(oContentByte, pageWidth, pageHeight, oWriter, oDoc);
	} // renderSection()

	private void createText(PdfContentByte oContentByte, float pageWidth,
			float pageHeight, PdfWriter oWriter, Document oDoc) {
		// Unlike the compliance and holdings by asset sections, no 30 unit offset is taken off the
		// header height.
		this.verticalHeight = super.getM2Report().getHeaderPrimary().getHeight();
		M2ReportFont m2Font = this.getM2Report().getHeaderSecondary()
				.getReportTitle().getFont();

		Font font = this.resolveFont(m2Font, 0);

		// set the font and the size
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());

		// Use the stacking of this text in order to display multiple line text
		// filter information

		oContentByte.beginText();
		// Five fixed lines at x 630, stepping down 12 units from y 457 to 409.
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Agent Bank Filter: " + this.filtersList.get(0), 630, 457, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Branch Office Filter: " + this.filtersList.get(1), 630, 445, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Executive Filter: " + this.filtersList.get(2), 630, 433, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Client Status: " + this.filtersList.get(3), 630, 421, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Asset Type: " + this.filtersList.get(4), 630, 409, 0);
		// A list shorter than seven throws IndexOutOfBoundsException here or at index 6, even if
		// the dates would be skipped.
		String from = this.filtersList.get(5);
		// The From line is drawn only when the value differs from IGNORE; a null value is also
		// drawn, as "From: null".
		if (!"IGNORE".equals(from) ) oContentByte.showTextAligned(Element.ALIGN_LEFT, "From: " + this.filtersList.get(5), 630, 397, 0);
		String to= this.filtersList.get(6);
		// To keeps its slot at y 385 whether or not From was drawn, so a skipped From leaves a gap
		// rather than moving To up.
		if (!"IGNORE".equals(to) ) oContentByte.showTextAligned(Element.ALIGN_LEFT, "To: " + this.filtersList.get(6), 630, 385, 0);

		oContentByte.endText();

	} // createText()

}
