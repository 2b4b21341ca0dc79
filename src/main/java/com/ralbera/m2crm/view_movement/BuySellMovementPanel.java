package com.ralbera.m2crm.view_movement;

import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2w.common.movements.BuySell;
import com.ralbera.m2w.common.movements.Movement;
import com.ralbera.m2w.common.movements.m2Currency;

import javax.swing.table.TableColumn;

/**
 * Viewer of purchase and sale movements (BUY/SEL) in one currency: BuySellCrossCurrencyPanel
 * with its cross-currency fields and charges column hidden. isCrossCurrency reads the movement's
 * SOAP Buy or Sell from the web service, so MovementDialogFactory can hand a cross-currency trade
 * over to BuySellCrossCurrencyPanel.
 */
public class BuySellMovementPanel extends BuySellCrossCurrencyPanel
{
    public BuySellMovementPanel()
    {
        // These fields belong to the cross-currency layout; with them hidden, the panel shows a
        // single-currency trade.
        javax.swing.JComponent[] aoCrossCurrency = new javax.swing.JComponent[] {
            edGrossAmountCC, edGrossCC, laGrossAmount1, laCurrency1, edNetAmountCC, edNetCC, laCurrency2, laGrossAmount3 };
        for (int i = 0; i < aoCrossCurrency.length; i++)
        {
            aoCrossCurrency[i].setVisible(false);
        }
        // The cross-currency charges column stays in the model (the display sets its width) but
        // is kept at no width.
        TableColumn oCrossCurrencyColumn = tbCharges.getColumnModel().getColumn(2);
        oCrossCurrencyColumn.setMinWidth(0);
        oCrossCurrencyColumn.setMaxWidth(0);
    }

    public Movement getSoapMovement()
    {
        return soapMvmt;
    }

    /**
     * Reads the SOAP Buy or Sell of the movement from the web service and keeps it for display;
     * true when the trade is cross currency.
     */
    public boolean isCrossCurrency(com.ralbera.m2crm.data.Movement movement)
    {
        // Calls the web service on every check, and the result replaces the SOAP movement kept for
        // display. The UID must be numeric, or parseLong throws.
        setSoapMovement(WebServiceClientFactory.getM2WebClient().getMovement(Long.parseLong(movement.getUID()), 0L));
        // A movement that is not a BuySell counts as not cross currency.
        return (soapMvmt instanceof BuySell) && ((BuySell) soapMvmt).isCrossCurrency();
    }

    public void displayMovement(com.ralbera.m2crm.data.Movement movement)
    {
        // The cross currency is put back in finally, so the kept movement keeps its own value
        // (null for an ordinary trade) even if the display throws.
        m2Currency oCrossCurrency = useOwnCurrencyAsCrossCurrency();
        try
        {
            super.displayMovement(movement);
        }
        finally
        {
            ((BuySell) soapMvmt).setCrossCurrencyTwo(oCrossCurrency);
        }
    }

    public void editMovement(com.ralbera.m2crm.data.Movement movement)
    {
        m2Currency oCrossCurrency = useOwnCurrencyAsCrossCurrency();
        try
        {
            super.editMovement(movement);
        }
        finally
        {
            ((BuySell) soapMvmt).setCrossCurrencyTwo(oCrossCurrency);
        }
    }

    /**
     * An ordinary trade has no second cross currency, and the cross-currency display reads its
     * ISO code; while displaying, the trade's own currency stands in for it (in hidden fields).
     * Returns the trade's cross currency, to be put back afterwards.
     */
    private m2Currency useOwnCurrencyAsCrossCurrency()
    {
        // The kept movement must be a BuySell, as read by isCrossCurrency; anything else fails
        // this cast.
        BuySell oTrade = (BuySell) soapMvmt;
        m2Currency oCrossCurrency = oTrade.getCrossCurrencyTwo();
        // Only a missing cross currency is filled in. One already set is left alone and handed
        // back unchanged.
        if (oCrossCurrency == null)
        {
            oTrade.setCrossCurrencyTwo(oTrade.getCurrency());
        }
        return oCrossCurrency;
    }
}
