/*
 * Draws ClientList entries in a JList. Headings are bold, with no icon and no indent. Other lists
 * are plain, indented by 10 pixels, and carry an icon chosen by whether their search type is
 * dynamic or fixed.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

public class ClientListRenderer extends DefaultListCellRenderer
{
  ImageIcon fixIcon = GUIManager.getIcon("/com/ralbera/m2crm/FixedList.png");
  ImageIcon dynamicIcon = GUIManager.getIcon("/com/ralbera/m2crm/Dynamic.png");

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                boolean cellHasFocus)
  {
    ClientList oClientList = (ClientList) value;
    Font oFont = getFont();
    // One renderer component is reused for every cell, so each branch sets the font, the border
    // and the icon. This stops one cell's look from carrying over to the next.
    if (oClientList.isHeading())
    {
      setFont(new Font(oFont.getName(), oFont.BOLD, oFont.getSize()));
      setBorder(new EmptyBorder(0, 0, 0, 0));
      setIcon(null);
    } else
    {
      setFont(new Font(oFont.getName(), oFont.PLAIN, oFont.getSize()));
      // The search types are compared by value(). Any type other than Dynamic gets the fixed-list
      // icon.
      if (oClientList.getSearchType().value() == AdvisorLiterals.SearchStatus.Dynamic.value())
      {
        setIcon(dynamicIcon);
      } else
      {
        setIcon(fixIcon);
      }
      setBorder(new EmptyBorder(0, 10, 0, 0));
    }
    setText(value.toString());
    // The colours are reset on every call for the same reason, taking the selection colours or the
    // list colours.
    if (isSelected)
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    return this;
  }
}
