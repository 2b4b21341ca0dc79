/*
 * Holds a single performance PdfPTable that PerfReportTable builds once in the constructor, with
 * capital flow or return component rows depending on isReturnComponent, and hands it out through
 * getContent.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;

public class PerfReportContent extends BaseReportContent
{
	private PdfPTable moPerfsReportTable;

	public PerfReportContent(IExpandingTable oPerformanceTable, PerformanceSearchResult oPerformanceSearchResult,
			boolean isReturnComponent, int accountExpansionAction, boolean isMultipleClient, PerformanceSearchParameters params)	throws Exception
	{
		// Because the table is built eagerly, any failure surfaces from the constructor, and each
		// getContent call returns this same table.
		moPerfsReportTable = new PerfReportTable().createTable(oPerformanceTable, oPerformanceSearchResult, isReturnComponent, accountExpansionAction, isMultipleClient, params);
	}
	
	@Override
	public Element getContent() throws Exception
    {
    	return moPerfsReportTable;
    }
}
