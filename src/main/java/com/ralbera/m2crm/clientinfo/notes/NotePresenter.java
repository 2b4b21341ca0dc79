/*
 * Applies rules for the client info notes panel and reports back through ClientInfoNotesView.
 * saveInfoNotes checks that a client is selected and that a test client has no accounts with a
 * linked interface. It then writes an audit entry describing the change, stores the notes on the
 * client and saves the client on a background task. checkEntityTags fetches entity tag definitions
 * into a field and decides whether the client lacks a mandatory yes/no tag or any tag from a
 * mandatory group. On the first check for a client it calls addMandatoryTags, which reuses those
 * definitions to list the missing ones for a dialog, then shows a timed popup.
 */
package com.ralbera.m2crm.clientinfo.notes;

import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.InfoNoteClient;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class NotePresenter {
	
	/**
	 * The panel is held only through its interface, so only the interface methods are reachable
	 * from here.
	 */
	private final ClientInfoNotesView view;
	
	public NotePresenter(ClientInfoNotesPanel view) {
		this.view = view;		
	}

	private static final Logger logger = Logger.getLogger(NotePresenter.class);

	/**
	 * Filled by checkEntityTags and read by addMandatoryTags, which is only called from
	 * checkEntityTags after the fill.
	 */
	private List<LibraryObjectTagBean> tagDefinitions;

	public void saveInfoNotes(InfoNoteClient infoNoteClient, String auditMessage) {
		Client client = CRMControl.getCRMFrame().getSelectedClient();
		// Nothing is audited or saved without a selected client.
		if (client == null) {
			view.handleMessage("Please save client before saving client notes");
			return;
		}

		if (infoNoteClient.getTestClient() && CRMControl.getClientInfoPanel().accountsHaveLinkedInterface()) {
			view.handleMessage("A test client cannot have accounts with a linked external interface." + 
					" You must either remove the 'Test Client' setting or remove the linked accounts.");
			return;
		}
		
		StringBuilder infoNote = new StringBuilder();
		infoNote.append("Info Notes updated ")
				.append(auditMessage);
		// The HIN text is appended straight after auditMessage with no separator: auditMessage "x
		// " with A changed to B gives "Info Notes updated x ASX HIN Reference changed A to B".
		if (!client.getASXHINReference().equals(infoNoteClient.getASX_HIN_Reference())) {
			infoNote.append(
					"ASX HIN Reference changed ")
					.append(client.getASXHINReference())
					.append(" to ").append(
							infoNoteClient.getASX_HIN_Reference());
		}
		AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(),
				infoNote.toString());
		// The audit entry is written synchronously, before the save task below is started.
		WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
		client.setInfoNote(infoNoteClient);
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				M2DataSource ds = CRMControl.getDataSource();
				try {
					// Re-reads the selected client when the task runs, so it saves whichever
					// client is selected at that moment.
					Client client = CRMControl.getCRMFrame()
							.getSelectedClient();
					
					ds.saveClient(client, true, false);
					
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					view.handleMessage("An error occurred while saving the client.");
				}
			}
		}, "Saving account");
		return;

	}

	/**
	 * Stamps the entry with the current user's id and name and the current time, marks the source
	 * as M2A and ties it to the Owner table with the given id as the audited item.
	 */
	private AuditLogBean createAuditLogBean(long auditItemUid, String description) {
		AuditLogBean auditLog = new AuditLogBean();
		auditLog.setAuditedItemId(auditItemUid);
		auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
		auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
		auditLog.setDescription(description);
		auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
		auditLog.setSource("M2A");
		auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Owner.value());
		return auditLog;
	}

	/**
	 * check madatory tag definition with entities current tag and display a mandatory tag reminder pop up dialog
	 * if some tag is missing. no return.
	 * 
	 * @param entityTags
	 *            this is a list of entity tags for the current client expected
	 * @param client
	 *            the current client
	 */
	public void checkEntityTags(List<ObjectTagBean> entityTags, Client client) {

		// A fresh list each call; if the fetch fails the error is shown and the method carries on
		// with whatever the list holds.
		tagDefinitions = new ArrayList<LibraryObjectTagBean>();
		try {
			ObjectTagModel._instance().getObjectTagDefinitions(AdvisorLiterals.TagCapabilityDef.Entities, tagDefinitions);
		} catch (Exception e) {
			view.handleMessage("Error in getting entity tag defintion" + e.getMessage());
		}
		long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
		// Both flags start true, so when no definition passes the filters no reminder is raised.
		boolean includeMandatoryTag = true;
		boolean includeMandatoryTagGroup = true;
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		Map<Long, List<LibraryObjectTagBean>> mandatoryTagGroupLists =
			new HashMap<Long, List<LibraryObjectTagBean>>();
		// 0 when there is no client, which makes the company filter below keep every
		// company-specific definition.
		long clientCompany = client != null ? client.getClientProxy().getCompanyId() : 0;

		for (LibraryObjectTagBean tagDefinition : tagDefinitions) {
			long tagGroupId = tagDefinition.getTagGroupId();
			TagGroupBean tagGroupBean = rpcClient.getTagGroup(tagGroupId);
			// Yes/no definitions always pass this filter; others need a positive group id whose
			// group is marked mandatory "Y" and is not read-only. The group is fetched for every
			// definition, even one whose group id is not positive.
			if (tagDefinition.getTagFeature() != AdvisorLiterals.TagFeatureType.MandatoryYesNo.value() 
					&& (tagGroupId <= 0 || !tagGroupBean.getMandatory().equalsIgnoreCase("Y") || TagPanel.isReadOnlyGroup(tagGroupBean))) {
				continue;
			} else if (tagDefinition.getCompanyId() != 0){
				if (client == null && tagDefinition.getCompanyId() == myCompanyId) {
					//user specific.
				} else if (client != null && tagDefinition.getCompanyId() == clientCompany && tagDefinition.getCompanyId() == myCompanyId) {
					// include client specific. saved client
				} else if (clientCompany != 0){
					continue;
				}
			}
			
			//implement this trick is to make sure not enclusive but must meet requirement to display the madatory tag dialog.
			//one requirement that includeMandatoryTag had been true but now it is false, could still include by next requirement
			//by setting the bool outside.
			includeMandatoryTag = false;
			// With no entity tags the flag stays false and the loop ends at the first qualifying
			// definition, so the reminder path is taken.
			if (entityTags == null) {
				break;
			}
			
			// A yes/no definition is satisfied only by an entity tag whose document tag id equals
			// its uid; the first unsatisfied one ends the loop with the flag false.
			if (tagDefinition.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()) {
				//this requires this definition must be exist
				for (ObjectTagBean entityTag : entityTags) {
					if (tagDefinition.getUid() == entityTag.getDocumentTagId()) {
						includeMandatoryTag = true;
						break;
					}
				}
				if (!includeMandatoryTag) {
					break;
				}
			} else {
				//for tag group, one tag with the tag group will be ok.
				List<LibraryObjectTagBean> subList = mandatoryTagGroupLists.get(tagGroupId);
				// Group definitions are not checked here; they are collected by group id for the
				// pass after the loop, where one entity tag in the group is enough.
				if (subList == null) {
					subList = new ArrayList<LibraryObjectTagBean>();
					mandatoryTagGroupLists.put(tagGroupId, subList);
				}
				subList.add(tagDefinition);
				includeMandatoryTag = true;
			}
		}
		// Runs only when every yes/no definition was found, and stops at the first group no entity
		// tag belongs to. Example: yes/no uid 7 present and mandatory group 3 with no tags gives
		// includeMandatoryTag true, includeMandatoryTagGroup false, so the reminder is raised.
		if (includeMandatoryTag) {
			for (Map.Entry<Long, List<LibraryObjectTagBean>> entry : mandatoryTagGroupLists.entrySet()) {
				Long key = entry.getKey();
				includeMandatoryTagGroup = false;
				if (entityTags != null) {
					for (ObjectTagBean contactTag : entityTags) {
						if (contactTag.getTagGroupId() == key) {
							includeMandatoryTagGroup = true;
							break;
						}
					}
					if (!includeMandatoryTagGroup) {
						break;
					}
				}
			}
		}

		// Raised only for a non-null client and only the first time the frame sees its id; the id
		// is recorded before the dialog is built.
		if ((!includeMandatoryTag || !includeMandatoryTagGroup) && client != null) {
			long clientId = client.getCRMUIDAsLong();
			if (!CRMControl.getCRMFrame().isClientAccesed(clientId)) {
				CRMControl.getCRMFrame().addClientAccessed(clientId);
				addMandatoryTags(entityTags, client);
				// The timed popup follows whether or not addMandatoryTags found anything to show.
				view.showTimedPopUp();
			}
		}

	}

	/**
	 * collect the mandatory tags that have not been associated with the current client and show them in the
	 * mandatory tag dialog.
	 * 
	 * @param currentEntityTags
	 * @param client
	 */
	private void addMandatoryTags(List<ObjectTagBean> currentEntityTags, Client client) {
		// Builds its list from scratch with the same filters as checkEntityTags, but collects
		// every missing definition instead of stopping at the first.
		List<LibraryObjectTagBean> mandatoryTagDefinitions = new ArrayList<LibraryObjectTagBean>();
		long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
		Map<Long, List<LibraryObjectTagBean>> mandatoryTagGroupLists =
				new HashMap<Long, List<LibraryObjectTagBean>>();
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		long clientCompany = client != null ? client.getClientProxy().getCompanyId() : 0;

		for (LibraryObjectTagBean tagDefinition : tagDefinitions) {
			long tagGroupId = tagDefinition.getTagGroupId();
			TagGroupBean tagGroupBean = rpcClient.getTagGroup(tagGroupId);
			// Here the group-id test rejects only an id of exactly 0.
			if (tagDefinition.getTagFeature() != AdvisorLiterals.TagFeatureType.MandatoryYesNo.value() 
					&& (tagGroupId == 0 || !tagGroupBean.getMandatory().equalsIgnoreCase("Y") || 
							TagPanel.isReadOnlyGroup(tagGroupBean))) {
				continue;
			} else if (tagDefinition.getCompanyId() != 0){
				if (client == null && tagDefinition.getCompanyId() == myCompanyId) {
					//user specific.
				} else if (client != null && tagDefinition.getCompanyId() == clientCompany && tagDefinition.getCompanyId() == myCompanyId) {
					// include client specific. saved client
				} else if (clientCompany != 0){
					continue;
				}
			}

			boolean includeMandatoryTag = false;
			// With no entity tags every qualifying definition counts as missing, group ones
			// included, and none enter the group map.
			if (currentEntityTags == null || currentEntityTags.size() == 0) {
				mandatoryTagDefinitions.add(tagDefinition);
				continue;
			}
			// A yes/no definition is listed when no entity tag carries its uid as document tag id.
			if (tagDefinition.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value()) {
				//this requires this definition must be exist
				for (ObjectTagBean tag : currentEntityTags) {
					if (tag.getDocumentTagId() == tagDefinition.getUid()) {
						includeMandatoryTag = true;
						break;
					}
				}
				if (!includeMandatoryTag) {
					mandatoryTagDefinitions.add(tagDefinition);
				}
			} else {
				//for tag group, one tag with the tag group will be ok.
				List<LibraryObjectTagBean> subList = mandatoryTagGroupLists.get(tagGroupId);
				if (subList == null) {
					subList = new ArrayList<LibraryObjectTagBean>();
					mandatoryTagGroupLists.put(tagGroupId, subList);
				}
				subList.add(tagDefinition);
				continue;
			}
		}
		// A group with no entity tag in it contributes all its collected definitions; a single tag
		// from the group satisfies the whole group.
		for (Map.Entry<Long, List<LibraryObjectTagBean>> entry : mandatoryTagGroupLists.entrySet()) {
			Long key = entry.getKey();
			boolean includeMandatoryTagGroup = false;
			if (currentEntityTags == null) {
				mandatoryTagDefinitions.addAll(entry.getValue());
				continue;
			} 
			for (ObjectTagBean entityTag : currentEntityTags) {
				if (entityTag.getTagGroupId() == key) {
					includeMandatoryTagGroup = true;
					break;
				}
			}
			if (!includeMandatoryTagGroup) {
				mandatoryTagDefinitions.addAll(entry.getValue());
			}
		}

		try {
			// The dialog is requested only when something is missing; errors from building it are
			// logged and shown as a message, not thrown.
			if (mandatoryTagDefinitions.size() > 0) {
				view.addMandatoryTagsDialog(mandatoryTagDefinitions);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			view.handleMessage("Error in creating mandatory tag dialog:" + e.getMessage());
		}
	}


}
