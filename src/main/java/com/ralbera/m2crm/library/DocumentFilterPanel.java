/*
 * Declares the read-only view of a document filter panel: a date range as strings, document and
 * status combo boxes, the selected library tags with their tag panel, and the chosen usage type as
 * an int.
 */
package com.ralbera.m2crm.library;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.library.tag.TagPanel;

import java.util.List;

import javax.swing.JComboBox;

public interface DocumentFilterPanel {

    String getFromDate();

    String getToDate();

    JComboBox getCbSpecifiedDoc();

    JComboBox getCbStatus();

    List<LibraryObjectTagBean> getLibraryObjectTagsSelected();
    
    TagPanel getLibraryTagsPanel();

    public List<TagPanel.Tag> getSelectedTags();

    int getSelectedUsageType();
}
