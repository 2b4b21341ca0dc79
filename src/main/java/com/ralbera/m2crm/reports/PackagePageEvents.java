/*
 * Page event handler for package reports. onOpenDocument must run first: it creates the Helvetica
 * font and the direct-content layer, and printFooterPageNumber draws with both. After each page,
 * the header parts are drawn from the second page onward, followed by the footer page number, the
 * date and the disclaimer. Nothing happens when the document closes.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2crm.data.User;

import java.io.IOException;

import org.apache.log4j.Logger;

public class PackagePageEvents extends BasePageEvents {
	
	@Override
	protected User getUser() {
	    return ReportConfig.getUser();
	}
/**
 * @param oLayout
 *            com.ralbera.m2crm.reports.ReportLayoutSettings
 */
public PackagePageEvents( ReportLayoutSettings oLayout) {


	super(oLayout);
	internationalize();
	
}
/**
 * Creates the footer font, content byte and page number template.
 */
@Override
public void onOpenDocument(PdfWriter writer, Document document) {

	try {

		
		// Font and template errors are logged but not passed on, so the document keeps opening.
		moBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
		moFooterCB = writer.getDirectContent();
		moPdfTemplatePageNumber = moFooterCB.createTemplate(50, 50);

	} catch (DocumentException ex) {
		moLogger.error("Exception", ex);
	} catch (IOException ex) {
		 moLogger.error("Exception", ex);
	}


}
/**
 * Prints the page header from the second page on, then the footer.
 */
@Override
public void onEndPage(PdfWriter writer, Document document) {

	PdfContentByte oContentByte = writer.getDirectContent();

	if (writer.getPageNumber() > 1) {

		printLogo(document);
		
		// A failure while printing titles is logged, so the footer below is still drawn on that
		// page.
		try {
			printTitles(document, oContentByte );
			printClientTitle(document, oContentByte);
		} catch ( Exception e) {
			moLogger.error("Exception", e);
		}

	}

	printFooterPageNumber(document, writer);
	printFooterDate();
	printDisclaimer(document);
	
}

@Override
public void onCloseDocument(PdfWriter writer, Document document) {
}

@Override
protected void printFooterPageNumber(Document document, PdfWriter writer) {
	
	int iPageN = writer.getPageNumber();

	// The section text is joined with the page number. For example, a section value of "2." on
	// page 3 gives "2.3".
	String sText = moLayoutSettings.getReportSection() + iPageN; 

	moBF.getWidthPoint(sText, 8);
	moFooterCB.beginText();
	moFooterCB.setFontAndSize(moBF, 8);
	// Positions the text at x = 800 points, with its baseline at the margin height held by the
	// base class.
	moFooterCB.setTextMatrix(800, miMargin);
	moFooterCB.showText(sText);
	moFooterCB.endText();
}

private void internationalize() {


}

/**
 * Logging for this class
 */
private static final Logger moLogger = Logger.getLogger( PackagePageEvents.class );

}
