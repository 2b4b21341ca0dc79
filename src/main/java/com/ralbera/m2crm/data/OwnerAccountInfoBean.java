/*
 * Read-only account details for an owner: uids and ids for the owner, the owner account and the
 * controller account, the names and short names of both accounts, and the agent bank's uid and
 * names.
 */
package com.ralbera.m2crm.data;

public interface OwnerAccountInfoBean
{
    public long getOwnerUid();
    public long getOwnerAccountUid();
    public long getOwnerAccountM2Id();
    public long getOwnerExternalRefM2Id();
    public String getOwnerAccountName();
    public String getOwnerAccountShortName();
    public String getControllerAccountName();
    public String getControllerAccountShortName();
    public long getAgentBankUid();
    public long getControllerAccountM2Id();
    public long getControllerAccountUid();
    public String getAgentBankName();
    public String getAgentBankShortName();
}
