/*
 * Swing panel for entering one asset leg of a movement, either incoming or outgoing as fixed at
 * construction: asset search, quantity, price, currency, gross and net cost, three charge amounts,
 * comment, cash posting account and, for outgoing legs, the holding to reduce. Callers run
 * initCombos before setDetailData; initCombos fills the combos and keeps the AssetInOutData whose
 * owner, date and account later steps read, and save validates the fields and writes them back
 * into such an object. Quantity and price feed a gross calculation and the charge fields feed a
 * net calculation. Overridden setText methods on the gross cost and net charge fields recompute
 * net cost and switch cash posting on or off. Asset changes from the search panel arrive through
 * propertyChange, which sets the price type and, for outgoing legs, asks the parent dialog for a
 * holding.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.MarketPriceData;
import com.ralbera.asset_components.MarketPriceSelectDialog;
import com.ralbera.asset_components.MarketPriceTask;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.QuantityTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.asset_search.AssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.LoadOwnerHoldings;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The panel registers itself as a property change listener on its own asset search panel, so it
 * can react when the selected asset changes.
 */
public class AssetPanel
    extends JPanel implements PropertyChangeListener
{
    /**
     * Display strings for the two price type entries. They are added in this order, so index 0
     * means unit price and index 1 means percent price, and propertyChange selects them by these
     * exact strings.
     */
    private static final String msUnitPrice = "Unit Price";
    private static final String msPercentPrice = "Percent Price";

    /**
     * The order of steps matters. mbIsAssetOut must be set before initGUI, because initGUI builds
     * the charge fields and the outgoing-only layout from it. internationalize needs the select
     * holding button that initGUI creates. setupValidation and initFieldCalculations need the
     * admin and category fields that initGUI builds.
     */
    public AssetPanel( JButton oBackButton, AssetEditorDialog oParent, boolean bIsAssetOut )
    {
       	super( new GridBagLayout() );
        mbIsAssetOut = bIsAssetOut;
        // One market price dialog is built per panel and reused for every price search; clearGUI
        // resets its selection.
        moMarketPriceDialog = new MarketPriceSelectDialog( oParent );
        moParent = oParent;
        moBackButton = oBackButton;
    	initGUI();
        internationalize();
        edQuantity.setAllowZero( true );
        setupValidation();
        initFieldCalculations();
    }

    /**
     * Set once by the constructor. It decides the extra holding and short position controls, the
     * flags passed to the charge fields, and whether save inverts the net amount.
     */
    private boolean mbIsAssetOut = false;
    private AssetEditorDialog moParent = null;
    protected JButton moBackButton = null;
    protected JLabel laQuantity = new JLabel( "Quantity/Face value" );

    protected JLabel   laPrice = new JLabel( "Market Price" );
    protected JComboBox cbPriceType = new JComboBox();
    protected JLabel laGrossAmount = new JLabel();
    protected JLabel laCurrency = new JLabel( "Currency" );

    protected JLabel laGrossCost = new JLabel( "Gross Cost" );
    protected JLabel laNetCost = new JLabel( "Net Cost" );
    protected JRadioButton rbShortSell = new JRadioButton( "Short Position" );

    protected JLabel   laComment      = new JLabel("Comment");
    protected JTextField edComment    = new JTextField();
    protected M2ComboBox cbGrossCurrency   = new M2ComboBox();
    protected JComboBox cbCashPosting = new JComboBox();
    protected JLabel laCashPosting = new JLabel("Cash Posting Charges");

    protected JLabel laNetCharge = new JLabel( "Net Charges" );
    protected JLabel laAdmin = new JLabel( "Admin Charges" );

    /**
     * Net charges field. Every setText enables cash posting when the parsed amount is non-zero,
     * disables it otherwise, and then recomputes net cost, so any write to this field keeps the
     * account combo and net cost in step.
     */
    protected AmountTextField edNetCharge    = new AmountTextField( false )
    {
       public void setText( String sText )
       {
           super.setText( sText );
           setCashPosting( M2Formatter.parseNumber( sText ) != 0 );
           setNetCost();
       }
    };

    protected JPanel   paSeparator = new JPanel( new BorderLayout() );
    /**
     * Placeholder separator text; internationalize replaces it, keeping the dashes and putting a
     * translated title in the middle.
     */
    protected  JLabel  laDelivery = new JLabel( "- - - - - - - - - - - - - - - - - - - - - - - - - DELIVERY CHARGES - - - - - - - - - - - - - - - - - - - - - - - - -" );

    /**
     * Charge category combos. After initCombos, index 0 holds the "Select Charge" placeholder and
     * the owner's charge codes follow, which is why the getters treat only index 0 or above as no
     * choice.
     */
    protected M2ComboBox cbCategory1 = new M2ComboBox();
    protected M2ComboBox cbCategory2 = new M2ComboBox();

    //The following amount fields are created in initGUI()
    protected AmountTextField edAdmin = null;
    protected AmountTextField edCategory1 = null;
    protected AmountTextField edCategory2 = null;

    /**
     * Quantity field; the constructor later allows zero in it.
     */
    protected QuantityTextField edQuantity = new QuantityTextField( true );
    protected PriceTextField edPrice = new PriceTextField( false );
    private JButton pbGetMarketPrice= new JButton("Get Market Price");
    private JButton pbSelectHolding= null;

    /**
     * Gross cost field, the target of the gross calculation. Each setText recomputes net cost, so
     * a new quantity or price flows on to the net cost field.
     */
    protected AmountTextField edGrossCost = new AmountTextField( false )
    {
       public void setText( String sText )
       {
           super.setText( sText );
           setNetCost();
       }
    };
    protected AmountTextField edNetCost = new AmountTextField( false );

    /**
     * Asset search panel that also receives the quantity field. Its "asset" property change drives
     * propertyChange, and its exchange and code edits are used for tab order, market price
     * matching and holding selection.
     */
    protected AssetSearchPanel paAssetSearch = new AssetSearchPanel(
        false, edQuantity, null, null, moBackButton, null );

    /**
     * Writes a charge amount with an explicit sign. A value containing no minus sign gets a
     * leading plus, so "12.50" is shown as "+12.50", while "-3.00" is kept as it is.
     */
    private void setChargeField( JTextField edCharge, String sValue )
    {
        if ( sValue.indexOf( "-" ) == -1 )
        {
            edCharge.setText( "+" + sValue );
        }
        else
        {
            edCharge.setText( sValue );
        }
    }

   	/**
	 * Clears all GUI fields in this asset panel
     */
   	protected void clearGUI()
	{
		paAssetSearch.clearGUI();
        // Guarded because setSelectedIndex(0) fails on an empty combo. Selecting unit price also
        // fires the item listener, which resets the gross calculation's price type.
        if ( cbPriceType.getItemCount() > 0 )
        {
            cbPriceType.setSelectedIndex( 0 );
        }
        edHolding.setText( "" );
        moMarketPriceDialog.setSelectedInstance( null );
		edQuantity.setText( "" );
	   	edPrice.setText( "" );
	   	edGrossCost.setText( "" );
	   	edAdmin.setText( "" );
	   	edCategory1.setText( "" );
	   	edCategory2.setText( "" );
        edNetCharge.setText( "" );
        edComment.setText( "" );
		edNetCost.setText( "" );
        cbGrossCurrency.setSelectedIndex( -1 );
        cbCategory1.setSelectedIndex( -1 );
        cbCategory2.setSelectedIndex( -1 );
        cbCashPosting.setSelectedIndex( -1 );
	}

	/**
	 * Displays a Asset.  Note that it is critical to make a call to
     * <code>AssetPanel.initCombos( oData, oPreviousCurrency )</code> prior to calling this
     * method, as that method loads all combo boxes in the UI.
	 * @param oData AssetInOutData - The data of the asset to display.
     */
    public void setDetailData( AssetInOutData oData )
    {
        edQuantity.setText( oData.getQuantity() );
        edPrice.setText( oData.getPrice() );
        edGrossCost.setText( oData.getGrossAmount() );
        edComment.setText( oData.getComment() );
        QuikOwnerData oOwner = oData.getOwner();
        // The cash posting account is chosen only when the data has an owner. With no account, the
        // special no-cash-posting entry that initCombos places first is selected instead.
        if ( oOwner != null )
        {
            AccountData oAccount = oData.getAccount();
            if ( oAccount == null )
                cbCashPosting.setSelectedItem( AccountData.getNoCashPostingAccount() );
            else
                cbCashPosting.setSelectedItem( oAccount );
        }
        // Only outgoing legs restore the holding object, its UID, its description and the short
        // position flag.
        if ( mbIsAssetOut )
        {
            moHoldingData = oData.getHoldingToSell();
            msHoldingUID =  oData.getHoldingToSellUID();
            setHoldingEdit(oData.getHoldingToSellDescription());
            rbShortSell.setSelected( oData.isShortSell() );
        }

        // Charges with code "CHG" go to the admin field, and the others fill category slot 1 then
        // slot 2. Any charge after the second non-admin one also goes to slot 2, so the last such
        // charge is the one shown. For example, the codes CHG, A, B fill admin, slot 1 with A and
        // slot 2 with B.
        int iCategory = 1;
        for ( int i = 0; i < oData.getCategoryCount(); i++ )
        {
            CategoryData oCategory = oData.getCategoryData( i );
            if ( oCategory.getCode().getCode().equals( "CHG" ) )
            {
                setChargeField( edAdmin, oCategory.getAmount() );
            }
            else
            {
                if ( iCategory == 1 )
                {
                    setChargeField( edCategory1, oCategory.getAmount() );
                    cbCategory1.setSelectedItem( oCategory.getCode() );
                }
                else
                {
                    setChargeField( edCategory2, oCategory.getAmount() );
                    cbCategory2.setSelectedItem( oCategory.getCode() );
                }
                iCategory++;
            }
        }
        paAssetSearch.setInitialAsset( oData.getAsset() );

        //
        // Without an asset, fall back to one built from the asset details.
        //

        try
        {
            // The fallback only runs when the data has no asset but has asset details. An
            // exception from AssetData.get is printed and then ignored, so the panel still shows
            // the other fields.
            if ( oData.getAsset() == null
            && oData.hasAssetDetails() )
            {
                paAssetSearch.setInitialAsset( AssetData.get( oData ) );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        // Pushes the net calculation's current result through edNetCharge.setText, so cash posting
        // and net cost match the charges just loaded.
        edNetCharge.setText( moNetCalculation.getCalculationResult() );
    }

    private AssetInOutData moDetailData = null;

    /**
     * Initializes combos in this detail panel, preparing the panel
     * for users selections.
     */
    public void initCombos( AssetInOutData oData, CurrencyData oPreviousCurrency )
    {
        moDetailData = oData;
        QuikOwnerData oOwner = oData.getOwner();
        List oCategories = new ArrayList();
        // The cash posting combo always begins with the no-cash-posting account;
        // setCashPosting(false) relies on that by selecting index 0.
        cbCashPosting.removeAllItems();
        cbCashPosting.addItem( AccountData.getNoCashPostingAccount() );
        // Without an owner, the charge code list stays empty, so both category combos hold only
        // the placeholder and the exchange is left as it was.
        if ( oOwner != null )
        {
            oCategories = oOwner.getAssetChargeCodes();
            paAssetSearch.setSelectedExchange( oOwner.getDefaultExchange() );
            List oList = oOwner.getCashAccounts();
            for ( int i = 0; i < oList.size(); i++ )
            {
                AccountData oAccount = ( AccountData ) oList.get( i );
                cbCashPosting.addItem( oAccount );
            }
        }

        cbCategory1.removeAllItems();
        cbCategory2.removeAllItems();
        cbCategory1.addItem( "Select Charge" );
        cbCategory2.addItem( "Select Charge" );
        for ( int i = 0; i < oCategories.size(); i++ )
        {
            CategoryCodeData oCode = ( CategoryCodeData ) oCategories.get( i );
            cbCategory1.addItem( oCode );
            cbCategory2.addItem( oCode );
        }
        // Currency priority: the data's own currency first, then the currency from the previous
        // leg, and otherwise no selection. With no selection, validateData blocks saving until the
        // user picks one.
        if ( oData.getCurrency() != null )
        {
            cbGrossCurrency.setSelectedItem( oData.getCurrency() );
        }
        else if ( oPreviousCurrency != null )
        {
            cbGrossCurrency.setSelectedItem( oPreviousCurrency );
        }
        else
        {
            cbGrossCurrency.setSelectedIndex( -1 );
        }
     }

    private void initGUI()
    {
        pbGetMarketPrice.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed( ActionEvent oEvent )
                {
                    executeMarketPriceSearch();
                }
            });

        // The select holding button gets a listener built from this panel; it is laid out only for
        // outgoing legs.
        pbSelectHolding=new FancyButton(100);
        pbSelectHolding.addMouseListener( new AssetDialog_pbPrivateSelectHolding_mouseListener( this ) );
        // Each AssetPanel instance has its own holding field.
        edHolding=new JTextField();
        // The holding field is display only; setHoldingEdit and clearGUI write to it after a
        // holding is chosen or cleared.
        GUIManager.disable(edHolding,true);
        cbPriceType.addItem( msUnitPrice );
        cbPriceType.addItem( msPercentPrice );

        // Maps the selected index to the gross calculation's price type: index 0 gives
        // "UNIT_PRICE" and any other index gives "PERCENT_PRICE". Deselection events are ignored
        // so each change is applied once. The null check covers selection events fired before
        // initFieldCalculations builds the calculation.
        cbPriceType.addItemListener(
            new ItemListener()
            {
                public void itemStateChanged( ItemEvent oEvent )
                {
                    if ( moGrossCalculation != null
                    &&   oEvent.getStateChange() == ItemEvent.SELECTED )
                    {
                        String sPriceType = "UNIT_PRICE";
                        if ( cbPriceType.getSelectedIndex() != 0 )
                        {
                            sPriceType = "PERCENT_PRICE";
                        }
                        moGrossCalculation.setPriceType( sPriceType );
                    }
                }
            } );

        cbGrossCurrency.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent oEvent )
            {
                cbGrossCurrency.getSelectedItem();
            }
        });

        laDelivery.setHorizontalAlignment( SwingConstants.CENTER );
        paSeparator.add( laDelivery, BorderLayout.CENTER );

        // The charge fields are created here instead of at declaration, because field initializers
        // run before the constructor has set mbIsAssetOut.
        edAdmin   = new AmountTextField( false, mbIsAssetOut, mbIsAssetOut );
        edCategory1    = new AmountTextField( false, mbIsAssetOut, mbIsAssetOut );
        edCategory2    = new AmountTextField( false, mbIsAssetOut, mbIsAssetOut );

        // Net charge and net cost are computed fields, so they are disabled for direct editing.
        QuikCurrencyData.setupComboBox( cbGrossCurrency );
        GUIManager.disableComponents( new JComponent[]{ edNetCharge, edNetCost }, true );
        GUIManager.setPreferredWidth( edGrossCost, 110 );
        GUIManager.normalizeComponentWidths(
            new JComponent[]{ edGrossCost, edNetCost, edPrice, edQuantity, cbCashPosting,
                              cbPriceType, edNetCharge, edAdmin,
                              edCategory1, edCategory2, cbCategory1, cbCategory2, pbGetMarketPrice } );

        paAssetSearch.setPreferredSize( new Dimension( 350, paAssetSearch.getPreferredSize().height ) );
	   	// Grid outline: the asset search spans columns 1 to 3 at the top. Rows 2 to 4 hold the
	   	// outgoing-only holding controls, rows 4 to 8 quantity, price type, price, currency and
	   	// costs, rows 9 to 13 the charges and net charge, row 14 the comment and row 15 the cash
	   	// posting account.
	   	this.add( paAssetSearch, new GridBagConstraints( 1, 0, 3, 3, 0, 0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	0, 0, 20), 0, 0));
        if ( mbIsAssetOut )
        {
            this.add( pbSelectHolding, new GridBagConstraints( 0, 2, 1, 1, 0, 0
			    		,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));
		}

        this.add( laQuantity, new GridBagConstraints( 0, 4, 1, 1, 0, 0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0,	20, 0, 0), 0, 0));
        this.add(edQuantity, new GridBagConstraints( 0, 5, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));
        this.add( cbPriceType, new GridBagConstraints( 0, 6, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 5, 0), 0, 0));

        this.add( laGrossAmount, new GridBagConstraints( 2, 7, 1, 1, 0, 0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 0), 0, 0));
        this.add(edPrice, new GridBagConstraints( 0, 7, 1, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 0, 0), 0, 0));
        this.add(pbGetMarketPrice, new GridBagConstraints( 0, 8, 1, 1, 0, 0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 5,	20, 0, 0), 0, 0));

	   	this.add( cbGrossCurrency, new GridBagConstraints( 1, 7, 1, 1, 0, 0
			    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 0, 0), 0, 0));

	   	this.add(edGrossCost, new GridBagConstraints( 2, 7, 1, 1, 0, 0
			    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 0, 0), 0, 0));

	   	this.add( edNetCost, new GridBagConstraints( 3, 7, 1, 1, 0, 0
		    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 0, 0), 0, 0));

	   	this.add( laGrossCost, new GridBagConstraints( 2, 6, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 0, 0), 0, 0));

	   	this.add( laNetCost, new GridBagConstraints( 3, 6, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 0, 0), 0, 0));

        this.add( paSeparator, new GridBagConstraints( 0, 8, 4, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 40, 0, 15, 0), 0, 0 ) );

        this.add( laAdmin, new GridBagConstraints( 0, 9, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));
	   	this.add( edAdmin, new GridBagConstraints( 2, 9, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 10, 0), 0, 0));


        this.add( cbCategory1, new GridBagConstraints( 0, 11, 1, 1, 0, 0
		    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));

        this.add( edCategory1, new GridBagConstraints( 2, 11, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 10, 0), 0, 0));

        this.add( cbCategory2, new GridBagConstraints( 0, 12, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));

        this.add( edCategory2, new GridBagConstraints( 2, 12, 1, 1, 0, 0
		    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 10, 0), 0, 0));

	   	this.add( laNetCharge, new GridBagConstraints( 0, 13, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));

	   	this.add( edNetCharge, new GridBagConstraints( 2, 13, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 10, 0), 0, 0));

	   	this.add( laComment, new GridBagConstraints( 0, 14, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));

	   	this.add( edComment, new GridBagConstraints( 1, 14, 3, 1, 1, 0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,	10, 10, 20), 0, 0));

        this.add( laCashPosting, new GridBagConstraints( 0, 15, 1, 1, 0, 0
			    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 20, 10, 0), 0, 0));

        this.add( cbCashPosting, new GridBagConstraints( 1, 15, 3, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 10, 20), 0, 0));

        // Links the search panel's property changes to propertyChange below.
        paAssetSearch.addPropertyChangeListener( this ); //listen to changes in the search panel
        if ( mbIsAssetOut )
        {
            this.add( new JLabel( "Holding to Reduce" ),
                new GridBagConstraints( 0, 3, 1, 1, 0, 0
    				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0,	20, 10, 0), 0, 0));

		   	this.add( edHolding, new GridBagConstraints( 1, 3, 4, 1, 1, 0
    				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,	10, 10, 20), 0, 0));
            this.add( rbShortSell, new GridBagConstraints( 1, 4, 1, 1, 0, 0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0,	10, 0, 0), 0, 0));
        }
        // The price tooltip shows the date of a fetched market price. Any key press, release or
        // typed key clears it, since the typed value no longer comes from that price.
        edPrice.addKeyListener(
            new KeyListener()
            {
                public void keyPressed( KeyEvent e )
                {
                    edPrice.setToolTipText( "" );
                }

                public void keyReleased( KeyEvent e )
                {
                    edPrice.setToolTipText( "" );
                }
                public void keyTyped( KeyEvent e )
                {
                    edPrice.setToolTipText( "" );
                }
            });
        // Cash posting starts disabled and is turned on only when edNetCharge receives a non-zero
        // amount.
        cbCashPosting.setEnabled( false );
    }

    private GenericFocusPolicy moAssetPolicy = new GenericFocusPolicy();
    private GenericFocusPolicy moAssetSecondaryPolicy = new GenericFocusPolicy();

    /**
     * Builds two tab cycles on the same focus policy and returns it: a primary one through
     * exchange, code, quantity, price, currency, costs, admin charge and comment, and a secondary
     * one through the search buttons, price type, charge categories and cash posting. Both end on
     * the continue button. Each call appends two more holders to the same policy, so it is meant
     * to be called once.
     */
    public GenericFocusPolicy buildTabSequence( JButton pbContinue )
    {
        ComponentHolder oHolder = new ComponentHolder();
        oHolder.add( paAssetSearch.getExchangeEdit() );
        oHolder.add( paAssetSearch.getCodeEdit() );
        oHolder.add( edQuantity );
        oHolder.add( edPrice );
        oHolder.add( cbGrossCurrency.getEditField() );
        oHolder.add( edGrossCost );
        oHolder.add( edNetCost );
        oHolder.add( edAdmin );
        oHolder.add( edComment );
        oHolder.add( pbContinue );
        moAssetPolicy.add( oHolder );

        ComponentHolder oSecondaryHolder = new ComponentHolder();
        oSecondaryHolder.add( paAssetSearch.getExchangeEdit() );
        oSecondaryHolder.add( paAssetSearch.getSearchButton() );
        oSecondaryHolder.add( paAssetSearch.getNewButton() );
        oSecondaryHolder.add( cbPriceType );
        oSecondaryHolder.add( cbCategory1.getEditField() );
        oSecondaryHolder.add( edCategory1 );
        oSecondaryHolder.add( cbCategory2.getEditField() );
        oSecondaryHolder.add( edCategory2 );
        oSecondaryHolder.add( cbCashPosting );
        oSecondaryHolder.add( pbContinue );

        moAssetPolicy.add( oSecondaryHolder );
        return moAssetPolicy;
    }

    private GrossAmountFieldCalculation moGrossCalculation = null;
    private NetAmountFieldCalculation moNetCalculation = null;

    /**
     * Initializes field calculations
     */
    private void initFieldCalculations()
    {
        moGrossCalculation = new GrossAmountFieldCalculation( edGrossCost );
        moGrossCalculation.addSourceField( edQuantity );
        moGrossCalculation.addSourceField( edPrice );

        moNetCalculation = new NetAmountFieldCalculation( edNetCharge );
        moNetCalculation.addSourceField( edAdmin );
        moNetCalculation.addSourceField( edCategory1 );
        moNetCalculation.addSourceField( edCategory2 );

        //Update Net Charge field if gross charge changes
        moGrossCalculation.addChangeListener( moNetCalculation );
    }

    /**
     * Holds the seven numeric fields checked by validateData before the asset, holding, currency
     * and charge rules are applied.
     */
    private ValidationManager moValidationManager = new ValidationManager();
    private final MarketPriceSelectDialog moMarketPriceDialog;

    private void setupValidation()
    {
        moValidationManager.add( edQuantity );
        moValidationManager.add( edPrice );
        moValidationManager.add( edGrossCost );
        moValidationManager.add( edNetCost );
        moValidationManager.add( edAdmin );
        moValidationManager.add( edCategory1 );
        moValidationManager.add( edCategory2 );
    }

    public static void main( String[] args ) throws Exception
	{
		// Standalone entry point that hands this class to GUIManager.displayPanel.
		GUIManager.displayPanel( AssetPanel.class );
	}

    /**
     * Validates the data in this panel, returning true if valid and false
     * otherwise.
     * @return boolean true if valid and false otherwise.
     */
    protected boolean validateData()
    {
        boolean bResult = moValidationManager.validate();
        if ( bResult )
        {
            if ( paAssetSearch.getAsset() == null )
            {
                String sMessage = "Please select an Asset";
                GUIManager.showM2MessageDialog( this, sMessage );
                bResult = false;
            }
            // An outgoing leg needs either a holding, given as an object or a non-empty UID, or
            // the short position option.
            if ( mbIsAssetOut && rbShortSell.isSelected() == false
            && ( moHoldingData == null && msHoldingUID.length() == 0 ) )
            {
                GUIManager.showM2MessageDialog( this, "Please select a holding to sell or select Short Position." );
                return false;
            }
            if ( cbGrossCurrency.getSelectedIndex() == -1 )
            {
                GUIManager.showM2MessageDialog( this, "Please select a currency." );
                cbGrossCurrency.getEditField().requestFocus();
                return false;
            }
            // Each charge slot needs both a category and an amount or neither. A category with an
            // empty amount marks the amount field as an error, and an amount with no category
            // sends focus to the category combo.
            String sCharge = edCategory1.getText();
            CategoryCodeData oCategory = getChargeCategory1();
            if ( oCategory != null && sCharge.length() == 0 )
            {
                GUIManager.showM2MessageDialog( this, "Please enter an amount for the "
                    + oCategory.getName() + " charge." );
                edCategory1.setErrorState(true);
                edCategory1.requestFocus();
                return false;
            }
            else if ( oCategory == null && sCharge.length() != 0 )
            {
                GUIManager.showM2MessageDialog( this, "Please select a charge category for the amount "
                    + M2Formatter.formatAmount( sCharge ) ) ;
                cbCategory1.requestFocus();
                return false;
            }

            sCharge = edCategory2.getText();
            oCategory = getChargeCategory2();
            if ( oCategory != null && sCharge.length() == 0 )
            {
                GUIManager.showM2MessageDialog( this, "Please enter an amount for the "
                    + oCategory.getName() + " charge." );
                edCategory2.setErrorState( true );
                edCategory2.requestFocus();
                return false;
            }
            else if ( oCategory == null && sCharge.length() != 0 )
            {
                GUIManager.showM2MessageDialog( this, "Please select a charge category for the amount "
                    + M2Formatter.formatAmount( sCharge ) ) ;
                cbCategory2.requestFocus();
                return false;
            }

        }
        return bResult;
    }

    /**
     * Saves the data in this panel to the asset in out data
     * object passed to this method.
     * @param oData AssetInOutData - The data object into which this panel's data
     * will be stored.
     * @return boolean true is saved false if user inputs were not valid.
     */
    protected boolean save( AssetInOutData oData )
    {
        boolean bResult = validateData();
        if ( bResult )
        {
            oData.setAsset( paAssetSearch.getAsset() );
            oData.setQuantity( edQuantity.getText() );
            oData.setPrice( edPrice.getText() );
            oData.setIsAssetOut( mbIsAssetOut );
            oData.setGrossAmount( edGrossCost.getText() );
            // A blank gross amount is stored as "0" so the saved value is never empty.
            if ( oData.getGrossAmount().trim().length() == 0 )
            {
                oData.setGrossAmount( "0" );
            }
            String sAmt = edNetCost.getText();
            // For an outgoing leg a short position drops the holding object, while its description
            // and UID are still written. An incoming leg never carries a holding, and its net
            // amount is passed through M2Formatter.invertAmount before storing.
            if ( mbIsAssetOut )
            {
                oData.setHoldingToSell( moHoldingData );
                oData.setHoldingToSellDescription(edHolding.getText());
                oData.setHoldingToSellUID( msHoldingUID );
                boolean bIsShortSell = rbShortSell.isSelected();
                oData.setIsShortSell( bIsShortSell );
                if ( bIsShortSell )
                {
                    oData.setHoldingToSell( null );
                }
            }
            else
            {
                oData.setHoldingToSell( null ); //no holding in IN
                sAmt = M2Formatter.invertAmount( sAmt );
            }
            oData.setNetAmount( sAmt );
            oData.setComment( edComment.getText() );
            oData.setCurrency( ( CurrencyData ) cbGrossCurrency.getSelectedItem() );
            AccountData oCashAccount = null;
            oCashAccount = ( AccountData ) cbCashPosting.getSelectedItem();
            oData.setCashAccount( oCashAccount );
            // Charges are rebuilt from scratch: the selected categories with their amounts, then
            // the admin amount under code "CHG" if it is non-empty, which is the same code
            // setDetailData reads back into the admin field.
            oData.clearCategories();
            CategoryCodeData oCategory = getChargeCategory1();
            if ( oCategory != null )
            {
                oData.addCategoryData( oCategory.getCode(), edCategory1.getText() );
            }
            oCategory = getChargeCategory2();
            if ( oCategory != null )
            {
                oData.addCategoryData( oCategory.getCode(), edCategory2.getText() );
            }
            sAmt = edAdmin.getText();
            if ( sAmt.length() > 0 )
            {
                oData.addCategoryData( "CHG", sAmt );
            }
        }
        return bResult;
    }

    /**
     * Sets the cost fields based on user's inputs
     */
    private void setNetCost()
    {
        double nGrossCost = M2Formatter.parseNumber( edGrossCost.getText() );
        double nNetCharges = M2Formatter.parseNumber( edNetCharge.getText() );
        edNetCost.setText( "" + ( nGrossCost + nNetCharges ) );
    }

    /**
     * Convenience method to return charge category 1
     * @return CategoryCodeData - The charge category 1, or null if none is selected
     */
    private CategoryCodeData getChargeCategory1()
    {
        CategoryCodeData oResult = null;
        if ( cbCategory1.getSelectedIndex() > 0 )
        {
            oResult = ( CategoryCodeData ) cbCategory1.getSelectedItem();
        }
        return oResult;
    }

    /**
     * Convenience method to return charge category 2
     * @return CategoryCodeData - The charge category 2, or null if none is selected
     */
    private CategoryCodeData getChargeCategory2()
    {
        CategoryCodeData oResult = null;
        if ( cbCategory2.getSelectedIndex() > 0 )
        {
            oResult = ( CategoryCodeData ) cbCategory2.getSelectedItem();
        }
        return oResult;
    }

    /**
     * Called when the selected Asset in the search field changes.
     * We clear the holding if an asset is selected.
     */
    public void propertyChange( PropertyChangeEvent oEvent )
    {
        try
        {
            if ( oEvent.getPropertyName().equals( "asset" ) )
            {
                AssetData oAsset = paAssetSearch.getAsset();
                if ( oAsset != null )
                {
                    if ( oAsset.getType().getName().equals( "Bonds" ) )
                    {
                        cbPriceType.setSelectedItem( msPercentPrice );
                    }
                    else
                    {
                        cbPriceType.setSelectedItem( msUnitPrice );
                    }
                    // For an outgoing leg the old holding is cleared and, unless short position is
                    // ticked, the parent dialog is asked to select one. A chosen holding also sets
                    // the currency from its currency code. This step is skipped while
                    // collectAndShowHoldingsSelection sets the asset itself, so that holding is
                    // not cleared and asked for again.
                    if ( mbIsAssetOut && !mbSettingHoldingAsset ) //if the movement is selling, we always want to select a holding
                    {
                        setHoldingEdit( "" );
                        msHoldingUID = "";
                        if ( rbShortSell.isSelected()== false ) { //if Short Selling don't want a holding at all.
                            moHoldingData = moParent.selectHolding(paAssetSearch.getCodeEdit(), null, oAsset );
                            if ( moHoldingData != null )
                            {
                                cbGrossCurrency.setSelectedItem( CurrencyData.getByCode( moHoldingData.getCcy() ) );
                                setHoldingEdit( moHoldingData.getDescription() );
                                msHoldingUID = moHoldingData.getHoldingUID();
                            }
                        }
                    }
                }
            }
        }
        catch ( Exception e )
        {
            MovementEntryGUI.displayUnexpectedException( this, e );
        }
    }

    /**
     * Invoked when the user pushes the "Get Market Price" button
     * Executes the search process.
     */

    public void executeMarketPriceSearch()
	{
        try
        {
            AssetData oAsset = paAssetSearch.getAsset();
            if ( oAsset != null )
            {
                List oPrices = null;
                // The wait cursor is restored in finally, so an exception from the task still
                // resets it.
                setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                try
                {
                    moParent.getProgressBarDialog().setMessage( "Retrieving Market Prices..." );
                    MarketPriceTask oTask = new MarketPriceTask( oAsset.getISIN(), moDetailData.getDate(), null );
                    moParent.getProgressBarDialog().showProgressBar( oTask );
                    oPrices = oTask.getResults();
                }
                finally
                {
                    setCursor( Cursor.getDefaultCursor() );
                }
                // A null result means no prices were found. Exactly one price is used directly.
                // Any other non-null list, including an empty one, goes to getMarketPrice, which
                // may open the selection dialog.
                if ( oPrices != null )
                {
                    MarketPriceData oPrice = null;
                    if ( oPrices.size() == 1 )
                    {
                        oPrice = ( MarketPriceData ) oPrices.get( 0 );
                    }
                    else
                    {
                        System.out.println( "Got back " + oPrices.size() + " prices." );
                        oPrice = getMarketPrice( oPrices );
                    }
                    showPrice( oPrice );
                }
                else
                {
                    GUIManager.showM2MessageDialog( this, "No prices exist for this asset. Please enter a market price." );
                }
            }
        }
        catch ( Exception e )
        {
            MovementEntryGUI.displayUnexpectedException( this, e );
        }
    }

    /**
     * Displays the passed price in this dialog.
     * @param oPrice MarketPriceData
     */
    private void showPrice( MarketPriceData oPrice )
    {
        if ( oPrice == null )
        {
            edPrice.setText( "" );
            edPrice.setToolTipText( "" );
        }
        else
        {
            edPrice.setText( oPrice.getMarketValue() );
            edPrice.setToolTipText( M2Formatter.formatDate( oPrice.getDate() ) );
            CurrencyData oCcy = oPrice.getCurrency();
            cbGrossCurrency.setSelectedItem( oCcy );
            if ( oPrice.isUnitPrice() )
            {
                cbPriceType.setSelectedIndex( 0 );
            }
            else
            {
                cbPriceType.setSelectedIndex( 1 );
            }
        }
    }

    /**
     * Displays a selection dialog in the case where one or more
     * exchanges are available for a given asset.  Gets called if
     * there is more than one price returned.  A price with the same
     * exchange as the one in the asset panel is automatically selected.
     * @param oPrices List - A list of MarketPriceData.
     * @return MarketPriceData, or null if no selection was made.
     */
    private MarketPriceData getMarketPrice( List oPrices )
    {
        for ( int i = 0; i < oPrices.size(); i++ )
        {
            MarketPriceData oPrice = ( MarketPriceData ) oPrices.get( i );
            if ( oPrice.getExchangeCode().equals( paAssetSearch.getExchangeEdit().getText() ) )
            {
                return oPrice;
            }
        }
        GUIManager.centerInParent( moMarketPriceDialog );
        moMarketPriceDialog.setLocation( ( int ) moMarketPriceDialog.getLocation().getX(), moParent.getLocation().y + cbPriceType.getLocation().y );
        setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
        try
        {
            moMarketPriceDialog.setSelectedInstance( null );
            moMarketPriceDialog.show( oPrices );
        }
        finally
        {
            setCursor( Cursor.getDefaultCursor() );
        }

        return moMarketPriceDialog.getSelectedInstance();
    }

    /**
     * Holding field of this panel; setHoldingEdit and clearGUI write to it.
     */
    private JTextField edHolding=null;
    /**
     * An empty description shows the placeholder text "No holding selected." instead of a blank
     * field.
     */
    private void setHoldingEdit( String sDescription ) {
        if ( sDescription.length() > 0 )
            edHolding.setText( sDescription );
        else
            edHolding.setText( "No holding selected." );
    }
    /**
     * Holding UID and object written by setDetailData, propertyChange and the holding selection.
     * validateData accepts either one being set, and save stores both.
     */
    private String msHoldingUID = "";
    private HoldingData moHoldingData = null;

    /**
     * Enables or disables cash posting editing
     * based on whether cash postings exist or not.
     * @param bEnableCashPosting boolean
     */
    private void setCashPosting( boolean bEnableCashPosting )
    {
        GUIManager.disable( cbCashPosting, !bEnableCashPosting );
        if ( !bEnableCashPosting )
        {
            if ( cbCashPosting.getItemCount() > 0 )
            {
                cbCashPosting.setSelectedIndex( 0 );
            }
        }
        else
        {
            if (moDetailData.getNetAmountAsDouble() == 0)
            {
                AccountData oCurrent = moDetailData.getAccount();
                if ( oCurrent != null && moDetailData.getOwner() != null )
                {
                    AccountData oAssocCash = moDetailData.getOwner().getAccountByUID( oCurrent.getDefaultCashAccountUID() );
                    if ( oAssocCash != null )
                    {
                        cbCashPosting.setSelectedItem( oAssocCash );
                    }
                    else
                    {
                        if (!oCurrent.isInvestOnlyAccount())
                            cbCashPosting.setSelectedItem( oCurrent );
                    }
                }
            }
        }
    }

    /**
     * Built lazily on the first call to disableAllControls and then reused.
     */
    private JComponent[] maoAllControls = null;

    /**
     * Enables or disables all editable components in this panel.
     */
    protected void disableAllControls( boolean bDisable )
    {
        if ( maoAllControls == null )
        {
             maoAllControls = new JComponent[]{
                paAssetSearch.getCodeEdit(),
                paAssetSearch.getExchangeEdit(),
                paAssetSearch.getSearchButton(),
                cbPriceType,
                rbShortSell,
                edComment,
                cbGrossCurrency,
                cbCashPosting,
                cbCategory1,
                cbCategory2,
                edAdmin,
                edCategory1,
                edCategory2,
                edQuantity,
                edPrice,
                edGrossCost };
        }
        GUIManager.disableComponents( maoAllControls, bDisable );
    }

    /**
     * For internationalization
     * @param sIdentifier String
     * @return String
     */
    private String translate( String sIdentifier )
    {
        return Translator.translate( sIdentifier );
    }

    /**
     * For internationalization
     */
    private void internationalize()
    {
        laQuantity.setText( translate( "LAB0170" ) );
        laPrice.setText( translate( "LAB0273" ) );
        laCurrency.setText( translate( "LAB0067" ) );
        laGrossCost.setText( translate( "LAB0274" ) );
        laNetCost.setText( translate( "LAB0275" ) );
        rbShortSell.setText( translate( "LAB0276" ) );
        laComment.setText( translate( "LAB0051" ) );
        laCashPosting.setText( translate( "LAB0277" ) );
        laNetCharge.setText( translate( "LAB0278" ) );
        laAdmin.setText( translate( "LAB0279" ) );
        laDelivery.setText("- - - - - - - - - - - - - - - - - - - - - - - - - " + translate( "LAB0280" ) + " - - - - - - - - - - - - - - - - - - - - - - - - -" );
        pbGetMarketPrice.setText(translate("LAB0415"));
        pbSelectHolding.setText( translate( "LAB0330" ) );
    }

    /**
     * Mouse handler for the select holding button; it delegates to the holdings selection flow.
     */
    void pbSelectHolding_mouseClicked( MouseEvent e ) {
        collectAndShowHoldingsSelection();
    }

   /**
    * Linear scan that reports whether any holding in the list has the given asset UID; it is used
    * to keep search results limited to assets the owner holds.
    */
   private boolean hasAsset( List oOwnerHoldings, String assetUID )
   {
       for ( int i = 0 ; i< oOwnerHoldings.size(); i++)
       {
           HoldingData oHolding = ( HoldingData )oOwnerHoldings.get ( i );
           if ( oHolding.getAssetUID().equals( assetUID ) )
           {
               return true;
            }
       }
       return false;
   }


    private ProgressBarDialog moProgressDialog = null;
    /**
     * The dialog is created once on first use and then reused for every holdings search.
     */
    protected ProgressBarDialog getProgressBarDialog()
    {
        if ( moProgressDialog == null )
        {
            moProgressDialog = new ProgressBarDialog( moParent, "Movement Entry", true );
        }
        return moProgressDialog;
    }

    /**
    * Shows a M2CRM specific message dialog box to the user.
    */
   public void showMessage( String sMessage )
   {
       // Shows the message with this panel as the dialog's parent.
       showMessage( this, sMessage );
   }

   /**
    * Shows a M2CRM specific message dialog box to the user.
    */
   public static void showMessage( Component oGUI, String sMessage )
   {
       GUIManager.showM2MessageDialog( oGUI, sMessage );
   }

    // Holding chosen through the Select Holding button
    private HoldingData moPublicHoldingData = null;
    private String msPublicHoldingUID = "";
    /**
     * True only while collectAndShowHoldingsSelection sets the asset, so propertyChange does not
     * clear the chosen holding and ask for another one.
     */
    private boolean mbSettingHoldingAsset = false;

    /**
     * Runs only when the detail data has an owner and no asset. In tooltip mode, with holdings
     * still needing a refresh, it returns without doing anything. Otherwise it loads the owner's
     * holdings, runs the holding search under the progress bar, and shows only the results whose
     * asset the owner holds.
     */
    private void collectAndShowHoldingsSelection()
    {
        QuikOwnerData oOwner = moDetailData.getOwner();
        AssetData oAsset = moDetailData.getAsset();
        if ( oOwner != null && oAsset == null )
        {
            if ( moParent.isInToolTipMode() && oOwner.needToRefreshHoldings() )
                    return;
            ProgressBarDialog oProgress = getProgressBarDialog();
            GUIManager.centerInParent( oProgress );
            oProgress.setMessage( "Searching for Holdings..." );
            // The progress dialog stays horizontally centred but is moved down to the panel's
            // vertical position plus the button's on-screen position.
            oProgress.setLocation( oProgress.getX(), (int)(getLocation().getY() + pbSelectHolding.getLocationOnScreen().getY()) );
            LoadOwnerHoldings.loadOwnerHoldings( oOwner, moParent, oProgress, false );
            HoldingSearchTask oSearch = new HoldingSearchTask( oAsset, moDetailData, moParent );
            oProgress.showProgressBar( oSearch );
            int iSize = oSearch.getHoldings().size();
            if ( iSize == 0 )
            {
                showMessage( "There are no holdings for the owner on the specified date." );
            }
            else
            {
                HoldingsSelectionDialog oDialog = new HoldingsSelectionDialog( moParent, "", false );
                List oHoldings = oSearch.getHoldings();
                List oOwnerHoldings = oOwner.getHoldings();
                List oResult = new ArrayList();
                for ( int i = 0; i < oHoldings.size(); i++ )
                {
                    HoldingData oHolding = ( HoldingData ) oHoldings.get( i );
                    if ( hasAsset( oOwnerHoldings, oHolding.getAssetUID() ) )
                    {
                        oResult.add( oHolding );
                    }
                }
                oDialog.setInstances( oResult );
                GUIManager.centerInParent(oDialog);
                oDialog.setLocation( (int)pbSelectHolding.getLocationOnScreen().getX(),
                           (int)pbSelectHolding.getLocationOnScreen().getY() +18);
                setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                try
                {
                    oDialog.show();
                }
                finally
                {
                    setCursor(Cursor.getDefaultCursor());
                }
                // The choice is stored in both the public and the working holding fields, so
                // closing the dialog without a choice also clears moHoldingData.
                moPublicHoldingData = oDialog.getSelectedInstance();
                moHoldingData = moPublicHoldingData;
                if ( moPublicHoldingData != null )
                {
                    // A chosen holding sets the currency, holding text and UID, then looks up its
                    // asset by asset UID and exchange and puts it in the search panel. The flag is
                    // reset in finally so a failed lookup cannot leave propertyChange turned off.
                    // Focus then moves to quantity.
                    cbGrossCurrency.setSelectedItem( QuikCurrencyData.getByCode( moPublicHoldingData.getCcy() ) );
                    setHoldingEdit( moPublicHoldingData.getDescription() );
                    msPublicHoldingUID = moPublicHoldingData.getHoldingUID();
                    msHoldingUID = msPublicHoldingUID;
                    ExchangeData oExchange = moPublicHoldingData.getExchange();
                    oAsset = AssetData.getByUIDAndExchange( moPublicHoldingData.getAssetUID(), oExchange.getUID() );
                    mbSettingHoldingAsset = true;
                    try
                    {
                        paAssetSearch.setAsset( oAsset );
                    }
                    finally
                    {
                        mbSettingHoldingAsset = false;
                    }
                    FocusRequester.setFocusLater( edQuantity );
                }
                else
                {
                    setHoldingEdit( "" );
                    msPublicHoldingUID = "";
                    msHoldingUID = "";
                }
            }
        }
    }
}
