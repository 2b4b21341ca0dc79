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
public class M2ReportClientListByGroupRenderer extends M2ReportAdhocSectionRenderer {

	/**
	 * Stays 0 until createText runs, so getHeight reports 0 before the section is rendered.
	 */
	private float verticalHeight = 0;
	/**
	 * Read by fixed position: index 0 is Group By through index 4 Client Type Filter, so the list
	 * needs at least five entries.
	 */
	private final List<String> filtersList;
	
	public M2ReportClientListByGroupRenderer( final String sectionTitle, final List<String> filtersList ) {

		// By Default, Landscape sections are not allowed
		super( sectionTitle, false );
		this.filtersList = filtersList;
	} // constructor() 

	@Override
	public float getHeight() {
		return this.verticalHeight;
	}
	/**
	 * Generates the report from the section header down
	 * @param oWriter
	 */
	@Override
	public void renderSection(PdfWriter oWriter, Document oDoc) throws Exception{
		// get Document page width and height
		float pageWidth = oDoc.getPageSize().getWidth();
		float pageHeight = oDoc.getPageSize().getHeight();
		
		// Get the top contentbytes . should be on the top
		PdfContentByte oContentByte= oWriter.getDirectContent();
		this.createText(oContentByte, pageWidth, pageHeight, oWriter, oDoc);
	} // renderSection()

	private void createText( PdfContentByte oContentByte, float pageWidth , float pageHeight, PdfWriter oWriter, Document oDoc ) {
		// The section height is taken as the primary header's full height; this value is what
		// getHeight later returns.
		this.verticalHeight = super.getM2Report().getHeaderPrimary().getHeight();																					   
		M2ReportFont m2Font = this.getM2Report().getHeaderSecondary().getSubtitleOne().getFont();
		
		// The font is resolved from the secondary header's first subtitle, not from the report
		// title.
		Font font = this.resolveFont( m2Font , 0 );
		// set the font and the size
		oContentByte.setFontAndSize( font.getBaseFont(), m2Font.getFontSize() );
		oContentByte.setColorFill( m2Font.getFontColor().getColor() );
		
		// Use the stacking of this text in order to display multiple line text filter information
		
		oContentByte.beginText();
		// Lines step down 12 units from y 457 to 409 at x 30; get throws IndexOutOfBoundsException
		// if fewer than five filters were passed.
		oContentByte.showTextAligned( Element.ALIGN_LEFT, "Group By: " + this.filtersList.get( 0 ) , 30, 457, 0);
		oContentByte.showTextAligned( Element.ALIGN_LEFT, "Alternate ID Filter: " + filtersList.get( 1 ), 30, 445, 0 );
		oContentByte.showTextAligned( Element.ALIGN_LEFT, "Executive Filter: " + filtersList.get( 2 ) ,30, 433, 0);
		oContentByte.showTextAligned( Element.ALIGN_LEFT, "Client Status Filter: " + filtersList.get( 3 ), 30, 421, 0 );
		oContentByte.showTextAligned( Element.ALIGN_LEFT, "Client Type Filter: " + filtersList.get( 4 ) , 30, 409, 0);
		oContentByte.endText();
		
	} // createText()
	
}
