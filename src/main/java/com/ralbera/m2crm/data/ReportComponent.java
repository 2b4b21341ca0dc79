package com.ralbera.m2crm.data;

/**
 * An assignable element to a <code>ReportPackage</code>.
 */
public interface ReportComponent extends DataObject, PackageComponent 
{
	// No methods defined at this stage
}
