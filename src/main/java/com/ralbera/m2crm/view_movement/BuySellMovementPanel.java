package com.ralbera.m2crm.view_movement;

import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2w.common.movements.BuySell;
import com.ralbera.m2w.common.movements.Movement;

import org.apache.log4j.Logger;

/**
 * Viewer of purchase and sale movements (BUY/SEL). It reads the movement's SOAP Buy or Sell from
 * the web service, which also tells MovementDialogFactory whether the trade is cross currency (then
 * the factory hands the SOAP movement over to a BuySellCrossCurrencyPanel instead).
 */
public class BuySellMovementPanel extends BuySellCrossCurrencyPanel
{
    private static Logger moLogger = Logger.getLogger(BuySellMovementPanel.class);

    private Movement moSoapMovement = null;

    public BuySellMovementPanel()
    {
        super();
    }

    /**
     * Loads the SOAP movement of the given movement and keeps it for display; true when it is a
     * cross currency Buy or Sell.
     */
    public boolean isCrossCurrency(com.ralbera.m2crm.data.Movement movement)
    {
        moSoapMovement = WebServiceClientFactory.getM2WebClient().getMovement(Long.parseLong(movement.getUID()), 0L);
        setSoapMovement(moSoapMovement);
        boolean bCrossCurrency = moSoapMovement instanceof BuySell && ((BuySell) moSoapMovement).isCrossCurrency();
        moLogger.debug("Movement " + movement.getUID() + " cross currency: " + bCrossCurrency);
        return bCrossCurrency;
    }

    public Movement getSoapMovement()
    {
        return moSoapMovement;
    }
}
