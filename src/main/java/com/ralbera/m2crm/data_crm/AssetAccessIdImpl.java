/*
 * Holds one alternate identifier of an asset as plain string fields set through setters, and
 * orders instances by authority name, then by alternate id. getUID, getCode, getName and
 * getUIDAsLong from AssetAccessId all throw UnsupportedOperationException, so callers read the
 * identifier through getUid and the other field getters instead.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetAccessId;

/**
 * Alternate identifier of an Asset issued by an authority.
 * Ordered by authority name, then by alternate id.
 */
public class AssetAccessIdImpl implements AssetAccessId, Comparable {

	/**
	 * Fields start as empty strings, so compareTo only hits a NullPointerException if a setter was
	 * given null.
	 */
	private String uid = "";
	private String alternateId = "";
	private String authorityUid = "";
	private String authorityName = "";
	private String assetUid = "";
	private String status = "";
	private String ceasedDate = "";
	private String symbolCode = "";
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public void setAlternateId(String alternateId) {
		this.alternateId = alternateId;
	}
	
	public void setAuthorityUid(String authorityUid) {
		this.authorityUid = authorityUid;
	}
	
	public void setAuthorityName(String authorityName) {
		this.authorityName = authorityName;
	}
	
	public void setAssetUid(String assetUid) {
		this.assetUid = assetUid;
	}
	
	public void setStatus(String status) {
		this.status = status; 
	}
	
	public void setCeasedDate(String casedDate) {
		this.ceasedDate = casedDate; 
	}
	
	public String getCeasedDate() {
		return ceasedDate; 
	}
	
	public String getUid() {
		return uid;
	}

	public String getAlternateId() {
		return alternateId;
	}

	public String getAuthorityUid() {
		return authorityUid;
	}

	public String getAuthorityName() {
		return authorityName;
	}

	public String getAssetUid() {
		return assetUid;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * @return the symbolCode
	 */
	public String getSymbolCode() {
		return symbolCode;
	}

	/**
	 * @param symbolCode the symbolCode to set
	 */
	public void setSymbolCode(String symbolCode) {
		this.symbolCode = symbolCode;
	}

	@Override
	public int compareTo(Object o) {
		// A null or non-AssetAccessId argument compares as equal (0) rather than throwing.
		if (o != null && (o instanceof AssetAccessId)) {
			AssetAccessId other = (AssetAccessId) o;
			// String.compareTo is case-sensitive. For example, authority "ASX" before "LSE" gives
			// a negative result, while with equal authorities, ids "BHP" against "ANZ" give a
			// positive one.
			int comp = getAuthorityName().compareTo(other.getAuthorityName());
			if (comp == 0) {
				comp = getAlternateId().compareTo(other.getAlternateId());
			}
			return comp;
		} else {
			return 0;
		}
	}

	/**
	 * Always throws; the record's own key is available from getUid.
	 */
	public String getUID() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public String getCode() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public String getName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public long getUIDAsLong() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
}//class
