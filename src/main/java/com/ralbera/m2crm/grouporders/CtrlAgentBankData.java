package com.ralbera.m2crm.grouporders;

import com.ralbera.m2crm.movement_entry.data.AgentBankData;
import com.ralbera.m2crm.quikentrydata.CRMData;

import java.util.List;

/**
 * Controller agent banks as code (UID) / name pairs, read from the CRM data.
 */
public class CtrlAgentBankData extends SilkData
{
	/** Loads the agent banks of the CRM data. */
	public CtrlAgentBankData()
	{
		List oAgentBanks = CRMData.getAgentBanks();
		if (oAgentBanks != null)
		{
			for (int i = 0; i < oAgentBanks.size(); i++)
			{
				AgentBankData oAgentBank = (AgentBankData) oAgentBanks.get(i);
				// Code is the agent bank's UID; the shown text is its agent name.
				getAll().add(new SilkData(oAgentBank.getUID(), oAgentBank.getAgentName()));
			}
		}
		// Sorted once, after all banks are in; a null list of agent banks leaves no entries.
		sort();
	}
}
