package com.ralbera.m2crm.gui.ListEditor;

/**
 * Supplies fresh items for ListEditor's add and rename actions.
 */
public interface ListEditorItemFactory {
    /**
     * To be implemented. Creates new ListEditorItems for populating
     * the ListEditor.
     * ListEditorItemFactory.createNewListItem() will be called in response to
     * user input through a ListEditor instance. For example, when the user
     * presses the Add button, createNewListItem() is called and the item returned
     * will be added to the list.
     * @return ListEditorItem not null
     */
    ListEditorItem createNewListItem();
}
