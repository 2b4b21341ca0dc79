/*
 * Provides the editable grid used by the cross-reference dialog. It keeps its rows in a
 * BankLinkXRefTableModel and offers list-level get, set, remove and selection helpers over it. The
 * third column edits and displays through a shared combo box filled with every combo category. Any
 * selection change opens the cell editor at once, and Enter appends a blank row instead of moving
 * down, so callers use stopEditing before reading rows to commit a half-typed value. The
 * validation and error methods required by the implemented interfaces report no errors.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.m2crm.movement_entry.ComboTableCellEditor;
import com.ralbera.m2crm.movement_entry.ComboTableCellRenderer;
import com.ralbera.m2crm.movement_entry.M2EditTable;
import com.ralbera.m2crm.movement_entry.QuikMainGridRenderer;
import com.ralbera.m2crm.movement_entry.ValidationMessageHandler;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class BankLinkXRefTable extends JTable implements ValidationMessageHandler, M2EditTable, KeyListener
{


  public BankLinkXRefTable() {
    super();
    setSurrendersFocusOnKeystroke(true);
    getTableHeader().setReorderingAllowed(false);
    setCellSelectionEnabled(true);
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(false);

    setDefaultRenderer(String.class, new QuikMainGridRenderer(false));
    // moTableModel is a field initialiser, which Java runs after super() and before this line, so
    // it is already built here. setupColumns must follow setModel because it reads the columns the
    // model creates.
    setModel(moTableModel);
    setupColumns();

    // Row height comes from a text field's preferred height so an in-cell editor fits; the text
    // only sizes the field.
    JTextField oTextField = new JTextField("11/11/2001");
    this.setRowHeight(oTextField.getPreferredSize().height);


    addKeyListener(this);
  }

//=========================================================================
//          1. Column Setup
//=========================================================================

  private void setupColumns() {

    TableColumn oColumn1 = this.getColumnModel().getColumn(0);
    oColumn1.setPreferredWidth(70);

    TableColumn oColumn2 = this.getColumnModel().getColumn(1);
    oColumn2.setPreferredWidth(70);

    setupCategoryColumn();
  }


  private ComboTableCellEditor moCategoryEditor = null;

  private void setupCategoryColumn() {
    // The column is found by its header text, so this name must equal the model's getColumnName
    // for column 2.
    String sCategoryColumnName = moTableModel.getCategoryColumnName();

    // The editor and its combo items are built only once, however often this method runs.
    if (moCategoryEditor == null) {
      moCategoryEditor = new ComboTableCellEditor(this, sCategoryColumnName, true);
      JComboBox cbCategoryEditor = moCategoryEditor.getComboBox();
      // Initialise the combobox with all categories
      java.util.List oCategoryList = com.ralbera.m2crm.movement_entry.data.CategoryCodeData.getAllComboCategories();
      for (int i=0; i < oCategoryList.size(); i++) {
        com.ralbera.m2crm.movement_entry.data.CategoryCodeData oCategory
                = (com.ralbera.m2crm.movement_entry.data.CategoryCodeData) oCategoryList.get(i);
        cbCategoryEditor.addItem(oCategory);
      }
    }

    TableColumn oCategoryColumn = this.getColumn(sCategoryColumnName);

    oCategoryColumn.setCellEditor(moCategoryEditor);
    // The renderer is built from the same editor, so display and editing share one combo box and
    // one category list.
    ComboTableCellRenderer oComboRenderer = new ComboTableCellRenderer(moCategoryEditor);
    oCategoryColumn.setCellRenderer(oComboRenderer);

    oCategoryColumn.setPreferredWidth(70);

  }


//=========================================================================
//          2. Key Interception
//=========================================================================

  private boolean isTabPressed(KeyEvent e) {
    return (e.getID() == KeyEvent.KEY_PRESSED
            && e.getKeyCode() == e.VK_TAB
            && !e.isShiftDown()
            && !e.isControlDown()
            && !e.isAltDown()
    );
  }

  private boolean isTabReleased(KeyEvent e) {
    return (e.getID() == KeyEvent.KEY_RELEASED
            && e.getKeyCode() == e.VK_TAB
            && !e.isShiftDown()
            && !e.isControlDown()
            && !e.isAltDown()
    );
  }

  private boolean isShiftTabReleased(KeyEvent e) {
    return (e.getID() == KeyEvent.KEY_RELEASED
            && e.getKeyCode() == e.VK_TAB
            && e.isShiftDown()
            && !e.isControlDown()
            && !e.isAltDown()
    );
  }

  public void processKeyEvent(KeyEvent e) {
    getSelectedRow();
    getSelectedColumn();

    // Enter appends a new blank row
    if (e.getID() == e.KEY_PRESSED && e.getKeyCode() == e.VK_ENTER) {
      this.addNewRow();
      e.consume();
      return;
    }

    super.processKeyEvent(e);
  }

  public void addNewRow() {
    // New rows start with empty code, account and category and go to the end, since the model
    // appends to its list.
    BankLinkXRef oNew = new BankLinkXRef("", "", "");
    moTableModel.add(oNew);
  }


//=========================================================================
//          3. ValidationMessageHandler Implementation
//=========================================================================

  public void handleError(String sMessage) {
  }

  public void handleMessage(String sMessage) {
  }

  /**
   * No per-cell validation is done, so no cell is ever marked in error.
   */
  public boolean cellHasError(int iRow, int iCol) {
    return false;
  }


