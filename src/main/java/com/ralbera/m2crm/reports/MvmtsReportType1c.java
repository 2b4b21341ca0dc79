/*
 * Purchases and sales report that adds a turnover line to the trailer. The constructor stores the
 * turnover figure, and createTrailer combines it with the translated message and draws it centred
 * in 8pt Helvetica near the foot of the page.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.MovementSearchParameters;

import java.util.List;

public class MvmtsReportType1c extends MvmtsReportType1 {
	
	private float moTurnoverAmount = 0;
	private String sTurnoverMsg = "Total Purchases and Sales for period expressed as a percentage on the market value of the portfolio =  ";
	
	public MvmtsReportType1c(MovementSearchParameters oSearchParameters, List oMovementsList, float oTurnoverAmount) throws Exception  {
		super(oSearchParameters, oMovementsList);
		moTurnoverAmount = oTurnoverAmount;
		// This runs after super() and after the field initialisers, so the translated message
		// replaces the default text.
		internationalize();
	}
	
	protected String getTitle() {
		return "Purchases & Sales";
	}

	protected void createTrailer(PdfWriter oPDFWriter,
			ReportLayoutSettings oLayoutSettings) throws Exception {

		String sTurnover = calculateTurnoverStats(); 
		
		PdfContentByte oCB = oPDFWriter.getDirectContent();
		BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA,  BaseFont.WINANSI, false);
		oCB.beginText();
		oCB.setFontAndSize(oBF, 8);
		oCB.showTextAligned(PdfContentByte.ALIGN_CENTER,  sTurnover, 421, 45, 0);
		oCB.endText();
	}
	
	private String calculateTurnoverStats() 
	{
		// For a turnover of 12.5, formatPercent receives the string "12.5", and the result is the
		// message, the formatted value and " %".
		return sTurnoverMsg + M2Formatter.formatPercent(""+moTurnoverAmount) + " %";
	}

	private void internationalize()
	{
		sTurnoverMsg = translate("LAB0578");
	}

}
