/*
 * Builds an XML audit record of a change to a movement. The constructor stores the original and
 * modified movements, an action name and a reason. getAsXml writes the modified movement's
 * descriptive fields under a root element named after the action. It then adds a Before element
 * that holds the original's values only for those of comment, action group, status and type
 * override that differ. getAsString serializes that document in JDOM's compact format, and each
 * call rebuilds the document from the stored movements.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.m2crm.data.Movement;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 *
 * A movement audit message is the XML representation of a before and after
 * state of the movement being modified. 
 *
 */
public class MovementAuditMessage {

    public MovementAuditMessage(Movement original, Movement modified, String action, String reason) {

        // An empty reason is replaced with a placeholder, so MovementReason never has empty text.
        // A null reason throws NullPointerException here.
        if (reason.equals("")) {
            this.reason = "not provided";
        } else {
            this.reason = reason;
        }
        this.originalMovement = original;
        this.modifiedMovement = modified;
        this.action = action;
    }
    private String reason = "";
    private Movement originalMovement = null;
    private Movement modifiedMovement = null;
    private String action = "";

    public String getAsString() {
        XMLOutputter oOutputter = new XMLOutputter(Format.getCompactFormat());
        return oOutputter.outputString(getAsXml());
    }

    public Document getAsXml() {
        Document oDocument = new Document();
        // The action becomes the root element's name, for example DeleteMovement or
        // ModifyMovement, so JDOM rejects any action that is not a valid XML name.
        Element oRoot = new Element(action);
        oDocument.setRootElement(oRoot);

        // These fields are read only from the modified movement, which is dereferenced before the
        // null check below and so must not be null.
        Element oDate = new Element("MovementDate").setText(modifiedMovement.getDate());
        oRoot.addContent(oDate);

        Element oType = new Element("MovementType").setText(modifiedMovement.getType());
        oRoot.addContent(oType);

        Element oNarrative = new Element("MovementNarrative").setText(modifiedMovement.getDescription());
        oRoot.addContent(oNarrative);

        Element oCurrency = new Element("MovementCurrency").setText(modifiedMovement.getCurrency());
        oRoot.addContent(oCurrency);

        Element oAmount = new Element("MovementAmount").setText(modifiedMovement.getNetAmtAsString());
        oRoot.addContent(oAmount);

        Element oReason = new Element("MovementReason").setText(getReason());
        oRoot.addContent(oReason);

        Element oUID = new Element("MovementUid").setText(modifiedMovement.getUID());
        oRoot.addContent(oUID);

        // When both movements are the same object, as on deletion, no field differs and Before
        // stays empty.
        Element oBefore = new Element("Before");

        // only check if they are both set.
        if (originalMovement != null && modifiedMovement != null) {

            // The original comment is dereferenced directly, so it must be non-null. Only the old
            // value is recorded.
            if (!originalMovement.getComment().equals(modifiedMovement.getComment())) {
                oBefore.addContent(new Element("Comment").setText(originalMovement.getComment()));
            }

            // A missing action group counts as an empty code. So no group before and a group after
            // writes an ActionGroup element with empty text.
            String actionGroup = "";
            if (originalMovement.getActionGroup() != null) {
                actionGroup = originalMovement.getActionGroup().getCode();
            }
            String modActionGroup = "";
            if (modifiedMovement.getActionGroup() != null) {
                modActionGroup = modifiedMovement.getActionGroup().getCode();
            }
            if (!actionGroup.equals(modActionGroup)) {
                oBefore.addContent(new Element("ActionGroup").setText(actionGroup));
            }

            String status = "";
            String modStatus = "";
            String statusName="";
            // A status change is detected by comparing codes but reported with the original
            // status's name, which is empty when the original had no status.
            if (originalMovement.getStatus() != null) {
                status = originalMovement.getStatus().getCode();
                statusName=originalMovement.getStatus().getName();
            }
            if (modifiedMovement.getStatus() != null) {
                modStatus = modifiedMovement.getStatus().getCode();
            }
            if (!status.equals(modStatus)) {
                oBefore.addContent(new Element("Status").setText(statusName));
            }

            // Type overrides follow the same rule: a null override counts as an empty code and
            // only the original code is written.
            String typeOverride = "";
            String modTypeOverride = "";
            if (originalMovement.getTypeOverride() != null) {
                typeOverride = originalMovement.getTypeOverride().getCode();
            }
            if (modifiedMovement.getTypeOverride() != null) {
                modTypeOverride = modifiedMovement.getTypeOverride().getCode();
            }
            if (!typeOverride.equals(modTypeOverride)) {
                oBefore.addContent(new Element("TypeOverride").setText(typeOverride));
            }
        }
        // add the before element even if it is empty
        oRoot.addContent(oBefore);
        return oDocument;
    }

    public String getReason() {
        return reason;
    }
}
