/*
 * Read-only view of a holding line with accrued-interest details. Rates, dates, currencies and
 * counts come back as Strings, on top of the asset and currency fields inherited from AssetItem.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface AccruedInterestItem extends AssetItem {

    public String getAccruedInterest();

    public String getAccruedInterestVal();

    public String getAccruedInterestInd();

    public String getAICalcMethod();

    public String getAIInterestRate();

    public String getAIPaymentFreq();

    public String getAIPaymentCcy();

    public String getAIPaymentDate();

    public String getAINoOfInterestDays();

    public String getAILastPaymentDate();

    public String getAINextPaymentDate();

    public String getAIValuationCcy();


    public boolean isAccruedInterest();

    /**
     * Face value and maturity date are typed, unlike the string interest fields above, so callers
     * can compute with them directly.
     */
    public double getFaceValue();

    public Date getMaturityDate();
}
