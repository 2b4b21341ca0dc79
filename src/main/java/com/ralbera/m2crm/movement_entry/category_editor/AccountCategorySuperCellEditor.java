/*
 * Edits the combined account/category cell of a MovementEntryTable. For a TransferData row it
 * hands the target account to the AccountTableCellEditor; for other movement details it shows a
 * reused CategoryEditorTable and stretches the row to one base height per category.
 * stopCellEditing commits the nested table, checks the categories, and reports problems through
 * the ValidationMessageHandler while flagging the table in error. getTableCellEditorComponent must
 * run before stopping, cancelling, moving or categoryRowAdded, because it stores the table, row,
 * column and detail data those use.
 */
package com.ralbera.m2crm.movement_entry.category_editor;

import com.ralbera.m2crm.movement_entry.AccountTableCellEditor;
import com.ralbera.m2crm.movement_entry.DebugPrinter;
import com.ralbera.m2crm.movement_entry.MovementEntryTable;
import com.ralbera.m2crm.movement_entry.ValidationMessageHandler;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.TransferData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

public class AccountCategorySuperCellEditor
  extends AbstractCellEditor 
  implements TableCellEditor, FocusListener, KeyListener {

  private final Border moBlackBorder = new LineBorder(Color.black);    

  /**
   * True only for a bare Tab; holding Shift, Ctrl or Alt makes it false.
   */
  private boolean isTab(KeyEvent e) {
    return 
      e.getKeyCode() == KeyEvent.VK_TAB &&
      !e.isShiftDown() && !e.isControlDown() &&
      !e.isAltDown();
  }

  /**
   * True only for Shift+Tab with neither Ctrl nor Alt held.
   */
  private boolean isShiftTab(KeyEvent e) {
    return 
      e.getKeyCode() == KeyEvent.VK_TAB &&
      e.isShiftDown() && !e.isControlDown() &&
      !e.isAltDown();
  }

  /**
   * The three key handlers only print diagnostics to standard output and change no state.
   */
  public void keyTyped(KeyEvent e) {    
    System.out.println(
      "AccountCategorySuperCellEditor.keyTyped"
      + " isTab = " + isTab(e)
      + " e.getKeyCode() = " + e.getKeyCode());
  }

  public void keyPressed(KeyEvent e) {
    System.out.println(
      "AccountCategorySuperCellEditor.keyPressed"
      + " isTab = " + isTab(e));
  }

  public void keyReleased(KeyEvent e) {
    System.out.println(
      "AccountCategorySuperCellEditor.keyReleased"
      + " isTab = " + isTab(e));
  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }

  private ValidationMessageHandler moMessageHandler = null;

  /**
   * The nested CategoryEditorTable is built once here and reused for every row this editor opens.
   */
  public AccountCategorySuperCellEditor(
    ValidationMessageHandler oMessageHandler,
    AccountTableCellEditor oAccountEditor) {
    moMessageHandler = oMessageHandler;
    moAccountEditor = oAccountEditor;
    moEditorTable = 
      new CategoryEditorTable(
        this, 
        oMessageHandler);    
  }

  private AccountTableCellEditor moAccountEditor = null;

  public CategoryEditorTable getCategoryEditorTable() {
    return moEditorTable;
  }

  private MovementEntryTable moLastTable = null;

  MovementEntryTable getMovementEntryTable() {
    return moLastTable;
  }

  private int miLastRow = 0, miLastColumn = 0;
    
  private Object moValue = null;

  /**
   * For a transfer, the value is whatever the account editor holds; otherwise it is the same
   * MovementDetailData object that was passed in.
   */
  public Object getCellEditorValue() {
    if (moValue instanceof TransferData) {
      return moAccountEditor.getCellEditorValue();        
    } else {
      return moValue;
    }
  }    

  private int miTableRowHeight = 0;    

  private CategoryEditorTable moEditorTable = null;

  private MovementDetailData moDetailData = null;

  public Component
  getTableCellEditorComponent(
    JTable oTable, 
    Object oValue,
    boolean bIsSelected, 
    int iRow, int iColumn) {

    DebugPrinter
      .print(
        "\n::::::getTableCellEditorComponent"
          + " moEditorTable.isEditing() = " 
          + moEditorTable.isEditing());

    //  Remembered for stopCellEditing.
    moLastTable = (MovementEntryTable)oTable;

    //  Base row height is taken once from the first table seen.
    if (miTableRowHeight == 0) {
      miTableRowHeight = oTable.getRowHeight();
    }
    moValue = oValue;
    // Any value that isn't a MovementDetailData throws ClassCastException here; a null value
    // reaches the category branch and fails on getCategoryCount.
    moDetailData = 
      (MovementDetailData)oValue;
    if (moDetailData instanceof TransferData) {
      return
        moAccountEditor
          .getTableCellEditorComponent(
            oTable, 
            ((TransferData)
              moDetailData).getToAccount(),
            bIsSelected, iRow, iColumn);
    } else {
      // Height is the category count times the base, e.g. 3 categories at 16 pixels gives 48; zero
      // categories keeps the base height instead of collapsing to 0.
      int iCategoryCount = 
        moDetailData.getCategoryCount();
      if (iCategoryCount == 0) {
        oTable.setRowHeight(iRow, miTableRowHeight);
      } else {
        oTable.setRowHeight(
          iRow,
          iCategoryCount * miTableRowHeight);
      }

      // Row and column are updated only on this branch; a transfer edit leaves the previous values
      // in place.
      miLastRow = iRow;
      miLastColumn = iColumn;
      moEditorTable.setDetailData(moDetailData);
      moEditorTable.requestFocusInWindow();
      return moEditorTable;
    }    
  }

  /**
   * At most one marker is true; stopCellEditing skips the empty-category check while the backward
   * marker is set.
   */
  private boolean mbIsTabForward = false, mbIsTabBackward = false;    

  public void resetTabMarkers() {
    mbIsTabForward = false;
    mbIsTabBackward = false;
  }

  public void setIsTabForward() {
    mbIsTabForward = true;
    mbIsTabBackward = false;
  }

  public void setIsTabBackward() {
    mbIsTabBackward = true;
    mbIsTabForward = false;
  }

  /**
   * Fails first if the nested table refuses to stop its own editor. Categories are validated only
   * when the alwaysValidateGrid system property is "true" in any letter case. Transfers skip the
   * loop entirely, so their non-blank count stays 0. On success the row is redrawn, focus returns
   * to the main table, the error flag clears and AbstractCellEditor fires editingStopped.
   */
  public boolean stopCellEditing() {
    if (moEditorTable.isEditing() == true &&
        moEditorTable.getCellEditor().stopCellEditing() == false)
      return false;
    int iNonBlankCount = 0;
    boolean bValidate = 
      "true".equalsIgnoreCase(
        System.getProperty("alwaysValidateGrid"));
    if (moDetailData instanceof TransferData == false) {
      try {
        for (int i = 0; 
          i < moDetailData.getCategoryCount(); 
          i++) {
          CategoryData oCategory = 
            moDetailData.getCategoryData(i);
          if (oCategory.isEmpty() == false) {
            iNonBlankCount++;
          }
          if (bValidate) {
            oCategory.validate();
          }
        }    
      } catch (RuntimeException e) {
        // A RuntimeException from any category's validate ends the loop, and its message becomes
        // the error shown.
        moLastTable.setHasError(true);
        moMessageHandler.handleError(e.getMessage());
        return false;
      }
    }
    if (iNonBlankCount == 0 &&
        moDetailData.requiresCategories() &&
        mbIsTabBackward == false) {
      // For example, a detail whose movement type prints as Buy gives "A Buy requires at least 1
      // Category Amount".
      String sMessage = "A " + moDetailData.getMovementData().getType() + " requires at least 1 Category Amount";
      moLastTable.setHasError(true);
      moMessageHandler.handleError(sMessage);
      return false;                
    }
    if (moLastTable != null) {
      moLastTable.redisplayRow(miLastRow);
      moLastTable.requestFocusInWindow();
      moLastTable.setHasError(false);
    }
    return super.stopCellEditing();
  }

  /**
   * Cancelling skips validation and resets the row to the base height, whatever its category
   * count.
   */
  public void cancelCellEditing() {
    if (moEditorTable.isEditing() == true) {
      moEditorTable.getCellEditor().cancelCellEditing();
    }
    if (moLastTable != null) {
      moLastTable.setRowHeight(miLastRow, miTableRowHeight);
      moLastTable.requestFocusInWindow();
      moLastTable.setHasError(false);
    }
    super.cancelCellEditing();
  }

  /**
   * Sets the forward marker so the empty-category check applies, then stops editing; navigation is
   * requested only if a column exists to the right, e.g. last column 4 in a 6-column table gives 5
   * < 6.
   */
  public void moveToNextCell() {
    //  Finish editing the current cell before moving on.
    System.out.println("\nmoveToNextCell: " + miLastRow + ", " + (miLastColumn + 1));
    setIsTabForward();
    stopCellEditing();
    int iNextColumn = miLastColumn + 1;
    if (iNextColumn < moLastTable.getColumnCount()) {
      moLastTable.gotoNextEditableCell(miLastRow, miLastColumn);
      moLastTable.requestFocusInWindow();        	
    }
  }

  /**
   * The backward marker lets the user leave a row with no category amounts; from column 0 the
   * target is -1, so no move is requested.
   */
  public void moveToPreviousCell() {
    //  Finish editing the current cell before moving back.
    System.out.println("\nmoveToPreviousCell: " + miLastRow + ", " + (miLastColumn + 1));
    setIsTabBackward();
    stopCellEditing();
    int iNextColumn = miLastColumn - 1;
    if (iNextColumn >= 0) {
      moLastTable.gotoPreviousEditableCell(miLastRow, miLastColumn);
      moLastTable.requestFocusInWindow();        	
    }
  }

  /**
   * Grows the edited row by one base height, e.g. 32 + 16 = 48 pixels, so a newly added category
   * line fits.
   */
  void categoryRowAdded() {
    int iCurrentHeight = moLastTable.getRowHeight(miLastRow);
    moLastTable.setRowHeight(miLastRow, iCurrentHeight + miTableRowHeight);        
  }

}
