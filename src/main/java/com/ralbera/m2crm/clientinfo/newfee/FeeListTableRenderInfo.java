/*
 * Describes the fee table's layout for the M2PlainTable: a width and settings for each column
 * index, matching the seven columns of FeeListTableModel, plus fixed header and body row heights
 * and padding. The status column carries a combo header of filter values. The edit column draws
 * through a single FeeListTableCellRenderer, which also receives that column's selection changes.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.SwingConstants;

public class FeeListTableRenderInfo implements M2PlainTableRenderInfo
{
	/**
	 * Widths for columns 0 to 6 in model order; COL_FEE_STATUS is used for the Agreements status
	 * column.
	 */
	private final int COL_FEE_TYPE = 85;
	private final int COL_FEE_VALUE = 65;
	private final int COL_FEE_FREQ = 60;
	private final int COL_FEE_NAME = 30;
	private final int COL_FEE_DESCRIPTION = 80;
	private final int COL_FEE_STATUS = 125;
	private final int COL_FEE_EDIT = 30;
	private final FeeListTableCellRenderer dynamicRenderer = new FeeListTableCellRenderer();
 
  public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex)
  {
	  M2PlainTableColumnDefinition def=null;
	  switch (columnIndex)
	  {
	  case 0 :
		  def = new M2PlainTableColumnDefinition(COL_FEE_TYPE, true);
		  return def;
	  case 1 : 
		  def = new M2PlainTableColumnDefinition(COL_FEE_VALUE, true);
		  return def;
	  case 2 : 
		  def = new M2PlainTableColumnDefinition(COL_FEE_FREQ, true);
		  return def;
	  case 3 : 
		  def = new M2PlainTableColumnDefinition(COL_FEE_NAME, false);
		  return def;
	  case 4 : 
		  def = new M2PlainTableColumnDefinition(COL_FEE_DESCRIPTION, false);
		  return def;
	  case 5 : 
		  def = new M2PlainTableColumnDefinition(COL_FEE_STATUS, true);
		  def.setShowComboBoxHeader(true);
		  ArrayList<String> comboValues = new  ArrayList<String>();
		  // "All Agreements" comes first, followed by the five status descriptions that
		  // FeeListTableModel can produce for column 5.
		  comboValues.add("All Agreements");
		  comboValues.add(AdvisorLiterals.FeeTypes.Active.description());
		  comboValues.add(AdvisorLiterals.FeeTypes.Future.description());
		  comboValues.add(AdvisorLiterals.FeeTypes.Expired.description());
		  comboValues.add(AdvisorLiterals.FeeTypes.Deleted.description());
		  comboValues.add(AdvisorLiterals.FeeTypes.Invalid.description());
		  def.setComboBoxValues(comboValues);
		  return def;
	  case 6 : 
		  // Only this column gets a cell renderer: the shared one that draws the pen icon.
		  def = new M2PlainTableColumnDefinition(COL_FEE_EDIT, true, COL_FEE_EDIT, SwingConstants.CENTER, dynamicRenderer);
		  def.setShowIcon(true);
		  return def;
	  // Indexes outside 0 to 6 get no definition.
	  default: return null;
	  }
  }
 
  public int getBodyRowHeight()
  {
    return 20;
  }

  public int getColumnPadding()
  {
    return 2;
  }

  public Color getRowBackgroundColor(int rowIndex)
  {
    return null;
  }

  public void setCellSelected(int row, int col, boolean yes)
  {
    if(col == 6)
      dynamicRenderer.setSelected(row, col, yes);
  }

  public int getFeeTypeColumnNum() 
  {
	  // Index 5 is the status column, the one with the combo header.
	  return 5;
  }

@Override
public int getHeaderRowHeight() 
{
	return 20;
}
}
