/*
 * Item contract for the list editor: editable name, rendered icon, and popup menu shown on
 * right-click.
 */
package com.ralbera.m2crm.gui.ListEditor;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public interface ListEditorItem {
    public void setListItemName(String itemName);
    public String getListItemName();
    /**
     * Kept equal to the item's index in the list after each change.
     */
    public void setListItemPosition(int position);
    public int getListItemPosition();
    public Icon getIcon();
    public JPopupMenu getPopupMenu();
}
