/*
 * Holds one client's auto-rec movements for a date, together with summary values taken from a
 * client summary row. These values are in/out/both counts as strings, the verify type and the list
 * of auto-rec UIDs. AutoRecsForDateImpl creates these objects keyed by client UID, fills the
 * summary fields and adds or removes member movements. Removal matches movements by uid.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecsForClient;

import java.util.ArrayList;
import java.util.List;

public class AutoRecsForClientImpl  implements AutoRecsForClient, java.lang.Comparable	
{
	private String			in;
	private String			out;
	private String			both;
	private String			verifyType;
	private String 			clientName;
	private String			clientID;
	private String			clientM2ID;
	private String			assetM2ID;
	private List<String>	autoRecUIDs;
	/**
	 * Starts as an empty list. setAutoRecsMovements may replace it with another list or with null,
	 * and getAutoRecsMovementsSize reports null as 0.
	 */
	private List			autoRecsMovements = new ArrayList();

	
	public String getIn() {
		return in;
	}

	public void setIn(String in) {
		this.in = in;
	}

	public String getOut() {
		return out;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public String getBoth() {
		return both;
	}

	public void setBoth(String both) {
		this.both = both;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}


	public  String getClientName() {
		return clientName;
	}

	public  void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public  String getClientID() {
		return clientID;
	}

	public  void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public  String getClientM2ID() {
		return clientM2ID;
	}

	public  void setClientM2ID(String clientM2ID) {
		this.clientM2ID = clientM2ID;
	}
	
	public  String getAssetM2ID()
	{
		return assetM2ID;
	}

	public  void setAssetM2ID(String assetM2ID) 
	{
		this.assetM2ID = assetM2ID;
	}


	/**
	 * Orders by clientID string. When the argument is not of this class or this clientID is null,
	 * it returns -1, so such an object never compares as equal. The other object's clientID is
	 * passed to String.compareTo and must be non-null.
	 */
	public int compareTo(Object o)
	{
		if ( o != null && o instanceof AutoRecsForClientImpl  && clientID != null )
		{
			AutoRecsForClientImpl oAutoRecsForClient = (AutoRecsForClientImpl) o;
			
			
			return clientID.compareTo(oAutoRecsForClient.getClientID());
			
		}
		
		return -1;
	}

	public List<String> getAutoRecUIDs() {
		return autoRecUIDs;
	}

	public void setAutoRecUIDs(List<String> autoRecUIDs) {
		this.autoRecUIDs = autoRecUIDs;
	}

	public List getAutoRecsMovements() {
		return autoRecsMovements;
	}

	public void setAutoRecsMovements(List autoRecsMovements) {
		this.autoRecsMovements = autoRecsMovements;
	}

	public int getAutoRecsMovementsSize() 
	{
		if ( autoRecsMovements == null )
		{
			return 0;
		}
		return autoRecsMovements.size();
	}

	/**
	 * Movements without a movement type are silently skipped. Those with a type are appended, and
	 * duplicates are allowed.
	 */
	public void addAutoRecMovement(AutoRecMovement autoRecMvmt)
	{
		String movementType = autoRecMvmt.getMovementType();
		if ( movementType == null )
			return;
		autoRecsMovements.add(autoRecMvmt);
	}

	public void removeAutoRecMovement(AutoRecMovement autoRecMvmt) {
		autoRecMvmt.getMovementType();
		// Removes only the first movement whose uid equals the given uid and stops there; no match
		// leaves the list unchanged. Each stored movement's uid must be non-null.
		for ( int i=0; i <  autoRecsMovements.size(); i++ )
		{
			AutoRecMovement compare = (AutoRecMovement) autoRecsMovements.get(i);
			if ( compare.getUid().equals(autoRecMvmt.getUid()))
				{
					autoRecsMovements.remove(i);
					return;
				}
			}
					
		
	}
	
}
