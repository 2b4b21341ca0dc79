package com.ralbera.m2crm.grouporders;

import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.util.List;

/**
 * Controller accounts as code (UID) / short name pairs, read from the accounts of the owners in
 * QuikOwnerData. The owners' accounts are fetched from the service only when they are first
 * looked up, not when the object is built.
 */
public class CtrlAccountData extends SilkData
{
	/**
	 * Set before the read so the owners are read at most once, even when the read gives nothing or
	 * throws.
	 */
	private boolean mbLoaded = false;

	public CtrlAccountData()
	{
	}

	/** Returns the accounts, reading them on the first call. */
	public List getAll()
	{
		// The accounts are added to the list super.getAll() returns, so later calls give the
		// entries already added.
		List oResult = super.getAll();
		if (!mbLoaded)
		{
			mbLoaded = true;
			List oOwners = QuikOwnerData.get();
			// A null owner list or a null account list adds no entries.
			for (int i = 0; oOwners != null && i < oOwners.size(); i++)
			{
				List oAccounts = ((QuikOwnerData) oOwners.get(i)).getAccounts();
				for (int j = 0; oAccounts != null && j < oAccounts.size(); j++)
				{
					AccountData oAccount = (AccountData) oAccounts.get(j);
					oResult.add(new SilkData(oAccount.getUID(), oAccount.getShortName()));
				}
			}
		}
		return oResult;
	}
}
