package com.ralbera.m2crm.view_movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jdom.Element;
import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
import com.ralbera.mvmtserviceclient.m001creation.M001Quantity;

/**
 * Movements screen: a listed movement opened in its viewer. The movement is read back in full
 * from the movement service and the deposit/withdrawal viewer shows its comment and amount; the
 * trade viewer shows the amounts of the m2web Buy.
 */
public class MovementViewerTest
{
  @Test
  public void listedDepositOpensInCashViewer() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV001", "Viewer Trust" );
    M001Creator oDeposit = M001Creator.createDeposit( "Transfer in", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7711", "AUD", "" ), "m2", new Date(), new M001CurrencyValue( "AUD", 2500 ),
        new M001CurrencyValue( "AUD", 2500 ), null );
    List<String> oTexts = viewerTexts( oDataSource, oSaved, oDeposit, "DEP" );
    assertTrue( oTexts.toString(), oTexts.contains( "Deposit" ) );
    assertTrue( oTexts.toString(), oTexts.contains( "Transfer in" ) );
    assertTrue( oTexts.toString(), oTexts.contains( "2500.00" ) );
  }

  /**
   * A Buy opens in the trade viewer: its asset from the movement service's asset detail, its amounts
   * from the m2web Buy (getMovement), read as the subclass its xsi:type names though Movement is abstract.
   */
  @Test
  public void listedBuyOpensInTradeViewer() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV002", "Trade Trust" );
    M001CurrencyValue oGross = new M001CurrencyValue( "AUD", 4508 );
    M001Creator oBuy = M001Creator.createBuy( "", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7711", "AUD", "900001" ), "m2", new Date(), new Date(),
        new M001Quantity( 100 ), new M001CurrencyValue( "AUD", 45.08 ), oGross, oGross, oGross, null, null, null );
    List<String> oTexts = viewerTexts( oDataSource, oSaved, oBuy, "BUY" );
    assertTrue( oTexts.toString(), oTexts.contains( "BHP" ) );
    assertTrue( oTexts.toString(), oTexts.contains( "AUD" ) );
    assertTrue( oTexts.toString(), oTexts.contains( "4,508.00" ) || oTexts.contains( "4508.00" ) );
  }

  /**
   * A dividend with charges opens in the dividend viewer, which shows its charges negated and
   * without the DIV charge, yet leaves the movement's own charges as they were.
   */
  @Test
  public void listedDividendKeepsItsCharges() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV003", "Dividend Trust" );
    // the dividend viewer shows the short name of the movement's account, so the client has one
    Account oAccount = oDataSource.createAccount();
    oAccount.setControllerAccount( (ControllerAccount)oDataSource.getControllerAccounts().get( 0 ) );
    oSaved.addAccount( oAccount );
    oDataSource.saveClient( oSaved, false, false );
    oSaved = oDataSource.getClientByUID( oSaved.getCRMUID() );
    String sAccount = ( (Account)oSaved.getAccounts( true ).get( 0 ) ).getUID();
    M001ChargeGroup oCharges = new M001ChargeGroup( "m2" );
    oCharges.addCharge( new M001Charge( "DIV", "AUD", 100 ) );
    oCharges.addCharge( new M001Charge( "WHT", "AUD", 30 ) );
    M001CurrencyValue oGross = new M001CurrencyValue( "AUD", 100 );
    M001Creator oDividend = M001Creator.createDividendReceipt( "", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), sAccount, "AUD", "" ), "m2", "900001", new Date(),
        oGross, oGross, new M001CurrencyValue( "AUD", 70 ), new M001CurrencyValue( "AUD", 70 ), oCharges );
    Movement oReal = listedMovement( oDataSource, oSaved, oDividend, "RDV" );
    // charges are held as negative amounts
    assertEquals( -30.0, ( (Charge)oReal.getCharges().get( 1 ) ).getAmount(), 0.001 );
    List<String> oTexts = viewerTexts( oReal, oSaved );
    assertTrue( oTexts.toString(), oTexts.contains( "Dividend" ) );
    assertEquals( 2, oReal.getCharges().size() );
    assertEquals( -30.0, ( (Charge)oReal.getCharges().get( 1 ) ).getAmount(), 0.001 );
  }

  /**
   * A dividend the movement service gives as deleted (archive status D) opens in the dividend viewer
   * with Delete and Modify Movement disabled, as other archived movements do.
   */
  @Test
  public void archivedDividendCannotBeDeleted() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV005", "Archived Trust" );
    Account oAccount = oDataSource.createAccount();
    oAccount.setControllerAccount( (ControllerAccount)oDataSource.getControllerAccounts().get( 0 ) );
    oSaved.addAccount( oAccount );
    oDataSource.saveClient( oSaved, false, false );
    oSaved = oDataSource.getClientByUID( oSaved.getCRMUID() );
    String sAccount = ( (Account)oSaved.getAccounts( true ).get( 0 ) ).getUID();
    M001CurrencyValue oGross = new M001CurrencyValue( "AUD", 100 );
    M001Creator oDividend = M001Creator.createDividendReceipt( "", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), sAccount, "AUD", "" ), "m2", "900001", new Date(),
        oGross, oGross, oGross, oGross, null );
    Movement oReal = listedMovement( oDataSource, oSaved, oDividend, "RDV" );
    ( (MovementImpl)oReal ).setArchiveStatus( "D" );
    JDialog oDialog = MovementDialogFactory.getDialog( null, oReal, oSaved );
    List<String> oEnabled = new ArrayList<String>();
    for ( AbstractButton oButton : buttons( oDialog.getContentPane(), new ArrayList<AbstractButton>() ) )
      if ( oButton.isEnabled() )
        oEnabled.add( oButton.getText() );
    oDialog.dispose();
    assertTrue( oEnabled.toString(), oEnabled.contains( "Print Movement" ) );
    assertFalse( oEnabled.toString(), oEnabled.contains( "Delete Movement" ) );
  }

  /**
   * A cash interest receipt with an INI charge opens in the cash interest viewer, which hides that
   * charge yet leaves it, and the amounts, in the movement's own charges.
   */
  @Test
  public void listedCashInterestKeepsItsCharges() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV004", "Interest Trust" );
    M001ChargeGroup oCharges = new M001ChargeGroup( "m2" );
    oCharges.addCharge( new M001Charge( "INI", "AUD", 50 ) );
    oCharges.addCharge( new M001Charge( "WHT", "AUD", 15 ) );
    M001CurrencyValue oGross = new M001CurrencyValue( "AUD", 50 );
    M001Creator oInterest = M001Creator.createCashInterestReceipt( "", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7711", "AUD", "" ), "m2", new Date(),
        oGross, oGross, new M001CurrencyValue( "AUD", 35 ), new M001CurrencyValue( "AUD", 35 ), oCharges );
    Movement oReal = listedMovement( oDataSource, oSaved, oInterest, "RCI" );
    List<String> oTexts = viewerTexts( oReal, oSaved );
    assertTrue( oTexts.toString(), oTexts.contains( "Receipt - Interest" ) );
    assertEquals( 2, oReal.getCharges().size() );
    // charges are held as negative amounts
    assertEquals( -15.0, ( (Charge)oReal.getCharges().get( 1 ) ).getAmount(), 0.001 );
  }

  /**
   * A quantity and price added to an asset-in built with a quantity but no price: the quantity is
   * written in plain decimals, as in other qty nodes, and the price goes right after the quantity.
   */
  @Test
  public void addedQuantityAndPriceSitBeforeTheAmounts() throws Exception
  {
    M001CurrencyValue oGross = new M001CurrencyValue( "AUD", 1000 );
    M001Creator oAssetIn = M001Creator.createAssetIn( "", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", "1", "7711", "AUD", "900001" ), "m2", new Date(), new Date(),
        new M001Quantity( 12000000 ), null, oGross, oGross, oGross, null, null, null, null, 0 );
    oAssetIn.addQtyandPrice( new M001Quantity( 12000000 ), new M001CurrencyValue( "AUD", 0.5 ) );
    List<?> oChildren = oAssetIn.getRootNode().getChild( "hldCpt1" ).getChildren();
    Element oQty = oAssetIn.getRootNode().getChild( "hldCpt1" ).getChild( "qty" );
    assertEquals( "12000000", oQty.getText() );
    assertEquals( "prc", ( (Element)oChildren.get( oChildren.indexOf( oQty ) + 1 ) ).getName() );
  }

  /**
   * A term deposit opening in its viewer's Modify Movement: of its fields only the comment, which
   * the viewer writes back to the movement, can be typed into; the date and face value cannot.
   */
  @Test
  public void modifiedDepositOpeningTakesTypingOnlyInItsComment() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV006", "Deposit Trust" );
    M001CurrencyValue oFaceValue = new M001CurrencyValue( "AUD", 10000 );
    M001Creator oOpening = M001Creator.createOpenClose( "TD 90 days", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7711", "AUD", "900001" ), "m2", new Date(), new Date(),
        new M001Quantity( 10000 ), oFaceValue, oFaceValue, null, true, "TermDep" );
    Movement oReal = listedMovement( oDataSource, oSaved, oOpening, "OPN" );
    JDialog oDialog = MovementDialogFactory.getDialog( null, oReal, oSaved );
    oDialog.setModal( false );
    oDialog.setVisible( true );
    for ( AbstractButton oButton : buttons( oDialog.getContentPane(), new ArrayList<AbstractButton>() ) )
      if ( "Modify Movement".equals( oButton.getText() ) && oButton.isShowing() )
      {
        oButton.doClick();
        break;
      }
    List<String> oEditable = editableFields( oDialog.getContentPane(), new ArrayList<String>() );
    oDialog.dispose();
    assertEquals( Arrays.asList( "TD 90 days" ), oEditable );
  }

  /**
   * An asset-in in its viewer's Modify Movement: a gross amount typed over the one worked out from
   * the price stays when the user then tabs through the price without changing it.
   */
  @Test
  public void enteredGrossAmountStaysWhenThePriceIsTabbedThrough() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV007", "Transfer Trust" );
    M001CurrencyValue oGross = new M001CurrencyValue( "AUD", 1000 );
    M001Creator oAssetIn = M001Creator.createAssetIn( "Shares in", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7711", "AUD", "900001" ), "m2", new Date(), new Date(),
        new M001Quantity( 100 ), new M001CurrencyValue( "AUD", 10 ), oGross, oGross, oGross, null, null, null, null, 0 );
    Movement oReal = listedMovement( oDataSource, oSaved, oAssetIn, "AIN" );
    JDialog oDialog = MovementDialogFactory.getDialog( null, oReal, oSaved );
    oDialog.setModal( false );
    oDialog.setVisible( true );
    for ( AbstractButton oButton : buttons( oDialog.getContentPane(), new ArrayList<AbstractButton>() ) )
      if ( "Modify Movement".equals( oButton.getText() ) && oButton.isShowing() )
      {
        oButton.doClick();
        break;
      }
    JTextField oPrice = editableField( oDialog.getContentPane(), "10.00" );
    JTextField oGrossAmount = editableField( oDialog.getContentPane(), "1,000.00" );
    oGrossAmount.setText( "990" );
    leave( oGrossAmount );
    leave( oPrice );
    String sGross = oGrossAmount.getText();
    double dGross = ( (MovementPanelInterface)( (BaseMovementDialog)oDialog ).movementPanel ).getMovement().getGrossAmt();
    oDialog.dispose();
    assertEquals( "990.00", sGross );
    assertEquals( 990.0, dGross, 0.001 );
  }

  /**
   * An asset-in of 3 units at 33.3333 (gross 99.9999) in its viewer's Modify Movement: tabbing
   * through the price and the gross amount, shown rounded, without changing them leaves the
   * movement's amounts as they were.
   */
  @Test
  public void amountsStayWhenPriceAndGrossAreTabbedThrough() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oSaved = savedClient( oDataSource, "MV008", "Unit Trust" );
    M001CurrencyValue oGross = new M001CurrencyValue( "AUD", 99.9999 );
    M001Creator oAssetIn = M001Creator.createAssetIn( "Units in", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7711", "AUD", "900001" ), "m2", new Date(), new Date(),
        new M001Quantity( 3 ), new M001CurrencyValue( "AUD", 33.3333 ), oGross, oGross, oGross, null, null, null, null, 0 );
    Movement oReal = listedMovement( oDataSource, oSaved, oAssetIn, "AIN" );
    JDialog oDialog = MovementDialogFactory.getDialog( null, oReal, oSaved );
    oDialog.setModal( false );
    oDialog.setVisible( true );
    for ( AbstractButton oButton : buttons( oDialog.getContentPane(), new ArrayList<AbstractButton>() ) )
      if ( "Modify Movement".equals( oButton.getText() ) && oButton.isShowing() )
      {
        oButton.doClick();
        break;
      }
    leave( editableField( oDialog.getContentPane(), "33.3333" ) );
    leave( editableField( oDialog.getContentPane(), "100.00" ) );
    Movement oEdited = ( (MovementPanelInterface)( (BaseMovementDialog)oDialog ).movementPanel ).getMovement();
    oDialog.dispose();
    assertEquals( oReal.getGrossAmt(), oEdited.getGrossAmt(), 0.0 );
    assertEquals( oReal.getNetAmt(), oEdited.getNetAmt(), 0.0 );
  }

  /** The showing field of a viewer that can be typed into and shows the text. */
  private static JTextField editableField( Container oParent, String sText )
  {
    for ( Component oChild : oParent.getComponents() )
    {
      if ( oChild instanceof JTextField && oChild.isShowing() && ( (JTextField)oChild ).isEditable()
          && sText.equals( ( (JTextField)oChild ).getText().trim() ) )
        return (JTextField)oChild;
      if ( oChild instanceof Container && editableField( (Container)oChild, sText ) != null )
        return editableField( (Container)oChild, sText );
    }
    return null;
  }

  /** Focus leaves the field, as a tab out of it does. */
  private static void leave( JTextField oField )
  {
    for ( FocusListener oListener : oField.getFocusListeners() )
      oListener.focusLost( new FocusEvent( oField, FocusEvent.FOCUS_LOST ) );
  }

  private static Client savedClient( M2DataSourceImpl oDataSource, String sID, String sName ) throws Exception
  {
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sID );
    oClient.setName( sName );
    oClient.setReportName( sName );
    oClient.setSurname( sName );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    Client oSaved = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( sID.equals( oProxy.getClientID() ) )
        oSaved = oDataSource.getClientByUID( oProxy.getCRMUID() );
    return oSaved;
  }

  /** Submits the movement, lists the client's movements and opens the listed one in its viewer. */
  private static List<String> viewerTexts( M2DataSourceImpl oDataSource, Client oSaved, M001Creator oCreator, String sType ) throws Exception
  {
    return viewerTexts( listedMovement( oDataSource, oSaved, oCreator, sType ), oSaved );
  }

  /** Submits the movement, lists the client's movements and reads the listed one back in full. */
  private static Movement listedMovement( M2DataSourceImpl oDataSource, Client oSaved, M001Creator oCreator, String sType ) throws Exception
  {
    MovementEntryService.getInstance().startUp();
    MovementData oMovement = new MovementData();
    oMovement.setoCreator( oCreator );
    oMovement.setImported( true );
    MovementEntryService.getInstance().submit( oMovement );

    MovementSearchParameters oParameters = new MovementSearchParameters();
    oParameters.setMovementView( "search" );
    oParameters.setArchivedRecords( "N" );
    oParameters.setClient( oSaved );
    Movement oListed = (Movement)oDataSource.getMovements( oParameters ).get( 0 );

    // as MovementSearchPanel does on a double click
    Movement oReal = oDataSource.getMovementRequest( oListed.getUID() );
    assertEquals( sType, oReal.getType() );
    return oReal;
  }

  /** Opens the movement in its viewer and collects the viewer's texts. */
  private static List<String> viewerTexts( Movement oReal, Client oSaved ) throws Exception
  {
    JDialog oDialog = MovementDialogFactory.getDialog( null, oReal, oSaved );
    // the viewer fills its panel when shown; not modal here so the test goes on
    oDialog.setModal( false );
    oDialog.setVisible( true );
    List<String> oTexts = new ArrayList<String>();
    texts( oDialog.getContentPane(), oTexts );
    oDialog.dispose();
    return oTexts;
  }

  private static List<AbstractButton> buttons( Container oParent, List<AbstractButton> oButtons )
  {
    for ( Component oChild : oParent.getComponents() )
    {
      if ( oChild instanceof AbstractButton )
        oButtons.add( (AbstractButton)oChild );
      if ( oChild instanceof Container )
        buttons( (Container)oChild, oButtons );
    }
    return oButtons;
  }

  /** The texts of the fields of a viewer that can be typed into. */
  private static List<String> editableFields( Container oParent, List<String> oTexts )
  {
    for ( Component oChild : oParent.getComponents() )
    {
      if ( oChild instanceof JTextField && oChild.isShowing() && ( (JTextField)oChild ).isEditable() )
        oTexts.add( ( (JTextField)oChild ).getText().trim() );
      if ( oChild instanceof Container )
        editableFields( (Container)oChild, oTexts );
    }
    return oTexts;
  }

  private static void texts( Container oParent, List<String> oTexts )
  {
    for ( Component oChild : oParent.getComponents() )
    {
      if ( oChild instanceof JTextComponent )
        oTexts.add( ( (JTextComponent)oChild ).getText().trim() );
      if ( oChild instanceof Container )
        texts( (Container)oChild, oTexts );
    }
  }
}
