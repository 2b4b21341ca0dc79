package com.ralbera.m2crm.data;

/**
 * The public interface of a Report.
 */
public interface Report extends DataObject, PackageComponent 
{
	/**
	 * These values come back as raw strings that the caller has to interpret.
	 */
	public String getType();
	public String getPrintType();
	
	public String getReportGroup();
}
