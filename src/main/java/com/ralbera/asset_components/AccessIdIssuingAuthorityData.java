package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The AccessIdIssuingAuthorityData class is used to store a particular Access Identifier
 * Issuing Authority, for example ISIN, SEDOL or Valor.
 *
 */
public class AccessIdIssuingAuthorityData extends M2DataObject
{
	public static final String VALOR	= "Valor";
	public static final String ISIN		= "ISIN";
	public static final String SEDOL	= "SEDOL";

	public AccessIdIssuingAuthorityData( String sUID, String sName )
	{
		super( sUID );
		
		msName = sName;

		// The constructor registers every new instance in the static cache, so creating one never
		// leaves it unreachable through getAll, getByUID or getByName.
		addToUIDHash( this );
	}

	private String msName = "";

	public String getName()
	{
		return msName;
	}
	
	// Static cache of every instance created, looked up by UID or name
	private static Hashtable moInstancesByUID		= new Hashtable();
	private static List moInstances	= new ArrayList();
	

	private static synchronized void addToUIDHash( AccessIdIssuingAuthorityData oAccessIdIssuingAuthority )
	{
		moInstances.add( oAccessIdIssuingAuthority );
		
		// A second instance with the same UID replaces the first in the UID lookup, but both stay
		// in the list returned by getAll.
		moInstancesByUID.put( oAccessIdIssuingAuthority.getUID(), oAccessIdIssuingAuthority );
	}

	private static synchronized AccessIdIssuingAuthorityData getFromUIDHash( String sUID )
	{
		return ( AccessIdIssuingAuthorityData ) moInstancesByUID.get( sUID );
	}

	public static List getAll()
	{
		// A copy is returned, so callers cannot add to or remove from the cache.
		return new ArrayList( moInstances );
	}

	public static AccessIdIssuingAuthorityData getByUID( String sUID )
	{
		return getFromUIDHash( sUID );
	}

	@Override
	public String toString()
	{
		return msName;
	}

	/**
	 * Looks up an AccessIdIssuingAuthority by name, ignoring case.
	 * 
	 * @param sName the name of the AccessIdIssuingAuthority object to get from the cached list.
	 *
	 * @return the requested AccessIdIssuingAuthorityData from the cache, or null if the object is not found
	 */
	public static AccessIdIssuingAuthorityData getByName(String sName)
	{
		AccessIdIssuingAuthorityData oAccessId = null;

		// The first match in creation order wins when two instances share a name.
		for ( int i = 0; i < moInstances.size(); i++ )
		{
			oAccessId = ( AccessIdIssuingAuthorityData ) moInstances.get( i );
			// A null name matches nothing, and a stored null name would throw here.
			if (oAccessId.getName().equalsIgnoreCase(sName))
			{
				return oAccessId;
			}
		}

		return null;
	}

}
