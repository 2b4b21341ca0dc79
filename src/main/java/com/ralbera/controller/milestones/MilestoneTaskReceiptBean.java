/*
 * Holds one receipt row for a milestone task as a serializable value object, linking the task id
 * to library document and object ids, a short name and a file name. Receipts are ordered by uid.
 * Every field, the strings included, is serialized with the bean.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneTaskReceiptBean implements Serializable,Comparable <MilestoneTaskReceiptBean> {
    
    private long uid;
    private long milestoneTaskId;
    private long librarySpecifiedDocId;
    private long libraryObjectId;    
    private int mandatory;
    private String shortName;
    private long libraryObjectDataId;
    private String fileName;
    
     public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
    
    public long getMilestoneTaskId() {
        return milestoneTaskId;
    }

    public void setMilestoneTaskId(long milestoneTaskId) {
        this.milestoneTaskId = milestoneTaskId;
    }

    public long getLibrarySpecifiedDocId() {
        return librarySpecifiedDocId;
    }

    public void setLibrarySpecifiedDocId(long librarySpecifiedDocId) {
        this.librarySpecifiedDocId = librarySpecifiedDocId;
    }

    public long getLibraryObjectId() {
        return libraryObjectId;
    }

    public void setLibraryObjectId(long libraryObjectId) {
        this.libraryObjectId = libraryObjectId;
    }

    public int getMandatory() {
        return mandatory;
    }

    public void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * The method compares uids through Long.compareTo, which avoids the overflow that subtracting
     * two longs could cause. Example: uid 5 against uid 12 gives a negative result, so 5 sorts
     * first, and equal uids give 0. A null argument throws NullPointerException.
     */
    public int compareTo(MilestoneTaskReceiptBean o) {
        return new Long(uid).compareTo(o.getUid());
      }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public long getLibraryObjectDataId() {
        return libraryObjectDataId;
    }

    public void setLibraryObjectDataId(long libraryObjectDataId) {
        this.libraryObjectDataId = libraryObjectDataId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
}
