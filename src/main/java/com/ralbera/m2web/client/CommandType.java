/*
 * Groups of integer command codes; interface fields are implicitly public static final. Numbers
 * repeat across groups, so WATCHLIST_MAINTAIN and NOTIFICATION_UPDATE are both 2 and a code means
 * something only together with its group.
 */
package com.ralbera.m2web.client;

public interface CommandType {
	
	final int WATCHLIST_CREATE = 1;
	final int WATCHLIST_MAINTAIN = 2;
	final int WATCHLIST_DELETE = 3;
	final int WATCHLIST_GET_ITEMS = 4;
	final int WATCHLIST_GET_INDICES = 5;
	final int WATCHLIST_GET_EXCHANGES = 6;
	final int WATCHLIST_ASSET_SEARCH = 7;
	final int WATCHLIST_RENAME = 8;
	final int WATCHLIST_GET_FOR_OWNER = 9;
	
	final int NOTIFICATION_GET_ITEMS = 1;
	final int NOTIFICATION_UPDATE = 2;

	final int MOVEMENT_DELETE = 1;
	final int MOVEMENT_SUMMARIES = 2;
	final int MOVEMENT_RETRIEVE = 3;

	final int STATIC_DATA_GET_COUNTRIES = 5;
	final int STATIC_DATA_GET_EXCHANGES = 6;
	final int STATIC_DATA_SAVE_MANAGER = 7;
	final int STATIC_DATA_DELETE_MANAGER = 8;
	final int STATIC_DATA_SAVE_ACCOUNT = 9;
	final int STATIC_DATA_DELETE_ACCOUNT = 10;
}
