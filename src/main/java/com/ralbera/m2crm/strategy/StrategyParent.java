package com.ralbera.m2crm.strategy;

/**
 * Callback interface: one change notice, one refresh request and two yes/no state queries.
 */
public interface StrategyParent {

  public void modified();

  public void refresh();

  public boolean isNewStrategy();

  public boolean advisorCanAdd();
}
