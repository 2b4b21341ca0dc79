package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.M2Formatter;

/** Default Implementation for a row in Calculations Results.
 */
public class GroupOrdersDataDefaultImpl implements  GroupOrdersData, Comparable, SilkConstants
{
    // Client data

    private String  msClientId                  ="";
    private String  msClient                    ="";
    private String  msAgentBank                 ="";
    private String  msAccount                   ="";
    private String  msSuggestedOrderType        ="";
    private String  msSuggestedOrderQty         ="";

    // Calculated as new fund value.

    private String  msCalculatedQty             ="";

    // Calculated cash variance if order is bought or Cash remaining if order is sold.

    private String  msCashShortfall             ="";
    private String  msOrderValue                ="";
    private String  msCurrentHoldingQty         ="";
    private String  msCurrentHoldingPF          ="";
    private String  msResultHoldingQty          ="";
    private String  msResultHoldingPF           ="";
    private String  msAssetRestriction          ="";
    private String  msCcy                       ="";
    private String  msAvFunds                   ="";
    private String  msAssetUID                  ="";
    private String  msPortFolioValue            ="";
    private String  msPortFolioPercent          ="";
    private String  msHoldingValue              ="";
    private String  msClientRef                 ="";

    // Used to hold the original available funds for a client.

    private String  msOriginalAvFunds           ="";

    // Flag indicating if data should be visible or hidden in the grid.

    private boolean mbVisible                   =true;

    // Used to identify whether suggested order quantity has been changed in the grid to update the internal values.

    private boolean mbSuggestedOrderQtyChanged  =false;

    // Row Type: 0 = Client, 1 = Agent Bank, 2 = Blank

    private int     miType                      =2;

    private String  msTooltip                   ="";
    /**
     * When false, estimated prices are divided by 100 before they are turned into values.
     */
    private boolean mbIsUnitPrice               =true;

    public GroupOrdersDataDefaultImpl() {}

    /** Default constructor for Agent Bank Nodes.
     *
     * @params sClientId
     * @params sAgentBank
     * @params sSugOrderType
     * @params sSugOrderQty
     * @params sCalQty
     * @params sOrderValue
     */

    public GroupOrdersDataDefaultImpl( String sClientId, String sAgentBank, String sSugOrderType, String sSugOrderQty, String sCalQty, String sOrderValue )
    {
        msClientId              = sClientId;
        msAgentBank             = sAgentBank;
        msSuggestedOrderType    = sSugOrderType;
        msSuggestedOrderQty     = sSugOrderQty;
        msCalculatedQty         = sCalQty;
        msOrderValue            = sOrderValue;
        miType = 1;
    }

