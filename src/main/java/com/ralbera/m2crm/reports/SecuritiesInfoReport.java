package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2crm.data.Asset;

import java.util.List;

public class SecuritiesInfoReport extends BaseReport {

    private String msTitle = "Securities Info";
    protected SecuritiesInfoReportContent moReportContent;
    private Asset moAsset=null;
    private List moAccessIDs = null;
    private String msCard = null;

    /** Create the report based on the content provided
     * 
     * @param oAsset
     * @param oAccessIDs
     */
    public SecuritiesInfoReport(Asset oAsset, List oAccessIDs)
                                  throws Exception{
        moAsset = oAsset;
        moAccessIDs = oAccessIDs;
        moReportHeader = new BaseReportHeader();
        moReportContent = new SecuritiesInfoReportContent(oAsset, oAccessIDs);

    }


    /**
     * @param oContent
     */
    public void addContent(SecuritiesInfoReportContent oContent) {
        moReportContent = oContent;
    }

    /**
     * @param oHeader
     */
    public void setHeader(BaseReportHeader oHeader) {
        moReportHeader = oHeader;
    }


    /**Create a report based on the parameters provided.
     * 
     * @throws Exception
     */
    public void createReport() throws Exception {
        // Without an asset nothing is produced and no dialog is shown.
        if (moAsset == null) return;
        
        msReportFileName = "SecuritiesInfoReport";
        // Example: asset code "ABC" gives save name "Securities Info Report - ABC".
        String saveFileName = "Securities Info Report" + " - " + moAsset.getCode();    
        msSaveReportFileName = saveFileName;
        showReportDialog();
    }


    /* (non-Javadoc)
     * @see com.ralbera.m2crm.reports.BaseReport#createReportLayoutSettings()
     */
    public ReportLayoutSettings createReportLayoutSettings() {
        
        ReportLayoutSettings oLayout = new ReportLayoutSettings(msTitle, "", "", true,
                                                                "", "", null,
                                                                "", "", false, "", false);

        return oLayout;
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.reports.BaseReport#createTable(com.lowagie.text.Document, com.lowagie.text.pdf.PdfWriter)
     */
    protected void createTable(Document document, PdfWriter oPDFWriter)
                               throws Exception {
        
        // Both tables come from the content map by key; the access ID table may be absent and is
        // checked for null below.
        PdfPTable oAssetTable = (PdfPTable)moReportContent.getContent().get("asset_table");
        PdfPTable oAccessIDTable = (PdfPTable)moReportContent.getContent().get("access_ids_table");

        int iLastRow = 0; //row in the table to write to page
        int iFirstRow = 0; //row in the table to write to page
            
        // 130 points are reserved at the top of the page, so the asset table gets page height
        // minus 130.
        int iPageLine = 130;
        //H stores that page height size.
        int iH = (int)document.getPageSize().getHeight();
        //PS stores the stores the height of remaining line size on the each page.
        int iPS = iH - iPageLine;
        //printing the contents of the Asset Table on the page
        while ((iPS - oAssetTable.getRowHeight(iLastRow)) >= 0 && iLastRow <= oAssetTable.getRows().size()){
            iPS = iPS - (int)oAssetTable.getRowHeight(iLastRow);
            iLastRow++;
        }
        // The asset table is always drawn at y 460 whatever the page size.
        oAssetTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent());

        iLastRow = 0;
        iFirstRow = 0;
        
        //printing the contents of the AccessID table on the page
        if (oAccessIDTable != null){
            while (iLastRow < oAccessIDTable.getRows().size()){
                // On the first page, access ID rows continue below the asset table in the space
                // left over.
                if (document.getPageNumber() == 0){

                    // Space remaining on the first page, less the 20 point gap above the access table
                    iPageLine = iPS;
                    iPS = iPS - 20;
                    
                    while ((iPS - oAccessIDTable.getRowHeight(iLastRow)) >= 0 && iLastRow <= oAccessIDTable.getRows().size()){
                        iPS = iPS - (int)oAccessIDTable.getRowHeight(iLastRow);
                        iLastRow++;
                    }
                    oAccessIDTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, iPageLine-20, oPDFWriter.getDirectContent());
                    document.setPageCount(1);
                }
                else{
                    // Later pages each start a new page, redraw the header row at y 510, and then
                    // fill below it.
                    document.newPage();
                    document.setPageCount(document.getPageNumber() + 1);
                    iFirstRow = iLastRow;
                                        
                    // Space on a continuation page is page height less 110 and the header row
                    // height.
                    iPS = iH - (110 + (int)oAccessIDTable.getRowHeight(0));
                    oAccessIDTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());

                    while ((iPS - oAccessIDTable.getRowHeight(iLastRow)) >= 0 && iLastRow <= oAccessIDTable.getRows().size()){
                        iPS = iPS - (int)oAccessIDTable.getRowHeight(iLastRow);
                        iLastRow++;
                    }
                    if (iLastRow == iFirstRow) {
                        iLastRow++; // a row taller than the page is still written on its own page
                    }
                    oAccessIDTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 510 - oAccessIDTable.getRowHeight(0), oPDFWriter.getDirectContent());
                }
            }
            
        }
    }


    /* (non-Javadoc)
     * @see com.ralbera.m2crm.reports.BaseReport#addContent(com.ralbera.m2crm.reports.BaseReportContent)
     */
    public void addContent(BaseReportContent oReportContent) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
