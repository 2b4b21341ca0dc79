package com.ralbera.m2web.asset;

/**
 * General private asset event components interface
 */

public interface PrivateAssetEventComponent
{

}
