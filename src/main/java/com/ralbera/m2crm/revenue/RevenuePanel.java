package com.ralbera.m2crm.revenue;

import com.ralbera.m2crm.market.MarketPanel;

/**
 * Revenue screen of the main window (card "Revenue Panel"): like the Market screen, a card that
 * shows only the notice of functionality still to come.
 */
public class RevenuePanel extends MarketPanel
{
}
