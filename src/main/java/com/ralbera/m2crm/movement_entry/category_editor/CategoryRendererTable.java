/*
 * Read-only display form of the category grid, built on the same CategoryEditorTableModel with
 * editing switched off. editCellAt and changeSelection are overridden to do nothing, so cells can
 * be neither edited nor selected. Only the amount column gets a custom renderer, and row height
 * comes from a text field's preferred height.
 */
package com.ralbera.m2crm.movement_entry.category_editor;

import com.ralbera.m2crm.movement_entry.AmountTableCellRenderer;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class CategoryRendererTable extends JTable {
	private final CategoryEditorTableModel moEditorTableModel;
	public CategoryRendererTable() {
		setSurrendersFocusOnKeystroke(false);
		moEditorTableModel = new CategoryEditorTableModel();
		moEditorTableModel.setEditable(false);
		setModel(moEditorTableModel);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setCellSelectionEnabled(false);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(false);
		setupTable();
		setShowGrid(false);
	}
	/**
	 * Always false, so no cell editor starts from mouse or keyboard.
	 */
	public boolean editCellAt(int iRow,
														int iColumn, EventObject e) {
		return false;
	}
	/**
	 * Left empty, so clicks and keys never move the selection.
	 */
	public void changeSelection(int iRow,
															int iColumn,
															boolean bToggle,
															boolean bExtend) {
	}
	/**
	 * Needs the model from the constructor already in place, since setupAmountColumn reads column
	 * 1.
	 */
	private void setupTable() {
		setupAmountColumn();
		JTextField oTextField = new JTextField("11/11/2001");
System.out.println("oTextField Pref Height = " + oTextField.getPreferredSize().height + " getRowHeight() = " + getRowHeight());
		setRowHeight(oTextField.getPreferredSize().height);
	}
	private void setupAmountColumn() {
		TableColumn oColumn = getColumnModel().getColumn(1);
		// Built with a null editor because this table never edits.
		AmountTableCellRenderer oAmountRenderer = new AmountTableCellRenderer(null,
																																				 false,
																																				 true);
		oAmountRenderer.setRowColorOn(false);
		oColumn.setCellRenderer(oAmountRenderer);
		JTextField oTextField = new JTextField("100.00");
		// Column width follows a text field sized for a sample amount.
		oColumn.setPreferredWidth(oTextField.getPreferredSize().width);
	}
	private MovementDetailData moDetailData = null;
	public void setDetailData(MovementDetailData oData) {
		moDetailData = oData;
		// The model may add a blank category to the record when it has none and can have them,
		// even though this table is read-only.
		moEditorTableModel.setDetailData(oData);
	}
}
