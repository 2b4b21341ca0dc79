package com.ralbera.m2crm.assetinfo.classification;

import java.util.EventListener;
import java.util.List;

/**
 * class used to notify any interested parties that the list of clients is to change
 * 
 */
public interface ClientSelectionListener extends EventListener {

    /**
     * Receives the new list of clients that the selection is to change to.
     */
    void clientsSelected(List aoClientList);

}
