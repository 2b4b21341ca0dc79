/*
 * Records the sell side of a buy/sell movement. The holding being sold is tracked as a HoldingData
 * object or only as its UID. The holding description and short-sell flag are kept in the parent's
 * local state. validate demands a holding unless the sale is a short sell, and one lazily created
 * SellDialog is shared by all instances.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;
import com.ralbera.m2crm.movement_entry.data_editors.SellDialog;

public class SellData extends BuySellData{

	public SellData(MovementData oParent){
		super(oParent);
	}

	public static final String HOLDING_DESC = "holdingDescription";

	private static DetailEditorDialog moDetailEditorDialog = null;

	
	@Override
	protected DetailEditorDialog getDialog(){
		if(moDetailEditorDialog == null){
			moDetailEditorDialog = new SellDialog();
		}
		return moDetailEditorDialog;
	}

	private HoldingData moHoldingToSell = null;
	private String msHoldingUID = "";

	public HoldingData getHoldingToSell(){
		return moHoldingToSell;
	}

	/**
	 * The object's UID is preferred; otherwise the stored string is returned, which may be empty.
	 */
	public String getHoldingToSellUID(){
		if(moHoldingToSell != null){
			return moHoldingToSell.getHoldingUID();
		}
		return msHoldingUID;
	}

	/**
	 * Drops any holding object so the given UID becomes authoritative; the stored description is
	 * left unchanged.
	 */
	public void setHoldingToSellUID(String sUID){
		moHoldingToSell = null;
		msHoldingUID = sUID;
	}

	/**
	 * Without a holding object, falls back to the description saved in local state.
	 */
	public String getHoldingToSellDescription(){
		if(moHoldingToSell != null){
			return moHoldingToSell.getDescription();
		}
		return moParent.getLocalStateHolder().getValue(HOLDING_DESC);
	}

	/**
	 * Keeps the object, UID and stored description in step; null clears the UID and stores an
	 * empty description.
	 */
	public void setHoldingToSell(HoldingData oHolding){
		moHoldingToSell = oHolding;
		String sDesc = "";
		msHoldingUID = "";
		if(oHolding != null){
			sDesc = oHolding.getDescription();
			msHoldingUID  = oHolding.getHoldingUID();			
		}		
		setHoldingToSellDescription(sDesc);
	}

	@Override
	public void validate(){
		super.validate();
		
		if(!isShortSell()){
			if(moHoldingToSell == null && msHoldingUID.length() == 0){
				String sMessage = "Please select a holding to sell.";
				moParent.addErrorField("5");
				throw new RuntimeException(sMessage);
			}
		}
	}

	private static final String SHORT_SELL = "shortSell";
	/**
	 * A missing entry means false; only the text "true", in any case, counts as a short sell.
	 */
	public boolean isShortSell(){
		LocalStateData oLocal = moParent.getLocalStateHolder().get(SHORT_SELL);
		if(oLocal != null){
			return oLocal.getValue().equalsIgnoreCase("true");
		}
		return false;
	}

	public void setIsShortSell(boolean bIsShortSell){
		moParent.getLocalStateHolder().setValue(SHORT_SELL, bIsShortSell + "");
	}
	
	public void setHoldingToSellDescription(String sDescription){
		moParent.getLocalStateHolder().setValue(HOLDING_DESC, sDescription);
	}
	
}
