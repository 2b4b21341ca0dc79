package com.ralbera.m2crm.data;

/** A code change group pairs an old symbol and exchange with a new symbol
 * and exchange.
 *
 */
public interface CodeChangeGroup
{
  /**
   * Exchanges are held by M2 id and symbols by text.
   */
  public long getNewExchangeM2ID();


  public String getNewSymbol();


  public long getOldExchangeM2ID();


  public String getOldSymbol();


  public void setNewExchangeM2ID( long m2id );


  public void setNewSymbol( String newSymbol );


  public void setOldExchangeM2ID( long m2id );


  public void setOldSymbol( String oldSymbol );
}
