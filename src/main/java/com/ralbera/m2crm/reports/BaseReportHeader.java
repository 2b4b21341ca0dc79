/*
 * Builds the standard report header. Any logo is returned inside a Paragraph for the caller to add
 * to the document. The title, criteria, client, account, address, advisor and valuation-currency
 * text are instead drawn straight onto the writer's direct content at fixed page coordinates. Both
 * constructors translate the labels and register the header with Translator, whose languageSet
 * callback retranslates them later. The boolean constructor can hide the valuation-currency line,
 * and subclasses can change miFontSize for the address lines or override addInfoLine.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.io.IOException;

import org.apache.log4j.Logger;

public class BaseReportHeader implements TranslationObserver
{
    /**
     * English labels, used only until the constructor's internationalize call replaces them.
     */
    protected String msClientID = "Client ID";
    protected String msAdvisor = "Advisor";
    protected String msValCurrency = "Valuation Currency";
    /**
     * Point size used only for the address lines.
     */
    protected int miFontSize = 8;
    /**
     * When false, getContent never draws the valuation-currency line.
     */
    private boolean isValuationCurrencyVisible = true;


    public BaseReportHeader() {
        internationalize();
        // Registering makes later language changes update this header's labels.
        Translator.addObserver(this);
    }

    public BaseReportHeader(boolean isValuationCurrencyVisible) {
        this.isValuationCurrencyVisible = isValuationCurrencyVisible;
        internationalize();
        Translator.addObserver(this);
    }

    public Element getContent(PdfWriter oPDFWriter, ReportLayoutSettings oLayoutSettings) throws Exception
    {
        Paragraph oPara = new Paragraph();

        //top-left corner - where the image starts.
        if (oLayoutSettings.hasLogo())
        {
          // MyM2 reports load the logo from a file named in the settings and place it by its
          // unscaled height; other reports use the configured primary logo and its scaled height.
          if (oLayoutSettings.isMyM2Report())
          {
             String sLogoFilename = oLayoutSettings.getLogoImage();
             moLogger.debug("sLogoFilename:" + sLogoFilename);

             // A null or empty logo name leaves the header without an image.
             if (sLogoFilename != (null) && !sLogoFilename.equals(""))
             {
                 Image oImage = ReportUtils.getImageFile(sLogoFilename);
                 if (oImage != null)
                 {
                    float fH = oImage.getHeight();
                    // The bottom is set at 540 minus half the height, which centres the image
                    // vertically on y 540 at x 30; a 40-point image spans 520 to 560.
                    oImage.setAbsolutePosition(30, 540 - fH/2);
                    oPara.add(oImage);
                 }
             }
          }
          else
          {
            Image oImage = ReportConfig.getReportLogoPrimary();
            if (oImage != null)
            {
               float fH = oImage.getScaledHeight();
               oImage.setAbsolutePosition(30, 540 - fH/2);
               oPara.add(oImage);
            }
          }
        }

        PdfContentByte oContentByte = oPDFWriter.getDirectContent();

        //Add Report title text and report criteria
        oContentByte.beginText();
        // The title is 24-point Helvetica centred at x 420 and y 550, and the three criteria lines
        // follow in 10 point below it at 15-point steps.
        BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, "Cp1252", false);
        oContentByte.setFontAndSize(bf, 24);
        oContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER, oLayoutSettings.getTitle(), 420, 550, 0);

        oContentByte.endText();

        oContentByte.beginText();
        oContentByte.setFontAndSize(bf, 10);

        //Criteria (centred)
        oContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER, oLayoutSettings.getCriteria1(), 420, 530, 0);
        oContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER, oLayoutSettings.getCriteria2(), 420, 515, 0);
        oContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER, oLayoutSettings.getCriteria3(), 420, 500, 0);

        oContentByte.endText();

        oContentByte.beginText();
        oContentByte.setFontAndSize(bf, 10);

        //Client info (right-aligned)
        String sClientName = msClientID + ": ";

        // An empty client id leaves the top line blank; with several clients the "Client ID: "
        // prefix is dropped and the id is printed alone.
        if (oLayoutSettings.getClientID().length() > 0)
        {
            if (oLayoutSettings.hasMultipleClient()) sClientName = "";
            //Print line 1 in upper right hand corner
            oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, sClientName + oLayoutSettings.getClientID(), 810, 575, 0);
        }

        // The account name sits right-aligned at x 810, just below the client line.
        oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, oLayoutSettings.getAccountName(), 810, 560, 0);
        oContentByte.endText();

        //Address in upper right hand corner
        if (oLayoutSettings.hasAddressEnabled() && oLayoutSettings.getAddress() != null)
        {
          oContentByte.beginText();
          oContentByte.setFontAndSize(bf, miFontSize);

          float fYPos = 550;
          fYPos = addTextToCB(oContentByte, oLayoutSettings.getAddress().getLine1(), PdfContentByte.ALIGN_RIGHT, 810, fYPos);
          fYPos = addTextToCB(oContentByte, oLayoutSettings.getAddress().getLine2(), PdfContentByte.ALIGN_RIGHT, 810, fYPos);
          fYPos = addTextToCB(oContentByte, oLayoutSettings.getAddress().getLine3(), PdfContentByte.ALIGN_RIGHT, 810, fYPos);
          fYPos = addTextToCB(oContentByte, oLayoutSettings.getAddress().getTownCity(), PdfContentByte.ALIGN_RIGHT, 810, fYPos);
          // State and postcode share one line; trim drops a joining space left at either end, and
          // if both are empty the line is skipped.
          String sStatePostCode = oLayoutSettings.getAddress().getStateProvince() + " " + oLayoutSettings.getAddress().getZipPostcode();
          fYPos = addTextToCB(oContentByte, sStatePostCode.trim(), PdfContentByte.ALIGN_RIGHT, 810, fYPos);

          // The country line is printed only when a country object is present.
          if (oLayoutSettings.getAddress().getCountry() != null)
          {
              fYPos = addTextToCB(oContentByte, oLayoutSettings.getAddress().getCountry().getName(), PdfContentByte.ALIGN_RIGHT, 810, fYPos);
          }

          oContentByte.endText();
        }

        // Print Advisor name
        oContentByte.beginText();
        oContentByte.setFontAndSize(bf, 10);

        // The advisor line is left out when the advisor name is empty.
        if (oLayoutSettings.getAdvisor().length() > 0)
          oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, msAdvisor + ": " + oLayoutSettings.getAdvisor(), 810, 490, 0);

        oContentByte.endText();

        String sCurrency = oLayoutSettings.getValuationCurrency();

        // The valuation-currency line needs both a non-empty currency and the visibility flag.
        if (!sCurrency.equals("") && isValuationCurrencyVisible)
        {
          addInfoLine(oPDFWriter, oLayoutSettings);
        }

       // The returned paragraph holds only the logo, if there is one; all the text has already
       // been drawn on the direct content.
       oPara.setSpacingAfter(0);
       return oPara;
    }

    protected void addInfoLine(PdfWriter oPDFWriter, ReportLayoutSettings oLayoutSettings) throws DocumentException, IOException
    {
        String sCurrency = oLayoutSettings.getValuationCurrency();

        if (!sCurrency.equals(""))
        {
          PdfContentByte oContentByte = oPDFWriter.getDirectContent();
          oContentByte.beginText();
          BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, "Cp1252", false);
          oContentByte.setFontAndSize(bf, 11);

          // The label is right-aligned 10 points left of where the currency begins, with the width
          // measured in regular Helvetica: a currency 30 points wide spans 780 to 810, and the
          // label ends at 770.
          int iStart = 800 - (int)bf.getWidthPoint(sCurrency, 11);
          oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, msValCurrency + ": ", iStart, 470, 0);

          // The currency itself is drawn in bold at the same size, right-aligned at the header's
          // common right edge of 810.
          BaseFont bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, "Cp1252", false);
          oContentByte.setFontAndSize(bfBold, 11);
          oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, oLayoutSettings.getValuationCurrency(), 810, 470, 0);
          oContentByte.endText();
        }
    }


    //=======================start TranslationObserver method to allow dynamic LOCALISATION of the User Interface=====================================//

	@Override
	public void languageSet(String sLanguageCode)
	{
        // Translator calls this after a language change; it reloads the three labels.
        internationalize();		        
	}

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

	private void internationalize()
	{
        //populate the Strings with the correct translation
        msClientID = translate("LAB0040");
        msAdvisor = translate("LAB0474");
        msValCurrency = translate("LAB0540");
	}

    //=======================end TranslationObserver method to allow dynamic LOCALISATION of the User Interface=====================================//


    protected float addTextToCB(PdfContentByte oCB, String sText, int iAlignment, float x, float y)
    {
      // Empty text draws nothing and leaves y unchanged, so no gap appears; otherwise the next
      // line goes 10 points lower.
      if (sText.equals("")) { return y; }
      else
      {
        oCB.showTextAligned(iAlignment, sText, x, y, 0);
        return y - 10;
      }
    }


    private static final Logger moLogger = Logger.getLogger(BaseReportHeader.class);

}
