/*
 * Wraps a movements table as report content: one constructor builds the table from a movements
 * list, while the no-argument constructor leaves it for setTable to supply.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

import java.util.List;

public class ProposalsReportContent extends BaseReportContent {
    private PdfPTable moMvmtsReportTable;

    public ProposalsReportContent()
    {
    }

    public ProposalsReportContent(List oMovementsList, boolean bTxView) throws Exception {
       moMvmtsReportTable = (new MvmtsReportTable()).createTable(oMovementsList, bTxView);
    }
    
    public void setTable(PdfPTable oMvmtsReportTable){
        moMvmtsReportTable = oMvmtsReportTable;
    }

    /**
     * Returns null if the no-argument constructor was used and setTable was never called.
     */
    public Element getContent() throws Exception{
       return moMvmtsReportTable;
    }
}
