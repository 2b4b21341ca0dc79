/*
 * A Swing panel for entering a cash interest receipt. The user picks a gross currency, enters a
 * gross amount, the tax withheld and an optional charge under a selectable category, and the panel
 * derives a read-only net amount. setDetails loads a ReceiptInvestData into the fields and
 * saveDetails writes them back, storing tax as a "WTH" category and the charge under the chosen
 * code. initCombos fills the charge list that setDetails selects from. The net amount is
 * recomputed whenever an input amount loses focus. Every change to the net text also refreshes the
 * enclosing panel's difference display.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CashInterestStdPanel extends AbstractInvestIncomeDetailPanel
{
  public CashInterestStdPanel(ReceiptEditorDialog oParent)
  {
    // The base class is constructed first, then initGUI builds and lays out the controls, and
    // internationalize then overwrites the English label texts set in the field initializers.
    super( oParent );
    initGUI();
    internationalize();

    // moValidation is declared below, but field initializers run before the constructor body, so
    // it already exists here; only the three editable amounts are registered, not the derived net
    // field.
    moValidation.add( edGrossAmount );
    moValidation.add( edTaxAmount );
    moValidation.add( edChargeAmount );
  }

  private ValidationManager moValidation = new ValidationManager();

  public void saveDetails( ReceiptInvestData oReceiptData )
  {
    // Net is stored as the field text, while gross is stored as the parsed numeric value.
    oReceiptData.setNetAmount( edNetAmount.getText() );
    oReceiptData.setGrossAmount( edGrossAmount.getValue() );
    oReceiptData.setCurrency( getCurrency() );

    // Categories are cleared first so that saving twice does not add duplicate tax or charge
    // entries.
    oReceiptData.clearCategories();

    // Tax is recorded only when nonzero, so a zero tax leaves no "WTH" entry and reloads as an
    // untouched tax field.
    if( edTaxAmount.getValue() != 0 )
      oReceiptData.addCategoryData( "WTH", edTaxAmount.getText() );

    CategoryCodeData oCategory = getChargeCategory();
    
    // A charge entry is written whenever a real category is selected; validateData is what keeps a
    // zero amount from reaching this point.
    if( oCategory != null )
      oReceiptData.addCategoryData( oCategory.getCode(), edChargeAmount.getText() );
  }

  public void initCombos( ReceiptInvestData oReceiptData )
  {
    // The list is emptied first so that repeated calls do not duplicate the placeholder or the
    // codes.
    cbCategory.removeAllItems();

    QuikOwnerData oOwner = oReceiptData.getOwner();
    // Defaults to an empty list, so with no owner the combo holds only the placeholder.
    List oCategories = new ArrayList();

    if( oOwner != null )
      oCategories = oOwner.getReceiptChargeCodes();

    // The placeholder sits at index 0; it is a String, so getChargeCategory returns null while it
    // is selected, and clearGUI reselects it.
    cbCategory.addItem( "Select Charge" );

    for( int i=0; i<oCategories.size(); i++ )
    {
      CategoryCodeData oCode = (CategoryCodeData) oCategories.get( i );
      cbCategory.addItem( oCode );
    }

    setupCashPosting( oReceiptData );
  }

  public void setDetails( ReceiptInvestData oReceiptData )
  {
    oReceiptData.getOwner();

    edNetAmount.setText( oReceiptData.getNetAmount() );

    // Gross is written only when it parses as nonzero, so a zero stored gross leaves the field as
    // it was.
    if( M2Formatter.parseNumber( oReceiptData.getGrossAmount() ) != 0 )
      edGrossAmount.setText( oReceiptData.getGrossAmount() );

    // Goes through this class's override, which also selects the currency in the gross combo.
    setDefaultCurrency( oReceiptData.getCurrency() );

    for( int i=0; i<oReceiptData.getCategoryCount(); i++ )
    {
      CategoryData oCategory = oReceiptData.getCategoryData( i );
      CategoryCodeData oCode = oCategory.getCode();

      // Categories with no code are skipped; "WTH" goes to tax and any other code goes to the
      // charge, so if there are several non-tax categories the last one wins.
      if( oCode != null && oCode.getCode() != null )
      {
        if( oCode.getCode().equals( "WTH" ) )
          edTaxAmount.setText( oCategory.getAmount() );
        else
        {
          cbCategory.setSelectedItem( oCode );
          edChargeAmount.setText( oCategory.getAmount() );
        }
      }
    }
  }

  /**
   * Yields null both for no selection (index -1 after clearGUI) and for any non-currency item.
   */
  private CurrencyData getCurrency()
  {
    Object oResult = cbGrossCurrency.getSelectedItem();

    if( oResult instanceof CurrencyData )
      return (CurrencyData) oResult;

    return null;
  }

  private CategoryCodeData getChargeCategory()
  {
    Object oResult = cbCategory.getSelectedItem();

    if( oResult instanceof CategoryCodeData )
      return (CategoryCodeData) oResult;

    return null;
  }

  public boolean validateData()
  {
    // Checks run in order (field validation, then currency, then charge pairing); the first
    // failure shows a message, moves focus and stops.
    if( ! moValidation.validate() )
      return false;

    if( getCurrency() == null )
    {
      showMessage( "Please select a gross currency." );
      cbGrossCurrency.requestFocus();
      return false;
    }

    CategoryCodeData oCategory = getChargeCategory();
    double nValue = edChargeAmount.getValue();

    // A category with a blank or zero amount is rejected; for example, picking a charge code
    // without typing an amount fails here.
    if( oCategory != null && nValue == 0 )
    {
      showMessage( "Please enter an amount for the " + oCategory.getName() + " charge." );
      edChargeAmount.setErrorState( true );
      edChargeAmount.requestFocus();
      return false;
    }

    // An amount with no category is also rejected; for example, 25 typed with the placeholder
    // selected reports the formatted value of "25.0".
    if( oCategory == null && nValue != 0 )
    {
      showMessage( "Please select a charge category for the amount " + M2Formatter.formatAmount( "" + nValue ) );
      cbCategory.requestFocus();
      return false;
    }

    return true;
  }

  public void focusFirstControl()
  {
    cbGrossCurrency.requestFocus();
  }

  public String getNetAmount()
  {
    return edNetAmount.getText();
  }

  private JComponent moLastField = null;

  public void setDefaultCurrency( CurrencyData oCurrency )
  {
    super.setDefaultCurrency( oCurrency );
    // After the base call, the combo is set to the value the base class holds in
    // moDefaultCurrency.
    cbGrossCurrency.setSelectedItem( moDefaultCurrency );
  }

  private JLabel laGrossIncome = new JLabel( "Gross Cash Interest" );
  private JLabel laTaxWithheld = new JLabel( "Tax Withheld" );
  private JLabel laNetReceived = new JLabel( "Net Received" );

  private JLabel laCurrency = new JLabel( "Currency" );
  private JLabel laAmount = new JLabel( "Amount" );

  private JLabel laCashPosting = new JLabel( "Cash Posting" );

  private M2ComboBox cbGrossCurrency = new M2ComboBox();
  private M2ComboBox cbCategory = new M2ComboBox();

  private AmountTextField edGrossAmount = new AmountTextField( true )
  {
    public void setText( String sText )
    {
      super.setText( sText );
    }
  };

  private AmountTextField edTaxAmount = new AmountTextField( false );
  private AmountTextField edChargeAmount = new AmountTextField( false );

  /**
   * Overriding setText means every write to the net field, including clearing and recalculation,
   * also updates the difference display.
   */
  private AmountTextField edNetAmount = new AmountTextField( false )
  {
    public void setText( String sText )
    {
      super.setText( sText );
      CashInterestStdPanel.this.setDifferenceControl();
    }
  };

  /**
   * These are the controls toggled by disableControls; the net field is left out because initGUI
   * keeps it permanently disabled.
   */
  private JComponent[] maoControls = new JComponent[]
  {
    cbGrossCurrency,
    edGrossAmount,
    cbCategory,
    edTaxAmount,
    edChargeAmount,
  };

  public void disableControls( boolean bDisable )
  {
    GUIManager.disableComponents( maoControls, bDisable );
  }

  public void clearGUI()
  {
    // An index of -1 clears the selection, so getCurrency returns null and validation fails until
    // a currency is picked.
    cbGrossCurrency.setSelectedIndex( -1 );

    // After initCombos, index 0 is the placeholder; -1 covers a combo that has never been filled.
    if( cbCategory.getItemCount() > 0 )
    {
      cbCategory.setSelectedIndex( 0 );
    }
    else
    {
      cbCategory.setSelectedIndex( -1 );
    }

    if( cbCashPosting.getItemCount() > 0 )
    {
      cbCashPosting.setSelectedIndex( 0 );
    }
    else
    {
      cbCashPosting.setSelectedIndex( -1 );
    }

    edGrossAmount.setText( "" );
    edTaxAmount.setText( "" );
    edChargeAmount.setText( "" );
    edNetAmount.setText( "" );
  }

  private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

  /**
   * Tab order differs from the layout, putting tax before the charge category; the combos register
   * their edit fields rather than the combos themselves.
   */
  public GenericFocusPolicy buildTabSequence( ComponentHolder oHolder )
  {
    oHolder.add( cbGrossCurrency.getEditField() );
    oHolder.add( edGrossAmount );
    oHolder.add( edTaxAmount );
    oHolder.add( cbCategory.getEditField() );
    oHolder.add( edChargeAmount );

    return moFocusPolicy;
  }

  private void initGUI()
  {

    cbGrossCurrency.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent oEvent )
      {
        grossCurrencyChange();
      }
    } );

    GUIManager.setPreferredWidth( cbCategory, 130 );
    GUIManager.setPreferredWidth( cbCashPosting, 110 );
    GUIManager.setPreferredWidth( edGrossAmount, 110 );
    GUIManager.setPreferredWidth( edTaxAmount, 110 );
    GUIManager.setPreferredWidth( edChargeAmount, 110 );
    GUIManager.setPreferredWidth( edNetAmount, 110 );
    GUIManager.setPreferredWidth( laAmount, 110 );

    laAmount.setHorizontalAlignment( SwingConstants.RIGHT );

    new JLabel( "Comment" );
    // The difference field is a disabled, right-aligned display that starts with the text "None".
    GUIManager.disable( edDiffAmount, true );
    edDiffAmount.setText( "None" );
    edDiffAmount.setHorizontalAlignment( SwingConstants.RIGHT );
    GUIManager.setPreferredWidth( edDiffAmount, 120 );

    // Grid columns: 0 holds the row labels and the category combo, 1 the currency, 2 the amounts,
    // and 3 the difference label and field on rows 5 and 6.
    add( laCurrency, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST,
    GridBagConstraints.NONE, new Insets( 10, 10, 0, 0 ), 0, 0 ) );

    add( laAmount, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST,
    GridBagConstraints.NONE, new Insets( 10, 10, 0, 0 ), 0, 0 ) );

    add( laGrossIncome, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST,
    GridBagConstraints.NONE, new Insets( 1, 0, 0, 0 ), 0, 0 ) );

    add( laTaxWithheld, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST,
    GridBagConstraints.NONE, new Insets( 10, 0, 0, 0 ), 0, 0 ) );

    add( laNetReceived, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST,
    GridBagConstraints.NONE, new Insets( 10, 0, 5, 0 ), 0, 0 ) );

    add( cbGrossCurrency, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST,
    GridBagConstraints.NONE, new Insets( 1, 10, 0, 0 ), 0, 0 ) );

    // The category combo sits in the label column on row 3 and acts as the label for the charge
    // amount beside it.
    add( cbCategory, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST,
    GridBagConstraints.NONE, new Insets( 10, 0, 0, 0 ), 0, 0 ) );

    add( edGrossAmount, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST, GridBagConstraints.NONE,
    new Insets( 1, 10, 0, 0 ), 0, 0 ) );

    add( edTaxAmount, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST, GridBagConstraints.NONE,
    new Insets( 10, 10, 0, 0 ), 0, 0 ) );

    add( edChargeAmount, new GridBagConstraints( 2, 3, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST, GridBagConstraints.NONE,
    new Insets( 10, 10, 0, 0 ), 0, 0 ) );

    add( edNetAmount, new GridBagConstraints( 2, 4, 1, 1, 0.0, 0.0,
    GridBagConstraints.WEST, GridBagConstraints.NONE,
    new Insets( 10, 10, 5, 0 ), 0, 0 ) );

    // Only column 3 has weightx 1.0, so it takes the spare width and its EAST anchor pushes the
    // difference controls to the right edge.
    add( laDiffLabel, new GridBagConstraints( 3, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
    new Insets( 0, 10, 0, 0 ), 0, 0 ) );

    add( edDiffAmount, new GridBagConstraints( 3, 6, 1, 1, 1.0, 0.0,
    GridBagConstraints.EAST,
    GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );

    GUIManager.normalizeComponentWidths( new JComponent[]
                                         { laDiffLabel, edDiffAmount } );
    laDiffLabel.setHorizontalAlignment( SwingConstants.LEFT );

    // The net field is disabled because its value is always derived from the other three amounts.
    GUIManager.disable( edNetAmount, true );
    QuikCurrencyData.setupComboBox( cbGrossCurrency );

    // Recalculate the net amount whenever one of the input amounts loses focus
    FocusListener oNetListener = new FocusListener()
    {
      public void focusLost( FocusEvent oEvent )
      {
        calculateNetAmount();
      }

      public void focusGained( FocusEvent oEvent )
      {}
    };

    // All three inputs share one listener, so leaving any of them recomputes the net amount.
    edGrossAmount.addFocusListener( oNetListener );
    edTaxAmount.addFocusListener( oNetListener );
    edChargeAmount.addFocusListener( oNetListener );
  }

  public void addValidationComponents( ValidationManager oValidationManager )
  {
    oValidationManager.add( edGrossAmount );
    oValidationManager.add( edChargeAmount );
    oValidationManager.add( edTaxAmount );
  }

  /**
   * Computes gross minus tax minus charge from the field texts; for example, 100, 15 and 2.5 give
   * 82.5. The result is written as "82.5", and a whole number such as 100 is written as "100.0"
   * because of double-to-string concatenation.
   */
  private void calculateNetAmount()
  {
    double nNetAmount = 0;

    double nGross = M2Formatter.parseNumber( edGrossAmount.getText() );
    double nTax = M2Formatter.parseNumber( edTaxAmount.getText() );
    double nCharge = M2Formatter.parseNumber( edChargeAmount.getText() );

    nNetAmount = nGross - nTax - nCharge;

    edNetAmount.setText( "" + nNetAmount );
  }

  /**
   * Gross is quantity times cost; for example, 10 and 5.5 give 55.0. A result of zero or less is
   * still stored in mnGrossAmount but leaves the field and the net amount unchanged.
   */
  public void calculateGrossAmount( String sQuantity, String sCost, int iPlaceHolder )
  {

    double nQuantity = M2Formatter.parseNumber( sQuantity );
    double nCost = M2Formatter.parseNumber( sCost );

    double nAmount = nQuantity * nCost;
    mnGrossAmount = nAmount;

    if( nAmount > 0 )
    {
      edGrossAmount.setText( "" + nAmount );
      calculateNetAmount();
    }
  }

  private void grossCurrencyChange()
  {
    cbGrossCurrency.getSelectedItem();
  }

  /**
   * Returns an empty string rather than null when no real category is selected.
   */
  public String getChargeCode()
  {
    String sResult = "";

    CategoryCodeData oCategory = getChargeCategory();

    if( oCategory != null )
      sResult = oCategory.getCode();

    return sResult;
  }

  private double mnGrossAmount = 0;

  /**
   * Reads the field's current value, not mnGrossAmount.
   */
  public double getGrossAmount()
  {
    return edGrossAmount.getValue();
  }

  public GenericFocusPolicy getFocusPolicy()
  {
    return moFocusPolicy;
  }

  public Component getFirstControlToFocus()
  {
    return cbGrossCurrency;
  }

  /**
   * Each label text is replaced with the result of translating its key, overriding the English
   * defaults.
   */
  private void internationalize()
  {
    laGrossIncome.setText( translate( "LAB0288" ) );
    laTaxWithheld.setText( translate( "LAB0289" ) );
    laNetReceived.setText( translate( "LAB0290" ) );

    laCurrency.setText( translate( "LAB0067" ) );
    laAmount.setText( translate( "LAB0020" ) );

    laCashPosting.setText( translate( "LAB0032" ) );
  }
}
