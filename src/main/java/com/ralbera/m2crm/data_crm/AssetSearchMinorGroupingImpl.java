/*
 * Empty grouping type whose state and behavior come entirely from DataObjectImpl.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetSearchMinorGrouping;

public final class AssetSearchMinorGroupingImpl extends DataObjectImpl implements AssetSearchMinorGrouping {
	
	public AssetSearchMinorGroupingImpl() {
		
	}
}
