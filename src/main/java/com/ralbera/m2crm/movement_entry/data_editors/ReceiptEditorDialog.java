/*
 * Modal Swing dialog that edits one investment-income receipt (ReceiptInvestData): dividends, fund
 * distributions, coupon interest, term-deposit interest or cash interest. setDetailData loads the
 * record into the top fields and picks one of ten detail panels held in a CardLayout, chosen by
 * income type and by whether the tax analysis is the Australian one. Toggle buttons, the cash
 * radio button, the tax-analysis combo and asset-search property events all lead to
 * incomeTypeChanged, which swaps the panel, the visible top row, the focus policy and the default
 * comment. save calls validateData, then writes the fields back into the same receipt object. The
 * flags mbLoading, mbInSetDetails, mbLoadingHoldings and mbInSelectHoldings stop listeners from
 * reacting to the dialog's own programmatic changes.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.QuantityTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.asset_search.AssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.IncomeTypeData;
import com.ralbera.m2crm.movement_entry.data.LoadOwnerHoldings;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.PeriodData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;
import com.ralbera.m2crm.movement_entry.data.TaxAnalysisData;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

public final
                class ReceiptEditorDialog extends DetailEditorDialog
    implements PropertyChangeListener, MouseListener
{
    /**
     * Public entry point: builds the dialog as modal over the movement-entry parent frame. The
     * title passed here is replaced by the one jbInit sets.
     */
    public
    ReceiptEditorDialog()
    {
        this( MovementEntryGUI.getParentFrame(), "ii", true );
    }

    //----------------------------------------------------------------------

    private
    ReceiptEditorDialog( Frame frmParent, String sTitle, boolean bModal )
    {
        // The parent constructor runs first, so every field initializer below has run before
        // jbInit is called.
        super( frmParent, sTitle, bModal );
        try
        {
           // jbInit lays out the controls, internationalize then swaps in translated text, and
           // pack runs after both so the window is sized for the translated labels before it is
           // centred.
           jbInit();
           internationalize();
           pack();
            GUIManager.centerInParent( this );
        }
        catch( Exception oException )
        {
            // A failure during construction is only printed, and the dialog is left as far as it
            // got.
            oException.printStackTrace();
        }
    }

//==========================================================================
// CONTROLS
//==========================================================================
    private AssetSearchPanel paAssetSearch = null;
    private JLabel           laIncomeType  = new JLabel( "Income Type" );
    private JLabel           laTaxAnalysis = new JLabel( "Tax Analysis" );

    /**
     * The card layout lets paDetail show one detail panel at a time; incomeTypeChanged switches
     * cards using the panel's component name.
     */
    private CardLayout       moCardLayout = new CardLayout();
    private JPanel           paDetail     = new JPanel( moCardLayout );

    /**
     * Tax-analysis choice. When getTaxAnalysisType reports the Australian instance,
     * incomeTypeChanged picks the AuTax variant of each panel pair instead of the Std one.
     */
    private JComboBox        cbTaxAnalysis = new JComboBox();

    private JPanel           paContent   = new JPanel( new GridBagLayout() );

    private JLabel           laDescription = new JLabel( "Comment" );
    private JTextField       edDescription = new JTextField( "" );

    /**
     * Ten detail panels: a Std and an AuTax variant for each of five income types. Term deposits
     * reuse the coupon-interest panel classes as separate instances, so coupon and term-deposit
     * entries never share one panel.
     */
    private DividendStdPanel     paDividendStd     = null;
    private DividendAuTaxPanel   paDividendAuTax   = null;
    private CouponInterestStdPanel  paCouponStd  = null;
    private CouponInterestAuTaxPanel        paCouponAuTax = null;
    private CouponInterestStdPanel  paTermDepositStd  = null;
    private CouponInterestAuTaxPanel        paTermDepositAuTax = null;
    private CashInterestStdPanel paCashStd = null;
    private CashInterestAuTaxPanel paCashAuTax = null;
    private DistributionStdPanel paDistStd = null;
    private DistributionAuTaxPanel paDistAuTax = null;

    /**
     * paDividendStd is still null when this initializer runs, so this field starts as null. It is
     * first set by incomeTypeChanged, which setDetailData reaches through selectIncomeType. Code
     * that uses it therefore expects setDetailData to have run first.
     */
    private AbstractInvestIncomeDetailPanel paCurrentDetail = paDividendStd;


    /**
     * Three alternative top rows (dividend/distribution, coupon, term deposit). jbInit puts all
     * three in the same grid cell, and incomeTypeChanged keeps at most one of them visible.
     */
    private JPanel           paDividendDistTop  = new JPanel( new GridBagLayout() );
    private JPanel           paCouponTop        = new JPanel( new GridBagLayout() );
    private JPanel           paTermDepositTop        = new JPanel( new GridBagLayout() );
    private JLabel           laDivQuantity      = new JLabel( "Quantity" );
    /**
     * Dividend row fields. The quantity times the per-unit cost feeds calculateGrossAmount on the
     * dividend and distribution panels in constructDivDistComment.
     */
    private QuantityTextField      edDivQuantity      = new QuantityTextField( false );
    private JLabel           laDivSharesUnits   = new JLabel( "Shares @" );
    private M2ComboBox       cbDivCurrency      = new M2ComboBox();
    private PriceTextField   edDivCost          = new PriceTextField( false );

    private JPanel           paHoldings    = new JPanel(new GridBagLayout());
    /**
     * Lists the owner's holdings, which setDetailData loads and filters. Choosing one and tabbing
     * on to the exchange field turns it into the selected asset.
     */
    private M2ComboBox       cbHoldings    = new M2ComboBox();

    private JLabel           laHoldings    = new JLabel("Select a Holding");
    private JPanel           paTopDetail   = new JPanel(new GridBagLayout());

    private JLabel           laDivCost          = new JLabel( "per Share" );

    private JToggleButton    pbDividend         = new JToggleButton( "Dividend" );
    private JToggleButton    pbDistribution     = new JToggleButton( "Distribution" );
    private JToggleButton    pbCouponInt        = new JToggleButton( "Coupon Interest" );
    private JToggleButton    pbTermDeposit      = new JToggleButton( "Term Interest" );
    private JToggleButton    pbCashInt          = new JToggleButton( "Cash Interest" );
    private JButton          pbReverse          = new JButton("Reverse");
    /**
     * Makes the five income-type toggles mutually exclusive, so getIncomeTypeName can read the one
     * selected button.
     */
    private ButtonGroup      paButtonGroup      = new ButtonGroup();

    private JLabel           laCouponFaceValue = new JLabel("Face Value");
    private QuantityTextField      edCouponFaceValue = new QuantityTextField( false );
    private JLabel           laCouponAt       = new JLabel("@");
    private PriceTextField   edCouponRate     = new PriceTextField( false );
    private JLabel           laCouponPercent  = new JLabel("% p.a. for");
    private JComboBox        cbCouponPeriod  = new JComboBox();
    private JLabel           laCouponPeriod  = new JLabel("Period");
    private JLabel           laTermDepositFaceValue = new JLabel("Face Value");
    private QuantityTextField      edTermDepositFaceValue = new QuantityTextField( false );
    private JLabel           laTermDepositAt       = new JLabel("@");
    private PriceTextField   edTermDepositRate     = new PriceTextField( false );
    private JLabel           laTermDepositPercent  = new JLabel("% p.a. for");
    private JComboBox        cbTermDepositPeriod  = new JComboBox();
    private JLabel           laTermDepositPeriod  = new JLabel("Period");
    private JLabel           laOrCash     = new JLabel("OR");
    private JLabel           laOrAsset    = new JLabel("OR");
    private JLabel           laOrReverse  = new JLabel("OR");

    /**
     * Selecting this radio button means cash interest: it hides the holdings list and the asset
     * search, since no asset is needed.
     */
    private JRadioButton     rbCash          = new JRadioButton("");
    private JLabel           laRadioCash     = new JLabel("Select Interest");
    private JLabel           laRadioCash2    = new JLabel("Paid on Cash Balance");

    protected JLabel         laDiffLabel         = new JLabel("Diff from Original");
    protected JTextField     edDiffAmount        = new JTextField();

    protected JPanel         paTopPlaceHolder  = new JPanel();
    protected JLabel         laBlank           = new JLabel("");

    /**
     * Reference to the entry fields registered in jbInit.
     */
    private ValidationManager moValidationManager = new ValidationManager();
//==========================================================================
// MOVEMETNENTRYGUIDIALOG INTERFACE METHODS
//==========================================================================
    public
    void show()
    {
        super.show();
    }


   /**
    * Entry controls below the asset choice. disableBottomSection enables or disables them
    * together, so values cannot be typed until an asset is chosen or cash interest is selected.
    */
   private
   JComponent[] maoControls = {cbTaxAnalysis,
       edDivQuantity, edDivCost, cbDivCurrency,
       edCouponFaceValue, edCouponRate, cbCouponPeriod,
       edTermDepositFaceValue, edTermDepositRate, cbTermDepositPeriod,
       edDescription};

   private
   void
   disableBottomSection(boolean bDisable)
   {
       GUIManager.disableComponents(maoControls,bDisable);
   }

