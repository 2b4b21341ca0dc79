package com.ralbera.m2crm.data;

/**
 * An Exchange is an organisation that is responsible for the
 * trading of security instruments within a country or
 * group of countries.
 */
public interface Exchange extends DataObject
{
}
