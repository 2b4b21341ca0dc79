/*
 * Single-method callback that receives the Client that has changed.
 */
package com.ralbera.m2crm.income;

import com.ralbera.m2crm.data.Client;

public interface IncomeClientChangedListener {
	public void onClientChanged(Client client);
}
