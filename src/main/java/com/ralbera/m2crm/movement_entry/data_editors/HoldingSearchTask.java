/*
 * Runs a long indeterminate task that loads the holdings matching a movement detail's owner,
 * account, date and currency, plus the asset and asset type. start fetches them from
 * MovementEntryService and marks the task done whatever the outcome, and getHoldings then returns
 * the result. setAssetType must be called before start for the type to be used.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HoldingSearchTask extends LongIndeterminateTask {
	
	public HoldingSearchTask(AssetData oAsset, MovementDetailData oDetailData, Window oParent) {
		moAsset = oAsset;
		moParent = oParent;
		moDetailData = oDetailData;
	}

    private final MovementDetailData moDetailData;
	private final Window moParent;
	private AssetData moAsset;
	private AssetTypeData moAssetType;
    
	public void setAssetType(AssetTypeData assetType) {
		moAssetType = assetType;
	}
	
    /**
     * Fetches the holdings for the detail data's owner, account, date and currency.
     */
    public void start() {
    	
        // Reset to an empty list first, so a failed fetch leaves getHoldings returning an empty
        // list rather than null or an earlier result.
        moHoldings = new ArrayList(1);

        try {
            // The detail's fields are read when start runs, not at construction, so later edits to
            // the detail are picked up.
            moHoldings = MovementEntryService.getInstance().getHoldingData(moDetailData.getOwner(), moDetailData.getAccount(), moAsset, moAssetType, moDetailData.getDate(), moDetailData.getCurrency());
        } 
        catch(IOException e) {
        	// An IOException is treated as having no connection, and the message is shown through
        	// the CRM frame instead of being thrown.
        	CRMControl.getCRMFrame().handleMessageLater("Cannot retrieve holdings - an online connection is required.");
        	return;
        }
        catch(Exception e) {
			e.printStackTrace();
        	return;
        }
        finally {
            // Runs on success and on both catch paths, so the task is always marked done.
            setDone(true);
        }
    }

    private List moHoldings = null;
	/**
	 * Returns null before start runs; after that it returns the fetched list, or an empty one if
	 * the fetch failed.
	 */
	public List getHoldings(){
		return moHoldings;
	}

    
    
}
