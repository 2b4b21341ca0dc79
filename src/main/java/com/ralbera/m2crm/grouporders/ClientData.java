package com.ralbera.m2crm.grouporders;

import java.util.ArrayList;
import java.util.List;

/**
 * Static pick list of the group order rows that are not in the grid (removed by the user or by the
 * calculation), from which a client can be added back. Every constructor call registers its row.
 */
public class ClientData
{
	/**
	 * Holds GroupOrdersData rows, not ClientData. contains and remove compare rows with equals.
	 */
	private static List moInstances = new ArrayList();

	private GroupOrdersData moData = null;

	/** Registers the row in the pick list (once). */
	public ClientData(GroupOrdersData oData)
	{
		moData = oData;
		// A null row is not registered, but toString then gives "null".
		addInstance(oData);
	}

	private static synchronized void addInstance(GroupOrdersData oData)
	{
		if (oData != null && !moInstances.contains(oData))
			moInstances.add(oData);
	}

	/** Returns the rows of the pick list (the live list). */
	public static List getAll()
	{
		// Returns the list itself, not a copy, so later changes show through. Iterating it while
		// rows are added or removed elsewhere can throw ConcurrentModificationException.
		return moInstances;
	}

	/** Takes the row out of the pick list. */
	public static synchronized void remove(GroupOrdersData oData)
	{
		// Removing a row that is not in the list does nothing.
		moInstances.remove(oData);
	}

	/** Empties the pick list. */
	public static synchronized void removeAll()
	{
		moInstances.clear();
	}

	public String toString()
	{
		return String.valueOf(moData);
	}
}
