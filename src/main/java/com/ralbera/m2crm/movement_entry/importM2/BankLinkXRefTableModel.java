/*
 * Backs the cross-reference table with an in-memory list of BankLinkXRef rows, one per table row,
 * and three fixed columns: account number, client code and category. Every list change fires a
 * full data-changed event so the table redraws. Edits arrive through setValueAt, which writes text
 * into the first two fields and a category object into the third, and reports any failure in a
 * message box instead of throwing.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class BankLinkXRefTableModel extends AbstractTableModel
{
  private String ACCOUNT_COLUMN = "BankLink AccountNo";
  private String CODE_COLUMN = "BankLink Code";
  /**
   * Also serves as the column identifier: BankLinkXRefTable finds the category column by this text
   * through getCategoryColumnName.
   */
  private String CATEGORY_COLUMN = "M2 Category";

  public String getCategoryColumnName() {
    return this.CATEGORY_COLUMN;
  }

  /**
   * A failure while setting column names ends the whole process with exit status 1.
   */
  public BankLinkXRefTableModel() {
    try {
      internationalize();
    }
    catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }
//============================================================
// Data instance handling
//============================================================

  private List moInstances = new ArrayList();

  /**
   * Returns a new list, so callers can add or remove entries without affecting the table; the row
   * objects themselves are shared, and edits to them show up here.
   */
  public List getInstances() {
    List oResult = new ArrayList();
    oResult.addAll(moInstances);
    return oResult;
  }

  /**
   * Returns null instead of throwing for an index outside 0 to size minus 1.
   */
  public BankLinkXRef get(int iRow) {
    BankLinkXRef oResult = null;
    if (iRow >= 0 && iRow < moInstances.size())
      oResult = (BankLinkXRef) moInstances.get(iRow);
    return oResult;
  }

  public void clear() {
    moInstances.clear();
    fireTableDataChanged();
  }

  public void removeInstances(List oInstances) {
    moInstances.removeAll(oInstances);
    fireTableDataChanged();
  }


  /**
   * Only the add call fires an event, so the table sees one change for the whole replacement.
   */
  public void set(List oList) {
    moInstances.clear();
    this.add(oList);
  }

  public void add(BankLinkXRef oInstance) {
    moInstances.add(oInstance);
    fireTableDataChanged();
  }

  public void add(List oList) {
    moInstances.addAll(oList);
    fireTableDataChanged();
  }

//============================================================
//  TableModel implementation
//============================================================

  public boolean isCellEditable(int iRow, int iCol) {
    return true;
  }

  public Class getColumnClass(int iCol) {
    return String.class;
  }

  public int getRowCount() {
    return moInstances.size();
  }

  public int getColumnCount() {
    return 3;
  }

  public String getColumnName(int iCol) {

    if (iCol == 0) {
      return ACCOUNT_COLUMN;
    }
    else if (iCol == 1) {
      return CODE_COLUMN;
    }
    else if (iCol == 2) {
      return CATEGORY_COLUMN;
    }

    return "";
  }

  public Object getValueAt(int iRow, int iCol) {

    Object oResult = null;

    BankLinkXRef oBankLinkXRef = this.get(iRow);

    // Column 0 is the account and column 1 the client code, the reverse of the order used in the
    // CSV file.
    if (iCol == 0) {
      oResult = oBankLinkXRef.getBLAccount();
    }
    else if (iCol == 1) {
      oResult = oBankLinkXRef.getClientRef();
    }
    else if (iCol == 2) {
      // Column 2 yields the category object rather than its name.
      oResult = oBankLinkXRef.getM2CategoryInstance();
    }

    return oResult;
  }

  public void redisplayRow(int iRow) {
    this.fireTableRowsUpdated(iRow, iRow);
  }


  public void setValueAt(Object oValue, int iRow, int iCol) {
    try {
      BankLinkXRef oBankLinkXRef  = this.get(iRow);
      if (oBankLinkXRef == null)
        return;

      if (iCol == 0) {
        // Text columns store the value's string form, produced by concatenation.
        oBankLinkXRef.setBLAccount(""+oValue);
      }
      else if (iCol == 1) {
        oBankLinkXRef.setClientRef(""+oValue);

      }
      else if (iCol == 2) {
        // A value that is not a CategoryCodeData throws ClassCastException, which is caught below
        // and shown to the user.
        oBankLinkXRef.setM2CategoryInstance((com.ralbera.m2crm.movement_entry.data.CategoryCodeData)oValue);

      }
    }
    catch(Exception e) {
      e.printStackTrace();
      String sMessage = e.getMessage();
      // Falls back to the exception's own string when it has no message, so the dialog always has
      // text to show.
      if (sMessage == null || sMessage.trim().length() == 0) {
        sMessage = e + "";
      }

      if (e instanceof NullPointerException || e instanceof ClassCastException) {
        e.printStackTrace();
      }

      Component oParent = null;
      // With a null parent, JOptionPane places the dialog over a default frame.
      JOptionPane.showMessageDialog(oParent, sMessage);
    }
  }

//============================================================
// i18n
//============================================================

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  private void internationalize() {

    ACCOUNT_COLUMN = "BankLink AccountNo";
    CODE_COLUMN = "BankLink Code";
    CATEGORY_COLUMN = "M2 Category";

  }

}
