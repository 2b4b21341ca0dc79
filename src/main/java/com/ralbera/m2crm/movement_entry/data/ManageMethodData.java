/*
 * Keeps a static registry of manage methods keyed by code: each constructed instance appends
 * itself to a shared list. getAll returns that list, and the name and code lookups scan it.
 * compareTo orders instances by name, and sort applies that order to the shared list in place.
 * getAll calls loadAll when the list is empty, but loadAll adds nothing, so only instances built
 * elsewhere are ever present.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManageMethodData implements Comparable
{

    private static List moInstances = new ArrayList();

    private String msCode;

    private String msName;

    public ManageMethodData(final String s_Code, final String s_Name)
    {
        msCode = s_Code;
        msName = s_Name;
        // Because registration happens here, a second instance with the same code becomes a
        // separate entry; the lookups return whichever comes first.
        moInstances.add(this);
    }//end ManageMethodData

    /**
     * Reorders in place, so getAll callers and both lookups see name order afterwards.
     */
    public static void sort()
    {
        Collections.sort(moInstances);
    }//end sort

    public String getCode()
    {
        return msCode;
    }//end getCode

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

    public static ManageMethodData getByName(final String s_Name)
    {
        ManageMethodData oResult = null;
        final List oList = getAll();
        ManageMethodData oManageMethod = null;
        for (int i = 0; i < oList.size(); i++)
        {
            oManageMethod = (ManageMethodData) oList.get(i);
            if (oManageMethod.getName().equals(s_Name))
            {
                oResult = oManageMethod;
                break;
            }
        }
        return oResult;
    }//end getByName

    /**
     * Case-sensitive match on code; returns null when the code is absent or the registry is empty.
     */
    public static ManageMethodData getByCode(final String s_Code)
    {
        ManageMethodData oResult = null;
        final List oList = getAll();
        ManageMethodData oManageMethod = null;
        for (int i = 0; i < oList.size(); i++)
        {
            oManageMethod = (ManageMethodData) oList.get(i);
            if (oManageMethod.getCode().equals(s_Code))
            {
                oResult = oManageMethod;
                break;
            }
        }
        return oResult;
    }//end getByCode

    /**
     * Names are compared case-sensitively, so upper-case names sort before lower-case ones; an
     * argument of another type throws ClassCastException.
     */
    public int compareTo(final Object o_Object)
    {
        return getName().compareTo(((ManageMethodData) o_Object).getName());
    }//end compareTo

    private static synchronized void loadAll()
    {
    }//end loadAll

}//end ManageMethodData
