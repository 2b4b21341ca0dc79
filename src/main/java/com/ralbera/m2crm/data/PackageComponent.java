/*
 * Data object that carries a package type and a type, both as strings.
 */
package com.ralbera.m2crm.data;

public interface PackageComponent extends DataObject
{
    public String getPackageType();
    public String getType();
}
