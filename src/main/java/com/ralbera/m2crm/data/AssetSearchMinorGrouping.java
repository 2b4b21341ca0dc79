/*
 * Marker type for minor asset-search groupings; it adds nothing to DataObject.
 */
package com.ralbera.m2crm.data;

public interface AssetSearchMinorGrouping extends DataObject {

}
