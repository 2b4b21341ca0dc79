/*
 * Builds the six-column PDF table for the client-list report: a translated header row, then one
 * row per ClientSearchClient with alternating shading. The column proportions 15:20:20:20:20:40
 * are scaled to a fixed 780-point total, and those absolute widths are passed to each cell.
 */
package com.ralbera.m2crm.clients;

import com.lowagie.text.BadElementException;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.reports.BaseReportTable;

import java.util.List;

public class MaintainClientListReportTable extends BaseReportTable
{
	private String msClientId = "ClientId";
	private String msSearchName = "Search Name";
	private String msPhone1 = "Phone1";
	private String msCompliance = "Compliance";
	private String msTownCity = "Town/City";
	private String msAddress = "Address";

	public MaintainClientListReportTable()
	{
		internationalize();
	}
	
	public PdfPTable createTable(List oClients) throws Exception
	{
		PdfPTable oTable = null;
		
		//setup the header for landscape pdf - width 
		int[] iHeaderWidths = { 15,20,20,20,20,40 };  
		
		// Writes table
		oTable = new PdfPTable(iHeaderWidths.length);
		oTable.setWidths(iHeaderWidths);
		oTable.setTotalWidth(780);
		oTable.setWidthPercentage(100);
		oTable.setSplitRows(true);

		createHeaderLine(oTable);
		// After setTotalWidth(780) the widths are 780*15/135 ≈ 86.7, 115.6 for each middle column
		// and 231.1 for the address.
		float[] fWidths = oTable.getAbsoluteWidths();
		
		boolean bLineColour = true;
		
		for (int i = 0; i < oClients.size(); i++)
		{
			// Rows at odd indexes get the alternate colour: index 0 gives false, index 1 gives
			// true.
			bLineColour = ((i%2) > 0);
			// Every list element must be a ClientSearchClient, or the cast throws.
			ClientSearchClient oCSHolding = (ClientSearchClient)oClients.get(i);
			
			setDisplayAsString(true);
			
			// Cell order must follow the header order in createHeaderLine, where town/city comes
			// before compliance.
			oTable.addCell(getPdfPCell(oCSHolding.getClientID(), bLineColour, false, fWidths[0]));
			oTable.addCell(getPdfPCell(oCSHolding.getSearchName(), bLineColour, false, fWidths[1]));
			oTable.addCell(getPdfPCell(oCSHolding.getPhone1(), bLineColour, false, fWidths[2]));
			oTable.addCell(getPdfPCell(oCSHolding.getTownCity(), bLineColour, false, fWidths[4]));
			oTable.addCell(getPdfPCell(oCSHolding.getClient().getComplianceGroupText(), bLineColour, false, fWidths[3]));
			oTable.addCell(getPdfPCell(oCSHolding.getAddress(), bLineColour, false, fWidths[5]));
		}
		return oTable;
		
	}

	private void createHeaderLine(PdfPTable oTable) throws BadElementException
	{
		oTable.addCell(getHeaderPdfPCell(msClientId));
		oTable.addCell(getHeaderPdfPCell(msSearchName));
		oTable.addCell(getHeaderPdfPCell(msPhone1));
		oTable.addCell(getHeaderPdfPCell(msTownCity));
		oTable.addCell(getHeaderPdfPCell(msCompliance));
		oTable.addCell(getHeaderPdfPCell(msAddress));
		
		// Row 0 is the header row; the report's pagination reads its height and writes it again at
		// the top of each new page.
		oTable.setHeaderRows(1);
	}
	
	/**
	 * The labels are translated once, when the table object is constructed.
	 */
	private void internationalize()
	{
		msClientId = translate("LAB0040"); 
		msSearchName = translate("LAB0190");
		msPhone1 = translate("LAB1019");
		msTownCity = translate("LAB0227");
		msAddress = translate("LAB0503");
		
	}
	
}
