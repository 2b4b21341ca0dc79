/*
 * Table cell renderer for rebalance lines that keeps its superclass's colouring and adds an up or
 * down icon when the row's line is over or under weight at the current sensitivity, which starts
 * at 2.0 and is changed through setSensitivity.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.data.ReBalanceLine;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

class WeightingTableCellRenderer extends ColourTableCellRenderer {

  public WeightingTableCellRenderer() {
    moUpInfoIcon = GUIManager.getIcon(UP_INFO_FILE);
    moDownInfoIcon = GUIManager.getIcon(DOWN_INFO_FILE);
  }

  public void setSensitivity(double dSensitivity) {
    mdSensitivity = dSensitivity;
  }

  /**
   * Works only on an ExpandingTable whose items are ReBalanceLine objects and whose superclass
   * returns a JLabel. Over weight is tested first, and otherwise the icon is cleared, so a reused
   * component does not keep an earlier row's icon.
   */
  public Component getTableCellRendererComponent(JTable table, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn) {
    ExpandingTable oTable = (ExpandingTable)table;
    ReBalanceLine oReBalanceLine = (ReBalanceLine)oTable.getItem(iRow);

    Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
    // set icon
    if (oReBalanceLine.isOverWeight(mdSensitivity)) {
      ((JLabel)oResult).setIcon(moUpInfoIcon);
    }
    else if (oReBalanceLine.isUnderWeight(mdSensitivity)) {
      ((JLabel)oResult).setIcon(moDownInfoIcon);
    }
    else {
      ((JLabel)oResult).setIcon(null);
    }
    return oResult;
  }

  private ImageIcon moUpInfoIcon = null;
  private ImageIcon moDownInfoIcon = null;
  private double mdSensitivity = 2.0;
  private static final String UP_INFO_FILE = "/com/ralbera/m2crm/up.gif";
  private static final String DOWN_INFO_FILE = "/com/ralbera/m2crm/down.gif";
}
