/*
 * Immutable key made of a source and a target currency code, with hashCode and equals both
 * depending on the two codes so it can key a hash map.
 */
package com.ralbera.m2web.fx;

public class FxPairDateKey
{
  private final String sourceCcy;
  private final String targetCcy;

  public FxPairDateKey(String sourceCcy, String targetCcy)
  {
    this.sourceCcy = sourceCcy;
    this.targetCcy = targetCcy;
  }

  public int hashCode()
  {
    // Starts at 3 and multiplies by 67 for each field; with both codes null the result is 67 * 201
    // = 13467.
    int hash = 3;
    hash = 67 * hash + (sourceCcy != null ? sourceCcy.hashCode() : 0);
    hash = 67 * hash + (targetCcy != null ? targetCcy.hashCode() : 0);
    return hash;
  }

  public boolean equals(Object obj)
  {
    // The argument must be a non-null FxPairDateKey and sourceCcy must be non-null, otherwise the
    // cast or the method call throws.
    FxPairDateKey compared = (FxPairDateKey) obj;

    return sourceCcy.equals(compared.getSourceCcy()) &&
           targetCcy.equals(compared.getTargetCcy());
  }

  public String getSourceCcy()
  {
    return sourceCcy;
  }

  public String getTargetCcy()
  {
    return targetCcy;
  }
}
