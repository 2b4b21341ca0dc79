/*
 * Serializable row of a watch list, holding either a heading, marked by a non-null heading name,
 * or an asset with its last price, currency, today's change, high, low and volume, along with
 * watch list and exchange identifiers. Apart from getPriceCurrencyCode and compareTo, every member
 * is a plain accessor. compareTo gives rows a sort order: rows flagged as indices come first,
 * within each flag group heading rows come before asset rows, and asset rows are ordered by asset
 * code. Sorting an array of these rows with that order groups them this way.
 */
package com.ralbera.m2web.watchlist;

import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

public class WatchListRowBean implements Serializable, RowBean, Comparable<WatchListRowBean>
{
    /**
     * This flag is checked first in compareTo, so a row with it set sorts ahead of any row without
     * it, whatever their headings or codes.
     */
    private boolean indices;
    /**
     * When this is non-null, compareTo treats the row as a heading and never looks at its asset
     * code.
     */
    private String headingName;
    private long assetUID;
    private String assetCode;
    private String assetName;
    private double lastPrice;
    /**
     * This may be null; the getter turns null into an empty string, while the setter stores
     * whatever it receives.
     */
    private String priceCurrencyCode;
    private double todayPriceChangeValue;
    private double todayPriceChangePercent;
    private double todayHighPrice;
    private double todayLowPrice;
    private double todayVolume;
   
    private int index;
    private boolean usingMarketPrice;
    
    private long watchListUID;
    private long exchangeUID;
    private String exchangeCode;
    private String id;

    public boolean isIndices()
    {
        return indices;
    }

    public void setIndices(boolean indices)
    {
        this.indices = indices;
    }

    public String getHeadingName()
    {
        return headingName;
    }

    public void setHeadingName(String headingName)
    {
        this.headingName = headingName;
    }

    public long getAssetUID()
    {
        return assetUID;
    }

    public void setAssetUID(long assetUID)
    {
        this.assetUID = assetUID;
    }

    public String getAssetCode()
    {
        return assetCode;
    }

    public void setAssetCode(String assetCode)
    {
        this.assetCode = assetCode;
    }

    public String getAssetName()
    {
        return assetName;
    }

    public void setAssetName(String assetName)
    {
        this.assetName = assetName;
    }

    public double getLastPrice()
    {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice)
    {
        this.lastPrice = lastPrice;
    }

    public String getPriceCurrencyCode()
    {
        // Callers always get a non-null string back, so they can concatenate or compare the result
        // without a null check, even though the field itself may still be null.
        if (this.priceCurrencyCode == null)
        {
            return "";
        }
        else
        {
            return priceCurrencyCode;
        }
    }

    public void setPriceCurrencyCode(String priceCurrencyCode)
    {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public double getTodayPriceChangeValue()
    {
        return todayPriceChangeValue;
    }

    public void setTodayPriceChangeValue(double todayPriceChangeValue)
    {
        this.todayPriceChangeValue = todayPriceChangeValue;
    }

    public double getTodayPriceChangePercent()
    {
        return todayPriceChangePercent;
    }

    public void setTodayPriceChangePercent(double todayPriceChangePercent)
    {
        this.todayPriceChangePercent = todayPriceChangePercent;
    }

    public double getTodayHighPrice()
    {
        return todayHighPrice;
    }

    public void setTodayHighPrice(double todayHighPrice)
    {
        this.todayHighPrice = todayHighPrice;
    }

    public double getTodayLowPrice()
    {
        return todayLowPrice;
    }

    public void setTodayLowPrice(double todayLowPrice)
    {
        this.todayLowPrice = todayLowPrice;
    }

    public double getTodayVolume()
    {
        return todayVolume;
    }

    public void setTodayVolume(double todayVolume)
    {
        this.todayVolume = todayVolume;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }
    
    /**
     * Two rows that share the same indices flag and both have a heading compare as equal, and a
     * null argument sorts after this row.
     */
    public int compareTo(WatchListRowBean row)
    {
        if (row != null)
        {
            // For example, an indices asset row compared with a non-indices heading row returns
            // -1, because the flag decides the order before headings are looked at.
            if (isIndices() && !row.isIndices())
            {
                return -1;
            }
            else if (!isIndices() && row.isIndices())
            {
                return 1;
            }
            else if (getHeadingName() != null)
            {
                return row.getHeadingName() != null ? 0 : -1;
            }
            else if (row.getHeadingName() != null)
            {
                return 1;
            }
            else
            {
               // Only two asset rows with the same flag reach this line, and they are ordered by
               // String.compareTo on their codes; "ABC" against "ABD" gives -1. Both asset codes
               // must be non-null here.
               return this.getAssetCode().compareTo(row.getAssetCode());  
            }
        }
        else
        {
            return -1;
        }
    }

    public boolean isUsingMarketPrice()
    {
        return usingMarketPrice;
    }

    public void setUsingMarketPrice(boolean usingMarketPrice)
    {
        this.usingMarketPrice = usingMarketPrice;
    }

    public long getWatchListUID()
    {
        return watchListUID;
    }

    public void setWatchListUID(long watchListUID)
    {
        this.watchListUID = watchListUID;
    }

    public long getExchangeUID()
    {
        return exchangeUID;
    }

    public void setExchangeUID(long exchangeUID)
    {
        this.exchangeUID = exchangeUID;
    }

    public String getExchangeCode()
    {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode)
    {
        this.exchangeCode = exchangeCode;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
