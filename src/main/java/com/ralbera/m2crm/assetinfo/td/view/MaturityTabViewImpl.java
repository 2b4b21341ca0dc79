/*
 * Swing panel for the maturity sub-tab that shows a maturity date, current deposit, interest
 * added, total maturity amount and a cash posting account, acting as a passive view for
 * MaturityTabPresenter. The presenter pushes preformatted strings and account lists in through the
 * setters, and reads the date, interest text and selected account back through the getters; the
 * view itself does no arithmetic. User actions flow the other way: the apply button and the
 * interest field losing focus each call one presenter notify method, while the date button is
 * handled locally by the date field. setPresenter must be called before those events can fire,
 * because the handlers dereference the stored presenter without a null check.
 */
package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.assetinfo.td.presenter.MaturityTabPresenter;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.AmountTextField;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * The view implementation for the Maturity sub-tab in the 'Assets Information' main tab
 *
 */
public class MaturityTabViewImpl extends JPanel implements MaturityTabView
{

    /**
     * Null until setPresenter is called; the apply-button and focus-lost handlers call it
     * directly, so an event arriving earlier would throw a NullPointerException.
     */
    private MaturityTabPresenter presenter;

    /** Creates new form ViewImpl and initializes the UI fields */
    public MaturityTabViewImpl()
    {
        initComponents();
        // Must come after initComponents, because edInterestAdded is only created there and would
        // still be null before it.
        PrivateAssetManager.getInstance().setAmountInputFilter( edInterestAdded );
    }

    /**
     * Attaches the presenter to this view
     */
    public void setPresenter( MaturityTabPresenter presenter )
    {
        this.presenter = presenter;
    }

