/*
 * First holdings summary variant: it sets the report type HLDGSUMM1, so the layout shows the
 * FX-exposure criteria line. Above the table it draws the asset group allocation of the "Gross
 * Assets" line, assets by currency, and assets against liabilities.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.pdf.PdfContentByte;
import com.ralbera.m2crm.data.HoldingSearchParameters;

import java.util.TreeMap;

public class HoldingsSummaryReport_1 extends HoldingsSummaryReportBase
{

 public HoldingsSummaryReport_1(HoldingSearchParameters oSearchParameters, TreeMap oAssetResults, TreeMap oLiabResults, TreeMap oByCountryResults) throws Exception
 {
   super(oSearchParameters,  oAssetResults, oLiabResults, oByCountryResults);
   setReportType("HLDGSUMM1");
 }

 void createCharts(com.lowagie.text.Document document, com.lowagie.text.pdf.PdfWriter oPDFWriter) throws Exception
 {
   // Charts are drawn only when either result map holds more than one entry.
   if (moAssetResults.size()>1 || moLiabResults.size()>1)
   {

     // The asset map needs this key, because a null line would fail when the allocation chart
     // reads its values.
     HoldingsSummaryReportLine oTotalLine = (HoldingsSummaryReportLine) moAssetResults.get("Gross Assets");

     String sAllocationChart = createAssetGroupAllocationChart(document, oPDFWriter, oTotalLine);
     String sAssetByCurrency = createAssetsByCurrencyChart(document, oPDFWriter);
     String sAssetsVsLiabilities = createAssetsVsLiabilitiesChart(document, oPDFWriter);


     PdfContentByte oCB  = oPDFWriter.getDirectContent();

     // A rule 780 wide and 2 high at y=460 separates the header area from the charts.
     oCB.rectangle(30, 460, 780, 2);

     com.lowagie.text.Paragraph oPara = new com.lowagie.text.Paragraph();
     com.lowagie.text.Image oImage;

     oImage = ReportUtils.getImageFile(sAllocationChart);
     if(oImage != null)
     {
       // The three images sit side by side at y=240, at x=15, 265 and 510, above the table that
       // starts at y=230.
       oImage.setAbsolutePosition(15,240);
       oPara.add(oImage);
     }
     document.add(oPara);
     


     oImage = ReportUtils.getImageFile(sAssetByCurrency);
     if(oImage != null)
     {
       oImage.setAbsolutePosition(265,240);
       oPara.add(oImage);
     }
     document.add(oPara);

     oImage = ReportUtils.getImageFile(sAssetsVsLiabilities);
     if(oImage != null)
     {
       oImage.setAbsolutePosition(510, 240);
       oPara.add(oImage);
     }
     document.add(oPara);

  }
 }
}
