/*
 * Keeps one registry of asset groups keyed by UID. Each new AssetGroupImpl registers itself,
 * getByUID reads the registry, and getAll returns its values. getCashAtCallGroup finds and caches
 * the group named "Cash At Call" or "Cash". Asking for an unknown UID other than "-1" stops the
 * process.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

public final class AssetGroupImpl extends DataObjectImpl implements AssetGroup
{

    public static List<AssetGroup> getAll()
    {
        // Returns a new list on each call, so callers can change it without touching the registry;
        // Hashtable gives its values in no fixed order.
        return new ArrayList<AssetGroup>(moInstancesByUID.values());
    }

    private static AssetGroup cashAtCallGroup = null;

    public static AssetGroup getCashAtCallGroup()
    {
        // Only a found group is cached; while none matches, each call searches again. Every group
        // must have a non-null name.
        if (cashAtCallGroup == null)
        {
            List<AssetGroup> groups = getAll();
            for (AssetGroup assetGroup : groups)
            {
                if (assetGroup.getName().equals("Cash At Call") || assetGroup.getName().equals("Cash"))
                {
                    cashAtCallGroup = assetGroup;
                    break;
                }
            }
        }
        return cashAtCallGroup;
    }

    public AssetGroupImpl(String sUID, String sName)
    {
        setUID(sUID);
        setName(sName);
        // Registration keys on getUID(), so it comes after setUID. A second group with the same
        // UID replaces the first in the registry.
        addInstance(this);
    }

    final private static Hashtable moInstancesByUID = new Hashtable();

    private static void addInstance(AssetGroupImpl oAssetGroup)
    {
        moInstancesByUID.put(oAssetGroup.getUID(), oAssetGroup);
    }

    public static AssetGroupImpl getByUID(String sUID)
    {
        AssetGroupImpl oResult = (AssetGroupImpl) moInstancesByUID.get(sUID);
        if (oResult == null)
        {
            // The "-1" all-groups entry is built and registered on its first request, so later
            // calls find it in the registry.
            if (sUID.equals("-1"))
            {
                oResult = new AssetGroupImpl("-1", "All M2 Asset Groups");
                oResult.setCode("All Groups");
            } else
            {
                try
                {
                    // Throwing and catching at once gives the log a stack trace. System.exit then
                    // ends the process, so for an unknown UID the return below is not reached.
                    String sMessage = "AssetGroupImpl.getByUID null for " + sUID + " (instance count = " + moInstancesByUID.size() + ")";
                    throw new RuntimeException(sMessage);
                } catch (Exception e)
                {
                    moLogger.error("Exception in getByUID", e);
                    System.exit(1);
                }
            }
        }
        return oResult;
    }

    public String toString()
    {
        return getName();
    }

    final private static Logger moLogger = Logger.getLogger(AssetGroupImpl.class);
}
