package com.ralbera.asset_components;

import com.ralbera.gui.LongIndeterminateTask;

import java.util.Date;
import java.util.List;

/**
 * Task to retrieve the M=2 MarketPrice for the specified ASSET on the specified date.
 *
 */
public class MarketPriceTask extends LongIndeterminateTask
{
  public MarketPriceTask( String sISIN, Date oRequestDate, String sExchangeCode )
  {
    msISIN = sISIN;
    moRequestDate = oRequestDate;
    msExchangeCode = sExchangeCode;
  }

  private String msISIN = null;
  private Date moRequestDate = null;
  private String msExchangeCode = null;

  private List moResults = null;


  public void start()
  {
    try
    {
      // On failure, moResults stays null and the error message is set; callers should check
      // hasError first.
      moResults = MarketPriceData.getPricesByAssetAndDate( msISIN, moRequestDate, msExchangeCode );
      removeOldPrices(moResults, moRequestDate);
    }
    catch( Exception e )
    {
      // Falls back to toString when the message is null, so hasError is true for any caught
      // exception.
      msErrorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
    }

    // Done is set whether the request succeeded or failed.
    setDone( true );
  }
	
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
	
  /**
   * Go through the List of prices removing any that are more than 5 days earlier than the
   * requested effective date.
   * @param oPrices List of MarketPriceData objects
   * @param oRequestDate date of the request
   */
  private void removeOldPrices(List oPrices, Date oRequestDate)
  {
    // The cutoff is rollDateBack of the request date by 5; a price exactly at the cutoff is kept
    // because only strictly earlier dates are removed.
    Date o5DaysAgo = M2Formatter.rollDateBack( oRequestDate, 5 );
    // Iterates backwards so removing an element does not shift the ones still to be checked.
    for(int i=oPrices.size()-1; i >=0; i--)
    {
      MarketPriceData oPrice = (MarketPriceData)oPrices.get( i );
      // A price with a null date throws NullPointerException here.
      if(oPrice.getDate().before( o5DaysAgo ))
      {
        System.out.println("Received price " + M2Formatter.formatDate(oPrice.getDate()) + " with date more than 5 days ago.  Removing.");
        // Removes by object, which matches this same instance because equals is not overridden.
        oPrices.remove( oPrice );
      }
    }
  }
}
