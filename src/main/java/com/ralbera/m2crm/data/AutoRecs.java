/*
 * Declares a holder of AutoRecMovement objects. Movements are added or removed one at a time, or
 * replaced as a list, and read back either whole or grouped by date, asset, client and movement
 * type. Client, branch office, admin method, movement date, asset ID and movement type sit beside
 * the movements as settable fields, together with an int cost rule and an int search rule.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

public interface AutoRecs
{
  /**
   * Three distinct int codes, of the same type that getAutoRecSearchRule returns and
   * setAutoRecSearchRule takes.
   */
  public final static int AUTO_RECS_NON_CA_SEARCH_1A = 1;
  public final static int AUTO_RECS_NON_CA_SEARCH_1B = 2;
  public final static int AUTO_RECS_NON_CA_SEARCH_1C = 3;

  public void addAutoRecMovement( AutoRecMovement oAMvmt );

  /**
   * Unlike the removal methods on AutoRecsForAsset and AutoRecsForMvmtType, this one also takes a
   * refresh flag.
   */
  public void removeAutoRecMovement( AutoRecMovement oAMvmt, boolean bRefresh );

  public ClientProxy getClient();

  public void setClient( ClientProxy oCltProxy );

  public void setClientUID( long newClientUID );

  public long getClientUID();


  public RefItem getBranchOffice();

  public void setBranchOffice( RefItem branchOffice );


  public RefItem getAdminMethod();

  public void setAdminMethod( RefItem AdminMethod );


  public Date getMovementDate();

  public void setMovementDate( Date movementDate );


  public String getAssetM2ID();

  public void setAssetM2ID( String sAssetUID );


  public Asset getAsset();


  public String getMovementType();

  public void setMovementType( String movementType );


  /**
   * The four grouped accessors return raw Lists, so callers cast the elements themselves.
   */
  public List getAutoRecsDates();

  public List getAutoRecsAssets();

  public List getAutoRecsClients();

  public List getAutoRecsMvmtTypes();

  /**
   * The caller passes the bIncZeros flag on each read, and the result is a raw List.
   */
  public List getAutoRecsMovements( boolean bIncZeros );

  public void setAutoRecsMovements( List aAutoRecsMvmts );

  public void clear();

  public void clearAssets();

  public void clearClients();

  public boolean isClientSummary();

  public void setClientSummary( boolean bSummary );

  public void setClientMovements( boolean bSummary );

  public void addAutoRecsDates( List aAutoRecsMvmts );

  public int getCostRule();

  public void setCostRule( int iCostRule );

  public int getAutoRecSearchRule();

  public void setAutoRecSearchRule( int iAutoRecSearchRule );

  /**
   * Generic-typed pair that sits beside the raw-list setAutoRecsMovements and
   * getAutoRecsMovements.
   */
  public void setAutoRecsMovementsAlternate( List<AutoRecMovement> aAutoRecsMvmts );

  public List<AutoRecMovement> getAutoRecsMovementsAlternate();

  public boolean isLast30Days();

  public void setLast30Days(boolean blast30Days);
}
