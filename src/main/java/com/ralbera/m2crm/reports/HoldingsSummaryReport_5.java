/*
 * Builds the chart section of the HLDGSUMM5 holdings summary PDF, the variant that also receives
 * industry sector results. When either the asset or liability map has more than one row,
 * createCharts renders an asset group allocation chart from the Gross Assets total line and an
 * assets by industry sector chart. It then loads both as images and places them left and right on
 * the page.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2crm.data.HoldingSearchParameters;

import java.util.TreeMap;

public class HoldingsSummaryReport_5 extends HoldingsSummaryReportBase {

	public HoldingsSummaryReport_5(HoldingSearchParameters oSearchParameters,
			TreeMap oAssetResults, TreeMap oLiabResults,TreeMap oByCountryResults,
			TreeMap oByIndustrySectorResults)
			throws Exception
	{
		// Uses the five-map base constructor so the industry sector results are available to
		// createAssetsByIndustrySector.
		super(oSearchParameters, oAssetResults, oLiabResults, oByCountryResults, oByIndustrySectorResults);
		setReportType("HLDGSUMM5");
	}
	
	void createCharts(Document document, PdfWriter oPDFWriter) throws Exception
	{
	
		// Only create the chart section if we are going to have more than one row
		if (moAssetResults.size() > 1 || moLiabResults.size() > 1)
		{
	
			PdfContentByte oCB = null;
			Paragraph oPara = null;
			Image oImage = null;;
			
			// Get the total line for the portfolio
			HoldingsSummaryReportLine oTotalLine = (HoldingsSummaryReportLine)moAssetResults.get("Gross Assets");
			String sAllocationChart = createAssetGroupAllocationChart(document, oPDFWriter, oTotalLine);
			// Each helper returns a String that ReportUtils.getImageFile loads as an Image further
			// down.
			String sAssetByIndustrySector = createAssetsByIndustrySector(document, oPDFWriter);
			
			oCB = oPDFWriter.getDirectContent();
	
			// Draw a line across the page
			oCB.rectangle(30, 460, 780, 2);
	
			oPara = new Paragraph();
			oImage = ReportUtils.getImageFile(sAllocationChart);
			if (oImage != null)
			{
				// Allocation chart goes left at x=160 and the sector chart right at x=430, both
				// with their lower edge at y=240. A null image is simply not added.
				oImage.setAbsolutePosition(160, 240);
				oPara.add(oImage);
			}
			document.add(oPara);
			oImage = ReportUtils.getImageFile(sAssetByIndustrySector);
			if (oImage != null)
			{
				oImage.setAbsolutePosition(430, 240);
				oPara.add(oImage);
			}
			document.add(oPara);
					
		}
	}

}
