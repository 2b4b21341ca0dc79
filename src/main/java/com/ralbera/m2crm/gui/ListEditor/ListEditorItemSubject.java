package com.ralbera.m2crm.gui.ListEditor;

/**
 * Item that can push change notifications; ListEditorModel registers with it when the item is
 * added to the model and unregisters when it is removed.
 */
public interface ListEditorItemSubject {

    /**
     * Allows a ListEditorItemListener to be registered with this subject
     * @param l ListEditorItemListener to be registered
     */
    public void addListEditorItemListener(ListEditorItemListener l);

    /**
     * Unregisters a ListEditorItemListener from this subject
     * @param l ListEditorItemListener to be unregistered
     */
    public void removeListEditorItemListener(ListEditorItemListener l);

    /**
     * Notifies all registered ListEditorItemListeners of a change of state
     */
    public void notifyListEditorItemListeners();
}
