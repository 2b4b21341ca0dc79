package com.ralbera.mvmtserviceclient.m001creation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Charge grouping details.
 * A warning is printed when more than four charges are added.
 * 
 *
 */
public final class M001ChargeGroup {

    /**
     * Four is a soft limit. addCharge still stores a fifth charge and only prints a warning.
     */
    private static final int miMaxCharges = 4;
    /**
     * This is a single shared cursor used by hasNext and getNext, so two interleaved walks over
     * the same group interfere with each other.
     */
    private Iterator moIterator;
    private List moCharges;
    private String msAmtScheme;
    /**
     * Running sum of charge values. Each added charge counts, whatever its currency or sign. For
     * example, adding 2.5 and then 1.5 gives 4.0.
     */
    private double mnTotalCharges = 0.0;

    /**
     * Constructor allowing user specified amount scheme
     * @param sAmtScheme
     *
     * Maximum charges: 4 (see miMaxCharges).
     */
    public M001ChargeGroup(String sAmtScheme)
    {
        moCharges = new ArrayList(miMaxCharges);
        msAmtScheme = sAmtScheme;
    }

    /**
     * The amount scheme determines how charges impact the gross amount.
     */
    public String getAmtScheme() {
        return msAmtScheme;
    }

    public double getTotalCharge() {
        return mnTotalCharges;
    }

    public void addCharge(M001Charge oCharge)
    {
        moCharges.add(oCharge);
        mnTotalCharges += oCharge.getValue();

        // The check runs after the add, so a fifth charge is kept and counted in the total.
        if (moCharges.size() > miMaxCharges)
        {
            System.err.println("Maximum charges limit exceeded, limit is " + miMaxCharges);
        }
    }

    public boolean hasNext()
    {
        checkIterator();
        if (moIterator.hasNext() == true)
        {
            return true;
        }
        else
        {
            // Clearing the iterator once it is exhausted means the next hasNext call starts a new
            // pass from the first charge.
            moIterator = null;
            return false;
        }
    }

    public M001Charge getNext()
    {
        checkIterator();

        // Calling this past the end throws NoSuchElementException from the underlying iterator.
        // Adding a charge during a pass makes the next call fail with
        // ConcurrentModificationException.
        return ((M001Charge)moIterator.next());
    }
    
    private void checkIterator()
    {
        // The iterator is created lazily, so the first hasNext or getNext call starts from the
        // beginning of the list.
        if (moIterator == null)
        {
            moIterator = moCharges.iterator();
        }
    }
}
