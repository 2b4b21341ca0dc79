/*
 * Draws a page header in three steps: report header logos and text, then the three page header
 * zones, then a full-width separator under the report header. Each step is skipped when its header
 * object is null.
 */
package com.ralbera.reports.render;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2PageHeader;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportHeader;
import com.ralbera.reports.iface.M2ReportSeparator;

public class M2ReportHeaderRenderer extends BaseReportRenderer {

	public M2ReportHeaderRenderer(M2Report report) {
		super(report);
		
	}

	public void render(Document document, PdfWriter pdfWriter, M2ReportHeader reportHeader, M2PageHeader pageHeader) throws Exception {
    	
    	if (reportHeader != null) {
			// Logos go into the document first; the text fields and address are then drawn at
			// absolute positions.
			addLogos(reportHeader, document);
	    	renderText(pdfWriter, reportHeader.getPortfolioName());
			renderText(pdfWriter, reportHeader.getReportTitle());
			renderText(pdfWriter, reportHeader.getSubtitleOne());
			renderText(pdfWriter, reportHeader.getSubtitleTwo());
	    	renderAddress(pdfWriter, reportHeader.getAddress());
    	}

    	if (pageHeader != null) {
    		renderText(pdfWriter, pageHeader.getZoneLeftText());
    		renderText(pdfWriter, pageHeader.getZoneCenterText());
    		renderText(pdfWriter, pageHeader.getZoneRightText());
    	}

    	if (reportHeader != null) {
    		M2Colour lineColor;

	    	// Only the configured separator's colour is used, with black when there is no
	    	// separator or colour; its other settings are not used here.
	    	if (reportHeader.getSeparator() == null || reportHeader.getSeparator().getLineColor() == null) {
	    		lineColor = new M2Colour(0, 0, 0);
	    	} else {
	    		lineColor = reportHeader.getSeparator().getLineColor();
	    	} 
	    	// The line sits 1 unit below the header area, e.g. 842 - 120 - 1 = 721 for a 120-high
	    	// header.
	    	M2ReportSeparator separator = new M2ReportSeparator(1f, 100f, lineColor, 1, 0, document.getPageSize().getHeight()- reportHeader.getHeight() - 1 );

	    	renderSeparator(document, pdfWriter, separator);
    	}
	}
}
