/*
 * Code and name of an asset status, with toString redeclared as part of the contract.
 */
package com.ralbera.m2crm.data;

public interface AssetStatus {

    public String getCode();

    public String getName();

    public String toString();
}
