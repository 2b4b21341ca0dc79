/*
 * Holds the editable details of one corporate action movement, whose kind (split, consolidation,
 * capital call or capital return) is stored as text in the parent movement's local state holder.
 * Quantities, share amounts, parcel size and holding description go through that same holder under
 * fixed keys. Cash amounts, new quantity, price, currencies, and the chosen asset and holding live
 * in plain fields. validate requires an asset and a holding, and getNetAmount derives a signed
 * cash amount from the action type. All instances share one lazily created editor dialog.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.data_editors.CorporateActionDialog;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;

// this type of movement can have many different flavors. the only thing
// they all have in common is an asset and a comment
public class CorporateActionData extends MovementDetailData implements AssetMovement
{

    /**
     * setActionType writes the type under this key as a decimal string, for example "3" for a
     * capital return.
     */
    public static final String ACTION_TYPE_TAG_REF = "corpActionType";
    public static final int SPLIT_TYPE = 0;
    public static final int CONSOLIDATION_TYPE = 1;
    public static final int CAPITAL_CALL_TYPE = 2;
    public static final int CAPITAL_RETURN_TYPE = 3;

    public CorporateActionData(MovementData oMovementData)
    {
        super(oMovementData);
    }

    private static DetailEditorDialog moDetailEditorDialog = null;

    protected DetailEditorDialog getDialog()
    {
        // The dialog field is static, so every instance returns the same CorporateActionDialog,
        // created on the first request.
        if (moDetailEditorDialog == null)
        {
            moDetailEditorDialog = new CorporateActionDialog();
        }
        return moDetailEditorDialog;
    }

    public boolean hasEditorDialog()
    {
        return true;
    }

    public DetailEditorDialog getEditorDialog()
    {
        return getDialog();
    }

    private AssetData moAsset = null;

    public AssetData getAsset()
    {
        return moAsset;
    }

    public String getAssetUID()
    {
        String sResult = "";
        if (moAsset != null)
        {
            sResult = moAsset.getUID();
        }
        return sResult;
    }

    public void setAsset(AssetData oAsset)
    {
        moAsset = oAsset;
        // A null asset just clears the field. Otherwise the asset's exchange UID is copied as the
        // local asset exchange and the asset is flagged as in use, which requires getExchange to
        // return an object.
        if (moAsset != null)
        {
            setLocalAssetExchangeUID(oAsset.getExchange().getUID());
            moAsset.setIsInUse(true);
        }
    }

    private String msComment = "";

    public String getComment()
    {
        return msComment;
    }

    public void setComment(String sComment)
    {
        msComment = sComment;
    }

    public String toString()
    {
        return msComment;
    }

    public boolean displayEditorOnDetailsFocus()
    {
        return true;
    }

    public boolean canViewCategoriesOnMainGrid()
    {
        return false;
    }

    public boolean canHaveCategories()
    {
        return true;
    }

    public void validate()
    {
        super.validate();

        // A missing asset is an error only when hasAssetDetails reports false. Both checks mark
        // error field "5" and abort with a RuntimeException carrying the user message, so the
        // holding check runs only once the asset check passes.
        if (moAsset == null && (!hasAssetDetails()))
        {
            String sMessage = "Please select an asset.";
            moParent.addErrorField("5");
            throw new RuntimeException(sMessage);
        }

        // A holding counts as chosen either as an object or as a non-empty UID string set through
        // setHoldingUID.
        if (moHolding == null && msHoldingUID.length() == 0)
        {
            String sMessage = "Please select a holding.";
            moParent.addErrorField("5");
            throw new RuntimeException(sMessage);
        }
    }

    public void setActionType(int iType)
    {
        moParent.getLocalStateHolder().setValue(ACTION_TYPE_TAG_REF, "" + iType);
    }

    public String getNetAmount()
    {
        // Capital returns report the received cash as entered, and capital calls prefix it with a
        // minus, so "250.00" becomes "-250.00". Splits and consolidations defer to the superclass.
        if (getActionType() == CAPITAL_RETURN_TYPE)
        {
            return getCashReceived();
        }
        else if (getActionType() == CAPITAL_CALL_TYPE)
        {
            return "-" + getCashReceived();
        }
        return super.getNetAmount();
    }

    public int getActionType()
    {
        try
        {
            // A missing, empty or non-numeric stored value makes parseInt throw, and the type then
            // reads as a capital call, so a movement with no stored type behaves as a capital
            // call.
            return Integer.parseInt(moParent.getLocalStateHolder().getValue(ACTION_TYPE_TAG_REF));
        }
        catch (NumberFormatException e)
        {
            return CAPITAL_CALL_TYPE;
        }
    }

    /**
     * Starts as the no-cash-posting account, and getCashAccount also substitutes that account when
     * this field is set to null.
     */
    private AccountData moCashAccount = AccountData.getNoCashPostingAccount();

    public AccountData getCashAccount()
    {
        if (moCashAccount == null)
        {
            return AccountData.getNoCashPostingAccount();
        }
        else
        {
            return moCashAccount;
        }
    }

    public void setCashAccount(AccountData oAccount)
    {
        moCashAccount = oAccount;
    }

    public AccountData getDefaultCashAccount()
    {
        AccountData oResult = AccountData.getNoCashPostingAccount();

        // Without an owner the result stays the no-cash-posting account. An explicitly chosen cash
        // account wins. Otherwise, if the investment account is a no-restriction account and the
        // owner finds its default cash account UID, that account is used. Failing that, the
        // investment account itself is returned, which may be null.
        if (getOwner() != null)
        {
            AccountData oCashAccount = getCashAccount();
            if (oCashAccount != null && (!oCashAccount.isNoCashPostingAccount()))
            {
                oResult = oCashAccount;
            }
            else
            {
                AccountData oInvestAccount = getAccount();
                AccountData oCashPostingAccount = null;

                // this inherits on parent account.
                if (oInvestAccount != null && oInvestAccount.isNoRestrictionAccount())
                {
                    oCashPostingAccount = getOwner().getAccountByUID(oInvestAccount.getDefaultCashAccountUID());
                }

                if (oCashPostingAccount != null)
                {
                    oResult = oCashPostingAccount;
                }
                else
                {
                    oResult = oInvestAccount;
                }
            }
        }
        return oResult;
    }

    // calculated fields.

    private String msCashPayable = "";
    /**
     * These calculated values are kept only in fields, unlike the quantities read through the
     * parent's local state holder below.
     */
    private String msNewQuantity = "";
    private String msCashReceived = "";
    private String msCashReceivedCalculated = "";
    private QuikCurrencyData moCashRcvdCurrency = null;
    private QuikCurrencyData moCashRcvdCalcCurrency = null;

    private static final String MINIMUM_PARCEL = "minimumParcel";
    private static final String NEW_SHARES = "newShares";
    private static final String OLD_SHARES = "oldShares";
    private static final String HLD_QUANTITY = "hldQuantity";
    private static final String FRACTION_QUANTITY = "fractionQuantity";
    private static final String HOLDING_DESC = "holdingDescription";

    public QuikCurrencyData getCashReceivedCurrency()
    {
        return moCashRcvdCurrency;
    }

    public QuikCurrencyData getCashReceivedCalculatedCurrency()
    {
        return moCashRcvdCalcCurrency;
    }

    public void setCashReceivedCurrency(QuikCurrencyData oCcy)
    {
        moCashRcvdCurrency = oCcy;
    }

    public void setCashReceivedCalculatedCurrency(QuikCurrencyData oCcy)
    {
        moCashRcvdCalcCurrency = oCcy;
    }

    public String getCashPayable()
    {
        return msCashPayable;
    }

    public String getOriginalQuantity()
    {
        String sResult = moParent.getLocalStateHolder().getValue(HLD_QUANTITY);
        // An empty stored quantity reads as "0", so the difference and capital value calculations
        // treat an unknown holding quantity as zero.
        if (sResult.length() == 0)
        {
            sResult = "0";
        }
        return sResult;
    }

    public String getNewQuantity()
    {
        return msNewQuantity;
    }

    public String getFractionQuantity()
    {
        String sResult = moParent.getLocalStateHolder().getValue(FRACTION_QUANTITY);
        if (sResult.length() == 0)
        {
            sResult = "0";
        }
        return sResult;
    }

    public String getCashReceived()
    {
        return msCashReceived;
    }

    public String getCashReceivedCalculated()
    {
        return msCashReceivedCalculated;
    }

    public void setCashPayable(String sAmount)
    {
        msCashPayable = sAmount;
    }

    public void setOriginalQuantity(String sAmount)
    {
        moParent.getLocalStateHolder().setValue(HLD_QUANTITY, sAmount);
    }

    public void setNewQuantity(String sAmount)
    {
        msNewQuantity = sAmount;
    }

    public void setFractionQuantity(String sAmount)
    {
        moParent.getLocalStateHolder().setValue(FRACTION_QUANTITY, sAmount);
    }

    public void setCashReceived(String sAmount)
    {
        msCashReceived = sAmount;
    }

    public void setCashReceivedCalculated(String sAmount)
    {
        msCashReceivedCalculated = sAmount;
    }

    public String getMinimumParcel()
    {
        String sResult = moParent.getLocalStateHolder().getValue(MINIMUM_PARCEL);
        if (sResult.length() == 0)
        {
            // Defaults to "1" when nothing is stored, unlike the share amounts below, which return
            // the stored text unchanged, empty text included.
            sResult = "1";
        }
        return sResult;
    }

    public void setMinimumParcel(String sValue)
    {
        moParent.getLocalStateHolder().setValue(MINIMUM_PARCEL, sValue);
    }

    public String getNewSharesAmount()
    {
        return moParent.getLocalStateHolder().getValue(NEW_SHARES);
    }

    public void setNewSharesAmount(String sValue)
    {
        moParent.getLocalStateHolder().setValue(NEW_SHARES, sValue);
    }

    public String getOldSharesAmount()
    {
        return moParent.getLocalStateHolder().getValue(OLD_SHARES);
    }

    public void setOldSharesAmount(String sValue)
    {
        moParent.getLocalStateHolder().setValue(OLD_SHARES, sValue);
    }

    private HoldingData moHolding = null;
    private String msHoldingUID = "";

    public HoldingData getHolding()
    {
        return moHolding;
    }

    public String getHoldingUID()
    {
        if (moHolding != null)
        {
            // The holding object, when set, overrides any UID string given through setHoldingUID.
            return moHolding.getHoldingUID();
        }
        return msHoldingUID;
    }

    public void setHoldingUID(String sUID)
    {
        // Dropping the holding object makes the UID string the one that counts; the stored holding
        // description is left as it was.
        moHolding = null;
        msHoldingUID = sUID;
    }

    public String getHoldingDescription()
    {
        if (moHolding != null)
        {
            return moHolding.getDescription();
        }
        return moParent.getLocalStateHolder().getValue(HOLDING_DESC);
    }

    public void setHolding(HoldingData oHolding)
    {
        moHolding = oHolding;
        String sDesc = "";
        msHoldingUID = "";
        // Passing null clears both the UID and the stored description to empty text, which
        // validate then rejects as no holding.
        if (oHolding != null)
        {
            sDesc = oHolding.getDescription();
            msHoldingUID = oHolding.getHoldingUID();
        }
        setHoldingDescription(sDesc);
    }

    public void setHoldingDescription(String sDescription)
    {
        moParent.getLocalStateHolder().setValue(HOLDING_DESC, sDescription);
    }

    public double getNewQuantityDifference()
    {
        // The result is positive for growth and negative for shrinkage: a new quantity of 150
        // against an original of 100 gives 50.0.
        return M2Formatter.parseNumber(msNewQuantity) - M2Formatter.parseNumber(getOriginalQuantity());
    }

    public boolean hasCashPosting()
    {
        // True only when the cash account is a real account and not the no-cash-posting account.
        return (getCashAccount() != null && (!getCashAccount().isNoCashPostingAccount()));
    }

    private String msPrice = "";

    public void setPrice(String sPrice)
    {
        msPrice = sPrice;
    }

    public String getPrice()
    {
        return msPrice;
    }

    public String getCalculatedCapitalValue()
    {
        // Multiplies original quantity by price and returns the raw double as text, so 100 at 2.5
        // gives "250.0" without M2Formatter formatting.
        return "" + M2Formatter.parseNumber(getOriginalQuantity()) * M2Formatter.parseNumber(getPrice());
    }

}
