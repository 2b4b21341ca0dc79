package com.ralbera.m2crm.data;

/**
 * The visible interface of a Scheme.
 */
public interface Scheme extends com.ralbera.m2crm.data.DataObject
{

}
