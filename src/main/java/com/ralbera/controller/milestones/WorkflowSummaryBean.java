/*
 * Summarizes one workflow as a flat serializable record. It holds the milestone and instruction
 * definition ids, the matching runtime ids with their int status codes, a summary text, the
 * creating user's name and id, and a componentData string. The class has only plain accessors,
 * with no validation, ordering, equals or toString, so sorting, comparing or readable logging
 * needs code outside it.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class WorkflowSummaryBean  implements Serializable {
        /**
         * The definition ids are kept apart from the runtime ids below, so a summary can carry one
         * without the other, with the missing id left at 0.
         */
        private long milestoneDefId;
        private long instructionDefId;


    private long milestoneId;
    private long instructionId;

    /**
     * Status codes are stored as bare ints with no range check, and 0 is also the value of a
     * status that was never set.
     */
    private int milestoneStatus;
    private int instructionStatus;

    private String summary;
    /**
     * The name and the user id are set separately, so nothing keeps them matched to the same user.
     */
    private String createUser;
    private long createUserId;
    
    /**
     * The string is stored and returned exactly as given, with no parsing, and stays null unless
     * set.
     */
    private String componentData;

    public String getComponentData() {
        return componentData;
    }

    public void setComponentData(String componentData) {
        this.componentData = componentData;
    }

    public long getMilestoneDefId() {
        return milestoneDefId;
    }

    public void setMilestoneDefId(long milestoneDefId) {
        this.milestoneDefId = milestoneDefId;
    }

    public long getInstructionDefId() {
        return instructionDefId;
    }

    public void setInstructionDefId(long instructionDefId) {
        this.instructionDefId = instructionDefId;
    }

    public long getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(long milestoneId) {
        this.milestoneId = milestoneId;
    }

    public long getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(long instructionId) {
        this.instructionId = instructionId;
    }

    public int getMilestoneStatus() {
        return milestoneStatus;
    }

    public void setMilestoneStatus(int milestoneStatus) {
        this.milestoneStatus = milestoneStatus;
    }

    public int getInstructionStatus() {
        return instructionStatus;
    }

    public void setInstructionStatus(int instructionStatus) {
        this.instructionStatus = instructionStatus;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    
     public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
    
        public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }
}
