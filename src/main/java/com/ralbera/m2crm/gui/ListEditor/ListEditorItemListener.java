/*
 * Lets the list model fire a contents-changed event when an item changes.
 */
package com.ralbera.m2crm.gui.ListEditor;

public interface ListEditorItemListener {
    public void listEditorItemChanged(ListEditorItem s);
}
