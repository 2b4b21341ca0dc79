/*
 * Builds the rebalance report table once, at construction, from an expanding table and the report
 * data, and hands it out as the report content.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

public class ReBalReportContent extends BaseReportContent {
	private PdfPTable moReBalReportTable;

	public ReBalReportContent(IExpandingTable oReBalanceTable, ReBalanceReportData oReBalanceReportData) throws Exception {
		moReBalReportTable = (new ReBalReportTable()).createTable(oReBalanceTable, oReBalanceReportData);
	}

	public Element getContent() throws Exception {
		return moReBalReportTable;
	}
}
