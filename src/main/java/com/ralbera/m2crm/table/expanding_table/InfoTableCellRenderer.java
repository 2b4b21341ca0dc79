package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.data.InfoNoteItem;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class InfoTableCellRenderer extends ColourTableCellRenderer
{
	private ImageIcon moBlueInfoIcon = null;
	private ImageIcon moRedInfoIcon = null;
	
	protected ImageIcon getBlueIcon()
	{
		return moBlueInfoIcon;
	}
	protected ImageIcon getRedIcon()
	{
		return moRedInfoIcon;
	}
	
    public InfoTableCellRenderer()
    {
        super();
        
		moBlueInfoIcon = GUIManager.getIcon("/com/ralbera/m2crm/InfoBlue.jpg");
		moRedInfoIcon = GUIManager.getIcon("/com/ralbera/m2crm/InfoOrange.jpg");
    }

    /**
     * Column of info icons. The red icon shows for accrued-interest info marked failed, the blue
     * one otherwise, and expanded rows show no icon.
     */
    public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
    {
    	Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
        
    	// There are no borders, as this is all standalone
        ((JLabel)oResult).setBorder(null);
    	

		// The text is cleared and an icon chosen only in an ExpandingTable; in any other table the
		// superclass text is kept.
		if (oTable instanceof ExpandingTable)
		{
			ExpandingTable oExTable = (ExpandingTable)oTable;

            boolean bAccIntInfoExists = false;
            boolean bAccIntSuccessFailed = false;
            // whether exchange rate info should be on the + sign, but there is nothing available!
            boolean bExRateInfoExists = false;
            boolean bIsExpanded = false;
            
            LineItem oLineItem = oExTable.getItem(iRow);
            
           	if (oLineItem instanceof InfoNoteItem)
           	{
           		InfoNoteItem oInfoNoteItem = (InfoNoteItem)oLineItem;

        		// Get whether or not AccInt info is present
        		bAccIntInfoExists = oInfoNoteItem.getInfoNoteCode().equals("I");
        			
               	// Is this Acc Int info that we need to set?
           		bAccIntSuccessFailed = oInfoNoteItem.getAccruedInterestInd().equals("F");

				// Exchange Rate info is not presented with an icon at the moment
				bExRateInfoExists = false;
            }

           	// Runs for every LineItem, info note or not.
           	bIsExpanded = oExTable.isExpanded(oLineItem);
			
			// Clear any text that is currently there
			((JLabel)oResult).setText("");
			
			// If there is another symbol to be displayed (such as +
			// or - because there are sub items), then we will not try
			// to display anything to indicate Account Interest. Even
			// if there is an error. (Should we pass across whether the
			// sub-level items contain Account Interest?)

			if (bIsExpanded)
			{
				((JLabel)oResult).setIcon(null);
			}
			else if (bAccIntInfoExists)
			{
				if (bAccIntSuccessFailed)
				{
		        	((JLabel)oResult).setIcon(moRedInfoIcon);
				}
				else
				{
		        	((JLabel)oResult).setIcon(moBlueInfoIcon);
				}
			}
			else if (bExRateInfoExists)
			{
	        	((JLabel)oResult).setIcon(moBlueInfoIcon);
			}
			else
			{
				((JLabel)oResult).setIcon(null);
			}
		}
            
    	
    	return oResult;
    }	
}
