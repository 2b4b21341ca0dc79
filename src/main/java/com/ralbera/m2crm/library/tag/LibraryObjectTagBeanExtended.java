package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;

/**
 * Extended tag bean which adds extra fields for the capability
 * definition and the tag group id in string form.
 */
public class LibraryObjectTagBeanExtended extends LibraryObjectTagBean {

    /**
     * A string form of the capability, stored separately from the capability field in the base
     * bean.
     */
    private String capabilityStr;


    /**
     * The tag group id held as a string. Nothing here keeps it in step with any numeric id in the
     * base bean.
     */
    private String tagGroupIdStr;

    public String getCapabilityStr() {
        return capabilityStr;
    }

    public void setCapabilityStr(String capabilityStr) {
        this.capabilityStr = capabilityStr;
    }

    public String getTagGroupIdStr() {
        return tagGroupIdStr;
    }

    public void setTagGroupIdStr(String tagGroupIdStr) {
        this.tagGroupIdStr = tagGroupIdStr;
    }
}
