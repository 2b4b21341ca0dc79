/*
 * Holds the PdfPTable for the account statement report, built from the movements list by
 * MvmtsReportType2Table or set directly, and returns it as the report content.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

import java.util.List;

public class MvmtsReportType2Content extends BaseReportContent {
	
	private PdfPTable moMvmtsReportTable;
	
	/**
	 * Leaves the table null until setTable is called.
	 */
	public MvmtsReportType2Content(){}
	
	public MvmtsReportType2Content(List oMovementsList) throws Exception {
		moMvmtsReportTable = new MvmtsReportType2Table().createTable(oMovementsList);
	}
	

	public void setTable(PdfPTable oMvmtsReportTable) {
		moMvmtsReportTable = oMvmtsReportTable;
	}
	
	public Element getContent() throws Exception {
		
		return moMvmtsReportTable;
	}

}
