package com.ralbera.m2crm.mvmts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Test;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;

/**
 * Movements screen, Adjust Performance: another performance override is chosen for a listed
 * movement and continued; the movement service keeps the change, reads it back and lists it.
 */
public class AdjustPerformanceTest
{
  @Test
  public void changedOverrideIsSavedOnTheMovement() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "AP001" );
    oClient.setName( "Adjust Trust" );
    oClient.setReportName( "Adjust Trust" );
    oClient.setSurname( "Adjust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    Client oSaved = null;
    // The saved client's UID is taken by matching the client ID among the reloaded proxies; if
    // none matches, oSaved stays null and the first getUID below throws.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "AP001".equals( oProxy.getClientID() ) )
        oSaved = oDataSource.getClientByUID( oProxy.getCRMUID() );

    // The service is started before the movement is submitted through it, as in the stand-alone
    // sign-in, where startUp loads the static data after sign-in.
    MovementEntryService.getInstance().startUp();
    // A deposit with 5000 AUD in both currency values, held under the saved client's UID.
    M001Creator oDeposit = M001Creator.createDeposit( "New money", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7721", "AUD", "" ), "m2", new Date(), new M001CurrencyValue( "AUD", 5000 ),
        new M001CurrencyValue( "AUD", 5000 ), null );
    MovementData oMovement = new MovementData();
    oMovement.setoCreator( oDeposit );
    oMovement.setImported( true );
    MovementEntryService.getInstance().submit( oMovement );

    MovementSearchParameters oParameters = new MovementSearchParameters();
    oParameters.setMovementView( "search" );
    oParameters.setArchivedRecords( "N" );
    oParameters.setClient( oSaved );
    // The first listed movement is taken; for a client created in this test it is the deposit
    // submitted above.
    Movement oListed = (Movement)oDataSource.getMovements( oParameters ).get( 0 );

    // as MovementSearchPanel.adjustPerformanceDetails does, then pick another override and continue
    PerformanceAdjustmentDialog oDialog = new PerformanceAdjustmentDialog( null, false );
    oDialog.adjustMovement( oListed );
    // With no text given, find returns the first combo box in depth-first order, so the override
    // combo must come before any other combo in the dialog.
    JComboBox oOverrides = (JComboBox)find( oDialog.getContentPane(), JComboBox.class, null );
    assertNotNull( oOverrides );
    PerformanceOverride oCurrent = (PerformanceOverride)oOverrides.getSelectedItem();
    PerformanceOverride oChosen = null;
    // Takes the first item that differs from the current selection and stops there; if the combo
    // offers only the current override, oChosen stays null and the next assert fails.
    for ( int i = 0; i < oOverrides.getItemCount() && oChosen == null; i++ )
      if ( !oOverrides.getItemAt( i ).equals( oCurrent ) )
        oChosen = (PerformanceOverride)oOverrides.getItemAt( i );
    assertNotNull( "another override is offered", oChosen );
    oOverrides.setSelectedItem( oChosen );
    ( (AbstractButton)find( oDialog.getContentPane(), AbstractButton.class, Translator.translate( "LAB0058" ) ) ).doClick();

    // Reading back by UID checks what the service stored, not the dialog's own copy; the codes are
    // compared.
    Movement oReadBack = oDataSource.getMovementRequest( oListed.getUID() );
    assertEquals( oChosen.getCode(), oReadBack.getPerformanceOverride().getCode() );
    // the list after a refresh shows the override, and the movement keeps its amount
    Movement oRelisted = (Movement)oDataSource.getMovements( oParameters ).get( 0 );
    // This compares the override objects with equals, unlike the code comparison above.
    assertEquals( oChosen, oRelisted.getPerformanceOverride() );
    assertEquals( oListed.getCashAmt(), oRelisted.getCashAmt() );
    oDialog.dispose();
  }

  /**
   * A depth-first search of the component tree that returns the first component of oClass, or null
   * if there is none. When sText is given, the match must also be a button with exactly that text.
   */
  private static Component find( Container oParent, Class oClass, String sText )
  {
    for ( Component oChild : oParent.getComponents() )
    {
      // The type check runs before the cast, so a non-null sText casts only components of oClass;
      // a class that is not a button type would throw here.
      if ( oClass.isInstance( oChild ) && ( sText == null || sText.equals( ( (AbstractButton)oChild ).getText() ) ) )
        return oChild;
      // Matches of the right type but the wrong text are still searched into, since a child can
      // hold further components.
      if ( oChild instanceof Container )
      {
        Component oFound = find( (Container)oChild, oClass, sText );
        if ( oFound != null )
          return oFound;
      }
    }
    return null;
  }

  @Test
  public void managementFeeKeepsTheContributionChosenForIt() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "AP002" );
    oClient.setName( "Fee Trust" );
    oClient.setReportName( "Fee Trust" );
    oClient.setSurname( "Fee" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    Client oSaved = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "AP002".equals( oProxy.getClientID() ) )
        oSaved = oDataSource.getClientByUID( oProxy.getCRMUID() );

    MovementEntryService.getInstance().startUp();
    // A bank management fee of 120 AUD in both values; it is submitted and listed the same way as
    // the deposit in the first test.
    M001Creator oFee = M001Creator.createBankMgmtFee( "Quarterly fee", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", oSaved.getUID(), "7721", "AUD", "" ), "m2", new Date(), new M001CurrencyValue( "AUD", 120 ),
        new M001CurrencyValue( "AUD", 120 ), null, null );
    MovementData oMovement = new MovementData();
    oMovement.setoCreator( oFee );
    oMovement.setImported( true );
    MovementEntryService.getInstance().submit( oMovement );

    MovementSearchParameters oParameters = new MovementSearchParameters();
    oParameters.setMovementView( "search" );
    oParameters.setArchivedRecords( "N" );
    oParameters.setClient( oSaved );
    Movement oListed = (Movement)oDataSource.getMovements( oParameters ).get( 0 );

    // the dialog offers Contribution for a management fee; choose it and continue
    PerformanceAdjustmentDialog oDialog = new PerformanceAdjustmentDialog( null, false );
    oDialog.adjustMovement( oListed );
    PerformanceOverride oContribution = com.ralbera.m2crm.data_crm.PerformanceOverrideImpl.CONTRIBUTION;
    JComboBox oOverrides = (JComboBox)find( oDialog.getContentPane(), JComboBox.class, null );
    // JComboBox leaves the selection unchanged for an item it does not list unless the combo is
    // editable. So for this uneditable combo, the assert below shows that the dialog offers
    // Contribution for a fee.
    oOverrides.setSelectedItem( oContribution );
    assertEquals( oContribution, oOverrides.getSelectedItem() );
    ( (AbstractButton)find( oDialog.getContentPane(), AbstractButton.class, Translator.translate( "LAB0058" ) ) ).doClick();

    Movement oReadBack = oDataSource.getMovementRequest( oListed.getUID() );
    // As in the first test, only the override code of the stored movement is checked.
    assertEquals( oContribution.getCode(), oReadBack.getPerformanceOverride().getCode() );
    oDialog.dispose();
  }
}
