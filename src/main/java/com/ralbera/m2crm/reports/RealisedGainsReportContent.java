/*
 * Wraps the realised gains PdfPTable as report content; the table is built once by
 * RealisedGainsReportTable in the constructor, and getContent returns it, or null after the
 * no-argument constructor.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

import java.util.List;

public class RealisedGainsReportContent extends BaseReportContent {
	private PdfPTable moRealisedGainsReportTable;
	
	public RealisedGainsReportContent() {}
	
	public RealisedGainsReportContent(List oRealisedGainsList, boolean bIsDetail, boolean bIsGross, int iPLduration) throws Exception {
		RealisedGainsReportTable oTable = new RealisedGainsReportTable();
		moRealisedGainsReportTable = oTable.createTable(oRealisedGainsList, bIsDetail, bIsGross, iPLduration);
	}
	
	public Element getContent() throws Exception { return moRealisedGainsReportTable; }
}
