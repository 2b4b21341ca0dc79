/*
 * Price type given by a code and a name, with toString declared again in the contract.
 */
package com.ralbera.m2crm.data;

public interface PriceType
{
    public String getCode();
    public String getName();
    public String toString();
}
