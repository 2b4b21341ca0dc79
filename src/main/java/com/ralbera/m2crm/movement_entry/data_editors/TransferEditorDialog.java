package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.TransferData;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Dialog for editing a transfer transaction.
 */
public class TransferEditorDialog
    extends DetailEditorDialog
    implements MouseListener
{
    /**
     * Constructor.
     */
    public TransferEditorDialog()
    {
        super( MovementEntryGUI.getParentFrame(), "te", true );

        initGUI();

        internationalize();
        
        setTitle("Cash Transfer");
        pack();
        GUIManager.centerInParent( this );
    }

    /**
     * Not used.
     * @param   e       Mouse event.
     */
    @Override
    public void mouseClicked( MouseEvent e )
    {
        // No op.
    }

    /**
     * Not used.
     * @param   e       Mouse event.
     */
    @Override
    public void mousePressed( MouseEvent e )
    {
        // No op.
    }

    /**
     * Not used.
     * @param   e       Mouse event.
     */
    @Override
    public void mouseReleased( MouseEvent e )
    {
        // No op.
    }

    /**
     * Not used.
     * @param   e       Mouse event.
     */
    @Override
    public void mouseEntered( MouseEvent e )
    {
        // No op.
    }

    /**
     * Hide the dialog when in tooltip mode and the mouse leaves it.
     * @param   e       Mouse event.
     */
    @Override
    public void mouseExited( MouseEvent e )
    {
        // This only hides in tooltip mode, and only once the pointer has really left the dialog's
        // area. Exits onto child components do not hide it.
        if ( isInToolTipMode()
           && pointNotInDialogBounds( e.getPoint() ) )
        {
            hide();
        }
    }

    /**
     * Data members for GUI.
     */

    // Labels
    private JLabel laFromAccount = new JLabel( "From Account" );
    private JLabel laFromAmount = new JLabel( "From Amount" );
    private JLabel laToAccount = new JLabel( "To Account" );
    private JLabel laToAmount = new JLabel( "To Amount" );
    private JLabel laComment = new JLabel( "Comment" );
    private JLabel laExchangeRate = new JLabel( "" );
    private JLabel laFromAccountValue = new JLabel( "xxxxxxxxxxxxxxxxx" );

    // Controls.
    private M2ComboBox cbFromCurrency = new M2ComboBox();
    private M2ComboBox cbToCurrency = new M2ComboBox();
    private M2ComboBox cbToAccount = new M2ComboBox();
    private AmountTextField edFromAmount =
        new AmountTextField( true )
        {
            @Override
            public void setText( String sText )
            {
                super.setText( sText );
                // Every setText on this field, including the ones made by this class, recalculates
                // in the From-to-To direction. If To is empty, a known positive rate fills it from
                // From. Otherwise a non-empty From derives a new rate from the two amounts.
                performExchangeCalculation( true );
            }
        };
    private AmountTextField edToAmount =
        new AmountTextField( true )
        {
            @Override
            public void setText( String sText )
            {
                super.setText( sText );
                // Every setText on this field recalculates in the To-to-From direction. It fills
                // From only when From is empty, and otherwise derives the rate from both amounts.
                // Note that a programmatic edToAmount.setText from
                // performExchangeCalculation(true) re-enters this path.
                performExchangeCalculation( false );
            }
        };
    private JTextField edComment = new JTextField();

    // Containers.
    private JPanel paContent = new JPanel( new GridBagLayout() );

    /**
     * Disable controls in this panel.
     * @param   bDisable    'true' to disable, 'false' to enable.
     */
    @Override
    protected void disableAllControls( boolean bDisable )
    {
        // The control array is built lazily on the first call and then reused.
        if ( maoAllControls == null )
        {
            maoAllControls =
                new JComponent[] {
                    cbFromCurrency,
                    cbToCurrency,
                    cbToAccount,
                    edFromAmount,
                    edToAmount,
                    edComment
                };
        }

        GUIManager.disableComponents( maoAllControls, bDisable );
    }
    private JComponent[] maoAllControls = null;

    /**
     * Build the dialog's GUI.
     */
    private void initGUI()
    {
        // Build the base class
        super.jbInit();

        // If the To Currency control loses focus, we are going to
        // copy the from amount to the To Amount field if the following
        // criteria are met:
        //
        // 1. The two currencies are the same.
        // 2. The To Amount is not already populated.
        cbToCurrency.getEditField().addFocusListener(
            new FocusAdapter()
            {
                @Override
                public void focusGained( FocusEvent oEvent )
                {
                    // No Op
                }

                @Override
                public void focusLost( FocusEvent oEvent )
                {
                    // Indices are compared, not items. Both combos are filled by the same
                    // setupComboBox call, so an equal index means the same currency, and -1 on
                    // both sides also counts as equal.
                    if ( edToAmount.getText().length() == 0
                       && cbFromCurrency.getSelectedIndex()
                         == cbToCurrency.getSelectedIndex() )
                    {
                        edToAmount.setText( edFromAmount.getText() );
                    }
                }
            }
        );

        // Register edit fields in the validation manager.
        moValidationManager.add( edFromAmount );
        moValidationManager.add( edToAmount );

        // Hook up mouse listeners for tooltips.
        paMain.addMouseListener( this );
        paContent.addMouseListener( this );

        // Set the inner border on the content panel.
        paContent.setBorder( new BevelBorder( BevelBorder.RAISED ) );
        // The content panel fills the centre of the base panel, which therefore must use a
        // BorderLayout-style layout.
        paMain.add( paContent, "Center" );

        // Initialize combos.
        initCombos();

        // Build tab sequences.
        buildTabSequences();

        // Size the controls appropriately.
        GUIManager.setPreferredWidth( edFromAmount, 100 );
        GUIManager.setPreferredWidth( edToAmount, 100 );

        // Used for left, middle and right-aligned components.
        Insets oLtInsets = new Insets( 10, 10, 0, 0 );
        Insets oMdInsets = new Insets( 10, 40, 0, 0 );
        Insets oRtInsets = new Insets( 10, 10, 0, 10 );

        // Add components to content panel.
        paContent.add(
            laFromAccount,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oLtInsets, 0, 0
            )
        );
        paContent.add(
            laFromAccountValue,
            new GridBagConstraints(
                1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oMdInsets, 0, 0
            )
        );

        paContent.add(
            laFromAmount,
            new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oLtInsets, 0, 0
            )
        );

        paContent.add(
            laToAccount,
            new GridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oLtInsets, 0, 0
            )
        );
        paContent.add(
            laToAmount,
            new GridBagConstraints(
                0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oLtInsets, 0, 0
            )
        );
        paContent.add(
            laComment,
            new GridBagConstraints(
                0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oLtInsets, 0, 0
            )
        );
        paContent.add(
            laExchangeRate,
            new GridBagConstraints(
                1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oMdInsets, 0, 0
            )
        );

        paContent.add(
            cbFromCurrency,
            new GridBagConstraints(
                1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oMdInsets, 0, 0
            )
        );
        paContent.add(
            edFromAmount,
            new GridBagConstraints(
                2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oRtInsets, 0, 0
            )
        );
        paContent.add(
            cbToAccount,
            new GridBagConstraints(
                1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oMdInsets, 0, 0
            )
        );

        paContent.add(
            cbToCurrency,
            new GridBagConstraints(
                1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oMdInsets, 0, 0
            )
        );
        paContent.add(
            edToAmount,
            new GridBagConstraints(
                2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, oRtInsets, 0, 0
            )
        );
        paContent.add( edComment,
            new GridBagConstraints(
                0, 5, 3, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets( 4, 10, 10, 10 ), 0, 0
            )
        );

        // Add the action listener to the currency combo.
        ActionListener oCcyChange =
            new ActionListener()
            {
                public void actionPerformed( ActionEvent oEvent )
                {
                    // Changing From also forces To to the same index. As a result, the To combo
                    // fires its own listener, so currencyChange runs twice for one From change.
                    cbToCurrency.setSelectedIndex( cbFromCurrency.getSelectedIndex() );
                    currencyChange();
                }
            };
        cbFromCurrency.addActionListener( oCcyChange );
        cbToCurrency.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    currencyChange();
                }
            }
        );
    }

    /**
     * Set all fields and controls on the GUI to empty/unselected.
     */
    protected void clearGUI()
    {
        laFromAccountValue.setText( "" );
        cbFromCurrency.setSelectedIndex( -1 );
        cbToCurrency.setSelectedIndex( -1 );
        edFromAmount.setText( "" );
        cbToAccount.setSelectedIndex( -1 );
        edToAmount.setText( "" );
        edComment.setText( "" );
    }

    /*
     * Data members.
     */

    // Transfer detail.
    private TransferData moTransferData = null;

    /**
     * Set detail data and show the dialog.
     * @param   oDetailData     Transfer detail data.
     */
    @Override
    public void setDetailData( MovementDetailData oDetailData )
    {
        // First clear the data from the dialog.
        clearGUI();

        // Invoke base class.
        super.setDetailData( oDetailData );

        // Exchange rate unknown until known...
        laExchangeRate.setText( msExchangeRate + "  xxxx.xxxx" );

        // Clear the "To Account" combo box.
        cbToAccount.removeAllItems();
        if ( oDetailData != null )
        {
            // Load the "To Account" combo box
            QuikOwnerData oOwner = oDetailData.getOwner();
            if ( oOwner != null )
            {
                List oAccounts = oOwner.getAccounts( "Transfer" );
                cbToAccount.addItem( "Select Account" );
                for ( int i = 0; i < oAccounts.size(); ++i )
                {
                    cbToAccount.addItem( oAccounts.get( i ) );
                }
            }

            // Display the "From Account"
            AccountData oFromAccount = oDetailData.getAccount();
            if ( oFromAccount != null )
            {
                laFromAccountValue.setText( oFromAccount.toString() );
            }
            else
            {
                laFromAccountValue.setText( "Please select on main grid." );
            }

            // Setup default comment.
            if ( oDetailData.getComment().trim().length() == 0 )
            {
                edComment.setText( "Cash Transfer" );
            }
            else
            {
                edComment.setText( oDetailData.getComment() );
            }
        }

        // The edit has not been accomplished yet, so set the return result
        // to "false" (until validation is successful).
        setEditResult( false );

        // Cast to a transfer object for data transfer.
        moTransferData = (TransferData) oDetailData;

        // Display the selected 'To Account'
        if ( moTransferData.getToAccount() != null )
        {
            cbToAccount.setSelectedItem( moTransferData.getToAccount() );
        }

        // Configure the currency combos
        CurrencyData oCurrency = moTransferData.getCurrency();
        if ( oCurrency == null )
        {
            // If the transfer has no currency, the previous currency is used as the default. The
            // same fallback applies to the To currency below.
            oCurrency = moPreviousCurrency;
        }
        if ( oCurrency != null )
        {
            cbFromCurrency.setSelectedItem( oCurrency );
        }
        else
        {
            cbFromCurrency.setSelectedIndex( -1 );
        }
        oCurrency = moTransferData.getToCurrency();
        if ( oCurrency == null )
        {
            oCurrency = moPreviousCurrency;
        }
        if ( oCurrency != null )
        {
            cbToCurrency.setSelectedItem( oCurrency );
        }
        else
        {
            cbToCurrency.setSelectedIndex( -1 );
        }

        // Show the from amount
        if ( moTransferData.getNetAmountAsDouble() != 0.0 )
        {
            // The stored net amount is kept with the opposite sign to what the user edits. save()
            // inverts it back, so the two conversions must stay paired.
            edFromAmount.setText(
                M2Formatter.invertAmount( moTransferData.getNetAmount() )
            );
        }

        // Show the to amount
        if ( M2Formatter.parseNumber( moTransferData.getToAmount() ) != 0.0 )
        {
            edToAmount.setText( moTransferData.getToAmount() );
        }
    }

    /**
     * Populate the currency combo boxes using the loaded currency data list.
     */
    private void initCombos()
    {
        QuikCurrencyData.setupComboBox( cbFromCurrency );
        QuikCurrencyData.setupComboBox( cbToCurrency );
    }

    /*
     * Other data members.
     */

    // Exchange rate (if applicable)
    private double mnExchangeRate = 0.0;

    // Validation manager
    private ValidationManager moValidationManager = new ValidationManager();

    /**
     * Fired when either currency is changed.
     */
    private void currencyChange()
    {
        // If the two currencies vary, then enable the 'to amount' control.
        // If they match, then put the same number in the 'to amount' control
        // and disable it.
        if ( cbFromCurrency.getSelectedIndex() == cbToCurrency.getSelectedIndex() )
        {
            // When the currencies match, To mirrors From and is locked. Recalculating afterwards
            // then sets the rate to To/From, which is 1 when From is non-empty.
            edToAmount.setText( edFromAmount.getText() );
            GUIManager.disable( edToAmount, true );
            performExchangeCalculation( true );
        }
        else
        {
            // Different currencies re-enable To but leave its current value in place for the user
            // to overwrite.
            GUIManager.disable( edToAmount, false );
        }
    }

    /*
     * Focus Policy
     */

    private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

    /**
     * Build the tab sequences.
     */
    private void buildTabSequences()
    {
        // The tab order follows the visual rows and ends on Continue. Combo edit fields are added
        // rather than the combos themselves.
        ComponentHolder oHolder = new ComponentHolder();
        oHolder.add( cbFromCurrency.getEditField() );
        oHolder.add( edFromAmount );
        oHolder.add( cbToAccount.getEditField() );
        oHolder.add( cbToCurrency.getEditField() );
        oHolder.add( edToAmount );
        oHolder.add( edComment );
        oHolder.add( pbContinue );
        moFocusPolicy.add( oHolder );
        setFocusTraversalPolicy( moFocusPolicy );
    }

    /**
     * Validate data entry.
     * @return          'true' if valid, 'false' if not.
     */
    @Override
    protected boolean validateData()
    {
        // Checks run in field order and stop at the first failure, so focus goes to the earliest
        // invalid control.
        boolean bResult = true;

        // Run through all validation rules specified in the ValidationManager.
        if ( bResult )
        {
            bResult = moValidationManager.validate();
        }

        // From currency selected?
        if ( bResult )
        {
            if ( cbFromCurrency.getSelectedItem() == null )
            {
                showMessage( "Please select a From Currency." );
                cbFromCurrency.requestFocus();
                return false;
            }
        }

        // From amount entered?
        if ( bResult )
        {
            if ( edFromAmount.getText().length() == 0 )
            {
                showMessage( "Please enter a From Amount." );
                edFromAmount.setErrorState( true );
                edFromAmount.requestFocus();
                return false;
            }
        }

        // To account selected?
        if ( bResult )
        {
            Object oAccount = cbToAccount.getSelectedItem();
            if ( oAccount == null
               || !(oAccount instanceof AccountData) )
            {
                showMessage( "Please select a To Account." );
                cbToAccount.requestFocus();
                return false;
            }
        }

        // To currency selected?
        if ( bResult )
        {
            if ( cbToCurrency.getSelectedItem() == null )
            {
                showMessage( "Please select a To Currency." );
                cbToCurrency.requestFocus();
                return false;
            }
        }

        // Same currency and account?
        if ( bResult )
        {
            if ( cbToCurrency.getSelectedIndex() == cbFromCurrency.getSelectedIndex() )
            {
                // Reference equality is used: a transfer to the source account is only blocked
                // when both sides use the same currency.
                if ( cbToAccount.getSelectedItem() == moTransferData.getAccount() )
                {
                    showMessage( "The source and destination accounts cannot be the same for the same currency." );
                    cbToAccount.requestFocus();
                    return false;
                }
            }
        }

        // To amount entered?
        if ( bResult )
        {
            if ( edToAmount.getText().length() == 0 )
            {
                showMessage( "Please enter a To Amount." );
                edToAmount.setErrorState( true );
                edToAmount.requestFocus();
                return false;
            }
        }

        return bResult;
    }

    /**
     * Save the user's changes.
     */
    @Override
    protected boolean save()
    {
        // Nothing is written back unless every check passes, so a failed save leaves
        // moTransferData unchanged.
        boolean bResult = validateData();

        // If successful, then move data back into regular detail data.
        if ( bResult )
        {
            // Set comment and currency.
            moTransferData.setComment( edComment.getText() );
            moTransferData.setCurrency( (QuikCurrencyData)cbFromCurrency.getSelectedItem() );
            moTransferData.setToCurrency( (QuikCurrencyData)cbToCurrency.getSelectedItem() );

            // Set "from amount"
            moTransferData.setNetAmount(
                M2Formatter.invertAmount( edFromAmount.getText() )
            );

            // Set "to amount"
            moTransferData.setToAmount( edToAmount.getText() );

            // Set "To Account".
            moTransferData.setToAccount( (AccountData)cbToAccount.getSelectedItem() );
        }

        return bResult;
    }

    /*
     * Related to setup.
     */

    /**
     * Return the component that should get focus
     * when this dialog is displayed.
     *
     * @return  The component.
     */
    @Override
    protected Component getFirstComponentToFocus()
    {
        return cbFromCurrency.getEditField();
    }

    /**
     * Perform exchange rate calculations.
     */
    private void performExchangeCalculation()
    {
        // This no-argument overload has no caller in this class. It always overwrites To, unlike
        // the boolean overload, which only fills To when it is empty.
        double nAmount = M2Formatter.parseNumber( edFromAmount.getText() ) * mnExchangeRate;
        if ( nAmount != 0.0 )
        {
            edToAmount.setText( "" + nAmount );
        }
        else
        {
            edToAmount.setText( "" );
        }
    }

    /**
     * Perform exchange rate calculations after a control of an amount field has
     * been populated with data.
     *
     * @param   bFromChanged    Specifies whether 'From' was changed.
     */
    private void performExchangeCalculation( boolean bFromChanged )
    {
        String sToAmount = edToAmount.getText();
        String sFromAmount = edFromAmount.getText();

        if ( !bFromChanged )
        {
            // We are calculated from the 'To' to the 'From' amount.
            if ( sFromAmount.length() == 0
                 && sToAmount.length() > 0 )
            {
                double nToAmount = M2Formatter.parseNumber(sToAmount);

                if ( mnExchangeRate > 0.0
                     && nToAmount > 0.0 )
                {
                    // The reverse conversion uses division. For example, To 150 at rate 1.5 gives
                    // a From of 100.0. It only runs when both the rate and the To amount are
                    // positive, so it never divides by zero.
                    edFromAmount.setText( "" + (nToAmount / mnExchangeRate) );
                }
            }

            // If To and From amounts are specified, we
            // can calculate the exchange rate.
            else if ( sToAmount.length() > 0
                && sFromAmount.length() > 0 )
            {
                // The rate is To over From. For example, To 150 and From 100 gives 1.5. A From
                // that parses to zero makes the result infinite or NaN, and the rate label then
                // shows that value.
                mnExchangeRate =
                    M2Formatter.parseNumber( sToAmount ) /
                        M2Formatter.parseNumber( sFromAmount );

                laExchangeRate.setText(
                    msExchangeRate + "  " +
                    M2Formatter.formatRate( "" + mnExchangeRate ) );
            }
        }
        else
        {
            // Calculations are from the 'From' amount to the 'To' amount.
            if ( sToAmount.length() == 0 )
            {
                double nFromAmount = M2Formatter.parseNumber( sFromAmount );

                if ( mnExchangeRate > 0.0
                     && nFromAmount > 0.0 )
                {
                    // This is the forward conversion. For example, From 100 at rate 1.5 gives a To
                    // of 150.0. Calling setText here re-enters the edToAmount override, and with
                    // both fields now filled that call re-derives the same rate.
                    edToAmount.setText( "" + (nFromAmount * mnExchangeRate) );
                }
                else
                {
                    // With no usable rate or amount, To stays blank rather than showing 0. The
                    // later "To Amount" validation then still catches it.
                    edToAmount.setText( "" );
                }
            }

            // If To and From amounts are specified, we
            // can calculate the exchange rate.
            else if ( sToAmount.length() > 0
                && sFromAmount.length() > 0 )
            {
                mnExchangeRate =
                    M2Formatter.parseNumber( sToAmount ) /
                        M2Formatter.parseNumber( sFromAmount );

                laExchangeRate.setText(
                    msExchangeRate + "  " +
                    M2Formatter.formatRate( "" + mnExchangeRate ) );
            }
        }
    }

    /**
     * Translate some text to another language.
     *
     * @param   sIdentifier     The identifier to use.
     * @return  The translated text.
     */
    private String translate( String sIdentifier )
    {
        return Translator.translate( sIdentifier );
    }

    /**
     * Provide internationalized/translated versions of the text
     * used in this class.
     */

    // Exchange rate
    private String msExchangeRate = "Exchange Rate";

    private void internationalize()
    {
        // Translate exchange rate.
        msExchangeRate = translate( "LAB0355" );

        // Translate the labels.
        laFromAccount.setText( translate("LAB0356") );
        laFromAmount.setText( translate("LAB0357") );
        laToAccount.setText( translate("LAB0358") );
        laToAmount.setText( translate("LAB0359") );
        laComment.setText( translate("LAB0051") );

        // Translate the buttons.
        pbBack.setText( translate("LAB0029") );
        pbContinue.setText( translate("LAB0058") );
    }
}
