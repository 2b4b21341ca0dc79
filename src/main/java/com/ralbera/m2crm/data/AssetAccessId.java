/*
 * Read-only alternate identifier for an asset issued by a named authority, with status and ceased
 * date as strings.
 */
package com.ralbera.m2crm.data;

public interface AssetAccessId extends DataObject {

    public String getUid();

    public String getAlternateId();

    public String getAuthorityUid();

    public String getAuthorityName();

    public String getAssetUid();

    public String getStatus();

    public String getCeasedDate();
}
