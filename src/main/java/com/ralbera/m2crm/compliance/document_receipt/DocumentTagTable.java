package com.ralbera.m2crm.compliance.document_receipt;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.library.receipt.SelectContactMethodDialog;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Table of the tags a received document gets: a tick box and the tag name per row. Tags are ticked,
 * enabled and looked up by their id (the library tag type). Clicking an editable row (the contact
 * method row) lets the user choose the contact method, which then shows as the row's name.
 */
public class DocumentTagTable extends JTable
{
	/**
	 * The contact method last chosen through an editable row or set by the caller; null until
	 * then.
	 */
	private RefItemImpl moContactMethod = null;

	public DocumentTagTable()
	{
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setTableHeader(null);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				int iRow = rowAtPoint(e.getPoint());
				int iCol = columnAtPoint(e.getPoint());
				// rowAtPoint gives -1 below the last row. The column index is converted to the
				// model's, so a click on the name column counts even if the columns were moved.
				// Ticks are changed by the cell editor, not here.
				if (iRow >= 0 && convertColumnIndexToModel(iCol) == 1) {
					editTag(iRow);
				}
			}
		});
	}

	/**
	 * Sizes the columns; with bShowTicks false the tick column is hidden.
	 */
	public void setupColumns(boolean bShowTicks)
	{
		// Does nothing until a model with both columns is set.
		if (getColumnCount() < 2) {
			return;
		}
		TableColumn oTickColumn = getColumnModel().getColumn(0);
		if (bShowTicks) {
			oTickColumn.setMinWidth(20);
			oTickColumn.setPreferredWidth(20);
			oTickColumn.setMaxWidth(20);
		} else {
			// A zero width hides the tick column but keeps it in the model, so ticks can still be
			// set and read.
			oTickColumn.setMinWidth(0);
			oTickColumn.setPreferredWidth(0);
			oTickColumn.setMaxWidth(0);
		}
		getColumnModel().getColumn(1).setPreferredWidth(200);
	}

	/**
	 * Unticks every tag without telling the listeners.
	 */
	public void clearDocumentTags()
	{
		for (DocumentTag oTag : getTagModel().getInstances()) {
			oTag.setSelected(false);
		}
		getTagModel().fireTableDataChanged();
	}

	/**
	 * Ticks or unticks the tag with the given id without telling the listeners.
	 */
	public void selectTag(int iId, boolean bSelected)
	{
		// An unknown id does nothing.
		DocumentTag oTag = getTag(iId);
		if (oTag != null) {
			oTag.setSelected(bSelected);
			getTagModel().fireTableDataChanged();
		}
	}

	public void enableTag(int iId, boolean bEnabled)
	{
		DocumentTag oTag = getTag(iId);
		if (oTag != null) {
			oTag.setEnabled(bEnabled);
			getTagModel().fireTableDataChanged();
		}
	}

	public boolean tagSelected(int iId)
	{
		DocumentTag oTag = getTag(iId);
		return oTag != null && oTag.isSelected();
	}

	/**
	 * Also true for an empty table.
	 */
	public boolean noTagsSelected()
	{
		for (DocumentTag oTag : getTagModel().getInstances()) {
			if (oTag.isSelected()) {
				return false;
			}
		}
		return true;
	}

	public RefItemImpl getContactMethod()
	{
		return moContactMethod;
	}

	public void setContactMethod(RefItemImpl oContactMethod)
	{
		moContactMethod = oContactMethod;
	}

	// Lets the user choose the contact method of an editable row and tells the listeners.
	private void editTag(int iRow)
	{
		DocumentTag oTag = getTagModel().getInstance(iRow);
		// Clicks on rows that are not editable are ignored.
		if (oTag == null || !oTag.isEditable()) {
			return;
		}
		SelectContactMethodDialog oDialog = new SelectContactMethodDialog(CRMControl.getCRMFrame(), true);
		RefItem oMethod = oDialog.selectContactMethod();
		// A cancelled dialog leaves the row and the contact method unchanged.
		if (oMethod != null) {
			moContactMethod = (RefItemImpl) oMethod;
			oTag.setName(oMethod.getName());
			// Choosing a method also ticks the row. The row is redrawn before the listeners are
			// told, and no selection event is sent.
			oTag.setSelected(true);
			getTagModel().fireTableRowsUpdated(iRow, iRow);
			getTagModel().notifyTagEdited(oTag);
		}
	}

	private DocumentTag getTag(int iId)
	{
		for (DocumentTag oTag : getTagModel().getInstances()) {
			// With duplicate ids, the first row wins.
			if (oTag.getId() == iId) {
				return oTag;
			}
		}
		return null;
	}

	private DocumentTagTableModel getTagModel()
	{
		// The model must be a DocumentTagTableModel, or every tag method fails with a
		// ClassCastException.
		return (DocumentTagTableModel) getModel();
	}
}
