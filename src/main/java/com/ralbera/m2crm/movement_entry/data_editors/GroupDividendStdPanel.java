/*
 * Edits a group dividend without franking and turns it into one income movement for each positive
 * holding of each owner. The user picks a currency and a per-share price. These feed a generated
 * description, which is rebuilt whenever the price text, the currency or the asset changes.
 * validateFields checks currency, then price. createMovements then reads the current values and
 * sets each movement's amount to quantity times price, with the no-tax-analysis instance attached.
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
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;
import com.ralbera.m2crm.movement_entry.data.TaxAnalysisData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GroupDividendStdPanel
    extends JPanel
    implements CreateGroupMovementsInterface
{

    /**
     * internationalize runs first so the labels already carry their translated text when initGUI
     * adds them.
     */
    public GroupDividendStdPanel()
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
     * Every component anchors top-left. Row 1 holds the heading, row 2 currency, price and
     * per-share label, row 3 the description label, and row 4 the description field, which spans
     * four columns, stretches horizontally and has a 41-pixel bottom inset.
     */
    private void initGUI()
    {
        GUIManager.setPreferredWidth(edPrice, 100);

        // The default currency is selected before the listener below is added, so this first
        // selection does not rebuild the description through it.
        QuikCurrencyData.setupComboBox(cbPrice);
        cbPrice.setSelectedItem(QuikCurrencyData.getDefaultCurrency());

        add(laDividend, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));
        add(cbPrice, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(edPrice, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(4, 10, 0, 0), 0, 0));
        add(laPerShare, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(14, 10, 0, 0), 0, 0));
        add(laComment, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));
        add(edComment, new GridBagConstraints(0, 4, 4, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 41, 0), 0, 0));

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
        oHolder.add(edComment);
    }

    /**
     * Checks currency, then price, and stops at the first failure. On failure it shows a message
     * over the main entry window, focuses the field and returns false; it returns true only when
     * both checks pass.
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
        return true;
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
     * owners. Several qualifying holdings of one owner give several movements; holdings at zero or
     * below give none.
     */
    public List createMovements(AssetData oAsset, Date oDate,
        List assetOwnersHoldings)
    {
        List oResults = new ArrayList();

        MovementEntryService.getInstance();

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
                    // 0.50 give 500, and the formatted text is stored as both net and gross.
                    double nGrossAmount = M2Formatter.parseNumber(sQty)
                        * edPrice.getValue();
                    String sNetAmount = M2Formatter.formatAmount("" +
                        nGrossAmount);

                    oMvmt.setType("Income Invest");
                    ReceiptInvestData oDividend =
                        (ReceiptInvestData) oMvmt.getDetailData();

                    oDividend.setAsset(oAsset);
                    // The no-tax-analysis instance is attached, so no franking or credit amounts
                    // are set here.
                    oDividend.setTaxAnalysis(
                        TaxAnalysisData.getNoTaxAnalysisInstance());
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

    /**
     * Restores the default currency and blanks price and description. The description is cleared
     * after the price because setting the price rebuilds it.
     */
    public void clearGUI()
    {
        cbPrice.setSelectedItem(QuikCurrencyData.getDefaultCurrency());
        edPrice.setText("");
        edComment.setText("");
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
    }
}
