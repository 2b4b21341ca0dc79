/*
 * Read-only owner summary: numeric id, client name, client id, search name, reporting currency and
 * executive id.
 */
package com.ralbera.m2crm.data;

public interface OwnerInfoBean
{
    public long getOwnerM2Id();
    public String getClientName();
    public String getClientId();
    public String getClientSearchName();
    public String getReportingCurrency();
    public String getExecutiveID();
}
