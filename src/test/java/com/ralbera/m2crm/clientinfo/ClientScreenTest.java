package com.ralbera.m2crm.clientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.controller.client.DetailedClientBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.BsbAccountBeanImpl;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.EntityContactStatus;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

/**
 * The Client screen against the stand-in: a new entity saved with its default primary contact,
 * the way ClientInfoPanel.saveClient and the contacts presenter save it, is loaded again with that
 * contact as the screen loads a selected client (the detailed client), and only with its own; a
 * registered payee added on the Payments tab is listed again with its bank account.
 */
public class ClientScreenTest
{
  @Test
  public void newEntityIsShownAgainWithItsPrimaryContact() throws Exception
  {
    Client oClient = savedClient( "CLS001", "Client Screen Trust" );
    saveDefaultContact( oClient, "Primary" );
    Client oOther = savedClient( "CLS002", "Other Screen Trust" );
    saveDefaultContact( oOther, "Primary" );
    saveDefaultContact( oOther, "Trustee" );

    DetailedClientBean oDetails = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() );
    assertNotNull( oDetails );
    assertEquals( 1, oDetails.getEntityContacts().length );
    assertEquals( "Primary", oDetails.getEntityContacts()[0].getShortname() );
    assertEquals( (int)oClient.getCRMUIDAsLong(), oDetails.getEntityContacts()[0].getEntityId() );
    assertEquals( 0, oDetails.getClientAlerts().length );

    assertEquals( 2, WebServiceClientFactory.getAdvisorClient().getDetailedClient( oOther.getCRMUIDAsLong() )
        .getEntityContacts().length );
  }

  @Test
  public void registeredPayeeIsShownAgainOnThePaymentsTab() throws Exception
  {
    Client oClient = savedClient( "CLS003", "Payee Screen Trust" );
    // as PayeeDetailsMaintenancePanel.pbSaveActionPerformed and PaymentPresenter.savePayeeDetails
    PayeeDetailBean oPayee = new PayeeDetailBean();
    oPayee.setOwnerUid( oClient.getCRMUIDAsLong() );
    oPayee.setUsageType( AdvisorLiterals.PayeeUsageType.RegisteredPayee.value() );
    BsbAccountBeanImpl oAccount = new BsbAccountBeanImpl();
    oAccount.setBsb( "062000" );
    oAccount.setAccountNumber( "12345678" );
    oPayee.setBankAccountBean( oAccount );
    oPayee.setPayeeName( "Payee Screen Trust" );
    oPayee.setReference( "Rent" );
    oPayee.setPayeeTypeIndicator( AdvisorLiterals.RegisteredPayeeType.ThirdParty.code() );
    WebServiceClientFactory.getAdvisorClient().savePayeeDetails( oPayee );

    List<PayeeDetailBean> oListed = oClient.getPayeeDetails( true );
    assertEquals( 1, oListed.size() );
    assertEquals( "062000", oListed.get( 0 ).getBankAccountBean().getBsb() );
    assertEquals( "12345678", oListed.get( 0 ).getBankAccountBean().getAccountNumber() );
    PayeeDetailBean[] oDetailed = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getPayeeDetails();
    assertEquals( 1, oDetailed.length );
    assertEquals( "Rent", oDetailed[0].getReference() );
  }

  /** As MultiContactsPresenterImpl.saveContact: a new active contact of the entity. */
  private static void saveDefaultContact( Client oClient, String sShortname ) throws Exception
  {
    long lUser = StandInFixture.signedIn().getUser().getUIDAsLong();
    EntityContactBean oContact = new EntityContactBean();
    oContact.setShortname( sShortname );
    oContact.setStatus( EntityContactStatus.Active.value() );
    oContact.setCreatedUserId( lUser );
    oContact.setCreatedDatetime( DateUtils.formatDateTime( new Date() ) );
    oContact.setModifyUserId( lUser );
    oContact.setModifyDatetime( DateUtils.formatDateTime( new Date() ) );
    oContact.setEntityId( (int)oClient.getCRMUIDAsLong() );
    WebServiceClientFactory.getAdvisorClient().saveEntityContact( oContact );
  }

  private static Client savedClient( String sClientID, String sName ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientID );
    oClient.setName( sName );
    oClient.setCode( sClientID );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( sClientID.equals( oProxy.getClientID() ) )
      {
        return oDataSource.getClientByUID( oProxy.getCRMUID() );
      }
    }
    throw new AssertionError( sClientID + " not in the client list" );
  }
}
