/*
 * Compliance event that carries a profile update: a currency, a value type code, profile items and
 * financial positions read by index and replaced as whole lists, and the related client profile.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface ProfileUpdateEvent extends ComplianceEvent
{
    /**
     * Value type codes, stored as strings, that mark amounts as money or percent.
     */
    public final static String MONEY_VALUE_TYPE = "M";
    public final static String PERCENT_VALUE_TYPE = "P";

    public Currency getCurrency();
    public void setCurrency(Currency oCurrency);
    public String getValueType();
    public void setValueType(String sValueType);
    public int getProfileItemCount();
    public ProfileItem getProfileItem(int iIndex);
    public void setProfileItems(List oProfileItems);
    public int getFinancialPositionCount();
    public FinancialPosition getFinancialPosition(int iIndex);
    public void setFinancialPositions(List oFinancialPositions);
    public ClientProfile getClientProfile();
}
