package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.M2Formatter;

/** Implementation for a row in Calculations Results.  This version of the implementation
 * has all quantity values as doubles. */
public class GroupOrdersDataDoubleQtyImpl implements GroupOrdersData, Comparable, SilkConstants
{
    // Client data

    private String msClientId = "";

    private String msClient = "";

    private String msAgentBank = "";

    private String msAccount = "";

    private String msSuggestedOrderType = "";

    private String msSuggestedOrderQty = "";

    // Calculated as new fund value.

    private String msCalculatedQty = "";

    // Calculated cash variance if order is bought or Cash remaining if order is
    // sold.

    private String msCashShortfall = "";

    private String msOrderValue = "";

    private String msCurrentHoldingQty = "";

    private String msCurrentHoldingPF = "";

    private String msResultHoldingQty = "";

    private String msResultHoldingPF = "";

    private String msAssetRestriction = "";

    private String msCcy = "";

    private String msAvFunds = "";

    private String msAssetUID = "";

    private String msPortFolioValue = "";

    private String msPortFolioPercent = "";

    private String msHoldingValue = "";

    private String msClientRef = "";

    // Used to hold the original available funds for a client.

    private String msOriginalAvFunds = "";

    // Flag indicating if data should be visible or hidden in the grid.

    private boolean mbVisible = true;

    // Used to identify whether suggested order quantity has been changed in the
    // grid to update the internal values.

    private boolean mbSuggestedOrderQtyChanged = false;

    // Row Type: 0 = Client, 1 = Agent Bank, 2 = Blank

    private int miType = 2;

    private String msTooltip = "";

    /**
     * When false, estimated prices are divided by 100 before they are turned into values.
     */
    private boolean mbIsUnitPrice = true;

    public GroupOrdersDataDoubleQtyImpl()
    {
    }

    /**
     * Default constructor for Agent Bank Nodes.
     * 
     * @params sClientId
     * @params sAgentBank
     * @params sSugOrderType
     * @params sSugOrderQty
     * @params sCalQty
     * @params sOrderValue
     */

    public GroupOrdersDataDoubleQtyImpl( String sClientId,
                                         String sAgentBank,
                                         String sSugOrderType,
                                         String sSugOrderQty,
                                         String sCalQty,
                                         String sOrderValue )
    {
        msClientId = sClientId;
        msAgentBank = sAgentBank;
        msSuggestedOrderType = sSugOrderType;
        msSuggestedOrderQty = sSugOrderQty;
        msCalculatedQty = sCalQty;
        msOrderValue = sOrderValue;
        miType = 1;
    }

    /**
     * Default constructor for Client Nodes.
     * 
     * @params sClientId
     * @params sClient
     * @params sAgentBank
     * @params sAccount
     * @params sAssetRestriction
     * @params sCcy
     * @params sAvFunds
     * @params sAssetUID
     * @params sHoldingQty
     * @params sHoldingValue
     * @params sPfPercent
     *@params sPfValue
     *@params sClientRef 
     */

    public GroupOrdersDataDoubleQtyImpl( String sClientId,
                                         String sClient,
                                         String sAgentBank,
                                         String sAccount,
                                         String sAssetRestriction,
                                         String sCcy,
                                         String sAvFunds,
                                         String sAssetUID,
                                         String sHoldingQty,
                                         String sHoldingValue,
                                         String sPfPercent,
                                         String sPfValue,
                                         String sClientRef )
    {
        msClientId = sClientId;
        msClient = sClient;
        msAgentBank = sAgentBank;
        msAccount = sAccount;
        msAssetRestriction = sAssetRestriction;
        msCcy = sCcy;
        // Available funds go only into the original funds. msAvFunds stays empty, and so counts as
        // 0, until setAvailFunds is called.
        msOriginalAvFunds = sAvFunds;
        msAssetUID = sAssetUID;
        msCurrentHoldingQty = sHoldingQty;
        msHoldingValue = sHoldingValue;
        msCurrentHoldingPF = sPfPercent;
        msPortFolioValue = sPfValue;
        msClientRef = sClientRef;
        miType = 0;
    }

    public void setIsUnitPrice( boolean bIsUnitPrice )
    {
        mbIsUnitPrice = bIsUnitPrice;
    }

