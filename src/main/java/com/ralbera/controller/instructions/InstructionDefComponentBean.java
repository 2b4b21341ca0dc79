/*
 * Describes one component of an instruction definition: its uid, owning definition id, a sequence
 * number, a global component id and an XML data string. It can also carry an
 * InstructionComponentM2Bean, but only in memory.
 */
package com.ralbera.controller.instructions;

import com.ralbera.m2web.client.instructions.InstructionComponentM2Bean;

import java.io.Serializable;

public class InstructionDefComponentBean implements Serializable {

    private long uid;
    private long instructionDefinitionId;
    private int componentSeq;

    private long instructionComponentGlobalM2id;
    /**
     * Transient, so Java serialization skips it: a deserialised bean has null here while
     * instructionComponentGlobalM2id survives, and callers that need the component after a
     * transfer must set it again.
     */
    private transient InstructionComponentM2Bean m2Component;

    /**
     * Stored as a plain String; nothing here parses or validates the XML.
     */
    private String xmlData;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getInstructionDefinitionId() {
        return instructionDefinitionId;
    }

    public void setInstructionDefinitionId(long instructionDefinitionId) {
        this.instructionDefinitionId = instructionDefinitionId;
    }

    public int getComponentSeq() {
        return componentSeq;
    }

    public void setComponentSeq(int componentSeq) {
        this.componentSeq = componentSeq;
    }

    public long getInstructionComponentGlobalM2id() {
        return instructionComponentGlobalM2id;
    }

    public void setInstructionComponentGlobalM2id(long instructionComponentGlobalM2id) {
        this.instructionComponentGlobalM2id = instructionComponentGlobalM2id;
    }

    public InstructionComponentM2Bean getM2Component() {
        return m2Component;
    }

    public void setM2Component(InstructionComponentM2Bean m2Component) {
        this.m2Component = m2Component;
    }

    public String getXmlData() {
        return xmlData;
    }

    public void setXmlData(String value) {
        this.xmlData = value;
    }
}
