/*
 * Keeps a static registry of investment strategies: every constructed instance adds itself to a
 * shared list. getAll returns that list, and the name and UID lookups scan it. Instances are
 * ordered by name through compareTo, and sort reorders the shared list in place on that basis.
 * getAll calls loadAll when the list is empty, but loadAll adds nothing, so the registry holds
 * exactly the instances built elsewhere.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvestStrategyData implements Comparable
{

    /**
     * Shared by all instances; constructing the same UID twice leaves two entries in it.
     */
    private static List moInstances = new ArrayList();

    private String msUID;

    private String msName;

    public InvestStrategyData(final String s_UID, final String s_Name)
    {
        msUID = s_UID;
        msName = s_Name;
        // Registration happens in the constructor, so creating an instance is enough to make it
        // visible to getAll and the lookups.
        moInstances.add(this);
    }//end InvestStrategyData

    /**
     * Both lookups return the earliest match in list order, so sorting can change which duplicate
     * they find.
     */
    public static void sort()
    {
        Collections.sort(moInstances);
    }//end sort

    public String getUID()
    {
        return msUID;
    }//end getUID

    public String getName()
    {
        return msName;
    }//end getName

    public static List getAll()
    {
        if (moInstances.size() == 0)
        {
            loadAll();
        }
        return moInstances;
    }//end getAll

    public String toString()
    {
        return msName;
    }//end toString

    public static InvestStrategyData getByName(final String s_Name)
    {
        InvestStrategyData oResult = null;
        final List oList = getAll();
        InvestStrategyData oInvestStrategy = null;
        for (int i = 0; i < oList.size(); i++)
        {
            oInvestStrategy = (InvestStrategyData) oList.get(i);
            if (oInvestStrategy.getName().equals(s_Name))
            {
                oResult = oInvestStrategy;
                break;
            }
        }
        return oResult;
    }//end getByName

    /**
     * Returns null when nothing matches, including when the registry is empty.
     */
    public static InvestStrategyData getByUID(final String s_UID)
    {
        InvestStrategyData oResult = null;
        final List oList = getAll();
        InvestStrategyData oInvestStrategy = null;
        for (int i = 0; i < oList.size(); i++)
        {
            oInvestStrategy = (InvestStrategyData) oList.get(i);
            if (oInvestStrategy.getUID().equals(s_UID))
            {
                oResult = oInvestStrategy;
                break;
            }
        }
        return oResult;
    }//end getByUID

    /**
     * Compares names case-sensitively; an argument of another type throws ClassCastException, and
     * a null name throws NullPointerException.
     */
    public int compareTo(final Object o_Object)
    {
        return getName().compareTo(((InvestStrategyData) o_Object).getName());
    }//end compareTo

    private static synchronized void loadAll()
    {
    }//end loadAll

}//end InvestStrategyData
