/*
 * Declares one row of a holdings-by-asset result: client, executive, quantity and market value as
 * Strings, plus the controller and owner account ids and the account short name.
 */
package com.ralbera.m2crm.data;

public interface HoldingByAssetLine extends LineItem
{
	public String getClientID();
	public void setClientID(String clientID);
	public String getClientName();
	public void setClientName(String clientName);
	public String getExecutive();
	public void setExecutive(String executive);
	public String getQuantity();
	public void setQuantity(String quantity);
	public String getMarketValue();

    public long getControllerAccountM2Id();
    public long getOwnerAccountM2Id();
    public String getAccountShortName();

    public String getAlternateId();
    public void setAlternateId(String alternateId);
}
