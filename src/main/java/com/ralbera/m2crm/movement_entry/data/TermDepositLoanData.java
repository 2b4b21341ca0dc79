package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;
import com.ralbera.m2crm.movement_entry.data_editors.OpenDepositLoanDialog;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventComponent;

/**
 * Represents the details of opening or closing a term deposit or loan.
 */
public class TermDepositLoanData extends MovementDetailData implements AssetMovement {

	// ****************************
	// * TERM DEPOSIT SPECIFIC
	// ****************************
    // the private asset event details of this movement
    PrivateAssetEventComponent privateAssetEventComponent;

    /**
     * The constructor starts on the "No Cash Posting Account" rather than null, so
     * hasCashPosting() is false until a real account is set. The open/close flag is kept in the
     * parent's local state, not in a field, so it must be set after super(oParent) has linked
     * moParent.
     */
    public TermDepositLoanData ( MovementData oParent, boolean isOpen ) {
        super ( oParent );

        moCashAccount = AccountData.getNoCashPostingAccount();
        // setIsOpen writes through moParent.getLocalStateHolder(), so this call fails if the
        // parent is null.
        setIsOpen ( isOpen );
    }

    public boolean hasEditorDialog() {
    	return true;
    }
    
    // dialogs are shared by all instances
    private static DetailEditorDialog moOpenDialog = null;
    private static DetailEditorDialog moCloseDialog = null;

    /**
     * Both dialogs are created together on first use, so after the first call neither is null.
     * Each one is built with the date of whichever instance called first, and later instances
     * reuse them with that date.
     */
    protected DetailEditorDialog getDialog() {
        if (moOpenDialog == null) {
            moOpenDialog = new com.ralbera.m2crm.movement_entry.data_editors.OpenDepositLoanDialog(true, getDate());
            moCloseDialog = new com.ralbera.m2crm.movement_entry.data_editors.OpenDepositLoanDialog(false, getDate());
        }

        // restrict the dialog to the client of this movement's owner
        Client oClient = ClientImpl.getByUID(getOwnerUID());

        // The same shared dialog is handed to every instance, so restrictClient overwrites the
        // client set by the previous caller.
        if (!getIsOpen()) {
            moCloseDialog.restrictClient(oClient);
            return moCloseDialog;
        } else {

            moOpenDialog.restrictClient(oClient);
            return moOpenDialog;
        }
    }


