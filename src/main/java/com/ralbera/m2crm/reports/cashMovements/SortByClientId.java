package com.ralbera.m2crm.reports.cashMovements;

import java.util.Comparator;

/**
 * Orders cash movement beans by client ID, then effective date, account and currency, so rows
 * with equal IDs keep a fixed order; a null key in either bean throws.
 */
public class SortByClientId implements Comparator {
    /**
     * The raw Comparator casts both arguments, so anything other than a MovementBean throws
     * ClassCastException here.
     */
    public int compare (Object o1, Object o2) {
        MovementBean m1 = (MovementBean)o1;
        MovementBean m2 = (MovementBean)o2;
        int comp = m1.getClientId().compareTo(m2.getClientId());
        if (comp == 0) {
            comp = m1.getEffectiveDate().compareTo(m2.getEffectiveDate());
            if (comp == 0) {
                comp = m1.getAccount().compareTo(m2.getAccount());
                if (comp == 0) {
                    comp = m1.getCurrency().compareTo(m2.getCurrency());
                }
            }
        }
        // Zero only when all four keys match; such beans count as equal, and a stable sort keeps
        // their incoming order.
        return comp;
    }

    /**
     * The returned label is what a chooser of sort orders shows for this comparator.
     */
    public String toString () {
        return "Client ID";
    }

}
