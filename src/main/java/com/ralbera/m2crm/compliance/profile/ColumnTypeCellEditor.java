package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Combo cell editor for column types that dynamically builds the list of entries based
 * on the fact that certain types are not valid for certain columns. Also put in some logic
 * to avoid putting combo or freeform columns in the second column unless the first column
 * has a defined-list type.
 * 
 */
public class ColumnTypeCellEditor extends AbstractCellEditor implements TableCellEditor, FocusListener,
    ActionListener {

  /** Used to edit the column type */
  private final JComboBox moCombo;
  /** Also need to have the panel */
  private SupervisorProfilePanel moSupervisorProfilePanel = null;

  public void setSupervisorProfilePanel(SupervisorProfilePanel oPanel) {
    this.moSupervisorProfilePanel = oPanel;
  }

  /**
   * Constructor - Create one of these
   */
  public ColumnTypeCellEditor() {
    super();
    moCombo = new JComboBox();
  }

  public JComboBox getComboBox() {
    return moCombo;
  }

  /**
   * Get the new value for this cell
   * 
   * @return the currently selected item in the combo
   */
  public Object getCellEditorValue() {
    return moCombo.getSelectedItem();
  }

  /** The column whose type is being edited; updated when a type is chosen */
  private ProfileColumn moColumn = null;

  /**
   * Setup the combo with the items associated with the table and value passed in
   * 
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
   * java.lang.Object, boolean, int, int)
   */
  public Component getTableCellEditorComponent(JTable oTable, Object oValue, boolean bIsSelected, int iRow,
      int iColumn) {
    // The listener is detached while the items are rebuilt, so removing and re-adding items cannot
    // call actionPerformed and overwrite the type of the previous row's column.
    moCombo.removeActionListener(this);
    ProfileColumnTable oColTable = (ProfileColumnTable) oTable;
    moColumn = oColTable.getInstance(iRow);
    moCombo.removeAllItems();

    // does column 1 already contain a defined-list type?
    ProfileColumn oColumn1 = oColTable.getInstance(0);
    ProfileColumnType oColumn1Type = oColumn1.getType();
    boolean bColumn1IsDefinedList = (oColumn1Type != null && oColumn1Type.isDefinedList());

    // now populate the list
    List oList = CRMControl.getDataSource().getProfileColumnTypes();
    for (int i = 0; i < oList.size(); i++) {
      ProfileColumnType oColumnType = (ProfileColumnType) oList.get(i);

      // avoid putting context-combo or freeform in second column
      // (but do this only when the first column doesn't have a definedList type)
      if (iColumn == 0 || bColumn1IsDefinedList
          || (!oColumnType.isContextCombo() && !oColumnType.isContextComboOrFreeForm())) {

        if (oColumnType.isValidForColumn(moColumn.getColumnNumber())) {
          moCombo.addItem(oColumnType);
        }
      }
    }
    // Clearing the selection first means setSelectedItem always makes a change; if oValue is not
    // in the rebuilt list, the combo is left with no selection.
    moCombo.setSelectedIndex(-1); // important, so that the setSelectedItem works
    moCombo.setSelectedItem(oValue);
    // The listener is re-attached only after the selection is restored, so restoring the current
    // value does not count as a user choice.
    moCombo.addActionListener(this);
    return moCombo;
  }

  /**
   * Writes the chosen type straight into the column as soon as the combo fires, before editing
   * stops; the selection may be null.
   */
  public void actionPerformed(ActionEvent oActionEvent) {
    ProfileColumnType oColumnType = (ProfileColumnType) moCombo.getSelectedItem();
    moColumn.setType(oColumnType);

  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }
}
