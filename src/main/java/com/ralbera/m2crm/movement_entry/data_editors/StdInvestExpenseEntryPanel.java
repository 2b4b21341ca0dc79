/*
 * A Swing panel for entering an investment expense payment as up to four charge rows, each pairing
 * a category with an amount, plus a currency, a net total, a cash-posting account and a difference
 * readout. setCategories decides whether each row shows a fixed category label or a category
 * combo, and fills the combos from the owner's charge codes. setDetails then loads a
 * PaymentInvestData into the fields, and saveDetails writes them back. Editing a charge amount
 * recomputes the net total when the field loses focus. Every change to the net text refreshes the
 * difference against the parent dialog's detail data, so setCategories must run before setDetails
 * for combo selections to resolve.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.ExpenseTypeData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.PaymentInvestData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StdInvestExpenseEntryPanel extends JPanel
{
   /**
    * The layout and label texts are built before moParent is assigned, so anything that sets the
    * net amount text (which reads moParent) must not run until the constructor has returned.
    */
   public StdInvestExpenseEntryPanel(PaymentEditorDialog oParent)
   {
      super( new GridBagLayout());
      initGUI();
      internationalize();
      moLastField = oParent.edDescription2;
      moParent = oParent;
   }
   /**
    * For each row, a non-null category shows its display name in a label and hides the combo; a
    * null category shows the combo instead. Rows 3 and 4 show a combo and an amount field only
    * when bIsBankMgmtFee is true. Each combo is then rebuilt with a placeholder string at index 0,
    * followed by the owner's payment charge codes for that fee mode.
    */
   public void setCategories( CategoryCodeData oCategory1,
                              CategoryCodeData oCategory2,
                              CategoryCodeData oCategory3,
                              CategoryCodeData oCategory4,
                              boolean bIsBankMgmtFee)
   {
      // These fixed categories take precedence over the combo selections in saveDetails.
      moCategory1 = oCategory1;
      moCategory2 = oCategory2;
      moCategory3 = oCategory3;
      moCategory4 = oCategory4;

      if( oCategory1 != null)
      {
         laCharge1.setVisible( true);
         laCharge1.setText( getCategoryDisplayName( oCategory1));
         cbCategory1.setVisible( false);
      }
      else
      {
         laCharge1.setVisible( false);
         cbCategory1.setVisible( true);
      }
      if( oCategory2 != null)
      {
         laCharge2.setVisible( true);
         laCharge2.setText( getCategoryDisplayName( oCategory2));
         cbCategory2.setVisible( false);
      }
      else
      {
         laCharge2.setVisible( false);
         cbCategory2.setVisible( true);
      }
      if( oCategory3 != null)
      {
         laCharge3.setVisible( true);
         laCharge3.setText( getCategoryDisplayName( oCategory3));
         cbCategory3.setVisible( false);
      }
      else
      {
         laCharge3.setVisible( false);
         cbCategory3.setVisible( bIsBankMgmtFee);
      }
      if( oCategory4 != null)
      {
         laCharge4.setVisible( true);
         laCharge4.setText( getCategoryDisplayName( oCategory4));
         cbCategory4.setVisible( false);
      }
      else
      {
         laCharge4.setVisible( false);
         cbCategory4.setVisible( bIsBankMgmtFee);
      }

      edAmount3.setVisible( bIsBankMgmtFee);
      edAmount4.setVisible( bIsBankMgmtFee);

      cbCategory1.removeAllItems();
      cbCategory2.removeAllItems();
      cbCategory3.removeAllItems();
      cbCategory4.removeAllItems();

      // The category list stays empty when the parent has no detail data or no owner, so each
      // combo then holds only the placeholder.
      MovementDetailData oMovement = moParent.getDetailData();
      QuikOwnerData oOwner = null;
      if( oMovement != null){
         oOwner = oMovement.getOwner();}

      List oCategories = new ArrayList();
      if( oOwner != null){
         oCategories = oOwner.getPaymentChargeCodes( bIsBankMgmtFee);}

      // The placeholder must stay at index 0: getCategory and clearGUI treat index 0 as "no
      // category chosen".
      cbCategory1.addItem( "Select Charge");
      cbCategory2.addItem( "Select Charge");
      cbCategory3.addItem( "Select Charge");
      cbCategory4.addItem( "Select Charge");

      for( int i = 0; i < oCategories.size(); ++i)
      {
         CategoryCodeData oCode = (CategoryCodeData)oCategories.get( i);
         cbCategory1.addItem( oCode);
         cbCategory2.addItem( oCode);
         cbCategory3.addItem( oCode);
         cbCategory4.addItem( oCode);
      }
   }
   /**
    * Filled with the parent dialog's second description field; no other method in this class reads
    * it.
    */
   private JComponent moLastField = null;
   private PaymentEditorDialog moParent = null;
   private CategoryCodeData moCategory1 = null;
   private CategoryCodeData moCategory2 = null;
   private CategoryCodeData moCategory3 = null;
   private CategoryCodeData moCategory4 = null;
   /**
    * English default texts; internationalize replaces them with translated texts at construction
    * time.
    */
   private JLabel laCurrency = new JLabel( "Currency");
   private JLabel laAmount = new JLabel( "Amount");
   private M2ComboBox cbCategory1 = new M2ComboBox();
   private M2ComboBox cbCategory2 = new M2ComboBox();
   private M2ComboBox cbCategory3 = new M2ComboBox();
   private M2ComboBox cbCategory4 = new M2ComboBox();
   private M2ComboBox cbCurrency1 = new M2ComboBox();
   private JLabel laCharge1 = new JLabel( "");
   private JLabel laCharge2 = new JLabel( "");
   private JLabel laCharge3 = new JLabel( "");
   private JLabel laCharge4 = new JLabel( "");
   private JLabel laNetCharge = new JLabel( "Net Expense");
   private AmountTextField edAmount1 = new AmountTextField( false);
   private AmountTextField edAmount2 = new AmountTextField( false);
   private AmountTextField edAmount3 = new AmountTextField( false);
   private AmountTextField edAmount4 = new AmountTextField( false);
   /**
    * The net amount field overrides setText so that every write refreshes the difference readout.
    * This includes writes from calculateNetAmount, clearGUI, clearGUIExceptForCurrency and
    * setDetails.
    */
   private AmountTextField edNetAmount = new AmountTextField( false)
   {
      public void setText( String sText)
      {
         super.setText( sText);
         setDifferenceControl();
      }
   };
   /**
    * The currency is kept in moDefaultCurrency and also selected in the currency combo.
    */
   public void setDefaultCurrency( CurrencyData oCurrency)
   {
      moDefaultCurrency = oCurrency;
      cbCurrency1.setSelectedItem( oCurrency);
   }
   /**
    * The combo is filled with the owner's cash accounts. For an investment account marked as
    * having no restriction, its default cash account is looked up by UID and selected. Otherwise,
    * or when that lookup finds nothing, the first cash account is selected. oMovement must be
    * non-null, since its owner is read without a check.
    */
   public void setupCashPosting( MovementDetailData oMovement)
   {
      cbCashPosting.removeAllItems();
      QuikOwnerData oOwner = oMovement.getOwner();
      if( oOwner != null)
      {
         List oList = oOwner.getCashAccounts();
         for( int i = 0; i < oList.size(); ++i)
         {
            AccountData oAccount = (AccountData)oList.get( i);
            cbCashPosting.addItem( oAccount);
         }
         AccountData oInvestAccount = oMovement.getAccount();
         AccountData oCashPostingAccount = null;
         if( oInvestAccount != null && oInvestAccount.isNoRestrictionAccount())
         {
            oCashPostingAccount = oOwner.getAccountByUID( oInvestAccount.getDefaultCashAccountUID());
         }
         if( oCashPostingAccount == null)
         {
            // If the owner has no cash accounts, nothing is selected.
            if( cbCashPosting.getItemCount() > 0)
            {
               cbCashPosting.setSelectedIndex( 0);
            }
         }
         else
         {
            cbCashPosting.setSelectedItem( oCashPostingAccount);
         }
      }
      // This runs whether or not an owner was found, so the cash posting combo is handed to
      // GUIManager.disable even when it is empty.
      GUIManager.disable( cbCashPosting, true);
   }
   /**
    * Resets every field, including the currency, which is set to no selection. Category combos go
    * back to the placeholder at index 0, or to -1 while they are still empty before setCategories
    * has filled them. Clearing the net amount also refreshes the difference readout.
    */
   public void clearGUI()
   {
      cbCurrency1.setSelectedIndex( -1);
      if( cbCategory1.getItemCount() > 0)
      {
         cbCategory1.setSelectedIndex( 0);
         cbCategory2.setSelectedIndex( 0);
         cbCategory3.setSelectedIndex( 0);
         cbCategory4.setSelectedIndex( 0);
      }
      else
      {
         cbCategory1.setSelectedIndex( -1);
         cbCategory2.setSelectedIndex( -1);
         cbCategory3.setSelectedIndex( -1);
         cbCategory4.setSelectedIndex( -1);
      }
      if( cbCashPosting.getItemCount() > 0)
      {
         cbCashPosting.setSelectedIndex( 0);
      }
      else
      {
         cbCashPosting.setSelectedIndex( -1);
      }

      edAmount1.setText( "");
      edAmount2.setText( "");
      edAmount3.setText( "");
      edAmount4.setText( "");
      edNetAmount.setText( "");
   }
   /**
    * Does the same reset as clearGUI but leaves the currency selection untouched.
    */
   public void clearGUIExceptForCurrency()
   {
      if( cbCategory1.getItemCount() > 0)
      {
         cbCategory1.setSelectedIndex( 0);
         cbCategory2.setSelectedIndex( 0);
         cbCategory3.setSelectedIndex( 0);
         cbCategory4.setSelectedIndex( 0);
      }
      else
      {
         cbCategory1.setSelectedIndex( -1);
         cbCategory2.setSelectedIndex( -1);
         cbCategory3.setSelectedIndex( -1);
         cbCategory4.setSelectedIndex( -1);
      }
      if( cbCashPosting.getItemCount() > 0)
      {
         cbCashPosting.setSelectedIndex( 0);
      }
      else
      {
         cbCashPosting.setSelectedIndex( -1);
      }

      edAmount1.setText( "");
      edAmount2.setText( "");
      edAmount3.setText( "");
      edAmount4.setText( "");
      edNetAmount.setText( "");
   }
   private GenericFocusPolicy moBankPolicy = null;
   private GenericFocusPolicy moInterestPolicy = null;
   public void buildTabSequence( ComponentHolder oHolder)
   {
   }
   /**
    * Builds a grid of columns: column 0 holds the charge labels and category combos, column 1 the
    * currency, column 2 the amounts and net amount, and column 3 the difference. Each charge label
    * shares its cell with the category combo of the same row; setCategories keeps only one of the
    * two visible.
    */
   private void initGUI()
   {
      cbCurrency1.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent oEvent)
         {
            firstCurrencyChange();
         }
      });
      GUIManager.setPreferredWidth( cbCategory1, 120);
      GUIManager.setPreferredWidth( cbCategory2, 120);
      GUIManager.setPreferredWidth( cbCategory3, 120);
      GUIManager.setPreferredWidth( cbCategory4, 120);
      GUIManager.setPreferredWidth( cbCashPosting, 110);
      GUIManager.setPreferredWidth( edAmount1, 110);
      GUIManager.setPreferredWidth( edAmount2, 110);
      GUIManager.setPreferredWidth( edAmount3, 110);
      GUIManager.setPreferredWidth( edAmount4, 110);
      GUIManager.setPreferredWidth( laAmount, 110);
      GUIManager.setPreferredWidth( edNetAmount, 110);

      laAmount.setHorizontalAlignment( SwingConstants.RIGHT);
      add( laCurrency,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 0, 0), 0, 0));
      add( laAmount,      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 0, 0), 0, 0));

      // Rows 1 to 4 are the charge rows, row 5 is the net amount, and row 7 is cash posting.
      add( laCharge1,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 0, 0, 0), 0, 0));
      add( laCharge2,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0), 0, 0));
      add( laCharge3,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 0, 0, 0), 0, 0));
      add( laCharge4,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0), 0, 0));

      add( laNetCharge,     new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 10, 0), 0, 0));

      // currency
      add( cbCurrency1,    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 10, 0, 0), 0, 0));

      // categories
      add( cbCategory1,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0), 0, 0));
      add( cbCategory2,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0), 0, 0));
      add( cbCategory3,    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0), 0, 0));
      add( cbCategory4,    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0), 0, 0));

      // amounts
      add( edAmount1,   new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 10, 0, 0), 0, 0));
      add( edAmount2,   new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      add( edAmount3,   new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      add( edAmount4,   new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

      add( edNetAmount, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

      add( laCashPosting,   new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
      add( cbCashPosting,   new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0), 0, 0));

      // The difference field is display-only. It starts as "None" until setDifferenceControl
      // writes a computed value.
      GUIManager.disable( edDiffAmount, true);
      edDiffAmount.setText( "None");
      edDiffAmount.setHorizontalAlignment( SwingConstants.RIGHT);
      GUIManager.setPreferredWidth( edDiffAmount, 120);
      add( laDiffLabel,   new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0), 0, 0));
      add( edDiffAmount,  new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 10), 0, 0));

      // The net amount is computed from the four charges rather than typed, so its field is handed
      // to GUIManager.disable.
      GUIManager.disable( edNetAmount, true);
      // Setup the combo boxes

      QuikCurrencyData.setupComboBox( cbCurrency1);

      // recalculate the net amount whenever a charge amount loses focus
      FocusListener oNetListener = new FocusListener()
      {
         public void focusGained( FocusEvent oEvent)
         {
         }
         public void focusLost( FocusEvent oEvent)
         {
            calculateNetAmount();
         }
      };
      // All four amount fields share one listener, so leaving any one of them recomputes the total
      // from all four.
      edAmount1.addFocusListener( oNetListener);
      edAmount2.addFocusListener( oNetListener);
      edAmount3.addFocusListener( oNetListener);
      edAmount4.addFocusListener( oNetListener);
   }
   /**
    * All five amount fields are registered, including the computed net amount.
    */
   public void addValidationComponents( ValidationManager oValidationManager)
   {
      oValidationManager.add( edAmount1);
      oValidationManager.add( edAmount2);
      oValidationManager.add( edAmount3);
      oValidationManager.add( edAmount4);
      oValidationManager.add( edNetAmount);
   }
   private JComponent[] maoAllControls = null;
   /**
    * The control array is built on first use and reused afterwards. The net amount and cash
    * posting fields are not in it and keep their own disabled state from initGUI and
    * setupCashPosting.
    */
   public void disableComponents( boolean bDisable)
   {
      if( maoAllControls == null)
      {
         maoAllControls = new JComponent[]{edAmount1, edAmount2, edAmount3, edAmount4,
                                           cbCategory1, cbCategory2, cbCategory3, cbCategory4,
                                           cbCurrency1};
      }
      GUIManager.disableComponents( maoAllControls, bDisable);
   }
   public void focusFirstControl()
   {
      cbCurrency1.requestFocus();
   }
   /**
    * Sums the parsed text of all four charge fields, including rows 3 and 4 even while they are
    * hidden. For example, charges "10.00" and "5.50" with two blank rows give 15.5, and the string
    * "15.5" is then passed to formatAmount. Writing the result triggers the net field's setText
    * override, which refreshes the difference readout.
    */
   private void calculateNetAmount()
   {
      double nNetAmount = 0;
      double nCharge1 = M2Formatter.parseNumber( edAmount1.getText());
      double nCharge2 = M2Formatter.parseNumber( edAmount2.getText());
      double nCharge3 = M2Formatter.parseNumber( edAmount3.getText());
      double nCharge4 = M2Formatter.parseNumber( edAmount4.getText());

      nNetAmount = nCharge1 + nCharge2 + nCharge3 + nCharge4;
      edNetAmount.setText( M2Formatter.formatAmount(""+nNetAmount));
   }
   private void firstCurrencyChange()
   {
      cbCurrency1.getSelectedItem();
   }
   /**
    * The amount getters return raw field text with the sign shown on screen; saveDetails converts
    * it back with invertAmount.
    */
   public String getNetAmount()
   {
      return edNetAmount.getText();
   }
   public String getAmount1()
   {
      return edAmount1.getText();
   }
   public String getAmount2()
   {
      return edAmount2.getText();
   }
   public String getAmount3()
   {
      return edAmount3.getText();
   }
   public String getAmount4()
   {
      return edAmount4.getText();
   }
   /**
    * The index check keeps the placeholder string at index 0 from being cast to CategoryCodeData.
    * Both the placeholder (index 0) and no selection (-1) return null.
    */
   private CategoryCodeData getCategory( JComboBox cbCategory)
   {
      CategoryCodeData oResult = null;
      if( cbCategory.getSelectedIndex() > 0)
      {
         oResult = (CategoryCodeData)cbCategory.getSelectedItem();
      }
      return oResult;
   }
   public CategoryCodeData getCategory1()
   {
      return getCategory( cbCategory1);
   }
   public CategoryCodeData getCategory2()
   {
      return getCategory( cbCategory2);
   }
   public CategoryCodeData getCategory3()
   {
      return getCategory( cbCategory3);
   }
   public CategoryCodeData getCategory4()
   {
      return getCategory( cbCategory4);
   }
   /**
    * Returns null when the currency combo has no selection, for example right after clearGUI.
    */
   public CurrencyData getNetCurrency()
   {
      return (CurrencyData)cbCurrency1.getSelectedItem();
   }
   public AmountTextField getNetAmountControl()
   {
      return edNetAmount;
   }
   public AmountTextField getAmount1Control()
   {
      return edAmount1;
   }
   public AmountTextField getAmount2Control()
   {
      return edAmount2;
   }
   public AmountTextField getAmount3Control()
   {
      return edAmount3;
   }
   public AmountTextField getAmount4Control()
   {
      return edAmount4;
   }
   public M2ComboBox getCurrency1Control()
   {
      return cbCurrency1;
   }
   public M2ComboBox getCategory1Control()
   {
      return cbCategory1;
   }
   public M2ComboBox getCategory2Control()
   {
      return cbCategory2;
   }
   public M2ComboBox getCategory3Control()
   {
      return cbCategory3;
   }
   public M2ComboBox getCategory4Control()
   {
      return cbCategory4;
   }
   /**
    * This overwrites the same label that setCategories fills, so whichever of the two runs later
    * decides the text.
    */
   public void setFirstAmountLabel( String sText)
   {
      laCharge1.setText( sText);
   }
   /**
    * Loads a stored payment into the fields, inverting amounts with invertAmount so that they
    * display with the opposite sign to the stored data. The net amount is set directly from the
    * stored value, not recomputed from the charges. A missing expense type counts as the
    * bank/manager fee layout. The category combos must already be filled and reset to the
    * placeholder, because rows are chosen by looking at which combos have no selection yet.
    */
   public void setDetails( PaymentInvestData oPayment)
   {
      edNetAmount.setText( M2Formatter.invertAmount( oPayment.getNetAmount()));
      setDefaultCurrency( oPayment.getCurrency());
      setupCashPosting( oPayment);
      ExpenseTypeData oExpense = oPayment.getExpenseType();
      boolean bIsBankFee = (oExpense == null)
                              || (oExpense.getName().equals( "Bank/Manager Fee"));

      // Categories with no code are skipped and not loaded into any row.
      for( int i = 0; i < oPayment.getCategoryCount(); ++i)
      {
         CategoryData oCategory = oPayment.getCategoryData( i);
         CategoryCodeData oCode = oCategory.getCode();
         if( oCode != null)
         {
            String sAmount = M2Formatter.invertAmount( oCategory.getAmount());

            // In bank-fee mode, codes map to fixed rows: BKF to row 2, MTF to row 1 and TAX to row
            // 4. Any other code goes to row 3 with its combo selected, so when there are several
            // such codes the last one wins.
            if( bIsBankFee)
            {
               if( oCode.getCode().equals( "BKF"))
               {
                  edAmount2.setText( sAmount);
               }
               else if( oCode.getCode().equals( "MTF"))
               {
                  edAmount1.setText( sAmount);
               }
               else if( oCode.getCode().equals( "TAX"))
               {
                  edAmount4.setText( sAmount);
               }
               else
               {
                  cbCategory3.setSelectedItem( oCode);
                  edAmount3.setText( sAmount);
               }
            }
            else
            {
               // Outside bank-fee mode, INE goes to row 1. Each other code takes the first of rows
               // 2 to 4 whose combo shows no selection. For example, codes A, B, C, D fill rows 2,
               // 3 and 4 with A, B and C, and D is not loaded.
               if( oCode.getCode().equals( "INE"))
               {
                  edAmount1.setText( sAmount);
               }
               else if( getCategory2() == null)
               {
                  cbCategory2.setSelectedItem( oCode);
                  edAmount2.setText( sAmount);
               }
               else if( getCategory3() == null)
               {
                  cbCategory3.setSelectedItem( oCode);
                  edAmount3.setText( sAmount);
               }
               else if( getCategory4() == null)
               {
                  cbCategory4.setSelectedItem( oCode);
                  edAmount4.setText( sAmount);
               }
            }
         }
      }
   }
   /**
    * Asks the parent's detail data how the current net amount, converted back to stored sign,
    * differs from the original. An empty answer shows "None"; any other answer is formatted as an
    * amount. When the parent has no detail data, the readout keeps its previous text.
    */
   private void setDifferenceControl()
   {
      if( moParent.moDetailData != null)
      {
         String sDifference = moParent.moDetailData.getNetAmountDifference( M2Formatter.invertAmount( edNetAmount.getText()));
         if( sDifference.length() == 0)
         {
            sDifference = "None";
         }
         else
         {
            sDifference = M2Formatter.formatAmount( sDifference);
         }
         edDiffAmount.setText( sDifference);
      }
   }
   private JLabel laCashPosting = new JLabel( "Cash Posting");
   /**
    * The cash posting selection is filled and shown by setupCashPosting but is not read by
    * saveDetails.
    */
   private JComboBox cbCashPosting = new JComboBox();
   /**
    * Writes the net amount and currency, then replaces all categories on the payment. A row is
    * saved only when its amount text is non-empty and a category is found for it. Amounts go
    * through invertAmount, the same conversion setDetails applies on load. For example, a fixed
    * category in row 1 with "12.00" produces one entry with that category's code and
    * invertAmount("12.00").
    */
   public void saveDetails( PaymentInvestData oPaymentData)
   {
      oPaymentData.setNetAmount( M2Formatter.invertAmount( edNetAmount.getText()));
      oPaymentData.setCurrency( getNetCurrency());

      // the categories
      oPaymentData.clearCategories();
      CategoryCodeData oCategory = null;
      if( getAmount1().length() > 0)
      {
         // A fixed category set through setCategories takes precedence over the combo selection.
         // With neither, oCategory is null and the row is not saved.
         oCategory = moCategory1;
         if( oCategory == null)
         {
            oCategory = getCategory1();
         }
         if( oCategory != null)
            oPaymentData.addCategoryData( oCategory.getCode(), M2Formatter.invertAmount( getAmount1()));
      }
      if( getAmount2().length() > 0)
      {
         oCategory = moCategory2;
         if( oCategory == null)
         {
            oCategory = getCategory2();
         }
         if( oCategory != null)
            oPaymentData.addCategoryData( oCategory.getCode(), M2Formatter.invertAmount( getAmount2()));
      }
      if( getAmount3().length() > 0)
      {
         oCategory = moCategory3;
         if( oCategory == null)
         {
            oCategory = getCategory3();
         }
         if( oCategory != null)
            oPaymentData.addCategoryData( oCategory.getCode(), M2Formatter.invertAmount( getAmount3()));
      }
      if( getAmount4().length() > 0)
      {
         oCategory = moCategory4;
         if( oCategory == null)
         {
            oCategory = getCategory4();
         }
         if( oCategory != null)
            oPaymentData.addCategoryData( oCategory.getCode(), M2Formatter.invertAmount( getAmount4()));
      }
   }
   private JPanel paDiffPanel = new JPanel( new GridBagLayout());
   private JLabel laDiffLabel = new JLabel( "Difference from Original");
   private JTextField edDiffAmount = new JTextField();
   private CurrencyData moDefaultCurrency = null;
   /**
    * The display names "Interest Charged" and "Tax" are replaced by translated labels. Every other
    * name, including "Manager Fee", is returned as it is. The category must be non-null.
    */
   private String getCategoryDisplayName( CategoryCodeData /*@ not null @*/oCategory)
   {
      String sResult = CategoryCodeData.getCategoryDisplayName( oCategory);

      if( sResult.equals( "Manager Fee"))
      {
         sResult = "Manager Fee";
      }
      else if( sResult.equals( "Interest Charged"))
      {
         sResult = translate( "LAB0323");
      }
      else if( sResult.equals( "Tax"))
      {
         sResult = translate( "LAB0219");
      }
      return sResult;
   }
   /**
    * Declared protected, so a subclass can supply its own lookup in place of the shared
    * Translator.
    */
   protected String translate( final String /*@ not null @*/sIdentifier)
   {
      return Translator.translate( sIdentifier);
   }

   /**
    * Sets only the static header and caption labels. The charge labels get their text later, from
    * setCategories or setFirstAmountLabel.
    */
   private void internationalize()
   {
      laCurrency.setText( translate( "LAB0067"));
      laAmount.setText( translate( "LAB0020"));

      laNetCharge.setText( translate( "LAB0354"));

      laCashPosting.setText( translate( "LAB0032"));
      laDiffLabel.setText( translate( "LAB0271"));
   }
}
