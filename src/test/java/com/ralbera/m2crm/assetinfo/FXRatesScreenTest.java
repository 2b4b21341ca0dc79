/*
 * Checks the exchange-rate search the FX screen runs. search builds parameters from a base
 * currency and the current time and asks the data source. rateTo picks a rate from the untyped
 * result list by its target ISO code. The two tests compare the rates from the default currency
 * with the rates from USD.
 */
package com.ralbera.m2crm.assetinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.ExchangeRate;
import com.ralbera.m2crm.data.ExchangeRateComparator;
import com.ralbera.m2crm.data.ExchangeRateSearchParameters;
import com.ralbera.m2crm.data.ExchangeRateSearchResult;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * The FX screen of Asset Info: the search it runs on opening (the default currency, today) lists
 * the rates to the other currencies, sorted as the screen sorts them, and another base currency
 * gives the rates from that currency.
 */
public class FXRatesScreenTest
{
  /**
   * Each call stamps the parameters with a new Date, so every search is as at the moment the test
   * runs.
   */
  private static ExchangeRateSearchResult search( M2DataSourceImpl oDataSource, Currency oBase )
  {
    ExchangeRateSearchParameters oParameters = new ExchangeRateSearchParameters();
    oParameters.setBaseCurrency( oBase );
    oParameters.setAsAtDate( new Date() );
    return oDataSource.getExchangeRates( oParameters );
  }

  /**
   * Scans in list order and returns the first rate whose target ISO code matches, or null when
   * none does; the tests use that null to show a currency is absent.
   */
  private static ExchangeRate rateTo( List oRates, String sIso )
  {
    for ( Object oRate : oRates )
    {
      if ( ( (ExchangeRate)oRate ).getToCurrencyISO().equals( sIso ) )
        return (ExchangeRate)oRate;
    }
    return null;
  }

  @Test
  public void defaultCurrencyListsTheOtherCurrencies() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Currency oDefault = oDataSource.getDefaultCurrency();
    ExchangeRateSearchResult oResult = search( oDataSource, oDefault );
    List oRates = oResult.getExchangeRates();
    // Sorts the returned list in place, as the screen does; the checks below look rates up by
    // code, so they do not depend on the order.
    Collections.sort( oRates, ExchangeRateComparator.getInstance() );
    assertFalse( oRates.isEmpty() );
    // The base currency is reported through getFromCurrency, not among the listed rates.
    assertEquals( "AUD", oResult.getFromCurrency().getToCurrencyISO() );
    assertEquals( "the base currency is not listed", null, rateTo( oRates, "AUD" ) );
    // The rate is held as a string, so it is parsed before the comparison with a tolerance of
    // 1e-9.
    assertEquals( 0.6612, Double.parseDouble( rateTo( oRates, "USD" ).getFXRate() ), 1e-9 );
  }

  @Test
  public void otherBaseCurrencyGivesRatesFromIt() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Currency oUsd = null;
    // Matches USD by the currency's toString; if several match, the last one wins, and no match
    // leaves null for the assertion below.
    for ( Object oCurrency : oDataSource.getCurrencies() )
    {
      if ( "USD".equals( oCurrency.toString() ) )
        oUsd = (Currency)oCurrency;
    }
    assertNotNull( oUsd );
    ExchangeRate oToAud = rateTo( search( oDataSource, oUsd ).getExchangeRates(), "AUD" );
    // The USD-based rate to AUD should be the inverse of AUD to USD: 1 / 0.6612 ≈ 1.5124. The
    // tolerance of 1e-4 allows for rounding in the stored string.
    assertEquals( 1 / 0.6612, Double.parseDouble( oToAud.getFXRate() ), 1e-4 );
  }
}
