/*
 * Groups one asset's auto-rec movements by movement type, with one AutoRecsForMvmtTypeImpl per
 * type stored under the type string. addAutoRecMovement and removeAutoRecMovement send each
 * movement to its type group and keep a running count of movements to verify. setAutoRecsMovements
 * replaces one type's list and drops the type once it is empty. The asset accessors return "" when
 * no Asset is linked, and compareTo sorts by asset code.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecsForAsset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoRecsForAssetImpl  implements AutoRecsForAsset, Comparable
{

	private String		assetM2ID;
	private Asset		asset;
	/**
	 * Map from movement type to AutoRecsForMvmtTypeImpl. It is created by the first add with a
	 * non-null type. Until then the type getters, setAutoRecsMovements and
	 * getAutoRecsMovementsSize have no map to read.
	 */
	private Map			autoRecsByMvmtType;
	/**
	 * Raised by every add and lowered by every remove, whether or not the movement was stored;
	 * setAutoRecsMovements leaves it alone. Two adds and one remove give "1".
	 */
	private int			numberToVerify = 0;
	
	
	public String getNumToVerify() {
		return Integer.toString(numberToVerify);
	}

	public String getAssetM2ID()
	{
		return assetM2ID;
	}

	public void setAssetM2ID(String assetM2ID) 
	{
		this.assetM2ID = assetM2ID;
	}

	public void setAsset(Asset asset)
	{
		this.asset = asset;
	}

	public Asset getAsset() 
	{
		return asset;
	}

	public String getAssetName() 
	{
		if ( asset == null )
		{
			return "";
		}
		
		return asset.getName();
	}

	public String getSymbol() 
	{
		if ( asset == null )
		{
			return "";
		}
		
		return asset.getCode();
	}

	public String getExchange() 
	{
		if ( asset == null )
		{
			return "";
		}
		
		return asset.getExchangeCode();
	}

	public void addAutoRecMovement(AutoRecMovement autoRecMvmt)
	{
		String movementType = autoRecMvmt.getMovementType();
		// The count rises before the null-type check, so a movement with no type is counted but
		// not stored in any group.
		numberToVerify++;
		if ( movementType == null )
			return;
		
		if ( autoRecsByMvmtType == null )
		{
			autoRecsByMvmtType = new HashMap();
		}
		
		AutoRecsForMvmtTypeImpl autoRecsForMvmtType = (AutoRecsForMvmtTypeImpl) autoRecsByMvmtType.get(movementType);
		if ( autoRecsForMvmtType == null )
		{
			autoRecsForMvmtType = new AutoRecsForMvmtTypeImpl();
			autoRecsForMvmtType.setMovementType(movementType);
			autoRecsByMvmtType.put(movementType,autoRecsForMvmtType);
		}
		
		autoRecsForMvmtType.addAutoRecMovement(autoRecMvmt);

	}

	
	public void removeAutoRecMovement(AutoRecMovement autoRecMvmt)
	{
		String movementType = autoRecMvmt.getMovementType();
		// Decrements before any check, mirroring add. For a non-null type, the type's group must
		// already exist in the map, since the lookup result is used directly.
		numberToVerify--;
		if ( movementType == null )
			return;
		
		if ( autoRecsByMvmtType == null )
		{
			return;
		}
		
		AutoRecsForMvmtTypeImpl autoRecsForMvmtType = (AutoRecsForMvmtTypeImpl) autoRecsByMvmtType.get(movementType);
		autoRecsForMvmtType.removeAutoRecMovement(autoRecMvmt);
	}
	
	/**
	 * Copies the groups into a fresh list; the order follows HashMap iteration and is not sorted.
	 */
	public List getAutoRecsMvmtTypes() 
	{
		Collection arsC = autoRecsByMvmtType.values();
		
		List arsL = new ArrayList();
		arsL.addAll(arsC);
		
		return arsL;
	}
	
	public  List getAutoRecsMovements(String mvmtType) 
	{
		AutoRecsForMvmtTypeImpl autoRecsForMvmtType = (AutoRecsForMvmtTypeImpl) autoRecsByMvmtType.get(mvmtType); 
		if ( autoRecsForMvmtType == null )
		{
			return null;
		}
		return autoRecsForMvmtType.getAutoRecsMovements();
	}


	/**
	 * The type must already have a group. If the new list leaves it with size 0 (for example an
	 * empty list), the type is removed from the map.
	 */
	public  void setAutoRecsMovements(List autoRecsMovements,
			String mvmtType)
	{
		AutoRecsForMvmtTypeImpl autoRecsForMvmtType = (AutoRecsForMvmtTypeImpl) autoRecsByMvmtType.get(mvmtType); 
		autoRecsForMvmtType.setAutoRecsMovements(autoRecsMovements);
		int size = autoRecsForMvmtType.getAutoRecsMovementsSize();
		if ( size == 0 )
		{
			autoRecsByMvmtType.remove(mvmtType);
		}
	}
	
	/**
	 * Counts movement types, not movements; AutoRecsForDateImpl drops the asset when this reaches
	 * 0.
	 */
	public int getAutoRecsMovementsSize()
	{
		return autoRecsByMvmtType.size();
	}

	
	/**
	 * Sorts by asset code. An argument that is not of this class, or a missing own asset, gives 0.
	 * A missing other asset compares as "", so any non-empty own code sorts after it. The own
	 * asset code must be non-null.
	 */
	public int compareTo(Object o) {
		
		if ( o != null && o instanceof AutoRecsForAssetImpl && asset != null )
		{
			AutoRecsForAssetImpl oAutoRecsForAsset = (AutoRecsForAssetImpl) o;
			
			String assetCode1 = asset.getCode();
			
			Asset otherAsset = oAutoRecsForAsset.getAsset();
			String assetCode2 = "";
			if ( otherAsset != null )
			{
				assetCode2 = otherAsset.getCode();
			}
			
			return assetCode1.compareTo(assetCode2);
		}
		
		return 0;
	}
}
