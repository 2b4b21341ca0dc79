/*
 * Marker type for major asset-search groupings; it adds nothing to DataObject.
 */
package com.ralbera.m2crm.data;

public interface AssetSearchMajorGrouping extends DataObject {

}
