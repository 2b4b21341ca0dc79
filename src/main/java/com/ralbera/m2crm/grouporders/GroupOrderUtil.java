package com.ralbera.m2crm.grouporders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Calculations of the group orders grid: works out the suggested orders of the client rows from a
 * suggested order request, groups them by agent bank under a total row (type 1) followed by a
 * blank row (type 2), and keeps the totals in step when a quantity is edited.
 */
public class GroupOrderUtil implements SilkConstants
{
    private static Logger moLogger = Logger.getLogger(GroupOrderUtil.class);

    private GroupOrderUtil()
    {
    }

    /**
     * Recalculates the rows and rebuilds the grouped list; every client row is kept.
     */
    public static List processGroupOrderData( List oList, SuggestedOrderRequestData oRequest )
    {
        // With no removed list, rows left with a zero quantity stay in the result.
        return processGroupOrderData( oList, oRequest, null );
    }

    /**
     * Recalculates the client rows of oList (rows whose quantity was edited by hand keep it) and
     * returns them grouped by agent bank, each group headed by its total row and closed by a blank
     * row. When oRemovedList is given, client rows left with no order quantity go there instead.
     */
    public static List processGroupOrderData( List oList, SuggestedOrderRequestData oRequest, List oRemovedList )
    {
        // A null list gives null, not an empty list; oRequest must not be null.
        if ( oList == null )
        {
            return null;
        }

        // Request values that are null or no number count as 0; the lot size is cut to an int, so
        // "2.9" gives 2.
        double dEstimatedPrice = parseDouble( oRequest.getEstimatedPrice() );
        double dEnteredValue = parseDouble( oRequest.getOrderCriteriaXXX() );
        int iMinLotSize = (int)parseDouble( oRequest.getMinimumLotSize() );

        List oClientRows = new ArrayList();
        for ( int i = 0; i < oList.size(); i++ )
        {
            GroupOrdersData oData = (GroupOrdersData)oList.get( i );
            // Total and blank rows are rebuilt below.
            if ( oData.getType() == TOTAL_ROW || oData.getType() == SPACE_ROW )
            {
                continue;
            }

            // Rows of other types, such as hidden cash rows, are kept and grouped without any
            // recalculation.
            if ( oData.getType() == DATA_ROW )
            {
                // Rows without a hand-edited quantity start again from their original funds, so a
                // rerun does not build on the last result.
                if ( !oData.getSuggestedOrderQtyChanged() )
                {
                    oData.setAvailFunds( oData.getOriginalAvailFunds() );
                    oData.calulcateQuantity( oRequest.getOrderCriteria(), dEstimatedPrice, dEnteredValue );
                    oData.calculateSuggestedQty( oRequest.getAvailableFunds(), iMinLotSize,
                                                 oRequest.getLotSizeRounding(), dEstimatedPrice );
                }
                // Every client row, edited or not, gets its remaining values again at the current
                // estimated price.
                oData.calculateRemainings( dEstimatedPrice );

                // A quantity that is 0, or is no number, moves the row out of the grid when a
                // removed list is given.
                if ( oRemovedList != null && parseDouble( oData.getSuggestedOrderQtyForCalculate() ) == 0 )
                {
                    oRemovedList.add( oData );
                    continue;
                }
            }
            oClientRows.add( oData );
        }

        // The loop below only groups adjacent rows with equal agent banks, so this ordering must
        // keep one bank's rows together. Every row needs a non-null agent bank. Rows for banks A,
        // A, B give: total A, A1, A2, blank, total B, B1, blank.
        Collections.sort( oClientRows );

        List oResult = new ArrayList();
        int iStart = 0;
        while ( iStart < oClientRows.size() )
        {
            String sAgentBank = ((GroupOrdersData)oClientRows.get( iStart )).getAgentBank();
            int iEnd = iStart;
            while ( iEnd < oClientRows.size()
                    && sAgentBank.equals( ((GroupOrdersData)oClientRows.get( iEnd )).getAgentBank() ) )
            {
                iEnd++;
            }
            // subList is a view of oClientRows; addAll below copies its rows into the result.
            List oGroup = oClientRows.subList( iStart, iEnd );

            // The total row carries only the agent bank; updateTotal fills in its quantities and
            // value.
            GroupOrdersData oTotal = GroupOrdersDataMgr.createInstance( "", sAgentBank, "", "", "", "" );
            updateTotal( oTotal, oGroup );
            oResult.add( oTotal );
            oResult.addAll( oGroup );
            // Blank separator row closing the group.
            oResult.add( GroupOrdersDataMgr.createInstance() );

            iStart = iEnd;
        }

        moLogger.debug( "processGroupOrderData: " + oResult.size() + " rows, "
                        + ( oRemovedList == null ? 0 : oRemovedList.size() ) + " removed" );
        return oResult;
    }

