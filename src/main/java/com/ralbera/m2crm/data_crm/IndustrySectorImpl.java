/*
 * Represents an industry sector that records its group's UID as text. On construction it registers
 * itself in its own class-wide table keyed by UID, separate from the group table. Creating a
 * sector does not add it to any group's sector list; that link comes only from
 * IndustryGroupImpl.addIndustrySector.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IndustrySector;

import java.util.Hashtable;

public class IndustrySectorImpl
    extends DataObjectImpl
    implements IndustrySector
{
    public IndustrySectorImpl(String sUID, String sName, String sDescription, String sIndustryGroupUID)
    {
        setUID(sUID);
        setName(sName);
        msDescription = sDescription;
        msIndustryGroupUID = sIndustryGroupUID;
        addInstance(this);
    }
    
    public String getType(){return "S";}
    
    private String msDescription = "";
    public String getDescription(){return msDescription;}

    private String msIndustryGroupUID = "";
    public String getIndustryGroupUID(){return msIndustryGroupUID;}

    private static final Hashtable moInstancesByUID = new Hashtable();
    private static void addInstance(IndustrySectorImpl oIndustrySector){moInstancesByUID.put(oIndustrySector.getUID(), oIndustrySector);}
    /**
     * Throws a RuntimeException naming the UID and the table size instead of returning null for an
     * unknown UID.
     */
    public static IndustrySectorImpl getByUID(String sUID)
    {
        IndustrySectorImpl oResult = (IndustrySectorImpl)moInstancesByUID.get(sUID);
        if (oResult == null)
        {
            String sMessage = "IndustrySectorImpl.getByUID null for " + sUID + " (instance count = " + moInstancesByUID.size() + ")";
            throw new RuntimeException(sMessage);
        }
        return oResult;
    }
}
