/*
 * Mutable record placing one asset under a classification scheme. It holds the asset and scheme
 * ids, one id per group level, optional short and long name overrides, the asset type, who last
 * updated it and when, and an update count.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface AssetClassification {

    /**
     * Takes the values of another classification into this one; which fields are copied is up to
     * the implementation.
     */
    public void set(AssetClassification oUpdates);

    public long getM2ID();

    public void setM2ID(long iM2ID);

    public void setAssetNameOverride(String sAssetNameOverride);

    public String getAssetNameOverride();

    public void setAssetLongNameOverride(String sAssetLongNameOverride);

    public String getAssetLongNameOverride();

    public void setAssetClassificationSchemeM2ID(long iAssetClassificationSchemeM2ID);

    public long getAssetClassificationSchemeM2ID();

    public void setLastUpdatePerson(String sLastUpdatePerson);

    public String getLastUpdatePerson();

    public void setLastUpdateDateTime(Date oLastUpdateDateTime);

    public Date getLastUpdateDateTime();

    public void setAssetType(String sAssetType);

    public String getAssetType();

    public void setAssetM2ID(long iAssetM2ID);

    public long getAssetM2ID();

    /**
     * One id per group level, matching the four group names and item lists held by
     * AssetClassificationScheme.
     */
    public long getGroupOneM2ID();

    public void setGroupOneM2ID(long iGroupOneM2ID);

    public long getGroupTwoM2ID();

    public void setGroupTwoM2ID(long iGroupTwoM2ID);

    public long getGroupThreeM2ID();

    public void setGroupThreeM2ID(long iGroupThreeM2ID);

    public long getGroupFourM2ID();

    public void setGroupFourM2ID(long iGroupFourM2ID);

    /**
     * The update count is a long here, but an int in AssetClassificationScheme and
     * AssetClassificationGroupItem.
     */
    public long getUpdateCount();

    public void setUpdateCount(long iUpdateCount);
}
