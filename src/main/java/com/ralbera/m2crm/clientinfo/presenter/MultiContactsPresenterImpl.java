package com.ralbera.m2crm.clientinfo.presenter;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.TinByContactBin;
import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clientinfo.view.MultiContactsPanelView;
import com.ralbera.m2crm.clientinfo.view.TinMaintenanceContentPanel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ContactDisplayFormat;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ContactForm;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.EntityContactStatus;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagCapabilityDef;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiContactsPresenterImpl implements MultiContactsPresenter {

    private Client client;
    private List<EntityContactBean> entityContacts;
    private EntityContactBean currentSelectedEntityContact;
    private MultiContactsPanelView view;

    private List<ContactMethodDefBean> contactMethodDefs;
    private List<RefItem> contactTitles;

    private List<LibraryObjectTagBean> tagDefinitions;
    private long myCompanyId;
    private boolean isNewContact =false;

    /**
     * This is a void method whose name matches the class, not a constructor. The class uses the
     * implicit no-argument constructor.
     */
    public void MultiContactsPresenterImpl() {
    }

    /**
     * Initilise the model.
     */
    public void init() {
        currentSelectedEntityContact = null;

        // The presenter works on a copy of the client's list. Other methods push the copy back
        // with client.setEntityContacts.
        if (client != null && client.getEntityContacts() != null) {
            entityContacts = new ArrayList<EntityContactBean>(client.getEntityContacts());
            if (client.getEntityContacts().size() > 0) {
                currentSelectedEntityContact = client.getEntityContacts().get(0);
            }
        } else {
            entityContacts = new ArrayList<EntityContactBean>();
        }

        contactMethodDefs = WebServiceClientFactory.getM2WebClient().getContactMethodDefs();
        contactTitles = RefItemImpl.getRefItemList("TITLE");
        if (client == null) {
            // With no client every field is disabled. The tag definitions are still loaded below.
            enableGUIFields(false);
        }

        tagDefinitions = new ArrayList<LibraryObjectTagBean>();
        // Only the tag definitions available for contacts are of interest
        try {
            ObjectTagModel.
                _instance().
                getObjectTagDefinitions(TagCapabilityDef.Contacts, tagDefinitions);
        } catch (Exception ex) {
            // When loading fails, init returns before myCompanyId is set, so it stays 0 for
            // saveContactTags.
            this.view.displayMessage("Error in getting contact tag defintion" + ex.getMessage());
            return;
        }
        this.myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
    }

    /**
     * sets the contact view
     * 
     * @param view
     */
    public void setView(MultiContactsPanelView view) {
        this.view = view;
    }

    /**
     * sets the client
     * 
     * @param client
     */
    public void setClient(Client client) {
        this.client = client;
    }
    private boolean loadingView = false;

    public void refreshView() 
    {        
        if (view == null) return;
                        
        try {
            // Save callbacks fired by the view while it is being repopulated return early while
            // this flag is set. The finally block clears it even when loading throws.
            loadingView = true;
            view.clearView();

            if (entityContacts != null) {
            	int firstMissing = -1;

                ClientProxy selectedClient=this.getSelectedClient();
                // This local shadows the myCompanyId field. The field is set only when init
                // completes without the tag-definition error.
                long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();

                // Push Entity Contacts List into corresponding GUI Components.
                for (int i = 0; i < entityContacts.size(); i++) {
                    EntityContactBean entityContact = entityContacts.get(i);
                    setContactView(entityContact);

                    //+++Identify Missing Tags per contact and accessed contacts 
                    boolean isTagedWithMandatory = true;
                    boolean isTagedWithMandatoryGroup = true;

                    AdvisorServiceRPCClient client = WebServiceClientFactory.getAdvisorClient();
                    Map<Long, List<LibraryObjectTagBean>> mandatoryTagGroupLists = new HashMap<Long, List<LibraryObjectTagBean>>();

                    ObjectTagBean[] objectTags = entityContact.getObjectTags();
                    for (LibraryObjectTagBean tagBeanDefition : tagDefinitions) {
                        long tagGroupId = tagBeanDefition.getTagGroupId();
                        TagGroupBean tagGroupObj =client.getTagGroup(tagGroupId); 
                        //if the existing Tag Definiton is not Mandatory or Mandatory but in a read-only Tag Group, then it will ignore
                        if (!(tagBeanDefition.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()
                                || (tagGroupId > 0
                                && tagGroupObj.getMandatory().equalsIgnoreCase("Y")
                                && !TagPanel.isReadOnlyGroup(tagGroupObj)))) {
                            continue;//not an applicable mandatory tag
                        }
                        // A definition applies when it has no company (0), when there is no
                        // selected client and it belongs to the user's company, or when it belongs
                        // to both the client's company and the user's company. It also applies
                        // whenever the client's company id is 0. That last operand dereferences
                        // selectedClient, so it is reached with a null client only when the
                        // earlier operands are all false.
                        if (!(tagBeanDefition.getCompanyId() == 0
                                || (selectedClient == null && tagBeanDefition.getCompanyId() == myCompanyId)
                                || (selectedClient != null && tagBeanDefition.getCompanyId() == selectedClient.getCompanyId() && tagBeanDefition.getCompanyId() == myCompanyId)
                                || selectedClient.getCompanyId() == 0)) {
                            continue;//not an applicable mandatory tag
                        }
                        // The flag is reset only once a definition passes both filters. A contact
                        // with no applicable mandatory definitions therefore stays true and goes
                        // on to the group check with an empty map.
                        isTagedWithMandatory = false; //Set the initial stater for each contact
                        if (objectTags != null) {
                            //Check with mandatory tag definition
                            if (tagBeanDefition.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()) {
                                for (ObjectTagBean tag : entityContact.getObjectTags()) {
                                    if (tagBeanDefition.getUid() == tag.getDocumentTagId()) {
                                        isTagedWithMandatory = true;
                                        break;
                                    }
                                }
                                if (!isTagedWithMandatory) {
                                    if (firstMissing == -1) {
                                    	firstMissing = i;
                                    }
                                    view.highLightContact(i);
                                    // Stops at the first missing mandatory tag, leaving
                                    // isTagedWithMandatory false so the group check below is
                                    // skipped for this contact. The contact is highlighted once,
                                    // not once per missing tag.
                                    break;
                                }
                            } //check with mandatory group, Entity Contact should have one above accepted group at least
                            else {
                                // Group-mandatory definitions are only collected here, keyed by
                                // group id. The contact must carry at least one tag from each
                                // group, and that is checked after the loop.
                                List<LibraryObjectTagBean> items = mandatoryTagGroupLists.get(tagGroupId);
                                if (items == null) {
                                    items = new ArrayList<LibraryObjectTagBean>();
                                    mandatoryTagGroupLists.put(tagGroupId, items);
                                }
                                items.add(tagBeanDefition);
                                // Set back to true so that a group definition seen after a
                                // satisfied single mandatory tag still allows the group pass
                                // below.
                                isTagedWithMandatory = true;
                            }
                        } else {
                            if (firstMissing == -1) {
                            	firstMissing = i;
                            }
                            view.highLightContact(i);
                            break;
                        }
                    }
                    //only check Mandatory Tag Groups if no mandatory tag is missing.
                    if (isTagedWithMandatory) {
                        for (Map.Entry<Long, List<LibraryObjectTagBean>> entry : mandatoryTagGroupLists.entrySet()) {
                            Long tagGroupId = entry.getKey();
                            isTagedWithMandatoryGroup = false;
                            // A null tag array cannot reach this point with a non-empty map,
                            // because the loop above would already have broken out with the flag
                            // false.
                            if (objectTags != null) {
                                ObjectTagBean[] eTags = objectTags;
                                //Only the object tag in present in at least one tag group from the list is allowed.
                                for (ObjectTagBean eTag : eTags) {
                                    if (eTag.getTagGroupId() == tagGroupId.longValue()) {
                                        isTagedWithMandatoryGroup = true;
                                        break;
                                    }
                                }
                                if (!isTagedWithMandatoryGroup) {
                                    if (firstMissing == -1) {
                                    	firstMissing = i;
                                    }
                                    view.highLightContact(i);
                                    break;
                                }
                            }
                        }
                    }
                    //---Identify Missing Tags per contact and accessed contacts
                }
                // Select the first contact with missing tags, otherwise the first contact.
                if (entityContacts.size() > 0) {   
                	if(firstMissing != -1) {
                		currentSelectedEntityContact = entityContacts.get(firstMissing);
                	    view.selectContact(firstMissing);
               		    // Mark Contact as Accessed and
                		// Add any Required Tags if not added yet.
                		// If there are any missing mandatory tags, bring up Mandatory Tag Dialog 
                		if (currentSelectedEntityContact != null
                        && !CRMControl.getCRMFrame().isContactAccessed(currentSelectedEntityContact.getUid())) {
        				   view.showTimedPopUp();
                           // addMandatoryTags marks the contact as accessed, so the dialog does
                           // not reappear on the next refresh.
                           addMandatoryTags();
                		}
                	} else {
                		currentSelectedEntityContact = entityContacts.get(0);
                		view.selectContact(0);
                	}
                }
            }
        } finally {
            loadingView = false;
        }
    }

    /**
     * null becomes "", and any other title gets a trailing space. The callers add a space of their
     * own as well, so "Mr" then "John" gives "Mr  John" with two spaces.
     */
    private static String normaliseTitle(String title) {
        if (title == null) {
            return "";
        }
        return title + " ";
    }

    private void setContactView(EntityContactBean entityContact) {
        view.addContactPanel();
        view.addContactTabName(entityContact.getShortname());

        if (entityContact.getContactForm() != null) {
            // setting the associated data view
            if (ContactForm.Organization.value().equals(entityContact.getContactForm())) {
                view.setContactForm(ContactForm.Organization);
            } else {
                view.setContactForm(ContactForm.Person);
            }
        }

        // Setting Beneficial Owner's status, either Y or N
        if ("Y".equalsIgnoreCase(entityContact.getBeneficialOwner())) {
            view.setBeneficialOwner(true);
        } else {
            view.setBeneficialOwner(false);
        }

        // Show Beneficial Owner's status only if the client is neither a new prospect nor a family group
        boolean isPortfolioClient = client != null && !client.getClientProxy().isNewProspect() && !client.getClientProxy().isFamilyGroup();
        if(isPortfolioClient){
            view.showBeneficialOwner(true);
        }else{
            view.showBeneficialOwner(false);
        }

        // setting the contact name
        String contactName = null;

        if (entityContact.getContactForm() != null) {
            contactName=getContactName(entityContact);
        }

        if (contactName != null) {
            view.setContactName(contactName);
        } else {
            view.setContactName("");
        }

        view.setBirthDate(M2Formatter.formatDate(DateUtils.parseString(entityContact.getPersonBirthDate())));
        // setting contact methods
        if (entityContact.getContactMethods() != null) {
            view.setContactMethods(new ArrayList<ContactMethodBean>(Arrays.asList(entityContact.getContactMethods())));
        } else {
            view.setContactMethods(null);
        }

        // setting contact notes
        view.setContactNotes(entityContact.getContactNote());

        // Setting the contact tags. Here we filter entity contact tags which are not
        // defined in the tag library.
        view.setTags(getDefinedContactTags(entityContact.getObjectTags()));

        // The newest panel is the last tab, at index tabNum - 1.
        view.addToDeck(view.getTabNum() - 1);

        // setting the enability of the gui fields base on the user credentials

        User useri = CRMControl.
            getDataSource().
            getUser();

        if (useri.hasAdminUpdatePrivilege() || useri.hasMasterSupervisorPrivilege()) {
            // user has all privileges
            this.enableGUIFields(true);
        } else if (useri.canCreateClients()) {
            // user can create clients so must be allowed to enable certain gui fields
            this.enableGUIFields(true);
        } else {
            // user can't do anything
            this.enableGUIFields(false);
        }

        // no regards to priviledges here
        this.enableContactNotes(true);
        
        this.initTaxButton(entityContact, false);
    }

 
    
    /**
     * Person contacts are built as title, family, initials, first when the format is
     * FamilyNameFirst, and as title, first, initials, family otherwise. Missing parts become "",
     * which leaves runs of spaces. For example, title "Dr" with first name "Ann" gives "Dr  Ann  "
     * with runs of spaces. Any form other than Person returns the organisation contact name, which
     * may be null.
     */
    public static String getContactName(EntityContactBean entityContact) {
            String contactName;
            if (ContactForm.Person.value().equals(entityContact.getContactForm())) {
                if (ContactDisplayFormat.FamilyNameFirst.value().equals(entityContact.getPersonNameFormat())) {
                    contactName = normaliseTitle(entityContact.getPersonTitle() == null
                        ? ""
                        : entityContact.getPersonTitle())
                        + " "
                        + (entityContact.getPersonFamilyname() == null
                        ? ""
                        : entityContact.getPersonFamilyname())
                        + " "
                        + (entityContact.getPersonInits() == null
                        ? ""
                        : entityContact.getPersonInits())
                        + " "
                        + (entityContact.getPersonFirstname() == null
                        ? ""
                        : entityContact.getPersonFirstname());
                } else {
                    contactName = normaliseTitle(entityContact.getPersonTitle() == null
                        ? ""
                        : entityContact.getPersonTitle())
                        + " "
                        + (entityContact.getPersonFirstname() == null
                        ? ""
                        : entityContact.getPersonFirstname())
                        + " "
                        + (entityContact.getPersonInits() == null
                        ? ""
                        : entityContact.getPersonInits())
                        + " "
                        + (entityContact.getPersonFamilyname() == null
                        ? ""
                        : entityContact.getPersonFamilyname());
                }
            } else {
                contactName = entityContact.getOrgContactname();
            }
            return contactName;
        }
    
    
    
    
    /**
     * Reads tags and filters out those which are not defined in the tag library.
     * 
     * @param tags the tags from entity contact
     * @return array containing defined tags which now are available in our library
     */
    private ObjectTagBean[] getDefinedContactTags(ObjectTagBean[] tags) {
        List<ObjectTagBean> definedContactTags = new ArrayList<ObjectTagBean>();

        if (tags != null) {
            for (ObjectTagBean objectTagBean : tags) {
                LibraryObjectTagBean tagBeanDefinition = ObjectTagModel.
                    _instance().
                    getTagById(objectTagBean.getDocumentTagId());

                // make sure current tag is still currently present in our library
                if (tagBeanDefinition != null) {
                    // Copies the library definition's feature, company and group onto the
                    // contact's tag. The mandatory checks read getTagGroupId from these tags, so a
                    // tag without this step would never satisfy a group.
                    objectTagBean.setTagFeature(tagBeanDefinition.getTagFeature());
                    objectTagBean.setCompanyId(tagBeanDefinition.getCompanyId());
                    objectTagBean.setTagGroupId(tagBeanDefinition.getTagGroupId());
                    definedContactTags.add(objectTagBean);
                }
            }
        }

        return definedContactTags.toArray(new ObjectTagBean[0]);
    }
    
	    public void setNewContact(boolean newContact) {
	    	this.isNewContact = newContact;
	    }
	    
	    /**
	     * Initilise the new contact in model and view.
	     * 
	     * @param tabname The tags name when a new tag is added.
	     * @param clear whether existing contacts are cleared first
	     */
	    public void initUI(String tabname, boolean clear) {
	        // A null tab name is rejected, but "" is allowed, and notifyTabCreated passes exactly
	        // that.
	        if (view == null || tabname == null) return;
	        
	        // Clear the existing contacts; if the client has none,
	        // create and save a first contact
	        if(clear) {
	            // init gives entityContacts a list even when the client has none, so isEmpty below
	            // cannot hit null.
	            if(entityContacts == null) {
	                init();
	            }
	            if(!entityContacts.isEmpty()) {
	                entityContacts.clear();
	            }
	            view.clearView();//clear any existing contact tabs
	            
	            //now save the new contact in the model
	            if (client != null && (client.getEntityContacts() == null || client.getEntityContacts().isEmpty()) )
	            {
	                EntityContactBean entityContact = new EntityContactBean();
	                entityContact.setShortname(tabname);
	                entityContact.setStatus(EntityContactStatus.Active.value());
	                entityContact.setCreatedUserId(CRMControl.getDataSource().getUser().getUIDAsLong());
	                entityContact.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
	                // The client's uid is narrowed to int, so values outside the int range wrap.
	                entityContact.setEntityId((int) client.getCRMUIDAsLong());
	                // This first contact gets display sequence 1. saveContact uses tabNum - 1
	                // instead.
	                entityContact.setDisplaySeq(1);
	                entityContact = WebServiceClientFactory.getAdvisorClient().saveEntityContact(entityContact);
	                
	                entityContacts.add(entityContact);
	                currentSelectedEntityContact = entityContact;
	                if (client.getEntityContacts() == null) {
	                    client.setEntityContacts(new ArrayList<EntityContactBean>());
	                }
	                client.getEntityContacts().add(entityContact);
	            }
	        }
	        
	        view.addContactPanel();
	        view.addContactTabName(tabname);
	        view.setContactMethods(null);
	        view.setContactNotes(null);

	        view.addToDeck(view.getTabNum() - 1);
	        // Always selects the newest tab. currentSelectedEntityContact is changed only for a first
	        // contact created above.
	        view.selectContact(view.getTabNum() - 1);
	        if (client == null) {
	            this.enableGUIFields(false);
	        } else {
	            // Mark Contact as Accessed and
	            // Add any Required Tags if not added yet.
	            if (currentSelectedEntityContact != null
	                && !CRMControl.getCRMFrame().isContactAccessed(currentSelectedEntityContact.getUid())) {
	                addMandatoryTags();
	            }
	        }
	    }

    /**
     * returns the selected view tag which has the latest info about the contact
     * 
     * @return the currently selected entity contact
     */
    public EntityContactBean getCurrentSelectedEntityContact() {
        return currentSelectedEntityContact;
    }

    /**
     * Method which sets the interractability and visibility of various components
     * 
     * @param enable
     */
    public void enableGUIFields(boolean enable) {
        if (this.view != null) {
            this.view.enableGUIFields(enable);
        }
    }

    /**
     * Enables the add contact notes functionality
     * 
     * @param enable
     */
    public void enableContactNotes(boolean enable) {
        this.view.enableContactNotes(enable);
    }

    public void enableAddContactLabel(boolean enable) {
        view.enableAddContactLabel(enable);
    }

    /**
     * returns a list containing all the available contact method definitions
     */
    public List<ContactMethodDefBean> getContactMethodDefs() {
        return contactMethodDefs;
    }

    /**
     * Retruns a list of contact titles definitions
     */
    public List<RefItem> getContactTitleDefs() {
        return contactTitles;
    }

    /**
     * Called when a contact tab is about to be deleted
     * 
     * @param tab
     */
    public boolean requestTabDeleted(int tab, String tabname) {
        User user = CRMControl.getDataSource().getUser();

        // check to see if only one contact
        if (view.getTabNum() == 1) {
            this.view.displayMessage("A client is required to have a minimum of one contact");
            return false;
        }

        else if (user.hasAdminUpdatePrivilege() || user.hasMasterSupervisorPrivilege() || user.canCreateClients()) {
            // present confirmation message
            return this.view.confirmMessage("Are you sure to delete tab " + tabname + " ?");
        } else {
            return false;
        }

    }

    /**
     * Called when a contact tab has been deleted.
     * 
     * @param tab
     */
    public void notifyTabDeleted(int tab) {
        try {
            
            // The server delete and the audit log run before the local list changes. If they fail,
            // the catch leaves the model and the view as they were.
            WebServiceClientFactory.getAdvisorClient().deleteEntityContact(entityContacts.get(tab).getUid());
            // Uses client without a null check, so a null client throws here and is reported as a
            // delete error.
            AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Deleted Entity Contact UID " +entityContacts.get(tab).getUid());
            WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);    
            
            entityContacts.remove(tab);
            if (client != null) {
                client.setEntityContacts(entityContacts);
            }

            view.removeView(tab);

            // As after the removal of entity contact from the view,
            // the selected tab might have changed. Need to make sure
            // model follows the lead.
            if (view.getSelectedTab() != tab) {
                // The view has already removed the tab, so its selected index is read against the
                // shortened list. After deleting tab 2 of 4 (new count 3), tab 2 is kept; deleting
                // the last tab 3 moves back to 2.
                currentSelectedEntityContact = entityContacts.get(view.getSelectedTab());
                view.selectContact(view.getSelectedTab());
            } else {
                // view.getTabNum() is read after removeView, so this is a test on the new count.
                if (view.getTabNum() > 0) {
                    if (tab > 0 && tab >= view.getTabNum() - 1) {
                        currentSelectedEntityContact = entityContacts.get(tab - 1);
                        view.selectContact(tab - 1);
                    } else {
                        currentSelectedEntityContact = entityContacts.get(tab);
                        view.selectContact(tab);
                    }
                }
            }
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to delete tab");
        }
    }

    /**
     * Method called when a tab is hovered over.
     * 
     * @param tab the tabs index(from left to right)
     * @param tabname the original tabname
     */
    public void tabHovered(int tab, String tabname) {
        // not implemented at this point in time
    }

    /**
     * Method called when a tab is selected
     * 
     * @param tab the tabs index(from left to right)
     * @param tabname the tabs name
     */
    public void tabSelected(final int tab, final String tabname) {
        //need to make sure no forms will be lost as a result of tab selection
            final EntityContactBean selectedContact = entityContacts.get(tab);
            final long contactId = selectedContact.getUid();
            // Selection is put off until the view clears editInProgress, so a field edit finishes
            // before the tab changes. The worker polls every 25 ms and then touches the view off
            // the calling thread.
            if (this.editInProgress) {
                Thread editMonitorThread = new Thread(new Runnable() {
                    public void run() {
                        // editInProgress is read from another thread without volatile or locking,
                        // so the worker may never see it change.
                        while (editInProgress) {
                            try {
                                Thread.currentThread().sleep(25);
                            } catch (Exception ex) {
                            }
                        }

                        currentSelectedEntityContact = selectedContact;
                        view.selectContact(tab);
                        if (view.isHighlighted(tab)
                            && !CRMControl.getCRMFrame().isContactAccessed(contactId)) {
                            addMandatoryTags();
                        }

                    }
                });
                editMonitorThread.start();
            } else {
                currentSelectedEntityContact = entityContacts.get(tab);
                view.selectContact(tab);
                if (view.isHighlighted(tab)
                    && !CRMControl.getCRMFrame().isContactAccessed(contactId)) {
                    addMandatoryTags();
                }
            }
    }

    /**
     * Method called when two tabs are swaped
     * 
     * @param tab index from where the tab is swapped
     * @param tabname the tabname of the tab being swapped
     * @param newpos the position where the swapped tab will finish
     */
    public void tabSwapped(int tab, String tabname, int newpos) {
        try {
            EntityContactBean entityContact = entityContacts.get(tab);
            
            // Move selected contact to new position.
            entityContacts.remove(tab);
            // newpos is taken as an index into the list after the removal, so moving tab 0 to
            // newpos 2 in [A,B,C] gives [B,C,A].
            entityContacts.add(newpos, entityContact);
            
            // Update persistent storage with new positions of contacts.
            WebServiceClientFactory.getAdvisorClient().saveEntityContacts(entityContacts);
            
            if (client != null) {
                client.setEntityContacts(entityContacts);
            }
            Long[] entityContactUids = new Long[entityContacts.size()];
            for (int i = 0; i<entityContacts.size(); i++){
                entityContactUids[i] = entityContacts.get(i).getUid();
            }
            WebServiceClientFactory.getAdvisorClient().saveEntityContactSortOrders(entityContactUids);
            
            currentSelectedEntityContact = entityContacts.get(newpos);
            view.selectContact(newpos);
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to swap tab");
        }
    }

    /**
     * Called when a new contact is created in the frontend view
     */
    public void notifyTabCreated() {
        String newTabName = "";
        createNewTab(newTabName);
    }
    
    public boolean requestTabSelected(){
        return !this.isNewContact;
    }

    /**
     * Creates a new tab
     */
    private void createNewTab(String tabname) {
        try {
            saveContact(tabname);          
            initUI(tabname, false);
            // The new tab is highlighted at once, because a fresh contact has none of its
            // mandatory tags yet.
            view.highLightContact(view.getTabNum() - 1);
            
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to add tab");
        }
    }

    private void saveContact(String tabname) {
        EntityContactBean entityContact = new EntityContactBean();
        entityContact.setShortname(tabname);
        entityContact.setStatus(EntityContactStatus.Active.value());

        // Always true for a newly constructed bean, so the creator and creation time are always
        // set.
        if ((entityContact.getCreatedDatetime() == null || entityContact.getCreatedDatetime().length() == 0)) {
            entityContact.setCreatedUserId(CRMControl.getDataSource().getUser().getUIDAsLong());
            entityContact.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
        }

        entityContact.setModifyUserId(CRMControl.getDataSource().getUser().getUIDAsLong());
        entityContact.setModifyDatetime(DateUtils.formatDateTime(new Date()));
        // The client's uid is cast to int here as well, and client is not null-checked.
        entityContact.setEntityId((int) client.getCRMUIDAsLong());
        // setting the display sequence
        int sequence = view.getTabNum() - 1;
        entityContact.setDisplaySeq(sequence);
        
        // The server's returned bean replaces the local one, so the uid it assigns is the one
        // stored.
        entityContact = WebServiceClientFactory.getAdvisorClient().saveEntityContact(entityContact);

        currentSelectedEntityContact = entityContact;

        entityContacts.add(entityContact);
        if (client.getEntityContacts() == null) {
            client.setEntityContacts(new ArrayList<EntityContactBean>());
        }
        client.getEntityContacts().add(entityContact);
        
    }

    /**
     * Saves the shortname of the currently selected contact in the persistence and in the model
     */
    public void saveShortname(String shortname) {
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }

        try {
            // A uid of 0 means the selected contact was never saved. It is taken out of the list
            // and a fresh contact is saved, which becomes the selection. The new contact is not
            // given a tab here; it takes over the unsaved contact's tab.
            if (currentSelectedEntityContact.getUid() == 0) {
                entityContacts.remove(currentSelectedEntityContact);
                saveContact(shortname);
            }
            
            // The contact is no longer new once it has a tab name and a selected type
            if(this.view.getTabNameText().length() > 0) {
                if(this.view.getIndexTypeSelected() != 0) {
                    isNewContact = false;
                }              
            }
            
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;

            // Lets make sure we saved the entity contact in the first place
            if (currentSelectedEntityContact.getUid() > 0) {
                // Lets save the shortname in server
                WebServiceClientFactory.getAdvisorClient().saveObjectDataField("EC-SHORTNAME", entityContact.getUid(), shortname);

                // Lets set the short name in our object
                entityContact.setShortname(shortname);

                // Lets save our entity contact in our model
                client.setEntityContacts(entityContacts);
                // Lets save in the Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Contact short name "+shortname + " updated");
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);    
            }

           
            
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to save tab name");
        }
    }

    public void saveContactForm(String contactForm) {            
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }
        try {
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;

            // Lets make sure we saved the entity contact in the first place
            if (entityContact.getUid() > 0) {
                // Lets save the Contact form (organisation/person)                
                WebServiceClientFactory.getAdvisorClient().saveObjectDataField("EC-CTC-FORM", entityContact.getUid(), contactForm);               

                // Lets set the contact form
                entityContact.setContactForm(contactForm);

                // Lets save our entity contact in our model
                client.setEntityContacts(entityContacts);

                // Lets save in the Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Saved Contact Form " + entityContact.getShortname());
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
            }
            
            // The contact is no longer new once it has a tab name and a selected type
            if(this.view.getTabNameText().length() > 0) {
                if(this.view.getIndexTypeSelected() != 0) {
                    isNewContact = false;
                }              
            }
            
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to save contact form");
        }
    }

    public void saveBeneficialOwner(String beneficialOwner) {
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }
        try {
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;

            // Lets make sure we saved the entity contact in the first place
            if (entityContact.getUid() > 0) {
                // Lets save Beneficial Owner                
                WebServiceClientFactory.getAdvisorClient().saveObjectDataField("EC-BF-OWNER", entityContact.getUid(), beneficialOwner);

                entityContact.setBeneficialOwner(beneficialOwner);
                // Lets save our entity contact in our model
                client.setEntityContacts(entityContacts);

                // Lets save the update in Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Beneficial Owner " + beneficialOwner +" updated");
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);                
            }
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to save beneficial owner status");
        }
    }

    public void saveContactname(String contactname) {
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }
        try {
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;

            // Lets make sure we saved the entity contact in the first place
            if (entityContact.getUid() > 0) {
                // Lets save the contact name                
                WebServiceClientFactory.getAdvisorClient().saveObjectDataField("EC-ORG-CTCNAME", entityContact.getUid(), contactname);

                entityContact.setOrgContactname(contactname);
                // Lets save our entity contact in our model
                client.setEntityContacts(entityContacts);

                // Lets save in the Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Contact name " + contactname + "saved");
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);               
                
            }
            
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to save organisation contact name");
        }
    }

    public void savePersonContact(String pPrefix,
                                  String pFirstName,
                                  String pLastName,
                                  String pMiddleInitial,
                                  String pNameFormat,
                                  String pBirthDate) {
        // saving a person contact entity
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }

        try {
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;

            // Lets make sure we saved the entity contact in the first place
            if (entityContact.getUid() > 0) {
                // Lets save the person contact
                entityContact.setPersonTitle(pPrefix);
                entityContact.setPersonFirstname(pFirstName);
                entityContact.setPersonFamilyname(pLastName);
                entityContact.setPersonInits(pMiddleInitial);
                entityContact.setPersonNameFormat(pNameFormat);
                entityContact.setPersonBirthDate(pBirthDate);
  
                WebServiceClientFactory.getAdvisorClient().
                    saveEntityContact(entityContact);

                // Lets set our entity contact in our model
                client.setEntityContacts(entityContacts);

                // Lets save in the Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Contact Details Updated ");
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);               
            }
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to save person contact");
        }
    }

    public void saveContactMethod(ContactMethodBean pContactMethod) {
        // adding a contact method
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }

        try {
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;
            // Lets make sure we saved the entity contact in the first place
            if (entityContact.getUid() > 0) {
                pContactMethod.setEntityContactId(entityContact.getUid());
                pContactMethod.setOwnerId(client.getCRMUIDAsLong());

                // adding the new contact method to the list of existing ones and updating the view
                ContactMethodBean[] contactMethods = entityContact.getContactMethods();
                if (contactMethods != null) {
                    List<ContactMethodBean> contacts = new ArrayList<ContactMethodBean>();
                    contacts.addAll(Arrays.asList(contactMethods));

                    boolean existingContactFound = false;

                    // Checking if the contact method being saved actually already exists. If it does, we have to modify
                    // and not
                    // create a new entry.
                    for (int i = 0; i < contactMethods.length; i++) {
                        // Writes back the same element it read, so the array is unchanged until a
                        // uid match is replaced.
                        contactMethods[i] = contacts.get(i);
                        // Matching is by uid, so a new method whose uid equals an existing one
                        // (for example, both 0) replaces it instead of being added.
                        if (contactMethods[i].getUid() == pContactMethod.getUid()) {
                            // we have found an existing one, so lets modify it.
                            contactMethods[i] = pContactMethod;
                            existingContactFound = true;
                            break;
                        }
                    }

                    // if found nothing, we need to create a new one
                    if (!existingContactFound) {
                        // New methods are numbered from 1 after the existing ones, so 2 existing
                        // methods give sortSeq 3.
                        pContactMethod.setSortSeq(contacts.size() + 1);
                        contacts.add(pContactMethod);

                        contactMethods = new ContactMethodBean[contacts.size()];
                        for (int i = 0; i < contacts.size(); i++) {
                            contactMethods[i] = contacts.get(i);
                        }
                    }
                } else {
                    contactMethods = new ContactMethodBean[1];
                    contactMethods[0] = pContactMethod;
                    contactMethods[0].setSortSeq(1);
                }

                // lets save the contact method
                WebServiceClientFactory.getAdvisorClient().
                    saveContactMethod(pContactMethod);
                                 
                
                entityContact.setContactMethods(contactMethods);
                    
                
                // Lets save contact methods in Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Contact method " + pContactMethod.getContactType() + " "+ pContactMethod.getDetail() + " saved");
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);                             
                view.setContactMethods(Arrays.asList(contactMethods));
            }
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to save contact method");
        }
    }

    public void deleteContactMethod(ContactMethodBean pContactMethod) {
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }

        try {
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;
            // Lets make sure we saved the entity contact in the first place
            if (entityContact.getUid() > 0) {
                // Lets delete the contact method
                WebServiceClientFactory.getAdvisorClient().
                    deleteContactMethod(pContactMethod);

                ContactMethodBean[] contactMethods = entityContact.getContactMethods();
                if (contactMethods != null) {
                    List<ContactMethodBean> contacts = new ArrayList<ContactMethodBean>();
                    contacts.addAll(Arrays.asList(contactMethods));

                    // lets find and delete the corresponding contact method
                    for (int i = 0; i < contactMethods.length; i++) {
                        // Removes only the first entry with a matching uid. The server delete has
                        // already run, whether or not a local match is found.
                        if (contactMethods[i].getUid() == pContactMethod.getUid()) {
                            contacts.remove(i);
                            break;
                        }
                    }

                    // rebuilding the array from the remaining contact methods
                    contactMethods = new ContactMethodBean[contacts.size()];
                    for (int i = 0; i < contacts.size(); i++) {
                        contactMethods[i] = contacts.get(i);
                    }
                }

                // Lets save contact method in Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Contact method " + pContactMethod.getContactType() +" deleted");
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);    
                
                entityContact.setContactMethods(contactMethods);
                // Arrays.asList throws on a null array when the contact had no methods, and the
                // catch then reports a delete error.
                view.setContactMethods(Arrays.asList(contactMethods));
            }
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to delete contact method");
        }
    }

    public void saveContactNotes(String notes) {
        // saving the contact notes
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }

        try {
            // Lets get the current entity contact
            EntityContactBean entityContact = currentSelectedEntityContact;
            // Lets make sure we saved the entity contact in the first place
            if (entityContact.getUid() > 0) {
                // Lets save the notes
                WebServiceClientFactory.getAdvisorClient().saveObjectDataField("EC-CTC-NOTE", entityContact.getUid(), notes);

                entityContact.setContactNote(notes);

                // Lets save our entity contact in our model
                client.setEntityContacts(entityContacts);

                // Lets save update in Audit Log
                AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), "Contact notes updated ");
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);    
                
                
            }
        } catch (Exception ex) {
            this.view.displayMessage("An error occurred while trying to save contact notes");
        }
    }

    public void saveStatus(String status) {
        if (loadingView || view == null || client == null || currentSelectedEntityContact == null) {
            return;
        }
        
       
        
        // Lets get the current entity contact
        EntityContactBean entityContact = currentSelectedEntityContact;
        // Lets make sure we saved the entity contact in the first place
        if (entityContact.getUid() > 0) {
            // Lets save the status
            WebServiceClientFactory.getAdvisorClient().saveObjectDataField("EC-STATUS", entityContact.getUid(), status);
                      
            entityContact.setStatus(status);

            // Lets save our entity contact in our model
            client.setEntityContacts(entityContacts);
        }
        

    }

    /**
     * Method returns a new audit log bean built with some parameters required for saving Audit logs
     * 
     * @param auditItemUid the UID of the audited item
     * @param description the audit description
     * @return the new audit log bean
     */
    private AuditLogBean createAuditLogBean(long auditItemUid, String description) {
        AuditLogBean auditLog = new AuditLogBean();
        
        auditLog.setAuditedItemId(auditItemUid);
        auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
        auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
        auditLog.setDescription(description);
        auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
        auditLog.setSource("M2A");
        // Every entry is recorded against the Owner table, with the client's uid as the audited
        // item, including entries about contacts and contact methods.
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Owner.value());
       
        return auditLog;
    }

    public void setEditInProgress(boolean editInProgress) {
        this.editInProgress = editInProgress;
    }

    public boolean getEditInProgress() {
        return this.editInProgress;
    }

    private boolean editInProgress = false;
    
    private WizardPanel tinDialog;
    private TinMaintenanceContentPanel tinPanel;  
    
    /**
     *
     * This method retrieves the currently selected client
     *
     * @return ClientProxy null/client
     */
    public ClientProxy getSelectedClient() {
        if(client == null){
            return null;
        }else{
            return client.getClientProxy();
        }
    }

     /**
     * This method retrieves the UID of the current Contact
     *
     * @return long uid
     */
    public long getUID() {
        EntityContactBean entityContact = currentSelectedEntityContact;
        // Returns 0 for an unsaved contact as well as when nothing is selected.
        if (entityContact != null && entityContact.getUid() != 0) {
            return entityContact.getUid();
        }
        return 0;
    }

     /**
     * This method retrieves the FirstName of the current Contact
     *
     * @return String
     */
    public String getPersonFirstName() {
        EntityContactBean entityContact = currentSelectedEntityContact;
        if (entityContact != null && entityContact.getPersonFirstname() != null) {
            return entityContact.getPersonFirstname();
        }
        return "";
    }

     /**
     * This method retrieves the MiddleNames of the current Contact
     *
     * @return String
     */
    public String getPersonInits() {
        EntityContactBean entityContact = currentSelectedEntityContact;
        if (entityContact != null && entityContact.getPersonInits() != null) {
            return entityContact.getPersonInits();
        }
        return "";
    }

     /**
     * This method retrieves the LastName/Surname of the current Contact
     *
     * @return String
     */
    public String getPersonFamilyName() {
        EntityContactBean entityContact = currentSelectedEntityContact;
        if (entityContact != null && entityContact.getPersonFamilyname() != null) {
            return entityContact.getPersonFamilyname();
        }
        return "";
    }

    /**
     * This method retrieves the Title of the current Contact
     *
     * @return the matching title, or null
     */
    public RefItem getPersonTitle() {
        
        EntityContactBean entityContact = currentSelectedEntityContact;
        if (entityContact != null && entityContact.getPersonTitle() != null ) {
            
            List<RefItem> titles = getContactTitleDefs();
            for(RefItem title:titles){
                // A title matches by its toString text against the stored title, and an unmatched
                // title returns null.
                if(title.toString().equals(entityContact.getPersonTitle())){
                    return title;
                }
            }
            
        }
        return null;
    }

     /**
     * This method retrieves the Display format of the name of the current Contact
     *
     * @return ContactDisplayFormat
     */
    public ContactDisplayFormat getDisplayFormat() {
        EntityContactBean entityContact = currentSelectedEntityContact;
        if (entityContact != null && AdvisorLiterals.ContactDisplayFormat.FamilyNameFirst.value().equals(entityContact.getPersonNameFormat())) {
            return ContactDisplayFormat.FamilyNameFirst;
        }
        // Any format other than FamilyNameFirst, including null or no selection, counts as
        // FirstNameFirst.
        return ContactDisplayFormat.FirstNameFirst;
    }

     /**
     * This method retrieves the personbirthdate of the current Contact
     *
     * @return String
     */
    public String getBirthDate() {
        EntityContactBean entityContact = currentSelectedEntityContact;
        if (entityContact != null && entityContact.getPersonBirthDate() != null) {
            return entityContact.getPersonBirthDate();
        }
        return "";
    }
    
    
    /**
     * Adds any mandatory tags which are missing from the current Entity Contact.
     * <p>
     * These mandatory tags are defined from a library of tags loaded through ObjectTagModel singleton.
     */
    private void addMandatoryTags() {
        List<LibraryObjectTagBean> mandatoryTagDefinitions = new ArrayList<LibraryObjectTagBean>();
        
        long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
        ClientProxy selectedClient=this.getSelectedClient();
        AdvisorServiceRPCClient client = WebServiceClientFactory.getAdvisorClient();
        Map<Long, List<LibraryObjectTagBean>> mandatoryTagGroupLists = new HashMap<Long, List<LibraryObjectTagBean>>();
        
        // This throws if no contact is selected. Every caller checks currentSelectedEntityContact
        // for null before calling.
        ObjectTagBean[] objectTags=currentSelectedEntityContact.getObjectTags();
        for (LibraryObjectTagBean tagBeanDefition : tagDefinitions) {
            long tagGroupId = tagBeanDefition.getTagGroupId();
            TagGroupBean tagGroupObj =client.getTagGroup(tagGroupId); 
            //if the existing Tag Definiton is not Mandatory or Mandatory but in a read-only Tag Group, then it will ignore
            if (!(tagBeanDefition.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()
                || (tagGroupId != 0
                    && tagGroupObj.getMandatory().equalsIgnoreCase("Y")
                    && !TagPanel.isReadOnlyGroup(tagGroupObj)))) {
                continue;//not an applicable mandatory tag
            }
            if (!(tagBeanDefition.getCompanyId() == 0
                    || (selectedClient==null && tagBeanDefition.getCompanyId() == myCompanyId)
                    || (selectedClient!=null && tagBeanDefition.getCompanyId() == selectedClient.getCompanyId() && tagBeanDefition.getCompanyId()==myCompanyId)
                    || selectedClient.getCompanyId()==0)) {
                continue;//not an applicable mandatory tag
            }
            // Unlike refreshView, an empty tag array is treated the same as null here, so every
            // applicable definition is offered in the dialog.
            boolean isTagedWithMandatory =false;//Set the initial stater for each contact
            if(objectTags!=null && objectTags.length!=0) {
                //Check with mandatory tag definition
                if(tagBeanDefition.getTagFeature()==AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()) {
                    // currentSelectedEntityContact has already been dereferenced above, so this
                    // null check can never be false at this point.
                    if(currentSelectedEntityContact!=null) {
                       for(ObjectTagBean tag:objectTags) {
                               if(tag.getDocumentTagId() == tagBeanDefition.getUid()) {
                                   isTagedWithMandatory = true;
                                   break;
                               }
                           }
                           if(!isTagedWithMandatory) {
                                   mandatoryTagDefinitions.add(tagBeanDefition);
                               }
                       }
                } //check with mandatory group, Entity Contact should have one above accepted group at least
                else{
                    List<LibraryObjectTagBean> items =mandatoryTagGroupLists.get(tagGroupId);
                    if(items==null) {
                        items=new ArrayList<LibraryObjectTagBean>();
                        mandatoryTagGroupLists.put(tagGroupId, items);
                    }
                    items.add(tagBeanDefition);
                }
            }else {
                   mandatoryTagDefinitions.add(tagBeanDefition);
            }
        }
        
        for (Map.Entry<Long, List<LibraryObjectTagBean>> entry : mandatoryTagGroupLists.entrySet()) {
            Long key = entry.getKey();
            boolean isTagedWithMandatoryGroup = false;
            // This branch adds each group's definitions a second time, because the null-array case
            // already added them individually in the loop above.
            if(objectTags==null) {
                mandatoryTagDefinitions.addAll(entry.getValue());
            } else {
            	for(ObjectTagBean tag:objectTags) {
                    if(tag.getTagGroupId()==key.longValue()) {
                    	isTagedWithMandatoryGroup =true;
                    	break;
                    }	
                }
            	if(!isTagedWithMandatoryGroup) {
                    mandatoryTagDefinitions.addAll(entry.getValue());
            	}
            }
        }
        
        // The contact is marked accessed before the dialog opens, even when nothing is missing or
        // the dialog fails. Callers check isContactAccessed, so this happens once per contact.
        if(currentSelectedEntityContact!=null) {
        	CRMControl.getCRMFrame().addContactAccessed(currentSelectedEntityContact.getUid());
      	}
        
        // Bring up dialog box to include selected mandatory tags
        try {
            if(mandatoryTagDefinitions.size()>0) {
                view.addMandatoryTagDialog(mandatoryTagDefinitions);
            }
        } catch (Exception ex) {
            view.displayMessage("Error in creating mandatory tag dialog for contact:" + ex.getMessage());
        }          
    }
    
    /**
     * Save Object Tags from mandatory tag dialog.
     * @param tagsToBeSaved All tags to be saved. 
     */
    public void saveContactTags(List<Tag> tagsToBeSaved){
        if(currentSelectedEntityContact != null){
            // Replaces the contact's whole tag array with the dialog's list. Each getSourceTag
            // result is cast to ObjectTagBean, so every Tag passed in must wrap one.
            ObjectTagBean[] entityContactTags = new ObjectTagBean[tagsToBeSaved.size()];
            int i = 0;
            for(Tag savedTag : tagsToBeSaved){
                entityContactTags[i] = (ObjectTagBean)savedTag.getSourceTag();
                i++;
            }            
            currentSelectedEntityContact.setObjectTags(entityContactTags);
            
            boolean allIncluded = true;
            boolean isTagedWithMandatory =true;//Set the initial stater for each entity contact

            ClientProxy selectedClient=this.getSelectedClient();
            AdvisorServiceRPCClient client = WebServiceClientFactory.getAdvisorClient();
            Map<Long, List<LibraryObjectTagBean>> mandatoryTagGroupLists = new HashMap<Long, List<LibraryObjectTagBean>>();
            for (LibraryObjectTagBean tagBeanDefition : tagDefinitions) {
                long tagGroupId = tagBeanDefition.getTagGroupId();
                    //if the existing Tag Definiton is not Mandatory and not in a mandatory Tag Group, then it will ignore
                    if (!(tagBeanDefition.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()
                        || (tagGroupId != 0
                        && client.getTagGroup(tagGroupId).getMandatory().equalsIgnoreCase("Y")))) {
                        continue;//not an applicable mandatory tag
                    }
                    if (!(tagBeanDefition.getCompanyId() == 0
                            || (selectedClient==null && tagBeanDefition.getCompanyId() == myCompanyId)
                            || (selectedClient!=null && tagBeanDefition.getCompanyId() == selectedClient.getCompanyId() && tagBeanDefition.getCompanyId()==myCompanyId)
                            || selectedClient.getCompanyId()==0)) {
                        continue;//not an applicable mandatory tag
                    }
                    
                    isTagedWithMandatory = false;//Set the initial stater for each entity contact
                    if(tagBeanDefition.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()) {
                        for(ObjectTagBean tag : entityContactTags) {
                            if(tag.getDocumentTagId() == tagBeanDefition.getUid()) {
                                isTagedWithMandatory = true;
                                break;
                            }
                        }
                        if(!isTagedWithMandatory) {
                            // Stops at the first missing single mandatory tag. allIncluded is then
                            // cleared in the else branch below.
                            break;
                        }
                    } else {
                        List<LibraryObjectTagBean> items =mandatoryTagGroupLists.get(tagGroupId);
                        if(items==null) {
                            items=new ArrayList<LibraryObjectTagBean>();
                            mandatoryTagGroupLists.put(tagGroupId, items);
                        }
                        items.add(tagBeanDefition);
                        isTagedWithMandatory = true;
                    }                    
                }
            if(isTagedWithMandatory) {
                for (Map.Entry<Long, List<LibraryObjectTagBean>> entry : mandatoryTagGroupLists.entrySet()) {
                    Long tagGroupId = entry.getKey();
                    boolean isTagedWithMandatoryGroup = false;
                    for(ObjectTagBean eTag : entityContactTags) {
                        //Only the object tag in present in at least one tag group from the list is allowed.
                        if(eTag.getTagGroupId()==tagGroupId.longValue()) {
                            isTagedWithMandatoryGroup=true;
                            break;
                        }
                    }
                    if(!isTagedWithMandatoryGroup) {
                        allIncluded=false;
                        break;
                    }
                }
            } else {
                allIncluded=false;
            }

            // Only the selected tab's highlight is updated, and it is assumed to be the contact
            // whose tags were just replaced.
            if(allIncluded){
                view.unhighLightContact(view.getSelectedTab());
            }else{
                view.highLightContact(view.getSelectedTab()); 
            }
        }
    }
    
    public void deleteTag(ObjectTagBean tagToBeDeleted){
        try {
            if(currentSelectedEntityContact != null){
                ObjectTagBean[] currentTags = currentSelectedEntityContact.getObjectTags();
                // The array is filtered whenever it holds at least one entry.
                if(currentTags != null && currentTags.length>0){
                    // Retrieve all tags that do NOT match Tag which is to be deleted and save these.
                    ArrayList<ObjectTagBean> remainTags = 
                        new ArrayList<ObjectTagBean>();
                    
                    for(int i=0; i<currentTags.length;i++){
                        // we only want to delete selected tag from remaining tags
                        if(currentTags[i] != null && (currentTags[i].getUid() != tagToBeDeleted.getUid())){
                            remainTags.add(currentTags[i]);
                        }
                    }
                     
                    // Updating model with new tags excluding tag to be deleted.
                    ObjectTagBean[] remainTagsArray = new ObjectTagBean[remainTags.size()];
                    
                    for (int i = 0; i<remainTags.size(); i++){
                        remainTagsArray[i] = remainTags.get(i);
                    }
                    currentSelectedEntityContact.setObjectTags(remainTagsArray);
                }                       
            }
        } catch (Exception e) {
            view.displayMessage("Tag Deletion Error:"+ e.getMessage());            
        } 
    }
    
    public void showTinPopup(){       
        tinPanel = new TinMaintenanceContentPanel(this, view);
        int popupx = 360;
        int popupy = 150;

        int excessX = 0;    
        // The dialog size is fixed at 449 by 393, placed at offset 360,150.
        this.tinDialog = new WizardPanel(tinPanel, Color.WHITE,popupx-excessX,popupy,449,393);
        this.tinDialog.setPadding(0);
        this.tinDialog.setArcWidth(0);        
        this.tinDialog.setModal(true);
        this.tinDialog.setBackPaneColour(M2UserInterface.BACKPANE_COLOUR);            
        tinPanel.setContainer(tinDialog);

        // The tins are loaded as a task so the modal dialog can open at once.
        CRMControl.getM2UserInterface().startTask(
            new Runnable() {
                public void run() {                    
                    tinPanel.populateTins(getCurrentSelectedEntityContact());
                }
            },
            "init UI for entity contact");
        
        this.tinDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
        
    }
    
    
    /**
     * This will populate the tax button text with number of tax id's being allocated to this object.
     * if the object contains more than 2 tins, then a + is displayed.
     * The tin itself is not displayed on the button.
     */
    public void initTaxButton(EntityContactBean contact, boolean reloadTins) {
        view.resetTaxButton();
        
        //If reloadTins is true, then load all tins and set to this transient model. 
        if(reloadTins) {
            List<TinByContactBin> tins = WebServiceClientFactory.getAdvisorClient().loadAllTinForContact(contact.getUid());
            // Overwrites the contact's transient tins from the server. A null list would throw.
            contact.setTins(tins.toArray(new TinByContactBin[]{}));
        }

        if(contact.getTins() == null || contact.getTins().length == 0) {
            return;
        }
        
        List<TinByContactBin> tins = Arrays.asList(contact.getTins());
        
        int numberOfTins = 0;
        if(tins != null && tins.size()>0) {
            numberOfTins = tins.size();
        }
        
        if(numberOfTins == 0) {
            //no tins found        
            return;
        }
        
        // One tin shows one country and null for the second slot.
        if(numberOfTins == 1) {
            String country1 = "";
            country1 = getCountryCode(tins.get(0).getTaxCountryM2id());
            
            boolean tinStored = true;
            if(tins.get(0).getTin() == null || tins.get(0).getTin().isEmpty()) {
                tinStored = false;
            }
            
            view.setTinStored(tinStored, null);
            view.setTinCountry(country1, null);
        } else {
            String country1 ="";
            String country2 = "";
            
            boolean firstTinStored = true;
            boolean secondTinstored = true;
            
            country1 = getCountryCode(tins.get(0).getTaxCountryM2id());
            if(tins.get(0).getTin() == null || tins.get(0).getTin().isEmpty()) {
                firstTinStored = false;
            }
            
            if(numberOfTins == 2) {
                country2 = getCountryCode(tins.get(1).getTaxCountryM2id());
                if(tins.get(1).getTin() == null || tins.get(1).getTin().isEmpty()) {
                    secondTinstored = false;
                }
            } else {
                // With three or more tins, the second indicator shows stored only when every tin
                // after the first has a value, and "+" stands in for the second country.
                secondTinstored = true;
                for(int i = 1; i<tins.size(); i++) {
                    if(tins.get(i).getTin() == null || tins.get(i).getTin().isEmpty()) {
                        secondTinstored = false;
                    }
                }
                country2 = "+";
            }                        
            view.setTinStored(firstTinStored, secondTinstored);
            view.setTinCountry(country1, country2);
        }
        
        view.setNumberOfTins(numberOfTins);
    }

    
    /**
     * Helper method for getting the country code of a country.
     * 
     * @param taxCountryM2id m2id used to get the Country Bean and then get the country code.
     * @return the two letter country code.
     */
    private String getCountryCode(long taxCountryM2id) {
        String countryCode2  = "";
        
        // The id is turned into a string for the lookup. An unknown id gives "".
        CountryImpl country = CountryImpl.getByUID(taxCountryM2id + "");
        if (country != null) {
            countryCode2 = country.getIsoCode2();
        }        
        return countryCode2;
    }

}
