package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;

/**
 * Listener for events from tag panels.
 */
public interface TagPanelListener {

    /**
     * A tag has been deleted.
     * @param paTag
     */
    public void notifyTagDeleted(LibraryObjectTagBean paTag);
    
    /**
     * A tag has been clicked.
     * @param paTag
     */
    public void notifyTagClicked(TagPanel.Tag paTag);
    
    /**
     * New tag button has been clicked.
     */
    public void notifyTagAddClicked();

}
