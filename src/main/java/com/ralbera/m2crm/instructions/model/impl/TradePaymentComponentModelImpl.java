/*
 * Wraps a single free-text details string for a trade payment and names the parser class paired
 * with it; summary and status are not stored.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.TradePaymentComponentModel;

public class TradePaymentComponentModelImpl implements TradePaymentComponentModel {

    private String details;

    public TradePaymentComponentModelImpl() {
    }

    @Override
    public String getXmlParserClassName() {
        // String literal, so the compiler does not check that the parser class exists.
        return "com.ralbera.m2crm.instructions.parser.TradePaymentXmlParser";
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TradePaymentComponentModel#getDetails()
     */
    @Override
    public String getDetails() {
        return details;
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.TradePaymentComponentModel#setDetails(java.lang.String)
     */
    @Override
    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Always returns null, as does getStatus; both setters below ignore their argument.
     */
    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public String getStatus() {
        return null;
    }


    @Override
    public void setSummary(String summary) {

    }

    @Override
    public void setStatus(String status) {

    }
}