    private void initComponents()
    {
        laDateOfMaturityTxt = new JLabel();
        laCurrentDepositTxt = new JLabel();
        laInterestAdded = new JLabel();
        laTotalMaturityAmountTxt = new JLabel();
        laCashPosting = new JLabel();
        laCurrentDeposit = new JLabel();
        laTotalMaturityAmount = new JLabel();
        pbApplyMaturity = new FancyButton();
        pbMaturityDate = new FancyButton();
        edMaturityDate = new DateTextField();
        cbCashPosting = new M2ComboBox();
        edInterestAdded = new AmountTextField();

        // The panel asks for 395 by 172 pixels, which fits the five 20-pixel rows plus the button
        // row and the gaps defined in the vertical layout below.
        setPreferredSize( new java.awt.Dimension( 395, 172 ) );

        laDateOfMaturityTxt.setText( "Date of Maturity" );
        laDateOfMaturityTxt.setToolTipText( "" );

        laCurrentDepositTxt.setText( "Current Deposit" );

        laInterestAdded.setText( "Interest Added" );

        laTotalMaturityAmountTxt.setText( "Total Maturity Amount" );

        laCashPosting.setText( "Cash Posting" );

        // The two read-only amount labels are right-aligned so their figures line up with the
        // amount typed into edInterestAdded beneath and between them.
        laCurrentDeposit.setHorizontalAlignment( SwingConstants.RIGHT );
        laCurrentDeposit.setText( "0.00" );

        laTotalMaturityAmount.setHorizontalAlignment( SwingConstants.RIGHT );
        laTotalMaturityAmount.setText( "0.00" );

        pbApplyMaturity.setText( "Apply Maturity Now" );
        pbApplyMaturity.setMaximumSize( new Dimension( 125, 20 ) );
        pbApplyMaturity.setMinimumSize( new Dimension( 125, 20 ) );
        pbApplyMaturity.setPreferredSize( new Dimension( 125, 20 ) );
        // Each listener only forwards to a private handler, so the event wiring stays separate
        // from what each action does.
        pbApplyMaturity.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                pbApplyMaturityActionPerformed( evt );
            }
        } );

        pbMaturityDate.setText( "..." );
        pbMaturityDate.setPreferredSize( new Dimension( 20, 20 ) );
        pbMaturityDate.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                pbMaturityDateActionPerformed( evt );
            }
        } );

        cbCashPosting.setToolTipText( "" );
        cbCashPosting.setName( "" ); // NOI18N

        edInterestAdded.setText( "amountTextField1" ); // NOI18N
        // Interest changes are reported on focus loss, not per keystroke, so the presenter hears
        // about the edit once, after the user leaves the field.
        edInterestAdded.addFocusListener( new java.awt.event.FocusAdapter()
        {
            public void focusLost( java.awt.event.FocusEvent evt )
            {
                edInterestAddedFocusLost( evt );
            }
        } );

        // Horizontally, there are two columns: captions at least 121 pixels wide, then a 157-pixel
        // widget column, with the date button placed before a 131-pixel date field and the apply
        // button indented by 22 pixels. Vertically, the rows are stacked with 20-pixel heights,
        // aligned on the text baseline except the cash posting row, and a larger unrelated gap
        // comes before the apply button.
        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( Alignment.LEADING )
                .addGroup( layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup( layout.createParallelGroup( Alignment.LEADING )
                        .addGroup( layout.createParallelGroup( Alignment.LEADING, false )
                            .addComponent( laTotalMaturityAmountTxt, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE )
                            .addComponent( laCashPosting, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
                        .addGroup( layout.createParallelGroup( Alignment.TRAILING, false )
                            .addComponent( laCurrentDepositTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                            .addComponent( laInterestAdded, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                            .addComponent( laDateOfMaturityTxt, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE ) ) )
                    .addPreferredGap( ComponentPlacement.RELATED )
                    .addGroup( layout.createParallelGroup( Alignment.LEADING )
                        .addGroup( layout.createParallelGroup( Alignment.TRAILING )
                            .addGroup( layout.createSequentialGroup()
                                .addComponent( pbMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                                .addPreferredGap( ComponentPlacement.RELATED )
                                .addComponent( edMaturityDate, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE ) )
                            .addGroup( layout.createParallelGroup( Alignment.LEADING )
                                .addComponent( laCurrentDeposit, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE )
                                .addComponent( edInterestAdded, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE ) ) )
                        .addComponent( cbCashPosting, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE )
                        .addComponent( laTotalMaturityAmount, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE )
                        .addGroup( layout.createSequentialGroup()
                            .addGap( 22, 22, 22 )
                            .addComponent( pbApplyMaturity, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE ) ) )
                    .addContainerGap( 101, Short.MAX_VALUE ) )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup( Alignment.LEADING )
                .addGroup( layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup( layout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( laDateOfMaturityTxt, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE )
                        .addComponent( pbMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                        .addComponent( edMaturityDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE ) )
                    .addPreferredGap( ComponentPlacement.RELATED )
                    .addGroup( layout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( laCurrentDepositTxt, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE )
                        .addComponent( laCurrentDeposit, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE ) )
                    .addPreferredGap( ComponentPlacement.RELATED )
                    .addGroup( layout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( laInterestAdded, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE )
                        .addComponent( edInterestAdded, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
                    .addPreferredGap( ComponentPlacement.RELATED )
                    .addGroup( layout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( laTotalMaturityAmountTxt, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE )
                        .addComponent( laTotalMaturityAmount, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE ) )
                    .addPreferredGap( ComponentPlacement.RELATED )
                    .addGroup( layout.createParallelGroup( Alignment.LEADING )
                        .addComponent( laCashPosting, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE )
                        .addComponent( cbCashPosting, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE ) )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addComponent( pbApplyMaturity, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE )
                    .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
        );
    }

    private void pbMaturityDateActionPerformed( java.awt.event.ActionEvent evt )
    {
        // The date button itself is passed to showDatePicker; the chosen date goes into
        // edMaturityDate, not through the presenter.
        edMaturityDate.showDatePicker( pbMaturityDate );
    }

    private void pbApplyMaturityActionPerformed( java.awt.event.ActionEvent evt )
    {
        // The view collects no values here; the presenter is expected to read them back through
        // the getters below.
        presenter.notifyApplyMaturity();
    }

    private void edInterestAddedFocusLost( java.awt.event.FocusEvent evt )
    {
        // The interest value is not passed along; it stays available through getInterestAdded.
        presenter.notifyAddedInterestChanged();
    }

    /**
     * Enables or disables all widgets on the tab
     */
    public void setEnabled( boolean enable )
    {
        // This overrides JPanel.setEnabled without calling super, so only the listed widgets
        // change state. The pbMaturityDate button is not among them.
        cbCashPosting.setEnabled( enable );
        edMaturityDate.setEnabled( enable );
        edInterestAdded.setEnabled( enable );

        laCurrentDeposit.setEnabled( enable );
        laCurrentDepositTxt.setEnabled( enable );
        laDateOfMaturityTxt.setEnabled( enable );
        laInterestAdded.setEnabled( enable );
        laTotalMaturityAmount.setEnabled( enable );
        laTotalMaturityAmountTxt.setEnabled( enable );
        laCashPosting.setEnabled( enable );

        pbApplyMaturity.setEnabled( enable );
    }

    /**
     * Enables or disables the action button on the tab
     */
    public void setActionButtonEnabled( boolean enable )
    {
        // Only the apply button changes; the input fields keep whatever state setEnabled last gave
        // them.
        pbApplyMaturity.setEnabled( enable );
    }

    // Variables declaration - do not modify
    private M2ComboBox cbCashPosting;
    private AmountTextField edInterestAdded;
    private DateTextField edMaturityDate;
    private JLabel laCashPosting;
    private JLabel laCurrentDeposit;
    private JLabel laCurrentDepositTxt;
    private JLabel laDateOfMaturityTxt;
    private JLabel laInterestAdded;
    private JLabel laTotalMaturityAmount;
    private JLabel laTotalMaturityAmountTxt;
    private FancyButton pbApplyMaturity;
    private FancyButton pbMaturityDate;
    // End of variables declaration

    public Date getMaturityDate()
    {
        // Returns the field's validateDate result, while getMaturityDateString gives the raw text
        // unchanged for callers that need what the user typed.
        return edMaturityDate.validateDate();
    }

    public String getMaturityDateString()
    {
        return edMaturityDate.getText();
    }

    public void setMaturityDate( String newMaturityDate )
    {
        edMaturityDate.setText( newMaturityDate );
    }

    public void setCurrentDeposit( String amount )
    {
        // The amount is shown exactly as passed, so formatting such as "1,250.00" must be done by
        // the caller.
        laCurrentDeposit.setText( amount );

    }

    public void setInterestAdded( String interestAmount )
    {
        edInterestAdded.setText( interestAmount );
    }

    public String getInterestAdded()
    {
        return edInterestAdded.getText();
    }

    public void setTotalMaturityAmount( String totalAmount )
    {
        laTotalMaturityAmount.setText( totalAmount );
    }

    public void selectCashPostingAccount( Object account )
    {
        // The account passed in should be one of the objects supplied to populateCashPostingCombo,
        // since the combo matches against its own items.
        cbCashPosting.setSelectedItem( account );
    }

    public void populateCashPostingCombo( List accounts )
    {
        // The combo is emptied first, so each call replaces the previous accounts. An empty list
        // leaves it with no items, and duplicates in the list are added as separate entries in
        // list order.
        cbCashPosting.clear();
        for ( Object account : accounts )
        {
            cbCashPosting.addItem( account );
        }
    }

    public Object getSelectedCashPostingAccount()
    {
       return cbCashPosting.getSelectedItem();
    }

    public void initUIFields()
    {
        // The amount labels are blanked, but interest is reset to "0" so the interest field always
        // holds a number after a reset.
        laCurrentDeposit.setText( "" );
        edInterestAdded.setText( "0" );
        laTotalMaturityAmount.setText( "" );
        edMaturityDate.setText( "" );
        // Unlike populateCashPostingCombo, this empties the combo through removeAllItems rather
        // than clear.
        cbCashPosting.removeAllItems();
    }

    public void showMessage( String message )
    {
        // Every message goes through the application's handleError path, so informational text is
        // presented the same way as errors.
        CRMControl.getM2UserInterface().handleError( message );
    }

    public void setAssetType( AssetType assetType )
    {
        // Only an exact, case-sensitive code of "Loan Fixed" switches to loan wording. For
        // example, a code of "Deposit Fixed" or "loan fixed" falls into the else branch. A null
        // assetType or null code would throw here.
        if ( assetType.getCode().equals( "Loan Fixed" ) )
        {
            laCurrentDepositTxt.setText( "Current Loan" );
            laInterestAdded.setText( "Interest Paid" );
        }
        else
        {
            laCurrentDepositTxt.setText( "Current Deposit" );
            laInterestAdded.setText( "Interest Added" );
        }
    }

}
