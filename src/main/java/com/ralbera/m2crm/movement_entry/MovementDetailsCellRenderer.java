/*
 * Renders a movement's detail cell as a panel holding a label with the value's text. A red
 * triangle is added on the right when the row's detail has an editor dialog meant to open on
 * focus. The superclass renderer runs first, but only its background is reused. When the cell
 * being painted has focus, the renderer starts editing that cell and passes focus to the paired
 * editor, so moving onto a details cell opens it without a click.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class MovementDetailsCellRenderer extends QuikMainGridRenderer
{
	public MovementDetailsCellRenderer(MovementDetailsCellEditor oEditor)
	{
		super(false);
		setVerticalAlignment(SwingConstants.TOP);
		paDetails.add(laDetails, BorderLayout.CENTER);
	    laDetails.setVerticalAlignment(SwingConstants.TOP);
	    laTriangle.setVerticalAlignment(SwingConstants.TOP);
	    moEditor = oEditor;
	}
	
	private static final Border moNormalBorder = BorderFactory.createEmptyBorder();
	private static final Border moRaisedBorder = BorderFactory.createEtchedBorder();
	private static final JButton moDialogButton = new JButton("");
	private MovementDetailsCellEditor moEditor = null;
	
	static {
		GUIManager.setPreferredWidth(moDialogButton, 5);
	}
	
	public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column)
	{
		// The superclass result is used only for its background, so selection and focus colours
		// carry over to the panel that is actually returned.
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		MovementEntryTable oEntryTable = (MovementEntryTable) table;
		MovementData oMovementData = oEntryTable.getMovementData(row);
		MovementDetailData oDetailData = oMovementData.getDetailData();

		// A null value shows as an empty label; anything else is shown through its toString.
		String sText = "";
		if (value != null)
			sText = "" + value;
		
		laDetails.setText(sText);
		
		laDetails.setBackground(oResult.getBackground());
		paDetails.setBackground(oResult.getBackground());

		// One panel is reused for every row, so the triangle has to be removed again for rows that
		// should not show it.
		if (oDetailData !=null && oDetailData.hasEditorDialog() && oDetailData.displayDialogOnDetailFocus())
			paDetails.add(laTriangle, BorderLayout.EAST);
		else
			paDetails.remove(laTriangle);
		
		// Editing starts as soon as the focused cell is painted, and focus goes on to the inline
		// editor, so keyboard navigation onto a details cell opens it.
		if (moEditor != null)
		if (hasFocus)
		{
			table.editCellAt(row, column);
			moEditor.requestFocus();
		}
		
		return paDetails;
	}

	private JPanel paDetails = new JPanel(new BorderLayout());
	private JLabel laDetails = new JLabel("");
	private JLabel laTriangle = new JLabel(GUIManager.getIcon("/nz/co/bcsoft/m2/movement_entry/images/icons/red_triangle.gif"));
	
}
