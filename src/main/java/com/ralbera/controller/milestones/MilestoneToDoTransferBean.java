/*
 * Groups four long ids for a milestone to-do transfer (the task uid, the instruction uid,
 * controllerM2Id and companyM2Id) in one mutable holder that is not Serializable.
 */
package com.ralbera.controller.milestones;

public class MilestoneToDoTransferBean {
    /**
     * These fields have package access, so any class in this package can read and write them
     * directly without the accessors. Each one defaults to 0.
     */
    long milestoneTaskUid;
    long instructionUid;
    long controllerM2Id;
    long companyM2Id;

    public long getMilestoneTaskUid() {
        return milestoneTaskUid;
    }

    public void setMilestoneTaskUid(long milestoneTaskUid) {
        this.milestoneTaskUid = milestoneTaskUid;
    }

    public long getInstructionUid() {
        return instructionUid;
    }

    public void setInstructionUid(long instructionUid) {
        this.instructionUid = instructionUid;
    }

    public long getControllerM2Id() {
        return controllerM2Id;
    }

    public void setControllerM2Id(long controllerM2Id) {
        this.controllerM2Id = controllerM2Id;
    }

    public long getCompanyM2Id() {
        return companyM2Id;
    }

    public void setCompanyM2Id(long companyM2Id) {
        this.companyM2Id = companyM2Id;
    }
}
