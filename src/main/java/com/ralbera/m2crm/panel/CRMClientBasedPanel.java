/*
 * Combines the CRMPanel lifecycle with ClientSelectionListener callbacks, adding no members of its
 * own.
 */
package com.ralbera.m2crm.panel;

import com.ralbera.m2crm.clients.ClientSelectionListener;

public interface CRMClientBasedPanel extends CRMPanel, ClientSelectionListener  {
}
