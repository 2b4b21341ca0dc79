/*
 * Holds two checks applied to a chosen asset: whether its type passes a configured list of type
 * UIDs, and, for a buy, whether a holding search for the asset and the current detail data finds
 * anything. setDetailData must be called first for the holding check to take effect; until then
 * isBuy is false and every asset passes it.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data_editors.HoldingSearchTask;

import java.util.ArrayList;
import java.util.List;

public class AssetValidationListener
{
   private boolean validAssetType;
   private String errorMessage;
   private final List<Long> validAssetTypeUids;
   private MovementDetailData detailData;

   public AssetValidationListener ()
   {
      validAssetTypeUids = new ArrayList<Long> ( 0 );
   }

   public AssetValidationListener ( List<Long> validAssetTypeUids , boolean validAssetType , String errorMessage )
   {
      this.validAssetTypeUids = validAssetTypeUids;
      this.errorMessage = errorMessage;
      this.validAssetType = validAssetType;
   }

   private boolean isBuy = false;
   /**
    * Only when isBuy is set does this return false, and then only if HoldingSearchTask reports a
    * non-null, non-empty holdings list; a null list passes.
    */
   public boolean validateOwnerDoesntHoldAsset ( AssetData asset )
   {
      if( isBuy )
      {
         // Transaction was BUY
         final HoldingSearchTask oSearch =
            new HoldingSearchTask (
               asset , detailData , null );
         oSearch.start ();
         if( oSearch.getHoldings () != null )
         {
            final int iSize = oSearch.getHoldings ()
               .size ();
            if( iSize != 0 )
            {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * An empty UID list accepts every asset; otherwise validAssetType picks the meaning: with list
    * [3] and true, type UID "3" passes and "5" fails, and with false the results swap. A
    * non-numeric type UID makes parseLong throw.
    */
   public boolean validateAssetTypeSupported ( AssetData asset )
   {
      if( validAssetTypeUids.size () == 0 )
      {
         return true;
      }
      for( final Long uid : validAssetTypeUids )
      {
         if( uid == Long.parseLong ( asset.getType ()
            .getUID () ) )
         {
            return validAssetType;
         }
      }
      return !validAssetType;
   }

   public void setDetailData ( MovementDetailData detailData , boolean isBuy )
   {
      this.detailData = detailData;
      this.isBuy = isBuy;
   }

   String getAssetTypeNotSupportMessage ()
   {
      return errorMessage;
   }
}
