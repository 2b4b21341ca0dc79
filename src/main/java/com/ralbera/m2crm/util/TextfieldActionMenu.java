/*
 * Attaches a right-click menu to a text component whose Copy, Cut, Paste and Select All items run
 * the component's own editor actions, looked up by their standard action-map names.
 */
package com.ralbera.m2crm.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Adds a context menu with copy, cut, paste and select-all actions to a text component.
 *
 */
public class TextfieldActionMenu {

  private final JPopupMenu contextMenu = new JPopupMenu();
  
  
  /**
   * The item gets only the label and a listener that calls the action, not the action itself, so
   * its text and enabled state do not follow the action.
   */
  private JMenuItem createMenuItem( String text, final Action action, final JTextComponent textField)
  {
    JMenuItem result = new JMenuItem();
    result.setText(text);
    result.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        action.actionPerformed(e);
      }
    });
    return result;
  }

  public TextfieldActionMenu(final JTextComponent textField)
  {
    contextMenu.add(createMenuItem("Copy" ,textField.getActionMap().get("copy-to-clipboard"), textField));
    contextMenu.add(createMenuItem("Cut"  ,textField.getActionMap().get("cut-to-clipboard"), textField));
    contextMenu.add(createMenuItem("Paste",textField.getActionMap().get("paste-from-clipboard"), textField));
    contextMenu.addSeparator();
    contextMenu.add(createMenuItem("Select All",textField.getActionMap().get("select-all"), textField));
    MouseAdapter ma = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
          // The standard text actions act on the focused text component when the event source,
          // here a menu item, is not one, so the field is focused before the menu opens.
          if (!textField.hasFocus()) {
            textField.requestFocusInWindow();
          }
          contextMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
      @Override
      public void mouseReleased(MouseEvent e) 
      {
    	  // Popup triggers arrive on press on some platforms and on release on others, so both
    	  // events are checked.
    	  mousePressed(e);
      }
    };
    textField.addMouseListener(ma);
  }
}
