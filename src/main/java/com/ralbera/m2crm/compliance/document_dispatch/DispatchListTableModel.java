/*
 * Holds the dispatch list's objects in one mutable list and turns each into a single read-only
 * text cell. Every mutator fires a table-data-changed event so the attached table repaints.
 * getInstances hands out a copy, so callers can't change the rows without that event.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class DispatchListTableModel extends AbstractTableModel {

    public DispatchListTableModel() {
    }

    public List getInstances() {
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }

    public Object get(int iRow) {
        return moInstances.get(iRow);
    }

    public int getIndex(Object oInstance) {
        return moInstances.indexOf(oInstance);
    }

    public void clear() {
        moInstances.clear();
        fireTableDataChanged();
    }

    public void redisplay() {
        fireTableDataChanged();
    }

    /**
     * Replaces the contents. Each library object of format 9 whose name begins with "Email" is
     * inserted at index 0, so these end up above the rest in reverse of their input order.
     * Example: input [A, E1, B, E2] gives [A], then [E1, A], then [E1, A, B], then [E2, E1, A, B].
     */
    public void set(List oList) {
        moInstances.clear();
        // process the list, and move any email requests to the top
        for (Object object : oList) {
            if (object instanceof com.ralbera.controller.library.LibraryObjectBean) {
                LibraryObjectBean libObj = (LibraryObjectBean) object;
                if (libObj.getFormat() == 9 && libObj.getObjectName().startsWith("Email")) {
                    moInstances.add(0, object);
                    continue;
                }
            }
            moInstances.add(object);
        }
        fireTableDataChanged();
    }

    public void add(Object oInstance) {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    public void set(Object oInstance) {
        moInstances.clear();
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    public void add(List oList) {
        moInstances.addAll(oList);
        fireTableDataChanged();
    }

    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }

    /**
     * Reporting String for the single column makes the table pick its String renderer.
     */
    public Class getColumnClass(int iCol) {

        return String.class;
    }

    public int getRowCount() {
        return moInstances.size();
    }

    public int getColumnCount() {

        return 1;
    }

    public String getColumnName(int iCol) {
        return "";
    }

    /**
     * A document event shows an optional "SOA-" prefix, the SoA library object's name and, in
     * parentheses, a resource name. When the override uid is positive, that name comes from the
     * override document fetched from the advisor service, so each such call makes a service
     * request. Without a SoA library object, the SOA file's name is shown, or an empty string if
     * there is no file. Any other object is shown by string concatenation, which gives "null" for
     * a null entry.
     */
    public Object getValueAt(int iRow, int iCol) {
        Object oResult = "";

        Object oInstance = this.get(iRow);
        if (oInstance instanceof DocumentEvent) {
            DocumentEvent event = ((DocumentEvent) oInstance);
            LibraryObjectBean soaDoc = event.getSoADocumentLibraryObject();
            String soaPrefix = "";
            if (event.isSOA()) {
                soaPrefix = "SOA-";
            }
            if (soaDoc != null) {
                if(soaDoc.getOverrideDocumentUid() > 0) {
                    LibraryObjectBean pdfDoc = WebServiceClientFactory.getAdvisorClient().getLibraryObject(soaDoc.getOverrideDocumentUid());
                    oResult = soaPrefix + soaDoc.getObjectName() + " (" + pdfDoc.getResourceName() + ")";
                } else {
                oResult = soaPrefix + soaDoc.getObjectName() + " (" + soaDoc.getResourceName() + ")";
                }
            } else {
                File oFile = ((DocumentEvent) oInstance).getSOAFile();
                if (oFile != null) {
                    oResult = oFile.getName();
                }
            }
        } else {
            oResult = oInstance + "";
        }
        return oResult;
    }

    public void redisplayRow(int iRow) {
        fireTableRowsUpdated(iRow, iRow);
    }

    public void setValueAt(Object oValue, int iRow, int iCol) {
    }

    public void remove(Object oInstance) {
        moInstances.remove(oInstance);
        fireTableDataChanged();
    }
    /* ======================================================================================
     * :: Member Variables.
     * ======================================================================================
     */
    private List moInstances = new java.util.ArrayList();
}
