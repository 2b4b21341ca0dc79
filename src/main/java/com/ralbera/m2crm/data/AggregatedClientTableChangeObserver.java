package com.ralbera.m2crm.data;

/**
 * Observer of changes to an aggregated client table.
 */
public interface AggregatedClientTableChangeObserver {
    
    /**
     * Notifies the observer that the table has changed.
     */
    public void notifyTableChanged();
}
