package com.ralbera.m2crm.gui.ListEditor;

import javax.swing.DefaultListModel;

/**
 * A simple data model for storing ListEditorItems which is capable of
 * notifying ListWidgets of changes made either directly to the list model or
 * to an underlying ListEditorItem.
 * This data model registers itself with any ListEditorItemSubject that is added,
 * so that changes to the item cause a notification to be fired.
 */
public class ListEditorModel extends DefaultListModel implements ListEditorItemListener {

    /**
     * Returns the element at the supplied index
     * @param index index of element to return
     * @return ListEditorItem at supplied index
     */
    public Object getElementAt(int index) {
        // The cast throws ClassCastException if anything other than a ListEditorItem is stored,
        // and removeListenerForIndex depends on this.
        ListEditorItem item = (ListEditorItem) super.getElementAt(index);
        return item;
    }

    /**
     * Overrides DefaultListModel.setElementAt(Object obj, int index)
     * This method sets the supplied obj at the supplied index.
     * If obj is a ListEditorItemSubject this model registers for its changes.
     * @param obj   object to set
     * @param index index to put object
     */
    public void setElementAt(Object obj, int index) {
        //if its a ListEditorItem then ensure we register for state change
        addListenerForObject(obj);
        // Does not unregister from the element it replaces, unlike set(), so the old item keeps
        // notifying this model.
        super.setElementAt(obj, index);
    }

    /**
     * Overrides DefaultListModel.removeElementAt(int index)
     * This method will remove the element at the supplied index.
     * If the object is a ListEditorItemSubject then we unregister from its changes
     * @param index index to remove element at
     */
    public void removeElementAt(int index) {
        // Unregister before removal, because the index no longer refers to this item afterwards.
        removeListenerForIndex(index);
        super.removeElementAt(index);
    }

    /**
     * Overrides DefaultListModel.insertElementAt(Object obj, int index).
     * This method will insert obj at the supplied index.
     * If obj is a ListEditorItemSubject then this model registers for its changes
     * @param obj   object to insert
     * @param index index to put object
     */
    public void insertElementAt(Object obj, int index) {
        // Register before inserting so that a change fired during insertion is not missed.
        addListenerForObject(obj);
        super.insertElementAt(obj, index);
    }

    /**
     * Overrides DefaultListModel.addElement(Object obj)
     * This method will add obj to the end of the list.
     * If obj is a ListEditorItemSubject then this model registers for update notification
     *
     * @param obj
     */
    public void addElement(Object obj) {
        //if its a ListEditorItem then ensure we register for state change
        addListenerForObject(obj);
        super.addElement(obj);
    }

    /**
     * Overrides DefaultListModel.removeElement(Object obj)
     * This method will remove the first occurence of obj from the list
     * @param obj
     * @return true if obj was found in the list
     */
    public boolean removeElement(Object obj) {
        // Unregisters even when obj is not in the list.
        removeListenerForObject(obj);
        return super.removeElement(obj);
    }

    /**
     * Overrides DefaultListModel.removeAllElements()
     * This method will empty the list. Note, if there are any ListEditorItemSubjects in
     * the list this model is unregistered from them.
     *
     */
    public void removeAllElements() {
        // Unregisters from every element before clearing, because after clearing the model cannot
        // reach them.
        for (int i = 0; i < getSize(); i++) {
            removeListenerForIndex(i);
        }
        super.removeAllElements();
    }

    /**
     * Overrides DefaultListModel.set(int index, Object element)
     * This method will set the element at the supplied index. The listener is
     * removed from the replaced element before it is added to the new element
     * @param index
     * @param element
     * @return previous value of element at index
     */
    public Object set(int index, Object element) {
        // Order matters when element is the same item already at index: removing first and then
        // adding leaves exactly one registration.
        removeListenerForIndex(index);
        addListenerForObject(element);
        return super.set(index, element);
    }

    /**
     * Overrides DefaultListModel.add(int index, Object element)
     * This method will insert the element at the supplied index. The listener
     * is added to the inserted item
     *
     * @param index
     * @param element
     */
    public void add(int index, Object element) {
        addListenerForObject(element);
        super.add(index, element);
    }

    /**
     * Overrides DefaultListModel.remove(int index)
     * This method will remove the element at the supplied index.
     * @param index
     * @return the element that was removed
     */
    public Object remove(int index) {
        // Unregister while the index still points at the item being removed.
        removeListenerForIndex(index);
        return super.remove(index);
    }

    /**
     * This method will check if the object at the supplied index is a ListEditorItemSubject
     * and if so this data model is unregistered
     * @param index
     */
    private void removeListenerForIndex(int index) {
        //if replacing a ListEditorItemSubject then ensure that we
        //unregister from it
        ListEditorItem item = (ListEditorItem) getElementAt(index);
        // Registration applies only to ListEditorItemSubject items; plain items are never
        // registered.
        if (item != null && item instanceof ListEditorItemSubject) {
            ListEditorItemSubject subject = (ListEditorItemSubject) item;
            subject.removeListEditorItemListener(this);
        }
    }

    /**
     * If obj is a ListEditorItemSubject this data model is unregistered from it. If its
     * not a ListEditorItemSubject, this model has not been registered
     * @param obj
     */
    private void removeListenerForObject(Object obj) {
        //if the object in the list is a subject then ensure
        //that we remove this objects listener
        if (obj instanceof ListEditorItemSubject) {
            ListEditorItemSubject subject = (ListEditorItemSubject) obj;
            subject.removeListEditorItemListener(this);
        }
    }

    /**
     * If obj is a ListEditorItemSubject this data model is registered with it
     * @param obj
     */
    private void addListenerForObject(Object obj) {
        //if its a ListEditorItemSubject then ensure we register for state change
        if (obj instanceof ListEditorItemSubject) {
            ListEditorItemSubject subject = (ListEditorItemSubject) obj;
            // The subject's implementation decides whether registering twice gives duplicate
            // notifications.
            subject.addListEditorItemListener(this);
        }
    }

    /**
     * This method is callback from a listener list item in which they indicate update
     * notification for their contents
     *
     * @param item ListEditorItem that was updated
     */
    public void listEditorItemChanged(ListEditorItem item) {
        //notify listeners that the item changed
        fireContentsChanged(this, indexOf(item), indexOf(item));
    }
}