//--------------------------------------
// INSTANTIATE
//--------------------------------------
    protected
    void jbInit()
    {
        super.jbInit();
        // While mbLoading is true, the tax-analysis listener ignores events. Filling that combo in
        // initCombos fires them, because adding the first item to an empty combo selects it.
        mbLoading = true;
        // Each detail panel is created with a reference to this dialog.
        paDividendStd      = new DividendStdPanel( this );
        paDividendAuTax    = new DividendAuTaxPanel( this );
        paCouponStd   = new CouponInterestStdPanel( this );
        paCouponAuTax = new CouponInterestAuTaxPanel( this );
        paTermDepositStd   = new CouponInterestStdPanel( this );
        paTermDepositAuTax = new CouponInterestAuTaxPanel( this );
        paCashStd     = new CashInterestStdPanel( this );
        paDistStd     = new DistributionStdPanel( this );
        paDistAuTax   = new DistributionAuTaxPanel( this );
        paCashAuTax   = new CashInterestAuTaxPanel( this );

        // These component names are the card names that incomeTypeChanged passes to
        // moCardLayout.show through getName(). They must match the names registered with
        // addLayoutComponent further down.
        paDividendAuTax  .setName( "paDividendAuTax" );
        paDividendStd    .setName( "paDividendStd" );

        paCouponStd      .setName( "paCouponStd" );
        paCouponAuTax    .setName( "paCouponAuTax" );
        paTermDepositStd      .setName( "paTermDepositStd" );
        paTermDepositAuTax    .setName( "paTermDepositAuTax" );
        paCashStd        .setName( "paCashStd" );
        paDistStd        .setName( "paDistStd" );
        paCashAuTax      .setName( "paCashAuTax" );
        paDistAuTax      .setName( "paDistAuTax" );


        paButtonGroup.add( pbDividend );
        paButtonGroup.add( pbDistribution );
        paButtonGroup.add( pbCashInt );
        paButtonGroup.add( pbTermDeposit );
        paButtonGroup.add( pbCouponInt );


        paMain.addMouseListener(this); //Done to track mouse exits in this window
        paContent.addMouseListener(this);

        paContent.setBorder(new BevelBorder(BevelBorder.RAISED));

        pbReverse.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent oEvent)
                {
                    showMessage("Not yet implemented.");
                }
            });

        // One listener shared by all five income-type toggles. Any click goes through
        // incomeTypeChanged.
        ActionListener oIncomeAction = new ActionListener()
            {
                public void actionPerformed(ActionEvent oEvent)
                {
                    incomeTypeChanged();
                }
            };

        cbHoldings.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent oEvent)
            {
            }
        });

        // Turns a chosen holding into the asset-search selection when focus leaves the holdings
        // edit field.
        cbHoldings.getEditField().addFocusListener( new FocusAdapter()
        {
            public void focusGained(FocusEvent oEvent)
            {

            }

            public void focusLost(FocusEvent oEvent)
            {
                // Nothing happens unless a holding is actually selected in the combo.
                if (!cbHoldings.isItemSelected())
                    return;

                Object oSource = oEvent.getOppositeComponent();

                // Acts only when focus moves to the asset-search exchange field, the next stop in
                // the tab order. Clicking elsewhere leaves the asset search unchanged.
                if ( oSource == null || !oSource.equals( paAssetSearch.getExchangeEdit() ))

                    return;
                // While setDetailData is refilling the list, the selection is not turned into an
                // asset, but focus still moves on below.
                if(!mbLoadingHoldings)
                {
                    HoldingData oHld = (HoldingData) cbHoldings.getSelectedItem();


                    // Flags the change so that propertyChange, fired by setAsset, does not clear
                    // the holding just chosen. The finally block resets the flag even if the
                    // lookup throws.
                    mbInSelectHoldings = true;
                    try
                    {
                        AssetData assetData;
                        // A holding with an exchange is resolved through the asset lookup by asset
                        // UID and exchange UID.
                        if(oHld.getExchange() != null )
                        {
                            String uid = oHld.getExchange().getUID();
                            assetData = AssetData.getByUIDAndExchange(oHld.getAssetUID(),uid);
                        }
                        else
                        {
                            // With no exchange, an asset is built from the holding's own code,
                            // name and type on an exchange with UID "0". After the filter in
                            // setDetailData, the only holdings without an exchange left in the
                            // list are term-deposit holdings.
                            ExchangeData exchData = new ExchangeData("0", "PRIVATE", "Private");
                            assetData = new AssetData(oHld.getAssetUID(), exchData, oHld.getAssetCode(), oHld.getAssetName(), "", AssetTypeData.getByUID(oHld.getAssetType()), null, null);
                        }
                        paAssetSearch.setAsset(assetData);

                    }
                    finally
                    {
                        mbInSelectHoldings = false;
                    }
                }

                // Sends focus to the first field of whichever top row is visible. The coupon face
                // value is the fallback when neither the dividend nor the term-deposit row is
                // shown.
                if ( paDividendDistTop.isVisible() )
                    FocusRequester.setFocusLater( edDivQuantity );
                else
                if ( paTermDepositTop.isVisible() )
                   FocusRequester.setFocusLater( edTermDepositFaceValue );
                else
                    FocusRequester.setFocusLater( edCouponFaceValue );
            }

        });

        pbDistribution .addActionListener( oIncomeAction );
        pbDividend     .addActionListener( oIncomeAction );
        pbCashInt      .addActionListener( oIncomeAction );
        pbCouponInt    .addActionListener( oIncomeAction );
        pbTermDeposit  .addActionListener( oIncomeAction );

        // Typing in the asset-search fields re-enables the bottom section, so the user can go on
        // entering values while searching.
        KeyListener oKeyListener = new KeyListener()
        {
            public void keyTyped(KeyEvent e) {disableBottomSection(false);}
            public void keyPressed(KeyEvent e){}
            public void keyReleased(KeyEvent e) {}
        };

        // The asset-search panel receives the cash radio button, the back button and the key
        // listener above. It is created before the layout code that places it.
        paAssetSearch = new AssetSearchPanel( false, null, rbCash, "", pbBack, oKeyListener ,true);

        paMain.add( paContent, BorderLayout.CENTER );


        // The dialog is modal and cannot be resized. The title set here replaces the one passed to
        // the constructor.
        setModal( true );
        setResizable( false );
        setTitle("Receipt - Investment Income");


        GUIManager.disable(edDiffAmount, true);

        GUIManager.setPreferredWidth( edDivQuantity, 80 );
        GUIManager.setPreferredWidth( edDivCost,     80 );

        // Changing the tax analysis can switch between the Std and AuTax panels, so it reruns
        // incomeTypeChanged, except while jbInit is still populating the combo.
        cbTaxAnalysis.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent oEvent)
                {
                    if(!mbLoading)
                        incomeTypeChanged();
                }
            });

        // A user click on the cash radio button. It selects the matching toggle (cash interest, or
        // dividend when unticked) and shows or hides the asset search. incomeTypeChanged then
        // calls selectCashRadio, which does nothing because the radio button already matches.
        rbCash.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e)
            {
                showRadioComponents();

                boolean bIsCash = rbCash.isSelected();


                if(bIsCash)
                {
                    pbCashInt.setSelected(true);
                }
                else
                {
                    pbDividend.setSelected(true);
                }

                paAssetSearch.showSearch(!bIsCash);
                paHoldings.setVisible(!bIsCash);

                laOrCash.setVisible(!bIsCash);

                incomeTypeChanged();

            }
        });

        // A new currency is passed to every detail panel as its default.
        cbDivCurrency.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent oEvent)
            {
                currencyChange();
            }
        });


        // Leaving the cost or a period field rebuilds the default comment and recalculates gross
        // amounts through constructDivDistComment.
        FocusListener oFocusListener = new FocusListener()
        {
            public void focusLost(FocusEvent oEvent)
            {
                constructDivDistComment();
            }
            public void focusGained(FocusEvent oEvent)
            {
            }
        };
        edDivCost        .addFocusListener(oFocusListener);
        cbCouponPeriod   .addFocusListener(oFocusListener);
        cbTermDepositPeriod  .addFocusListener(oFocusListener);

        // Leaving an empty quantity or face-value field: when focus would go to the next field in
        // the row, it jumps to the detail panel's first control instead.
        oFocusListener = new FocusListener()
        {
            public void focusLost(FocusEvent oEvent)
            {
                String sText = ((JTextField)oEvent.getSource()).getText();
                sText = sText.trim();
                // For example, tabbing out of a blank quantity field towards the currency combo
                // skips the rest of the row, because there is nothing to price.
                if (((sText.length() == 0)) &&
                    (oEvent.getOppositeComponent() == cbDivCurrency ||
                     oEvent.getOppositeComponent() == edCouponRate))
                {
                    paCurrentDetail.focusFirstControl();

                }
            }
            public void focusGained(FocusEvent oEvent)
            {
            }
        };

        // Holdings block: a label above a combo fixed at 100 pixels wide, with a bold "OR"
        // spanning both rows to its right to separate it from the asset search.
        GUIManager.setAbsoluteWidth(cbHoldings, 100);
           cbHoldings.setName("cbHoldings");
        paHoldings.add(laHoldings, new GridBagConstraints(0, 0, 1, 1, 0.0
                                                          ,0.0
                                                          ,GridBagConstraints.WEST
                                                          ,GridBagConstraints.NONE
                                                          ,new Insets(0, 0, 8, 0)
                                                          ,0, 0));

        paHoldings.add(cbHoldings, new GridBagConstraints(0, 1, 1, 1, 0.0
                                                          ,0.0
                                                          ,GridBagConstraints.WEST
                                                          ,GridBagConstraints.NONE
                                                          ,new Insets(0, 0, 0, 0)
                                                          ,0, 0));

        paHoldings.add(laOrAsset, new GridBagConstraints(1, 0, 1, 2, 0.0
                                                         ,0.0
                                                         ,GridBagConstraints.WEST
                                                         ,GridBagConstraints.VERTICAL
                                                         ,new Insets(10, 15, 0, 5)
                                                         ,0, 0));

        edCouponFaceValue.addFocusListener(oFocusListener);
        edTermDepositFaceValue.addFocusListener(oFocusListener);
        edDivQuantity.addFocusListener(oFocusListener);

        // The "OR" labels share one bold 15-point font derived from the label's default font
        // family.
        laOrCash.setFont(new Font(laOrCash.getFont().getFamily(), Font.BOLD, 15));
        laOrAsset.setFont(laOrCash.getFont());

        laOrReverse.setFont(laOrCash.getFont());
        JPanel paCashInterest = new JPanel(new GridBagLayout());

        // Cash options row, columns 0 to 4: OR, cash radio button, its label, OR, Reverse button.
        paCashInterest.add(laOrCash              , new GridBagConstraints(0, 0, 1, 1, 0.0
                                                                          ,0.0
                                                                          ,GridBagConstraints.WEST
                                                                          ,GridBagConstraints.NONE
                                                                          ,new Insets(5, 10, 0, 5)
                                                                          ,0, 0));
        paCashInterest.add(laOrReverse          , new GridBagConstraints(3, 0, 1, 1, 0.0
                                                                          ,0.0
                                                                          ,GridBagConstraints.WEST
                                                                          ,GridBagConstraints.NONE
                                                                          ,new Insets(5, 15, 0, 5)
                                                                          ,0, 0));

        paCashInterest.add(pbReverse            , new GridBagConstraints(4, 0, 1, 1, 0.0
                                                                          ,0.0
                                                                          ,GridBagConstraints.WEST
                                                                          ,GridBagConstraints.NONE
                                                                          ,new Insets(10, 15, 0, 5)
                                                                          ,0, 0));

        paCashInterest.add(rbCash      , new GridBagConstraints(1, 0, 1, 1, 0.0
                                                                          ,0.0
                                                                          ,GridBagConstraints.WEST
                                                                          ,GridBagConstraints.NONE
                                                                          ,new Insets(5, 10, 0, 5)
                                                                          ,0, 0));

        paCashInterest.add(laRadioCash      , new GridBagConstraints(2, 0, 1, 1, 0.0
                                                                          ,0.0
                                                                          ,GridBagConstraints.WEST
                                                                          ,GridBagConstraints.NONE
                                                                          ,new Insets(5, 4, 0, 5)
                                                                          ,0, 0));

        // The second cash label spans columns 1 and 2 and is right-aligned. The 37-pixel top inset
        // puts it below the radio button row instead of on it.
        paCashInterest.add(laRadioCash2      , new GridBagConstraints(1, 0, 2, 1, 0.0
                                                                          ,0.0
                                                                          ,GridBagConstraints.EAST
                                                                          ,GridBagConstraints.NONE
                                                                          ,new Insets(37, 0, 0, 0)
                                                                          ,0, 0));



        // Dividend/distribution row: quantity, shares/units label, currency, cost, per-unit label,
        // left to right. incomeTypeChanged rewrites the two labels for distributions.
        paDividendDistTop.add( laDivQuantity, new GridBagConstraints(0, 0, 1, 1, 0.0
                                                                     ,0.0
                                                                     ,GridBagConstraints.WEST
                                                                     ,GridBagConstraints.NONE
                                                                     ,new Insets(10, 10, 0, 0)
                                                                     ,0, 0));
        paDividendDistTop.add( edDivQuantity, new GridBagConstraints(1, 0, 1, 1, 0.0
                                                                     ,0.0
                                                                     ,GridBagConstraints.WEST
                                                                     ,GridBagConstraints.NONE
                                                                     ,new Insets(10, 10, 0, 0)
                                                                     ,0, 0) );
        paDividendDistTop.add( laDivSharesUnits, new GridBagConstraints(2, 0, 1, 1, 0.0
                                                                        ,0.0
                                                                        ,GridBagConstraints.WEST
                                                                        ,GridBagConstraints.NONE
                                                                        ,new Insets(10, 10, 0, 0)
                                                                        ,0, 0) );
        paDividendDistTop.add( cbDivCurrency, new GridBagConstraints(3, 0, 1, 1, 0.0
                                                                     ,0.0
                                                                     ,GridBagConstraints.WEST
                                                                     ,GridBagConstraints.NONE
                                                                     ,new Insets(10, 10, 0, 0)
                                                                     ,0, 0) );
        paDividendDistTop.add( edDivCost, new GridBagConstraints(4, 0, 1, 1, 0.0
                                                                 ,0.0
                                                                 ,GridBagConstraints.WEST
                                                                 ,GridBagConstraints.NONE
                                                                 ,new Insets(10, 10, 0, 0)
                                                                 ,0, 0) );

        paDividendDistTop.add( laDivCost, new GridBagConstraints(5, 0, 1, 1, 0.0
                                                                 ,0.0
                                                                 ,GridBagConstraints.WEST
                                                                 ,GridBagConstraints.HORIZONTAL
                                                                 ,new Insets(10, 10, 0, 0)
                                                                 ,0, 0));

        // Coupon row: face value @ rate % p.a. for period. The three inputs are set to the same
        // 90-pixel preferred width.
        GUIManager.setPreferredWidth( edCouponFaceValue, 90 );
        GUIManager.setPreferredWidth( edCouponRate,      90 );
        GUIManager.setPreferredWidth( cbCouponPeriod,    90 );

        paCouponTop.add( laCouponFaceValue, new GridBagConstraints(0, 0, 1, 1, 0.0
                                                                   ,0.0
                                                                   ,GridBagConstraints.WEST
                                                                   ,GridBagConstraints.NONE
                                                                   ,new Insets(10, 10, 0, 0)
                                                                   ,0, 0) );
        paCouponTop.add( edCouponFaceValue, new GridBagConstraints(1, 0, 1, 1, 0.0
                                                                   ,0.0
                                                                   ,GridBagConstraints.WEST
                                                                   ,GridBagConstraints.NONE
                                                                   ,new Insets(10, 10, 0, 0)
                                                                   ,0, 0) );
        paCouponTop.add( laCouponAt, new GridBagConstraints(2, 0, 1, 1, 0.0
                                                            ,0.0
                                                            ,GridBagConstraints.WEST
                                                            ,GridBagConstraints.NONE
                                                            ,new Insets(10, 10, 0, 0)
                                                            ,0, 0) );
        paCouponTop.add( edCouponRate, new GridBagConstraints(3, 0, 1, 1, 0.0
                                                              ,0.0
                                                              ,GridBagConstraints.WEST
                                                              ,GridBagConstraints.NONE
                                                              ,new Insets(10, 10, 0, 0)
                                                              ,0, 0) );
        paCouponTop.add( laCouponPercent, new GridBagConstraints(4, 0, 1, 1, 0.0
                                                                 ,0.0
                                                                 ,GridBagConstraints.WEST
                                                                 ,GridBagConstraints.NONE
                                                                 ,new Insets(10, 10, 0, 0)
                                                                 ,0, 0) );
        paCouponTop.add( cbCouponPeriod, new GridBagConstraints(5, 0, 1, 1, 0.0
                                                                ,0.0
                                                                ,GridBagConstraints.WEST
                                                                ,GridBagConstraints.NONE
                                                                ,new Insets(10, 5, 0, 0)
                                                                ,0, 0) );
        paCouponTop.add( laCouponPeriod, new GridBagConstraints(6, 0, 1, 1, 0.0
                                                                ,0.0
                                                                ,GridBagConstraints.WEST
                                                                ,GridBagConstraints.NONE
                                                                ,new Insets(10, 5, 0, 0)
                                                                ,0, 0) );

        // Term-deposit row, built to the same pattern as the coupon row but with its own fields.
        GUIManager.setPreferredWidth( edTermDepositFaceValue, 90 );
        GUIManager.setPreferredWidth( edTermDepositRate,      90 );
        GUIManager.setPreferredWidth( cbTermDepositPeriod,    90 );

        paTermDepositTop.add( laTermDepositFaceValue, new GridBagConstraints(0, 0, 1, 1, 0.0
                                                                   ,0.0
                                                                   ,GridBagConstraints.WEST
                                                                   ,GridBagConstraints.NONE
                                                                   ,new Insets(10, 10, 0, 0)
                                                                   ,0, 0) );
        paTermDepositTop.add( edTermDepositFaceValue, new GridBagConstraints(1, 0, 1, 1, 0.0
                                                                   ,0.0
                                                                   ,GridBagConstraints.WEST
                                                                   ,GridBagConstraints.NONE
                                                                   ,new Insets(10, 10, 0, 0)
                                                                   ,0, 0) );
        paTermDepositTop.add( laTermDepositAt, new GridBagConstraints(2, 0, 1, 1, 0.0
                                                            ,0.0
                                                            ,GridBagConstraints.WEST
                                                            ,GridBagConstraints.NONE
                                                            ,new Insets(10, 10, 0, 0)
                                                            ,0, 0) );
        paTermDepositTop.add( edTermDepositRate, new GridBagConstraints(3, 0, 1, 1, 0.0
                                                              ,0.0
                                                              ,GridBagConstraints.WEST
                                                              ,GridBagConstraints.NONE
                                                              ,new Insets(10, 10, 0, 0)
                                                              ,0, 0) );
        paTermDepositTop.add( laTermDepositPercent, new GridBagConstraints(4, 0, 1, 1, 0.0
                                                                 ,0.0
                                                                 ,GridBagConstraints.WEST
                                                                 ,GridBagConstraints.NONE
                                                                 ,new Insets(10, 10, 0, 0)
                                                                 ,0, 0) );
        paTermDepositTop.add( cbTermDepositPeriod, new GridBagConstraints(5, 0, 1, 1, 0.0
                                                                ,0.0
                                                                ,GridBagConstraints.WEST
                                                                ,GridBagConstraints.NONE
                                                                ,new Insets(10, 5, 0, 0)
                                                                ,0, 0) );
        paTermDepositTop.add( laTermDepositPeriod, new GridBagConstraints(6, 0, 1, 1, 0.0
                                                                ,0.0
                                                                ,GridBagConstraints.WEST
                                                                ,GridBagConstraints.NONE
                                                                ,new Insets(10, 5, 0, 0)
                                                                ,0, 0) );

        // Fixed width, so the tax-analysis combo does not grow or shrink with the width of its
        // items.
        GUIManager.setAbsoluteWidth(cbTaxAnalysis, 130);

        addWindowListener(new ReceiptEditorDialog_this_windowAdapter(this));

        // Fixes the asset search at 280 pixels wide and keeps its natural height.
        paAssetSearch.setPreferredSize(new Dimension(280, (int)paAssetSearch.getPreferredSize().getHeight()));

        // Top band: holdings, asset search and cash options side by side in one grid row.
        paTopDetail.add( paHoldings   , new GridBagConstraints( 0, 0, 1, 1
                 , 0.0, 0.0
                 ,GridBagConstraints.NORTH, GridBagConstraints.NONE
                 , new Insets( 10, 10, 0 ,10 ), 0, 0));
        paTopDetail.add( paAssetSearch, new GridBagConstraints( 1, 0, 1, 1
                 , 0.0, 0.0
                 , GridBagConstraints.WEST, GridBagConstraints.NONE
                 , new Insets( 0, 0, 0, 10 ), 0, 0 ) );

        paTopDetail.add( paCashInterest, new GridBagConstraints( 2, 0, 1, 1
                 , 0.0, 0.0
                 , GridBagConstraints.WEST, GridBagConstraints.NONE
                 , new Insets( 0, 0, 0, 10 ), 0, 0 ) );

        paContent.add( paTopDetail   , new GridBagConstraints( 0, 0, 3, 1
                 , 0.0, 0.0
                 , GridBagConstraints.WEST, GridBagConstraints.NONE
                 , new Insets( 10, 0, 0, 0 ), 0, 0 ) );

    // Tax-analysis label above its combo. It sits at column 2 of row 4, beside whichever top row
    // is visible.
    JPanel paTax = new JPanel(new BorderLayout());

        paTax.add(laTaxAnalysis, BorderLayout.NORTH);
        paTax.add(cbTaxAnalysis, BorderLayout.SOUTH);

        paContent.add( paTax, new GridBagConstraints( 2, 4, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE
                                                   , new Insets( 0, 0, 0, 10 ), 0, 0 ) );

        // Gives the five income-type toggles a uniform size.
        GUIManager.normalizeComponents( new JComponent[] {pbDividend,
                                                          pbDistribution,
                                                          pbCouponInt,
                                                          pbTermDeposit,
                                                          pbCashInt} );

        JPanel paButtons = new JPanel( new GridBagLayout() );

        paContent.add( paButtons,
                       new GridBagConstraints( 0, 2, 4, 1, 1.0, 0.0
                                             , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                             , new Insets( 1, 10, 0, 10 ), 0, 0 ) );


        paButtons.add( pbDividend    , new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        paButtons.add( pbDistribution, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 0, 0, 0, 0 ), 0, 0) );
        paButtons.add( pbCouponInt   , new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 0, 0, 0, 0 ), 0, 0) );
        paButtons.add( pbTermDeposit   , new GridBagConstraints( 3, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 0, 0, 0, 0 ), 0, 0) );
        // Only the last toggle has a horizontal weight, so it takes up the spare width and the
        // five buttons stay packed to the left.
        paButtons.add( pbCashInt     , new GridBagConstraints( 4, 0, 1, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 0, 0, 0, 0 ), 0, 0) );
        // All three top rows share cell (0,4). This works only because incomeTypeChanged never
        // leaves more than one of them visible.
        paContent.add( paDividendDistTop , new GridBagConstraints( 0, 4, 2, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 4, 0, 0, 0 ), 0, 0 ) );
        paContent.add( paCouponTop , new GridBagConstraints( 0, 4, 2, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 4, 0, 0, 0 ), 0, 0 ) );
        paContent.add( paTermDepositTop , new GridBagConstraints( 0, 4, 2, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE
                    , new Insets( 4, 0, 0, 0 ), 0, 0 ) );
        
        // Detail card area at row 7. Its weights let it take the spare space below the top rows.
        paContent.add( paDetail      , new GridBagConstraints( 0, 7, 5, 1, 2.0, 1.0
                    , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE
                    , new Insets( 0, 10, 0, 0 ), 0, 0 ) );
        paDividendAuTax.setMaximumSize( paDividendAuTax.getPreferredSize() );
        paDividendStd.setMaximumSize( paDividendStd.getPreferredSize() );
        // Every panel is added under the same constraint string. The explicit addLayoutComponent
        // calls below then register each panel under its own name, and those names are what show()
        // uses.
        paDetail.add( paDividendStd, "ants" );
        paDetail.add( paDividendAuTax, "ants" );
        paDetail.add( paDistStd, "ants" );
        paDetail.add( paDistAuTax,   "ants" );
        paDetail.add( paCouponStd,   "ants" );
        paDetail.add( paCouponAuTax, "ants" );
        paDetail.add( paTermDepositStd,   "ants" );
        paDetail.add( paTermDepositAuTax, "ants" );
        paDetail.add( paCashStd,     "ants" );
        paDetail.add( paCashAuTax,   "ants" );

        moCardLayout.addLayoutComponent( paDividendStd,    "paDividendStd" );
        moCardLayout.addLayoutComponent( paDividendAuTax,  "paDividendAuTax" );
        moCardLayout.addLayoutComponent( paCouponStd,      "paCouponStd" );
        moCardLayout.addLayoutComponent( paCouponAuTax,    "paCouponAuTax" );
        moCardLayout.addLayoutComponent( paTermDepositStd,      "paTermDepositStd" );
        moCardLayout.addLayoutComponent( paTermDepositAuTax,    "paTermDepositAuTax" );
        moCardLayout.addLayoutComponent( paCashStd,        "paCashStd" );
        moCardLayout.addLayoutComponent( paCashAuTax,      "paCashAuTax" );
        moCardLayout.addLayoutComponent( paDistStd,        "paDistStd" );
        moCardLayout.addLayoutComponent( paDistAuTax,       "paDistAuTax" );
        // The standard dividend panel is the initial card. This matches the dividend row being the
        // only visible top row.
        moCardLayout.show( paDetail, "paDividendStd" );

        paContent.add( laDescription, new GridBagConstraints( 0, 8, 1, 1, 1.0, 0.0
                                                           , GridBagConstraints.WEST, GridBagConstraints.NONE
                                                           , new Insets( 0, 10, 0, 10 ), 0, 0 ) );
        paContent.add( edDescription, new GridBagConstraints( 0, 9, 3, 1, 1.0, 0.0
                                                           , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                                                           , new Insets( 2, 10, 10, 10 ), 0, 0 ) );

        // Dividend entry is the starting layout, so the coupon and term-deposit rows start hidden.
        paCouponTop.setVisible(false);
        paTermDepositTop.setVisible(false);
        // The asset search reports asset changes through property events, which propertyChange
        // handles.
        paAssetSearch.addPropertyChangeListener( this );
        // The combos are filled before buildTabSequences runs, and both run while mbLoading is
        // still true.
        initCombos();
        buildTabSequences();

        //  This is done to ensure entry fields are validated properly.
        moValidationManager.add( edCouponRate );
        moValidationManager.add( edCouponFaceValue );
        moValidationManager.add( edTermDepositRate );
        moValidationManager.add( edTermDepositFaceValue );
        moValidationManager.add( edDivCost );
        moValidationManager.add( edDivQuantity );

        // When focus reaches Continue, pbContinue_focusGained restores the remembered focus policy
        // and refreshes the default comment before the user confirms.
        pbContinue.addFocusListener( new FocusListener()
            {
                public void focusLost(FocusEvent oEvent) {}
                public void focusGained(FocusEvent oEvent)
                {
                    pbContinue_focusGained(oEvent);
                }
            });

        // Minimum sizes equal to the preferred sizes stop GridBagLayout from collapsing these rows
        // when space is short.
        Dimension oPanelSize = paDividendDistTop.getPreferredSize();
        paCouponTop.setMinimumSize( paCouponTop.getPreferredSize() );
        paTermDepositTop.setMinimumSize( paTermDepositTop.getPreferredSize() );
        paDividendDistTop.setMinimumSize( oPanelSize );
        paAssetSearch.setMinimumSize( paAssetSearch.getPreferredSize() );

        // The placeholder copies the dividend row's size and sits at row 5. When cash interest
        // hides all three top rows, showing the placeholder keeps that space occupied.
        paTopPlaceHolder.setPreferredSize( oPanelSize );
        paTopPlaceHolder.setMinimumSize( oPanelSize );
        paTopPlaceHolder.setVisible(false);
        paContent.add( paTopPlaceHolder, new GridBagConstraints( 0, 5, 2, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets( 10, 0, 0, 0 ), 0, 0 ) );

        // paDetail keeps the preferred size of the AuTax distribution panel whichever card is
        // shown.
        Dimension oSize = paDistAuTax.getPreferredSize();
        paDetail.setMinimumSize( oSize );
        paDetail.setPreferredSize( oSize );

        // From here on, tax-analysis changes are handled by incomeTypeChanged.
        mbLoading = false;
    }

   private
       boolean mbLoading = false;
   private
   boolean mbInSelectHoldings = false;


