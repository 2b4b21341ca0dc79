/*
 * Attaches a right-click menu to a component, with items that call reloadSelected, reloadAll and
 * resetFilters on the given ClientTable. The constructor builds the menu and registers the object
 * as that component's mouse listener. The menu labels are fixed English text.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ClientTablePopupMenu implements MouseListener
{
  
  public ClientTablePopupMenu(JComponent oComponent, ClientTable oClientTable)
  {
    moComponent = oComponent;
    moClientTable = oClientTable;

    initPopupMenu();
  }

  //****************************************************************************
  //* PRIVATE
  //****************************************************************************
  private final JComponent moComponent;
  private final ClientTable moClientTable;

  private JPopupMenu moPopupMenu = new JPopupMenu();
  private JMenuItem miReloadSelected = new JMenuItem();
  private JMenuItem miReloadAll = new JMenuItem();
  private JMenuItem miResetFilter = new JMenuItem();

  private void initPopupMenu()
  {
    miReloadSelected.setText("Reload Selected");
    moPopupMenu.add(miReloadSelected);
    miReloadSelected.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent oEvent)
        {
          moClientTable.reloadSelected();
        }
      }
    );

    miReloadAll.setText("Reload All");
    moPopupMenu.add(miReloadAll);
    miReloadAll.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent oEvent)
        {
          moClientTable.reloadAll();
        }
      }
    );
    
    miResetFilter.setText("Reset Filters");
    moPopupMenu.add(miResetFilter);
    miResetFilter.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moClientTable.resetFilters();
      }
    });

    // The listener is registered only after every item is in place, so the first popup is
    // complete.
    moComponent.addMouseListener(this);
  }

  //****************************************************************************
  //* MOUSE LISTENER IMPLEMENTATION
  //****************************************************************************

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
    maybeShowPopup(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    maybeShowPopup(e);
  }

  /**
   * Both press and release are checked because the platform decides which event reports
   * isPopupTrigger; the menu opens at the mouse position within the clicked component.
   */
  private void maybeShowPopup(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      moPopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

}
