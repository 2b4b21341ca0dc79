/*
 * Holds one contact method as plain fields with matching getters and setters, with no validation
 * or derived values; it is Serializable and is marked as an XML root element, so JAXB can marshal
 * an instance on its own.
 */
package com.ralbera.controller.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB's default access type binds public getter/setter pairs, so every property below appears in
 * the XML under its bean name.
 */
@XmlRootElement
public class ContactMethodBean implements Serializable {

    private long uid;
    private long ownerId;
    private String contactType;
    private String detail;
    private long entityContactId;
    private long sortSeq;
    /**
     * The address is kept as a raw string; nothing here parses it or checks that it is well-formed
     * JSON.
     */
    private String addressJson;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getEntityContactId() {
        return entityContactId;
    }

    public void setEntityContactId(long entityContactId) {
        this.entityContactId = entityContactId;
    }

    public long getSortSeq() {
        return sortSeq;
    }

    public void setSortSeq(long sortSeq) {
        this.sortSeq = sortSeq;
    }

    public String getAddressJson() {
        return addressJson;
    }

    public void setAddressJson(String addressJson) {
        this.addressJson = addressJson;
    }

}
