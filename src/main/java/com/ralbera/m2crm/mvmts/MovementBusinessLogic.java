package com.ralbera.m2crm.mvmts;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.data_crm.requests.movement_service.UpdateMovement;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is used to provide the business logic functionality for movements.
 */

public class MovementBusinessLogic {

    /**
     * Retrieve the performance overrides for the specified movement.
     * @param mvmt the movement; must not be null.
     * @return a mutable, non-null list of allowed performance override types.
     */
    public static List getPerformanceOverridesForMvmt(Movement mvmt) {
        if(mvmt == null) {
            throw new IllegalArgumentException("movement cannot be null");
        }
        List performanceOverride = new ArrayList();
        performanceOverride.addAll(PerformanceOverrideImpl.getPerformanceOverridesByMvmtType(mvmt.getType(), mvmt.hasCashComponents()));

        return performanceOverride;
    }
    
    /**
     * The user argument is ignored; the check always uses the data source's current user.
     */
    public static boolean canDeleteMovements(User user) {
        return CRMControl.getDataSource().getUser().canDeleteMovements();
    }

    /**
     * Delete the specified movement.
     * @param user the current user. MUST have deleteMovement rights.
     * @param mvmt the movement to delete.
     * @param reason the reason why the movement is being deleted.
     */
    public static void deleteMovement(User user, Movement mvmt, String reason) {
        if (!canDeleteMovements(user)) {
            throw new IllegalArgumentException("User cannot delete movements");
        }


        // The same movement is passed as both before and after, so the audit's Before section is
        // always empty for deletes.
        MovementAuditMessage mvmtAudit = new MovementAuditMessage(mvmt, mvmt, "DeleteMovement", reason);

        try {
            CRMControl.getDataSource().deleteMovement(mvmt, mvmtAudit);
        } catch (Exception ex) {
            moLogger.error("could not delete movement", ex);
            // Failures are logged and rethrown unchecked so callers cannot miss them.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Modifies a movement.
     * @param orgMvmt original movement
     * @param modMvmt modified movement
     * @param modifyReason reason provided for modifying the movement.
     * @return true if the modification has been completed successfully.
     */
    public static boolean modifyMovement(Movement orgMvmt, Movement modMvmt, String modifyReason) {
        UpdateMovement movementUpdate = new UpdateMovement();
        // build the modify request from the original and modified movement
        M007ModifyCreator modifyCreator = null;
        // If building the request fails, the error is logged and rethrown unchecked, and
        // updateMovement is not called.
        try {
            modifyCreator = movementUpdate.buildModifyCreator(modMvmt, orgMvmt);
        } catch (Exception ex) {
            moLogger.error("error", ex);
            throw new RuntimeException(ex);
        }

        try {
            boolean success = CRMControl.getDataSource().updateMovement(modifyCreator);
            // now we need to create System Events so that we can display the changes in the UI. 
            if (success && orgMvmt.getClient() != null) {
                updateSystemEvents(orgMvmt, modMvmt, modifyReason);
            }
            return success;

        } catch (M2CentralException e) {
            moLogger.error("could not modify movement", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Return a string which can be used for displaying the type of the movement.
     * @param mvmt the movement.
     * @return the display name of the movement type.
     */
    public static String getTypeString(Movement mvmt) {
        String sType = "";
        // Maps each type code to a display name; several codes share a name. Any unmapped code
        // throws rather than showing a blank.
        if (mvmt.getType().equals("AIN")) {
            sType = "Asset In";
        } else if (mvmt.getType().equals("AOU")) {
            sType = "Asset Out";
        } else if (mvmt.getType().equals("CTF")) {
            sType = "Cash Transfer";
        } else if (mvmt.getType().equals("DEP")) {
            sType = "Deposit";
        } else if (mvmt.getType().equals("WDL")) {
            sType = "Withdrawal";
        } else if (mvmt.getType().equals("PMS")) {
            sType = "Payment Misc";
        } else if (mvmt.getType().equals("RMS")) {
            sType = "Receipt Misc";
        } else if (mvmt.getType().equals("RDV") || mvmt.getType().equals("DIV")) {
            sType = "Dividend";
        } else if (mvmt.getType().equals("CCL")) {
            sType = "Capital Call";
        } else if (mvmt.getType().equals("CRT")) {
            sType = "Capital Return";
        } else if (mvmt.getType().equals("RCI")) {
            sType = "Receipt - Interest";
        } else if (mvmt.getType().equals("PBM")) {
            sType = "Investment Expense";
        } else if (mvmt.getType().equals("SPL")) {
            sType = "Split";
        } else if (mvmt.getType().equals("CON")) {
            sType = "Consolidation";
        } else if (mvmt.getType().equals("PCI")) {
            sType = "Payment - Interest";
        } else if (mvmt.getType().equals("COU") || mvmt.getType().equals("RBI")) {
            sType = "Receipt - Coupon Interest";
        } else {
            throw new IllegalArgumentException("Unknown movement type - " + mvmt.getType());
        }
        return sType;
    }

    /**
     * Creates a system event for the modified movement and adds it to its client.
     * @param originalMovement the original movement before the update.
     * @param modifiedMovement the modified movement.
     * @param reason the reason for the modify.
     */
    private static void updateSystemEvents(Movement originalMovement, Movement modifiedMovement, String reason) {
        // The event is stored before it is attached to the client, and listeners are told last, so
        // they see the stored event.
        ClientSysEventImpl sysEvent = createClientSystemEvent(originalMovement, modifiedMovement, reason);
        // store the new system event, then add it to the client of the movement.
        CRMControl.getDataSource().createClientSystemEvent(sysEvent);

        ClientProxy clientProxy = modifiedMovement.getClient();

        Client client = clientProxy.getClient();

        client.addSystemEvent(sysEvent);
        // we need to inform the client listeners that something has changed.
        CRMControl.getDataSource().notifyClientListeners(ClientListener.UPDATED, client);
    }

    /**
     * The event detail is the compact XML audit; the client id is taken from the modified
     * movement.
     */
    private static ClientSysEventImpl createClientSystemEvent(Movement originalMovement, Movement modifiedMovement, String reason) {

        MovementAuditMessage audit = new MovementAuditMessage(originalMovement, modifiedMovement, "ModifyMovement", reason);

        ClientSysEventImpl sysEvent = new ClientSysEventImpl(); ;
        sysEvent.setCode("MovementModify");
        sysEvent.setDetail(audit.getAsString());
        sysEvent.setType("MOVEMENT-MODIFY");
        ClientProxy clientProxy = modifiedMovement.getClient();
        sysEvent.setClientId(clientProxy.getCRMUID());
        sysEvent.setDate(new Date());
        sysEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getName());
        return sysEvent;
    }
    private static final Logger moLogger = Logger.getLogger(MovementBusinessLogic.class);
}
