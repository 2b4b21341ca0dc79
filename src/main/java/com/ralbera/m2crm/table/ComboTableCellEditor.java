/*
 * Edits table cells with one shared combo box, and the item selected in it becomes the edited
 * value.
 */
package com.ralbera.m2crm.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComboTableCellEditor extends AbstractCellEditor implements TableCellEditor
  { protected final JComboBox moCombo;


    public ComboTableCellEditor()
      { super();
        moCombo = new JComboBox();
      }


    public JComboBox getComboBox()
      { return moCombo;
      }


    @Override
    public Object getCellEditorValue()
      {
        return moCombo.getSelectedItem();
      }


    @Override
    public Component getTableCellEditorComponent(JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn)
      { moCombo.setSelectedIndex(-1);
        moCombo.setSelectedItem(oValue);
        return moCombo;
      }

  }
