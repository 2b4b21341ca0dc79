package com.ralbera.m2crm.clientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.client.DetailedClientBean;
import com.ralbera.controller.common.M2ObjectDataFieldCode;
import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.client.TinByContactBin;
import com.ralbera.controller.instructions.BsbAccountBeanImpl;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.clientinfo.fee.ClientInfoFeePanel;
import com.ralbera.m2crm.clientinfo.table.FeeTable;
import com.ralbera.m2crm.clients.ClientSelectionPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.clientinfo.presenter.MultiContactsPresenterImpl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ContactForm;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.EntityContactStatus;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.client.pages.PageSchemeBean;
import com.ralbera.regional.user.GetUserLogonStatusResponse;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;

/**
 * The Client screen against the stand-in: a new entity saved with its default primary contact,
 * the way ClientInfoPanel.saveClient and the contacts presenter save it, is loaded again with that
 * contact as the screen loads a selected client (the detailed client), and only with its own; a
 * registered payee added on the Payments tab is listed again with its bank account; an organisation
 * contact keeps its name; a client's linked clients are its own; m2Web access keeps its page scheme;
 * fee agreements reloaded on the Fees tab reach its table on the event thread.
 */
public class ClientScreenTest
{
  @Test
  public void newEntityIsShownAgainWithItsPrimaryContact() throws Exception
  {
    Client oClient = savedClient( "CLS001", "Client Screen Trust" );
    saveDefaultContact( oClient, "Primary" );
    // The other client gets two contacts, so a detailed client that mixed contacts of different
    // entities would not give the counts one and two.
    Client oOther = savedClient( "CLS002", "Other Screen Trust" );
    saveDefaultContact( oOther, "Primary" );
    saveDefaultContact( oOther, "Trustee" );

    DetailedClientBean oDetails = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() );
    assertNotNull( oDetails );
    assertEquals( 1, oDetails.getEntityContacts().length );
    assertEquals( "Primary", oDetails.getEntityContacts()[0].getShortname() );
    assertEquals( (int)oClient.getCRMUIDAsLong(), oDetails.getEntityContacts()[0].getEntityId() );
    // A freshly saved client carries no alerts.
    assertEquals( 0, oDetails.getClientAlerts().length );

