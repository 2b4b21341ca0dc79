package com.ralbera.m2crm.data;

/**
 * A bank acting as agent, known by its description.
 */
public interface AgentBank extends DataObject {

    public String getDescription();
}
