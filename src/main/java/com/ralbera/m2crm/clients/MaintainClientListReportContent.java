/*
 * Holds the client PDF table, built once in the constructor from the client list, so that the
 * report can fetch it as generic content, getting the same instance on every call.
 */
package com.ralbera.m2crm.clients;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.reports.BaseReportContent;

import java.util.List;

public class MaintainClientListReportContent extends BaseReportContent
{

	private PdfPTable moMaintainClientListReportTable;
	
	public MaintainClientListReportContent(List oClients) throws Exception
	{
		moMaintainClientListReportTable = new MaintainClientListReportTable().createTable(oClients);
	}

	public Element getContent() throws Exception
	{
		return moMaintainClientListReportTable;
	}

}
