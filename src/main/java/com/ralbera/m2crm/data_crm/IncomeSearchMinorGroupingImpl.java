/*
 * Declares no members of its own; its state and behaviour come entirely from DataObjectImpl.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IncomeSearchMinorGrouping;

public final class IncomeSearchMinorGroupingImpl
    extends DataObjectImpl
    implements IncomeSearchMinorGrouping
{
}
