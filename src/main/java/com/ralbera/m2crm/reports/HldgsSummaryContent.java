/*
 * Builds the holdings summary PdfPTable once by passing the asset and liability TreeMaps to
 * HldgsSummaryReportTable. getContent returns that same table each time it is called.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

import java.util.TreeMap;

public class HldgsSummaryContent extends BaseReportContent
{

    private PdfPTable moHldgsReportTable;

    public HldgsSummaryContent(TreeMap oAssetResults,
                               TreeMap oLiabResults) throws Exception
    {

        super();
        moHldgsReportTable = new HldgsSummaryReportTable(oAssetResults, oLiabResults).createTable();
    }

    @Override
    public Element getContent() throws Exception
    {
        return(moHldgsReportTable);
    }


}
