/*
 * Empty grouping type whose state and behavior come entirely from DataObjectImpl.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetSearchMajorGrouping;

public final class AssetSearchMajorGroupingImpl extends DataObjectImpl implements AssetSearchMajorGrouping {
	
	public AssetSearchMajorGroupingImpl() {
		
	}
}
