/*
 * Holds the detail of a buy or sell movement: the asset, quantity and price, the gross, commission
 * and tax amounts as text, a cash account and a settlement currency. Some values are not kept in
 * fields. The entry mode, cross-currency exchange rate, movement type and the four "other" amounts
 * are stored under string keys in the parent movement's local state holder, so they live with the
 * parent. Subclasses supply the editor dialog through getDialog. calcNetAmount sums the gross and
 * "other" amounts into the net amount, and validate checks the asset, price, quantity, gross and
 * net in that order.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.util.Date;

public abstract class BuySellData extends MovementDetailData implements AssetMovement {

    /**
     * Local-state key read and written by getMovementType and setMovementType, for buy and sell
     * details alike.
     */
    private final static String BUY_MVMT_TYPE = "BuyMvmtType";
    public final static String STOCKS_SHARES_MVMT_TYPE = "StocksAndShares";
    public final static String PROPERTY_MVMT_TYPE = "Property";
    public final static String ASSET_MVMT_TYPE = "Asset";

    public BuySellData(MovementData oParent) {
        super(oParent);
        // A new detail starts with the no-cash-posting account rather than null, so hasCashPosting
        // is false until a real account is set.
        moCashAccount = AccountData.getNoCashPostingAccount();
    }

    /** Should be overridden to return the buy or sell detail dialog.
     */
    protected abstract DetailEditorDialog getDialog();

    @Override
    public boolean hasEditorDialog() {
        return true;
    }

    @Override
    public DetailEditorDialog getEditorDialog() {
        return getDialog();
    }
    /**
     * Kept as the text the user entered; validate parses it with M2Formatter.
     */
    private String msQuantity = "";

    public String getQuantity() {
        return msQuantity;
    }

    public void setQuantity(String sQuantity) {
        msQuantity = sQuantity;
    }
    private String msPrice = "";

    public String getPrice() {
        return msPrice;
    }

    public void setPrice(String sPrice) {
        msPrice = sPrice;
    }
    private AssetData moAsset = null;
    /**
     * These keys name values kept in the parent's local state holder rather than in this object.
     */
    private final static String SHARE_ENTRY_SCREEN_MODE = "shareEntryScreenMode";
    private final static String EXCHANGE_RATE = "exchangeRate";
    private final static String OTHER_GROSS_AMOUNT = "otherGrossAmount";
    private final static String OTHER_COMMISSION_AMOUNT = "commOtherAmount";
    private final static String OTHER_TAX_AMOUNT = "taxOtherAmount";
    private final static String OTHER_CATEGORY_1_AMOUNT = "cat1OtherAmount";
    private final static String OTHER_CATEGORY_2_AMOUNT = "cat2OtherAmount";
    /**
     * Values stored under SHARE_ENTRY_SCREEN_MODE; isCrossCurrency treats 1 and 2 as
     * cross-currency.
     */
    public final static int STD_SHARES_MODE = 0;
    public final static int CROSS_CURRENCY_GROSS = 1;
    public final static int CROSS_CURRENCY_NET = 2;

    public AssetData getAsset() {
        return moAsset;
    }

    @Override
    public String getAssetUID() {
        // A loaded asset's UID wins; otherwise the UID known to the superclass is used.
        String sResult = "";
        if (moAsset != null) {
            sResult = moAsset.getUID();
        }
        else {
            sResult = super.getAssetUID();
        }
        return sResult;
    }

    public void setAsset(AssetData oAsset) {
        // A null asset only clears the field; a real one also copies its exchange UID and is
        // marked as in use.
        moAsset = oAsset;
        if (moAsset != null) {
            setLocalAssetExchangeUID(oAsset.getExchangeUID());
            moAsset.setIsInUse(true);
        }
    }

    public void setCrossCurrencyExchangeRate(double nRate) {
        // Stored as text by string concatenation, for example 1.25 becomes "1.25", and read back
        // with Double.parseDouble.
        moParent.getLocalStateHolder().setValue(EXCHANGE_RATE, "" + nRate);
    }

    public double getCrossCurrencyExchangeRate() {
        LocalStateData oLocal = moParent.getLocalStateHolder().get(EXCHANGE_RATE);
        if (oLocal != null) {
            return Double.parseDouble(oLocal.getValue());
        }
        // No stored rate yields 0.0.
        return 0.0;
    }

    public boolean isCrossCurrency() {
        int iMode = getShareEntryMode();
        return ((iMode == CROSS_CURRENCY_GROSS)||(iMode == CROSS_CURRENCY_NET));
    }

    public boolean isAssetMovement() {
        return getMovementType().equals(ASSET_MVMT_TYPE);
    }

    public boolean hasCashPosting() {
        // Both a null account, which setOwner can leave, and the no-cash-posting placeholder mean
        // no cash posting.
        return this.getCashAccount() != null && !this.getCashAccount().isNoCashPostingAccount();
    }

    public void setOtherCommissionAmount(String sAmount) {
        moParent.getLocalStateHolder().setValue(OTHER_COMMISSION_AMOUNT, sAmount);
    }

    public String getOtherCommissionAmount() {
        return getAmountValue(OTHER_COMMISSION_AMOUNT);
    }

    public String getOtherGrossAmount() {
        return getAmountValue(OTHER_GROSS_AMOUNT);
    }

    public void setOtherGrossAmount(String sAmount) {
        moParent.getLocalStateHolder().setValue(OTHER_GROSS_AMOUNT, sAmount);
    }

    private String getAmountValue(String sIdentifier) {
        LocalStateData oLocal = moParent.getLocalStateHolder().get(sIdentifier);
        if (oLocal != null) {
            return oLocal.getValue();
        }
        // A value that was never set reads as an empty string, not null.
        return "";
    }

    @Override
    public String getNetCashAmount() {
        return msCashNetAmount;
    }
    /**
     * Separate from the net amount that calcNetAmount sets; getNetAmountForMainGridDisplay chooses
     * between the two.
     */
    private String msCashNetAmount = "";

    public void setCashNetAmount(String sAmount) {
        msCashNetAmount = sAmount;
    }

    public void setOtherTaxAmount(String sAmount) {
        moParent.getLocalStateHolder().setValue(OTHER_TAX_AMOUNT, sAmount);
    }

    public String getOtherTaxAmount() {
        return getAmountValue(OTHER_TAX_AMOUNT);
    }

    public void setOtherCategory1Amount(String sAmount) {
        moParent.getLocalStateHolder().setValue(OTHER_CATEGORY_1_AMOUNT, sAmount);
    }

    public String getOtherCategory1Amount() {
        return getAmountValue(OTHER_CATEGORY_1_AMOUNT);
    }

    public void setOtherCategory2Amount(String sAmount) {
        moParent.getLocalStateHolder().setValue(OTHER_CATEGORY_2_AMOUNT, sAmount);
    }

    public String getOtherCategory2Amount() {
        return getAmountValue(OTHER_CATEGORY_2_AMOUNT);
    }

    public void setShareEntryMode(int iEntryMode) {
        moParent.getLocalStateHolder().setValue(SHARE_ENTRY_SCREEN_MODE, "" + iEntryMode);
    }

    public int getShareEntryMode() {
        LocalStateData oLocal = moParent.getLocalStateHolder().get(SHARE_ENTRY_SCREEN_MODE);
        int iResult = STD_SHARES_MODE;
        if (oLocal != null) {
            // With no stored mode the result is STD_SHARES_MODE (0); a stored non-integer text
            // makes Integer.parseInt throw.
            iResult = Integer.parseInt(oLocal.getValue());
        }
        return iResult;
    }

    public void setMovementType(String sType) {
        moParent.getLocalStateHolder().setValue(BUY_MVMT_TYPE, sType);
    }

    public String getMovementType() {
        String sResult = STOCKS_SHARES_MVMT_TYPE;
        LocalStateData oLocal = moParent.getLocalStateHolder().get(BUY_MVMT_TYPE);
        if (oLocal != null) {
            sResult = oLocal.getValue();
        }
        else {
            // Reading the type when none is stored also writes the default "StocksAndShares" into
            // the parent's state.
            setMovementType(sResult);
        }
        return sResult;
    }

    @Override
    public String toString() {
        // Any property type other than the "-1" default makes the text the short name plus the
        // invest type in brackets.
        if (!msPropertyTypeUID.equals("-1")) {
            return msAssetShortName + " (" + InvestTypeData.getByUID(msPropertyTypeUID) + ")";
        }
        if (moAsset == null && getAssetUID() == null) {
            return getComment();
        }
        String sAsset = "";
        if (moAsset == null && getAssetUID() != null && !getAssetUID().isEmpty()) {
            // When only an asset UID is known, each call fetches the asset from the web service to
            // get its short name; a non-numeric UID makes Long.parseLong throw.
            PrivateAssetBean privateAssetBean = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(getAssetUID()), true);
            sAsset = " " + privateAssetBean.getShortName();
        }
        else if (moAsset != null) {
            sAsset = " " + moAsset.getCode();
        }
        String sPrice = "";
        if (msPrice.length() > 0) {
            sPrice = " @ " + msPrice;
        }
        // For example, quantity "100", asset code "ABC" and price "2.5" give "100 ABC @ 2.5"; an
        // empty price drops the " @ " part.
        return msQuantity + sAsset + sPrice;
    }
    private String msGrossAmount = "";

    public String getGrossAmount() {
        return msGrossAmount;
    }

    public void setGrossAmount(String sGrossAmount) {
        msGrossAmount = sGrossAmount;
    }
    private String msCommission = "";

    public String getCommission() {
        return msCommission;
    }

    public void setCommission(String sCommission) {
        msCommission = sCommission;
    }
    private String msTax = "";

    public String getTax() {
        return msTax;
    }

    public void setTax(String sTax) {
        msTax = sTax;
    }

    @Override
    public void setOwner(QuikOwnerData oOwner) {
        super.setOwner(oOwner);
        // With no owner the cash account becomes null, not the no-cash placeholder.
        if (oOwner == null) {
            moCashAccount = null;
        }
        else if (moCashAccount != null) {
            // The placeholder or an account of another owner is also dropped to null, so the user
            // must pick an account for the new owner.
            if (moCashAccount.isNoCashPostingAccount() || !moCashAccount.belongsToOwner(oOwner)) {
                moCashAccount = null;
            }
        }
    }
    private AccountData moCashAccount = null;

    public AccountData getCashAccount() {
        return moCashAccount;
    }

    public void setCashAccount(AccountData oCashAccount) {
        // A null account is replaced by the no-cash-posting account
        if (oCashAccount == null) {
            moCashAccount = AccountData.getNoCashPostingAccount();
        }
        else {
            moCashAccount = oCashAccount;
        }
    }

    public String getCashAccountUID() {
        String sResult = "";
        // A null account gives an empty UID.
        if (moCashAccount != null) {
            sResult = moCashAccount.getUID();
        }
        return sResult;
    }
    private String msAssetCode = "";
    private String msAssetShortName = "";
    private String msAssetLongName = "";
    private String msLatestValuation = "";
    private Date moValuationDate = null;
    /**
     * "-1" means no property type; toString relies on this default.
     */
    private String msPropertyTypeUID = "-1";

    public String getAssetCode() {
        return msAssetCode;
    }

    public void setAssetCode(String sValue) {
        msAssetCode = sValue;
    }

    public String getAssetShortName() {
        return msAssetShortName;
    }

    public void setAssetShortName(String sValue) {
        msAssetShortName = sValue;
    }

    public String getAssetLongName() {
        return msAssetLongName;
    }

    public void setAssetLongName(String sValue) {
        msAssetLongName = sValue;
    }

    public String getLatestValuation() {
        return msLatestValuation;
    }

    public void setLatestValuation(String sValue) {
        msLatestValuation = sValue;
    }

    public Date getLatestValuationDate() {
        return moValuationDate;
    }

    public void setLatestValuationDate(Date oDate) {
        moValuationDate = oDate;
    }

    public String getPropertyTypeUID() {
        return msPropertyTypeUID;
    }

    public void setPropertyTypeUID(String sUID) {
        msPropertyTypeUID = sUID;
    }

    @Override
    public boolean displayEditorOnDetailsFocus() {
        return true;
    }

    @Override
    public boolean canViewCategoriesOnMainGrid() {
        return false;
    }

    @Override
    public boolean canHaveCategories() {
        return true;
    }

    @Override
    public void validate() {
        super.validate();
        // The asset check passes either with a loaded asset or when hasAssetDetails reports that
        // details were entered.
        if (moAsset == null && !hasAssetDetails()) {
            String sMessage = "Please select an Asset.";
            // Every failure marks error field "5" on the parent and throws, so only the first
            // failing check in this order is reported.
            moParent.addErrorField("5");
            throw new RuntimeException(sMessage);
        }
        if (M2Formatter.parseNumber(getPrice()) == 0.0) {
            String sMessage = "Please enter a share price value.";
            moParent.addErrorField("5");
            throw new RuntimeException(sMessage);
        }
        if (M2Formatter.parseNumber(getQuantity()) == 0.0) {
            String sMessage = "Please enter a quantity value.";
            moParent.addErrorField("5");
            throw new RuntimeException(sMessage);
        }
        if (M2Formatter.parseNumber(getGrossAmount()) == 0.0) {
            String sMessage = "Please enter a gross amount value.";
            moParent.addErrorField("5");
            throw new RuntimeException(sMessage);
        }
        // The net is checked last, so it is reached only when the gross, price and quantity are
        // non-zero.
        if (getNetAmountAsDouble() == 0.0) {
            String sMessage = "Please enter a net amount value.";
            moParent.addErrorField("5");
            throw new RuntimeException(sMessage);
        }
    }
    private CurrencyData moSettlementCurrency = null;

    @Override
    public CurrencyData getCurrencyForMainGridDisplay() {
        return getSettlementCurrency();
    }

    public CurrencyData getSettlementCurrency() {
        // An explicit settlement currency wins; otherwise the movement's own currency is used.
        if (moSettlementCurrency != null) {
            return moSettlementCurrency;
        }
        return getCurrency();
    }

    public void setSettlementCurrency(CurrencyData oCurrency) {
        moSettlementCurrency = oCurrency;
    }

    @Override
    public void setCurrency(CurrencyData oCurrency) {
        super.setCurrency(oCurrency);
    }

    public String getSettlementCurrencyCode() {
        String sResult = "";
        if (getSettlementCurrency() != null) {
            sResult = getSettlementCurrency().getCode();
        }
        return sResult;
    }

    @Override
    public String getNetAmountForMainGridDisplay() {

        // Cross-currency entries always show the net cash amount.
        if (isCrossCurrency()) {
            return getNetCashAmount();
        }

        // A non-asset movement with a real cash account also shows the net cash amount; any other
        // case shows the net amount.
        if (!isAssetMovement() && getCashAccount() != null && !getCashAccount().isNoCashPostingAccount()) {
            return getNetCashAmount();
        }

        return getNetAmount();
    }

    public void calcNetAmount() {

        // The sum uses the "other" amounts from the parent's local state, not the commission and
        // tax fields. For example, gross 1000, commission 10, tax 5 and categories 0 add to 1015.
        double nNetAmount = M2Formatter.parseNumber(this.getGrossAmount());
        nNetAmount += M2Formatter.parseNumber(this.getOtherCommissionAmount());
        nNetAmount += M2Formatter.parseNumber(this.getOtherTaxAmount());
        nNetAmount += M2Formatter.parseNumber(this.getOtherCategory1Amount());
        nNetAmount += M2Formatter.parseNumber(this.getOtherCategory2Amount());

        if (this instanceof BuyData) {
        }

        // Plain concatenation stores the double's default text, so 1015 becomes "1015.0".
        setNetAmount("" + nNetAmount);
    }
}
