/*
 * Collects one date's auto-rec movements along two paths chosen by the isClient flag. Asset-side
 * movements go into AutoRecsForAssetImpl groups keyed by asset M2 ID. Client-side movements go
 * into AutoRecsForClientImpl groups keyed by client UID, and client summary rows fill in those
 * groups' counts. Uid sets record what was added, and getNumToVerify reports the size of the
 * asset-side set. The setters replace a group's list and drop the group once it is empty, and
 * compareTo orders the date groups chronologically. Each map is created by the first add on its
 * side, so calls that read a map need that side to have been added to first.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecsForDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoRecsForDateImpl implements AutoRecsForDate, Comparable
{
	
	private Date 			movementDate;
	/**
	 * Raw map from asset M2 ID to AutoRecsForAssetImpl; it is null until an asset-side add with a
	 * non-null asset M2 ID.
	 */
	private Map			autoRecsByAsset;
	private Map<String, AutoRecsForClientImpl>	autoRecsByClient;
	/**
	 * A set, so a uid added twice counts once toward getNumToVerify.
	 */
	private Set<String>						autoRecsAssetUids;
	/**
	 * Gathers client-side uids: each grouped movement's uid and every UID listed by a summary row.
	 */
	private Set<String>						autoRecsClientUids;


	
	public Date getMovementDate() 
	{
		return movementDate;
	}

	public void setMovementDate(Date movementDate)
	{
		this.movementDate = movementDate;
	}

	/**
	 * Returns "" before any add, not "0". Because any add creates this set, a date with only
	 * client-side adds gives "0". Asset uids "a", "b", "a" give "2".
	 */
	public String getNumToVerify() 
	{
		if ( autoRecsAssetUids == null )
		{
			return "";
		}
		int numToVerify = autoRecsAssetUids.size();
		
		return Integer.toString(numToVerify);
	}

	public void addAutoRecMovement(AutoRecMovement autoRecMvmt, boolean isClient)
	{
		if ( autoRecsAssetUids == null )
		{
			autoRecsAssetUids = new HashSet<String>();
		}

		if ( autoRecsClientUids == null )
		{
			autoRecsClientUids = new HashSet<String>();
		}

		if ( isClient )
		{
			if ( autoRecsByClient == null )
			{
				autoRecsByClient = new HashMap<String, AutoRecsForClientImpl>();
			}
			
			// A movement carrying a client ID is a client summary, keyed by its own uid;
			// otherwise it is grouped under its client UID
			if ( autoRecMvmt.getClientID() != null )
			{
				// The summary row's UID list is required here; AutoRecMovementImpl returns null
				// when no UIDs were added.
				autoRecsClientUids.addAll(autoRecMvmt.getClientAutoRecUIDs());
				
				AutoRecsForClientImpl client = autoRecsByClient.get(autoRecMvmt.getUid());
				if ( client == null )
				{
					client = new AutoRecsForClientImpl();
				}
				
				client.setClientID(autoRecMvmt.getClientID());
				// clientM2ID is set to the summary row's uid, the same string used as the map key.
				client.setClientM2ID(autoRecMvmt.getUid());
				client.setClientName(autoRecMvmt.getClientName());
				
				// Integer counts become strings by concatenation, e.g. 3 becomes "3".
				client.setBoth(autoRecMvmt.getBoth()+"");
				client.setIn(autoRecMvmt.getIn()+"");
				client.setOut(autoRecMvmt.getOut()+"");
				client.setVerifyType(autoRecMvmt.getVerifyType());
				client.setAutoRecUIDs(autoRecMvmt.getClientAutoRecUIDs());
				
				
				// Putting the same uid again updates the existing entry, keeping its grouped movements.
				autoRecsByClient.put(autoRecMvmt.getUid(),client);
			}
			else
			{
				// Creates a bare entry when none exists yet, named by the movement's client (the
				// History's rows come without summaries); its counts stay unset until a summary row
				// with the same key arrives, and that row fills in the entry.
				AutoRecsForClientImpl client =  autoRecsByClient.get(autoRecMvmt.getClientUID());
				
				if ( client == null )
				{
					client = new AutoRecsForClientImpl();
					client.setClientM2ID(autoRecMvmt.getClientUID());
					// A first movement for a client must have its ClientProxy set, because the
					// client ID and search name are read from it.
					client.setClientID(autoRecMvmt.getClient().getClientID());
					client.setClientName(autoRecMvmt.getClient().getSearchName());
					
					autoRecsByClient.put(autoRecMvmt.getClientUID(),client);
				}
				autoRecsClientUids.add(autoRecMvmt.getUid());
				client.addAutoRecMovement(autoRecMvmt);
			}
		}
		else
		{
			// The uid is recorded before the asset check, so a movement with no asset M2 ID still
			// counts toward getNumToVerify but joins no asset group.
			autoRecsAssetUids.add(autoRecMvmt.getUid());
			
			String assetM2ID = autoRecMvmt.getAssetM2ID();
			
			if (  assetM2ID == null )
				return;

			if ( autoRecsByAsset == null )
			{
				autoRecsByAsset = new HashMap<String, AutoRecsForAssetImpl>();
			}
			
			AutoRecsForAssetImpl autoRecsForAsset = (AutoRecsForAssetImpl) autoRecsByAsset.get(assetM2ID);
			if ( autoRecsForAsset == null )
			{
				autoRecsForAsset = new AutoRecsForAssetImpl();
				
				autoRecsForAsset.setAssetM2ID(assetM2ID);
				autoRecsForAsset.setAsset(autoRecMvmt.getAsset());
				autoRecsByAsset.put(assetM2ID,autoRecsForAsset);
			}
			
			autoRecsForAsset.addAutoRecMovement(autoRecMvmt);
		}

	}

	
	/**
	 * Removal never touches the uid sets, so getNumToVerify does not drop. The group for the
	 * movement's client UID or asset M2 ID must already exist.
	 */
	public void removeAutoRecMovement(AutoRecMovement autoRecMvmt, boolean isClient)
	{
		if ( isClient )
		{
			String clientUID = autoRecMvmt.getClientUID();
			
			if (  clientUID == null )
				return;
			
			if ( autoRecsByClient == null )
			{
				return;
			}
			
			AutoRecsForClientImpl autoRecsForClient =  autoRecsByClient.get(clientUID);
			autoRecsForClient.removeAutoRecMovement(autoRecMvmt);
		}
		else
		{
		
			String assetM2ID = autoRecMvmt.getAssetM2ID();
			
			if (  assetM2ID == null )
				return;
			
			if ( autoRecsByAsset == null )
			{
				return;
			}
	
			AutoRecsForAssetImpl autoRecsForAsset =  (AutoRecsForAssetImpl) autoRecsByAsset.get(assetM2ID);
			autoRecsForAsset.removeAutoRecMovement(autoRecMvmt);
		}
		
	}

	
	/**
	 * Returns null before any asset group exists; otherwise it returns a fresh list in HashMap
	 * order.
	 */
	public List getAutoRecsAssets()
	{
		if ( autoRecsByAsset == null )
		{
			return null;
		}
		
		Collection arsC = autoRecsByAsset.values();
		
		List arsL = new ArrayList();
		arsL.addAll(arsC);
		
		return arsL;
	}

	/**
	 * Both clear methods need their map to exist, which happens only after an add on that side.
	 */
	public void clearClients()
	{
		autoRecsByClient.clear();
	}
	public void clearAssets()
	{
		autoRecsByAsset.clear();
	}
	public List getAutoRecsClients() 
	{
		if ( autoRecsByClient == null )
		{
			return null;
		}
		
		Collection arsC = autoRecsByClient.values();
		
		List arsL = new ArrayList();
		arsL.addAll(arsC);
		
		return arsL;
	}
	
	public List getAutoRecsMvmtTypes(String assetM2id) 
	{
		AutoRecsForAssetImpl autoRecsForAsset = (AutoRecsForAssetImpl) autoRecsByAsset.get(assetM2id); 
		return autoRecsForAsset.getAutoRecsMvmtTypes();
	}
	
	public List getAutoRecsAssetMovements(String assetM2id, String mvmtType) 
	{
		AutoRecsForAssetImpl autoRecsForAsset = (AutoRecsForAssetImpl) autoRecsByAsset.get(assetM2id);
		if ( autoRecsForAsset == null )
		{
			return null;
		}
		return autoRecsForAsset.getAutoRecsMovements(mvmtType);
	}

	/**
	 * The numeric uid is turned into the string key, so 42 looks up "42"; both missing map and
	 * missing client give null.
	 */
	public List getAutoRecsClientMovements(long clientUID) 
	{
		if ( autoRecsByClient == null )
		{
			return null;
		}
		AutoRecsForClientImpl autoRecsForClient = autoRecsByClient.get(""+clientUID);
		if ( autoRecsForClient == null )
		{
			return null;
		}
		return autoRecsForClient.getAutoRecsMovements();
	}

	
	/**
	 * The asset group is removed once it holds no movement types, since its size counts types.
	 */
	public  void setAutoRecsMovements(List autoRecsMovements, String assetM2id, String movementType) 
	{
		AutoRecsForAssetImpl autoRecsForAsset = (AutoRecsForAssetImpl) autoRecsByAsset.get(assetM2id);
		autoRecsForAsset.setAutoRecsMovements(autoRecsMovements,movementType);

		int size = autoRecsForAsset.getAutoRecsMovementsSize();
		if ( size == 0 )
			autoRecsByAsset.remove(assetM2id);
	}
	
	/**
	 * The client group must exist under clientID; it is removed when the new list is empty or
	 * null.
	 */
	public void setAutoRecsClientMovements(List autoRecsMovements,
			String clientID)  
	{
		AutoRecsForClientImpl autoRecsForClient = autoRecsByClient.get(clientID);
		autoRecsForClient.setAutoRecsMovements(autoRecsMovements);

		int size = autoRecsForClient.getAutoRecsMovementsSize();
		if ( size == 0 )
			autoRecsByClient.remove(clientID);
		
	}
	
	public Asset  getAutoRecsAsset(String assetM2id)
	{
		AutoRecsForAssetImpl autoRecsForAsset = (AutoRecsForAssetImpl) autoRecsByAsset.get(assetM2id);
		
		return autoRecsForAsset.getAsset();
	}

	/**
	 * Sums asset groups and client groups, so it needs both maps to have been created.
	 */
	public int getAutoRecsMovementsSize()
	{
		return autoRecsByAsset.size()+autoRecsByClient.size();
	}
	

	
	/**
	 * Orders chronologically. It returns 0 for equal dates, for an argument of another type, or
	 * when this date is null. The other group's date must be non-null for before and after to
	 * work.
	 */
	public int compareTo(Object o) 
	{
		
		if ( o != null && o instanceof AutoRecsForDateImpl && movementDate != null )
		{
			AutoRecsForDateImpl oAutoRecsForDate = (AutoRecsForDateImpl) o;
			
			Date date1 = movementDate;
			Date date2 = oAutoRecsForDate.movementDate;
			if (date1.before(date2)) {
				return -1;
			} else if (date1.after(date2)) {
				return 1;
			} else {
				return 0;
			}
			
		}
		
		return 0;
	}
}
