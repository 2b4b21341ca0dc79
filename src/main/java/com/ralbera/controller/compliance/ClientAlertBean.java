/*
 * Serializable view of a single alert, holding an id, an integer type, the owner's CRM uid, a
 * related object id, a due date string, a name, detail text and an instruction flag. toString
 * prints a compact tag built from the three numeric identifiers and leaves the text fields out.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * 
 * representing the M2 object view of a single alert.
 */
public class ClientAlertBean implements Serializable {
    private long uid; // alert identifier
    /**
     * Held as a plain int, and the setter accepts any value without checking it against any list
     * of definitions.
     */
    private int alertType; // AdviceEventTypeDef
    private long ownerCrmId; // crmuid this alert is for
    /**
     * Defaults to 0 when it is never set, as do the other long ids.
     */
    private long relatedObjectId; // eg adviceEventUid or meeting uid
    /**
     * Kept as a String, so due dates compare as text unless a reader parses them first.
     */
    private String dueDate;
    private String name;
    // descriptive text for the alert
    private String detail;
    // whether the alert relates to an instruction
    private boolean instructionRelated;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public long getOwnerCrmId() {
        return ownerCrmId;
    }

    public void setOwnerCrmId(long ownerCrmId) {
        this.ownerCrmId = ownerCrmId;
    }

    public long getRelatedObjectId() {
        return relatedObjectId;
    }

    public void setRelatedObjectId(long relatedObjectId) {
        this.relatedObjectId = relatedObjectId;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For uid 12, alertType 3 and ownerCrmId 99, this yields "[alert 12-3-99]"; relatedObjectId,
     * dueDate, name, detail and the instruction flag never appear in the output.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("[alert ").append(uid).append("-").append(alertType)
                .append("-").append(ownerCrmId).append("]");
        return result.toString();
    }

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isInstructionRelated() {
		return instructionRelated;
	}

	public void setInstructionRelated(boolean instructionRelated) {
		this.instructionRelated = instructionRelated;
	}

}
