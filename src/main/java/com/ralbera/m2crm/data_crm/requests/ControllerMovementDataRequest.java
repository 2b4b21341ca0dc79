/*
 * Requests movement records from the controllerService for a set of search parameters and turns
 * the reply rows into MovementImpl objects. getMovements stores the parameters in moParameters,
 * writes one M2Param per search field, submits the XML and passes the reply to the inherited
 * parse, which calls buildObjects; handleControllerMovementData then reads each row by column
 * position and uses the stored client to resolve account uids. For the statement view without
 * non-cash movements, the built list is narrowed to movements that carry a balance.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ControllerMovementDataRequest extends ControllerServiceRequest
{
  /**
   * Set by getMovements before parse runs and read back while rows are built, since buildObjects
   * receives no search parameters; it holds whatever the last call on this instance passed.
   */
  private MovementSearchParameters moParameters = null;

  /**
    Requests the movements matching the given search parameters.
    **/
  public List getMovements( String sToken, MovementSearchParameters oParameters ) throws Exception
  {
    // Must happen before parse below, because the row handler reads the client from this field.
    moParameters = oParameters;

    List oResultList = null;

    StringBuffer oBuffer = new StringBuffer(1024);
    addHeader( oBuffer );
    oBuffer.append( "<M2RequestBatch Service=\"controllerService\">" );
    oBuffer.append( "<M2Request Id=\"controllerMovementData\">" );
    oBuffer.append( "<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
    addSupportUserParameter(oBuffer);
    oBuffer.append( "<M2Param Name=\"view\" Value=\"" + oParameters.getMovementView() + "\"/>");
    addM2Param( oBuffer, "archived", oParameters.getArchivedRecords() );
    if ( oParameters.getMovementType() != null
      && oParameters.getMovementType().getCode().equals("EXPENSES") )
    {
      // expenses are a classification of multiple movement types (fees, costs, expenses, and tax)
      // so this needs to be a special case as we can't pass ExpenseType in our movement
      // search parameters
      addM2Param( oBuffer, "mvmtType", "EXPENSES" );
    }
    else
      addM2Param( oBuffer, "mvmtType", oParameters.getMovementType() );
    addM2Param( oBuffer, "owner", oParameters.getClient() );
    addM2Param( oBuffer, "account", oParameters.getAccount() );
    addM2Param( oBuffer, "assetType", oParameters.getAssetType() );
    addM2Param( oBuffer, "assetGroup", oParameters.getAssetGroup() );
    addM2Param( oBuffer, "assetLiab", oParameters.getAsset() );
    addM2Param( oBuffer, "matchType", oParameters.getMatchedItem() );
    // A currency object wins over a currency uid, which is sent as its decimal text, so uid 42
    // becomes "42"; with neither set, "-1" is sent.
    if ( oParameters.getCurrency() != null )
      addM2Param( oBuffer, "currency", oParameters.getCurrency() );
    else if ( oParameters.getCurrencyUid() != null )
      addM2Param( oBuffer, "currency", Long.toString( oParameters.getCurrencyUid().longValue() ) );
    else
      addM2Param( oBuffer, "currency", "-1" );
    addM2Param( oBuffer, "fromDate", oParameters.getFromDate() );
    addM2Param( oBuffer, "toDate", oParameters.getToDate() );
    // Unlike currency, valCurrency is left out of the request entirely when it is null.
    if ( oParameters.getValCurrency() != null )
      addM2Param( oBuffer, "valCurrency", oParameters.getValCurrency() );
    oBuffer.append("</M2Request>");
    oBuffer.append("</M2RequestBatch>");

    String sXML = oBuffer.toString() ;

    moLogger.debug( "sending XML : " + sXML );
    String sResults = CSRUtils.submitRequest( sXML );

    oResultList = new ArrayList( 50 );
    parse( oResultList, sResults );


    // check for securities filtering
    if( oParameters.isIncludeNonCashMovements() == false && oParameters.getMovementView().equals( "statement" ) )
    {
      // The && short-circuits, so the view is only compared when non-cash movements are excluded;
      // the filter keeps only movements with a non-empty balance and preserves their order.
      List nonCashMovementsList = new ArrayList<>();
      for( int i = 0; i < oResultList.size(); i++ )
      {
        Movement movement = (Movement)oResultList.get( i );

        if( movement.getBalance() != null && movement.getBalance().length() > 0 )
        {
          nonCashMovementsList.add( movement );
        }
      }

      oResultList = nonCashMovementsList;
    }

    return oResultList;
  }


  /**
   * With no account given, every non-null movement matches; otherwise a match on the short name of
   * either the cash account or the movement account is enough.
   */
  private boolean isMovementForAccount(Movement movement, Account account )
  {
      if ( movement == null ) return false;

      Account cashAccount = movement.getCashAccount();
      Account mvmtAccount = movement.getAccount();

      if ( account == null ) return true;

      boolean movementMatchesAccount = false;
      if ( (cashAccount != null && cashAccount.getShortName().equals(account.getShortName()) ) ||
          (mvmtAccount != null && mvmtAccount.getShortName().equals(account.getShortName() ) ) )
        movementMatchesAccount = true;

      return movementMatchesAccount;
  }

/**
 * Day/month/year formatter pinned to UTC so that formatted dates don't shift with the default time
 * zone.
 */
private static final SimpleDateFormat serverFormat = new SimpleDateFormat( "dd/MM/yyyy" );
  static{ serverFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) ); }

  private static final Logger moLogger = Logger.getLogger(ControllerMovementDataRequest.class);

  /**
   * Reads only the first M2Grouping of the result set, unlike the asset requests, which loop over
   * groupings by name; each M2Row becomes one MovementImpl, added in reply order.
   */
  private void handleControllerMovementData( List oResultList, Element oResultSetElement )
  {
    Element oGroupingElement = oResultSetElement.getChild( "M2Grouping" );
    List<Element> oRowList = oGroupingElement.getChildren( "M2Row" );
    Element oRowElement;

    for( int i=0; i<oRowList.size(); i++ )
    {
      oRowElement = oRowList.get(i);
      // All children of the row are taken, not just those named M2Col, so column positions count
      // every child element.
      List<Element> oColumns = oRowElement.getChildren();

      String sUID = extractColValue( oColumns, 0 );
      String sDate = "";
      try
      {
        sDate = extractColValue( oColumns, 1 );
      }
      catch(Exception e)
      {
        sDate = extractColValue( oColumns, 1 );
      }
      String sType = extractColValue( oColumns, 2 );
      String sDescription = extractColValue( oColumns, 3 );
      String sRef = extractColValue( oColumns, 4 );
      String sAmount = extractColValue( oColumns, 5 );
      String sBalance = extractColValue( oColumns, 6 );
      String sCcy = extractColValue( oColumns, 7 );

      // Cash account uid is at 8 and asset cost at 9; the asset cost, not the cash amount, becomes
      // the net amount below.
      String sCashAccountUID = extractColValue( oColumns, 8 );
      String sAssetCost = extractColValue( oColumns, 9 );

      String sInvestAccountUID = extractColValue( oColumns, 10 );
      String sDominantAccountUID = extractColValue( oColumns, 11 );
      extractColValue( oColumns, 12 );
      String typeCode = "";
      String prevQuantity = "";
      String perfOverride = null;
      String valCcyAmount = null;
      String quantity = "";
      // Column 13 is read only when the row has more than 13 columns, and columns 14 and 16 to 18
      // only when it has more than 14; absent columns leave the blank or null defaults above.
      if ( oColumns.size() > 13 )
      {
        typeCode = extractColValue( oColumns, 13 );
        if ( oColumns.size() > 14 )
        {
          prevQuantity = extractColValue( oColumns, 14 );
          quantity = extractColValue( oColumns, 16 );
          perfOverride = extractColValue( oColumns, 17 );
          valCcyAmount = extractColValue( oColumns, 18 );
        }
      }

      MovementImpl movement = new MovementImpl();
      movement.setUID( sUID );
      movement.setDate( sDate );
      movement.setType( sType );
      movement.setDescription( sDescription );
      movement.setReference( sRef );
      movement.setNetAmt( parseDouble(sAssetCost) );
      movement.setCashAmt( sAmount );
      movement.setBalance( sBalance );
      movement.setCurrency( sCcy );
      movement.setAccountUid( sInvestAccountUID );
      movement.setCashAccountUid( sCashAccountUID );
      // Later columns are optional, each read only when the row has it: 19 is archive status, 20
      // to 22 are account names, and 30 is expense type.
      if ( oColumns.size() > 19 )
        movement.setArchiveStatus( extractColValue( oColumns, 19 ) );
      if ( oColumns.size() > 20 )
      {
        movement.setCashAccountName( extractColValue( oColumns, 20 ) );
        if ( oColumns.size() > 21 )
          movement.setInvestAccountName( extractColValue( oColumns, 21 ) );
        if ( oColumns.size() > 22 )
          movement.setAccountName( extractColValue( oColumns, 22 ) );
        if ( oColumns.size() > 30 )
          movement.setExpenseType( extractColValue( oColumns, 30 ) );
      }
      // Performance override and the valuation-currency amount are set only when their text is
      // non-empty; a non-numeric amount throws NumberFormatException from Double.parseDouble.
      if ( perfOverride != null && perfOverride.length() > 0 )
        movement.setPerformanceOverride( PerformanceOverrideImpl.getByCode(perfOverride) );
       if ( valCcyAmount != null && valCcyAmount.length() > 0 )
          movement.setNetAmtValCcy( Double.parseDouble( valCcyAmount ) );
      if ( sType.equals("MgmtFee") )
      {

      }
      movement.setTypeCode( typeCode );
      // The client must be a ClientImpl, and it supplies the account objects: each uid is resolved
      // against that client's accounts, with the dominant account uid giving the movement account.
      ClientImpl client = (ClientImpl)moParameters.getClient();
      movement.setClient( client.getClientProxy() );

      Account investAcc = client.getAccount( sInvestAccountUID );
      movement.setInvestAccount( investAcc );
      Account cashAcc = client.getAccount( sCashAccountUID );
      movement.setCashAccount( cashAcc );
      Account account = client.getAccount( sDominantAccountUID );
      movement.setAccount( account );

      // Blank or whitespace-only quantity text leaves the quantity unset instead of passing it to
      // parseDouble.
      if ( prevQuantity.trim().length() > 0 )
        movement.setPreviousHoldingQuantity( parseDouble(prevQuantity) );
      if ( quantity.trim().length() > 0 )
        movement.setQuantity( parseDouble(quantity) );


      oResultList.add( movement );
    }
  }

  @Override
  protected void buildObjects( List oResultList, String sID, Element oResultSetElement ) throws Exception
  {
    // Only the result set whose ID matches the request Id sent by getMovements is handled; any
    // other result set adds nothing to the list.
    if ( sID.equals("controllerMovementData") )
    {
      handleControllerMovementData( oResultList, oResultSetElement );
    }
  }
}
