/*
 * A movements report that passes its arguments unchanged to MvmtsReportType3 and overrides only
 * the title and the message drawn when there are no movements.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;

import java.util.List;

public class MvmtsReportType3a extends MvmtsReportType3 {

	/**
	 * @param oSearchParameters
	 * @param oMovementsList
	 * @param fTurnoverAmount
	 * @throws Exception
	 */
	public MvmtsReportType3a(PurchasesAndSalesSearchParameters oSearchParameters,
			List oMovementsList, float fTurnoverAmount) throws Exception {
		super(oSearchParameters, oMovementsList, fTurnoverAmount);
	}

	/**
	 * Called by super class
	 */
	@Override
	protected void addNoDataContent(Document document, PdfWriter oPDFWriter, float yPos) throws Exception {
		PdfContentByte oCB = oPDFWriter.getDirectContent();
		
		// Built-in Helvetica with WinAnsi encoding, not embedded in the PDF.
		BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);

		oCB.beginText();
		oCB.setFontAndSize(oBF, 12);
		// Draws the text as one line centred on x = 420 points, at the height the caller supplies.
		oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, "No Acquisitions or Disposals for the selected date range", 420, yPos, 0);
		oCB.endText();
	}

	@Override
	protected String getTitle() {
		return "Acquisitions and Disposals";
	}
}
