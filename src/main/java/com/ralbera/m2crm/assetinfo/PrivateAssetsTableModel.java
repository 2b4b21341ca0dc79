/*
 * Supplies a four-column Swing table of PrivateAssetBean rows, turning stored ids into display
 * codes on each cell read. Asset type uids are matched against the data source's asset-type list.
 * The third column shows either a company code or a client ID, depending on whether the logged-in
 * user belongs to the master company. The fourth shows days to maturity, or the literal CLS for a
 * row with no holdings. Row storage and lookup come from GenericTableModel through getInstance,
 * and the static daysBetween helper counts calendar days between two Calendars by stepping one day
 * at a time.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Table model to display private assets.
 */

public class PrivateAssetsTableModel extends GenericTableModel<PrivateAssetBean> {

	/**
	 * Logger instance
	 */
	private static final Logger logger = Logger.getLogger( PrivateAssetsTableModel.class );
	
	private final String NAME_COLUMN = "Name";
	private final String TYPE_COLUMN = "Type";
	/**
	 * The header is left empty because the column's content switches between company codes and
	 * client IDs depending on the user.
	 */
	private final String CLIENT_OR_COMPANY_ID_COLUMN = "";
    private final String MATURITY_DAYS_COLUMN = "Mat";
	
    public int getColumnCount()    {
      return 4;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      Object result = "" ;
      PrivateAssetBean instance = getInstance(rowIndex);
      
      switch(columnIndex) {
  	      case 0: result =  instance.getName() ;
  		      break ;
  	      case 1: result =  getAssetTypeCode(instance.getAssetType()) ;    
  		      break ;
  	      case 2:
  	    	  // This is checked on every cell read, so the column follows whoever is logged in at
  	    	  // render time; company lookups use the asset's company id and client lookups use the
  	    	  // owner ref as a string.
  	    	  if ( CRMControl.getDataSource().getUser().isMasterCompany() )
  	    	  	result = getCompanyID(instance.getCompanyId());
  	    	  else
  	    	  	result = getClientID( String.valueOf(instance.getOwnerRef()) ) ;
  		      break ;
  	      case 3: 
  				  // A zero total holding returns before any maturity calculation, so such a row
  				  // shows CLS even when it has a maturity date.
  				  if( instance.getHoldingQuantitySum() == 0 )
  					  return "CLS" ;
  				  result =  PrivateAssetManager.getInstance().calcMaturityDaysFromNow( instance.getMaturityDate() ) ;
  			  	break ;
  	      
  	      default: logger.warn("Column with index "+columnIndex+" is not defined in PrivateAssetsTable");
  		      result = null ;
  	      
  	  }
  	  return result;
    }


    public String getColumnName(int iCol) {
		  switch ( iCol )    {
	        case 0: return NAME_COLUMN;
	        case 1: return TYPE_COLUMN;
	        case 2: return CLIENT_OR_COMPANY_ID_COLUMN;
	        case 3: return MATURITY_DAYS_COLUMN;
	      }
	      return "";
    }
    
    public String getAssetTypeCode( long assetTypeUid ) {
    	
    	List<AssetTypeImpl> assetTypes = CRMControl.getDataSource().getAssetTypes();
    	
    	for ( int i = 0 ; i < assetTypes.size() ; i++ ) {
    		AssetTypeImpl assetType = assetTypes.get(i);
    		if ( assetTypeUid == assetType.getUIDAsLong() )
    			return assetType.getCode();
    	}
    	// An unknown uid falls back to the number itself as text, so a uid of 42 with no matching
    	// type shows as 42.
    	return Long.toString(assetTypeUid);
    }
    
    public String getClientID( String ownerRef ) {
    	ClientProxyImpl proxy = ClientProxyImpl.getByUID(ownerRef);
    	if ( proxy != null )
    		return proxy.getClientID();
    	else
    		return "";
    }
    
    private String getCompanyID( String companyId ) {
    	List<Company> companies = CompanyImpl.getInstances();
    	for ( Company company : companies ) {
    		if ( company.getUID().equals(companyId) )
				return company.getCode();
    	}
    	return "";
    }
    
    /**
     * This method returns the number of days between two dates.
     * If the start date is later than the end date,
     * this function will return a negative number.
     * 
     * @param startDate
     * @param endDate
     * @return the number of days between the two dates, negative
     * 			if the start date is later than the end date.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        Calendar date = (Calendar) startDate.clone();
        long daysBetween = 0;
        boolean isNegative = false;
        if (date.after(endDate)) {
          isNegative = true; 
          Calendar savedStartDate = (Calendar) startDate.clone();
          date.setTime(endDate.getTime());
          endDate = savedStartDate;
        }
        // Any partial day counts as a whole one: from Jan 1 12:00 to Jan 2 00:00 the loop steps
        // once to Jan 2 12:00 and returns 1; a reversed pair swaps the bounds first and the count
        // is then negated.
        while (date.before(endDate)) {
          date.add(Calendar.DATE, 1);
          daysBetween++;
        }
        if ( isNegative ) daysBetween = daysBetween * (-1); 
        return daysBetween;
    }
}
