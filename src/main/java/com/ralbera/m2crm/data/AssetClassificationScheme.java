/*
 * Classification scheme with a name and description, names and item lists for four group levels,
 * and a company access rule plus a mym2 access rule. It also records an owning Executive, a
 * company id, who last updated it and when, and an update count.
 */
package com.ralbera.m2crm.data;

import com.ralbera.m2crm.assetinfo.classification.ClassificationAccessRule;

import java.util.Date;
import java.util.List;

public interface AssetClassificationScheme {

    public void setM2Id(long iM2Id);

    public long getM2Id();

    public void setName(String sName);

    public String getName();

    public void setDescription(String sDescription);

    public String getDescription();

    public void setGroupOneName(String sGroupOneName);

    public String getGroupOneName();

    public void setGroupTwoName(String sGroupTwoName);

    public String getGroupTwoName();

    public void setGroupThreeName(String sGroupThreeName);

    public String getGroupThreeName();

    public void setGroupFourName(String sGroupFourName);

    public String getGroupFourName();

    public void setLastUpdatePerson(String sLastUpdatePerson);

    public String getLastUpdatePerson();

    public void setLastUpdateDateTime(Date lastUpdateDateTime);

    public Date getLastUpdateDateTime();

    /**
     * Item lists are raw Lists; getGroupItemByM2ID below finds an item by id across them, and each
     * item's getClassifiedBy points back here.
     */
    public void setGroupOneItems(List oGroupOneItems);

    public List getGroupOneItems();

    public void setGroupTwoItems(List oGroupTwoItems);

    public List getGroupTwoItems();

    public void setGroupThreeItems(List oGroupThreeItems);

    public List getGroupThreeItems();

    public void setGroupFourItems(List oGroupFourItems);

    public List getGroupFourItems();

    public AssetClassificationGroupItem getGroupItemByM2ID(long iAssetClassificationGroupM2Id);

    /**
     * The company rule is a ClassificationAccessRule object, while the mym2 rule below is a plain
     * String.
     */
    public void setCompanyAccessRule(ClassificationAccessRule oCompanyAccessRule);

    public ClassificationAccessRule getCompanyAccessRule();

    public void setMym2AccessRule(String sMym2AccessRule);

    public String getMym2AccessRule();

    public void setOwnerOfScheme(Executive oOwnerOfScheme);

    public Executive getOwnerOfScheme();

    public void setUpdateCount(int iUpdateCount);

    public int getUpdateCount();

    /**
     * Takes the values of another scheme into this one; which fields are copied is left to
     * implementations.
     */
    public void set(AssetClassificationScheme oToSet);
    
    public String toString();

    public void setCompanyM2Id(long iCompanyM2Id);

    public long getCompanyM2Id();

}
