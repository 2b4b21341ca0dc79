/*
 * Callback for objects that must react when the search result changes.
 */
package com.ralbera.m2crm.clients.search;

public interface SearchResultChangeListener {
    /**
     * The flag tells whether the change came from the cancel button.
     */
    void notifySearchChangeListener( boolean bFromCancelButton );
}
