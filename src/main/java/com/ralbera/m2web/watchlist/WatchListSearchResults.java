/*
 * Serializable holder for an array of watch list rows; the array is stored and returned by
 * reference and stays null until it is set.
 */
package com.ralbera.m2web.watchlist;

import java.io.Serializable;

public class WatchListSearchResults implements Serializable 
{
    private WatchListRowBean[] watchListData;

    public WatchListRowBean[] getWatchListData()
    {
        return watchListData;
    }

    public void setWatchListData(WatchListRowBean[] watchListData)
    {
        this.watchListData = watchListData;
    }

}