//--------------------------------------
// Helpers
//--------------------------------------
    private
        String getIncomeTypeName()
        {
            // Maps the selected toggle to an income-type name. Dividend is the result when no
            // other toggle is selected, including before any has been chosen. save passes these
            // strings to IncomeTypeData.getByName, so they must match its names.
            if(pbDistribution.isSelected())
                return "Distribution - Fund";
            else if(pbCouponInt.isSelected())
                return "Coupon Interest";
            else if(pbTermDeposit.isSelected())
                return "Term Deposit";
            else if(pbCashInt.isSelected())
                return "Cash Interest";

            return "Dividend - Shares";
        }

    protected Component
    getFirstComponentToFocus()
    {
        // Initial focus goes to the holdings entry field, the first stop in every non-cash tab
        // sequence.
        return cbHoldings.getEditField();
    }
    private
    void initCombos()
    {
        // Fills the tax-analysis combo in the order getTaxAnalysisTypes returns.
        List oTypes = TaxAnalysisData.getTaxAnalysisTypes();
        for ( int i = 0; i < oTypes.size(); i++ )
        {
            TaxAnalysisData oTaxType = (TaxAnalysisData)oTypes.get( i );
            cbTaxAnalysis.addItem( oTaxType );
        }


        QuikCurrencyData.setupComboBox(cbDivCurrency);


        // The same PeriodData objects go into both period combos, so setSelectedItem with a
        // looked-up period works on either one.
        List oPeriods = PeriodData.getPeriods();
        for ( int i = 0; i < oPeriods.size(); i++ )
        {
            PeriodData oPeriod = (PeriodData)oPeriods.get( i );
            cbCouponPeriod.addItem( oPeriod );
            cbTermDepositPeriod.addItem( oPeriod );
        }
    }
    BorderLayout borderLayout1 = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();




    private
    void clearGUI()
    {

        // Resets the asset search, the top fields and every detail panel before a new record is
        // loaded.
        paAssetSearch.clearGUI();

        cbHoldings.setSelectedIndex(-1);
        cbTaxAnalysis.setSelectedIndex(-1);
        edDivQuantity.setText("");
        cbDivCurrency.setSelectedIndex(-1);
        edDivCost.setText("");
        edCouponFaceValue.setText("");
        edCouponRate.setText("");
        // The period combos go back to their first entry rather than to no selection, unlike the
        // other combos.
        cbCouponPeriod.setSelectedIndex(0);
        edTermDepositFaceValue.setText("");
        edTermDepositRate.setText("");
        cbTermDepositPeriod.setSelectedIndex(0);
        edDescription.setText("");

        paDividendStd     .clearGUI();
        paDividendAuTax   .clearGUI();
        paCouponStd   .clearGUI();
        paCouponAuTax .clearGUI();
        paTermDepositStd   .clearGUI();
        paTermDepositAuTax .clearGUI();
        paCashStd     .clearGUI();
        paCashAuTax     .clearGUI();
        paDistStd    .clearGUI();
        paDistAuTax   .clearGUI();
    }
    void this_windowOpened(WindowEvent e)
    {
    }
    void this_windowActivated(WindowEvent e)
    {
    }