    /**
     * Calculates order qty based on the order criteria. It handles only three
     * order criteria: 3 - sell the entered quantity (at most the holding),
     * 4 - buy the entered quantity, 7 - sell the whole holding.
     * 
     * @param orderCriteria
     *            order criteria to be applied
     * @param estimatedPrice
     *            estimated price
     * @param enteredValue
     *            value enterred by the user
     */
    public void calulcateQuantity( int orderCriteria,
                                   double estimatedPrice,
                                   double enteredValue )
    {
        double calQty = 0; // New calculated quantity.
        double curHoldingQty = parseDouble( msCurrentHoldingQty );

        switch ( orderCriteria )
        // Calculate the Calculated Qty based on the Order Criteria applied.
        {
            case 7:
            {
                // Sell the whole holding.
                calQty = -curHoldingQty;
                msSuggestedOrderType = "Sell";
                break;
            }
            case 4:
            {
                calQty = (enteredValue);
                msSuggestedOrderType = "Buy";
                break;
            }
            case 3:
            {
                // A sell never exceeds the current holding; an entered value equal to the holding
                // sells the holding.
                if ( curHoldingQty > enteredValue )
                {
                    calQty = -enteredValue;
                }
                else
                {
                    calQty = -curHoldingQty;
                }
                msSuggestedOrderType = "Sell";
                break;
            }
        }

        // Kept as a decimal string, so fractions survive: selling 12.5 from a holding of 40 stores
        // "-12.5". Any other criterion stores "0.0" and leaves the order type unchanged.
        msCalculatedQty = Double.toString( calQty );
    }

    /**
     * Adjusts the calculated quantity to the lot size and, for restricted
     * funds, reduces buy quantities to the available funds.
     * 
     * @param restrictedFund
     *            flag identifying if the row is linked to the clients restricted
     *            cash.
     * @param minLotSize
     *            minimum lot size.
     * @param lotSizeRounding
     *            lot size rounding.
     *            @param estimatedPrice estimated price being used.
     */

    public void calculateSuggestedQty( boolean restrictedFund,
                                       int minLotSize,
                                       int lotSizeRounding,
                                       double estimatedPrice )
    {
        double calQty = parseDouble( msCalculatedQty );
        double availFunds = parseDouble( msAvFunds );
        double sugQty = parseDouble( msCalculatedQty );

        // Adjust quantity to the minimum lot size.

        if ( (minLotSize != 0) && ((calQty % minLotSize) != 0) )
        {
            // The % operator on doubles also catches fractions. 12.5 with lot 5 leaves 2.5, so it
            // becomes 15 rounding up or 10 rounding down. A lot size of zero skips rounding.
            msTooltip = "Quantity has been adjusted by rounding";

            // Apply rounding: 0 = up, 1 = down.

            switch ( lotSizeRounding )
            {
                case 0:
                    // The cast truncates the quotient to whole lots, and rounding up always adds
                    // one lot on top. Any other rounding code keeps the quantity but still sets
                    // the tooltip.
                    sugQty = minLotSize * ( 1 + ( (long)( Math.abs( calQty ) / minLotSize ) ) );
                    break;
                case 1:
                    sugQty = minLotSize * ( (long)( Math.abs( calQty ) / minLotSize ) );
                    break;
            }

            // Set sign.

            if ( calQty < 0 )
            {
                // The sign is restored because the lot arithmetic works on the absolute value.
                sugQty = -sugQty;
            }
        }

        // Restricted funds limit buy quantities to the available funds.

        if ( restrictedFund == true )
        {
            if ( mbIsUnitPrice == false )
            {
                // Only the local price used for the funds check is scaled.
                estimatedPrice = estimatedPrice / 100;
            }

            // Recalculate suggested order quantity based on available funds.

            if ( "Buy".equals( msSuggestedOrderType ) )
            {
                // No fund available so suggested order quantity is zero.

                if ( availFunds <= 0 )
                {
                    sugQty = 0;
                    // The "0" is a marker, not an amount. calculateRemainings turns it back into
                    // an empty shortfall, so that method must run after this one.
                    msCashShortfall = "0";
                    msTooltip = "Quantity has been reduced to available funds";
                }

                // Available funds are less than suggested order quantity value so
                // reduce quantity.

                else if ( ( sugQty * estimatedPrice ) > availFunds )
                {
                    // Floors to whole units, then down to the lot: funds 1000 at price 30 give
                    // 33.0, or 30.0 with lot 10.
                    sugQty = Math.floor( availFunds / estimatedPrice );
                    if ( minLotSize != 0 )
                    {
                        sugQty = minLotSize * ( (long)( Math.abs( sugQty ) / minLotSize ) );
                    }

                    // Relies on the exact text set by the rounding step earlier in this call.
                    if ( msTooltip.equals( "Quantity has been adjusted by rounding" ) )
                    {
                        msTooltip = "Quantity has been reduced to available funds and adjusted by rounding";
                    }
                    else
                    {
                        msTooltip = "Quantity has been reduced to available funds";
                    }
                }
            }
        }

        // Store suggested quantity.

        msSuggestedOrderQty = Double.toString( sugQty );
    }

