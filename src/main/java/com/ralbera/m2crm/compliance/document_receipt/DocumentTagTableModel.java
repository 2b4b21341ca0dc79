package com.ralbera.m2crm.compliance.document_receipt;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the document tag table: a tick column and the tag name. Ticking or unticking an enabled
 * tag, or editing an editable tag, is passed on to the registered listeners.
 */
public class DocumentTagTableModel extends GenericTableModel<DocumentTag>
{
	private List<DocumentTagSelectionListener> moListeners = new ArrayList<DocumentTagSelectionListener>();

	public void registerTagSelectionListener(DocumentTagSelectionListener oListener)
	{
		// A listener registered twice is still told only once.
		if (!moListeners.contains(oListener)) {
			moListeners.add(oListener);
		}
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public String getColumnName(int iCol)
	{
		// The columns have no names, and the table shows no header.
		return "";
	}

	@Override
	public Class getColumnClass(int iCol)
	{
		return (iCol == 0) ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int iRow, int iCol)
	{
		DocumentTag oTag = getInstance(iRow);
		// Only the tick of an enabled tag can be changed in its cell. The name column stays
		// read-only, so the table's click handler deals with it.
		return iCol == 0 && oTag != null && oTag.isEnabled();
	}

	@Override
	public Object getValueAt(int iRow, int iCol)
	{
		DocumentTag oTag = getInstance(iRow);
		if (oTag == null) {
			return "";
		}
		if (iCol == 0) {
			return Boolean.valueOf(oTag.isSelected());
		}
		return oTag.getName();
	}

	@Override
	public void setValueAt(Object oValue, int iRow, int iCol)
	{
		DocumentTag oTag = getInstance(iRow);
		if (oTag == null || iCol != 0) {
			return;
		}
		// Any value but Boolean.TRUE unticks the tag. The listeners are told even when the value
		// did not change.
		boolean bSelected = Boolean.TRUE.equals(oValue);
		oTag.setSelected(bSelected);
		fireTableRowsUpdated(iRow, iRow);
		notifyTagSelection(bSelected, oTag);
	}

	/**
	 * Tells the listeners the tag's value was chosen by the user.
	 */
	void notifyTagEdited(DocumentTag oTag)
	{
		// Listeners are called on a copy of the list, so one may register another while being
		// told.
		for (DocumentTagSelectionListener oListener : new ArrayList<DocumentTagSelectionListener>(moListeners)) {
			oListener.notifyTagEditedEvent(oTag);
		}
	}

	private void notifyTagSelection(boolean bSelected, DocumentTag oTag)
	{
		for (DocumentTagSelectionListener oListener : new ArrayList<DocumentTagSelectionListener>(moListeners)) {
			oListener.notifyTagSelectionEvent(bSelected, oTag);
		}
	}
}
