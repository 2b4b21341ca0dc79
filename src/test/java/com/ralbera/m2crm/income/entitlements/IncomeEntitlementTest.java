package com.ralbera.m2crm.income.entitlements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.income.IncomeEntitledSearchRequest;

/**
 * The Income screen's entitlements for a client without holdings: its currency filter offers the
 * currencies (the search sends the chosen one's id), and the entitlement answer carries the total
 * row that the analysis table always shows.
 */
public class IncomeEntitlementTest
{
  @Test
  public void clientWithoutHoldingsGetsCurrenciesAndTotalsRow() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "ENT001" );
    oClient.setName( "Entitled Trust" );
    oClient.setReportName( "Entitled Trust" );
    oClient.setSurname( "Trust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "ENT001".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    List oCurrencies = oSaved.getCurrencies();
    assertFalse( "the currency filter has currencies", oCurrencies.isEmpty() );

    IncomeEntitledSearchRequest oRequest = new IncomeEntitledSearchRequest();
    oRequest.setOwnerToken( oSaved.getUID() );
    oRequest.setCurrencyId( Long.parseLong( ( (Currency)oCurrencies.get( 0 ) ).getUID() ) );
    IncomeEntitlementAnalysisTable oTable = new IncomeEntitlementAnalysisTable( new JPanel() );
    oTable.setSearchResults( WebServiceClientFactory.getM2WebClient().getIncomeEntitledSearchResults( oRequest ) );
    assertEquals( 1, oTable.getIncomeSearchResult().size() );
  }
}
