/*
 * Fetches market prices for an asset, date and exchange, then drops those dated before a cutoff
 * five days back from the request date. start does the work on the calling thread and always ends
 * with setDone(true), so callers should check hasError before reading getResults. Any exception is
 * recorded as a message instead of being thrown.
 */
package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.MarketPriceData;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;
import java.util.List;

/***************************************************************************
 * Class Description: Loads market prices for an asset and date
 ****************************************************************************/
public class MarketPriceTask extends LongIndeterminateTask
{
   public MarketPriceTask( String sISIN
                         , Date  oRequestDate
                         , String sExchangeCode)
   {
      msISIN = sISIN;
      moRequestDate = oRequestDate;
      msExchangeCode = sExchangeCode;
   }


   private String msISIN = null;
   private Date   moRequestDate = null;
   private String msExchangeCode = null;
   /**
    * Stays null if the price lookup throws.
    */
   private List   moResults = null;

   public void start()
   {
      try
      {
         moResults = MarketPriceData.getPricesByAssetAndDate( msISIN
                                                            , moRequestDate
                                                            , msExchangeCode );

         removeOldPrices( moResults
                        , moRequestDate );


      }
      catch(Exception e)
      {
          // An exception without a message is described by its own text, so hasError still reports it.
          msErrorMessage = (e.getMessage() != null && e.getMessage().length() > 0) ? e.getMessage() : e.toString();
      }

      // Reached whether or not the lookup failed.
      setDone(true);
   }

   /**
    * Empty means no error; hasError tests only its length.
    */
   private String msErrorMessage = "";
   public String getErrorMessage()
   {
      return msErrorMessage;
   }

   public boolean hasError()
   {
      return msErrorMessage.length() > 0;
   }

   public List getResults()
   {
      return moResults;
   }

   // Removes prices dated more than 5 days before the request date
   private void removeOldPrices( List oPrices
                               , Date oRequestDate )
   {       
      // The cutoff comes from DateUtils.rollDateBack; only prices strictly before it are removed,
      // so a price dated exactly at the cutoff stays.
      Date o5DaysAgo = DateUtils.rollDateBack(oRequestDate,5);
      // Walks from the end so that removing an entry does not shift the ones still to be checked.
      for( int i=oPrices.size()-1; i>=0; i-- )
      {
         MarketPriceData oPrice = (MarketPriceData)oPrices.get(i);
         if( oPrice.getDate().before(o5DaysAgo) )
         {
            System.out.println( "Received price "+
                             M2Formatter.formatDate(
                             oPrice.getDate()
                             )+" with date more than 5 days ago.  Removing." );
                // Removes from the list returned by the lookup, which is the same list getResults
                // returns.
                oPrices.remove(oPrice);
         }
      }
   }
}
