/*
 * Ties a privilege id to a usage type and a role domain in a serializable JavaBean, with plain
 * accessors and no checks.
 */
package com.ralbera.m2web.central.user;

import java.io.Serializable;

public class PrivilegeUsageTypeBean implements Serializable
{

    private long uid;
    private long privilegeId;
    /**
     * usageType is a short while roleDomain is an int, so a caller holding an int usage type must
     * narrow it before calling setUsageType. Both default to 0.
     */
    private short usageType;
    private int roleDomain;

    public PrivilegeUsageTypeBean()
    {
    }


    public long getUid()
    {
        return uid;
    }

    public void setUid( long uid )
    {
        this.uid = uid;
    }

    public long getPrivilegeId()
    {
        return privilegeId;
    }

    public void setPrivilegeId( long privilegeId )
    {
        this.privilegeId = privilegeId;
    }

    public short getUsageType()
    {
        return usageType;
    }

    public void setUsageType( short usageType )
    {
        this.usageType = usageType;
    }

    public int getRoleDomain()
    {
        return roleDomain;
    }

    public void setRoleDomain( int roleDomain )
    {
        this.roleDomain = roleDomain;
    }

   
}
