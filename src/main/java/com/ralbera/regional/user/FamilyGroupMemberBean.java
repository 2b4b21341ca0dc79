/*
 * Holds one family group member: its own uid, the uid of its controller, an external reference, a
 * participation percentage, a status and a list of excluded asset uids. It has no logic, only
 * accessor pairs, and is Serializable so it can be sent whole.
 */
package com.ralbera.regional.user;

import java.io.Serializable;

public class FamilyGroupMemberBean implements Serializable {
    private long uid;
    private long controllerUid;
    private long familyMemberExtReference;
    private double participationPercent;
    /**
     * The setter stores the given array as is, so the bean and the caller share it; a null array
     * is kept as null.
     */
    private long[] excludedAssetUIDs;
    private short status;
    
    public long getUid() {
        return uid;
    }
    public void setUid(long id) {
        this.uid = id;
    }
    public long getControllerUid() {
        return controllerUid;
    }
    public void setControllerUid(long controllerId) {
        this.controllerUid = controllerId;
    }
    public long getFamilyMemberExtReference() {
        return familyMemberExtReference;
    }
    public void setFamilyMemberExtReference(long familyMemberExtReference) {
        this.familyMemberExtReference = familyMemberExtReference;
    }
    public double getParticipationPercent() {
        return participationPercent;
    }
    public void setParticipationPercent(double participationPercent) {
        this.participationPercent = participationPercent;
    }
    public long[] getExcludedAssetUIDs() {
        return excludedAssetUIDs;
    }
    public void setExcludedAssetUIDs(long[] excludedAssetUIDs) {
        this.excludedAssetUIDs = excludedAssetUIDs;
    }
    public short getStatus() {
        return status;
    }
    public void setStatus(short status) {
        this.status = status;
    }
}
