/*
 * Callback that receives the ClientProxy chosen by a client selection.
 */
package com.ralbera.m2crm.util;

import com.ralbera.m2crm.data.ClientProxy;

public interface ClientComboListener
{
	public void clientProxySelected(ClientProxy oClientProxy);
}
