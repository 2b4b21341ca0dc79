package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * Utility class for supplying details of an interface application.
 */
public class InterfaceFeedReference extends InterfaceFeed implements Serializable {
    /**
     * Extends a feed with external reference details; the uid fields are Long, so null means "not
     * set".
     */
    private Long uid;
    private String externalReference;
    private Long externalRefUID;

    /**
     * No-argument constructor, for callers that fill the fields through the setters.
     */
    public InterfaceFeedReference() {
    }

    /**
     * Create an Interface Feed from an existing instance.
     */
    public InterfaceFeedReference(InterfaceFeed parent) {
        // Copies only the code and short name; the reference fields stay null.
        setInterfaceFeedCode(parent.getInterfaceFeedCode());
        setShortName(parent.getShortName());
    }

    /**
     * Get an external reference.
     *
     * @return the externalReference
     */
    public String getExternalReference() {
        return externalReference;
    }

    /**
     * Set an external reference.
     *
     * @param externalReference the externalReference to set
     */
    public void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
    }

    /**
     * Get an external reference UID.
     *
     * @return the externalRefUID
     */
    public Long getExternalRefUID() {
        return externalRefUID;
    }

    /**
     * @param externalRefUID the externalRefUID to set
     */
    public void setExternalRefUID(Long externalRefUID) {
        this.externalRefUID = externalRefUID;
    }

    /**
     * A reference identifier.
     * @return the uid
     */
    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

   
}
