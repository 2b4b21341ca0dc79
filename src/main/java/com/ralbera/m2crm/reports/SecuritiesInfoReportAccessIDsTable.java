package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data_crm.AssetAccessIdImpl;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is one container for the securities details.
 */
public class SecuritiesInfoReportAccessIDsTable extends BaseReportTable {
                    
    private static String msSymbolCodes = "Symbol Codes";    
    private static String msAuthority = "Authority";    
    private static String msSymbolCode = "Symbol Code";    
    private static String msStatus = "Status";    
    private static String msCeasedDate = "Ceased Date";    

    /** Creates the table builder with translated headings.
     *   
     */
    public SecuritiesInfoReportAccessIDsTable() {
        internationalize();
    }

    /** Create a table.
     * @return A table and its contents.
     */
    public PdfPTable createTable(List oAssetIDs) throws Exception {
             
        // Create and set table column widths and size.
       int[] iHeaderWidths = {25, 25, 25, 25};
       PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
       oTable.setTotalWidth(780);
       oTable.setWidths(iHeaderWidths);
       // Width percentage 100 together with total width 780; which one applies is up to the PDF
       // library's locked-width setting.
       oTable.setWidthPercentage(100);
       oTable.setSplitRows(true);
       
       // Create the column headers.
        createHeaderLine(oTable);

        boolean bLineColour = true;
        for (int iLine = 0; iLine < oAssetIDs.size(); iLine++){
            AssetAccessIdImpl oAccessId = (AssetAccessIdImpl)oAssetIDs.get(iLine);
            // Write the Securities details.
            createDataLine(oTable, oAccessId, bLineColour);
            bLineColour = !bLineColour;
        }

       // Marks the first row as a header so it repeats when the table is split across pages.
       oTable.setHeaderRows(1);
       
       return oTable;

    }

    /** Create the header line
     * @param oTable
     * @throws BadElementException
     */
    private void createHeaderLine(PdfPTable oTable) 
                                  throws BadElementException{
        
        // Create the column headers.
        oTable.addCell( alignPdfCell(this.getHeaderPdfPCell(msAuthority), PdfPCell.ALIGN_LEFT)  );
        oTable.addCell( alignPdfCell(this.getHeaderPdfPCell(msSymbolCode), PdfPCell.ALIGN_LEFT) );
        oTable.addCell( alignPdfCell(this.getHeaderPdfPCell(msStatus), PdfPCell.ALIGN_LEFT)     );
        oTable.addCell( alignPdfCell(this.getHeaderPdfPCell(msCeasedDate), PdfPCell.ALIGN_LEFT) );
		
    }

    /** Create a data line to present a Security.
     * @param oTable
     * @param oAccessId
     * @param bLineColour
     */
    private void createDataLine(PdfPTable oTable, AssetAccessIdImpl oAccessId, boolean bLineColour)
                                  throws Exception{
        
        // Store data in an easy to use data format.
        String sAuthName = oAccessId.getAuthorityName();
        String sSymbolCode = oAccessId.getAlternateId();
        String sStatus = oAccessId.getStatus();
        String sCeasedDate = oAccessId.getCeasedDate();
		
        // Every cell uses the width of column 1; this matches the others only because all four
        // widths are equal.
        float[] fWidths = oTable.getAbsoluteWidths();
        PdfPCell oCell;		

        //row 1
		oCell = getPdfPCell(sAuthName, bLineColour, false, fWidths[1]);
		oCell.setNoWrap(true);
		setDisplayAsString(true);
		oTable.addCell(oCell);
		oCell = getPdfPCell(sSymbolCode, bLineColour, false, fWidths[1]);
		oCell.setNoWrap(true);
		setDisplayAsString(true);
		oTable.addCell(oCell);
        oCell = getPdfPCell(sStatus, bLineColour, false, fWidths[1]);
		oCell.setNoWrap(true);
		setDisplayAsString(true);
        oTable.addCell(oCell);
		oCell = getPdfPCell(sCeasedDate, bLineColour, false, fWidths[1]);
		oCell.setNoWrap(true);
        setDisplayAsString(true);
		oTable.addCell(oCell);

	}


    /** Internationalise the text.
     * 
     */
    private void internationalize() {
        // The headings are static fields, so each new instance retranslates them for all tables.
        msSymbolCodes = translate( "LAB1226" );
        msAuthority = translate( "LAB1228" );
        msSymbolCode = translate( "LAB1084" );
        msStatus = translate( "LAB0205" );
        msCeasedDate = translate( "LAB1227" );
    }
    
    private static final Logger moLogger = Logger.getLogger(SecuritiesInfoReportAccessIDsTable.class);

}