//--------------------------------------
// M2FRAME INTERFACE METHODS
//--------------------------------------
    protected
    boolean validateData()
    {
        // Checks run in sequence, and each later check runs only while bResult is still true. The
        // user therefore sees at most one message per attempt.
        boolean bResult = true;

        String sIncomeTypeName = getIncomeTypeName();

        // Every type except cash interest needs either an asset from the search or a selected
        // holding.
        if(!sIncomeTypeName.equals("Cash Interest") && (paAssetSearch.getAsset() == null) && (cbHoldings.getSelectedIndex() == -1))
        {
            showMessage("Please select a Holding or an Asset");
            bResult = false;
        }


        if ( bResult )
        {
            // The range check applies only when Coupon Interest is selected. For example, 7.5
            // passes, while 26 or -1 is rejected, the field is marked in error and it takes focus.
            double nValue = edCouponRate.getValue();
            if ( sIncomeTypeName.equals("Coupon Interest" ) &&
                ( nValue < 0 || nValue > 25 ) )
            {
                bResult = false;
                showMessage( "Coupon rate must be between 0% and 25% (inclusive)." );
                edCouponRate.setErrorState( true );
                edCouponRate.requestFocus();
            }
        }

        if ( bResult )
        {
            // The net amount comes from the current panel as text and is parsed. For example, "0"
            // or "0.00" parses to zero and is rejected, and a negative value is rejected with its
            // own message.
            double nValue = M2Formatter.parseNumber( paCurrentDetail.getNetAmount() );

            if ( nValue < 0 )
            {
                showMessage( "Net amount cannot be negative." );
                bResult = false;
            }
            else
            if ( nValue == 0 )
            {
                showMessage( "Net amount cannot be zero." );
                bResult = false;
            }
        }

        // The current detail panel makes the final check.
        if ( bResult )
            bResult = paCurrentDetail.validateData();

        return bResult;
    }



    protected
    boolean
    save()
    {
        // Writes into moReceiptData only when validateData passes. On failure the receipt is left
        // untouched.
        boolean bResult = validateData();

        if ( bResult )
        {
            String sIncomeTypeName = getIncomeTypeName();

            // The asset UID is cleared first, so a cash-interest receipt, or one with no holding
            // chosen, never keeps a UID from earlier.
            moReceiptData.setAssetUID("");
            moReceiptData.setTaxAnalysis((TaxAnalysisData) cbTaxAnalysis.getSelectedItem());
            moReceiptData.setComment(edDescription.getText());

            if(!sIncomeTypeName.equals("Cash Interest") )
            {
                // The asset from the search is stored. When a holding is also selected, its asset
                // UID is stored as well.
                moReceiptData.setAsset(paAssetSearch.getAsset());

                Object oHolding = cbHoldings.getSelectedItem();

                if( oHolding != null && oHolding instanceof HoldingData)
                    moReceiptData.setAssetUID(((HoldingData)oHolding).getAssetUID());

            }

            // The income type is looked up by the button-derived name, for example "Term Deposit".
            moReceiptData.setIncomeType(IncomeTypeData.getByName(sIncomeTypeName));

            // The detail panel writes its own fields before the top-row values are added.
            paCurrentDetail.saveDetails( moReceiptData );

            // Only the visible top row is saved. The coupon and term-deposit rates both go into
            // the share-price field.
            if ( paDividendDistTop.isVisible() )
            {
                moReceiptData.setShareQuantity(edDivQuantity.getText());
                moReceiptData.setSharePrice(edDivCost.getText());
            }
            else
            if ( paCouponTop.isVisible() )
            {
                moReceiptData.setCouponFaceValue(edCouponFaceValue.getText());
                moReceiptData.setSharePrice(edCouponRate.getText());

                // The period is stored as a month count in text. For example, a six-month period
                // becomes "6", and no selection becomes "0".
                PeriodData oMonth = (PeriodData) cbCouponPeriod.getSelectedItem();
                int iMonths = 0;
                if ( oMonth != null )
                    iMonths = oMonth.getNumberOfMonths();

                moReceiptData.setCouponPeriod(""+iMonths);
            }
            else
            if ( paTermDepositTop.isVisible() )
            {
                moReceiptData.setCouponFaceValue(edTermDepositFaceValue.getText());
                moReceiptData.setSharePrice(edTermDepositRate.getText());

                PeriodData oMonth = (PeriodData) cbTermDepositPeriod.getSelectedItem();
                int iMonths = 0;
                if ( oMonth != null )
                    iMonths = oMonth.getNumberOfMonths();

                moReceiptData.setCouponPeriod(""+iMonths);
            }
        }

        return bResult;
    }
