/*
 * Declares no members of its own; its state and behaviour come entirely from DataObjectImpl.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IncomeSearchViewGrouping;

public final class IncomeSearchViewGroupingImpl
    extends DataObjectImpl
    implements IncomeSearchViewGrouping
{
}
