package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AgentBank;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class AgentBankImpl extends DataObjectImpl implements AgentBank {

	/**
	 * Empties the shared registry; getByUID then throws until banks are constructed again.
	 */
	public static void clear() {
		moInstancesByUID.clear();
	}// clear

	public AgentBankImpl(String sUID, String sShortName, String sName, String sDescription) {
		setUID(sUID);
		setCode(sShortName);
		setName(sName);
		msDescription = sDescription;

		// Constructing a bank registers it; a second bank with the same UID replaces the first.
		addInstance(this);
	}// constructor

	private String msDescription = "";

	/**
	 * getDescription
	 *
	 * @return String
	 */
	public String getDescription() {
		return msDescription;
	}// getDescription

	/* AgentBank Interface Implementation */

	/** moInstancesByUID */
	private static final Hashtable moInstancesByUID = new Hashtable();

	private static void addInstance(AgentBankImpl oAgentBank) {
		moInstancesByUID.put(oAgentBank.getUID(), oAgentBank);
	}// addInstance

	/**
	 * Method getByUID.
	 *
	 * @param sUID
	 * @return AgentBankImpl
	 */
	public static AgentBankImpl getByUID(String sUID) {
		// An unknown UID throws instead of returning null. The message includes the registry size
		// to help diagnose an unloaded registry.
		AgentBankImpl oResult = (AgentBankImpl) moInstancesByUID.get(sUID);
		if (oResult == null) {
			String sMessage = "AgentBankImpl.getByUID null for " + sUID + " (instance count = "
					+ moInstancesByUID.size() + ")";
			throw new RuntimeException(sMessage);
		}

		return oResult;
	}// get

	/**
	 * Returns a copy of the AgentBank List This may be used as the backing list for
	 * ComboBoxes etc...
	 *
	 * @return List
	 */
	public static List getAll() {
		// Returned in Hashtable order, which is not sorted.
		return new ArrayList(moInstancesByUID.values());
	}// getAll

}// AgentBankImpl
