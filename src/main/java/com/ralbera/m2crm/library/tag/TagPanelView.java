/*
 * Callback interface the presenter uses to show error text, remove a deleted tag from the display,
 * and ask for missing mandatory tags for a client.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.util.List;

public interface TagPanelView {

  public void displayMessage(String messgae);

  public void removeTag(LibraryObjectTagBean tag);

  public abstract void addMandatoryTags(List<ObjectTagBean> entityTags, Client client,
      AdvisorLiterals.M2Table table);

}
