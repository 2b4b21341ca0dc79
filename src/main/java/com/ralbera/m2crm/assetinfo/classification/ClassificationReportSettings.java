/*
 * Holds the user's choices for a classification report: a scheme plus a major and a minor
 * grouping. It is a plain mutable holder with no checks, so any field may be null until it is set.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;

public class ClassificationReportSettings
{
	private AssetClassificationScheme scheme;
	private AssetSearchMajorGrouping majorGrouping;
	private AssetSearchMinorGrouping minorGrouping;
	
	public AssetClassificationScheme getScheme()
	{
		return scheme;
	}
	
	public void setScheme(AssetClassificationScheme scheme)
	{
		this.scheme = scheme;
	}
	public AssetSearchMajorGrouping getMajorGrouping()
	{
		return majorGrouping;
	}
	
	public void setMajorGrouping(AssetSearchMajorGrouping majorGrouping)
	{
		this.majorGrouping = majorGrouping;
	}
	
	public AssetSearchMinorGrouping getMinorGrouping()
	{
		return minorGrouping;
	}
	
	public void setMinorGrouping(AssetSearchMinorGrouping minorGrouping)
	{
		this.minorGrouping = minorGrouping;
	}
	
}
