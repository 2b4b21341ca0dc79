package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A representation of an entity
 *
 */
@XmlRootElement(name = "InvestorEntity")
public class PortfolioEntityBean implements Serializable {

    /**
     * The uid is a String here, and JAXB writes it out under the element name entityM2Ref.
     */
    private String uid;
    private String m2EntityId;
    private String externalEntityId;
    private String searchName;

    /**
     * @return the uid
     */
    @XmlElement(name = "entityM2Ref")
    public String getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @return the m2EntityId
     */
    @XmlElement(name = "entityM2ID")
    public String getM2EntityId() {
        return m2EntityId;
    }

    /**
     * @param m2EntityId the m2EntityId to set
     */
    public void setM2EntityId(String m2EntityId) {
        this.m2EntityId = m2EntityId;
    }

    /**
     * @return the externalEntityId
     */
    @XmlElement(name = "externalEntityID")
    public String getExternalEntityId() {
        return externalEntityId;
    }

    /**
     * @param externalEntityId the externalEntityId to set
     */
    public void setExternalEntityId(String externalEntityId) {
        this.externalEntityId = externalEntityId;
    }

    /**
     * Has no XmlElement annotation, so JAXB uses its default element name for this property.
     */
    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
