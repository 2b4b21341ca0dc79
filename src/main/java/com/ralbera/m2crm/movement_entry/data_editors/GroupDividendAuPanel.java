/*
 * Edits a group dividend whose income is split into franked and unfranked parts with an imputation
 * credit, and turns it into one income movement for each positive holding of each owner. The user
 * picks a currency and a per-share price. Both feed a generated description, which is rebuilt
 * whenever the price text, the currency or the asset changes. The franked and unfranked fields
 * keep each other at a sum of 100 through paired setText overrides, guarded by two flags.
 * validateFields checks the fields in a fixed order, and createMovements reads the current field
 * values to work out each holding's amounts and credit.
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
import com.ralbera.m2crm.movement_entry.QuantityTextField;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetOwnersHoldingsData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.IncomeTypeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GroupDividendAuPanel
    extends JPanel
    implements CreateGroupMovementsInterface
{

    /**
     * internationalize runs first so the labels already carry their translated text when initGUI
     * adds them to the layout.
     */
    public GroupDividendAuPanel()
    {
        super(new GridBagLayout());
        internationalize();
        initGUI();
    }

    /**
     * DIVIDEND.
     */
    private final JLabel laDividend = new JLabel("DIVIDEND");

    /**
     * Combo box to select the currency of the dividend.
     */
    private final M2ComboBox cbPrice = new M2ComboBox();

    /**
     * The price per share.
     */
    private final PriceTextField edPrice = new PriceTextField(true) {

        // Any setText on the price field, including the one in clearGUI, rebuilds the description
        // so it shows the new price.
        public void setText(String sText)
        {
            super.setText(sText);
            constructComment();
        }
    };

    /**
     * per share.
     */
    private final JLabel laPerShare = new JLabel("per share");

    /**
     * Description.
     */
    private final JLabel laComment = new JLabel("Description");

    /**
     * Edit field to edit the description.
     */
    private final JTextField edComment = new JTextField("");

    /**
     * Franked.
     */
    private final JLabel laFranked = new JLabel("Franked");

    /**
     * Unfranked.
     */
    private final JLabel laUnfranked = new JLabel("Unfranked");

    /**
     * Imputation credit tax rate.
     */
    private final JLabel laImputation = new JLabel("Imputation Credit Tax Rate");

    private final JLabel laPercent1 = new JLabel("%");

    private final JLabel laPercent2 = new JLabel("%");

    private final JLabel laPercent3 = new JLabel("%");

    /**
     * Franked percentage of the dividend. Setting it writes 100 minus the new value into
     * edUnfranked, and sets the imputation field's enabled state from whether franked is zero.
     */
    private final QuantityTextField edFranked = new QuantityTextField(true) {

        public void setText(String sText)
        {
            super.setText(sText);

            // A franked share of zero leaves nothing to gross up, so in that case the imputation
            // rate is blanked.
            boolean bFrankedIsZero = (M2Formatter.parseNumber(sText) == 0.0);
            GUIManager.disable(edImputation, bFrankedIsZero);
            if (bFrankedIsZero) {
                edImputation.setText("");
            }
            // The flag tells edUnfranked's override that the change started here, so it does not
            // write back. Example: setText("70") sets unfranked to "30.0", whose override sees the
            // flag and stops, so the chain ends after one hop.
            mbInFrankedSetText = true;
            if (!mbInUnfrankedSetText) {
                edUnfranked.setText("" + (100.0 - edFranked.getValue()));
            }
            mbInFrankedSetText = false;
        }
    };

    /**
     * True while edFranked's setText runs; edUnfranked's override reads it to break the mutual
     * update.
     */
    private boolean mbInFrankedSetText = false;

    /**
     * True while edUnfranked's setText runs; edFranked's override reads it for the same purpose.
     */
    private boolean mbInUnfrankedSetText = false;

    /**
     * Unfranked percentage; setting it writes 100 minus the value into edFranked, unless edFranked
     * started the change.
     */
    private final QuantityTextField edUnfranked = new QuantityTextField(true) {

        public void setText(String sText)
        {
            super.setText(sText);

            mbInUnfrankedSetText = true;
            if (!mbInFrankedSetText) {
                // This call goes through edFranked's override as well, so the imputation field
                // also follows an unfranked edit. For example, unfranked 100 makes franked "0.0"
                // and clears the rate.
                edFranked.setText("" + (100.0 - edUnfranked.getValue()));
            }
            mbInUnfrankedSetText = false;
        }
    };

    /**
     * Imputation credit tax rate as a percentage, used to gross up the franked amount.
     */
    private final QuantityTextField edImputation = new QuantityTextField(true);


    private void initGUI()
    {
        // The price field gets its preferred width before the four numeric fields are normalized
        // together.
        GUIManager.setPreferredWidth(edPrice, 100);
        GUIManager.normalizeComponentWidths(new JComponent[] {
            edPrice, edFranked, edUnfranked, edImputation});

        // The default currency is selected before the listener below is added, so this first
        // selection does not rebuild the description through that listener.
        QuikCurrencyData.setupComboBox(cbPrice);
        cbPrice.setSelectedItem(QuikCurrencyData.getDefaultCurrency());

        // Row 1 holds the heading and row 2 holds currency, price and the per-share label. Rows 3
        // to 5 hold the percentage labels across columns 0 and 1, their fields in column 2 and a %
        // sign in column 3.
        add(laDividend, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));
        add(cbPrice, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(edPrice, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(laPerShare, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));


        add(laFranked, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(laUnfranked, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(laImputation, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(edFranked, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(edUnfranked, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(edImputation, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));

        add(laPercent1, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 4, 0, 0), 0, 0));
        add(laPercent2, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 4, 0, 0), 0, 0));
        add(laPercent3, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 4, 0, 0), 0, 0));

        // The description spans all four columns and is the only component with horizontal weight,
        // so it takes any extra width.
        add(edComment, new GridBagConstraints(0, 6, 4, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(4, 10, 0, 0), 0, 0));


        // Changing the currency rebuilds the description with the new selection.
        cbPrice.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent oEvent)
            {
                constructComment();
            }
        });
    }

    /**
     * Hands the editable components to the holder in on-screen order; the combo box contributes
     * its edit field rather than itself.
     */
    public void addTabComponents(ComponentHolder oHolder)
    {
        oHolder.add(cbPrice.getEditField());
        oHolder.add(edPrice);
        oHolder.add(edFranked);
        oHolder.add(edUnfranked);
        oHolder.add(edImputation);
        oHolder.add(edComment);
    }

    /**
     * Checks the fields in order and stops at the first failure. On failure it shows a message
     * over the main entry window, flags the field's error state where it has one, focuses the
     * field and returns false.
     */
    public boolean validateFields()
    {
        Component oParent = MovementEntryGUI.getInstance();

        if (!cbPrice.isItemSelected()) {
            GUIManager.showM2MessageDialog(oParent,
                "Please select a currency for the dividend.");
            cbPrice.requestFocus();
            return false;
        }
        else if (edPrice.getValue() == 0.0) {
            GUIManager.showM2MessageDialog(oParent, "Please enter a price.");
            edPrice.setErrorState(true);
            edPrice.requestFocus();
            return false;
        }
        else if (edFranked.getValue() > 100
        || edFranked.getValue() < 0)
        {
            GUIManager.showM2MessageDialog(oParent,
                "Franked percentage must be between 0 and 100 inclusive.");
            edFranked.setErrorState(true);
            edFranked.requestFocus();
            return false;
        }
        else if (edUnfranked.getValue() > 100
        || edUnfranked.getValue() < 0) {
            GUIManager.showM2MessageDialog(oParent,
                    "Unfranked percentage must be between 0 and 100 inclusive.");
            edUnfranked.setErrorState(true);
            edUnfranked.requestFocus();
            return false;
        }
        else if (edUnfranked.getValue() != 100.0
            && (edImputation.getValue() >= 100
            || edImputation.getValue() < 0))
        {
            GUIManager.showM2MessageDialog(oParent,
                "Imputation credit tax rate percentage must be between "
                + "0 and 99.9 inclusive.");
            edImputation.setErrorState(true);
            edImputation.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Resets to a fully franked dividend at a 30 percent rate. Franked is set before unfranked and
     * the rate comes last, so the cross-updates settle at 100 and 0 and nothing clears the rate
     * afterwards. The description is blanked after the price because setting the price rebuilds
     * it.
     */
    public void clearGUI()
    {
        cbPrice.setSelectedItem(QuikCurrencyData.getDefaultCurrency());
        edPrice.setText("");
        edFranked.setText("100");
        edUnfranked.setText("0");
        edImputation.setText("30");
        GUIManager.disable(edImputation, false);
        edComment.setText("");
    }

    /**
     * Stores the asset named in the description and rebuilds the description; a null asset leaves
     * that part empty.
     */
    public void setAsset(AssetData oAsset)
    {
        moAsset = oAsset;
        constructComment();
    }

    private AssetData moAsset = null;

    /**
     * Rebuilds the description and overwrites any user edits. Example: asset code ABC on exchange
     * XX with price 0.25 gives "DIV ABC XX quantity @ ", then the currency's text, then " 0.25 per
     * share". The word quantity is a placeholder that createMovements replaces for each holding.
     */
    private void constructComment()
    {
        String sAsset = "";
        if (moAsset != null) {
            sAsset = moAsset.getCode() + " "
                + moAsset.getExchange().getCode();
        }
        String sComment = "DIV " + sAsset + " quantity @ ";
        Object oCurrency = cbPrice.getSelectedItem();
        if (oCurrency != null) {
            sComment += oCurrency;
        }
        sComment += " " + edPrice.getText() + " per share";
        edComment.setText(sComment);
    }

    /**
     * Returns the UID of the selected currency, which is cast to CurrencyData.
     */
    public String getCurrencyUID()
    {
        CurrencyData oCurrency = (CurrencyData) cbPrice.getSelectedItem();
        return oCurrency.getUID();
    }

    /**
     * Builds one Income Invest movement for each holding with a quantity above zero, across all
     * owners. An owner with several such holdings gets several movements; holdings at zero or
     * below produce none.
     */
    public List createMovements(AssetData oAsset, Date oDate,
        List assetOwnersHoldings)
    {
        List oResults = new ArrayList();

        for (int i = 0; i < assetOwnersHoldings.size(); i++) {

            AssetOwnersHoldingsData ownersHoldings =
                (AssetOwnersHoldingsData) assetOwnersHoldings.get(i);
            String ownerUid = ownersHoldings.getOwnerUid();
            // The owner is resolved once per entry and used for every holding in it, both as the
            // movement owner and to look up accounts.
            QuikOwnerData owner = QuikOwnerData.getByUID(ownerUid);

            List holdings = ownersHoldings.getHoldings();
            for (int j = 0; j < holdings.size(); j++) {
                HoldingData holding = (HoldingData) holdings.get(j);
                String sQty = holding.getQty();
                if (M2Formatter.parseNumber(sQty) > 0.0) { // Only entitled owners
                    MovementData oMvmt = new MovementData();
                    oResults.add(oMvmt);

                    // The amount is quantity times price per share; for example, 1000 shares at
                    // 0.50 give 500.
                    double nNetAmount = M2Formatter.parseNumber(sQty)
                        * edPrice.getValue();
                    String sNetAmount = M2Formatter.formatAmount("" +
                        nNetAmount);

                    oMvmt.setType("Income Invest");
                    ReceiptInvestData oDividend =
                        (ReceiptInvestData) oMvmt.getDetailData();

                    oDividend.setAsset(oAsset);
                    oDividend.setTaxAnalysis(
                        TaxAnalysisData.getByName(
                        "AU Tax Analysis"));

                    // The franked part is the franked percentage of the amount and the unfranked
                    // part is the remainder, so the two always add up to the amount. Example: 500
                    // at 70 percent franked gives 350 franked and 150 unfranked.
                    double nFranked =
                        ((nNetAmount * edFranked.getValue()) / 100.0);

                    double nUnfranked = nNetAmount - nFranked;

                    // The rate becomes a fraction, so 30 becomes 0.3. With 350 franked, the credit
                    // below is 350 / 0.7 - 350 = 150, and a franked amount of zero gives zero
                    // credit.
                    double nImputation = (edImputation.getValue() / 100.0);

                    // Imputation credit: franked amount grossed up by the tax rate
                    double nImpCredit = nFranked / (1.0 - nImputation) - nFranked;

                    System.out.println("DEV setting unfranked to " + nUnfranked);
                    // These three amounts are stored as raw double strings, while the net and
                    // gross amounts below use the formatted text.
                    oDividend.setFrankedAmount("" + nFranked);
                    oDividend.setUnFrankedAmount("" + nUnfranked);
                    oDividend.setImputationCreditAmount("" + nImpCredit);

                    // Each comment is the shared description with the quantity placeholder
                    // replaced by this holding's formatted quantity. If the user removed that
                    // word, the text is used unchanged.
                    oDividend.setComment(edComment.getText().replaceAll(
                        "quantity", M2Formatter.formatQuantity(sQty)));
                    oDividend.setOwner(owner);
                    oDividend.setDate(oDate);
                    oDividend.setIncomeType(
                        IncomeTypeData.getByName(
                        "Dividend - Shares"));

                    oDividend.setShareQuantity(sQty);
                    oDividend.setSharePrice(edPrice.getText());
                    oDividend.setNetAmount(sNetAmount);
                    // Gross is stored with the same formatted value as net.
                    oDividend.setGrossAmount(sNetAmount);
                    oDividend.setCurrency(
                        (CurrencyData) cbPrice.getSelectedItem());
                    // The holding's account short name is resolved through the owner found above.
                    String account = holding.getAccount();
                    AccountData oAccount =
                        owner.getAccountByShortName(account);
                    oDividend.setAccount(oAccount);
                }
            }
        }
        return oResults;
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }


    /**
     * Replaces the default label texts with translations looked up by key.
     */
    private void internationalize()
    {
        laDividend.setText(translate("LAB0317"));
        laPerShare.setText(translate("LAB0281"));
        laComment.setText(translate("LAB0080"));

        laFranked.setText(translate("LAB0318"));
        laUnfranked.setText(translate("LAB0319"));
        laImputation.setText(translate("LAB0320"));
    }


}
