/*
 * Edits a list of ProfileColumn rows in five columns: a narrow first column, a text-edited title,
 * a column type chosen from the data source's profile column types, a Yes/No printable choice and
 * a width. Rows live in a ProfileColumnTableModel, and editing is allowed only while that model's
 * editable flag is set, because editCellAt checks it first. Replacing the rows through
 * setInstances clears the selection and drops any open editor before the model changes. Column
 * reordering is off, so the fixed column indexes used in setup stay valid.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.table.ComboTableCellEditor;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ProfileColumnTable
extends JTable
{

	private final ProfileColumnTableModel moTableModel = new ProfileColumnTableModel();

	private ProfileColumnTableModel getProfileColumnTableModel()
	{
		return moTableModel;
	}

	public void setSupervisorProfilePanel(SupervisorProfilePanel oPanel)
	{
	}

	/**
	 * Asks the cell editor at the selected row and column to stop editing; it does nothing when no
	 * edit is open or when no row or column is selected.
	 */
	public void stopCellEditing()
	{
		if (isEditing())
		{
			int iRow = getSelectedRow();
			int iColumn = getSelectedColumn();
			if (iRow != -1 && iColumn != -1)
			{
				TableCellEditor oEditor = getCellEditor(iRow, iColumn);
				if (oEditor != null)
				{
					moLogger.debug("stopCellEditing :" + iRow + " x " + iColumn + " table.isEditing() = " + isEditing());
					oEditor.stopCellEditing();
				}
			}
		}
	}

	public ProfileColumnTable()
	{
		setShowGrid(true);
		setIntercellSpacing(new Dimension(0, 0));

		setModel(moTableModel);

		// Columns come from the model, so they can be configured only after setModel.
		setupColumns();

		// Columns are set up by fixed index, so reordering stays off to keep each editor and
		// renderer on its column.
		getTableHeader().setReorderingAllowed(false);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
	}

	@Override
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	private void setupColumns()
	{
		// One renderer instance serves both columns 0 and 4, so any flag set on it applies to
		// both.
		PCDefaultTableCellRenderer oDefaultRenderer = new PCDefaultTableCellRenderer();

		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);

		
		TableColumn oColumn1 = getColumnModel().getColumn(0);
		oColumn1.setPreferredWidth(50);
		oColumn1.setMaxWidth(50);
		oColumn1.setCellRenderer(oDefaultRenderer);
		
		TableColumn oTitleColumn = getColumnModel().getColumn(1);
		TextFieldTableCellEditor oTitleEditor = new TextFieldTableCellEditor();
		oTitleColumn.setCellEditor(oTitleEditor);
		// The title renderer is built around the editor's own text field, tying the two together.
		TextFieldTableCellRenderer oTitleRenderer = new TextFieldTableCellRenderer(oTitleEditor.getTextField());
		oTitleColumn.setCellRenderer(oTitleRenderer);

		// Type
		ColumnTypeCellEditor oTypeComboEditor = new ColumnTypeCellEditor();

		// The combo lists the types in the order the data source returns them, and it is filled
		// only once, when the table is constructed.
		List oList = CRMControl.getDataSource().getProfileColumnTypes();

		for (int i = 0; i < oList.size(); i++)
		{
			ProfileColumnType oColumnType = (ProfileColumnType)oList.get(i);
			oTypeComboEditor.getComboBox().addItem(oColumnType);
		}

		TableColumn oTypeColumn = getColumnModel().getColumn(2);
		oTypeColumn.setPreferredWidth(200);
		oTypeColumn.setMaxWidth(200);
		oTypeColumn.setCellEditor(oTypeComboEditor);
		oTypeColumn.setCellRenderer(new ComboTableCellRenderer(oTypeComboEditor.getComboBox()));

		// Printable
		ComboTableCellEditor oPrintComboEditor = new ComboTableCellEditor();
		// Printable values are the strings "Yes" and "No".
		oPrintComboEditor.getComboBox().addItem("Yes");
		oPrintComboEditor.getComboBox().addItem("No");

		TableColumn oPrintColumn = getColumnModel().getColumn(3);
		oPrintColumn.setPreferredWidth(40);
		oPrintColumn.setMaxWidth(40);
		oPrintColumn.setCellEditor(oPrintComboEditor);
		oPrintColumn.setCellRenderer(new ComboTableCellRenderer(oPrintComboEditor.getComboBox()));

		// Width
		TableColumn oWidthColumn = getColumnModel().getColumn(4);
		oWidthColumn.setPreferredWidth(40);
		oWidthColumn.setMaxWidth(40);
		oWidthColumn.setCellRenderer(oDefaultRenderer);
	}

	/**
	 * Empty list passed to setSelectedInstances to clear the selection.
	 */
	private List moEmptyList = new ArrayList(1);
	public void setInstances(List oInstances)
	{
		// The selection and any editor are cleared before the rows change, so no selected index or
		// open edit points at a row of the old list.
		setSelectedInstances(moEmptyList);

		removeEditor();

		// The lead cell is moved to row 0, column 0 both before and after the rows are swapped.
		changeSelection(0, 0, false, false);
		moTableModel.set(oInstances);
		changeSelection(0, 0, false, false);
	}

	public void addInstance(ProfileColumn oInstance)
	{
		moTableModel.add(oInstance);
	}

	public void removeInstance(ProfileColumn oInstance)
	{
		moTableModel.remove(oInstance);
	}

	public ProfileColumn getInstance(int iRow)
	{
		return moTableModel.get(iRow);
	}

	/**
	 * Returns the instance in the first selected row, or null when none is selected.
	 */
	public ProfileColumn getSelectedInstance()
	{
		ProfileColumn oResult = null;

		int[] oSelectedRows = getSelectedRows();
		int i = 0;
		if (i < oSelectedRows.length) {
			int iSelectedRow = oSelectedRows[i];
			ProfileColumn oInstance = moTableModel.get(iSelectedRow);
			oResult = oInstance;
		}

		return oResult;
	}

	/**
	 * Returns instances in ascending row order, as getSelectedRows reports them.
	 */
	public List getSelectedInstances()
	{
		List oResult = new ArrayList();

		int[] oSelectedRows = getSelectedRows();
		for (int i = 0; i < oSelectedRows.length; i++) {
			int iSelectedRow = oSelectedRows[i];
			Object oInstance = moTableModel.get(iSelectedRow);
			oResult.add(oInstance);
		}

		return oResult;
	}

	/**
	 * Clears the selection, then selects each listed instance's row by its model index; an empty
	 * list leaves nothing selected.
	 */
	public void setSelectedInstances(List oInstances)
	{
		ListSelectionModel oLSM = getSelectionModel();
		oLSM.clearSelection();

		for (int i = 0; i < oInstances.size(); i++) {
			ProfileColumn oInstance = (ProfileColumn)oInstances.get(i);
			int iSelectedIndex = moTableModel.getIndex(oInstance);
			oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
		}
	}

	@Override
	protected void configureEnclosingScrollPane()
	{
		super.configureEnclosingScrollPane();
	}

	public void setEditable(boolean bEditable)
	{
		getProfileColumnTableModel().setEditable(bEditable);
	}
	public boolean isEditable()
	{
		return getProfileColumnTableModel().isEditable();
	}

	/**
	 * JTable starts every edit, whether from the mouse, keys or code, through editCellAt, so this
	 * check blocks all of them while the model is not editable.
	 */
	@Override
	public boolean editCellAt(int iRow, int iColumn)
	{
		if (isEditable())
		{
			return super.editCellAt(iRow, iColumn);
		}

		return false;
	}

	private static final Logger moLogger = Logger.getLogger(ProfileColumnTable.class);
}
