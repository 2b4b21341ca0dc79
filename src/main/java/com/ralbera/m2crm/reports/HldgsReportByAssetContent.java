/*
 * Holds a holdings-by-asset table. The constructor builds the PdfPTable once through
 * HldgsReportByAssetTable, and getContent returns that same table on every call.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;

public class HldgsReportByAssetContent extends BaseReportContent
{

    private PdfPTable moHldgsReportTable;

    public HldgsReportByAssetContent(HoldingByAssetSearchResult oHoldingSearchResult) throws Exception
    {

        super();
        moHldgsReportTable = new HldgsReportByAssetTable().createTable(oHoldingSearchResult);
    }

    @Override
    public Element getContent() throws Exception
    {
      return(moHldgsReportTable);
    }

}
