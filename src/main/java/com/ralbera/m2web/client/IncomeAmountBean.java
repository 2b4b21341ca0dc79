/*
 * Extends FormattedAmountBean with an integer amount type, with constants for its two named kinds.
 */
package com.ralbera.m2web.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomeAmountBean extends FormattedAmountBean {

    /**
     * Static fields are never part of serialized state, so these constants hold their values
     * whether or not they are marked transient.
     */
    public static final transient int DIVIDEND = 0;
    public static final transient int INTEREST_RATE = 1;

    /**
     * An int defaulting to 0, the same as DIVIDEND, so a bean built empty reads as a dividend
     * until set.
     */
    private int amountType;

    public IncomeAmountBean(String formattedAmount, int amountType, String rawAmount) {
        super(formattedAmount, rawAmount);
        this.amountType = amountType;
    }
    
	public IncomeAmountBean() {
	}

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

}
