package com.ralbera.m2crm.reports;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;

/**
 * This header will add some information to the report if required
 * 
 *
 */
public class MvmtReportType3ReportHeader extends BaseReportHeader {
  
  /* (non-Javadoc)
   * @see com.ralbera.m2crm.reports.BaseReportHeader#addInfoLine(com.lowagie.text.pdf.PdfWriter, com.ralbera.m2crm.reports.ReportLayoutSettings)
   */
  @Override
  protected void addInfoLine(PdfWriter oPDFWriter, ReportLayoutSettings oLayoutSettings)
      throws DocumentException, IOException {
	  // A null valuation currency throws here, and an empty one leaves the header unchanged.
	  String sCurrency = oLayoutSettings.getValuationCurrency();
	  if(!sCurrency.equals("")) {
            PdfContentByte oContentByte = oPDFWriter.getDirectContent();
            oContentByte.beginText();
            //Position Note: the bottom left of one of your letters is the y value.
		
            // Add Currency
            BaseFont bf;
            // Helvetica with Cp1252 is a standard Type 1 font, so nothing needs embedding and the
            // width measurement matches the drawn text.
            bf = BaseFont.createFont("Helvetica", "Cp1252", false);
            oContentByte.setFontAndSize(bf, 12);
            int iStart;
            // The label is right-aligned just left of the value. For example, a value 30 points
            // wide puts the label's right edge at x=770, while the value itself ends at x=810.
            iStart = 800 - (int) bf.getWidthPoint(sCurrency, 12);
		
            // Prefix
            oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, "Currency: ", iStart, 470, 0);
		
            oContentByte.endText();
		
            // A separate text block is used so the bold font applies only to the currency value.
            BaseFont bfBold = BaseFont.createFont("Helvetica-Bold", "Cp1252", false);
            oContentByte.beginText();
            oContentByte.setFontAndSize(bfBold, 12);
		
            // Currency
            oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT , oLayoutSettings.getValuationCurrency(), 810, 470, 0);
            oContentByte.endText();
        }
  }
  
}
