/*
 * Wraps the table that CurrStratReportTable builds from ReBalanceTableData as report content. The
 * constructor builds the PdfPTable once, so build errors surface at construction, and getContent
 * returns that same table on every call.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.strategy.ReBalanceTableData;

public class CurrStratReportContent extends BaseReportContent
{
	private PdfPTable moCurrStratReportTable;
	
	public CurrStratReportContent(ReBalanceTableData oReBalanceTableData) throws Exception
	{
		CurrStratReportTable oCurrStratReportTable = new CurrStratReportTable();
		moCurrStratReportTable = oCurrStratReportTable.createTable(oReBalanceTableData);
	}

	public Element getContent() throws Exception
	{
		return moCurrStratReportTable;
	} 
}
