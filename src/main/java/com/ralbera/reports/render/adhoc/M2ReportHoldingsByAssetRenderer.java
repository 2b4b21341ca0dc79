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
public class M2ReportHoldingsByAssetRenderer extends M2ReportAdhocSectionRenderer {

	private float verticalHeight = 0;
	/**
	 * Index 0 is Group by, 1 Sort by, 2 Alternate ID, 3 Client Status; at least four entries are
	 * needed.
	 */
	private final List<String> filtersList;

	public M2ReportHoldingsByAssetRenderer(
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
		// Height is the primary header height minus 30, so a header of 100 gives 70.
		this.verticalHeight = super.getM2Report().getHeaderPrimary().getHeight()
				- 30;
		M2ReportFont m2Font = this.getM2Report().getHeaderSecondary()
				.getReportTitle().getFont();

		Font font = this.resolveFont(m2Font, 0);

		// set the font and the size
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());

		// Use the stacking of this text in order to display multiple line text
		// filter information

		oContentByte.beginText();
		// Four lines at x 630, from y 457 down to 421 in 12 unit steps; fewer than four filters
		// throws IndexOutOfBoundsException.
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Group by: "+ this.filtersList.get(0),630, 457, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Sort by: " + this.filtersList.get(1), 630, 445, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Alternate ID: " + this.filtersList.get(2), 630, 433, 0);
		oContentByte.showTextAligned(Element.ALIGN_LEFT, "Client Status: " + this.filtersList.get(3), 630, 421, 0);
		oContentByte.endText();

	} // createText()

}
