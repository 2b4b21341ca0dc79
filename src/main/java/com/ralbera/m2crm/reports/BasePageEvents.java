/*
 * Draws page furniture for iText PDF documents: a footer reading "Page N of M", plus helpers
 * subclasses can call for the disclaimer, generation date, logo, client title and report titles.
 * onOpenDocument must run first, because it creates the fonts, the direct content used for footers
 * and a small template. The footer on each page places that template after its text, and
 * onCloseDocument writes the final page count into it, so every page shows the total once the
 * document closes. Labels start in English and are replaced by translations at construction and
 * whenever languageSet is called.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.User;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Class that prints a header or footer on every page.
 */
public class BasePageEvents extends PdfPageEventHelper implements TranslationObserver {

	/**
	 * Writer's direct content, used for all footer drawing; set in onOpenDocument.
	 */
	protected PdfContentByte moFooterCB;
	/**
	 * Shared placeholder for the total page count; it is placed on every page and filled once in
	 * onCloseDocument.
	 */
	protected PdfTemplate moPdfTemplatePageNumber;
	protected BaseFont moBF = null;
	protected BaseFont moBoldFont = null;
	/**
	 * Offset in points from the bottom for footer lines, also used for the title position.
	 */
	protected int miMargin = 15;
	protected ReportLayoutSettings moLayoutSettings = null;
	protected String msPage = "Page";
	protected String msOf = "of";
	protected String msGenerated = "Generated";
	protected String msByUser = "by User";
	protected String msClientID = "Client ID";
	protected String msValCurrency = "Valuation Currency";
	private boolean showValuationCurrency = false;
	private boolean showSubHeadingOne = false;

	public BasePageEvents(ReportLayoutSettings oLayout) {
		moLayoutSettings = oLayout;
		internationalize();
	}

	public void onOpenDocument(PdfWriter writer, Document document) {
		try {
			// If font or template creation fails, the exception is ignored and these fields stay
			// null.
			moBF = BaseFont.createFont(BaseFont.HELVETICA, "Cp1252", false);
			moBoldFont = BaseFont.createFont(BaseFont.HELVETICA_BOLD, "Cp1252", false);
			moFooterCB = writer.getDirectContent();
			moPdfTemplatePageNumber = moFooterCB.createTemplate(50, 50);
		} catch (DocumentException de) {

		} catch (java.io.IOException ioe) {
		}
	}

	public void onEndPage(PdfWriter writer, Document document) {
		//Normal footer stuff here.
		int iPageN = writer.getPageNumber();
		// The text ends with "of " so that the template, placed right after the text's measured
		// width, supplies the total.
		String sText = msPage + " " + iPageN + " " + msOf + " ";
		float len = moBF.getWidthPoint(sText, 8);

		moFooterCB.beginText();
		moFooterCB.setFontAndSize(moBF, 8);
		moFooterCB.setTextMatrix(400, miMargin);
		moFooterCB.showText(sText);
		moFooterCB.endText();
		// Example: text 60 points wide starts at x 400, so the template goes at x 460.
		moFooterCB.addTemplate(moPdfTemplatePageNumber, 400 + len, miMargin);
	}

	public void onCloseDocument(PdfWriter writer, Document document) {
		moPdfTemplatePageNumber.beginText();
		moPdfTemplatePageNumber.setFontAndSize(moBF, 8);
		// At close the writer's page number is one past the last page, hence the minus one.
		moPdfTemplatePageNumber.showText(String.valueOf(writer.getPageNumber() - 1));
		moPdfTemplatePageNumber.endText();
	}

	protected void printDisclaimer(Document document) {
		//Print disclaimer
		moFooterCB.beginText();
		moFooterCB.setFontAndSize(moBF, 6);
		// MyM2 reports put the disclaimer right-aligned near the bottom right; other reports
		// centre it slightly higher.
		if (moLayoutSettings.isMyM2Report()) {
			moFooterCB.showTextAligned(PdfContentByte.ALIGN_RIGHT, moLayoutSettings.getDisclaimerMsg(), document.getPageSize().getWidth() - 30, 15, 0);
		} else {
			moFooterCB.showTextAligned(PdfContentByte.ALIGN_CENTER, moLayoutSettings.getDisclaimerMsg(), document.getPageSize().getWidth() / 2, 30, 0);
		}
		moFooterCB.endText();
	}

	protected void printFooterPageNumber(Document document, PdfWriter writer) {
		int iPageN = writer.getPageNumber();
		String sText = msPage + " " + iPageN + " " + msOf + " ";
		moLogger.debug("page numbering - " + sText);
		float len = moBF.getWidthPoint(sText, 8);
		moFooterCB.beginText();
		moFooterCB.setFontAndSize(moBF, 8);
		// Centres the text: a page width of 842 and a text width of 40 put the text at 401 and the
		// template at 441.
		moFooterCB.setTextMatrix((document.getPageSize().getWidth() - len) / 2, miMargin);
		moFooterCB.showText(sText);
		moFooterCB.endText();
		moFooterCB.addTemplate(moPdfTemplatePageNumber, (document.getPageSize().getWidth() - len) / 2 + len, miMargin);
	}

