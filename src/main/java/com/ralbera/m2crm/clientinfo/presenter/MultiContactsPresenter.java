/*
 * Declares what a contact-maintenance panel and its presenter agree on: wiring and refresh calls
 * (setView, init, initUI, refreshView), save calls that each take one edited value or a full set
 * of person fields, enable toggles for parts of the view, and getters for the current contact's
 * person fields, definition lists and the selected client and entity contact. Because it extends
 * DraggableTabSheetListener, every implementation must also handle that listener's tab-sheet
 * events. No call order is fixed here.
 */
package com.ralbera.m2crm.clientinfo.presenter;

import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.m2crm.clientinfo.view.MultiContactsPanelView;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetListener;
import com.ralbera.m2crm.library.tag.TagPanel;

import java.util.List;

/**
 * Presenter for MultiContactsPanel.
 *
 */
public interface MultiContactsPresenter extends DraggableTabSheetListener {
	public void init();
	
	public void setView(MultiContactsPanelView view);

	public void refreshView();

	public void initUI(String contactEntity, boolean activeState);

	public List<ContactMethodDefBean> getContactMethodDefs();

	public void saveContactNotes(String contactNotes);

	public void saveBeneficialOwner(String beneficialOwner);

	public void saveShortname(String shortname);

	public void saveContactForm(String contactForm);

	public void saveContactname(String contactName);

	/**
	 * Date of birth is passed as text, matching getBirthDate, which also returns a String; the
	 * title arrives as a String here while getPersonTitle returns a RefItem.
	 */
	public void savePersonContact(String firstName, String init, String familyName, String title, String contactForm, String dobString);

	public void saveContactMethod(ContactMethodBean contactMethodBean);

	public void saveStatus(String statusValue);
	
	public void enableGUIFields(boolean enable);

	public void enableContactNotes(boolean enable);

    public void enableAddContactLabel(boolean enable);

    public void setNewContact(boolean isNew);

	public void setClient(Client client);
	
	public void deleteContactMethod(ContactMethodBean contactMethodBean);

	public boolean getEditInProgress();
	
	public void setEditInProgress(boolean b);
	
	public String getPersonFirstName();
	
	public String getPersonInits();
	
	public String getPersonFamilyName();

	public RefItem getPersonTitle();

	public AdvisorLiterals.ContactDisplayFormat getDisplayFormat();

    public String getBirthDate();
	public List<RefItem> getContactTitleDefs();
	
	public long getUID();
	public void saveContactTags(List<TagPanel.Tag> tags);

	public void deleteTag(ObjectTagBean beanTodelete);

    public ClientProxy getSelectedClient();

    public void showTinPopup();

    public EntityContactBean getCurrentSelectedEntityContact();
}
