/*
 * Holds one asset-in or asset-out detail of a parent movement: quantity, price, gross amount, the
 * asset (as an object or by UID), the cash account and the holding to sell. The direction, the
 * short-sell flag and the holding description are not kept in fields. They are read from and
 * written to the parent movement's local state holder under string keys, so every accessor for
 * them needs moParent to be set. Editor dialogs are shared statically between all instances.
 * validate reports the first failing rule by flagging field "5" on the parent and throwing a
 * RuntimeException.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data_editors.AssetEditorDialog;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;
import com.ralbera.m2web.asset.PrivateAssetBean;

public class AssetInOutData extends MovementDetailData implements AssetMovement
{
	public AssetInOutData(MovementData oParent, boolean bIsAssetIn)
	{
		super(oParent);

		// Starts on the no-cash-posting account, so hasCashPosting is false until a real account
		// is chosen.
		this.moCashAccount = AccountData.getNoCashPostingAccount();

		// Goes into the parent's local state, so it must run after super(oParent) has set
		// moParent.
		this.setIsAssetOut(!bIsAssetIn);
	}

	public boolean hasEditorDialog()
	{
		return true;
	}

	/**
	 * Every instance shares these, and both are created together on first use, so checking only
	 * the asset-in dialog is enough.
	 */
	private static DetailEditorDialog moAssetInDialog = null;
	private static DetailEditorDialog moAssetOutDialog = null;

	protected DetailEditorDialog getDialog()
	{
		if (moAssetInDialog == null)
		{
			moAssetInDialog = new AssetEditorDialog(true, null);
			moAssetOutDialog = new AssetEditorDialog(false, null);
		}

		// The choice follows the direction currently held in local state, so calling
		// setIsAssetOut(true) later makes this return the asset-out dialog.
		if (this.getIsAssetOut())
			return moAssetOutDialog;

		return moAssetInDialog;
	}

	public DetailEditorDialog getEditorDialog()
	{
		return this.getDialog();
	}

	private String msQuantity = "";

	public String getQuantity()
	{
		return msQuantity;
	}

	public void setQuantity(String sQuantity)
	{
		msQuantity = sQuantity;
	}

	private String msPrice = "";

	public String getPrice()
	{
		return msPrice;
	}

	public void setPrice(String sPrice)
	{
		msPrice = sPrice;
	}

	private AssetData moAsset = null;

	public AssetData getAsset()
	{
		return moAsset;
	}

	public String getAssetUID()
	{
		// Falls back to the UID held by the superclass when no AssetData object is attached, for
		// example on a detail known only by UID.
		String sResult = "";

		if (moAsset != null)
			sResult = moAsset.getUID();
		else sResult = super.getAssetUID();

		return sResult;
	}

	public void setAsset(AssetData oAsset)
	{
		moAsset = oAsset;

		// Copies the asset's exchange UID and marks the asset as in use; passing null drops the
		// reference but resets neither of these.
		if (moAsset != null)
		{
			this.setLocalAssetExchangeUID(oAsset.getExchangeUID());
			moAsset.setIsInUse(true);
		}
	}

	public boolean hasCashPosting()
	{
		return (this.getCashAccount() != null) &&
					 !this.getCashAccount().isNoCashPostingAccount();
	}

	/**
	 * Builds "quantity asset @ price", for example quantity "100", code "ABC" and price "2.50"
	 * give "100 ABC @ 2.50"; with no asset object and a null UID it returns the comment instead.
	 */
	public String toString()
	{
		if ((moAsset == null) && (this.getAssetUID() == null))
			return this.getComment();

		String sAsset = "";

		if ((moAsset == null) && ((this.getAssetUID() != null) && !this.getAssetUID().isEmpty()))
		{
			// A non-private reference type shows the detail and type; a private or null type
			// fetches the private asset from the web service, so the UID must parse as a long.
			if ((this.getAssetRefType() != null) && !this.getAssetRefType().equals("PRIVATE"))
				sAsset = " " + this.getAssetDetail() + ":" + this.getAssetRefType();
			else
			{
				PrivateAssetBean privateAssetBean = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(this.getAssetUID()), true);
				sAsset = " " + privateAssetBean.getShortName();
			}
		}
		else
		{
			if (moAsset != null)
				sAsset = " " + moAsset.getCode();
		}

		String sPrice = "";

		// An empty price leaves out the " @ " suffix entirely.
		if (msPrice.length() > 0)
			sPrice = " @ " + msPrice;

		return msQuantity + sAsset + sPrice;
	}

	private String msGrossAmount = "";

	public String getGrossAmount()
	{
		return msGrossAmount;
	}

	public void setGrossAmount(String sGrossAmount)
	{
		msGrossAmount = sGrossAmount;
	}

	public void setOwner(QuikOwnerData oOwner)
	{
		super.setOwner(oOwner);

		// A null owner clears the account; otherwise the no-cash sentinel or an account of another
		// owner is cleared, leaving null rather than the sentinel.
		if (oOwner == null)
			moCashAccount = null;
		else if ((moCashAccount != null) &&
			 			 (moCashAccount.isNoCashPostingAccount() ||
			 				!moCashAccount.belongsToOwner(oOwner)))
			moCashAccount = null;
	}

	private AccountData moCashAccount = null;

	public AccountData getCashAccount()
	{
		return moCashAccount;
	}

	public void setCashAccount(AccountData oCashAccount)
	{
		// Null is turned into the no-cash sentinel, so this setter never leaves the account null.
		if (oCashAccount == null)
			moCashAccount = AccountData.getNoCashPostingAccount();
		else moCashAccount = oCashAccount;
	}

	public String getCashAccountUID()
	{
		String sResult = "";

		if (moCashAccount != null)
			sResult = moCashAccount.getUID();

		return sResult;
	}

	private String msAssetCode = "";
	private String msAssetShortName = "";
	private String msAssetLongName = "";

	public String getAssetCode()
	{
		return msAssetCode;
	}

	public void setAssetCode(String sValue)
	{
		msAssetCode = sValue;
	}

	public String getAssetShortName()
	{
		return msAssetShortName;
	}

	public void setAssetShortName(String sValue)
	{
		msAssetShortName = sValue;
	}

	public String getAssetLongName()
	{
		return msAssetLongName;
	}

	public void setAssetLongName(String sValue)
	{
		msAssetLongName = sValue;
	}

	public static final String HOLDING_DESC = "holdingDescription";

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
		// Base rules run first; then an asset object or asset details are required, and an
		// asset-out that is not a short sell also needs a holding object or holding UID.
		super.validate();

		if ((moAsset == null) && !this.hasAssetDetails())
		{
			String sMessage = "Please select an Asset.";
			moParent.addErrorField("5");
			throw new RuntimeException(sMessage);
		}

		if (this.getIsAssetOut() && !this.isShortSell() && (moHoldingToSell == null) &&
				(msHoldingUID.length() == 0))
		{
			String sMessage = "Please select a holding to sell.";
			moParent.addErrorField("5");
			throw new RuntimeException(sMessage);
		}
	}

	public void setOriginalNetAmount(String sAmount)
	{
		// Asset-in amounts are stored negated, so "500" becomes "-500"; asset-out amounts and
		// amounts already holding "-" pass through, and an empty string leaves the previous value.
		if (sAmount.length() > 0)
		{
			if ((sAmount.indexOf("-") == -1) && !this.getIsAssetOut())
				super.setOriginalNetAmount("-" + sAmount);
			else super.setOriginalNetAmount(sAmount);
		}
	}

	private HoldingData moHoldingToSell = null;
	private String msHoldingUID = "";
	private static final String SHORT_SELL = "shortSell";
	private static final String MVMT_TYPE = "astMvmtType";
	private static final String ASSET_OUT = "assetOut";
	private static final String ASSET_IN = "assetIn";

	public HoldingData getHoldingToSell()
	{
		return moHoldingToSell;
	}

	public String getHoldingToSellUID()
	{
		// The attached holding wins; otherwise the UID from setHoldingToSellUID is used, which is
		// empty by default.
		if (moHoldingToSell != null)
			return moHoldingToSell.getHoldingUID();

		return msHoldingUID;
	}

	public void setHoldingToSellUID(String sUID)
	{
		// Drops the object so that the UID alone identifies the holding; the description in local
		// state is left as it was.
		moHoldingToSell = null;
		msHoldingUID = sUID;
	}

	public String getHoldingToSellDescription()
	{
		if (moHoldingToSell != null)
			return moHoldingToSell.getDescription();

		// Without a holding object, the description comes from the parent's local state.
		return moParent.getLocalStateHolder().getValue(HOLDING_DESC);
	}

	public void setHoldingToSell(HoldingData oHolding)
	{
		// Keeps the object, the UID and the stored description in step; null sets the UID and the
		// description to "".
		moHoldingToSell = oHolding;

		String sDesc = "";
		msHoldingUID = "";

		if (oHolding != null)
		{
			sDesc = oHolding.getDescription();
			msHoldingUID = oHolding.getHoldingUID();
		}

		this.setHoldingToSellDescription(sDesc);
	}

	public boolean isShortSell()
	{
		// A missing key reads as false; otherwise the value is compared to "true" ignoring case.
		LocalStateData oLocal = moParent.getLocalStateHolder().get(SHORT_SELL);

		if (oLocal != null)
			return oLocal.getValue().equalsIgnoreCase("true");

		return false;
	}

	public void setIsShortSell(boolean bIsShortSell)
	{
		moParent.getLocalStateHolder().setValue(SHORT_SELL, bIsShortSell + "");
	}

	public void setHoldingToSellDescription(String sDescription)
	{
		moParent.getLocalStateHolder().setValue(HOLDING_DESC, sDescription);
	}

	public boolean getIsAssetOut()
	{
		// A missing key reads as asset-in.
		LocalStateData oLocal = moParent.getLocalStateHolder().get(MVMT_TYPE);

		if (oLocal != null)
			return oLocal.getValue().equalsIgnoreCase(ASSET_OUT);

		return false;
	}

	public void setIsAssetOut(boolean bIsAssetOut)
	{
		String sValue = ASSET_IN;

		if (bIsAssetOut)
			sValue = ASSET_OUT;

		moParent.getLocalStateHolder().setValue(MVMT_TYPE, sValue);
	}
}