	protected void printFooterDate() {
		SimpleDateFormat oDF = new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss");

		//Print date
		moFooterCB.beginText();
		moFooterCB.setFontAndSize(moBF, 8);
		if (moLayoutSettings.isMyM2Report()) {
			moFooterCB.showTextAligned(PdfContentByte.ALIGN_LEFT, "Printed: " + oDF.format(new Date()), 30, 15, 0);
		} else {

			// Other reports name the generating user taken from ReportConfig; MyM2 reports print
			// only the date.
			String sUserFirstName = getUser().getFirstName();
			String sUserSurname = getUser().getSurname();

			moFooterCB.showTextAligned(PdfContentByte.ALIGN_LEFT, msGenerated + ": " + oDF.format(new Date()) + " " + msByUser + ": " + sUserFirstName + " " + sUserSurname, 30, 15,
					0);

		}
		moFooterCB.endText();
	}

	protected void printLogo(Document document) {
		try {
			Paragraph oPara = new Paragraph();

			// Nothing is drawn without the logo flag; with the flag but no image, an empty
			// paragraph is still added. The image's vertical centre sits 30 points below the top
			// edge.
			if (moLayoutSettings.hasLogo()) {
				com.lowagie.text.Image oImage = ReportConfig.getReportLogoSecondary();
				if (oImage != null) {
					float fH = oImage.getScaledHeight();
					oImage.setAbsolutePosition(30, document.getPageSize().getHeight() - 30 - fH / 2);
					oPara.add(oImage);
				}
				document.add(oPara);
			}

		} catch (Exception e) {
			// Errors are logged and the page goes on without a logo.
			moLogger.error("Exception", e);
		}

	}

	protected void setOnGlossaryPage(boolean onGlossaryPage) {
		this.onGlossaryPage = onGlossaryPage;
	}

	/**
	 * When set, printClientTitle skips the valuation currency and printTitles skips the first sub
	 * heading.
	 */
	private boolean onGlossaryPage = false;

	protected void printClientTitle(Document document, PdfContentByte oContentByte) {

		//Client title stuff here.
		oContentByte.beginText();
		oContentByte.setFontAndSize(moBF, 10);

		//client ID
		if (moLayoutSettings.getClientID().length() > 0) {
			// The client ID line appears only for a non-empty ID; getClientID must not return null
			// here.
			oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, msClientID + ": " + moLayoutSettings.getClientID(), 810, 565, 0);
		}

		oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, moLayoutSettings.getAccountName(), 810, 550, 0);

		if (showValuationCurrency && ! onGlossaryPage) {

			String sCurrency = moLayoutSettings.getValuationCurrency();

			oContentByte.setFontAndSize(moBF, 11);
			// The label's right edge is the currency's width left of 800. For example, a currency
			// 25 points wide ends the label at 775, and the bold currency, right-aligned, ends at
			// 810.
			int iStart = 800 - (int) moBF.getWidthPoint(sCurrency, 11);
			oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, msValCurrency + ": ", iStart, 525, 0);

			try {
				// A bold font is created on each call; if that fails, only the label is drawn.
				BaseFont bfBold = BaseFont.createFont(
						BaseFont.HELVETICA_BOLD, "Cp1252", false);

				oContentByte.setFontAndSize(bfBold, 11);
				oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, sCurrency, 810, 525, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		oContentByte.endText();
	}

	protected void printTitles(Document document, PdfContentByte oContentByte) {
		// Starts 25 points below the top and drops 15 more before drawing, so on a 595-point page
		// the title baseline is 555.
		float iYPos = document.getPageSize().getHeight() - (miMargin + 10);
		float iXPos = document.getPageSize().getWidth() / 2;

		if (moLayoutSettings.getTitle() != null && moLayoutSettings.getTitle().length() > 0) {
			oContentByte.beginText();
			oContentByte.setFontAndSize(moBF, 24);
			oContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER, moLayoutSettings.getTitle(), iXPos, iYPos -= 15, 0);
			oContentByte.endText();
		}

		// Draws criteria 1 at a fixed position, only when enabled and not on the glossary page.
		if (showSubHeadingOne && ! onGlossaryPage) {
			oContentByte.beginText();
			oContentByte.setFontAndSize(moBF, 10);
			oContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER, moLayoutSettings.getCriteria1(), 420, 525, 0);
			oContentByte.endText();
		}

	}

	protected User getUser() {
		return ReportConfig.getUser();
	}
    
    public void languageSet(String sLanguageCode) {
        internationalize();
    }
	
	protected String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Replaces the English defaults with labels looked up by identifier; languageSet calls this
	 * again, so a language change affects later drawing.
	 */
	private void internationalize() {
		msPage = translate("LAB0534");
		msOf = translate("LAB0535");
		msGenerated = translate("LAB0533");
		msByUser = translate("LAB0537");
		msClientID = translate("LAB0040");
		msValCurrency = translate("LAB0540");
	}

	private static final Logger moLogger = Logger.getLogger(BasePageEvents.class);

	public void setShowValuationCurrency(boolean showValuationCurrency) {
		this.showValuationCurrency = showValuationCurrency;
	}

	public void setShowSubHeadingOne(boolean showSubHeadingOne) {
		this.showSubHeadingOne = showSubHeadingOne;
	}


}
