/*
 * A table cell renderer that shows a status icon in place of text, reading the status from the
 * person at the same row of the model's list. It builds on the colour renderer for its base
 * styling and clears both border and text.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.mapping.domain.dto.PersonInterface;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class PersonStatusIconCellRenderer extends ColourTableCellRenderer
{
    private final ImageIcon activeIcon = GUIManager.getIcon("/com/ralbera/m2crm/okIcon.png");
    private final ImageIcon suspendedIcon = GUIManager.getIcon("/com/ralbera/m2crm/warningIcon.png");
    private final ImageIcon obsoleteIcon = GUIManager.getIcon("/com/ralbera/m2crm/errorIcon.png");
    
    private final PersonTableModel personTableModel;
    
    public PersonStatusIconCellRenderer(PersonTableModel tableModel)
    {
        super();
        personTableModel = tableModel;
    }
    
    public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
    {
        final Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);

        final JLabel result = (JLabel)oResult;
        // Removing the border drops the focus border that the base renderer may set.
        result.setBorder(null);

        // iRow indexes the model's list directly, so view rows and model rows are assumed to
        // coincide.
        final PersonInterface user = personTableModel.getInstances().get(iRow);
        
        // status 1 = active, 0 = suspended, anything else = obsolete
        if (user.getStatus() == 1)
        {
            result.setIcon(activeIcon);
        }
        else if (user.getStatus() == 0)
        {
            result.setIcon(suspendedIcon);
        }
        else
        {
            result.setIcon(obsoleteIcon);
        }
        // The text is cleared so only the icon shows, whatever value the cell holds.
        result.setText("");
        return result;
    }
}
