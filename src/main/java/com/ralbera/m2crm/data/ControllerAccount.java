package com.ralbera.m2crm.data;

/**
 * Read-only view of a controller account; only omnibus custody and capability can be set.
 */
public interface ControllerAccount extends DataObject
{
	public String getCRMID();	//Client code

	public String getShortName(); //Acc code
    public String getDescription(); //Acc Name
    public String getExtSystemUID();
	public String getAssetRestriction();
	public String getPandLMethod();
	/**
	 * Returns a single agent bank, never a list.
	 */
	public AgentBank getAgentBank();	// Only one Agent Bank per Controller Account

   	public boolean isExcludeFromPf();

   	public String getExcludeFromPfReason();

   	public String getOmnibusCustody();

   	public void setOmnibusCustody(String omnibusCustody);

   	// Account Capability
   	public String getCapability();

   	public void setCapability(String capability);

}
