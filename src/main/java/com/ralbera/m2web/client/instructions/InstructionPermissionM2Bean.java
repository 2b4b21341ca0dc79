/*
 * Records one instruction permission: the owner controller and company ids, the instruction and
 * milestone definition ids it covers, a transfer job queue id, a to-do queue type and name, and
 * the permitted controller and company ids. It is a serializable JavaBean whose setters store
 * values without checking them and whose getters return them as stored. The fields fall into
 * owner, definition, transfer and permitted groups, but no code here enforces any relation between
 * those groups.
 */
package com.ralbera.m2web.client.instructions;

import java.io.Serializable;

public class InstructionPermissionM2Bean implements Serializable
{

    private long uid;
    /**
     * Owner and permitted ids are separate fields. Nothing checks that they differ or that either
     * one is nonzero, and each reads 0 until it is set.
     */
    private long ownerControllerM2Id;
    private long ownerCompanyM2Id;
    private long instructionDefinitionId;
    private long milestoneDefinitionId;
    private long transferJobQueueId;
    
    /**
     * The to-do queue is described by a type code and a name, and each is set separately. Their
     * accessors come after getDescription, at the end of the class.
     */
    private int transferToDoQueueType;
    private String transferToDoQueueName;

    
    private long permittedControllerM2Id;
    private long permittedCompanyM2Id;
    /**
     * Free text returned exactly as stored. It is null unless setDescription has been called.
     */
    private String description;

    public InstructionPermissionM2Bean()
    {
    }

    public long getUid()
    {
        return uid;
    }

    public void setUid(long uid)
    {
        this.uid = uid;
    }

    public long getOwnerControllerM2Id()
    {
        return ownerControllerM2Id;
    }

    public void setOwnerControllerM2Id(long ownerControllerM2Id)
    {
        this.ownerControllerM2Id = ownerControllerM2Id;
    }

    public long getOwnerCompanyM2Id()
    {
        return ownerCompanyM2Id;
    }

    public void setOwnerCompanyM2Id(long ownerCompanyM2Id)
    {
        this.ownerCompanyM2Id = ownerCompanyM2Id;
    }

    public long getInstructionDefinitionId()
    {
        return instructionDefinitionId;
    }

    public void setInstructionDefinitionId(long instructionDefinitionId)
    {
        this.instructionDefinitionId = instructionDefinitionId;
    }

    public long getMilestoneDefinitionId()
    {
        return milestoneDefinitionId;
    }

    public void setMilestoneDefinitionId(long milestoneDefinitionId)
    {
        this.milestoneDefinitionId = milestoneDefinitionId;
    }

    public long getTransferJobQueueId()
    {
        return transferJobQueueId;
    }

    public void setTransferJobQueueId(long transferJobQueueId)
    {
        this.transferJobQueueId = transferJobQueueId;
    }

    public long getPermittedControllerM2Id()
    {
        return permittedControllerM2Id;
    }

    public void setPermittedControllerM2Id(long permittedControllerM2Id)
    {
        this.permittedControllerM2Id = permittedControllerM2Id;
    }

    public long getPermittedCompanyM2Id()
    {
        return permittedCompanyM2Id;
    }

    public void setPermittedCompanyM2Id(long permittedCompanyM2Id)
    {
        this.permittedCompanyM2Id = permittedCompanyM2Id;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getTransferToDoQueueType()
    {
        return transferToDoQueueType;
    }

    public void setTransferToDoQueueType(int transferToDoQueueType)
    {
        this.transferToDoQueueType = transferToDoQueueType;
    }

    public String getTransferToDoQueueName()
    {
        return transferToDoQueueName;
    }

    public void setTransferToDoQueueName(String transferToDoQueueName)
    {
        this.transferToDoQueueName = transferToDoQueueName;
    }

   
}
