/*
 * Interface for the contacts panel of client info: a tabbed set of contact forms driven by a
 * MultiContactsPresenter. It has calls that build and pick tabs, setters that fill the current
 * form, save methods that pass edits back to the presenter, and getters that read presenter data.
 * It also has calls for dialogs, highlighting and mandatory tags. A new contact is added by
 * calling addContactPanel, then addContactTabName, then addToDeck.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.clientinfo.presenter.MultiContactsPresenter;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.library.tag.TagPanel;

import java.util.List;

public interface MultiContactsPanelView {
   
    /**
     * Must be called before setListeners, which registers whatever presenter is held at that
     * moment with the tab sheet.
     */
    void setPresenter(MultiContactsPresenter m2MultiContactsPresenter);
    
    void setListeners();
    
    /**
     * Starts a new contact card; in the Swing implementation it builds a form that
     * addContactTabName then names and addToDeck places in the deck.
     */
    void addContactPanel();
    
    void addContactTabName(String tabName);
    
    void setContactForm(AdvisorLiterals.ContactForm contactForm);
    
    void setBeneficialOwner(boolean state);
    
    void setContactName(String name);
    
    
    void setContactMethods(List<ContactMethodBean> contactMethods);
    
    void setContactNotes(String notes);
    
    void addToDeck(int tabNum);
    
    void removeView(int tab);
    
    /**
     * Shows the card for the given tab without firing a tab selection event, and makes its form
     * the target of later setters.
     */
    void selectContact(int index);
    
    int getTabNum();
    
    void setTabName(String tabName);

    public void enableGUIFields(boolean enable);
    
    public void saveTabName(String tabName);
       
    public void enableContactNotes(boolean enable);
    
    public void enableAddContactLabel(boolean enable);    
    
    public void saveContactForm(String contactForm);
    
    public void saveBeneficialOwner(String beneficialOwner);
    
    public void saveContactName(String contactName);
    
    public void savePersonContact(String title, String first, String family, String inits, String displayFormat, String birthDate);
    
    public void showBeneficialOwner(boolean show);
       
    public void saveContactMethod(ContactMethodBean method);
    
    public void saveContactNotes(String notes);
       
    List<ContactMethodDefBean> getContactMethodDefs();
    
    void setEditInProgress(boolean inProgress);
    
    void deleteContactMethod(ContactMethodBean method);
    
    List<RefItem> getContactTitleDefs();
    
    RefItem getPersonTitle();
    
    String getPersonFirstName();
    
    String getPersonInits();
    
    String getPersonFamilyName();
    
    AdvisorLiterals.ContactDisplayFormat getDisplayFormat();
    
    String getBirthDate();
    
    void setBirthDate(String birthDate);
    
    void focusShortName();
    
    String getTabNameText();
    
    int getIndexTypeSelected();
    
    void focusContactType();
    
    void displayMessage(String message);
    
    /**
     * Returns the answer from a dialog whose buttons read No and Yes.
     */
    boolean confirmMessage(String message);
    
    int getSelectedTab();
    
    long getContactUID();
    
    void setTags(ObjectTagBean[] contactTags);
    
    void saveContactTags(List<TagPanel.Tag> contactTags);
    
    void deleteTag(ObjectTagBean tag);
    
    ClientProxy getSelectedClientProxy();
    
    void addMandatoryTagDialog(List<LibraryObjectTagBean> mandatoryTags);
    
    void highLightContact(int tab);
    
    void unhighLightContact(int tab);
    
    boolean isHighlighted(int tab);
    
    void showTimedPopUp();
    
    MultiContactsPresenter getPresenter();
    
    /**
     * Empties both the tab strip and the card deck.
     */
    void clearView();
    
    void resetTaxButton();
    
    void setTinCountry(String country1, String country2);
    
    void setTinStored(Boolean firstTinStored, Boolean secondTinStored);
    
    void setNumberOfTins(int numberOfTins);
}
