/*
 * Declares one grid row as GroupOrderUtil uses it: getType tells client, total and blank rows
 * apart, the calculate methods fill a client row's quantities, and numbers travel as text that
 * GroupOrderUtil parses.
 */
package com.ralbera.m2crm.grouporders;

/**
 * One row of the group orders grid: a client holding (type 0), an agent bank total (type 1), a
 * blank separator (type 2) or a hidden cash position (type 3). Implemented by
 * GroupOrdersDataDefaultImpl and GroupOrdersDataDoubleQtyImpl.
 */
public interface GroupOrdersData
{
    public void setIsUnitPrice( boolean bIsUnitPrice );

    /**
     * For a client row not edited by hand, GroupOrderUtil first resets available funds to
     * getOriginalAvailFunds, then calls this, then calculateSuggestedQty; calculateRemainings
     * follows for every client row.
     */
    public void calulcateQuantity( int orderCriteria, double estimatedPrice, double enteredValue );

    public void calculateSuggestedQty( boolean restrictedFund, int minLotSize, int lotSizeRounding, double estimatedPrice );

    public void calculateRemainings( double estimatedPrice );

    public String getClient();

    public String getAgentBank();

    public String getAccount();

    public String getSuggestedOrderType();

    public String getSuggestedOrderQty();

    /**
     * GroupOrderUtil sums this, not getSuggestedOrderQty, for totals and removal; text that is no
     * number counts as 0.
     */
    public String getSuggestedOrderQtyForCalculate();

    public void setSuggestedOrderQty( String sSuggestedOrderQty );

    public void setCalculatedQty( String sCalQty );

    public String getCalculatedQty();

    public String getCalculatedQtyForCalculate();

    public String getCashShortfall();

    public String getOrderValue();

    public String getCurrentHoldingQty();

    public String getCurrentHoldingPF();

    public String getResultHoldingQty();

    public String getResultHoldingPF();

    public String getOriginalAvailFunds();

    public void setAvailFunds( String sAvFunds );

    public void setVisible( boolean bVisible );

    public boolean getVisible();

    /**
     * While true, a recalculation keeps the row's suggested quantity.
     */
    public boolean getSuggestedOrderQtyChanged();

    public void setSuggestedOrderQtyChanged( boolean bSuggestedOrderQtyChanged );

    public int getType();

    public String getClientRef();

    public void setOrderValue( String sOrderValue );

    public void setSuggestedOrderType( String sOrderType );

    public String getClientId();

    public String getToolTip();
}
