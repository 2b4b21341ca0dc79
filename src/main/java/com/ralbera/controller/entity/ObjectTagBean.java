package com.ralbera.controller.entity;

import com.ralbera.controller.library.LibraryObjectTagBean;

/**
 * Adds object-linking fields to the library tag bean. Inherited state and any equals or hashCode
 * come from LibraryObjectTagBean.
 */
public class ObjectTagBean extends LibraryObjectTagBean {

    private int objectTableId;
    private long objectItemId;
    private long documentTagId;
    private boolean displayOnly;

    /**
     * @return the objectTableId
     */
    public int getObjectTableId() {
        return objectTableId;
    }

    /**
     * @param objectTableId the objectTableId to set
     */
    public void setObjectTableId(int objectTableId) {
        this.objectTableId = objectTableId;
    }

    /**
     * @return the objectItemId
     */
    public long getObjectItemId() {
        return objectItemId;
    }

    /**
     * @param objectItemId the objectItemId to set
     */
    public void setObjectItemId(long objectItemId) {
        this.objectItemId = objectItemId;
    }

    /**
     * @return the documentTagId
     */
    public long getDocumentTagId() {
        return documentTagId;
    }

    /**
     * @param documentTagId the documentTagId to set
     */
    public void setDocumentTagId(long documentTagId) {
        this.documentTagId = documentTagId;
    }

    /**
     * Boolean accessor uses the "is" prefix, so the bean property is named "displayOnly". It
     * defaults to false when unset.
     */
    public boolean isDisplayOnly() {
        return displayOnly;
    }

    public void setDisplayOnly(boolean displayOnly) {
        this.displayOnly = displayOnly;
    }

}
