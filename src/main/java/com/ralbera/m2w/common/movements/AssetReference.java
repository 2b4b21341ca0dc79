/*
 * Pairs an asset reference string with a string naming its reference type. Both start as null and
 * are stored unchanged.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class AssetReference implements Serializable
{
private String refType;
private String assetRef;

public String getAssetRef() {
	return assetRef;
}
public void setAssetRef(String assetRef) {
	this.assetRef = assetRef;
}
public String getRefType() {
	return refType;
}
public void setRefType(String refType) {
	this.refType = refType;
}
}
