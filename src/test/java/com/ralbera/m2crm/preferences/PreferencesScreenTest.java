package com.ralbera.m2crm.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jdom.Element;
import org.junit.Test;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Preferences;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveUserRequest;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.client.PreferencesBean;

/**
 * The Preferences dialog against the stand-in: the General tab saved, its settings written to the
 * local preferences and the asset code scheme to the server, where the next sign-in reads it back
 * beside the preferences saved before.
 */
public class PreferencesScreenTest
{
  @Test
  public void generalPreferencesAreSavedAndReadBack() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    if ( CRMControl.getPreferences() == null )
    {
      // the settings file M2CRMMain opens at start-up
      java.lang.reflect.Method oSet = CRMControl.class.getDeclaredMethod( "setPreferences", Preferences.class );
      oSet.setAccessible( true );
      oSet.invoke( null, new Preferences( java.io.File.createTempFile( "sprp", ".jar" ) ) );
    }
    GeneralPrefsPanel oPanel = new GeneralPrefsPanel();
    Object oFormerCurrency = oPanel.cbDefaultCurrency.getSelectedItem();
    int iFormerAssetCode = oPanel.cbDefaultAssetCode.getSelectedIndex();
    Currency oUsd = oDataSource.getCurrencyByCode( "USD" );
    oPanel.cbDefaultCurrency.setSelectedItem( oUsd );
    oPanel.cbDefaultAssetCode.setSelectedIndex( 1 );
    assertTrue( oPanel.save() );
    try
    {
      assertEquals( oUsd.getUID(), CRMControl.getPreferences().getProperty( "DEFAULT_CURRENCY" ) );
      assertEquals( oUsd, oDataSource.getUser().getDefaultCurrency() );

      // what M2CRMMain reads at the next sign-in, from a new SOAP client (no cached preferences)
      WebServiceRPCClient oNextSession = new WebServiceRPCClient( oDataSource.getM2ServerURL() + "/axis2/services/m2WebService-1.0",
          oDataSource.getM2Token() );
      PreferencesBean oStored = oNextSession.getAdvisorPreferencesByPrefix( "m2a." );
      assertEquals( "1", oStored.getPreferenceValue( PreferencesBean.ADVISOR_ASSET_CODE_SCHEME ) );
      assertEquals( "the window size saved before is kept", "1200", oStored.getPreferenceValue( "m2a.scr.w" ) );

      // and the dialog opened again shows what was saved
      GeneralPrefsPanel oReopened = new GeneralPrefsPanel();
      assertEquals( oUsd, oReopened.cbDefaultCurrency.getSelectedItem() );
      assertEquals( 1, oReopened.cbDefaultAssetCode.getSelectedIndex() );
    }
    finally
    {
      // the user's settings as they were, for the other screens' tests of this sign-in
      GeneralPrefsPanel oRestore = new GeneralPrefsPanel();
      oRestore.cbDefaultCurrency.setSelectedItem( oFormerCurrency );
      oRestore.cbDefaultAssetCode.setSelectedIndex( iFormerAssetCode );
      oRestore.save();
    }
  }

  /** A number preference stored from a one-number array is read back as that number. */
  @Test
  public void oneNumberPreferenceIsReadBackWhole() throws Exception
  {
    PreferencesBean oPrefs = new PreferencesBean();
    oPrefs.updatePreference( PreferencesBean.PORTFOLIO_TABLE_COLUMNS_ORDER, new int[] { 13 } );
    assertArrayEquals( new int[] { 13 },
        PreferencesBean.convertNumberStringToIntArray( oPrefs.getPreferenceValue( PreferencesBean.PORTFOLIO_TABLE_COLUMNS_ORDER ) ) );
  }

  @Test
  public void savedUserKeepsItsCompanyActive() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    assertTrue( oDataSource.getUser().getCompany().isActive() );
    // the company as the General tab's save sends it with the user (CRM030)
    Element oUser = new Element( "user" );
    CRMSaveUserRequest.addCompany( oUser, oDataSource.getUser() );
    assertEquals( "true", oUser.getChild( "company" ).getChildText( "active" ) );
  }
}
