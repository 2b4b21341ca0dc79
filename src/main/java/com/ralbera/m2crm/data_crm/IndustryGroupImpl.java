/*
 * Represents an industry group that owns a list of industry sectors. On construction it registers
 * itself in a class-wide table keyed by UID. getByUID reads that table and throws when a UID is
 * unknown. getByIndustrySectorUID scans the sector list of every registered group and returns the
 * first group holding a sector with that UID, or null. Sectors join a group only through
 * addIndustrySector, so the reverse lookup depends on those calls having been made.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IndustryGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IndustryGroupImpl
    extends DataObjectImpl
    implements IndustryGroup
{
    /**
     * setUID must run before addInstance, because the registry key is read back through getUID. A
     * later group with the same UID replaces the earlier one in the table. A null UID makes
     * Hashtable.put throw.
     */
    public IndustryGroupImpl(String sUID, String sName, String sDescription)
    {
        setUID(sUID);
        setName(sName);
        msDescription = sDescription;
        addInstance(this);
    }

    /**
     * Type code for groups; sectors return "S".
     */
    public String getType(){return "G";}
    
    private String msDescription = "";
    public String getDescription(){return msDescription;}

    private List moIndustrySectorsList = new ArrayList();
    public List getIndustrySectors(){return moIndustrySectorsList;}
    public void addIndustrySector(IndustrySectorImpl oIndustrySector)
    {
        moIndustrySectorsList.add(oIndustrySector);
    }

    private static final Hashtable moInstancesByUID = new Hashtable();
    private static void addInstance(IndustryGroupImpl oIndustryGroup){moInstancesByUID.put(oIndustryGroup.getUID(), oIndustryGroup);}
    public static IndustryGroupImpl getByUID(String sUID)
    {
        IndustryGroupImpl oResult = (IndustryGroupImpl)moInstancesByUID.get(sUID);
        if (oResult == null)
        {
            String sMessage = "IndustryGroupImpl.getByUID null for " + sUID + " (instance count = " + moInstancesByUID.size() + ")";
            throw new RuntimeException(sMessage);
        }
        return oResult;
    }
    
    /**
     * Work grows with the number of groups times the sectors in each. Hashtable key order is
     * unspecified, so if one sector was added to two groups, which group comes back is not
     * defined. Each stored sector's UID must be non-null for the equals call.
     */
    public static IndustryGroupImpl getByIndustrySectorUID(String sUID)
    {
        IndustrySectorImpl oIndustrySector = null;
        Set oIndustryGroupSet = moInstancesByUID.keySet();
        /* loop through industry groups */
        for (Iterator oIndGroupIter=oIndustryGroupSet.iterator(); oIndGroupIter.hasNext();)
        {
        	String sIndGroupUID = (String)oIndGroupIter.next();
        	IndustryGroupImpl oIndustryGroup = getByUID(sIndGroupUID);
        	for (Iterator oIndSectorIter=oIndustryGroup.getIndustrySectors().iterator();oIndSectorIter.hasNext();)
        	{
        		oIndustrySector = (IndustrySectorImpl)oIndSectorIter.next();
        		if (oIndustrySector.getUID().equals(sUID))
        		{
        			return oIndustryGroup;
        		}
        	}
    	}
        return null;
    }
}
