/*
 * Gathers the data for one workflow into a single mutable holder: the instruction definition and
 * instance, the milestone with its task array, the task and definition receipt arrays, and the
 * audit log. Each member is set on its own, with nothing derived or checked, and any member never
 * set stays null. Arrays are stored and returned by reference, so every holder of the bean shares
 * them. Unlike several beans it carries, this class is not Serializable.
 */
package com.ralbera.controller.milestones;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionDefBean;

public class WorkflowBean {
    private InstructionDefBean instructionDef;
    private MilestoneBean milestone;
    private MilestoneTaskBean[] milestoneTasks;

    private InstructionBean instruction;
    
    /**
     * The two receipt arrays are kept separate. This one holds MilestoneTaskReceiptBean entries,
     * which Arrays.sort orders by uid, and the next holds receipts of the definition type.
     */
    private MilestoneTaskReceiptBean[] milestoneTaskReceipts;
    private MilestoneDefTaskReceiptBean[] milestoneDefTaskReceipts;
    private AuditLogBean[] auditLog;

    public InstructionDefBean getInstructionDef() {
        return instructionDef;
    }

    public void setInstructionDef(InstructionDefBean instructionDef) {
        this.instructionDef = instructionDef;
    }

    public MilestoneBean getMilestone() {
        return milestone;
    }

    public void setMilestone(MilestoneBean milestone) {
        this.milestone = milestone;
    }

    public InstructionBean getInstruction() {
        return instruction;
    }

    public void setInstruction(InstructionBean instruction) {
        this.instruction = instruction;
    }

    public MilestoneTaskBean[] getMilestoneTasks() {
        return milestoneTasks;
    }

    public void setMilestoneTasks(MilestoneTaskBean[] milestoneTasks) {
        this.milestoneTasks = milestoneTasks;
    }

    public AuditLogBean[] getAuditLog() {
        return auditLog;
    }

    public void setAuditLog(AuditLogBean[] auditLog) {
        this.auditLog = auditLog;
    }

    public MilestoneTaskReceiptBean[] getMilestoneTaskReceipts() {
        return milestoneTaskReceipts;
    }

    /**
     * The singular parameter name fills the plural field, and the new array replaces the old one
     * whole.
     */
    public void setMilestoneTaskReceipts(MilestoneTaskReceiptBean[] milestoneTaskReceipt) {
        this.milestoneTaskReceipts = milestoneTaskReceipt;
    }
    
     public MilestoneDefTaskReceiptBean[] getMilestoneDefTaskReceipts() {
        return milestoneDefTaskReceipts;
    }

    public void setMilestoneDefTaskReceipts(MilestoneDefTaskReceiptBean[] milestoneDefTaskReceipt) {
        this.milestoneDefTaskReceipts = milestoneDefTaskReceipt;
    }
}
