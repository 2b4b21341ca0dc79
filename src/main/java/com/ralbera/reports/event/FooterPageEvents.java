/*
 * Draws the report header and footer onto each PDF page as the writer finishes it. onEndPage
 * passes control to printHeaderAndFooter unless printing has been switched off. That method works
 * out the page number to show, puts "Page N" into the footer's page-number element, renders the
 * primary header on the first page and the secondary header on later pages, then renders the
 * footer.
 */
package com.ralbera.reports.event;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.render.M2ReportFooterRenderer;
import com.ralbera.reports.render.M2ReportHeaderRenderer;

import org.apache.log4j.Logger;

public class FooterPageEvents extends PdfPageEventHelper {
    private static final Logger logger = Logger.getLogger(FooterPageEvents.class);
    /**
     * Label printed before the page number.
     */
    protected String msPage = "Page";
    private final M2Report report;
    /**
     * When false, onEndPage draws nothing on any page; changed only through setPrintHeaderFooter.
     */
    private boolean printHeaderFooter = true;

    /**
     * Constructor
     * 
     * @param report
     *            the report whose header and footer are rendered
     */
    public FooterPageEvents(M2Report report) {
        this.report = report;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {

        if (printHeaderFooter) {
            printHeaderAndFooter(document, writer);
        }
    }

    /**
     * @param document
     * @param writer
     */
    protected void printHeaderAndFooter(Document document, PdfWriter writer) {

        // Offsets the writer's page count by the report's starting number: with an initial number
        // of 5, the writer's third page shows 5 + 3 - 1 = 7.
        int pageNumber = report.getInitialPageNumber() + writer.getCurrentPageNumber() - 1;
        String sText = msPage + " " + pageNumber;
        logger.debug("page numbering - " + sText);
        if (report.getFooter() != null)
            report.getFooter().getPageNumber().setText(sText);

        try {
            // Only the first page, where pageNumber equals the initial number, gets the primary
            // header; every later page gets the secondary one.
            if (pageNumber > report.getInitialPageNumber()) {
                new M2ReportHeaderRenderer(report).render(document, writer, report.getHeaderSecondary(),
                        report.getPageHeaderSecondary());
            } else {
                new M2ReportHeaderRenderer(report).render(document, writer, report.getHeaderPrimary(),
                        report.getPageHeaderPrimary());
            }
            new M2ReportFooterRenderer(report).render(document, writer, report.getFooter());
        } catch (Exception ex) {
            // Render errors are logged and not rethrown, so onEndPage returns normally even when
            // drawing fails.
            logger.error("Header/Footer render failed", ex);
        }
    }

    /**
     * @param printHeaderFooter
     */
    public void setPrintHeaderFooter(boolean printHeaderFooter) {
        this.printHeaderFooter = printHeaderFooter;
    }

}
