package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

import java.util.List;

/**
 * Class that provides the report content for the Movements Report.
 * Inherits from BaseReportContent.
 */
public class MvmtsReportContent extends BaseReportContent {

    /**
     * Private member for the  table to be created.
     */
    private PdfPTable moMvmtsReportTable;


    /**
     * Default constructor.
     */
    public MvmtsReportContent() {
    }

    /**
     * Overloaded constructor.
     * @param oMovementsList The movements to put in the table.
     * @param bTxView The view to be created.
     * @throws java.lang.Exception Any exception is calling the create table
     * method of this class is propagated.
     */
    public MvmtsReportContent(List oMovementsList, boolean bTxView) throws Exception {
        // Any table-building failure propagates from this constructor, unlike the summary income
        // content, which swallows it.
        moMvmtsReportTable = new MvmtsReportTable().createTable(oMovementsList, bTxView);
    }

    /**
     * Set method to set the report table.
     * @param oMvmtsReportTable A pdf table
     */
    public void setTable(PdfPTable oMvmtsReportTable) {
        // Setting a table replaces the one built by the constructor; MvmtsReport.createTable casts
        // getContent() to PdfPTable, so a null table fails there.
        moMvmtsReportTable = oMvmtsReportTable;
    }

    /**
     * Returns the Movements report table for the body of the report.
     * @return The Movements report table for the body of the report.
     * @throws java.lang.Exception Any exception is propagated.
     */
    public Element getContent() throws Exception {
        return moMvmtsReportTable;
    }


}
