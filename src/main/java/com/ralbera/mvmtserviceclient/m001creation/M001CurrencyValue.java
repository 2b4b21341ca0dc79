package com.ralbera.mvmtserviceclient.m001creation;

/**
 * Container object for currency based XML elements
 * 
 */
public final class M001CurrencyValue {

    /**
     * Pairs a currency code with an amount. Neither is checked, and the getters are visible only
     * inside this package.
     */
    private double mnValue;
    private String msCurrency;

    /**
     * 
     * @param sCurrency the currency code
     * @param nValue the value
     */
    public M001CurrencyValue(String sCurrency, double nValue)
    {
        mnValue = nValue;
        msCurrency = sCurrency;
    }

    String getCurrency() {
        return msCurrency;
    }

    double getValue() {
        return mnValue;
    }

}