    /** Default constructor for Client Nodes.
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

    public GroupOrdersDataDefaultImpl( String sClientId, String sClient, String sAgentBank, String sAccount, String sAssetRestriction, String sCcy, String sAvFunds, String sAssetUID, String sHoldingQty, String sHoldingValue, String sPfPercent, String sPfValue, String sClientRef )
    {
        msClientId              = sClientId;
        msClient                = sClient;
        msAgentBank             = sAgentBank;
        msAccount               = sAccount;
        msAssetRestriction      = sAssetRestriction;
        msCcy                   = sCcy;
        // Available funds go only into the original funds. msAvFunds stays empty, and so counts as
        // 0, until setAvailFunds is called.
        msOriginalAvFunds       = sAvFunds;
        msAssetUID              = sAssetUID;
        msCurrentHoldingQty     = sHoldingQty;
        msHoldingValue          = sHoldingValue;
        msCurrentHoldingPF      = sPfPercent;
        msPortFolioValue        = sPfValue;
        msClientRef             = sClientRef;
        miType = 0;
    }

    public void setIsUnitPrice( boolean bIsUnitPrice )
    {
        mbIsUnitPrice = bIsUnitPrice;
    }

    /**
     * Sets the calculated quantity and order type from the order criterion, storing the quantity
     * as a whole-number string.
     */
    public void calulcateQuantity( int  orderCriteria, double estimatedPrice, double enteredValue )
    {
        double calQty = 0;
        double curHoldingQty = parseDouble( msCurrentHoldingQty );

        switch ( orderCriteria )
        {
        case 0: // change to entered portfolio percentage
            // For non-unit prices the estimated price is divided by 100 before it becomes a value.
            // Each method scales only its own local copy.
            if ( mbIsUnitPrice == false )
            {
                estimatedPrice = estimatedPrice / 100;
            }
            // The target holding is the entered percentage of the portfolio value divided by the
            // price, less what is held. 10% of 50000 at price 25 is 200, so a holding of 100 gives
            // +100 (Buy). A result of exactly zero is marked "Sell".
            calQty = ( ( ( enteredValue / 100 ) * parseDouble( msPortFolioValue ) ) / ( estimatedPrice ) ) - curHoldingQty;
            if ( calQty > 0 )
            {
                msSuggestedOrderType = "Buy";
            }
            else
            {
                msSuggestedOrderType = "Sell";
            }
            break;
        case 1: // divest entered percentage of holding
            msSuggestedOrderType = "Sell";
            // More than 100% sells the whole holding. Otherwise 25% of a holding of 400 gives
            // -100.
            if ( enteredValue > 100 )
            {
                calQty = -curHoldingQty;
            }
            else
            {
                calQty = ( -curHoldingQty * enteredValue ) / 100;
            }
            break;
        case 2: // buy entered percentage of holding
            calQty = ( curHoldingQty * enteredValue ) / 100;
            msSuggestedOrderType = "Buy";
            break;
        case 3: // sell entered quantity, at most the holding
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
        case 4: // buy entered quantity
            calQty = ( enteredValue );
            msSuggestedOrderType = "Buy";
            break;
        case 5: // sell by entered value
            if ( mbIsUnitPrice == false )
            {
                estimatedPrice = estimatedPrice / 100;
            }
            // Rounded to whole units before the holding cap: 1000 at price 30 gives 33.
            calQty = Math.round( ( enteredValue ) / ( estimatedPrice ) );

            // A sell never exceeds the current holding.
            if ( curHoldingQty > calQty )
            {
                calQty = -( calQty );
            }
            else
            {
                calQty = -curHoldingQty;
            }
            msSuggestedOrderType = "Sell";
            break;
        case 6: // buy by entered value
            if ( mbIsUnitPrice == false )
            {
                estimatedPrice = estimatedPrice / 100;
            }
            calQty = Math.round( ( enteredValue ) / ( estimatedPrice ) );
            msSuggestedOrderType = "Buy";
            break;
        case 7: // sell the whole holding
            calQty = -curHoldingQty;
            msSuggestedOrderType = "Sell";
            break;
        }
        // The sign carries the direction: positive is a buy and negative a sell. An unknown
        // criterion stores "0" and leaves the order type unchanged.
        msCalculatedQty = Long.toString( Math.round( calQty ) );
    }

