package com.ralbera.m2crm.gui.ListEditor;

import java.util.List;

/**
 * Hook that can veto list edits; a null validator on ListEditor allows every change.
 */
public interface ListEditorItemValidator {

    /**
     * Validates an add, update or delete made through a ListEditor. Returning
     * false prevents the change. As an example, an add validator may reject a
     * new item that has the same name as an item already in the list.
     * @param backingList      backing list being validated
     * @param existingItem     item in backing list being updated or deleted. Null if creating item
     * @param newItem          new or modified item. Null if deleting item
     * @return                 true if action is valid
     */
    boolean validate(List backingList, ListEditorItem existingItem, ListEditorItem newItem);
}