    /**
     * Derives shortfall, resulting holding, resulting portfolio percentage and order value from
     * the suggested quantity.
     */
    public void calculateRemainings( double estimatedPrice )
    {

        // Used for cash shortfall and order values.

        double dOrderValue = 0;
        double dResultHoldingQty = 0;
        double dResultHoldingPf = 0;
        // Positive means cash left over and negative means cash short: funds 1000 less 40 at price
        // 30 is -200.
        double dCashShortFall = parseDouble( msAvFunds )
                                - ( ( estimatedPrice ) * Math.abs( parseDouble( msSuggestedOrderQty ) ) );

        if ( mbIsUnitPrice == false )
        {
            // For non-unit prices only the cost is divided by 100: 40 at 3000 costs 1200.
            dCashShortFall = parseDouble( msAvFunds )
                             - ( ( estimatedPrice ) * Math.abs( parseDouble( msSuggestedOrderQty ) ) ) / 100;
        }

        // Cash shortfall is only displayed for Buy orders.

        if ( msCashShortfall.equals( "0" ) )
        {
            // Only the zero-funds branch of calculateSuggestedQty stores "0"; a computed shortfall
            // is stored only when negative.
            msCashShortfall = "";
        }
        else if ( ( dCashShortFall < 0 ) && ( msSuggestedOrderType.equalsIgnoreCase( "Buy" ) ) )
        {
            // Stored with its sign and fraction, for example "-200.0".
            msCashShortfall = Double.toString( dCashShortFall );
        }
        else
        {
            msCashShortfall = "";
        }

        // Calculate the result holding quantity.

        dResultHoldingQty = parseDouble( msCurrentHoldingQty ) + parseDouble( msSuggestedOrderQty );

        // Result holding percentage is a divison operation so ensure the divisor is not equal to zero.

        if ( parseDouble( msPortFolioValue ) == 0 )
        {
            dResultHoldingPf = 0;
        }
        else
        {
            // The price is not divided by 100 here; that scaling is applied when the result is
            // stored below.
            dResultHoldingPf = ( dResultHoldingQty * ( estimatedPrice ) ) / parseDouble( msPortFolioValue ) * 100;
        }

        // Ensure order value is inverted depending on Buy / Sell action.

        dOrderValue = Math.abs( parseDouble( msSuggestedOrderQty ) * estimatedPrice );

        if ( mbIsUnitPrice == false )
        {
            dOrderValue = dOrderValue / 100;
        }

        // Buys are stored as negative values (cash paid out) and sells as positive ones.
        if ( "Buy".equalsIgnoreCase( msSuggestedOrderType ) )
        {
            dOrderValue = -dOrderValue;
        }

        if ( mbIsUnitPrice == true )
        {
            msResultHoldingPF = Double.toString( dResultHoldingPf );
        }
        else
        {
            msResultHoldingPF = Double.toString( dResultHoldingPf / 100 );
        }

        msResultHoldingQty = Double.toString( dResultHoldingQty );
        msOrderValue = Double.toString( dOrderValue );
        // Normalises the stored holding to decimal form, so "100" becomes "100.0".
        msCurrentHoldingQty = Double.toString( parseDouble( msCurrentHoldingQty ) );
    }

    public String getClient()
    {
        return msClient;
    }

    public String getAgentBank()
    {
        return msAgentBank;
    }

    public String getAccount()
    {
        return msAccount;
    }

    public String getSuggestedOrderType()
    {
        return msSuggestedOrderType;
    }

    public String getSuggestedOrderQty()
    {
        if ( miType == 2 )
        {
            return "";
        }
        // Blank rows show nothing. Other rows are reformatted as a decimal, and unparsable text
        // reads "0.0".
        return Double.toString( parseDouble( msSuggestedOrderQty ) );
    }

    public String getSuggestedOrderQtyForCalculate()
    {
        return msSuggestedOrderQty;
    }

