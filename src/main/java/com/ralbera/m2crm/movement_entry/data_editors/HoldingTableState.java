/*
 * Lets a caller ask whether a given line item is shown expanded.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.m2crm.data.LineItem;

public interface HoldingTableState {
    public boolean isExpanded(LineItem oLineItem);
}
