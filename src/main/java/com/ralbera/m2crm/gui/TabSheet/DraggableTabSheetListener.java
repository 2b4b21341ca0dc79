package com.ralbera.m2crm.gui.TabSheet;

/**
 * Interface for receiving events from a DraggableTabSheet.
 *
 */
public interface DraggableTabSheetListener {

    /**
     * Notify that the given tab is hovered by the cursor whilst dragging.
     * @param index tab's index
     * @param externalId tab's external id
     */
    public void tabHovered(int index, String externalId);

    /**
     * Notify that the given tab has been selected
     * @param index tab's index
     * @param externalId tab's external id
     */
    public void tabSelected(int index, String externalId);

    /**
     * Request whether a tab may be selected.
     * @return true if the tab may be selected else false
     */
    public boolean requestTabSelected();

    /**
     * Notify that the given tab has been swapped to a different index
     * @param dragTab tab's original index
     * @param externalIndex tab's external Id
     * @param tabAtPoint tab's destination index
     */
    public void tabSwapped(int dragTab, String externalIndex, int tabAtPoint);

    /**
     * Notify that a tab has been created at the end of the tab sheet.
     */
    public void notifyTabCreated();

    /**
     * Request whether a tab at the specified index is allowed to be deleted.
     * @param tabIndex tab's index
     * @param externalIndex tab's external Id
     * @return true if tab may be deleted, else false
     */
    public boolean requestTabDeleted(int tabIndex, String externalIndex);

    /**
     * Notify that a the Tab at tabIndex will be removed
     * @param tabIndex tab's index
     * 
     */
    public void notifyTabDeleted(int tabIndex);

}
