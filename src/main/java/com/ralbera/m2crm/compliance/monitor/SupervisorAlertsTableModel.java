/*
 * Supplies six string columns for SupervisorAlert rows held in an internal list, and fires a table
 * event after every change so the view repaints. Cell values come from the alert's getters, with
 * zero counts shown blank, and summary mode changes both what the client column shows and its
 * header. Header labels start as English text and are replaced by translations in the constructor
 * and again on each languageSet.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class SupervisorAlertsTableModel extends AbstractTableModel implements TranslationObserver {
  private String msExecutive    = "Executive";
  private String msClient    = "Client";
  private String msClientCount    = "Client Count";
  private String msSOANotCreated    = "SOAs\nNOT\ncreated";
  private String msSOANotDispatched    = "SOAs\nNOT\ndispatched";
  private String msKYCNotCreated    = "KYC\nNOT\ncreated";
  private String msKYCNotComplete    = "KYC\nNOT\ncomplete";
  
  private boolean mbSummaryMode = false;

  public void setSummaryMode(boolean bSummaryMode) {
    mbSummaryMode = bSummaryMode;
    // A structure change is needed because the header of column 1 depends on the mode.
    fireTableStructureChanged();
  }
  
  public SupervisorAlertsTableModel() {
	  super();
    internationalize();
  }

  private List moInstances = new ArrayList();

  public List getInstances() {
    // Returns a copy, so a caller changing the list does not change the rows.
    List oResult = new ArrayList();
    oResult.addAll(moInstances);
    return oResult;
  }

  public SupervisorAlert get(int iRow) {
    return (SupervisorAlert)moInstances.get(iRow);
  }

  public int getIndex(SupervisorAlert oInstance) {
    return moInstances.indexOf(oInstance);
  }

  public void clear() {
    moInstances.clear();
    fireTableDataChanged();
  }

  public void set(List oList) {
    moInstances.clear();
    // Ends with a single data-changed event from add(List) that covers the clear as well.
    add(oList);
  }

  public void add(SupervisorAlert oInstance) {
    moInstances.add(oInstance);
    fireTableDataChanged();
  }

  public void remove(SupervisorAlert oInstance) {
    moInstances.remove(oInstance);
    fireTableDataChanged();
  }

  public void add(List oList) {
    moInstances.addAll(oList);
    fireTableDataChanged();
  }

  public boolean isCellEditable(int iRow, int iCol) {
    return false;
  }

  public Class getColumnClass(int iCol) {
    return String.class;
  }

  public int getRowCount() {
    return moInstances.size();
  }

  public int getColumnCount() {
    return 6;
  }

  public String getColumnName(int iCol) {
    if (iCol == 0) return msExecutive;
    if (iCol == 1) return mbSummaryMode ? msClientCount : msClient;
    if (iCol == 2) return msSOANotCreated;
    if (iCol == 3) return msSOANotDispatched;
    if (iCol == 4) return msKYCNotCreated;
    if (iCol == 5) return msKYCNotComplete;
    return "";
  }

  public Object getValueAt(int iRow, int iCol) {
    Object oResult = "";
    SupervisorAlert oInstance = get(iRow);
    if (iCol == 0) {
      // Concatenation gives the executive's text, or "null" when there is none.
      oResult = oInstance.getExecutive() + "";
    }
    else if (iCol == 1) {
      if (mbSummaryMode) {
          oResult = oInstance.getClientName();
      }
      else {
        // Requires a non-null client proxy, which SupervisorAlertSummary rows never have, so those
        // rows need summary mode on.
        oResult = oInstance.getClientProxy().getSearchName();
      }
    }
    else if (iCol == 2) {
      // Counts of zero or below are left as an empty cell; for example, 2 becomes "2".
      if (oInstance.getNotCreatedCount() > 0) {
        oResult = oInstance.getNotCreatedCount() + "";
      }
    }
    else if (iCol == 3) {
      if (oInstance.getNotDispatchedCount() > 0) {
        oResult = oInstance.getNotDispatchedCount() + "";
      }
    }
    else if (iCol == 4) {
      oResult = oInstance.getKYCNotCreated();
    }
    else if (iCol == 5) {
      oResult = oInstance.getKYCNotComplete();
    }
    return oResult;
  }

  /**
   * Callers pass a row from getIndex, and the update event covers just that row.
   */
  public void redisplayRow(int iRow) {
    fireTableRowsUpdated(iRow,iRow);
  }

  public void setValueAt(SupervisorAlert oValue, int iRow, int iCol) {
  }
  
  public void languageSet(String sLanguageCode) {
    internationalize();
  }

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  /**
   * msClientCount is not reassigned here, so the summary header keeps its initial text.
   */
  private void internationalize() {
    msExecutive  = translate("LAB0091");
    msClient  = translate("LAB0038");
    msSOANotCreated  = translate("LAB0631");
    msSOANotDispatched  = translate("LAB0632");
    msKYCNotCreated  = translate("LAB0633");
    msKYCNotComplete  = translate("LAB0634");
  }
}
