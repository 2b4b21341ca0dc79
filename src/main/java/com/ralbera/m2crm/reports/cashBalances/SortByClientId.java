/*
 * Orders CashBalanceBean objects by client ID, then by agent bank, then account, then currency,
 * and toString supplies the label "Client ID".
 */
package com.ralbera.m2crm.reports.cashBalances;

import java.util.Comparator;

public class SortByClientId implements Comparator {
    public int compare (Object o1, Object o2) {
        CashBalanceBean c1 = (CashBalanceBean)o1;
        CashBalanceBean c2 = (CashBalanceBean)o2;
        // Each key uses its own compareTo, and a later key is checked only when every earlier key
        // returns 0; any other object type fails the cast with ClassCastException.
        int comp = c1.getClientID().compareTo(c2.getClientID());
        if (comp == 0) {
            comp = c1.getAgentBank().compareTo(c2.getAgentBank());
            if (comp == 0) {
                comp = c1.getAccount().compareTo(c2.getAccount());
                if (comp == 0) {
                    comp = c1.getCurrency().compareTo(c2.getCurrency());
                }
            }
        }
        return comp;
    }

    public String toString () {
        return "Client ID";
    }

}
