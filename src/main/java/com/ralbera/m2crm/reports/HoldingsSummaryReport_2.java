/*
 * Second holdings summary variant: it sets the report type HLDGSUMM2, so the layout shows the
 * currency-and-country criteria line. Above the table it draws the asset group allocation of the
 * "Gross Assets" line, assets by currency, and assets by country.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.pdf.PdfContentByte;
import com.ralbera.m2crm.data.HoldingSearchParameters;

import java.util.TreeMap;

public class HoldingsSummaryReport_2 extends HoldingsSummaryReportBase
{

 public HoldingsSummaryReport_2(HoldingSearchParameters oSearchParameters, TreeMap oAssetResults, TreeMap oLiabResults, TreeMap oByCountryResults) throws Exception
 {
   super(oSearchParameters, oAssetResults, oLiabResults, oByCountryResults);
   setReportType("HLDGSUMM2");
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
     String sAssetsByCountry = createAssetsByCountryChart(document, oPDFWriter);

     PdfContentByte oCB  = oPDFWriter.getDirectContent();

     // A rule 780 wide and 2 high at y=460 separates the header area from the charts.
     oCB.rectangle(30, 460, 780, 2);

     com.lowagie.text.Paragraph oPara = new com.lowagie.text.Paragraph();
     com.lowagie.text.Image oImage;

     oImage = ReportUtils.getImageFile(sAllocationChart);
     if(oImage != null)
     {
       // The images sit at y=240, at x=15, 285 and 560, spaced wider than in the first variant.
       oImage.setAbsolutePosition(15,240);
       oPara.add(oImage);
     }
     document.add(oPara);

    oImage = ReportUtils.getImageFile(sAssetByCurrency);
    if(oImage != null)
    {
      oImage.setAbsolutePosition(285, 240);
      oPara.add(oImage);
    }
    document.add(oPara);

    oImage = ReportUtils.getImageFile(sAssetsByCountry);
    if(oImage != null)
    {
      oImage.setAbsolutePosition(560, 240);
      oPara.add(oImage);
    }
    document.add(oPara);
  }
 }
}
