/*
 * Holds the PDF table for the client search report, built once in the constructor: a plain client
 * list table when no asset was searched, otherwise the holding table with quantity and cost
 * columns. getContent returns that same table on every call.
 */
package com.ralbera.m2crm.clients;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.reports.BaseReportContent;

import java.util.List;

public class ClientSearchHoldingReportContent extends BaseReportContent {

     private PdfPTable moClientSearchReportTable;

     public ClientSearchHoldingReportContent(ClientSearchHoldingParameters oSearchParameters,
             List oClients) throws Exception
     {
     	if (oSearchParameters.getAsset() == null) {
     		moClientSearchReportTable = new MaintainClientListReportTable().createTable(oClients);
     	} else {
         moClientSearchReportTable = new ClientSearchHoldingReportTable().createTable(oSearchParameters, oClients);
     	}
     }

     @Override
	public Element getContent() throws Exception {
          return moClientSearchReportTable;
     }
}
