package com.ralbera.m2crm.gui.TabSheet;

import java.util.ArrayList;

/**
 * Internal class used to control the external ID counter.
 *
 */
public class ExternalIndexer {

    ArrayList<String> externalIndexer = new ArrayList<String>();

    int internalCount = 0;

    public void reset() {
        internalCount = 0;
        externalIndexer.clear();
    }

    /**
     * Appends a new id equal to the running counter, so ids stay unique even after removals; only
     * reset() lets a value be issued again.
     */
    public void add() {
        externalIndexer.add(Integer.toString(internalCount));
        internalCount++;
    }

    /**
     * Reinserts an existing id at newpos, shifting later entries up; the counter is not advanced.
     */
    public void add(int newpos, String externalIndex) {
        externalIndexer.add(newpos, externalIndex);
    }

    public void remove(int tabIndex) {
        externalIndexer.remove(tabIndex);
    }

    public String get(int tabIndex) {
        return externalIndexer.get(tabIndex);
    }

    /**
     * This does not work at the moment - ExternalIndexes are not moved with the
     * swapped tabs.
     */
    void swap(int dragTab, int tabAtPoint) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
