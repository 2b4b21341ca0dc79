/*
 * Declares an empty public class in this package with no fields or methods.
 */
package com.ralbera.m2crm.data_crm.requests;

public class ControllerLatestAssetLiabValueRequest
{
}
