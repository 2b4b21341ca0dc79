/*
 * Income row placed in a LineItem tree, with every amount returned as a string. Movement and asset
 * UIDs come back as single strings each. setSubItems attaches children through a raw List, so
 * their element types are not checked at compile time.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface IncomeLine extends LineItem {
    public String getCurrency();
    public String getAmount();
    public String getAccount();
    public String getAssetCode();
    public String getAssetName();
    public String getDividends();
    public String getInterest();
    public String getGrossInc();
    public String getExpenses();
    public String getNetInc();
    public String getMonth();
    public String getMvmtUIDs();
    public String getAssetUIDs();
    public String getExchange();
    public String getOther();
    public String getDate();
    public boolean isParent();
    public void setSubItems(List list);
    public String getOwnerAccountUid();
}
