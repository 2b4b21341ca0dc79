package com.ralbera.m2crm.assetinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.assetinfo.pvt_asset.TermDepositPanel;
import com.ralbera.m2crm.assetinfo.td.presenter.RolloverTabPresenterImpl;
import com.ralbera.m2crm.assetinfo.td.view.RolloverTabViewImpl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

/**
 * Company Assets of Asset Info: a new asset of a Money Market type (Loan Fixed; the Term Deposit type
 * itself, code TermDep, is made from Quick Entry and kept out of this list) shows the term-deposit fields
 * (interest rate, maturity ...), which follow the asset group Money Market; a share type does not.
 */
public class TermDepositFieldsTest
{
  @Test
  public void termDepositTypeShowsTheTermDepositFields() throws Exception
  {
    StandInFixture.signedIn();
    CompanyAssetsPanel oPanel = new CompanyAssetsPanel();
    oPanel.init();
    CompanyAssetsDetailsPanel oDetails = oPanel.getCompanyAssetsDetailsPanel();
    JComboBox oTypes = typeCombo( oDetails );
    assertNotNull( "the asset type combo", oTypes );

    oTypes.setSelectedItem( AssetTypeImpl.getByCode( "CASH" ) );
    assertFalse( termDepositFieldsShown( oDetails ) );
    oTypes.setSelectedItem( AssetTypeImpl.getByCode( "Loan Fixed" ) );
    assertTrue( "term deposit fields shown", termDepositFieldsShown( oDetails ) );
  }

  /** The combo of the details panel that offers asset types. */
  private static JComboBox typeCombo( Container oContainer )
  {
    for ( Component oChild : oContainer.getComponents() )
    {
      if ( oChild instanceof JComboBox && ((JComboBox)oChild).getItemCount() > 1
          && ((JComboBox)oChild).getItemAt( 1 ) instanceof AssetTypeImpl )
        return (JComboBox)oChild;
      if ( oChild instanceof Container && !(oChild instanceof JComboBox) )
      {
        JComboBox oFound = typeCombo( (Container)oChild );
        if ( oFound != null )
          return oFound;
      }
    }
    return null;
  }

  private static boolean termDepositFieldsShown( Container oContainer )
  {
    for ( Component oChild : oContainer.getComponents() )
    {
      if ( oChild instanceof TermDepositPanel && oChild.isVisible() )
        return true;
      if ( oChild instanceof Container && oChild.isVisible() && termDepositFieldsShown( (Container)oChild ) )
        return true;
    }
    return false;
  }

  /** A maturity date typed while the start date is still empty is kept as typed. */
  @Test
  public void maturityDateTypedBeforeStartDateIsKept() throws Exception
  {
    StandInFixture.signedIn();
    M2ComboBox oTerms = new M2ComboBox();
    oTerms.addItem( AdvisorLiterals.MoneyMarketTermType.TermMonth );
    String sMaturity = M2Formatter.formatDate( Calendar.getInstance().getTime() );
    JTextField edMaturity = new JTextField( sMaturity );
    PrivateAssetManager.getInstance().checkMaturityDateDiff( edMaturity, "3", "", oTerms );
    assertEquals( sMaturity, edMaturity.getText() );
  }

  /** Rolling a deposit over for 3 months puts the new maturity 3 months after the start. */
  @Test
  public void rolloverForMonthsMaturesMonthsLater() throws Exception
  {
    StandInFixture.signedIn();
    RolloverTabViewImpl oView = new RolloverTabViewImpl();
    RolloverTabPresenterImpl oPresenter = new RolloverTabPresenterImpl();
    oPresenter.setView( oView );
    oView.setPresenter( oPresenter );
    oView.populateTermTypeCombo( PrivateAssetManager.getInstance().getTermsForTermSelector() );
    oView.selectTermType( AdvisorLiterals.MoneyMarketTermType.TermMonth );
    oView.setTerm( "3" );
    Calendar oDate = Calendar.getInstance();
    oDate.set( 2027, Calendar.JANUARY, 15 );
    oView.setStartDate( M2Formatter.formatDate( oDate.getTime() ) );
    oPresenter.updateMaturityDate();
    oDate.add( Calendar.MONTH, 3 );
    assertEquals( M2Formatter.formatDate( oDate.getTime() ), M2Formatter.formatDate( oView.getMaturityDate() ) );
  }

  /** A deposit stored for 3 months, shown while the term selector is on days, keeps its stored interest payment date. */
  @Test
  public void storedInterestPaymentDateIsShown() throws Exception
  {
    StandInFixture.signedIn();
    PrivateAssetBean oAsset = new PrivateAssetBean();
    oAsset.setAssetType( AssetTypeImpl.getByCode( "Loan Fixed" ).getUIDAsLong() );
    oAsset.setInterestRate( 4.5 );
    oAsset.setInterestPaymentFrequency( AdvisorLiterals.InterestPaymentFrequency.Monthly.value() );
    oAsset.setMaturityDate( "15/04/2027" );
    oAsset.setInterestPaymentDate( "20/02/2027" );
    TermDepositEventComponentBean oEvent = new TermDepositEventComponentBean();
    oEvent.setStartDate( "15/01/2027" );
    oEvent.setTerm( 3 );
    oEvent.setTermType( AdvisorLiterals.MoneyMarketTermType.TermMonth.name() );
    TermDepositPanel oPanel = new TermDepositPanel();
    oPanel.populateGUI( oAsset, oEvent );
    Field oInterestDate = TermDepositPanel.class.getDeclaredField( "edInterestDate" );
    oInterestDate.setAccessible( true );
    assertEquals( "20/02/2027", ((JTextField)oInterestDate.get( oPanel )).getText() );
  }
}
