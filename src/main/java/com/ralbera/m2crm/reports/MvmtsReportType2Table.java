/*
 * Builds the eight-column PDF table for a movements report grouped by account, then by currency,
 * then by single movement. createTable adds one header row, then walks the three-level
 * MovementReportLine tree: an account row spanning the whole width, a summary row for each
 * currency, one data row per movement, and a blank spacer after each currency group. One boolean
 * is flipped after every row so row shading alternates. Font size, decimal format and zero display
 * are base-class settings that the cell helpers read, so each row sets and restores them around
 * the cells it builds.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class MvmtsReportType2Table extends BaseReportTable
{
    private String sAccount = "Account";
    private String sType = "Type";
    private String sDescription = "Description";
    private String sReference = "Reference";
    private String sCurrency = "Currency";
    private String sCashAmount = "Cash Amount";
    private String sCashBalance = "Cash Balance";
    
    public MvmtsReportType2Table() 
    {
        // add internationalized labels
        internationalize();
    }

    public PdfPTable createTable(List oMovementsList) throws Exception
    {
        try
        {
            // Set before any cell is built so that every body cell uses 9pt with decimals;
            // createSubHeaderLine relies on restoring this size.
            super.setFormatNoDecimals(false);
            super.setFontSize(9);
            
            // Relative column weights summing to 113; with the 780pt total width the description
            // column gets about 780*48/113 = 331pt, and getAbsoluteWidths later hands these values
            // to the data cells.
            int[] iHeaderWidths = { 8, 10, 10, 48, 12, 10, 5, 10  };
            PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
            
            oTable.setTotalWidth(780);
            oTable.setWidths(iHeaderWidths);
            oTable.setWidthPercentage(100);
            oTable.setSplitRows(true);
            createHeaderLine(oTable);

            // Shading flag shared across all levels: account row true, currency row false, first
            // movement true, and so on, so neighbouring rows always differ.
            boolean bLineColour = true;
            
            for(int iLine = 0; iLine < oMovementsList.size(); iLine++)
            {
                MovementReportLine oAcctLine = (MovementReportLine)oMovementsList.get(iLine);
                createSubHeaderLine(oTable, oAcctLine, bLineColour);
                bLineColour = !bLineColour;
                for(int i = 0; i < oAcctLine.getSubItemCount(); i++)
                {
                    MovementReportLine oCcySubLine = (MovementReportLine)oAcctLine.getSubItem(i);
                    createCurrencySubHeaderLine(oTable, oCcySubLine, bLineColour);
                    bLineColour = !bLineColour;
                    for(int j = 0; j < oCcySubLine.getSubItemCount(); j++)
                    {
                        MovementReportLine oSubLine = (MovementReportLine)oCcySubLine.getSubItem(j);
                        createExpandedDataLine(oTable, oSubLine, bLineColour);
                        bLineColour = !bLineColour;
                    }
                    // The spacer also takes a shade and flips the flag, so the next account row
                    // continues the alternation.
                    createLineSpace(oTable, bLineColour);
                    bLineColour = !bLineColour;    
                }
            }
            return oTable;
        }
        catch(BadElementException ex)
        {
            // iText's checked exceptions are wrapped into a plain Exception; IOException from the
            // data rows passes through unwrapped because the method declares Exception.
            throw new Exception(ex);
        }
        catch(DocumentException ex)
        {
            throw new Exception(ex);
        }
    }

    /**
     * The first column stays blank because the currency is shown on the currency row above. Date,
     * type, description and reference cells are given their column's absolute width, while the
     * numeric cells are not.
     */
    private void createExpandedDataLine(PdfPTable oTable, MovementReportLine oLine, boolean bLineColour) throws BadElementException, MalformedURLException, IOException
    {
        float[] fWidths = oTable.getAbsoluteWidths();
        oTable.addCell(getPdfPCell("", bLineColour, false));
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDate(), bLineColour, false, fWidths[1]), Element.ALIGN_LEFT));
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getType(), bLineColour, false, fWidths[2]), Element.ALIGN_LEFT));
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDescription(), bLineColour, false, fWidths[3]), Element.ALIGN_LEFT));
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getRef(), bLineColour, false, fWidths[4]), Element.ALIGN_LEFT));
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour, false), Element.ALIGN_RIGHT));
        // This is an exact string match, so only an amount of "0" blanks the currency; "0.00"
        // would still show it.
        if(oLine.getAmount().equals("0"))
            oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour, false), Element.ALIGN_RIGHT));
        else
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour, false), Element.ALIGN_RIGHT));
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getBalance(), bLineColour, false), Element.ALIGN_RIGHT));
    }

    private void createSubHeaderLine(PdfPTable oTable, MovementReportLine oLine, boolean bLineColour) throws BadElementException
    {  
        // The larger font must be set before getPdfPCell builds the cell, and 9 must be restored
        // afterwards or every following row would use 11pt.
        super.setFontSize(11);
        PdfPCell oCell = getPdfPCell(sAccount + ": " + oLine.getHeading(), bLineColour, false);
        oCell.setColspan(8);
        oTable.addCell(oCell);
        super.setFontSize(9);
    }
    
    /**
     * Spans 3+3+1+1 = 8 columns: the currency over the currency, date and type columns, the
     * description over the description, reference and amount columns, the reference in the
     * unlabelled seventh column, and the balance under Cash Balance.
     */
    private void createCurrencySubHeaderLine(PdfPTable oTable, MovementReportLine oLine, boolean bLineColour) throws BadElementException
    {  
        PdfPCell oCell = getPdfPCell(oLine.getCurrency(), bLineColour, true);
        oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        oCell.setColspan(3);
        oTable.addCell(oCell);
        oCell = getPdfPCell(oLine.getDescription(), bLineColour, false);
        oCell.setColspan(3);
        oTable.addCell(oCell);
        oCell = getPdfPCell(oLine.getRef(), bLineColour, false);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);
        // Zero display is on only while the balance cell is built, so a zero currency balance is
        // printed here but stays hidden elsewhere.
        super.setDisplayZeros(true);
        oCell = alignPdfCell(getPdfPCell(oLine.getBalance(), bLineColour, false), Element.ALIGN_RIGHT);
        super.setDisplayZeros(false);
        oTable.addCell(oCell);
    }
    
    private void createLineSpace(PdfPTable oTable, boolean bLineColour) throws BadElementException
    {  
        PdfPCell oCell = getHeaderPdfPCell(" ", bLineColour);
        oCell.setColspan(8);
        oTable.addCell(oCell);
    }

    private void createHeaderLine(PdfPTable oTable) throws BadElementException
    {  
        PdfPCell cell = getHeaderPdfPCell(sCurrency);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        oTable.addCell(cell);
        oTable.addCell(getHeaderPdfPCell(msDate));
        oTable.addCell(getHeaderPdfPCell(sType));
        oTable.addCell(getHeaderPdfPCell(sDescription));
        oTable.addCell(getHeaderPdfPCell(sReference));
        
        cell = getHeaderPdfPCell(sCashAmount);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(cell);
        
        cell = getHeaderPdfPCell("");
        oTable.addCell(cell);
        
        cell = getHeaderPdfPCell(sCashBalance);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(cell);
        
        // Marks the first row as the header so iText repeats it when the table is split across
        // pages.
        oTable.setHeaderRows(1);
    }
            
    /**
     * Runs from the constructor, so the translated labels are in place before createTable builds
     * the header.
     */
    private void internationalize()
    {
        sType = translate("LAB0228");
        sDescription = translate("LAB0080");
        sReference = translate("LAB0476");
        sCurrency = translate("LAB0067");
        sCashAmount = translate("LAB0478");
        sCashBalance = translate("LAB0327");
    }
}
