package com.ralbera.m2web.fx;

import java.util.Date;

/**
 * Binary search over rates that must be sorted ascending by effTime; unsorted input gives
 * arbitrary results.
 */
public class FxRateIndexLookup
{
  private FxRateBean[] fxIndex;

  /**
   * Keeps the caller's array reference; later changes to it are seen by lookups.
   */
  public void init(FxRateBean[] fxData)
  {
    fxIndex = fxData;
  }

  /**
   * Returns the exact match, otherwise a neighbouring entry, clamped to the first or last element
   * when the date is outside the range. An empty array throws ArrayIndexOutOfBoundsException.
   */
  public FxRateBean getFxRateOnDate(Date date)
  {
    int n = fxIndex.length;

    int first = 0;
    int last = n - 1;
    int middle = (first + last) / 2;

    long search = date.getTime();

    int tests = 0;
    // Find the FX rate on the date in the array.
    while (first <= last)
    {
      long cmp = fxIndex[middle].getEffTime();

      if (cmp < search)
      {
        first = middle + 1;
      }
      else if ( cmp == search )
      {
        // Exact match
        return fxIndex[middle];
      }
      else
      {
        last = middle - 1;
      }
      tests++;
      middle = (first + last) / 2;
    }
    // After the loop last is first minus one, so min picks the entry just before the date.
    // Example: times 10, 20, 30 searching 25 ends with first 2, last 1, giving 20.
    if (first > last)
    {
      // Find closest entry. Take one below first or above last.
      // Get the smallest index.
      if (first >= 0 && last >= 0)
      {
        if (first < fxIndex.length && last < fxIndex.length)
        {
          int index = Math.min(first, last);
          return fxIndex[index];
        }
        else
        {
          // Return last
          return fxIndex[fxIndex.length - 1];
        }
      }
      else
      {
        // Return first
        return fxIndex[0];
      }
    }
    return null;
  }
}
