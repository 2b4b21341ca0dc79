/*
 * Holds the values of one documents table row in plain fields behind getters and setters, with no
 * checks, so any value, null included, is stored and returned unchanged.
 */
package com.ralbera.m2crm.library;

import com.ralbera.controller.library.LibraryObjectBean;

import java.io.Serializable;

/**
 * One row of a library documents table: the document's description, its specified document's short
 * name, its date (as stored), the client ID, its version and the library object itself.
 */
public class DocumentTableModelBean implements Serializable {

    private String documentDescription;
    private String specifiedDocument;
    /**
     * Kept as text and never parsed here, so its format is whatever the caller set.
     */
    private String date;
    private String clientId;
    /**
     * Reads 0 until setVersion is called, since an int field cannot be null.
     */
    private int version;
    /**
     * The row holds the same object passed to setDocument, not a copy.
     */
    private LibraryObjectBean document;

    /**
     * Leaves every String field and the document null.
     */
    public DocumentTableModelBean() {
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public void setDocumentDescription(String documentDescription) {
        this.documentDescription = documentDescription;
    }

    public String getSpecifiedDocument() {
        return specifiedDocument;
    }

    public void setSpecifiedDocument(String specifiedDocument) {
        this.specifiedDocument = specifiedDocument;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public LibraryObjectBean getDocument() {
        return document;
    }

    public void setDocument(LibraryObjectBean document) {
        this.document = document;
    }

}
