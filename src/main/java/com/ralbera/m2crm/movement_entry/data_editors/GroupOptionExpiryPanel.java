/*
 * Builds one closing movement for each non-zero holding across a group of owners when an option
 * expires, with every price and amount set to zero. createMovements walks each owner's holdings
 * list and resolves the owner by UID. For each holding it fills an AssetInOutData detail with the
 * asset, the holding being closed, the expiry date and comment, the currency and the account. Long
 * positions become outgoing movements and short positions become incoming ones, and the quantity
 * is written as a positive number in both cases. The panel adds no components and accepts every
 * input.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.CreateGroupMovementsInterface;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.AssetOwnersHoldingsData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel that creates the option expiry movements for a group of holdings.
 */
public class GroupOptionExpiryPanel extends JPanel implements CreateGroupMovementsInterface {


	/**
     * Constructor.
     */
	public GroupOptionExpiryPanel() {

		super(new GridBagLayout());

		internationalize();
        initGUI();
	}


	private void initGUI() {
		
	}


    /**
     * Always returns true because the panel has no fields of its own to check.
     */
    public boolean validateFields() {
    	return true;
    }
    
	
	/**
	 * Stores the asset in moAsset, while createMovements takes its asset from its own parameter.
	 */
	public void setAsset(AssetData oAsset){
		moAsset = oAsset;
	}

	
	// private variables
	private AssetData moAsset = null;
	
	/**
	 * Returns one MovementData for each holding whose quantity parses to non-zero, so an empty
	 * input or all-zero holdings gives an empty list. The assetOwnersHoldings list must contain
	 * AssetOwnersHoldingsData items, and each of their holdings lists must contain HoldingData.
	 */
	public List createMovements(AssetData oAsset, Date oDate, List assetOwnersHoldings) {
		List oResults = new ArrayList();
        MovementEntryService oMvmtEntryService = MovementEntryService.getInstance();			
		for (int i=0; i<assetOwnersHoldings.size(); i++) {
			AssetOwnersHoldingsData ownersHoldings = (AssetOwnersHoldingsData)assetOwnersHoldings.get(i);
			String ownerUid = ownersHoldings.getOwnerUid();
			// Resolved once per owner group and reused for every holding in it, both as the
			// movement owner and to look up the account by short name.
			QuikOwnerData owner = QuikOwnerData.getByUID(ownerUid);
			List holdings = ownersHoldings.getHoldings();
			for (int j=0; j<holdings.size(); j++) {
				HoldingData holding  = (HoldingData)holdings.get(j);
				String sQty = holding.getQty();
				// A zero quantity has nothing to close, so no movement is made for it.
				if (M2Formatter.parseNumber(sQty)==0) {
					continue;
				}
				double qty = Double.parseDouble(sQty);
	            MovementData oMvmt = new MovementData();
	            // Added before it is filled in, and since the list holds the same object, the
	            // setters below still show in the result.
	            oResults.add(oMvmt);
				
				// now Asset In or Out
	    		String sNetAmount = M2Formatter.formatAmount("0");
	    		// Example: qty "10" gives Asset Out with quantity "10", while qty "-5" gives Asset
	    		// In with the quantity rewritten as "5.0" by Double.toString.
	    		if (qty > 0) { // sell asset if qty>0 asset out
	    			oMvmt.setType("Asset Out");
	    		} else { // buy asset to close ie if qty<0 asset in
	    			oMvmt.setType("Asset In");
	    			sQty = Double.toString(-qty);
	    		}
				
	            // Fetched only after setType and cast to AssetInOutData, so any other detail class
	            // would throw ClassCastException here.
	            AssetInOutData oAssetInOut = (AssetInOutData)oMvmt.getDetailData();
				
                    oAssetInOut.setAsset(oAsset);
                    oAssetInOut.setHoldingToSell(holding);	
                    String sHoldingUID = holding.getHoldingUID();
                    oAssetInOut.setHoldingToSellUID(sHoldingUID);
                	
		    		// The comment carries the expiry date in M2Formatter's date format.
		    		oAssetInOut.setComment("Option Expired " + M2Formatter.formatDate(oDate));

		    		oAssetInOut.setOwner(owner);
                
                oAssetInOut.setDate(oDate);
                // The expiry closes at zero: price "0", and the same formatted zero for both net
                // and gross amount.
                oAssetInOut.setPrice("0");
                oAssetInOut.setQuantity(sQty);
                oAssetInOut.setNetAmount(sNetAmount);
                oAssetInOut.setGrossAmount(sNetAmount);

                String sCcy = holding.getCcy();
                CurrencyData oCurrency = CurrencyData.getByCode(sCcy);
                oAssetInOut.setCurrency(oCurrency);
                
                
        		String account = holding.getAccount();
                // The holding's account short name is looked up among the owner's accounts, so it
                // must belong to the owner resolved above.
                AccountData oAccount = owner.getAccountByShortName(account);
                oAssetInOut.setAccount(oAccount);
                
 			}			
		}
		return oResults;
	}
	

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }
    
    private void internationalize() {
    	
    }
}