    public void setSuggestedOrderQty( String sSuggestedOrderQty )
    {
        // The order type follows the sign: zero, negative or unparsable text all mark the row
        // "Sell".
        if ( parseDouble( sSuggestedOrderQty ) <= 0 )
        {
            setSuggestedOrderType( "Sell" );
        }
        else
        {
            setSuggestedOrderType( "Buy" );
        }
        msSuggestedOrderQty = sSuggestedOrderQty;
    }

    public void setCalculatedQty( String sCalQty )
    {
        msCalculatedQty = sCalQty;
    }

    public String getCalculatedQty()
    {
        if ( miType == 2 )
        {
            return "";
        }
        return Double.toString( parseDouble( msCalculatedQty ) );
    }

    public String getCalculatedQtyForCalculate()
    {
        return msCalculatedQty;
    }

    public String getCashShortfall()
    {
        return msCashShortfall;
    }

    public String getOrderValue()
    {
        return msOrderValue;
    }

    public String getCurrentHoldingQty()
    {
        return msCurrentHoldingQty;
    }

    public String getCurrentHoldingPF()
    {
        // Only client rows show holding percentages.
        if ( ( miType == 2 ) || ( miType == 1 ) )
        {
            return "";
        }

        return M2Formatter.formatPercent( msCurrentHoldingPF );
    }

    public String getResultHoldingQty()
    {
        return msResultHoldingQty;
    }

    public String getResultHoldingPF()
    {
        if ( ( miType == 2 ) || ( miType == 1 ) )
        {
            return "";
        }

        return M2Formatter.formatPercent( msResultHoldingPF );
    }

    public String getAvailFunds()
    {
        return msAvFunds;
    }

    public String getOriginalAvailFunds()
    {
        return msOriginalAvFunds;
    }

    public void setAvailFunds( String sAvFunds )
    {
        msAvFunds = sAvFunds;
    }

    public String getAssetType()
    {
        return msAssetRestriction;
    }

    public int compareTo( Object oObject )
    {
        // Sorts by agent bank, then by client. Agent bank rows have an empty client name and sort
        // before their clients. Any object that is not GroupOrdersData throws ClassCastException.
        GroupOrdersData oData = (GroupOrdersData)oObject;

        if ( getAgentBank().equals( oData.getAgentBank() ) == true )
        {
            if ( getClient().equals( oData.getClient() ) == true )
            {
                return 0;
            }
            return getClient().compareTo( oData.getClient() );
        }

        return getAgentBank().compareTo( oData.getAgentBank() );
    }

    /**
     * Null, empty or malformed text yields 0, so missing figures count as zero in every
     * calculation.
     */
    private double parseDouble( String sNumber )
    {
        try
        {
            return Double.parseDouble( sNumber );
        }
        catch ( Exception e )
        {
        }
        return 0;
    }

    /**
     * Method to set a tree node visible or hidden in the table.
     */
    public void setVisible( boolean bVisible )
    {
        mbVisible = bVisible;
    }

    /**
     * Gets the visible property to indicate if the node is visbile in the table.
     * 
     * @return Returns the visible property.
     */
    public boolean getVisible()
    {
        return mbVisible;
    }

    public boolean getSuggestedOrderQtyChanged()
    {
        return mbSuggestedOrderQtyChanged;
    }

    public void setSuggestedOrderQtyChanged( boolean bSuggestedOrderQtyChanged )
    {
        mbSuggestedOrderQtyChanged = bSuggestedOrderQtyChanged;
    }

    public int getType()
    {
        // If asset restriction for row is a cash position then ensure a suggested
        // quantity has not been suggested.

        if ( "Cash".equalsIgnoreCase( msAssetRestriction ) )
        {
            // Cash rows report type 3 whatever type they were constructed with.
            return 3;
        }

        return miType;
    }

    public String getClientRef()
    {
        return msClientRef;
    }

    public void setOrderValue( String sOrderValue )
    {
        msOrderValue = sOrderValue;
    }

    public void setSuggestedOrderType( String sOrderType )
    {
        msSuggestedOrderType = sOrderType;
    }

    @Override
    public String toString()
    {
        return msClient + "; " + msAgentBank + "; " + msAccount;
    }

    public String getToolTip()
    {
        return msTooltip;
    }

    public String getPortfolioValue()
    {
        return msPortFolioValue;
    }

    public String getClientId()
    {
        return msClientId;
    }
}