//--------------------------------------
// PROPERTY LISTENER
//--------------------------------------
    public
    void propertyChange( PropertyChangeEvent oEvent )
    {
        // Only a non-null "asset" property counts as an asset selection. Any other event, or a
        // cleared asset, takes the else branch.
        if ( oEvent.getPropertyName().equals( "asset" ) && ( oEvent.getNewValue() != null ) )
        {
        	// An asset chosen by the user in the search clears the holdings selection. An asset
        	// set from the holdings listener keeps it.
        	if(!mbInSelectHoldings)
        		cbHoldings.setSelectedIndex(-1);
        	
            AssetData oAsset = paAssetSearch.getAsset();

            //  Ensure that asset has income.
            AssetTypeData oType = oAsset.getType();

            // An asset whose type has no income is refused. The dialog falls back to dividend,
            // disables entry and sends the user back to the code field to search again.
            if( oType != null && !oType.isIncomeType() )
            {
                paAssetSearch.setMessage( "This type of asset (" + oType + ") does not have income.", true );
                pbDividend.setSelected( true );
                disableBottomSection( true );

                incomeTypeChanged();
                setFocusTraversalPolicy( moAssetSearchingPolicy );

                paAssetSearch.getCodeEdit().requestFocus();
            }
            else
            {
                selectAssetType( oType );
            }
        }
        else
        {
            // With no asset, entry is disabled while the application is online and left enabled
            // while it is offline. Focus returns to the asset-search tab sequence.
            disableBottomSection( !paAssetSearch.appIsOffLine() );
            setFocusTraversalPolicy( moAssetSearchingPolicy );
            paAssetSearch.getCodeEdit().requestFocus();
        }
    }

    private
    void selectAssetType( AssetTypeData oType )
    {

        // Enables entry and switches the income type to the asset type's own type, when the asset
        // has a type.
        disableBottomSection(false);

       if ( oType != null )
            selectIncomeType(oType.getIncomeType());

        // Moves focus to the visible top row's first field, after selectIncomeType has set which
        // row that is.
        if ( paDividendDistTop.isVisible() )
            edDivQuantity.requestFocus();
        else if ( paTermDepositTop.isVisible() )
            edTermDepositFaceValue.requestFocus();
        else
            edCouponFaceValue.requestFocus();
    }


