/*
 * Builds a Swing form for entering one coupon interest payment and turning it into an "Income
 * Invest" movement for each holding of a bond whose quantity is not zero. The user picks a
 * currency, an annual rate, a coupon period and, for ASX bonds only, a face value per share. The
 * two price fields and the currency combo rebuild the description whenever they change through
 * setText or a selection. setAsset must be called with the chosen asset so that validation, the
 * face value field's editability and the description use it. createMovements reads the controls as
 * they stand, so validateFields should succeed first.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.CreateGroupMovementsInterface;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetOwnersHoldingsData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.IncomeTypeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.PeriodData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;
import com.ralbera.m2crm.movement_entry.data.TaxAnalysisData;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for entering coupon interest movements for a group of holdings.
 */
public class GroupCouponIntStdPanel extends JPanel implements CreateGroupMovementsInterface {

    /**
     * Default constructor.
     */
    public GroupCouponIntStdPanel() {
        // The layout must be in place before initGUI adds components with GridBagConstraints, and
        // labels get their translated text before they are placed.
        super( new GridBagLayout() );
        internationalize();
        initGUI();
    }

    private final JLabel laCouponInterest = new JLabel("Coupon Interest");
    private final M2ComboBox cbPrice = new M2ComboBox();
    /**
     * Overriding setText keeps the description in step whenever the rate is set from code,
     * including the reset in clearGUI.
     */
    private final PriceTextField edCouponRate = new PriceTextField(true) {
        @Override
        public void setText(String sText) {
            super.setText(sText);
            constructComment();
        }
    };
    private JLabel laCouponPercent = new JLabel("% p.a. for");
    private final JLabel laComment = new JLabel("Description");
    private final JTextField edComment = new JTextField("");
    /**
     * Holds PeriodData items, filled at the end of initGUI.
     */
    private JComboBox cbCouponPeriod = new JComboBox();
    private JLabel laCouponPeriod = new JLabel("Period");
    private JLabel laCouponFaceValue = new JLabel("face value per share");
    /**
     * Same override as the rate field, so clearing or setting the face value from setAsset or
     * clearGUI also rebuilds the description.
     */
    private final PriceTextField edCouponFaceValue = new PriceTextField(true) {
        @Override
        public void setText(String sText) {
            super.setText(sText);
            constructComment();
        }
    };

