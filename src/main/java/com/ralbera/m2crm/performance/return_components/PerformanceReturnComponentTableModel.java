/*
 * Supplies column headings and cell values for a performance return component table.
 * addColumnNames adds translated label keys and literal headings, and two more headings only when
 * the data source reports a support user. getValueAt fetches the PerformanceLine for the row and
 * picks a field by column index. Columns 0 to 4 give identity text such as asset code, name,
 * interest indicator and owner. The other columns give amounts, which are blanked for expanded
 * lines. Any index not handled returns an empty string.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.performance.AbstractPerformanceTableModel;

import java.util.List;

public class PerformanceReturnComponentTableModel extends AbstractPerformanceTableModel
{
    /**
     * The constants in the LAB form are label keys passed through translate. The plain-text
     * constants are added as headings unchanged.
     */
    protected static final String ASSET_COLUMN = "LAB0023";
	protected static final String ASSET_NAME_COLUMN = "LAB0025";
    protected static final String ACCURED_INTEREST_COLUMN = "LAB1615";
    protected static final String INTEREST_COLUMN = "LAB0118";
    protected static final String DIVIDENDS_COLUMN = "LAB0085";
    protected static final String REALISED_PROFIT_AND_LOSS_COLUMN = "LAB1616";
    protected static final String UNREALISED_PROFIT_AND_LOSS_COLUMN = "LAB1617";
    protected static final String FX_GAINS_LOSSES_COLUMN = "LAB1618";
    protected static final String RETURN_COLUMN = "LAB0184";
    protected static final String TOTAL_COLUMN = "LAB0992";
    protected static final String RAW_REAL_PL_COLUMN = "LAB1631";
    protected static final String APPORTIONED_UNREAL_COLUMN = "Appor. Unreal";
    protected static final String UNKNOWN_COLUMN = "Rounding/Other";
    protected static final String TAKEN_DIRECT_COLUMN = "Taken Direct";
    protected static final String ADJUST_RECEIVED_INCOME = "Excl Rcvd Income";
    protected static final String ADJUST_BUY_SELL_ACCRUAL = "Excl AccInt Adjust";
    protected static final String ACCOUNT_COLUMN = "Account";
    protected static final String OWNER_COLUMN = "LAB0038";
    
    
	/** Add the column names of this model. */
    @Override
    protected void addColumnNames( List oColumnNames )
    {
    	oColumnNames.add( translate(ASSET_COLUMN) );
        oColumnNames.add( translate(ASSET_NAME_COLUMN) );
    	// This heading is empty, and no text is translated for it.
    	oColumnNames.add( "" );
        oColumnNames.add(translate(OWNER_COLUMN  )  );
        oColumnNames.add(translate( ACCURED_INTEREST_COLUMN ));
        oColumnNames.add(translate( INTEREST_COLUMN ));
        oColumnNames.add(translate( DIVIDENDS_COLUMN ));
        oColumnNames.add(translate( REALISED_PROFIT_AND_LOSS_COLUMN ));
        oColumnNames.add(translate( UNREALISED_PROFIT_AND_LOSS_COLUMN ));
        oColumnNames.add(translate( FX_GAINS_LOSSES_COLUMN ));
        oColumnNames.add(translate( RETURN_COLUMN ));
        oColumnNames.add(translate( TOTAL_COLUMN ));
        // These five headings are added as literal text without translation.
        oColumnNames.add(ACCOUNT_COLUMN);
        oColumnNames.add(UNKNOWN_COLUMN);
        oColumnNames.add( TAKEN_DIRECT_COLUMN );
        oColumnNames.add( ADJUST_RECEIVED_INCOME );
        oColumnNames.add( ADJUST_BUY_SELL_ACCRUAL );
        
        // Support users get two extra trailing headings: raw realised profit/loss and apportioned
        // unrealised.
        if( CRMControl.getDataSource().isSupportUser() )
        {
            oColumnNames.add(translate( RAW_REAL_PL_COLUMN ));
            oColumnNames.add(APPORTIONED_UNREAL_COLUMN);
        }
    }

    /**
	 * Answer the value of a cell.
	 * @param iRow is the zero-based row.
	 * @param iColumn is the zero-based column.
	 */
   public Object getValueAt( int iRow, int iColumn )
    {

       // Fetch the line at the specified row.
       PerformanceLine oItem = (PerformanceLine)get( iRow );
       
       // A row with no line shows blank in every column.
       if( oItem == null )                                  
           return "";                                                 

       // Depending on which column we're after, will depend on the nature of the assert we need to display.
       boolean bIsExpanded = isExpanded( oItem );
       if( iColumn == 0 )                                    
           return ""; 

       else if ( iColumn == 1 )
       {
           return getAssetCode( oItem );
       }
       
       else if ( iColumn == 2 )
       {
           return getAssetName( oItem );
       }

       else if( iColumn == 3 )
       {
    	   // Headings, totals and lines with an empty accrued-interest indicator show blank. Any
    	   // other line shows "I".
    	   if( oItem.isHeading() || oItem.isTotal() || oItem.getAccruedInterestInd().equals("") )
    		   return "";
    	   return "I";
       }
       else if ( iColumn == 4 )
       {
           return getOwner( oItem );
       }


       else if (bIsExpanded )
           return "";                                                // Column values are always blank.
       
       
       if( iColumn == 5 )                                    // Accured Interest
       {
           String sValue = oItem.getAccruedInterestVal();
           if( sValue == null || sValue.equals("") )                                  // No value so leave blank.
               return "";

           else                                            // Should be a numeric amount.
               return sValue;
       }
       
       else if( iColumn == 6 )                                    // Interest
           return oItem.getInterestIncomeVal();
       
       else if( iColumn == 7 )                                    // Dividends
           return oItem.getDividendIncomeVal();

       else if( iColumn == 8 )                                    // Realised P/L
           return oItem.getRealisedProfitApportioned();

       else if( iColumn == 9 )                                    // Unrealised P/L
           return oItem.getUnrealisedProfitEndDate();
       
       else if( iColumn == 10 )                                    // FX
       {
           // A null or empty FX value is shown as blank rather than passed through.
           String sValue = oItem.getFXGainLossVal();
           if( sValue == null || sValue.equals("") )                                  // No value so leave blank.
               return "";
           else                                            // Should be a numeric amount.
               return sValue;
       }
       else if( iColumn == 11 )                                    // Return
           return oItem.getReturnReturnComponents();
       
       else if( iColumn == 12 )                                    // Total
           return oItem.getPercent();
       
       else if( iColumn == 13 )                                    // Account number
       {
           // Heading and total lines show no account.
           if( oItem.isHeading() || oItem.isTotal() )
               return "";
           // A line with no sub-items shows its own account, for example " 00123". A line with
           // three sub-items shows " multi" instead.
           if( oItem.getSubItemCount() == 0 )
               return " "+ getAccount( oItem );  // put space at front to ensure that this is displayed without leading zeros trimmed.
           return " multi";
       }
       else if( iColumn == 14 )
       {
           // This and the following columns return the line's values as they come, with no blank
           // handling.
           return oItem.getUnknown();               // Rounding/other value.
       }
       else if( iColumn == 15 )
       {
           return oItem.getDirectTakenIncome();
       }
       else if( iColumn == 16 )
           return oItem.getAdjustedReceivedIncome();
       
       else if( iColumn == 17 )
           return oItem.getAdjustedBuySellAccruals();
       else if( iColumn == 18 )
           return oItem.getRealisedProfitVal();
       
       else if( iColumn == 19 )
       {
           // A "%" sign is appended to the value, so "1.25" gives "1.25%". An empty value yields
           // just "%", which has length 1, so it is shown as blank.
           String result = oItem.getPriorGainLossApportioned()+"%";
           if( result.length()==1 )
               return "";
           return result;
       }
       
       // Reached for any column above 19, or a negative column on a line that is not expanded.
       return "";
    }
}
