/*
 * Builds the PDF tables for a securities information report and exposes them in a map keyed by
 * ASSET_TABLE and ACCESS_IDS_TABLE. A key is present only when its input was supplied, meaning a
 * non-null asset or a non-empty access-ID list, so callers must check for each key.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Asset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecuritiesInfoReportContent
{
    /**
     * The content map is left null here, so getContent on an instance built this way returns null.
     */
    public SecuritiesInfoReportContent()
    {
        super();
    }

    public SecuritiesInfoReportContent(Asset oAsset, List oAccessIDs) throws Exception
    {
        moContentMap = new HashMap();

        if (oAsset != null)
        {
            moSecuritiesInfoReportAssetTable = new SecuritiesInfoReportAssetTable().createTable(oAsset);
            moContentMap.put(ASSET_TABLE, moSecuritiesInfoReportAssetTable);
        }
        
        if (oAccessIDs != null && oAccessIDs.size() > 0)
        {
            moSecuritiesInfoReportAccessIDsTable = new SecuritiesInfoReportAccessIDsTable().createTable(oAccessIDs);
            moContentMap.put(ACCESS_IDS_TABLE, moSecuritiesInfoReportAccessIDsTable);
        }
    }

    public Map getContent() throws Exception
    {
        return moContentMap;
    }

    // public fields
    public static final String ASSET_TABLE = "asset_table";
    public static final String ACCESS_IDS_TABLE = "access_ids_table";
    
    // private fields

    private PdfPTable moSecuritiesInfoReportAssetTable = null;
    private PdfPTable moSecuritiesInfoReportAccessIDsTable = null;
    private Map moContentMap = null;
}
