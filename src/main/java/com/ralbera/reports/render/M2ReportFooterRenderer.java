/*
 * Draws the page footer: a separator line, then the page number, date and footer message, each as
 * positioned text. Nothing is drawn unless the document, writer and footer are all non-null.
 */
package com.ralbera.reports.render;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportFooter;

public class M2ReportFooterRenderer extends BaseReportRenderer {

    public M2ReportFooterRenderer(M2Report report) {
		super(report);
	}

    public void render(Document document, PdfWriter pdfWriter, M2ReportFooter reportFooter) throws Exception {
    	if (document != null && pdfWriter != null && reportFooter != null) {
	        // The separator is drawn before the texts, straight onto the page content.
	        renderSeparator(document, pdfWriter, reportFooter.getSeparator());

			renderText(pdfWriter, reportFooter.getPageNumber());
	        renderText(pdfWriter, reportFooter.getDate());
	        renderText(pdfWriter, reportFooter.getFooterMessage());
    	}
	}
}
