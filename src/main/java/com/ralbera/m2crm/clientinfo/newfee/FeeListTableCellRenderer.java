/*
 * Puts a pen icon on the cells of the last fee table column, leaves other cells unchanged, and
 * keeps cell bounds exactly as given.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.table.M2PlainTableCellRenderer;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class FeeListTableCellRenderer implements M2PlainTableCellRenderer
{
    private ImageIcon openIcon = null;
    private boolean selected = false;
    /**
     * Index 6 is the empty edit column of FeeListTableModel and FeeListTableRenderInfo.
     */
    private int INCLUDE_IMAGE_COLUMN = 6;
    private int selectedRowIndex;
    private int selectedColIndex;
    
    public void renderCell(JLabel cellLabel, Object instance, int columnIndex, int rowIndex)
  {
    if(columnIndex == INCLUDE_IMAGE_COLUMN)
    {
      cellLabel.setIcon(getOpenImage());
    }
  }

  public Rectangle adjustBounds(JLabel label, int x, int y, int width, int height)
  {
    Rectangle result = new Rectangle();
    result.x = x;
    result.width = width;
    result.y = y;
    result.height = height;
    return result;
  }

  private ImageIcon getOpenImage()
  {
    // The icon is loaded on first use and reused for every later cell.
    if(openIcon == null)
    {
      openIcon = GUIManager.getIcon("/com/ralbera/m2crm/small white pen.png");
    }
    return openIcon;
  }

  public void setSelected(int selectedRowIndex, int selectedColIndex, boolean selected)
  {
    // Set from FeeListTableRenderInfo.setCellSelected, which forwards only column 6 selections.
    this.selectedRowIndex = selectedRowIndex;
    this.selectedColIndex = selectedColIndex;
    this.selected = selected;
  }
}
