package com.ralbera.m2crm.grouporders;

import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.util.List;

/**
 * Controller accounts as code (UID) / short name pairs, read from the accounts of the owners
 * already loaded in QuikOwnerData.
 */
public class CtrlAccountData extends SilkData
{
	/** Loads the accounts of the loaded owners. */
	public CtrlAccountData()
	{
		List oOwners = QuikOwnerData.get();
		if (oOwners != null)
		{
			for (int i = 0; i < oOwners.size(); i++)
			{
				List oAccounts = ((QuikOwnerData) oOwners.get(i)).getAccounts();
				if (oAccounts == null)
					continue;
				for (int j = 0; j < oAccounts.size(); j++)
				{
					AccountData oAccount = (AccountData) oAccounts.get(j);
					getAll().add(new SilkData(oAccount.getUID(), oAccount.getShortName()));
				}
			}
		}
	}
}
