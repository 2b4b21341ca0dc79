/*
 * Carries one entity contact record as plain fields with getters and setters, and gathers its
 * child arrays of ContactMethodBean, ObjectTagBean and TinByContactBin. No method copies, checks
 * or derives anything except toString, which joins shortname and uid. The arrays are stored and
 * returned by reference, so a caller that changes an element or replaces entries after a set or
 * get also changes this bean. Unlike ContactMethodBean, it carries no XML annotation.
 */
package com.ralbera.controller.entity;

import com.ralbera.controller.client.TinByContactBin;

import java.io.Serializable;

/**
 * Java serialization of an instance throws NotSerializableException if any non-null element of
 * contactMethods, objectTags or tins has a class that does not implement Serializable.
 */
public class EntityContactBean implements Serializable {

    private long uid;
    private String status;
    /**
     * entityId and displaySeq are ints, while uid and the user ids are longs, so values above
     * Integer.MAX_VALUE cannot be stored here.
     */
    private int entityId;
    private String shortname;
    private String contactForm;
    private int displaySeq;
    private java.lang.String beneficialOwner;
    private java.lang.String orgContactname;
    private java.lang.String personTitle;
    private java.lang.String personFirstname;
    private java.lang.String personInits;
    private java.lang.String personFamilyname;
    private java.lang.String personNameFormat;
    private java.lang.String contactNote;
    private long createdUserId;
    /**
     * The created, modified and birth dates are stored as strings exactly as given; no format is
     * parsed or enforced.
     */
    private java.lang.String createdDatetime;
    private long modifyUserId;
    private java.lang.String modifyDatetime;
    private long supercedeId;
    private java.lang.String personBirthdate;
    private ContactMethodBean[] contactMethods;
    private ObjectTagBean[] objectTags;

    private TinByContactBin[] tins;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getContactForm() {
        return contactForm;
    }

    public void setContactForm(String contactForm) {
        this.contactForm = contactForm;
    }

    public int getDisplaySeq() {
        return displaySeq;
    }

    public void setDisplaySeq(int displaySeq) {
        this.displaySeq = displaySeq;
    }

    public String getBeneficialOwner() {
        return beneficialOwner;
    }

    public void setBeneficialOwner(String beneficialOwner) {
        this.beneficialOwner = beneficialOwner;
    }

    public String getOrgContactname() {
        return orgContactname;
    }

    public void setOrgContactname(String orgContactname) {
        this.orgContactname = orgContactname;
    }

    public String getPersonTitle() {
        return personTitle;
    }

    public void setPersonTitle(String personTitle) {
        this.personTitle = personTitle;
    }

    public String getPersonFirstname() {
        return personFirstname;
    }

    public void setPersonFirstname(String personFirstname) {
        this.personFirstname = personFirstname;
    }

    public String getPersonInits() {
        return personInits;
    }

    public void setPersonInits(String personInits) {
        this.personInits = personInits;
    }

    public String getPersonFamilyname() {
        return personFamilyname;
    }

    public void setPersonFamilyname(String personFamilyname) {
        this.personFamilyname = personFamilyname;
    }

    public String getPersonNameFormat() {
        return personNameFormat;
    }

    public void setPersonNameFormat(String personNameFormat) {
        this.personNameFormat = personNameFormat;
    }

    public String getContactNote() {
        return contactNote;
    }

    public void setContactNote(String contactNote) {
        this.contactNote = contactNote;
    }

    public long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public long getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyUserId(long modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public String getModifyDatetime() {
        return modifyDatetime;
    }

    public void setModifyDatetime(String modifyDatetime) {
        this.modifyDatetime = modifyDatetime;
    }

    /**
     * The accessors spell BirthDate with a capital D but the field spells it birthdate, so bean
     * introspection names the property personBirthDate, not personBirthdate.
     */
    public void setPersonBirthDate(String personBirthDate) {
        personBirthdate = personBirthDate;
    }

    public String getPersonBirthDate() {
        return personBirthdate;
    }

    public long getSupercedeId() {
        return supercedeId;
    }

    public void setSupercedeId(long supercedeId) {
        this.supercedeId = supercedeId;
    }

    public ContactMethodBean[] getContactMethods() {
        return contactMethods;
    }

    public void setContactMethods(ContactMethodBean[] contactMethods) {
        this.contactMethods = contactMethods;
    }

    @Override
    public String toString() {
        // Example: shortname "acme" and uid 42 give "acme_42"; a null shortname gives "null_42",
        // because string concatenation turns null into "null".
        return shortname + "_" + uid;
    }

    /**
     * @return the objectTags
     */
    public ObjectTagBean[] getObjectTags() {
        return objectTags;
    }

    /**
     * @param objectTags the objectTags to set
     */
    public void setObjectTags(ObjectTagBean[] objectTags) {
        this.objectTags = objectTags;
    }

    /**
     * @param tinData the tins to set
     */
    public void setTins(TinByContactBin[] tinData) {
        this.tins = tinData;
    }

    /**
     * @return the tins
     */
    public TinByContactBin[] getTins() {
        return tins;
    }

}
