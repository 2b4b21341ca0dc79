/*
 * Represents a user-defined major grouping backed by an AssetClassificationScheme together with a
 * group-by index. Code and name are both taken from the scheme's name and are null while no scheme
 * is set.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchUserDefinedMajorGrouping;

public class AssetSearchUserDefinedMajorGroupingImpl  extends DataObjectImpl implements
		AssetSearchUserDefinedMajorGrouping {
	private AssetClassificationScheme scheme = null;
	/**
	 * -1 marks that no index has been set yet.
	 */
	private int groupByIndex = -1;

	public AssetClassificationScheme getScheme() {
		return scheme;
	}
	public void setScheme(AssetClassificationScheme scheme) {
		this.scheme = scheme;
	}
	public int getGroupByIndex() {
		return groupByIndex;
	}
	public void setGroupByIndex(int groupByIndex) {
		this.groupByIndex = groupByIndex;
	}
	@Override
	public String getUID() {
		// Always throws, so callers must not ask these groupings for a UID.
		throw new UnsupportedOperationException("User Defined Major Groupings do not have UID's");
	}
	@Override
	public String getCode(){
		String code = null;
		if (scheme != null) {
			code = scheme.getName();
		}
		return code;
	}
	@Override
	public String getName() {
		String name = null;
		if (scheme != null) {
			name = scheme.getName();
		}
		return name;
	}

	
}
