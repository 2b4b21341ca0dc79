package com.ralbera.dialogs;

import java.io.Serializable;

/**
 * One central service the login screen offers: its display name and URL. The combo box shows
 * the name.
 */
public class CentralServiceBean implements Serializable
{
    private String serviceName;
    private String url;

    public CentralServiceBean()
    {
    }

    public CentralServiceBean(String serviceName, String url)
    {
        this.serviceName = serviceName;
        this.url = url;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * The combo box shows the bean through toString, so the service name is what the user sees;
     * null while unset.
     */
    public String toString()
    {
        return serviceName;
    }
}