    /**
     * Initializes the GUI component.
     */
    private void initGUI() {
        GUIManager.setMinimumWidth( edCouponRate, 70 );
        GUIManager.setMinimumWidth( edCouponFaceValue, 70 );
        GUIManager.setPreferredWidth( edCouponRate, 70 );
        GUIManager.setPreferredWidth( edCouponFaceValue, 70 );

        // Fills the currency list and preselects the default currency, which clearGUI restores
        // later.
        QuikCurrencyData.setupComboBox(cbPrice);
        cbPrice.setSelectedItem(QuikCurrencyData.getDefaultCurrency());

        // Row 1 holds the heading; row 2 holds currency, rate, "% p.a. for" and period; row 3
        // holds the face value; rows 4 and 5 hold the description, which spans all five columns
        // and is the only part that stretches horizontally.
        add(laCouponInterest, new GridBagConstraints(0,1,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(2,10,0,0),0,0));
        add(cbPrice, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,10,0,0),0,0));
        add(edCouponRate, new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,10,0,0),0,0));

        add(laCouponPercent, new GridBagConstraints(2,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,10,0,0),0,0));
        add(cbCouponPeriod, new GridBagConstraints(3,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,10,0,0),0,0));
        add(laCouponPeriod, new GridBagConstraints(4,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,10,0,0),0,0));

        add(edCouponFaceValue, new GridBagConstraints(1,3,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,10,0,0),0,0));
        add(laCouponFaceValue, new GridBagConstraints(2,3,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(4,10,0,0),0,0));

        add(laComment, new GridBagConstraints(0,4,2,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(2,10,0,0),0,0));
        add(edComment, new GridBagConstraints(0,5,5,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(2,10,41,0),0,0));

        // Selecting a currency rebuilds the description, though the text built by constructComment
        // does not itself include the currency.
        cbPrice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {
                constructComment();
            }
        });

        // Periods are added in the order PeriodData returns them, and clearGUI selects index 0, so
        // the first entry is the default period.
        List oPeriods = PeriodData.getPeriods();
        for ( int i = 0; i < oPeriods.size(); i++) {
            PeriodData oPeriod = (PeriodData)oPeriods.get(i);
            cbCouponPeriod.addItem(oPeriod);
        }
    }

    /**
     * Register the input controls in tab order.
     * @param oHolder the holder receiving the components.
     */
    public void addTabComponents(ComponentHolder oHolder) {
        // The order of these adds sets the tab order; the currency combo contributes its edit
        // field, so focus lands on the typed text.
        oHolder.add( cbPrice.getEditField() );
        oHolder.add( edCouponRate );
        oHolder.add( cbCouponPeriod );
        oHolder.add( edCouponFaceValue );
        oHolder.add( edComment );
    }

    /**
     * Validate the input.
     * @return true iff validation succeeds.
     */
    public boolean validateFields() {
        Component oParent = MovementEntryGUI.getInstance();
        if ( !cbPrice.isItemSelected() ) {
            GUIManager.showM2MessageDialog( oParent, "Please select a currency for the coupon interest." );
            cbPrice.requestFocus();
            return false;
        }
        double nValue = edCouponRate.getValue();
        // The rate is a percent, so 6 means 6% p.a.; both 0 and 25 pass, while 25.01 or a negative
        // value marks the field in error and moves focus back to it.
        if ( nValue < 0 || nValue > 25 ) {
            GUIManager.showM2MessageDialog( oParent, "Coupon rate must be between 0% and 25% (inclusive)." );
            edCouponRate.setErrorState( true );
            edCouponRate.requestFocus();
            return false;
        }

        // Raise an error if the selected asset is not a bond type.
        if ( moAsset != null ) {
            // Only the three bond type codes pass. With no asset set this check is skipped, and
            // validation succeeds on currency and rate alone.
            String sAssetType = moAsset.getType().getCode();
            if ( ! ( sAssetType.equals("Bond") ||
                     sAssetType.equals("BondASX") ||
                     sAssetType.equals("MortBacSec")) ) {
                GUIManager.showM2MessageDialog( oParent, "Coupon Interest is not valid for the selected Asset." );
                return false;
            }
        }        

        return true;
    }

    /**
     * Set the asset; the face value field is only editable for ASX bonds.
     * @param oAsset the selected asset, which may be null.
     */
    public void setAsset( AssetData oAsset ) {
        // The stored asset is read by validateFields and constructComment; createMovements uses
        // its own asset argument instead.
        moAsset = oAsset;
        boolean bIsBondASX = false;
        if ( oAsset != null ) {
            String sAssetType = oAsset.getType().getCode();
            bIsBondASX = sAssetType.equals("BondASX");
        }
        // For any asset other than an ASX bond, including null, the face value is cleared and
        // locked, and that clearing also rebuilds the description through the overridden setText.
        if ( ! bIsBondASX ) {
            edCouponFaceValue.setText("");
        }
        edCouponFaceValue.setEditable( bIsBondASX );        
        constructComment();
    }
    private AssetData moAsset = null;


    /**
     * Populate the comment field with details built from the input values.
     */
    private String constructComment() {
        // The face value per share field serves as the quantity, so for assets other than ASX
        // bonds it is empty and the description carries no quantity.
        String sQuantity = M2Formatter.formatQuantity(edCouponFaceValue.getText());
        return constructComment(sQuantity);
    }

    /**
     * Builds "COUPON <quantity> <asset> @ <rate> % p.a. for <period>", writes it trimmed into the
     * description field and returns it untrimmed. With no asset the name is "no asset" and with no
     * period it is "0 months". An empty quantity gets no separating space, so the asset name
     * follows "COUPON " directly.
     */
    private String constructComment(String sQuantity) {
        String sAssetName = "no asset";
        if ( moAsset != null ) {
            sAssetName = moAsset.getName();
        }

        String sCoupon = edCouponRate.getText();

        String sMonths = "0 months";
        PeriodData oMonth = (PeriodData)cbCouponPeriod.getSelectedItem();
        int iMonths = 0;
        if ( oMonth != null ) {
            sMonths = oMonth.getName();
            iMonths = oMonth.getNumberOfMonths();
        }

        if (sQuantity.length() > 0) {
            sQuantity += " ";
        }

        String sComment = "COUPON " + sQuantity +
                          sAssetName + " @ " +
                          M2Formatter.formatPrice(sCoupon) + " % p.a. for " + sMonths;
        edComment.setText( sComment.trim() );
        return sComment;
    }

    /**
     * Get the uid of the selected Currency.
     * @return the currency uid.
     */
    public String getCurrencyUID() {
        // Casts whatever the combo holds to CurrencyData, so a currency should be selected, as
        // validateFields checks.
        CurrencyData oCurrency = (CurrencyData)cbPrice.getSelectedItem();
        return oCurrency.getUID();
    }



    /**
     * Calculate the coupon amount for the given face value, annual rate and number of months.
     * @return the formatted gross amount.
     */
    private String calculateGrossAmount( String sFaceValue, String sRate, int iMonths ) {
        // Gross is face value × rate/100 × months/12. For example, face value 10000 at rate 6 for
        // 6 months gives 10000 × 0.005 × 6 = 300 before formatting.
        double nQuantity   = M2Formatter.parseNumber(sFaceValue);
        double nCost       = M2Formatter.parseNumber(sRate)/100.0;
        double nAmount     = nQuantity * ( (nCost/12.0)*iMonths );
        return M2Formatter.formatAmount( "" + nAmount );
    }


    /**
     * The tax analysis object, which may be null.
     */
    private TaxAnalysisData moAnalTax = null;

    /**
     * Set the analTax object
     * @param oAnalTax the analTax object.
     */
    public void setTaxAnalysis( TaxAnalysisData oAnalTax ) {
        moAnalTax = oAnalTax;
    }

    /**
     * Get the analTax object
     * @return the analTax object.
     */
    private TaxAnalysisData getTaxAnalysis() {
        // Without an explicit analysis, each movement gets the no-tax instance rather than null.
        if ( moAnalTax == null ) {
            return TaxAnalysisData.getNoTaxAnalysisInstance();
        }
        return moAnalTax;
    }


    /**
     * Create a coupon interest movement for every non-zero holding.
     * @param oAsset the asset paying the coupon.
     * @param oDate the movement date.
     * @param assetOwnersHoldings the holdings grouped by owner.
     * @return the created movements.
     */
    public List createMovements(AssetData oAsset, Date oDate,
                                List  assetOwnersHoldings) {
        List oResults = new ArrayList();

        String sAssetType = oAsset.getType().getCode();
        // The asset type comes from the argument, not from setAsset, and decides how the face
        // value is derived for every holding.
        boolean bIsBondASX = sAssetType.equals("BondASX");

        for ( int i = 0; i < assetOwnersHoldings.size(); i++ ) {
            AssetOwnersHoldingsData ownersHoldings = (AssetOwnersHoldingsData)
                    assetOwnersHoldings.get(i);
            String ownerUid = ownersHoldings.getOwnerUid();
            // The owner is looked up once per group and later supplies the account for each of its
            // holdings.
            QuikOwnerData owner = QuikOwnerData.getByUID(ownerUid);
            List holdings = ownersHoldings.getHoldings();

            for ( int j = 0; j < holdings.size(); j++ ) {
                HoldingData holding = (HoldingData)holdings.get(j);

                String sQty = holding.getQty();
                // Holdings with zero quantity are skipped, so the result can be empty; every other
                // holding yields exactly one movement.
                if ( M2Formatter.parseNumber(sQty) != 0.0 ) {

                    MovementData oMvmt = new MovementData();
                    oResults.add( oMvmt );

                    oMvmt.setType("Income Invest");
                    // The detail object is fetched only after the type is set, and it is cast to
                    // ReceiptInvestData.
                    ReceiptInvestData oCouponInt = (ReceiptInvestData)oMvmt.getDetailData();

                    oCouponInt.setAsset(oAsset);
                    oCouponInt.setTaxAnalysis( getTaxAnalysis() );
                    oCouponInt.setOwner(owner);
                    oCouponInt.setDate(oDate);
                    oCouponInt.setIncomeType( IncomeTypeData.getByName("Coupon Interest") );

                    oCouponInt.setCurrency( (CurrencyData)cbPrice.getSelectedItem() );

                    String account = holding.getAccount();
                    // The holding's account short name is resolved against this owner's accounts.
                    AccountData oAccount = owner.getAccountByShortName(account);
                    oCouponInt.setAccount(oAccount);

                    String sFaceValue = "";
                    // For ASX bonds the face value is quantity times the face value per share, so
                    // 200 units at 100 give 20000. Otherwise the holding quantity itself is the
                    // face value.
                    if ( bIsBondASX ) {
                        sFaceValue =
                            M2Formatter.formatQuantity(""+M2Formatter.parseNumber(sQty) * M2Formatter.parseNumber(edCouponFaceValue.getText()) );
                    } else {
                        sFaceValue = M2Formatter.formatQuantity(sQty);
                    }
                    oCouponInt.setCouponFaceValue( sFaceValue );
                    oCouponInt.setSharePrice( edCouponRate.getText() );
                    // Each call also overwrites the on-screen description, so after the loop it
                    // shows the text for the last holding processed.
                    oCouponInt.setComment( constructComment(sFaceValue) );

                    // With no period selected, months stay 0 and the gross amount works out to
                    // zero.
                    PeriodData oMonth = (PeriodData)cbCouponPeriod.getSelectedItem();
                    int iMonths = 0;
                    if ( oMonth != null ) {
                        iMonths = oMonth.getNumberOfMonths();
                    }
                    oCouponInt.setCouponPeriod("" + iMonths );
                    String sGrossAmount = calculateGrossAmount( sFaceValue, edCouponRate.getText(), iMonths );
                    // Net is set equal to gross, since no tax deduction is computed here.
                    oCouponInt.setNetAmount( sGrossAmount );
                    oCouponInt.setGrossAmount( sGrossAmount );
                }
            }
        }

        return oResults;
    }

    /**
     * Clear the values in the input controls.
     */
    public void clearGUI() {
        // The setText calls on the two price fields rebuild the description through their
        // overrides, so the order of these resets decides what the description shows afterwards.
        cbPrice.setSelectedItem( QuikCurrencyData.getDefaultCurrency() );
        edCouponRate.setText("");
        edComment.setText("");
        cbCouponPeriod.setSelectedIndex(0);
        edCouponFaceValue.setText("");
   }

    /**
     * Translate the given identifier into the current language.
     * @param sIdentifier a string to translate.
     * @return the translated string.
     */
    private String translate( String sIdentifier ) {
        // Delegates to the shared Translator, using the current language.
        return Translator.translate(sIdentifier);
    }

    /**
     * Translates all the labels of the screen controls.
     */
    private void internationalize() {
        laCouponInterest.setText(  translate("LAB0332") );  // Coupon Interest
        laCouponPercent.setText(  translate("LAB0337") );   // % p.a for
        laComment.setText(  translate("LAB0080") );         // Description (comment)
    }
}
