/*
 * Carries, as a plain mutable bean, the identifiers and names that link an owner to its owner
 * account, its controller account and its agent bank, for code that reads it through the
 * OwnerAccountInfoBean interface. Each getter returns its field as stored, and each setter
 * overwrites it with no checks or conversion. The last value set is the one read.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.OwnerAccountInfoBean;

public class OwnerAccountInfoBeanImpl implements OwnerAccountInfoBean {
    /**
     * The long ids default to 0 until set, so a 0 read back cannot be told apart from an id that
     * was never filled in. Nothing here rejects 0 or negative values.
     */
    private long ownerUid;
    private long ownerExternalRefM2Id;
    private long ownerAccountUid;
    private long ownerAccountM2Id;
    /**
     * The name fields default to null rather than an empty string, so callers that read an unset
     * name get null and must handle it.
     */
    private String ownerAccountName;
    private String ownerAccountShortName;
    /**
     * The controller account mirrors the owner account field for field: a uid, an M2Id, a name and
     * a short name.
     */
    private long controllerAccountUid;
    private long controllerAccountM2Id;
    private String controllerAccountName;
    private String controllerAccountShortName;
    /**
     * The agent bank has a uid and two names but, unlike the two accounts, no M2Id field.
     */
    private long agentBankUid;
    private String agentBankName;
    private String agentBankShortName;

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public long getOwnerExternalRefM2Id() {
        return ownerExternalRefM2Id;
    }

    public void setOwnerExternalRefM2Id(long ownerExternalRefM2Id) {
        this.ownerExternalRefM2Id = ownerExternalRefM2Id;
    }

    public long getOwnerAccountUid() {
        return ownerAccountUid;
    }

    public void setOwnerAccountUid(long ownerAccountUid) {
        this.ownerAccountUid = ownerAccountUid;
    }

    public long getOwnerAccountM2Id() {
        return ownerAccountM2Id;
    }

    public void setOwnerAccountM2Id(long ownerAccountM2Id) {
        this.ownerAccountM2Id = ownerAccountM2Id;
    }

    public String getOwnerAccountName() {
        return ownerAccountName;
    }

    public void setOwnerAccountName(String ownerAccountName) {
        this.ownerAccountName = ownerAccountName;
    }

    public String getOwnerAccountShortName() {
        return ownerAccountShortName;
    }

    public void setOwnerAccountShortName(String ownerAccountShortName) {
        this.ownerAccountShortName = ownerAccountShortName;
    }

    public long getControllerAccountUid() {
        return controllerAccountUid;
    }

    public void setControllerAccountUid(long controllerAccountUid) {
        this.controllerAccountUid = controllerAccountUid;
    }

    public long getControllerAccountM2Id() {
        return controllerAccountM2Id;
    }

    public void setControllerAccountM2Id(long controllerAccountM2Id) {
        this.controllerAccountM2Id = controllerAccountM2Id;
    }

    public String getControllerAccountName() {
        return controllerAccountName;
    }

    public void setControllerAccountName(String controllerAccountName) {
        this.controllerAccountName = controllerAccountName;
    }

    public String getControllerAccountShortName() {
        return controllerAccountShortName;
    }

    public void setControllerAccountShortName(String controllerAccountShortName) {
        this.controllerAccountShortName = controllerAccountShortName;
    }

    public long getAgentBankUid() {
        return agentBankUid;
    }

    public void setAgentBankUid(long agentBankUid) {
        this.agentBankUid = agentBankUid;
    }

    public String getAgentBankName() {
        return agentBankName;
    }

    public void setAgentBankName(String agentBankName) {
        this.agentBankName = agentBankName;
    }

    public String getAgentBankShortName() {
        return agentBankShortName;
    }

    public void setAgentBankShortName(String agentBankShortName) {
        this.agentBankShortName = agentBankShortName;
    }
}
