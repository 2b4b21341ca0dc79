/*
 * Links one controller to one regional server by id, as a serializable JavaBean whose setters
 * store values without checking them.
 */
package com.ralbera.m2web.central.ringfence;

import java.io.Serializable;

public class ControllerRegionalServerBean implements Serializable
{

    /**
     * All three ids are primitives, so an unset link reads 0 on both sides rather than null.
     */
    private long uid;
    private long controllerId;
    private long regionalServerId;

    public ControllerRegionalServerBean()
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

    public long getControllerId()
    {
        return controllerId;
    }

    public void setControllerId( long controllerId )
    {
        this.controllerId = controllerId;
    }

    public long getRegionalServerId()
    {
        return regionalServerId;
    }

    public void setRegionalServerId( long regionalServerId )
    {
        this.regionalServerId = regionalServerId;
    }
}
