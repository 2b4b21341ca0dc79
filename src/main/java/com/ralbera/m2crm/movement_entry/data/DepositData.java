/*
 * A movement detail row for deposits: its string form is its comment, and it always allows its net
 * amount to be edited.
 */
package com.ralbera.m2crm.movement_entry.data;

public class DepositData extends MovementDetailData
{
    public DepositData( MovementData oParent ) { super( oParent ); }
    public String toString() { return getComment(); }
    public boolean canEditNetAmount() { return true; }
}
