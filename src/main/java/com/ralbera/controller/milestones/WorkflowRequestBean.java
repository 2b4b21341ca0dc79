/*
 * Carries the three ids of a workflow request in a serializable holder, with a toString that
 * prints all three ids for logs.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class WorkflowRequestBean implements Serializable {
    private long milestoneId;
    private long milestoneDefUid;
    private long plannedInstrucitonId;

    public long getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(long milestoneId) {
        this.milestoneId = milestoneId;
    }

    public long getMilestoneDefUid() {
        return milestoneDefUid;
    }

    public void setMilestoneDefUid(long milestoneDefUid) {
        this.milestoneDefUid = milestoneDefUid;
    }

    public long getPlannedInstrucitonId() {
        return plannedInstrucitonId;
    }

    public void setPlannedInstrucitonId(long plannedInstrucitonId) {
        this.plannedInstrucitonId = plannedInstrucitonId;
    }

    @Override
    public String toString() {
        // Every id is printed, including ones never set, which show as 0. Example: with
        // milestoneId 4 and milestoneDefUid 9 set and nothing else, the result is
        // WorkflowRequestBean{milestoneId=4, milestoneDefUid=9, plannedInstrucitonId=0}.
        return "WorkflowRequestBean{" +
                "milestoneId=" + milestoneId +
                ", milestoneDefUid=" + milestoneDefUid +
                ", plannedInstrucitonId=" + plannedInstrucitonId +
                '}';
    }
}
