/*
 * Page event handler that draws repeated header and footer content on a PDF as iText writes it.
 * onOpenDocument sets up a Helvetica font, the writer's direct content and a small template kept
 * for the total page count. onEndPage draws the logo and titles on each page after the first, and
 * the page number, date and disclaimer on every page. onCloseDocument writes the page total into
 * that template once it is known, using drawing helpers and layout settings inherited from
 * BasePageEvents.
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

/**
 * This class builds the page header and footer sections of a report.
 */
public class FooterPageEvents extends BasePageEvents {
    @Override
    protected User getUser() {
        return ReportConfig.getUser();
    }

    public FooterPageEvents(ReportLayoutSettings oLayout) {
        super(oLayout);
        internationalize();
    }

    private void internationalize() {

    }

    @Override
    public void onOpenDocument(PdfWriter writer,Document document) {
        // initialization of the fonts and template
        try {
            moBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
            moFooterCB = writer.getDirectContent();
            moPdfTemplatePageNumber = moFooterCB.createTemplate(50, 50);
        }
        catch(DocumentException ex) {
            moLogger.error("Exception", ex);
        }
        catch(IOException ex) {
            moLogger.error("Exception", ex);
        }

    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // on with the next page
        PdfContentByte oContentByte = writer.getDirectContent();
        // add the header only on additional pages
        if(writer.getPageNumber() > 1) {
            printLogo(document);
            try {
                printTitles(document, oContentByte);
                printClientTitle(document, oContentByte);
            }
            catch(Exception e) {
                moLogger.error("Exception", e);
            }

        }
        printFooterPageNumber(document, writer);
        printFooterDate();
        printDisclaimer(document);

    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        // at the end of the document, finish off the page numbering
        moPdfTemplatePageNumber.beginText();
        moPdfTemplatePageNumber.setFontAndSize(moBF, 8);
        // At close the writer's page number is one past the last page, so a five-page report gives
        // 6 - 1 = 5.
        moPdfTemplatePageNumber.showText(String.valueOf(writer.getPageNumber() - 1));
        moPdfTemplatePageNumber.endText();
    }
    private static final org.apache.log4j.Logger moLogger = Logger.getLogger(FooterPageEvents.class);

}