//===========================================================
//  4. M2EditTable Implementation
//===========================================================

  public boolean hasError() {
    // Always false; setHasError below discards its argument.
    return false;
  }

  public void setHasError(boolean bHasError) {
  }

  /**
   * Every cell's default is an empty string, whatever the row or column.
   */
  public Object getDefaultValue(int iRow, int iColumn) {
    return "";
  }

//===========================================================
//  5. Data Handling
//===========================================================

  private final BankLinkXRefTableModel moTableModel = new BankLinkXRefTableModel();

  public List getInstances() {
    return moTableModel.getInstances();
  }

  public void setInstances(List oInstances) {
    moTableModel.set(oInstances);
  }

  /**
   * Rows are matched with List.removeAll, so each removed row is one equal to an entry in the
   * given list.
   */
  public void removeInstances(List oInstances) {
    moTableModel.removeInstances(oInstances);
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

//===========================================================
//  6. Overrides
//===========================================================

  public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {
    // Opening the editor right after selecting means every click or arrow move lands in edit mode.
    super.changeSelection(iRow, iColumn, bToggle, bExtend);
    editCellAt(iRow, iColumn);
  }

  public void setRowHeight(int iRow, int iRowHeight) {

    // Skips the call when the height is unchanged, so no resize or repaint is triggered.
    if (this.getRowHeight(iRow) != iRowHeight) {
      super.setRowHeight(iRow, iRowHeight);
    }
  }

  /**
   * Commits the editor on the cell being edited. When nothing is being edited, this does nothing.
   */
  public void stopEditing() {
    if (this.isEditing()) {
      int iRow = getEditingRow();
      int iColumn = getEditingColumn();
      if (iRow > -1 && iColumn > -1) {
        TableCellEditor oEditor = this.getCellEditor(iRow, iColumn);
        if (oEditor != null && this.isEditing()) {
          oEditor.stopCellEditing();
        }
      }
    }
  }

  public List getSelectedInstances() {
    List oResult = new ArrayList();

    // View row indices are used directly as model indices; this class installs no row sorter.
    int[] oSelectedRows = this.getSelectedRows();
    for (int i = 0; i < oSelectedRows.length; i++) {
      int iSelectedRow = oSelectedRows[i];
      BankLinkXRef oInstance = moTableModel.get(iSelectedRow);
      oResult.add(oInstance);
    }
    return oResult;
  }


}
