package com.ralbera.m2crm.assetinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetSearchBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

/**
 * The Company Assets screen of Asset Info: a private asset saved as the private asset dialog
 * saves it gets an id and is listed by the screen's search of the company's assets.
 */
public class CompanyAssetsScreenTest
{
  @Test
  public void savedPrivateAssetIsListed() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    PrivateAssetBean oAsset = new PrivateAssetBean();
    oAsset.setShortName( "FARM1" );
    oAsset.setName( "Riverside Farm" );
    oAsset.setDescription( "Family farm property" );
    oAsset.setOwnerRef( 0L );
    oAsset.setIssueCurrency( 132L );
    oAsset.setControlledByUserId( oDataSource.getUser().getUID() );
    WebServiceClientFactory.getM2WebClient().savePrivateAsset( oAsset );
    assertTrue( "the saved asset has an id", oAsset.getUid() != 0 );

    // the screen's standard search: the user's company, any type, any client, open positions
    PrivateAssetSearchBean oSearch = new PrivateAssetSearchBean();
    oSearch.setCompanyM2Id( oDataSource.getUser().getCompany().getM2Id() );
    oSearch.setActivePositionsFilter( AdvisorLiterals.ActivePositionsFilter.OpenedOnly.value() );
    PrivateAssetBean oFound = null;
    for ( PrivateAssetBean oListed : WebServiceClientFactory.getM2WebClient().getPrivateAssets( oSearch ) )
    {
      if ( oListed.getUid() == oAsset.getUid() )
        oFound = oListed;
    }
    assertNotNull( "the saved asset is listed", oFound );
    assertEquals( "Riverside Farm", oFound.getName() );
    assertEquals( oDataSource.getUser().getUID(), oFound.getControlledByUserId() );
  }

  /**
   * A private asset put in the screen's list as the details panel's asset, chosen, and More
   * clicked: the expanded view opens with that asset chosen.
   */
  @Test
  public void assetPutInTheListIsChosenInTheExpandedView() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    com.ralbera.m2crm.CRMControl.getCRMFrame().setDataSource( oDataSource );
    final PrivateAssetBean oAsset = new PrivateAssetBean();
    oAsset.setShortName( "ORCH1" );
    oAsset.setName( "Hillside Orchard" );
    oAsset.setOwnerRef( 0L );
    oAsset.setIssueCurrency( 132L );
    oAsset.setControlledByUserId( oDataSource.getUser().getUID() );
    com.ralbera.m2web.asset.PriceTypeBean oPriceType = new com.ralbera.m2web.asset.PriceTypeBean();
    oPriceType.setUid( com.ralbera.m2web.asset.PriceTypeBean.UNIT );
    oAsset.setPriceType( oPriceType );
    com.ralbera.m2web.asset.QuantityTypeBean oQuantityType = new com.ralbera.m2web.asset.QuantityTypeBean();
    oQuantityType.setUid( com.ralbera.m2web.asset.QuantityTypeBean.UNIT );
    oAsset.setQuantityType( oQuantityType );
    final CompanyAssetsPanel[] oPanel = new CompanyAssetsPanel[1];
    // as Asset Info builds the screen when Company Assets is chosen
    javax.swing.SwingUtilities.invokeAndWait( () -> { oPanel[0] = new CompanyAssetsPanel(); oPanel[0].init(); } );
    java.lang.reflect.Field oMoreField = CompanyAssetsPanel.class.getDeclaredField( "laShowMoreDetails" );
    oMoreField.setAccessible( true );
    final javax.swing.JLabel oMore = (javax.swing.JLabel)oMoreField.get( oPanel[0] );

    javax.swing.SwingUtilities.invokeAndWait( () -> {
      // of the first asset type the screen offers
      com.ralbera.gui.M2ComboBox oTypes = oPanel[0].getAssetTypeSearchCombo();
      for ( int i = oTypes.getItemCount() - 1; i >= 0; i-- )
        if ( oTypes.getItemAt( i ) instanceof com.ralbera.m2crm.data_crm.AssetTypeImpl )
          oAsset.setAssetType( ( (com.ralbera.m2crm.data_crm.AssetTypeImpl)oTypes.getItemAt( i ) ).getUIDAsLong() );
      oPanel[0].getCompanyAssetsDetailsPanel().setPrivateAssetBean( oAsset );
      oPanel[0].updatePrivateAssetInTable( oAsset );
      oPanel[0].getCompanyAssetsListTable().setRowSelectionInterval( 0, 0 );
    } );
    javax.swing.SwingUtilities.invokeAndWait( () -> oMore.dispatchEvent( new java.awt.event.MouseEvent( oMore,
        java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, java.awt.event.MouseEvent.BUTTON1 ) ) );

    javax.swing.JTable oExpanded = oPanel[0].getCompanyAssetsExtListTable();
    assertEquals( 0, oExpanded.getSelectedRow() );
    assertEquals( "Hillside Orchard", ( (ExpandedAssetsTableModel)oExpanded.getModel() ).getInstance( 0 ).getName() );
  }

  /** An amend event that cannot be compared and saved fails the save instead of passing as saved. */
  @Test( expected = ClassCastException.class )
  public void amendThatCannotBeSavedFailsTheSave() throws Exception
  {
    StandInFixture.signedIn();
    PrivateAssetEventBean oAmend = new PrivateAssetEventBean();
    oAmend.setEventType( AdvisorLiterals.PrivateAssetEventType.TDAmend.value() );
    oAmend.setComponent( new TermDepositEventComponentBean() );
    PrivateAssetManager.getInstance().updateLatestPrivateAssetEvent( oAmend );
  }
}