    /**
     * Derives the suggested quantity from the calculated quantity, applying the lot size and, for
     * restricted funds, the available funds in msAvFunds.
     */
    public void calculateSuggestedQty( boolean restrictedFund, int minLotSize, int lotSizeRounding, double estimatedPrice )
    {
        long    iCalQty         = parseLong( msCalculatedQty );
        long    iSugQty         = 0;
        double  dAvailFunds     = parseDouble( msAvFunds );

        // Adjust quantity to the minimum lot size.

        iCalQty = iSugQty = parseLong( msCalculatedQty );

        if (( minLotSize != 0 ) && ( ( iCalQty % minLotSize ) != 0 ))
        {
            msTooltip = "Quantity has been adjusted by rounding";

            // Apply rounding: 0 = up, 1 = down.

            switch ( lotSizeRounding )
            {
            case 0:
                // This branch runs only when the quantity is not already a multiple of the lot.
                // Rounding up always adds one lot to the truncated quotient: 130 with lot 50 gives
                // 150 up and 100 down. Any other rounding code keeps the quantity but still sets
                // the tooltip.
                iSugQty = minLotSize * ( 1 + ( Math.abs( iCalQty ) / minLotSize) );
                break;
            case 1:
                iSugQty = minLotSize * ( Math.abs( iCalQty ) / minLotSize );
                break;
            }

            // Set sign.

            if ( iCalQty < 0 )
            {
                iSugQty = -iSugQty;
            }
        }

        // Restricted funds limit buy quantities to the available funds.

        if ( restrictedFund == true )
        {
            if ( mbIsUnitPrice == false )
            {
                estimatedPrice = estimatedPrice / 100;
            }

            // Recalculate suggested order quantity based on available funds.

            if ( "Buy".equals( msSuggestedOrderType ))
            {
                // No fund available so suggested order quantity is zero.

                if ( dAvailFunds <= 0 )
                {
                    // The "0" is a marker, not an amount. calculateRemainings turns it back into
                    // an empty shortfall, so that method must run after this one.
                    iSugQty = 0;
                    msCashShortfall = "0";
                    msTooltip = "Quantity has been reduced to available funds";
                }

                // Available funds are less than suggested order quantity value so reduce quantity.

                else if (( iSugQty * estimatedPrice ) > dAvailFunds )
                {
                    // Floors to whole units, then down to the lot, so the order value stays within
                    // the funds. Funds 1000 at price 30 give 33, or 30 with lot 10.
                    iSugQty = (long)( Math.floor( dAvailFunds / estimatedPrice ));
                    if ( minLotSize != 0 )
                    {
                        iSugQty = minLotSize * ( Math.abs( iSugQty ) / minLotSize );
                    }

                    // Relies on the exact text set by the rounding step earlier in this call.
                    if ( msTooltip.equals( "Quantity has been adjusted by rounding" ))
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

        msSuggestedOrderQty = Long.toString( Math.round ( iSugQty ) );
    }

    /**
     * Derives shortfall, resulting holding, resulting portfolio percentage and order value from
     * the suggested quantity.
     */
    public void calculateRemainings( double estimatedPrice )
    {

            // Used for cash shortfall and order values.

            long iOrderValue            = 0;
            long iResultHoldingQty      = 0;
            double dResultHoldingPf     = 0;
            double iCashShortFall       = ( estimatedPrice ) * Math.abs( parseDouble( msSuggestedOrderQty ) );

            if ( mbIsUnitPrice == false )
            {
                iCashShortFall = iCashShortFall / 100;
            }
            // Positive means cash left over and negative means cash short. Funds 1000 less 40 at
            // price 30 is -200, which is displayed as "200".
            iCashShortFall = parseDouble( msAvFunds ) - iCashShortFall;

            // Cash shortfall uses inverted amount and value is only displayed for Buy orders.

            if ( msCashShortfall.equals( "0" ))
            {
                msCashShortfall = "";
            }
            else if (( Math.round( iCashShortFall ) < 0 ) && ( msSuggestedOrderType.equalsIgnoreCase( "Buy" )))
            {
                msCashShortfall = Long.toString( Math.abs( Math.round( iCashShortFall ) ) );
            }
            else
            {
                msCashShortfall = "";
            }

            // Calculate the result holding quantity.

            iResultHoldingQty = (long)parseDouble( msCurrentHoldingQty ) + parseLong( msSuggestedOrderQty );

            // Result holding percentage is a divison operation so ensure the divisor is not equal to zero.

            if ( parseDouble( msPortFolioValue ) == 0 )
            {
                dResultHoldingPf = 0;
            }
            else
            {
                // 200 held after the order at price 25 in a 50000 portfolio gives 10. The price is
                // not divided by 100 here; that scaling is applied when the result is stored.
                dResultHoldingPf = ( iResultHoldingQty * ( estimatedPrice )) / parseDouble( msPortFolioValue ) * 100;
            }

            // Ensure order value is inverted depending on Buy / Sell action.

            iOrderValue = Math.round( Math.abs(parseLong ( msSuggestedOrderQty )) * estimatedPrice );

            if ( mbIsUnitPrice == false )
            {
                iOrderValue = iOrderValue/100;
            }

            // Buys are stored as negative values (cash paid out) and sells as positive ones.
            if ( "Buy".equalsIgnoreCase( msSuggestedOrderType ))
            {
                iOrderValue = -iOrderValue;
            }

            if ( mbIsUnitPrice == true )
            {
                msResultHoldingPF = Double.toString( dResultHoldingPf );
            }
            else
            {
                msResultHoldingPF = Double.toString( dResultHoldingPf / 100 );
            }

            msResultHoldingQty = Long.toString( iResultHoldingQty );
            msOrderValue = Long.toString( iOrderValue );
            // Normalises the stored holding to a whole number, so later calls see the rounded
            // value.
            msCurrentHoldingQty = Long.toString( Math.round( parseDouble( msCurrentHoldingQty ) ) ) ;
    }

    public String getClient()
    {return msClient;}

    public String getAgentBank()
    {return msAgentBank;}

    public String getAccount()
    {return msAccount;}

    public String getSuggestedOrderType()
    {return msSuggestedOrderType;}

    /**
     * Blank rows show nothing. Other rows are reformatted as a decimal, so "150" reads "150.0" and
     * unparsable text reads "0.0".
     */
    public String getSuggestedOrderQty()
    {
        if (miType == 2)
        {
            return "";
        }
        return Double.toString( parseDouble( msSuggestedOrderQty ));
    }

    public String getSuggestedOrderQtyForCalculate()
    {
        return msSuggestedOrderQty;
    }

    /**
     * The order type follows the sign: zero, negative or unparsable text all mark the row "Sell".
     */
    public void setSuggestedOrderQty( String sSuggestedOrderQty )
    {
        if ( parseDouble( sSuggestedOrderQty ) <= 0)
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
    {msCalculatedQty = sCalQty;}

    /**
     * Fractional text is truncated by parseLong, so "12.7" shows as "12".
     */
    public String getCalculatedQty()
    {
        if (miType == 2)
        {
            return "";
        }
        return Long.toString( parseLong( msCalculatedQty ));
    }

    public String getCalculatedQtyForCalculate()
    {
        return msCalculatedQty;
    }

    public String getCashShortfall()
    {return msCashShortfall;}

    public String getOrderValue()
    {return msOrderValue;}

    public String getCurrentHoldingQty()
    {return msCurrentHoldingQty;}

    public String getCurrentHoldingPF()
    {
        // Only client rows show holding percentages.
        if (( miType == 2 ) || ( miType == 1 ))
        {
            return "";
        }

        return M2Formatter.formatPercent( msCurrentHoldingPF );
    }

    public String getResultHoldingQty()
    {return msResultHoldingQty;}

    public String getResultHoldingPF()
    {
        if (( miType == 2 ) || ( miType == 1 ))
        {
            return "";
        }

        return M2Formatter.formatPercent( msResultHoldingPF );
    }

    public String getAvailFunds()
    {return msAvFunds;}

    public String getOriginalAvailFunds()
    {return msOriginalAvFunds;}

    public void setAvailFunds( String sAvFunds )
    {msAvFunds = sAvFunds;}

    public String getAssetType()
    {return msAssetRestriction;}

    /**
     * Sorts by agent bank, then by client. An agent bank row has an empty client name, so it sorts
     * before the client rows of its bank. Rows with the same bank and client compare equal
     * whatever their account. Any object that is not GroupOrdersData throws ClassCastException.
     */
    public int compareTo( Object oObject )
    {
        GroupOrdersData oData = (GroupOrdersData)oObject;

        if ( getAgentBank().equals( oData.getAgentBank()) == true )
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
    private static double parseDouble( String sNumber )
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
     * Falls back to parsing as a double and casting, which truncates toward zero: "-12.9" gives
     * -12. Unparsable text gives 0.
     */
    private static long parseLong( String sNumber )
    {
        try
        {
            return Long.parseLong( sNumber );
        }
        catch ( Exception e )
        {
        }
        return (long)parseDouble( sNumber );
    }

    /** Method to set a tree node visible or hidden in the table. */
    public void setVisible( boolean bVisible )
    {mbVisible = bVisible; }

    /** Gets the visible property to indicate if the node is visbile in the table.
     * @return Returns the visible property.
      */
    public boolean getVisible()
    {return mbVisible; }

    public boolean getSuggestedOrderQtyChanged()
    {return mbSuggestedOrderQtyChanged;}

    public void setSuggestedOrderQtyChanged( boolean bSuggestedOrderQtyChanged )
    {mbSuggestedOrderQtyChanged = bSuggestedOrderQtyChanged;}

    /**
     * Cash rows report type 3 whatever type they were constructed with.
     */
    public int getType()
    {
        // If asset restriction for row is a cash position then ensure a suggested
        // quantity has not been suggested.

        if ("Cash".equalsIgnoreCase( msAssetRestriction))
        {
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