    /**
     * Signed total of the suggested order quantities of the client rows of the given agent bank.
     */
    public static double calculateTotalSugQty( List oList, String sAgentBank )
    {
        // A null list gives 0.
        double dTotal = 0;
        if ( oList == null )
        {
            return dTotal;
        }

        for ( int i = 0; i < oList.size(); i++ )
        {
            GroupOrdersData oData = (GroupOrdersData)oList.get( i );
            // Agent banks match here ignoring case, whereas grouping in processGroupOrderData uses
            // exact equality.
            if ( oData.getType() == DATA_ROW && oData.getAgentBank() != null
                 && oData.getAgentBank().equalsIgnoreCase( sAgentBank ) )
            {
                // Sell quantities are negative, so they reduce the total.
                dTotal += parseDouble( oData.getSuggestedOrderQtyForCalculate() );
            }
        }
        return dTotal;
    }

    /**
     * Applies a suggested order quantity typed in the grid to row iRow of oInstances: the row's
     * remaining values are recalculated at the estimated price and its agent bank total updated.
     */
    public static void updateSuggestedOrderQuantity( List oInstances, int iRow, String sQuantity,
                                                     String sEstimatedPrice, int iOrderCriteria )
    {
        // iRow must index a client row of oInstances; a quantity that is no number counts as 0.
        GroupOrdersData oData = (GroupOrdersData)oInstances.get( iRow );
        double dEstimatedPrice = parseDouble( sEstimatedPrice );

        oData.setSuggestedOrderQty( sQuantity );
        // Negative means Sell, zero or positive means Buy; "-100" gives Sell.
        oData.setSuggestedOrderType( parseDouble( sQuantity ) < 0 ? "Sell" : "Buy" );
        oData.calculateRemainings( dEstimatedPrice );

        List oGroup = new ArrayList();
        GroupOrdersData oTotal = null;
        for ( int i = 0; i < oInstances.size(); i++ )
        {
            GroupOrdersData oRow = (GroupOrdersData)oInstances.get( i );
            // Rows of the same agent bank, compared exactly; without a total row, only the edited
            // row changes.
            if ( oRow.getAgentBank() == null || !oRow.getAgentBank().equals( oData.getAgentBank() ) )
            {
                continue;
            }
            if ( oRow.getType() == TOTAL_ROW )
            {
                oTotal = oRow;
            }
            else if ( oRow.getType() == DATA_ROW )
            {
                oGroup.add( oRow );
            }
        }

        if ( oTotal != null )
        {
            updateTotal( oTotal, oGroup );
        }
        // iOrderCriteria only appears in the log.
        moLogger.debug( "updateSuggestedOrderQuantity: row " + iRow + " = " + sQuantity
                        + " (criteria " + iOrderCriteria + ")" );
    }

    /** Sets the agent bank total row from the client rows of its group. */
    private static void updateTotal( GroupOrdersData oTotal, List oGroup )
    {
        double dSugQty = 0;
        double dCalQty = 0;
        double dOrderValue = 0;
        for ( int i = 0; i < oGroup.size(); i++ )
        {
            GroupOrdersData oData = (GroupOrdersData)oGroup.get( i );
            if ( oData.getType() != DATA_ROW )
            {
                continue;
            }
            dSugQty += parseDouble( oData.getSuggestedOrderQtyForCalculate() );
            dCalQty += parseDouble( oData.getCalculatedQtyForCalculate() );
            dOrderValue += parseDouble( oData.getOrderValue() );
        }

        // Double quantities keep their fractions; otherwise each sum is rounded half up, so 12.5
        // gives "13" and -12.5 gives "-12".
        if ( GroupOrdersDataMgr.isDoubleQtyImpl() )
        {
            oTotal.setSuggestedOrderQty( Double.toString( dSugQty ) );
            oTotal.setCalculatedQty( Double.toString( dCalQty ) );
            oTotal.setOrderValue( Double.toString( dOrderValue ) );
        }
        else
        {
            oTotal.setSuggestedOrderQty( Long.toString( Math.round( dSugQty ) ) );
            oTotal.setCalculatedQty( Long.toString( Math.round( dCalQty ) ) );
            oTotal.setOrderValue( Long.toString( Math.round( dOrderValue ) ) );
        }
        // A zero total counts as Buy.
        oTotal.setSuggestedOrderType( dSugQty < 0 ? "Sell" : "Buy" );
    }

    /**
     * Any parse failure, null included, gives 0, so blank cells add nothing to totals.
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
}