//==========================================================================
// PRIVATE
//==========================================================================
    private GenericFocusPolicy  moAssetSearchingPolicy = new GenericFocusPolicy();


    private
    void buildTabSequences()
    {
        // First policy: holdings, exchange and code only. It is used while the user is still
        // choosing an asset, and propertyChange switches back to it.
        ComponentHolder oHolder = new ComponentHolder();

        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        moAssetSearchingPolicy.add( oHolder );
        setFocusTraversalPolicy( moAssetSearchingPolicy );

        GenericFocusPolicy oPolicy = null;

        // Each of the ten panels gets a holder that starts with the asset controls, the five
        // toggles, the fields of its top row and the tax analysis. The holder is passed to the
        // panel's buildTabSequence before description and Continue are appended, so anything that
        // call adds comes between tax analysis and description.
        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edDivQuantity );
        oHolder.add( cbDivCurrency.getEditField() );
        oHolder.add( edDivCost );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paDividendStd.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        // The policy returned by buildTabSequence is the one incomeTypeChanged later installs
        // through the panel's getFocusPolicy().
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edDivQuantity );
        oHolder.add( cbDivCurrency.getEditField() );
        oHolder.add( edDivCost );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paDividendAuTax.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edCouponFaceValue );
        oHolder.add( edCouponRate );
        oHolder.add( cbCouponPeriod );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paCouponStd.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edCouponFaceValue );
        oHolder.add( edCouponRate );
        oHolder.add( cbCouponPeriod );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paCouponAuTax.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edTermDepositFaceValue );
        oHolder.add( edTermDepositRate );
        oHolder.add( cbTermDepositPeriod );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paTermDepositStd.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edTermDepositFaceValue );
        oHolder.add( edTermDepositRate );
        oHolder.add( cbTermDepositPeriod );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paTermDepositAuTax.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        // The cash sequences leave out the holdings and asset-search fields because those are
        // hidden for cash interest.
        oHolder = new ComponentHolder();

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );

        oHolder.add( cbTaxAnalysis );

        oPolicy = paCashStd.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );

        oHolder.add( cbTaxAnalysis );

        oPolicy = paCashAuTax.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edDivQuantity );
        oHolder.add( cbDivCurrency.getEditField() );
        oHolder.add( edDivCost );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paDistStd.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

        oHolder = new ComponentHolder();
        oHolder.add( cbHoldings.getEditField());
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );

        oHolder.add( pbDividend );
        oHolder.add( pbDistribution );
        oHolder.add( pbCouponInt );
        oHolder.add( pbTermDeposit );
        oHolder.add( pbCashInt );
        oHolder.add( edDivQuantity );
        oHolder.add( cbDivCurrency.getEditField() );
        oHolder.add( edDivCost );
        oHolder.add( cbTaxAnalysis );

        oPolicy = paDistAuTax.buildTabSequence( oHolder );

        oHolder.add( edDescription );
        oHolder.add( pbContinue );
        oPolicy.add( oHolder );

    }

    private
    void constructDivDistComment()
    {
        // Does nothing once the user has typed their own comment, so the user's text is never
        // overwritten. Gross amounts are recalculated only inside this check as well.
        if (!userHasSetComment() )
        {
            String sComment = "";
            String sCurrency  = "no currency";
            String sAssetName = "no asset";

            // The asset name comes from the search first, then from the text of the holdings
            // field, otherwise "no asset".
            if ( paAssetSearch.getAsset() != null )
                sAssetName = paAssetSearch.getAsset().getName();
            else if(cbHoldings.getSelectedItem() != null )
                sAssetName = cbHoldings.getEditField().getText();

            // The currency code comes from the currency combo. It is left as "no currency" when
            // nothing is selected.
            if ( cbDivCurrency.isItemSelected() )
                sCurrency = ((CurrencyData)cbDivCurrency.getSelectedItem()).getCode();

            String sPrefix = "";
            String sIncomeTypeName = getIncomeTypeName();

            // Dividend example: quantity 1000, asset XYZ, currency AUD and cost 0.25 give "DIV "
            // plus the formatted quantity, "XYZ @ AUD", the formatted price and "per share".
            // Distributions use "DISTRIB " and "unit".
            if(sIncomeTypeName.equals("") || sIncomeTypeName.equals("Dividend - Shares") || sIncomeTypeName.equals("Distribution - Fund"))
            {
                String sUnit = "share";
                if(sIncomeTypeName.equals("Distribution - Fund") )
                {
                    sUnit = "unit";
                    sPrefix = "DISTRIB ";
                }
                else
                {
                    sPrefix = "DIV ";
                }
                String sQuantity = edDivQuantity.getText();
                String sCost = edDivCost.getText();
                sComment = M2Formatter.formatQuantity(sQuantity) + " " + sAssetName + " @ "
                    + sCurrency + " " + M2Formatter.formatPrice(sCost) + " per " + sUnit;

                // All four dividend and distribution panels get the new gross inputs, so switching
                // between them or their tax variants keeps the amounts current. The period
                // argument is 0 for these types.
                paDividendStd.calculateGrossAmount(sQuantity,sCost,0);
                paDividendAuTax.calculateGrossAmount(sQuantity,sCost,0);
                paDistStd.calculateGrossAmount(sQuantity,sCost,0);
                paDistAuTax.calculateGrossAmount(sQuantity,sCost,0);
            }
            else if (sIncomeTypeName.equals("Coupon Interest"))
            {
                // Coupon example: face value 10000, rate 5 and a period named after six months
                // give "COUPON", the formatted face value, the asset name, "@ 5 % p.a. for" and
                // the period name. The month count goes to the coupon panels.
                sPrefix = "COUPON ";
                String sQuantity = edCouponFaceValue.getText();
                String sCoupon   = edCouponRate.getText();
                String sMonths   = "0 months";
                PeriodData oMonth = (PeriodData) cbCouponPeriod.getSelectedItem();
                int iMonths = 0;
                if ( oMonth != null )
                {
                    sMonths = oMonth.getName();
                    iMonths = oMonth.getNumberOfMonths();
                }
                sComment = M2Formatter.formatQuantity(sQuantity) + " " + sAssetName + " @ "
                    + M2Formatter.formatPrice(sCoupon) + " % p.a. for " + sMonths;

                paCouponStd.calculateGrossAmount(sQuantity,sCoupon,iMonths);
                paCouponAuTax.calculateGrossAmount(sQuantity,sCoupon,iMonths);
            }
            else if (sIncomeTypeName.equals("Term Deposit"))
            {
                // Same layout as the coupon comment, built from the term-deposit row, with its own
                // prefix.
                sPrefix = "Term Deposit Interest ";
                String sQuantity = edTermDepositFaceValue.getText();
                String sCoupon   = edTermDepositRate.getText();
                String sMonths   = "0 months";
                PeriodData oMonth = (PeriodData) cbTermDepositPeriod.getSelectedItem();
                int iMonths = 0;
                if ( oMonth != null )
                {
                    sMonths = oMonth.getName();
                    iMonths = oMonth.getNumberOfMonths();
                }
                sComment = M2Formatter.formatQuantity(sQuantity) + " " + sAssetName + " @ "
                    + M2Formatter.formatPrice(sCoupon) + " % p.a. for " + sMonths;

                paTermDepositStd.calculateGrossAmount(sQuantity,sCoupon,iMonths);
                paTermDepositAuTax.calculateGrossAmount(sQuantity,sCoupon,iMonths);
            }


             // For any other income type, the prefix and the comment both stay empty, so the
             // description is set to an empty string. Remembering the generated text lets
             // userHasSetComment tell it apart from user input.
             msLastDefaultComment = sPrefix + sComment;
             edDescription.setText(msLastDefaultComment);

        }
    }

    private
        boolean
        mbInSetDetails = false;

    private
        void
        currencyChange()
        {
            // When no currency is selected, null is passed to every panel.
            CurrencyData oCcy = null;
            if ( cbDivCurrency.isItemSelected() )
            {
                oCcy = (CurrencyData) cbDivCurrency.getSelectedItem();
            }

            paDividendAuTax.setDefaultCurrency(oCcy);
            paDividendStd.setDefaultCurrency(oCcy);
            paCouponStd.setDefaultCurrency(oCcy);
            paCouponAuTax.setDefaultCurrency(oCcy);
            paTermDepositStd.setDefaultCurrency(oCcy);
            paTermDepositAuTax.setDefaultCurrency(oCcy);
            paCashAuTax.setDefaultCurrency(oCcy);
            paCashStd.setDefaultCurrency(oCcy);
            paDistAuTax.setDefaultCurrency(oCcy);
            paDistStd.setDefaultCurrency(oCcy);
        }

   private
   void
   selectCashRadio(boolean bSelectCashRadio)
   {
       // Acts only when the radio button's state differs from the one requested. Calls from
       // incomeTypeChanged therefore cause no extra toggling, and the radio button's action
       // listener is not triggered.
       if ( rbCash.isSelected() != bSelectCashRadio )
       {
           rbCash.setSelected(bSelectCashRadio);

           paAssetSearch.showSearch( !bSelectCashRadio);

           laOrCash.setVisible(!bSelectCashRadio);

           paHoldings.setVisible(!bSelectCashRadio);

       }
   }

   private
   TaxAnalysisData getTaxAnalysisType()
   {
       // Falls back to the no-tax-analysis instance when nothing is selected, for example after
       // clearGUI, so the Australian test in incomeTypeChanged always has an object to ask.
       TaxAnalysisData oResult =(TaxAnalysisData) cbTaxAnalysis.getSelectedItem();
       if(oResult == null)
       {
           oResult = TaxAnalysisData.getNoTaxAnalysisInstance();
       }
       return oResult;
   }

    //-----------------------------------------------
    // This is done so comments don't get overwritten.
    //-----------------------------------------------
    private
    String              msLastDefaultComment = "";

    private
    boolean userHasSetComment()
    {
        // The comment counts as user-set only when it differs from the last generated default and
        // is not blank. For example, "Special payout" is user text, while an emptied field lets
        // the default be regenerated.
        if (    !msLastDefaultComment.equals(edDescription.getText())
             && edDescription.getText().trim().length()  != 0 )
        {
            return true;
        }
        return false;
    }

    private
        void setDefaultComment()
        {
            // Uses the income type stored in the receipt data, not the selected toggle, and does
            // nothing when that type is null.
            if( moReceiptData.getIncomeType() != null )
            {
                String sIncomeTypeName = moReceiptData.getIncomeType().getName();
                setDefaultComment(sIncomeTypeName);
            }

        }
    //------------------------------------------------------------
    // Sets comment based on income type except for div, distrib,
    // coupon and term deposit, which get a constructed comment
    //------------------------------------------------------------
    private
    void setDefaultComment( String sIncomeTypeName )
    {
        // The four types with quantities or rates get a constructed comment. Any other type, such
        // as "Cash Interest", gets its own name as the comment, and that name is remembered as the
        // default.
        if (!userHasSetComment() )
        {
            if ( sIncomeTypeName.equals("") ||
                               sIncomeTypeName.equals("Dividend - Shares") ||
                               sIncomeTypeName.equals("Distribution - Fund" ) ||
                               sIncomeTypeName.equals("Term Deposit" ) ||
                               sIncomeTypeName.equals("Coupon Interest"))
                {
                    constructDivDistComment();
                }
                else
                {
                    edDescription.setText(sIncomeTypeName);
                    msLastDefaultComment = sIncomeTypeName;
                }
        }
    }
    private
    void
    incomeTypeChanged()
    {

        // The panel shown before the change, used at the end to skip re-showing the same card.
        JPanel paExistingDetail = paCurrentDetail;

        String sIncomeTypeName = getIncomeTypeName();


        if(sIncomeTypeName.equals("") || sIncomeTypeName.equals("Dividend - Shares"))
        {

            // Each branch picks the AuTax or Std panel for its type from the tax analysis, shows
            // only its own top row and sets the cash radio to match.
            if ( getTaxAnalysisType().isAustralianTaxAnalysisInstance() )
                paCurrentDetail = paDividendAuTax;
            else
                paCurrentDetail = paDividendStd;

            // Distributions reuse the same row as dividends. Only these two labels change, using
            // the translated strings from internationalize.
            laDivSharesUnits.setText(msSharesAt);
            laDivCost.setText(msPerShare);


            paCouponTop.setVisible(false);
            paDividendDistTop.setVisible(true);
            paTermDepositTop.setVisible(false);
            paTopPlaceHolder.setVisible(false);

            selectCashRadio(false);
        }
        else if(sIncomeTypeName.equals("Distribution - Fund"))
        {
            if ( getTaxAnalysisType().isAustralianTaxAnalysisInstance() )
                paCurrentDetail = paDistAuTax;
            else
                paCurrentDetail = paDistStd;


            laDivSharesUnits.setText(msUnitsAt);
            laDivCost.setText(msPerUnit);


            paCouponTop.setVisible(false);
            paTermDepositTop.setVisible(false);
            paDividendDistTop.setVisible(true);
            paTopPlaceHolder.setVisible(false);

            selectCashRadio(false);
        }
        else if(sIncomeTypeName.equals("Coupon Interest"))
        {
            if ( getTaxAnalysisType().isAustralianTaxAnalysisInstance() )
                paCurrentDetail = paCouponAuTax;
            else
                paCurrentDetail = paCouponStd;

            paDividendDistTop.setVisible(false);
            paCouponTop.setVisible(true);
            paTermDepositTop.setVisible(false);
            paTopPlaceHolder.setVisible(false);

            selectCashRadio(false);
        }
        else if(sIncomeTypeName.equals("Term Deposit"))
        {
            if ( getTaxAnalysisType().isAustralianTaxAnalysisInstance() )
                paCurrentDetail = paTermDepositAuTax;
            else
                paCurrentDetail = paTermDepositStd;

            paDividendDistTop.setVisible(false);
            paCouponTop.setVisible(false);
            paTermDepositTop.setVisible(true);
            paTopPlaceHolder.setVisible(false);

            selectCashRadio(false);
        }
        else
        {
            // Every other name, in practice cash interest, lands here. No top row is shown, the
            // placeholder holds the space, and the cash radio is ticked.
            if ( getTaxAnalysisType().isAustralianTaxAnalysisInstance() )
                paCurrentDetail = paCashAuTax;
            else
                paCurrentDetail = paCashStd;

            paDividendDistTop.setVisible(false);
            paCouponTop.setVisible(false);
            paTermDepositTop.setVisible(false);
            paTopPlaceHolder.setVisible(true);

            selectCashRadio(true);

        }


        // The cash labels and Reverse controls follow the radio button's state after
        // selectCashRadio.
        showRadioComponents();

        setDefaultComment( sIncomeTypeName );

        // The chosen panel's focus policy goes through the overriding setFocusTraversalPolicy, so
        // it is remembered for pbContinue_focusGained.
        setFocusTraversalPolicy( paCurrentDetail.getFocusPolicy() );
        if ( paCurrentDetail != paExistingDetail )
            moCardLayout.show( paDetail, paCurrentDetail.getName() );
    }


    //----------------------------------------------------------------
    // Switches the cash label between "Cash Balance" and
    // "Select Interest" depending on the cash radio button.
    //----------------------------------------------------------------
    private
    void
    showRadioComponents()
    {
        boolean bIsCash = rbCash.isSelected();
        if ( bIsCash )
        {

            laRadioCash.setText(msCashBalance);
            laRadioCash2.setVisible(false);
            laOrReverse.setVisible(false);
            pbReverse.setVisible(false);
            // Cash interest needs no asset, so entry is enabled straight away.
            disableBottomSection(false);
        }
        else
        {
            laRadioCash.setText(msSelectInterest);
            laRadioCash2.setVisible(true);
            laOrReverse.setVisible(true);
            pbReverse.setVisible(true);
        }
    }


    private
        boolean
        isIncomeTypeDefaultComment()
        {
            String sComment =  edDescription.getText().trim();
            return (
                    sComment.equals("Distribution - Fund") ||
                    sComment.equals("Dividend - Shares") ||
                    sComment.equals("Cash Interest") ||
                    sComment.equals("Coupon Interest") );
        }

    private
    FocusTraversalPolicy        moCurrentFocusPolicy = null;

    public
    void
    setFocusTraversalPolicy( FocusTraversalPolicy oPolicy)
    {
            // Remembers the policy so that pbContinue_focusGained can restore it.
            moCurrentFocusPolicy = oPolicy;
            super.setFocusTraversalPolicy( oPolicy );
    }

    public
    void
    setInterimFocusTraversalPolicy( FocusTraversalPolicy oPolicy)
    {
            // Installs a policy without remembering it. The remembered one comes back when
            // Continue gains focus.
            super.setFocusTraversalPolicy( oPolicy );
    }




    void pbContinue_focusGained(FocusEvent oEvent)
    {
        // Restores the remembered policy in case a temporary one was installed, then refreshes the
        // default comment from the receipt's income type.
        setFocusTraversalPolicy( moCurrentFocusPolicy );
        setDefaultComment();

    }

   private
   boolean mbLoadingHoldings = false;

    public void
    setDetailData( MovementDetailData oDetailData )
    {
        // mbInSetDetails stops selectIncomeType from moving focus while the record loads. It is
        // cleared only at the very end.
        mbInSetDetails = true;
        moDetailData = oDetailData;
        super.setDetailData( oDetailData );
        // The form is cleared before anything is loaded, so no values from the previous record
        // remain.
        clearGUI();
        setEditResult(false);
        // The detail data must be a ReceiptInvestData. Any other subtype fails this cast.
        moReceiptData = (ReceiptInvestData) oDetailData;

        // The tax analysis is set before selectIncomeType, so incomeTypeChanged picks the right
        // Std or AuTax panel and the matching top row. That row's visibility later decides which
        // fields are filled.
        cbTaxAnalysis.setSelectedItem( moReceiptData.getTaxAnalysis() );
        selectIncomeType(moReceiptData.getIncomeType());

        AssetData oAsset = moReceiptData.getAsset();
        // With no stored asset, entry starts disabled until the user chooses a holding or asset.
        disableBottomSection(oAsset == null);
        paAssetSearch.setInitialAsset( oAsset );

        try
        {
            // When the receipt holds no asset object but the detail data carries asset details,
            // the initial asset is built from those details.
            if ( ( moReceiptData.getAsset() == null ) && ( oDetailData.hasAssetDetails() ) )
                paAssetSearch.setInitialAsset( AssetData.get( oDetailData ) );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        //Refresh holdings..
        QuikOwnerData oOwner = moDetailData.getOwner();
        mbLoadingHoldings = true;

        List oHoldings = new ArrayList();

        // Holdings are loaded only for an owner when the record has no asset. In tooltip mode they
        // are loaded only when the owner does not need a refresh.
        if (oOwner != null && oAsset == null && (!isInToolTipMode() || !oOwner.needToRefreshHoldings()))
        {
            LoadOwnerHoldings.loadOwnerHoldings( oOwner, this, getProgressBarDialog(),  true);
            oHoldings = oOwner.getHoldings();

            // Walks the list backwards, so removing an entry does not shift the ones still to be
            // checked.
            for( int i = oHoldings.size() - 1 ; i >=0; i --)
            {
                HoldingData holding = (HoldingData) oHoldings.get(i);

                // Drops holdings with no exchange or exchange UID "0", unless their asset type is
                // the "TermDep" type. For example, a share holding with no exchange is removed,
                // while a term deposit with no exchange stays.
                if((holding.getExchange() == null || holding.getExchange().getUID().equals("0")) && !holding.getAssetType().equals(AssetTypeData.getByCode("TermDep").getUID()) )
                    oHoldings.remove(i);

            }
        }

        // The combo is rebuilt while mbLoadingHoldings is set, so the holdings focus listener does
        // not turn a selection into an asset.
        cbHoldings.removeAllItems();

        for ( int i = 0; i < oHoldings.size(); i++ )
            cbHoldings.addItem(oHoldings.get(i));

        // The combo starts with no holding selected. A stored asset UID may select one below.
        cbHoldings.setSelectedIndex(-1);
        mbLoadingHoldings = false;
        String sAssetUID = moReceiptData.getAssetUID();

        // When the receipt has a UID but no asset, the holding with that UID is selected again.
        if( oAsset == null && sAssetUID.length() > 0 )
        {
            selectHoldingByAssetUID(sAssetUID);
        }

        // The asset search starts on the owner's default exchange when no asset was loaded.
        if ( oOwner != null && oAsset == null )
            paAssetSearch.setSelectedExchange( oOwner.getDefaultExchange() );

        CurrencyData oCurrency = moReceiptData.getCurrency();

        // A receipt without a currency falls back to moPreviousCurrency. When both are null, no
        // currency is selected.
        if ( oCurrency == null )
            oCurrency = moPreviousCurrency;

        if ( oCurrency != null )
            cbDivCurrency.setSelectedItem( oCurrency);
        else
            cbDivCurrency.setSelectedIndex(-1);

        // Every panel fills its combos from the receipt, not just the current one, so switching
        // type or tax variant later still finds them populated.
        paDividendStd   .initCombos( moReceiptData );
        paDividendAuTax .initCombos( moReceiptData );
        paCouponStd     .initCombos( moReceiptData );
        paTermDepositStd     .initCombos( moReceiptData );
        paCashStd       .initCombos( moReceiptData );
        paDistStd       .initCombos( moReceiptData );
        paDistAuTax     .initCombos( moReceiptData );
        paCashAuTax     .initCombos( moReceiptData );
        paCouponAuTax   .initCombos( moReceiptData );
        paTermDepositAuTax   .initCombos( moReceiptData );

        // Only the top row made visible by selectIncomeType is filled. The coupon and term-deposit
        // rates are read from the share-price field, the same field save writes them to.
        if ( paDividendDistTop.isVisible() )
        {
            edDivQuantity.setText( moReceiptData.getShareQuantity() );
            edDivCost.setText(moReceiptData.getSharePrice());
        }
        else if ( paCouponTop.isVisible() )
        {
            edCouponFaceValue.setText( moReceiptData.getCouponFaceValue() );
            edCouponRate.setText(moReceiptData.getSharePrice());
            //-----------------------------------------------
            // Select period
            //-----------------------------------------------
            int iMonths = (int) M2Formatter.parseNumber( moReceiptData.getCouponPeriod() );
            // The stored month count is parsed and mapped back to a PeriodData. For example, "6"
            // selects the six-month entry.
            cbCouponPeriod.setSelectedItem( PeriodData.getByMonths( iMonths ) );
        }
        else if  ( paTermDepositTop.isVisible() )
        {
            edTermDepositFaceValue.setText( moReceiptData.getCouponFaceValue() );
            edTermDepositRate.setText(moReceiptData.getSharePrice());
            //-----------------------------------------------
            // Select period
            //-----------------------------------------------
            int iMonths = (int) M2Formatter.parseNumber( moReceiptData.getCouponPeriod() );
            cbTermDepositPeriod.setSelectedItem( PeriodData.getByMonths( iMonths ) );
        }

        // The current panel loads its own values after the top rows and combos are set.
        paCurrentDetail.setDetails( moReceiptData );

        paDividendStd .setDefaultCurrency(oCurrency);
        paDividendAuTax .setDefaultCurrency(oCurrency);
        paCouponStd .setDefaultCurrency(oCurrency);
        paTermDepositStd .setDefaultCurrency(oCurrency);
        paCashStd .setDefaultCurrency(oCurrency);
        paDistStd.setDefaultCurrency(oCurrency);
        paDistAuTax.setDefaultCurrency(oCurrency);
        paCashAuTax.setDefaultCurrency(oCurrency);
        paCouponAuTax.setDefaultCurrency(oCurrency);
        paTermDepositAuTax.setDefaultCurrency(oCurrency);
        // The description is emptied first, so userHasSetComment is false and setDefaultComment
        // records the generated default. The stored comment then replaces it. If the stored text
        // equals that default, later edits will still regenerate it; otherwise it is treated as
        // the user's own.
        edDescription.setText("");
        setDefaultComment();
        String sDefaultComment = edDescription.getText();
        edDescription.setText(moReceiptData.getComment());
        System.out.println( "comment: ["  + sDefaultComment + "]-->[" + edDescription.getText() +  "] " +
                            "userHasSetComment() = " + userHasSetComment() );

        mbInSetDetails = false;
    }

    public
    void mouseClicked(MouseEvent e)
    {
    }

    public
    void mousePressed(MouseEvent e)
    {
    }

    public
    void mouseReleased(MouseEvent e)
    {
    }

    public
    void mouseEntered(MouseEvent e)
    {
    }

    public
    void mouseExited(MouseEvent e)
    {
        // Listens on the main and content panels. In tooltip mode, the dialog hides when the
        // pointer leaves its bounds.
        if (isInToolTipMode() && pointNotInDialogBounds(e.getPoint()))
        {
            this.hide();
        }
    }

    private
    void selectIncomeType( IncomeTypeData oIncomeType )
    {
        // Dividend is used for a null or unrecognised income type.
        JToggleButton oButton = pbDividend;

        if (oIncomeType != null)
        {
            if (oIncomeType.getName().equals("Distribution - Fund"))
            {
                oButton = pbDistribution;
            }
            else if (oIncomeType.getName().equals("Coupon Interest"))
            {
                oButton = pbCouponInt;
            }
            else if (oIncomeType.getName().equals("Term Deposit"))
            {
                oButton = pbTermDeposit;
            }
            else if (oIncomeType.getName().equals("Cash Interest") )
            {
                oButton = pbCashInt;
            }
        }

        oButton.setSelected( true );
        incomeTypeChanged();

        // Focus moves only on user-driven changes, not while setDetailData is loading.
        if ( !mbInSetDetails )
            getFirstFieldToFocusByIncomeType( oIncomeType ).requestFocus();
    }

    private
    Component getFirstFieldToFocusByIncomeType( IncomeTypeData oIncomeType )
    {
        Component oResult = null;
        // With no income type, focus goes to the holdings field. Otherwise the choice follows the
        // selected toggle, not the argument, and cash interest uses the panel's first control.
        if (oIncomeType == null)
        {
            return cbHoldings.getEditField();
        }

        String sIncomeType = getIncomeTypeName();

        if (sIncomeType.equals("Dividend - Shares") || sIncomeType.equals("Distribution - Fund"))
        {
            oResult = edDivQuantity;
        }
        else if (sIncomeType.equals("Coupon Interest"))
        {
            oResult = edCouponFaceValue;
        }
        else if (sIncomeType.equals("Term Deposit"))
        {
            oResult = edTermDepositFaceValue;
        }
        else
            oResult = paCurrentDetail.getFirstControlToFocus();

        return oResult;
    }

    private
    void selectHoldingByAssetUID(String sAssetUID)
    {

          // Selects the first holding whose asset UID matches. When none matches, the selection is
          // left as it is.
          for(int i = 0; i < cbHoldings.getItemCount(); i ++)
          {
              Object oItem = cbHoldings.getItemAt(i);
              if (oItem instanceof HoldingData)
              {
                  HoldingData oHolding = (HoldingData) oItem;
                  if(oHolding.getAssetUID().equals(sAssetUID))
                  {
                      cbHoldings.setSelectedIndex(i);
                      return;
                  }
              }
          }

    }

    private
    JComponent[] maoAllControls = null;

    protected
    void
    disableAllControls(boolean bDisable)
    {
        // The array is built on first use, because the asset-search controls it holds exist only
        // after jbInit.
        if ( maoAllControls == null )
        {
            maoAllControls = new JComponent[] {paAssetSearch.getExchangeEdit(),
                                               paAssetSearch.getCodeEdit(),
                                               paAssetSearch.getSearchButton(),
                                               edCouponFaceValue,
                                               edCouponRate,
                                               edDescription,
                                               edDivCost,
                                               edDivQuantity,
                                               cbCouponPeriod,
                                               rbCash,
                                               cbDivCurrency,
                                               pbDividend,
                                               pbDistribution,
                                               pbCashInt,
                                               pbCouponInt,
                                               pbTermDeposit,
                                               edTermDepositRate,
                                               edTermDepositFaceValue,
                                               cbTermDepositPeriod,
                                               pbReverse,
                                               cbTaxAnalysis,
                                               cbHoldings};
        }
        GUIManager.disableComponents( maoAllControls, bDisable );

        // Every detail panel, not only the visible one, disables its own controls too.
        paCashAuTax.disableControls( bDisable );
        paCashStd.disableControls(bDisable);
        paCouponAuTax.disableControls(bDisable);
        paCouponStd.disableControls( bDisable );
        paTermDepositAuTax.disableControls(bDisable);
        paTermDepositStd.disableControls( bDisable );
        paDistAuTax.disableControls( bDisable );
        paDistStd.disableControls( bDisable );
        paDividendAuTax.disableControls( bDisable );
        paDividendStd.disableControls( bDisable );
    }
//==========================================================================
// INTERNALS
//==========================================================================
    private
    ReceiptInvestData moReceiptData = null;

    private String translate( String sIdentifier )
    {
        // Looks up text for a label key in the application's Translator.
        return Translator.translate( sIdentifier );
    }

    private String msSharesAt       = "Shares @";
    private String msPerShare       = "per Share";
    private String msUnitsAt        = "Units @";
    private String msPerUnit        = "per Unit";
    private String msCashBalance    = "Cash Balance";
    private String msSelectInterest = "Select Interest";

    private void internationalize()
    {
        // Replaces the default strings used by incomeTypeChanged and sets the translated text on
        // labels and buttons. The constructor calls it after jbInit and before pack.
        msSharesAt = translate("LAB0324");
        msPerShare = translate("LAB0281");
        msUnitsAt = translate("LAB0325");
        msPerUnit = translate("LAB0326");
        msCashBalance = translate("LAB0327");
        msSelectInterest = translate("LAB0328");

        laIncomeType.setText(translate("LAB0329"));
        laTaxAnalysis.setText(translate("LAB0262"));
        laDescription.setText(translate("LAB0051"));
        laDivQuantity.setText(translate("LAB0169"));
        laDivSharesUnits.setText(translate("LAB0324"));
        laHoldings.setText(translate("LAB0330"));
        laDivCost.setText(translate("LAB0281"));
        pbDividend.setText(translate("LAB0317"));
        pbDistribution.setText(translate("LAB0331"));
        pbCouponInt.setText(translate("LAB0332"));
        pbCashInt.setText(translate("LAB0333"));
        pbReverse.setText(translate("LAB0334"));
        laCouponFaceValue.setText(translate("LAB0335"));
        laCouponAt.setText(translate("LAB0336"));
        laCouponPercent.setText(translate("LAB0337"));
        laCouponPeriod.setText(translate("LAB0338"));
        String sOR = translate("LAB0339");
        laOrCash.setText(sOR);
        laOrAsset.setText(sOR);
        laOrReverse.setText(sOR);
        laRadioCash.setText(translate("LAB0328"));
        laRadioCash2.setText(translate("LAB0340"));
        laDiffLabel.setText(translate("LAB0083"));
    }

}