    assertEquals( 2, WebServiceClientFactory.getAdvisorClient().getDetailedClient( oOther.getCRMUIDAsLong() )
        .getEntityContacts().length );
  }

  /**
   * The unsaved default primary contact of a new entity (ClientInfoPanel.saveClient) is saved when
   * its tab name is, and the client then holds only the saved contact.
   */
  @Test
  public void savingTheTabNameOfAnUnsavedContactKeepsOnlyTheSavedContact() throws Exception
  {
    Client oClient = savedClient( "CLS011", "Tab Name Trust" );
    // The contact exists only on the client object and is never saved here, like the default
    // primary contact of a new entity, so it has no uid yet.
    EntityContactBean oPrimary = new EntityContactBean();
    oPrimary.setShortname( "Primary" );
    oClient.setEntityContacts( Arrays.asList( oPrimary ) );
    com.ralbera.m2crm.clientinfo.view.MultiContactsPanelViewImpl oView = new com.ralbera.m2crm.clientinfo.view.MultiContactsPanelViewImpl();
    // One contact panel is added for the one contact the client holds.
    oView.addContactPanel();
    MultiContactsPresenterImpl oPresenter = new MultiContactsPresenterImpl();
    oPresenter.setView( oView );
    oPresenter.setClient( oClient );
    // The presenter gets its view and its client before init.
    oPresenter.init();
    oPresenter.saveShortname( "Primary" );

    EntityContactBean[] oStored = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getEntityContacts();
    // Exactly one contact is stored. The client's own list also holds one, carrying the stored
    // uid, so the unsaved bean has been replaced rather than kept beside it.
    assertEquals( 1, oStored.length );
    assertEquals( 1, oClient.getEntityContacts().size() );
    assertEquals( oStored[0].getUid(), oClient.getEntityContacts().get( 0 ).getUid() );
  }

  @Test
  public void registeredPayeeIsShownAgainOnThePaymentsTab() throws Exception
  {
    Client oClient = savedClient( "CLS003", "Payee Screen Trust" );
    // as PayeeDetailsMaintenancePanel.pbSaveActionPerformed and PaymentPresenter.savePayeeDetails
    PayeeDetailBean oPayee = new PayeeDetailBean();
    // The payee is owned by the client through its CRM UID.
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

    // The Payments tab's list is read from the client itself, and the detailed client is checked
    // separately below.
    List<PayeeDetailBean> oListed = oClient.getPayeeDetails( true );
    assertEquals( 1, oListed.size() );
    assertEquals( "062000", oListed.get( 0 ).getBankAccountBean().getBsb() );
    assertEquals( "12345678", oListed.get( 0 ).getBankAccountBean().getAccountNumber() );
    PayeeDetailBean[] oDetailed = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getPayeeDetails();
    assertEquals( 1, oDetailed.length );
    assertEquals( "Rent", oDetailed[0].getReference() );
  }

  @Test
  public void contactMethodAddedToAContactIsShownAgain() throws Exception
  {
    Client oClient = savedClient( "CLS004", "Method Screen Trust" );
    saveDefaultContact( oClient, "Primary" );
    EntityContactBean oContact = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getEntityContacts()[0];
    // the types "Add a new Contact Method" offers, and a method saved as MultiContactsPresenterImpl.saveContactMethod does
    ContactMethodDefBean oMobile = WebServiceClientFactory.getM2WebClient().getContactMethodDefByType( "M" );
    // Pins the mobile definition to the standard format before a method of that type is saved with
    // plain text as its detail.
    assertEquals( AdvisorLiterals.ContactMethodFormat.Standard.value(), oMobile.getMethodFormat() );
    ContactMethodBean oMethod = new ContactMethodBean();
    oMethod.setContactType( oMobile.getMethodType() );
    oMethod.setDetail( "0412 345 678" );
    // The method belongs both to the contact, by its uid, and to the client, by its CRM UID.
    oMethod.setEntityContactId( oContact.getUid() );
    oMethod.setOwnerId( oClient.getCRMUIDAsLong() );
    WebServiceClientFactory.getAdvisorClient().saveContactMethod( oMethod );

    ContactMethodBean[] oShown = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getEntityContacts()[0].getContactMethods();
    assertEquals( 1, oShown.length );
    assertEquals( "0412 345 678", oShown[0].getDetail() );
  }

  @Test
  public void organisationContactIsShownAgainWithItsNameAfterSwitchingClients() throws Exception
  {
    Client oClient = savedClient( "CLS009", "Org Contact Trust" );
    saveDefaultContact( oClient, "Primary" );
    Client oOther = savedClient( "CLS010", "Other Org Trust" );
    saveDefaultContact( oOther, "Primary" );
    AdvisorServiceRPCClient oAdvisor = WebServiceClientFactory.getAdvisorClient();
    // Every data field below is saved against this contact uid, one field per call.
    long lContact = oAdvisor.getDetailedClient( oClient.getCRMUIDAsLong() ).getEntityContacts()[0].getUid();
    // as MultiContactsPresenterImpl saves the tab name, form, name, beneficial owner and notes of the contact shown
    oAdvisor.saveObjectDataField( M2ObjectDataFieldCode.EC_SHORTNAME, lContact, "Trustee" );
    oAdvisor.saveObjectDataField( M2ObjectDataFieldCode.EC_CONTACT_FORM, lContact, ContactForm.Organization.value() );
    oAdvisor.saveObjectDataField( M2ObjectDataFieldCode.EC_ORG_CONTACTNAME, lContact, "Harbour Trustees Pty Ltd" );
    oAdvisor.saveObjectDataField( M2ObjectDataFieldCode.EC_BENEFICIAL_OWNER, lContact, "Y" );
    oAdvisor.saveObjectDataField( M2ObjectDataFieldCode.EC_CONTACT_NOTE, lContact, "Corporate trustee" );

    // the contact as the screen loads it again when the client is selected once more
    EntityContactBean oShown = oAdvisor.getDetailedClient( oClient.getCRMUIDAsLong() ).getEntityContacts()[0];
    assertEquals( "Trustee", oShown.getShortname() );
    assertEquals( ContactForm.Organization.value(), oShown.getContactForm() );
    // getContactName gives the organisation name for this contact, now that its form is
    // Organization.
    assertEquals( "Harbour Trustees Pty Ltd", MultiContactsPresenterImpl.getContactName( oShown ) );
    assertEquals( "Y", oShown.getBeneficialOwner() );
    assertEquals( "Corporate trustee", oShown.getContactNote() );
    // The other client's contact keeps its tab name and has no organisation name, so the field
    // saves reached only the one contact.
    EntityContactBean oOtherShown = oAdvisor.getDetailedClient( oOther.getCRMUIDAsLong() ).getEntityContacts()[0];
    assertEquals( "Primary", oOtherShown.getShortname() );
    assertNull( oOtherShown.getOrgContactname() );
  }

  @Test
  public void taxNumberOfAContactIsShownForThatContactOnly() throws Exception
  {
    Client oClient = savedClient( "CLS008", "Tin Screen Trust" );
    saveDefaultContact( oClient, "Primary" );
    saveDefaultContact( oClient, "Trustee" );
    EntityContactBean[] oContacts = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getEntityContacts();
    // as the Tax popup saves a TIN of the contact
    TinByContactBin oTin = new TinByContactBin();
    // The TIN is tied to the first contact only, by its uid.
    oTin.setEntityContactId( oContacts[0].getUid() );
    oTin.setTaxCountryM2id( 308 );
    oTin.setTin( "123 456 782" );
    WebServiceClientFactory.getAdvisorClient().saveTinForContact( oTin );

    List<TinByContactBin> oShown = WebServiceClientFactory.getAdvisorClient().loadAllTinForContact( oContacts[0].getUid() );
    assertEquals( 1, oShown.size() );
    assertEquals( "123 456 782", oShown.get( 0 ).getTin() );
    // The second contact of the same client has no TINs.
    assertEquals( 0, WebServiceClientFactory.getAdvisorClient().loadAllTinForContact( oContacts[1].getUid() ).size() );
    // the Tax button of the contact shown again reads the TINs the detailed client carries
    assertEquals( 1, WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getEntityContacts()[0].getTins().length );
  }

  @Test
  public void resetPasswordOfAnActivatedM2WebAccessGivesANewOne() throws Exception
  {
    Client oClient = savedClient( "CLS005", "Web Screen Trust" );
    WebServiceRPCClient oM2Web = WebServiceClientFactory.getM2WebClient();
    // A client never given web access starts as not activated.
    assertEquals( GetUserLogonStatusResponse.STATUS_NOT_ACTIVATED, oM2Web.getUserLogonStatus( oClient.getUID() ).getStatusCode() );
    // Activation returns the initial password. 0L goes in the page scheme position, which the next
    // test fills with a real scheme uid.
    String sInitial = oM2Web.activatem2WebAccess( oClient.getUID(), "DEMO", 0L, "AUD", "web@example.org" );
    String sReset = oM2Web.resetLogonPassword( oClient.getUID() );
    assertNotNull( sReset );
    // The reset must give a password different from the initial one.
    assertTrue( !sReset.equals( sInitial ) );
    GetUserLogonStatusResponse oStatus = oM2Web.getUserLogonStatus( oClient.getUID() );
    // After a reset, the status is still activated with an initial password, and the user id is
    // the email address given at activation.
    assertEquals( GetUserLogonStatusResponse.STATUS_ACTIVATED_INITIAL_PASSWORD, oStatus.getStatusCode() );
    assertEquals( "web@example.org", oStatus.getUserID() );
  }

  @Test
  public void m2WebAccessActivatedWithAChosenPageSchemeReadsItBack() throws Exception
  {
    Client oClient = savedClient( "CLS011", "Scheme Screen Trust" );
    WebServiceRPCClient oM2Web = WebServiceClientFactory.getM2WebClient();
    // as m2WebAccessDialog offers the initial page schemes and activates with the one chosen
    List<PageSchemeBean> oSchemes = oM2Web.getPageSchemes();
    // At least two schemes are needed because the test picks the one at index 1.
    assertTrue( oSchemes.size() > 1 );
    // the dialog's combo shows each scheme by its name
    assertNotNull( oSchemes.get( 1 ).toString() );
    oM2Web.activatem2WebAccess( oClient.getUID(), "DEMO", oSchemes.get( 1 ).getUid(), "AUD", "scheme@example.org" );
    GetUserLogonStatusResponse oStatus = oM2Web.getUserLogonStatus( oClient.getUID() );
    assertEquals( GetUserLogonStatusResponse.STATUS_ACTIVATED_INITIAL_PASSWORD, oStatus.getStatusCode() );
    // The status reports back the page scheme uid the access was activated with.
    assertEquals( oSchemes.get( 1 ).getUid(), oStatus.getPageSchemeUID() );
  }

  @Test
  public void linkedClientsOfAClientAreItsOwnAndNoneWithoutLinks() throws Exception
  {
    Client oLinked = savedClient( "CLS012", "Linked Screen Trust" );
    Client oUnlinked = savedClient( "CLS013", "Unlinked Screen Trust" );
    // as ClientInfoLinkedClientsPanel saves a link of the selected client to an external party
    ClientXRefBean oXRef = new ClientXRefBean();
    // The external party is given by its M2 id, one of the ids the External Party combo is filled
    // from in the next test.
    oXRef.setExternalSystemM2Id( 701 );
    oXRef.setExternalId( "CUST-0042" );
    oXRef.setExternalName( "Linked Screen Trust A/C" );
    // Only oLinked owns this link; oUnlinked must come back with none.
    oXRef.setOwnerUid( oLinked.getCRMUIDAsLong() );
    WebServiceClientFactory.getAdvisorClient().saveExternalCrossRef( oXRef );

    // as the Linked Clients tab loads them
    List<ClientXRefBean> oShown = oLinked.getClientXRefs( true );
    assertEquals( 1, oShown.size() );
    assertEquals( "CUST-0042", oShown.get( 0 ).getExternalId() );
    assertEquals( 0, oUnlinked.getClientXRefs( true ).size() );
  }

  @Test
  public void linkedClientsOfferTheExternalPartiesOfTheInterfaceAndManualFeeds() throws Exception
  {
    StandInFixture.signedIn();
    // as ClientInfoLinkedClientsPanel fills its External Party combo
    java.util.Map<Long, ExternalSystemBean> oParties = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
    assertEquals( "Custodian Feed", oParties.get( 701L ).getName() );
    assertEquals( "Platform Statements", oParties.get( 702L ).getName() );
  }

  @Test
  public void feeAgreementSavedOnTheFeesTabIsShownAgainForItsClientOnly() throws Exception
  {
    Client oClient = savedClient( "CLS006", "Fee Screen Trust" );
    Client oOther = savedClient( "CLS007", "Other Fee Trust" );
    // as FeeEditPresenter.saveFee saves a new agreement
    OwnerFeeAgreement oFee = new OwnerFeeAgreement();
    // Of these values, only the tax rate is read back below.
    oFee.setTypeId( 1 );
    oFee.setFeeName( "Advice fee" );
    oFee.setFlatFeeAmount( 1200 );
    oFee.setTaxRate( 10 );
    oFee.setFrequency( 'Q' );
    oFee.setBillFrequency( 'Q' );
    oFee.setClientUid( oClient.getCRMUIDAsLong() );
    WebServiceClientFactory.getAdvisorClient().saveFeeAgreement( oFee );

    OwnerFeeAgreement[] oShown = WebServiceClientFactory.getAdvisorClient().getDetailedClient( oClient.getCRMUIDAsLong() )
        .getOwnerFeeAgreements();
    assertEquals( 1, oShown.length );
    // Compared with zero tolerance, so the rate must come back exactly 10.0.
    assertEquals( 10.0, oShown[0].getTaxRate(), 0 );
    // The other client, saved alongside, has no agreements.
    assertEquals( 0, WebServiceClientFactory.getAdvisorClient().getDetailedClient( oOther.getCRMUIDAsLong() )
        .getOwnerFeeAgreements().length );
  }

  @Test
  public void feeAgreementsReloadedOnTheFeesTabAreShownOnTheEventThread() throws Exception
  {
    Client oClient = savedClient( "CLS008", "Fee Reload Trust" );
    // The frame gets a signed-in data source before its client selection panel is used.
    CRMControl.getCRMFrame().setDataSource( StandInFixture.signedIn() );
    // the client chosen in the main window's list of selected clients
    ClientList oSelected = StandInFixture.signedIn().createClientList( "selected" );
    oSelected.addClient( oClient.getClientProxy() );
    ClientSelectionPanel oClients = CRMControl.getCRMFrame().getClientSelectionPanel();
    final ClientInfoFeePanel[] oPanel = new ClientInfoFeePanel[1];
    // Selection and panel building finish on the event thread before the model listener is
    // attached.
    SwingUtilities.invokeAndWait( () -> {
      oClients.filterClients( oSelected );
      oClients.showSelectedClients();
      oClients.selectClient( oSelected.getClientProxy( 0 ) );
      oPanel[0] = new ClientInfoFeePanel();
      oPanel[0].init();
    } );
    // A Vector, because the listener may add from another thread while this thread polls the list.
    final List<Boolean> oOnEventThread = new Vector<Boolean>();
    JTable oFees = null;
    // Only the panel's direct children are searched. The fee table is the view of one of its
    // scroll panes, and if none is found the next line throws NullPointerException.
    for ( Component oChild : oPanel[0].getComponents() )
      if ( oChild instanceof JScrollPane && ( (JScrollPane)oChild ).getViewport().getView() instanceof FeeTable )
        oFees = (JTable)( (JScrollPane)oChild ).getViewport().getView();
    // Records, for each change event of the table model, whether it was fired on the event thread.
    oFees.getModel().addTableModelListener( e -> oOnEventThread.add( SwingUtilities.isEventDispatchThread() ) );
    // Called from the test thread, so the reload may reach the table later; the wait below allows
    // for that.
    oPanel[0].displayClientFeeList( oClient );
    // Polls up to 100 times at 100 ms, about 10 seconds, for the first change event.
    for ( int i = 0; i < 100 && oOnEventThread.isEmpty(); i++ )
      Thread.sleep( 100 );
    // An empty task on the event thread lets events already queued there run first, so they are
    // recorded before the asserts.
    SwingUtilities.invokeAndWait( () -> { } );
    assertFalse( "the fee table is reloaded", oOnEventThread.isEmpty() );
    // Any single change event fired off the event thread fails the test.
    assertFalse( "the fee table is changed off the event thread", oOnEventThread.contains( Boolean.FALSE ) );
  }

  @Test
  public void feesMadeReadOnlyAfterARowWasSelectedCannotBeEditedOrRemoved() throws Exception
  {
    Client oClient = savedClient( "CLS803", "Fee Read Only Trust" );
    CRMControl.getCRMFrame().setDataSource( StandInFixture.signedIn() );
    ClientList oSelected = StandInFixture.signedIn().createClientList( "selected" );
    oSelected.addClient( oClient.getClientProxy() );
    ClientSelectionPanel oClients = CRMControl.getCRMFrame().getClientSelectionPanel();
    // one active fee agreement of the client, as the Fees tab shows it
    OwnerFeeAgreement oFee = new OwnerFeeAgreement();
    oFee.setTypeId( 1 );
    oFee.setFeeName( "Advice fee" );
    // The agreement exists only in memory; displayFeeList shows it without any save.
    oFee.setStatusId( 1 );
    oFee.setClientUid( oClient.getCRMUIDAsLong() );
    final List<OwnerFeeAgreement> oFees = new Vector<OwnerFeeAgreement>( Arrays.asList( oFee ) );
    final javax.swing.AbstractButton[] oButtons = new javax.swing.AbstractButton[2];
    SwingUtilities.invokeAndWait( () -> {
      oClients.filterClients( oSelected );
      oClients.showSelectedClients();
      oClients.selectClient( oSelected.getClientProxy( 0 ) );
      ClientInfoFeePanel oPanel = new ClientInfoFeePanel();
      oPanel.init();
      oPanel.displayFeeList( oFees );
      // a user who may change fees selects the row, then the fields are made read-only
      oPanel.enableGUIFields( true );
      // Walks every component under the panel breadth-first: pop takes from the head and addAll
      // appends to the tail. The fee table's scroll pane and the buttons are not opened further.
      java.util.Deque<Component> oOpen = new java.util.ArrayDeque<Component>( Arrays.asList( oPanel.getComponents() ) );
      while ( !oOpen.isEmpty() )
      {
        Component oChild = oOpen.pop();
        // Selects the only row, which the read-only switch below must override.
        if ( oChild instanceof JScrollPane && ( (JScrollPane)oChild ).getViewport().getView() instanceof FeeTable )
          ( (JTable)( (JScrollPane)oChild ).getViewport().getView() ).setRowSelectionInterval( 0, 0 );
        else if ( oChild instanceof javax.swing.AbstractButton && "Edit".equals( ( (javax.swing.AbstractButton)oChild ).getText() ) )
          oButtons[0] = (javax.swing.AbstractButton)oChild;
        else if ( oChild instanceof javax.swing.AbstractButton && "Remove".equals( ( (javax.swing.AbstractButton)oChild ).getText() ) )
          oButtons[1] = (javax.swing.AbstractButton)oChild;
        else if ( oChild instanceof java.awt.Container )
          oOpen.addAll( Arrays.asList( ( (java.awt.Container)oChild ).getComponents() ) );
      }
      assertTrue( "the selected fee could be edited", oButtons[0].isEnabled() );
      // Made read-only while the row stays selected, so both buttons must be off despite the
      // selection.
      oPanel.enableGUIFields( false );
    } );
    // Read after invokeAndWait returns, so the changes made on the event thread are finished.
    assertFalse( "edit stays enabled", oButtons[0].isEnabled() );
    assertFalse( "remove stays enabled", oButtons[1].isEnabled() );
  }

  /**
   * A new client's ID comes from the company's ID generators: when the first fetch of them fails
   * (the web client then answers null), the next new client fetches them again.
   */
  @Test
  public void clientIdGeneratorsAreFetchedAgainAfterAFailedFetch() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // A one-element array, so the anonymous client can count its calls.
    final int[] oFetches = new int[1];
    // Built with the signed-in data source's URL and token, so getClientIdGenerators is the only
    // part that differs.
    WebServiceRPCClient oFlaky = new WebServiceRPCClient( oDataSource.getM2ServerURL() + "/axis2/services/m2WebService-1.0",
        oDataSource.getM2Token() )
    {
      @Override
      public com.ralbera.m2web.client.ClientIDGenerateBean[] getClientIdGenerators()
      {
        // The first call answers null, like a failed fetch. Every later call returns one
        // ACTIVE_TYPE generator with prefix GEN.
        if ( oFetches[0]++ == 0 )
          return null;
        com.ralbera.m2web.client.ClientIDGenerateBean oGenerator = new com.ralbera.m2web.client.ClientIDGenerateBean();
        oGenerator.setClientType( com.ralbera.m2web.client.ClientIDGenerateBean.ACTIVE_TYPE );
        oGenerator.setIdPrefix( "GEN" );
        return new com.ralbera.m2web.client.ClientIDGenerateBean[] { oGenerator };
      }
    };
    // m2webInstance is a static field, so it is read and set with a null target.
    java.lang.reflect.Field oInstance = WebServiceClientFactory.class.getDeclaredField( "m2webInstance" );
    oInstance.setAccessible( true );
    Object oFormer = oInstance.get( null );
    java.lang.reflect.Field oLoaded = ClientIDGenerator.class.getDeclaredField( "loadedGenerators" );
    oLoaded.setAccessible( true );
    oInstance.set( null, oFlaky );
    // Resetting loadedGenerators puts the singleton back to not loaded, so the first
    // generateClientID below goes to the flaky client.
    oLoaded.set( ClientIDGenerator.getInstance(), false );
    try
    {
      // After the null answer the ID is empty; the second call fetches again and gets the GEN
      // prefix.
      assertEquals( "", ClientIDGenerator.getInstance().generateClientID( null, com.ralbera.m2web.client.ClientIDGenerateBean.ACTIVE_TYPE ) );
      assertEquals( "GEN", ClientIDGenerator.getInstance().generateClientID( null, com.ralbera.m2web.client.ClientIDGenerateBean.ACTIVE_TYPE ) );
    }
    finally
    {
      // Puts the former client back and clears the flag again, so tests that follow do not keep
      // the flaky client or its generators.
      oInstance.set( null, oFormer );
      oLoaded.set( ClientIDGenerator.getInstance(), false );
    }
  }

  /** As MultiContactsPresenterImpl.saveContact: a new active contact of the entity. */
  private static void saveDefaultContact( Client oClient, String sShortname ) throws Exception
  {
    // The signed-in user is recorded as both creator and last modifier, with the current date and
    // time for each.
    long lUser = StandInFixture.signedIn().getUser().getUIDAsLong();
    EntityContactBean oContact = new EntityContactBean();
    oContact.setShortname( sShortname );
    oContact.setStatus( EntityContactStatus.Active.value() );
    oContact.setCreatedUserId( lUser );
    oContact.setCreatedDatetime( DateUtils.formatDateTime( new Date() ) );
    oContact.setModifyUserId( lUser );
    oContact.setModifyDatetime( DateUtils.formatDateTime( new Date() ) );
    // The entity id is an int, so the CRM UID is narrowed; the detailed client test compares it
    // the same way.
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
    // The saved client is found by its client ID in the reloaded proxy list and loaded again by
    // its CRM UID; the first proxy with that ID is used.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( sClientID.equals( oProxy.getClientID() ) )
      {
        return oDataSource.getClientByUID( oProxy.getCRMUID() );
      }
    }
    // Reached only when no proxy has the ID, which fails the test.
    throw new AssertionError( sClientID + " not in the client list" );
  }

  @Test
  public void milestoneAlertIsListedWithItsMilestone() throws Exception
  {
    // as the detailed client hands them to NotificationsPanel.clientSelected: the alert names its
    // milestone by its related object id
    MilestoneBean oMilestone = new MilestoneBean();
    oMilestone.setUid( 501 );
    oMilestone.setShortName( "Annual review" );
    ClientAlertBean oAlert = new ClientAlertBean();
    oAlert.setUid( 77 );
    oAlert.setAlertType( ClientAlertSummaryBean.ALERT_MILESTONE );
    // The related object id equals the milestone uid, 501, which is how the summary ties the alert
    // to that milestone.
    oAlert.setRelatedObjectId( 501 );
    oAlert.setDueDate( "01/07/2030" );

    // One alert against one milestone; the description asserted is the milestone's short name.
    List<ClientAlertSummaryBean> oShown = AlertsController.instance().summarizeAlerts( Arrays.asList( oAlert ),
        Arrays.asList( oMilestone ) );
    assertEquals( 1, oShown.size() );
    assertEquals( "Annual review", oShown.get( 0 ).getDescription() );
  }

  /**
   * A reporting currency chosen for a client but not saved is dropped when the client is loaded
   * again, as cancelling the changes on the Client screen reloads it.
   */
  @Test
  public void unsavedReportingCurrencyIsDroppedOnReload() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = savedClient( "CLS701", "Currency Screen Trust" );
    // AUD is saved first. USD is then set only in memory, and reloadClient must replace it with
    // the stored AUD.
    oClient.setReportingCurrency( oDataSource.getCurrencyByCode( "AUD" ) );
    oDataSource.saveClient( oClient, false, false );
    oClient.setReportingCurrency( oDataSource.getCurrencyByCode( "USD" ) );
    oDataSource.reloadClient( oClient );
    assertEquals( "AUD", oClient.getReportingCurrency().getCode() );
  }

  @Test
  public void accountsAfterAnExcludedOneAreEachShownOnceToANonSupportUser() throws Exception
  {
    // Only the sign-in is needed; the model is filled directly, with no server calls.
    StandInFixture.signedIn();
    // as the Accounts tab lists a client's accounts to a user who is not m2 support
    com.ralbera.m2crm.data_crm.AccountImpl oExcluded = new com.ralbera.m2crm.data_crm.AccountImpl();
    oExcluded.setName( "Excluded" );
    oExcluded.setExcludeFromPf( true );
    com.ralbera.m2crm.data_crm.AccountImpl oFirst = new com.ralbera.m2crm.data_crm.AccountImpl();
    oFirst.setName( "First" );
    com.ralbera.m2crm.data_crm.AccountImpl oSecond = new com.ralbera.m2crm.data_crm.AccountImpl();
    oSecond.setName( "Second" );
    // The excluded account comes first, so the two rows after it show whether an account is
    // repeated or skipped. Column 1 gives First, then Second.
    AccountTableModel oModel = new AccountTableModel();
    oModel.set( java.util.Arrays.asList( oExcluded, oFirst, oSecond ) );

    assertEquals( 2, oModel.getRowCount() );
    assertEquals( "First", oModel.getValueAt( 0, 1 ) );
    assertEquals( "Second", oModel.getValueAt( 1, 1 ) );
  }

  @Test
  public void feeHistoryEntryWithoutABracketIsShown() throws Exception
  {
    // as the fee history table shows an audit entry of the client
    com.ralbera.controller.instructions.AuditLogBean oEntry = new com.ralbera.controller.instructions.AuditLogBean();
    oEntry.setDescription( "Fee schedule generated" );
    com.ralbera.m2crm.clientinfo.table.HistoryTableModel oModel = new com.ralbera.m2crm.clientinfo.table.HistoryTableModel();
    oModel.setInstances( java.util.Arrays.asList( oEntry ) );

    // Column 1 shows the description, which here has no bracket in it and must come through whole.
    assertEquals( "Fee schedule generated", oModel.getValueAt( 0, 1 ) );
  }

  @Test
  public void generatedFeeAmountInTheTensOfMillionsKeepsItsCents() throws Exception
  {
    // as the fee generate table draws the amount column (5) of a schedule line
    javax.swing.JLabel oCell = new javax.swing.JLabel( "12345678.91" );
    // The amount reaches the renderer as the label's text, rendered for column 5, row 0.
    new com.ralbera.m2crm.clientinfo.newfee.FeeGenerateTableCellRenderer().renderCell( oCell, null, 5, 0 );

    java.text.DecimalFormat oFormat = new java.text.DecimalFormat();
    oFormat.setMaximumFractionDigits( 2 );
    // The expected text is the default locale's grouped form with at most two fraction digits, so
    // 12345678.91 keeps its .91.
    assertEquals( oFormat.format( 12345678.91 ), oCell.getText() );
  }

  /** A family member taken out with the minus button can be added to the family group again. */
  @Test
  public void familyMemberRemovedWithMinusCanBeAddedAgain() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    com.ralbera.m2crm.CRMControl.getCRMFrame().setDataSource( oDataSource );
    Client oMember = savedClient( "CLS801", "Family Member Trust" );
    // The frame has had the signed-in data source set before the family panel is built.
    ClientFamilyPanel oFamily = new ClientFamilyPanel( new ClientInfoPanel() );
    com.ralbera.m2crm.data.ClientList oPicked = new com.ralbera.m2crm.data_crm.ClientListImpl( "picked" );
    oPicked.addClient( oMember.getClientProxy() );
    // Adding the picked list gives one row for its one client.
    oFamily.addFamilyMember( oPicked );
    assertEquals( 1, oFamily.getFamilyTablemodel().getRowCount() );

    // first finds the panel's table, then the button whose text is a minus sign.
    javax.swing.JTable oTable = (javax.swing.JTable)first( oFamily, javax.swing.JTable.class, null );
    oTable.setRowSelectionInterval( 0, 0 );
    ((javax.swing.AbstractButton)first( oFamily, javax.swing.AbstractButton.class, "-" )).doClick();
    // The minus button removed the selected row; adding the same list again must give the row
    // back.
    assertEquals( 0, oFamily.getFamilyTablemodel().getRowCount() );
    oFamily.addFamilyMember( oPicked );
    assertEquals( 1, oFamily.getFamilyTablemodel().getRowCount() );
  }

  /** Cancel on the Notes tab puts back the Test Client and Groomed Client flags the client has. */
  @Test
  public void cancelOnTheNotesTabPutsBackTheTestAndGroomedClientFlags() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    com.ralbera.m2crm.CRMControl.getCRMFrame().setDataSource( oDataSource );
    final Client oClient = savedClient( "CLS802", "Notes Cancel Trust" );
    // getSelectedClient is overridden, so the Notes panel works on the saved client with no client
    // selected in the main window.
    com.ralbera.m2crm.clientinfo.notes.ClientInfoNotesPanel oNotes = new com.ralbera.m2crm.clientinfo.notes.ClientInfoNotesPanel(
        new ClientInfoPanel()
        {
          @Override
          public Client getSelectedClient()
          {
            return oClient;
          }
        } );
    oNotes.init();
    javax.swing.AbstractButton oTest = (javax.swing.AbstractButton)first( oNotes, javax.swing.JCheckBox.class, "Test Client" );
    javax.swing.AbstractButton oGroomed = (javax.swing.AbstractButton)first( oNotes, javax.swing.JCheckBox.class, "Groomed Client" );
    // Each checkbox is clicked once, flipping it from what init showed.
    oTest.doClick();
    oGroomed.doClick();
    // laCancel is private, so it is read by reflection; its mouse listeners are then called
    // directly with a click instead of an event being dispatched.
    java.lang.reflect.Field oCancelField = oNotes.getClass().getDeclaredField( "laCancel" );
    oCancelField.setAccessible( true );
    javax.swing.JLabel oCancel = (javax.swing.JLabel)oCancelField.get( oNotes );
    for ( java.awt.event.MouseListener oListener : oCancel.getMouseListeners() )
      oListener.mouseClicked( new java.awt.event.MouseEvent( oCancel, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false ) );

    // After cancel, each checkbox shows the client's own flag again.
    assertEquals( oClient.isTestClient(), oTest.isSelected() );
    assertEquals( oClient.isGroomedClient(), oGroomed.isSelected() );
  }

  /** The first component of the type (a button with the text, when given) under the container. */
  private static java.awt.Component first( java.awt.Container oParent, Class<?> oType, String sText )
  {
    // Depth-first in component order, so the first match in that order wins.
    for ( java.awt.Component oChild : oParent.getComponents() )
    {
      // When text is given, each match is cast to AbstractButton, so oType must then be a button
      // type.
      if ( oType.isInstance( oChild ) && ( sText == null || sText.equals( ((javax.swing.AbstractButton)oChild).getText() ) ) )
        return oChild;
      if ( oChild instanceof java.awt.Container )
      {
        java.awt.Component oFound = first( (java.awt.Container)oChild, oType, sText );
        if ( oFound != null )
          return oFound;
      }
    }
    // Null when nothing under the container matches.
    return null;
  }
}
