/*
 * Holds the movements PdfPTable, built from the list by MvmtsReportType3Table or set later with
 * setTable, and returns it from getContent; the no-argument constructor leaves it null until it is
 * set.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

import java.util.List;

public class MvmtsReportType3Content extends BaseReportContent
{
    private PdfPTable moMvmtsReportTable;
    
    public MvmtsReportType3Content()
    {
        
    }
    
    public MvmtsReportType3Content(List oMovementsList) throws Exception
    {
        moMvmtsReportTable = new MvmtsReportType3Table().createTable(oMovementsList);
    }
    
    public void setTable(PdfPTable oMvmtsReportTable)
    {
        moMvmtsReportTable = oMvmtsReportTable;
    }
    
    public Element getContent() throws Exception
    {
         return moMvmtsReportTable;
    }
}
