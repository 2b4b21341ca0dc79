/*
 * Implements CRMClientBasedPanel without keeping any state. permitPanelChange always allows
 * leaving the panel and open does nothing. The licensing, client-selection, shutdown, print and
 * close methods each throw UnsupportedOperationException, so callers must not reach them.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

public class LibraryContainerPanel implements CRMClientBasedPanel {

    /**
     * Returning true lets any panel change go ahead without a check.
     */
    @Override
    public boolean permitPanelChange() {
        return true;
    }

    @Override
    public void open() throws Exception {
    }

    @Override
    public boolean userIsLicensed(User oUser) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void clientsSelected(ClientList oSelectedClients) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean permitClientSelectionChange() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void shutdown() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void print() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void close() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
