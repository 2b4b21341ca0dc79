package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor with a wrapping text area for longer texts (the table may give it more room
 * than the cell). Tab moves the focus on instead of typing a tab; losing the focus commits the
 * text, unless the focus only went to the given other component.
 */
public class TextAreaTableCellEditor extends AbstractCellEditor implements TableCellEditor, FocusListener
{
	private final JTextArea moTextArea = new JTextArea();
	private final Component moOtherFocusComponent;
	private final JTable moTable;

	public TextAreaTableCellEditor(Component oOtherFocusComponent, JTable oTable)
	{
		moOtherFocusComponent = oOtherFocusComponent;
		moTable = oTable;
		moTextArea.setLineWrap(true);
		moTextArea.setWrapStyleWord(true);
		moTextArea.setBorder(new LineBorder(java.awt.Color.black));
		// Null traversal keys make the area inherit its container's keys, so Tab and Shift+Tab
		// move the focus.
		moTextArea.setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		moTextArea.setFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		// This unbinds plain Tab from the text area's own action, so no tab character is typed.
		moTextArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "none");
		moTextArea.addFocusListener(this);
	}

	public Object getCellEditorValue()
	{
		return moTextArea.getText();
	}

	public Component getTableCellEditorComponent(JTable oTable, Object oValue, boolean bSelected, int iRow, int iColumn)
	{
		moTextArea.setFont(oTable.getFont());
		moTextArea.setText(oValue == null ? "" : oValue.toString());
		// as wide as the column, as high as the wrapped text needs
		int iWidth = oTable.getColumnModel().getColumn(iColumn).getWidth();
		// The width is fixed before asking for the preferred size, so the height returned is that
		// of the text wrapped at the column width.
		moTextArea.setSize(iWidth, Short.MAX_VALUE);
		java.awt.Dimension oPreferred = moTextArea.getPreferredSize();
		moTextArea.setPreferredSize(null);
		moTextArea.setPreferredSize(new java.awt.Dimension(iWidth, oPreferred.height));
		return moTextArea;
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		// Moving to the other component keeps the edit open.
		if (moOtherFocusComponent != null && e.getOppositeComponent() == moOtherFocusComponent)
			return;
		// Editing stops only if this editor is still the table's active one; otherwise focus lost
		// after editing already ended is ignored.
		if (moTable.getCellEditor() == this)
			stopCellEditing();
	}
}
