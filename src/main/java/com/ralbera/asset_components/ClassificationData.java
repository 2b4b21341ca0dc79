/*
 * Classification nodes that form a tree. Each instance registers itself by UID on construction,
 * addChild links a child to its parent, and getRootClassifications returns the nodes with no
 * parent. toString indents the name by two spaces per ancestor, so listing roots and their
 * children in order gives an indented outline.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ClassificationData extends M2DataObject
{
	public ClassificationData(String sUID, String sName)
	{
		super(sUID);
		this.msName = sName;
		addToUIDHash (this);
	}

	private final String msName;

	public String getName()
	{
		return msName;
	}

	private static Hashtable moInstancesByUID = new Hashtable();
	private static java.util.List moInstances = new ArrayList();

	private static synchronized void addToUIDHash (ClassificationData oClassification)
	{
		moInstances.add (oClassification);
		moInstancesByUID.put (oClassification.getUID(), oClassification);
	}

	private static synchronized ClassificationData getFromUIDHash (String sUID)
	{
		return (ClassificationData)moInstancesByUID.get (sUID);
	}

	public static List getAll()
	{
		return new ArrayList (moInstances);
	}

	public static ClassificationData getByUID (String sUID)
	{
		return getFromUIDHash (sUID);
	}

	/**
	 * Walks up the parent links to count ancestors; a root gives 0 and a child of a root gives 1.
	 */
	private int getParentCount()
	{
		int iResult = 0;
		ClassificationData oParent = getParent();
		while (oParent != null)
		{
			iResult++;
			oParent = oParent.getParent();
		}
		return iResult;
	}
	private String msToString = null;
	public String toString()
	{
		// The indented text is built once and cached, so it reflects the parent chain at the first
		// call. Link nodes with addChild before they are displayed.
		if (msToString == null)
		{
			String sIndent = "";

			// Example: a node whose parent itself has a parent has a parent count of 2 and gets
			// four leading spaces.
			for (int i = 1; i <= getParentCount(); i++)
			{
				sIndent += "  ";
			}
			msToString = sIndent + msName;
		}
		return msToString;
	}
	private List moChildren = null;
	public int getChildCount()
	{
		if (moChildren == null)
		{
			return 0;
		}
		else
		{
			return moChildren.size();
		}
	}
	/**
	 * With no children yet this returns null for any index; otherwise an index outside the list
	 * throws IndexOutOfBoundsException.
	 */
	public ClassificationData getChild (int iIndex)
	{
		if (moChildren == null)
		{
			return null;
		}
		else
		{
			return (ClassificationData)moChildren.get (iIndex);
		}
	}
	public void addChild (ClassificationData oChild)
	{
		if (moChildren == null)
		{
			moChildren = new ArrayList();
		}
		moChildren.add (oChild);
		// This back link is what getParentCount and getRootClassifications rely on. Adding the
		// same child to two parents leaves it in both child lists, with only the last one as its
		// parent.
		oChild.moParent = this;
	}
	private ClassificationData moParent = null;
	public ClassificationData getParent()
	{
		return moParent;
	}
	public static List getRootClassifications()
	{
		List oResultList = new ArrayList();
		List oList = getAll();
		for (int i = 0; i < oList.size(); i++)
		{
			ClassificationData oData = (ClassificationData)oList.get (i);
			if (oData.getParent() == null)
			{
				oResultList.add (oData);
			}
		}
		return oResultList;
	}
}
