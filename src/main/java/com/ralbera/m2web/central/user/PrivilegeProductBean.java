/*
 * Pairs a privilege id with a product id in a serializable JavaBean. Each setter stores its value
 * without a check, and each getter returns it.
 */
package com.ralbera.m2web.central.user;

import java.io.Serializable;

public class PrivilegeProductBean implements Serializable
{

    /**
     * Fields are 0 after the no-argument constructor, so a default-built bean refers to id 0 on
     * both sides.
     */
    private long uid;
    private long privilegeId;
    private long productId;

    public PrivilegeProductBean()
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

    public long getProductId()
    {
        return productId;
    }

    public void setProductId( long productId )
    {
        this.productId = productId;
    }

   
}