    public DetailEditorDialog getEditorDialog() {
        return getDialog();
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************

    private String msQuantity = "";

    public String getQuantity() {
        return msQuantity;
    }

    public void setQuantity(String sQuantity) {
        msQuantity = sQuantity;
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    private String msPrice = "";

    public String getPrice() {
        return msPrice;
    }

    public void setPrice(String sPrice) {
        msPrice = sPrice;
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************

    private AssetData moAsset = null;

    public AssetData getAsset() {
        return moAsset;
    }

    /**
     * Gets the UID of the asset that this object refers to.
     */
    public String getAssetUID() {
        // A locally selected asset takes precedence. Without one, the UID held by the superclass
        // is used, and that may have been loaded without an AssetData object.
        String sResult = "";

        if (moAsset != null) {
            sResult = moAsset.getUID();
        } else {
            sResult = super.getAssetUID();
        }

        return sResult;
    }

    public void setAsset(AssetData oAsset) {

        // Passing null clears the asset but leaves the exchange UID and any in-use flag from the
        // earlier asset as they were.
        moAsset = oAsset;

        if (moAsset != null) {
            setLocalAssetExchangeUID ( oAsset.getExchangeUID() );

            // flag the asset as in use
            moAsset.setIsInUse( true );
        }
    }


    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************

    /**
     * Indicates whether this object has a cash posting account.
     *
     * @return true if it does; false otherwise
     */
    public boolean hasCashPosting() {
    	// Both null and the placeholder account count as having no cash posting.
    	if ( getCashAccount() == null || getCashAccount().isNoCashPostingAccount() ) {
    		return false;
    	} else {
            return true;
    	}
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    /**
     * Gets the description of this object.
     *
     * @return The description.
     */
    public String toString() {

        // without an asset, fall back to the comment
        if (moAsset == null && getAssetUID() == null) {
            // The comment is used only when there is no local asset and the inherited UID is null.
            // An empty UID goes on to the else branch and gives the gross amount alone.
            return getComment();
        } else {

            String sAsset = "";
            // This branch makes a web-service call each time the object is converted to a string.
            // It needs the UID to be a decimal long, since Long.parseLong throws
            // NumberFormatException otherwise. For example, gross "1000" with short name "TD1"
            // gives "1000 TD1".
            if (moAsset == null && getAssetUID() != null && !getAssetUID().isEmpty()) {
                // look up the private asset's short name via the web service
                PrivateAssetBean privateAssetBean = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(getAssetUID()), true);
                sAsset = " " + privateAssetBean.getShortName();
            } else if (moAsset != null) {
                sAsset = " " + moAsset.getCode();
            }
            String sPrice = "";
            // sPrice is always empty here, so the result is the gross amount followed by an
            // optional space and the asset name.
            return msGrossAmount + sAsset + sPrice;
        }
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    private String msGrossAmount = "";

    public String getGrossAmount() {
        return msGrossAmount;
    }

    public void setGrossAmount(String sGrossAmount) {
        msGrossAmount = sGrossAmount;
    }


    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    public void setOwner(QuikOwnerData oOwner) {

        // The owner is set first, so the check against the new owner below runs after the
        // superclass update.
        super.setOwner(oOwner);

        // Clear the cash account if it is the "No Cash Posting Account"
        // or does not belong to the new owner.

        if (oOwner == null) {
            // Clearing to null is different from setCashAccount(null), which stores the
            // placeholder. After an owner change, getCashAccount() can therefore return null, and
            // that is why hasCashPosting checks for null.
            moCashAccount = null;
        } else if (moCashAccount != null &&
                (moCashAccount.isNoCashPostingAccount() ||
                        moCashAccount.belongsToOwner(oOwner) == false)) {
            moCashAccount = null;
        }
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    private AccountData moCashAccount = null;

    /**
     * Gets the account that the cash is being moved to.
     *
     * @return The cash account data object.
     */
    public AccountData getCashAccount() {
        return moCashAccount;
    }

    /**
     * Sets the account that the cash is being moved to.
     *
     * @param oCashAccount The cash account data object.
     */
    public void setCashAccount(AccountData oCashAccount) {

        // a null account is stored as the "No Cash Posting Account"

        if (oCashAccount == null) {
            // Callers that pass null get the placeholder account, so a null stored value only
            // comes from setOwner.
            moCashAccount = AccountData.getNoCashPostingAccount();
        } else {
            moCashAccount = oCashAccount;
        }
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    /**
     * Gets the UID of this object's cash account.
     *
     * @return The UID.
     */
    public String getCashAccountUID() {

        // An empty string means no account. The placeholder account returns its own UID.
        String sResult = "";

        if (moCashAccount != null) {
            sResult = moCashAccount.getUID();
        }

        return sResult;
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    /**
     * The asset code.
     */
    private String msAssetCode = "";

    /**
     * The asset short name.
     */
    private String msAssetShortName = "";

    /**
     * The asset long name.
     */
    private String msAssetLongName = "";

    /**
     * The string representation of the holding description
     * used to track dialog state of this object.
     */
    public static final String HOLDING_DESC = "holdingDescription";

    /**
     * Gets the asset code for this object.
     *
     * @return The code.
     */
    public String getAssetCode() {
        return msAssetCode;
    }

    /**
     * Sets the asset code for this object.
     *
     * @param sValue The code.
     */
    public void setAssetCode(String sValue) {
        msAssetCode = sValue;
    }

    /**
     * Gets the asset short name for this object.
     *
     * @return The name.
     */
    public String getAssetShortName() {
        return msAssetShortName;
    }

    /**
     * Sets the asset short name for this object.
     *
     * @param sValue The name.
     */
    public void setAssetShortName(String sValue) {
        msAssetShortName = sValue;
    }

    /**
     * Gets the asset long name for this object.
     *
     * @return The name.
     */
    public String getAssetLongName() {
        return msAssetLongName;
    }

    /**
     * Sets the asset long name for this object.
     *
     * @param sValue The name.
     */
    public void setAssetLongName(String sValue) {
        msAssetLongName = sValue;
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************

    /**
     * This indicates to the core movement object whether this type of object
     * should display the editor on the detail expansion event.
     */
    public boolean displayEditorOnDetailsFocus() {
        return true;
    }


    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    /**
     * This indicates to the core movement object whether this type of object
     * should display categories in the grid display of movement objects.
     */
    public boolean canViewCategoriesOnMainGrid() {
        return false;
    }


    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    /**
     * This indicates to the core movement object whether this type of object
     * can have categories set against it.
     */
    public boolean canHaveCategories() {
        return false;
    }


    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    public void validate() {

        super.validate();

        // An asset counts as given either by an AssetData object or by asset details held in the
        // superclass.
        if ( moAsset == null && ! hasAssetDetails() ) {
            String sMessage = "Please select an Asset.";
            moParent.addErrorField( "5" );
            throw new RuntimeException( sMessage );
        }

        // Closing needs a holding unless it is a short sell. The holding may be given either as an
        // object or as a UID only. msHoldingUID must not be null, because
        // setHoldingToSellUID(null) would make length() throw here.
        if ( ! getIsOpen() && ! isShortSell() && ( moHoldingToSell == null && msHoldingUID.length() == 0 ) ) {
            String sMessage = "Please select a holding to close.";
            moParent.addErrorField( "5" );

            throw new RuntimeException ( sMessage );
        }
    }

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    /**
     * Sets the net amount of this object.  The sign of the amount passed
     * in will be checked and corrected if necessary.
     *
     * @param sAmount The amount (can be positive or negative).
     */
    public void setOriginalNetAmount(String sAmount) {

        // An empty amount is ignored entirely, so the previous net amount stays.
        if (sAmount.length() > 0) {

            // the amount must be negative unless it is an open pos
            if (sAmount.indexOf("-") != -1 || getIsOpen()) {

                super.setOriginalNetAmount(sAmount);
            } else {

                super.setOriginalNetAmount("-" + sAmount);
            }
        }
    }

// ****************************
// * TERM DEPOSIT SPECIFIC
// ****************************
    private HoldingData moHoldingToSell = null;
    private String msHoldingUID = "";
    /**
     * The string representation of the short sell indicator used
     * to track dialog state.
     */
    private static final String SHORT_SELL = "shortSell";


    /**
     * Gets the holding to sell data object.
     *
     * @return The data object.
     */
    public HoldingData getHoldingToSell() {
        return moHoldingToSell;
    }

    /**
     * Gets the UID of the holding to sell.
     *
     * @return The UID.
     */
    public String getHoldingToSellUID() {
        if (moHoldingToSell != null) {
            return moHoldingToSell.getHoldingUID();
        }

        return msHoldingUID;
    }

    /**
     * Sets the hidden holding to sell uid.  This will set the holding object
     * to null.
     *
     * @param sUID The holding uid.
     */
    public void setHoldingToSellUID(String sUID) {

        // The object is dropped so that getHoldingToSellUID returns this UID instead of the
        // object's UID.
        moHoldingToSell = null;
        msHoldingUID = sUID;
    }


    /**
     * Gets the description of the holding to sell data object.
     *
     * @return The description.
     */
    public String getHoldingToSellDescription() {
        if (moHoldingToSell != null) {
            return moHoldingToSell.getDescription();
        }

        // Without a holding object, the description comes from the parent's local state. That is
        // where setHoldingToSell stores it, so it survives when only a UID is known.
        return moParent.getLocalStateHolder().getValue(HOLDING_DESC);
    }

    /**
     * Sets the holding to sell data object.
     *
     * @param oHolding The data object.
     */
    public void setHoldingToSell(HoldingData oHolding) {

        moHoldingToSell = oHolding;

        String sDesc = "";
        // The UID is reset before the null check, so passing null clears both the object and the
        // UID and sets an empty description.
        msHoldingUID = "";

        if (oHolding != null) {
            sDesc = oHolding.getDescription();
            msHoldingUID = oHolding.getHoldingUID();
        }

        setHoldingToSellDescription(sDesc);

    }

    /**
     * Checks if if this object is a short sell.
     *
     * @return true if it is; false otherwise
     */
    public boolean isShortSell() {

        LocalStateData oLocal = moParent.getLocalStateHolder().get(SHORT_SELL);
        if (oLocal != null) {
            // A missing entry means this is not a short sell. The stored value is the string form
            // of a boolean, as written by setIsShortSell.
            return oLocal.getValue().equalsIgnoreCase("true");
        } else {
            return false;
        }
    }

    /**
     * Sets if this is a short sell.
     *
     * @param bIsShortSell true if it is; false otherwise
     */
    public void setIsShortSell(boolean bIsShortSell) {
        moParent.getLocalStateHolder().setValue(SHORT_SELL, "" + bIsShortSell);
    }

    /**
     * Sets the description of the holding to sell data object.
     *
     * @param sDescription The description.
     */
    public void setHoldingToSellDescription(String sDescription) {


        moParent.getLocalStateHolder().setValue(HOLDING_DESC, sDescription);
    }

    /**
     * The string representation of the type indicator used
     * to track dialog state.
     */
    private static final String MVMT_TYPE = "astMvmtType";

    /**
     * The type representation Open.
     */
    private static final String TYPE_OPEN = "open";
    /**
     * The type representation Close.
     */
    private static final String TYPE_CLOSE = "close";

    /**
     * Gets the type of transaction this is.
     *
     * @return true if Open; false Close
     */
    public boolean getIsOpen() {

        LocalStateData oLocal = moParent.getLocalStateHolder().get(MVMT_TYPE);
        if (oLocal != null) {
            // When no type has been stored, the movement is treated as an open. Any stored value
            // other than "open", compared case-insensitively, is treated as a close.
            return oLocal.getValue().equalsIgnoreCase(TYPE_OPEN);
        } else {
            return true;
        }
    }

    /**
     * Sets the type of transaction this is.
     *
     * @param isOpen true if Open; false Close
     */
    public void setIsOpen(boolean isOpen) {

        String sValue = TYPE_CLOSE;
        if (isOpen) {
            sValue = TYPE_OPEN;
        }

        moParent.getLocalStateHolder().setValue(MVMT_TYPE, sValue);
    }

    /**
     * Gets the currency that this object's amounts should be displayed in on
     * the main grid, which is the settlement currency.
     *
     * @return The currency object.
     */
    public CurrencyData getCurrencyForMainGridDisplay() {
        return getSettlementCurrency();
    }


    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    private com.ralbera.asset_components.CurrencyData moSettlementCurrency = null;

    /**
     * Gets the settlement currency.  If none is set, the transaction
     * currency is returned.
     *
     * @return The currency.
     */
    public com.ralbera.asset_components.CurrencyData getSettlementCurrency() {

        // When no settlement currency is set, this falls back to the transaction currency. The
        // result can still be null, which getSettlementCurrencyCode turns into "".
        if (moSettlementCurrency != null) {
            return moSettlementCurrency;
        } else {
            // return the transaction currency
            return getCurrency();
        }
    }

    /**
     * Sets the settlement currency object.
     *
     * @param oCurrency The currency object to set.
     */
    public void setSettlementCurrency(com.ralbera.asset_components.CurrencyData oCurrency) {
        moSettlementCurrency = oCurrency;
    }                                               

    /**
     * Gets the settlement currency code for this object.
     *
     * @return The code.
     */
    public String getSettlementCurrencyCode() {

        String sResult = "";

        if (getSettlementCurrency() != null) {
            sResult = getSettlementCurrency().getCode();
        }

        return sResult;
    }


    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************
    /**
     * The net amount posted to the cash account.
     */
    private String msCashNetAmount = "";

    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************

    /**
     * Gets the net cash amount for this object.
     *
     * @return The amount.
     */
    public String getNetCashAmount() {
        return msCashNetAmount;
    }
    // ****************************
    // * TERM DEPOSIT SPECIFIC
    // ****************************

    /**
     * Sets the net amount of this term deposit transaction when it is posted to a cash account.
     *
     * @param sAmount The net amount.
     */

    public void setCashNetAmount(String sAmount) {
        msCashNetAmount = sAmount;
    }

    public PrivateAssetEventComponent getPrivateAssetEventComponent() {
        return privateAssetEventComponent;
    }

    public void setPrivateAssetEventComponent(PrivateAssetEventComponent privateAssetEventComponent) {
        this.privateAssetEventComponent = privateAssetEventComponent;
    }
}
