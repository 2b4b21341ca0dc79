package com.ralbera.controller.movements;

import java.io.Serializable;

/**
 * Daily Movement Date Composite Bean
 *
 *
 */
public class DailyMovementDateBean implements Serializable {

    private String effectiveDate;
    /**
     * Stored as given and not computed from incompleteTotal and newMovementsTotal, so nothing here
     * keeps the three consistent. Integer type means any fraction is lost before it arrives.
     */
    private int incompletePercent;
    private int incompleteTotal;
    /**
     * All three counts default to 0 when unset, so an unset count reads as zero.
     */
    private int newMovementsTotal;

    /**
     * @return the effectiveDate
     */
    public String getEffectiveDate() {
	return effectiveDate;
    }

    /**
     * @param effectiveDate
     *            the effectiveDate to set
     */
    public void setEffectiveDate(String effectiveDate) {
	this.effectiveDate = effectiveDate;
    }

    /**
     * @return the incompletePercent
     */
    public int getIncompletePercent() {
	return incompletePercent;
    }

    /**
     * @param incompletePercent
     *            the incompletePercent to set
     */
    public void setIncompletePercent(int incompletePercent) {
	this.incompletePercent = incompletePercent;
    }

    /**
     * @return the incompleteTotal
     */
    public int getIncompleteTotal() {
	return incompleteTotal;
    }

    /**
     * @param incompleteTotal
     *            the incompleteTotal to set
     */
    public void setIncompleteTotal(int incompleteTotal) {
	this.incompleteTotal = incompleteTotal;
    }

    /**
     * @return the newMovementsTotal
     */
    public int getNewMovementsTotal() {
	return newMovementsTotal;
    }

    /**
     * @param newMovementsTotal
     *            the newMovementsTotal to set
     */
    public void setNewMovementsTotal(int newMovementsTotal) {
	this.newMovementsTotal = newMovementsTotal;
    }
}
