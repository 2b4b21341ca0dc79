package com.ralbera.m2crm.grouporders;

import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.m2crm.quikentrydata.SimpleClient;

import java.util.List;

/**
 * Controller owners as code (M2 id) / name pairs, read from the clients of the CRM data, so the
 * owner codes of a group orders response can be turned into names.
 */
public class CtrlOwnerData extends SilkData
{
	/** Loads the owners of the given CRM data. */
	public CtrlOwnerData(CRMData oData)
	{
		// oData must not be null; a null client list leaves no owners.
		List oClients = oData.getClients();
		if (oClients != null)
		{
			for (int i = 0; i < oClients.size(); i++)
			{
				SimpleClient oClient = (SimpleClient) oClients.get(i);
				// Code is the client's M2 id, so owner codes of a group orders response can be
				// looked up here.
				getAll().add(new SilkData(oClient.getM2ID(), oClient.getName()));
			}
		}
		sort();
	}
}
