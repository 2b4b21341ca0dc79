/*
 * Finds the account a holding line belongs to by looking up its owner client by UID, then the
 * account keyed by the owner account ID as text, returning null when either is missing.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data_crm.ClientImpl;

public class HoldingUtils {

    public static Account getAccount(HoldingLine oLine) {
        Account oAccount = null;

        String ref = oLine.getOwner();
        Client client = ClientImpl.getByUID(ref);
        if (client != null) {
            oAccount = client.getAccount(oLine.getOwnerAccountM2ID() + "");
        }

        return oAccount;
    }
}
