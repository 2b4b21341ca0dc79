/*
 * Builds a four-column PDF table of who holds an asset: client ID, client name, executive and
 * quantity. Row 0 is a heading row that repeats. For each search line, other than a total, the
 * client is looked up through ReportConfig by UID. Total lines print their own ID text with a
 * blank name and executive. Their quantity has a top border. The base-class format flags are
 * shared state, switched on and off around each cell.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingByAssetLine;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;

import java.awt.Color;

public class HldgsReportByAssetTable extends BaseReportTable
{
  private String  sClientID   = "Client ID";
  private String  sClientName    = "Client Name";
  private String  sExecutive    = "Executive";
  private String  sQty       = "Quantity Held";

  public HldgsReportByAssetTable(){
    super();
    internationalize();
  }

  public com.lowagie.text.pdf.PdfPTable createTable(HoldingByAssetSearchResult oHoldingSearchResult) throws Exception
  {
    try
    {
      setFormatNoDecimals(true);
      // Relative widths over 580 points give 72.5, 217.5, 217.5 and 72.5 points (580 × 10/80 and
      // 580 × 30/80).
      int iHeaderWidths[] = {10, 30, 30, 10};
      PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
      oTable.setTotalWidth(580f);
      oTable.setWidths(iHeaderWidths);
      oTable.setWidthPercentage(100);
      oTable.setSplitRows(true);
      oTable.addCell( getHeaderPdfPCell(sClientID ) );
      oTable.addCell( getHeaderPdfPCell(sClientName ) );
      oTable.addCell( getHeaderPdfPCell(sExecutive ) );
      PdfPCell cell = (getHeaderPdfPCell(sQty ) );
      cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
      oTable.addCell(cell);
      // Row 0 is marked as a header so iText repeats it when the table splits.
      oTable.setHeaderRows(1);
      for (int i=0; i<oHoldingSearchResult.getHoldingByAssetLineCount(); i++)
       {
        // Odd indices get the alternate shading: row 0 is plain and row 1 is shaded.
        boolean bLineColour = ( (i%2)>0 );
        HoldingByAssetLine oLine = oHoldingSearchResult.getHoldingByAssetLine(i);

        String clientID="";
        Client oClient=null;
        if (!oLine.isTotal())
        {
            // One client that cannot be found aborts the whole table with an exception naming its
            // ID.
            oClient = ReportConfig.getClientByUID(oLine.getClientID());
            if (oClient==null)
            {
                throw new Exception ("Unable to retrieve client details for Client: "+oLine.getClientID());
            }
            clientID = oClient.getClientID();
        }
        else
        {
            clientID = oLine.getClientID();
        }
        setDisplayAsString(true);
        oTable.addCell( getPdfPCell(clientID, bLineColour, false) );
        String sClientName="";
        if (!oLine.isTotal())
        {
            sClientName = oClient.getName();
            // The first name and surname replace the client name only when both are non-empty.
            if(!oClient.getFirstName().equals("") && !oClient.getSurname().equals("")){
                sClientName = oClient.getFirstName() + " " + oClient.getSurname();
            }
            // limit the name to 50 characters
            if(sClientName!=null && sClientName.length()>50){
            sClientName=sClientName.substring(0,50);
            }
        }
        PdfPCell pdfCell=getPdfPCell(sClientName, bLineColour, false);
        pdfCell.setNoWrap(true);
        oTable.addCell(pdfCell);
        String exec="";
        if (oClient!=null)
        {
            exec = oClient.getExecutive().getFirstName() + " " + oClient.getExecutive().getSurname();
        }
        oTable.addCell( getPdfPCell(exec, bLineColour, false) );
        // Text mode is turned off so the quantity is formatted as a number. The decimals flag is
        // reset afterwards so that the next row's text cells are not affected.
        setDisplayAsString(false);
        setFormatDecimalsIfExists(true);
        cell = getPdfPCell(oLine.getQuantity(), bLineColour, false);
        if (oLine.isTotal())
        {
            cell.setBorderColorTop(Color.black);
            cell.setBorder(PdfPCell.TOP);
        }
        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        oTable.addCell(cell);
        setFormatDecimalsIfExists(false);
      }
      return(oTable);
    }
    catch( BadElementException ex )
    {
      throw new Exception(ex);
    }
    catch( DocumentException ex )
    {
      throw new Exception(ex);
    }
  }

  private void internationalize(){
  }

}
