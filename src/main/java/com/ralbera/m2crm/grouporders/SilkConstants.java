/*
 * Gathers shared codes and texts for group ordering: integer codes for order criteria, rounding
 * direction and table row kinds, request parameter names, service paths, and the tooltip texts
 * shown beside adjusted quantities. Fields of an interface are implicitly public, static and
 * final, so each one is a fixed constant.
 */
package com.ralbera.m2crm.grouporders;

public interface SilkConstants {

	public static String GROUPORDERS_VERSION = "m2CRM Group Orders - Version 4.7.9.1";
	
	/** Order criteria. */
	public static final int ADJUST_PORTFORLIO_PERCENT = 0;
	public static final int SELL_FIXED_PERCENT = 1;
	public static final int BUY_FIXED_PERCENT = 2;
	public static final int SELL_FIXED_QUANTITY = 3;
	public static final int BUY_FIXED_QUANTITY = 4;
	public static final int SELL_FIXED_VALUE = 5;
	public static final int BUY_FIXED_VALUE = 6;
	public static final int SELL_ALL = 7;
	
	/** Rounding indexes. */
	public static final int ROUND_UP = 0;
	public static final int ROUND_DOWN = 1;

	public static final int DATA_ROW = 0;
	public static final int TOTAL_ROW = 1;
	public static final int SPACE_ROW = 2;
	public static final int CASH_DATA_ROW = 3;
	
	public static final String PARAM_TOKEN = "Token";
	public static final String PARAM_BASE_REMOTE_URL = "Remote_Service_Base_URL";
	public static final String REMOTE_SERVICE = "/m2/services/service.jsp";
	public static final String MOVEMENT_SERVICE = "/m2/services/movement_service.jsp";
    
	/**
	 * The quantity renderer shows TOOLTIP_CHANGE on green for quantities the user edited; other
	 * tooltip texts come from the row data, and a row whose tooltip equals TOOLTIP_ROUNDING gets
	 * the paler yellow.
	 */
	public static final String TOOLTIP_CHANGE =
		"User has changed the quantity";
	public static final String TOOLTIP_AVAIL_FUND =
		"Quantity has been reduced to available funds";
	public static final String TOOLTIP_ROUNDING =
		"Quantity has been adjusted by rounding";
    public static final String TOOLTIP_BOTH =
    	"Quantity has been reduced to available funds and adjusted by rounding";
}
