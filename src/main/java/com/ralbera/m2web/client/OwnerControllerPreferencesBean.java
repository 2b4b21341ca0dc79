/*
 * Stores one preference as a JAXB root element, as a string id and string value tied to an owner
 * id and a controller id, with its own uid.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Bean for owner/controller preferences.
 */
@XmlRootElement
public class OwnerControllerPreferencesBean implements Serializable {
    /**
     * All ids are boxed Longs, so an unset id is null rather than 0; unboxing one into a long
     * throws NullPointerException.
     */
    private Long uid;
    private Long ownerId;
    private Long controllerId;
    /**
     * Both the key and the value are free strings, so any typing or parsing of the value is left
     * to the caller.
     */
    private String preferenceId;
    private String preferenceValue;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getControllerId() {
        return controllerId;
    }

    public void setControllerId(Long controllerId) {
        this.controllerId = controllerId;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getPreferenceValue() {
        return preferenceValue;
    }

    public void setPreferenceValue(String preferenceValue) {
        this.preferenceValue = preferenceValue;
    }

}
