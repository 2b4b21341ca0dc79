/*
 * Caches each client's preferences in memory and writes back only what changed. getClientPref
 * loads a client's list from the data source on first use and keeps it in the map, and
 * setClientPref goes through getClientPref, so the list is loaded before an entry is added,
 * replaced or changed. saveClient groups the cached entries by status, sends them in one
 * updateClientPreferences call, then resets every entry to INIT. A client never read or set has no
 * cached list, and saving it does nothing.
 */
package com.ralbera.m2crm.data_crm.managers;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientPreferenceManager {
	
	public ClientPreferenceManager()
	{
	}

	/**
	 * Maps each Client to its cached list of ClientPreference; lookups depend on Client equality,
	 * and entries are never removed, so a list stays cached for the manager's lifetime.
	 */
	private Map allClientPrefs = new HashMap();

	public void saveClient( Client client )
	{
		if (client == null)
			throw new IllegalArgumentException();
		
		List clientPrefs = (List)allClientPrefs.get(client);
		
		if	(clientPrefs != null) {
			List deleteList = new ArrayList();
			List updateList	= new ArrayList();
			List createList	= new ArrayList();

			ClientPreference pref = null;

			Iterator i = clientPrefs.iterator();

			// INIT entries match stored data and fall into no list.
			while (i.hasNext()) {
				pref = (ClientPreference) i.next();
				if	(pref.getStatus() == ClientPreference.DELETED) {
					deleteList.add(pref);
					moLogger.debug("Adding to delete list " + client.getClientID()+":"+pref.getId()+":"+pref.getValue());
				} else if (pref.getStatus() == ClientPreference.CREATED) {
					createList.add(pref);
					moLogger.debug("Adding to create list " + client.getClientID()+":"+pref.getId()+":"+pref.getValue());
				} else if (pref.getStatus() == ClientPreference.MODIFIED) {
					updateList.add(pref);
					moLogger.debug("Adding to update list " + client.getClientID()+":"+pref.getId()+":"+pref.getValue());
				}
			}

			
			// The data source is called only when at least one list has an entry; a list of two
			// INIT entries just logs and returns.
			if	(	(deleteList.size() > 0)
			 	||	(updateList.size() > 0)
			 	||	(createList.size() > 0)
			 ) {
				CRMControl.getDataSource().updateClientPreferences(client,createList,updateList,deleteList);
				// Once sent, every entry matches stored data, so it is marked INIT and not sent again.
				for (i = clientPrefs.iterator(); i.hasNext(); )
					((ClientPreference) i.next()).intilise();
			} else
				moLogger.debug("no client preference updates for client " + client.getClientID() + ", not updating");
		}
	}

	public String getClientPref( Client client, String id )

	{
		if (client == null)
			throw new IllegalArgumentException();
		
		if (id == null)
			throw new IllegalArgumentException();
		
		List clientPrefs = (List)allClientPrefs.get(client);

		// Loaded once; later reads use the cached list even if stored data changes.
		if	(clientPrefs == null) {
			clientPrefs = CRMControl.getDataSource().getClientPreferences(client);
			allClientPrefs.put(client, clientPrefs);

			moLogger.debug("loading preferences for client - " + client.getClientID());
		}

		ClientPreference clientPref = getClientPreference(client, id);
		if	(clientPref != null)
			return clientPref.getValue();

		return null;
	}

	public void setClientPref( Client client, String id, String value )
	{
		if	(	(client == null)
			||	(id == null)
			)
			throw new IllegalArgumentException();

		// Called for its loading side effect as well as the value, so the list fetched next is
		// present.
		String prefValue = getClientPref(client, id);

		List clientPrefs = (List)allClientPrefs.get(client);
		
		// A new CREATED entry is added only when no entry with this id exists yet.
		if	(prefValue == null && getClientPreference(client, id) == null) {
			ClientPreference newPref = new ClientPreference(id,value);

			clientPrefs.add(newPref);
		} else {
			// A non-null current value goes through setValue; an INIT entry set from "a" to "b"
			// becomes MODIFIED, and set to null becomes DELETED.
			ClientPreference clientPref = getClientPreference(client, id);
			// An entry already set to null, which setValue cannot change, is replaced by a new
			// CREATED entry holding the value.
			if	(clientPref.getValue() == null) {
				if	(value != null)
					clientPrefs.set(clientPrefs.indexOf(clientPref), new ClientPreference(id,value));
			} else
				clientPref.setValue(value);
		}
	}

	/**
	 * Precondition: the client's list is already in the map. Returns the first entry whose id
	 * equals the given one, or null.
	 */
	private ClientPreference getClientPreference(Client client, String id) {

		List clientPrefs = (List)allClientPrefs.get(client);

		Iterator i = clientPrefs.iterator();

		while (i.hasNext()) {
			ClientPreference clientPref = (ClientPreference) i.next();
			if	(clientPref.getId().equals(id)) {
				return clientPref;
			}
		}

		return null;
	}

	/**
	 * Global reference to application logger.
	 */
	final private static Logger moLogger = Logger.getLogger(ClientPreferenceManager.class);
}
