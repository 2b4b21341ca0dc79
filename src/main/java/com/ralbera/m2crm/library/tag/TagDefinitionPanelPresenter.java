/*
 * Presenter for a tag definition panel: a background task loads the user's company tag groups, the
 * tag capabilities and the tag definitions, filters them to company or controller scope, and hands
 * them to the view. The view then drives edits through the presenter. A tag is chosen with
 * notifyTagSelected or created with addNewTag and held in currentTag. The save* setters change it
 * in place, and saveTag persists it through ObjectTagModel. originalTags is the working list.
 * After each change convertedTags is rebuilt from it and passed to redisplayTable. Methods that
 * read originalTags expect the load task to have set it.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements TagGroupPanelListener so the tag group panel can push new group lists, which change
 * capabilities and group names in the table.
 */
public class TagDefinitionPanelPresenter implements TagGroupPanelListener {
	private static final Logger logger = Logger.getLogger(TagDefinitionPanelPresenter.class);

	private final TagDefinitionPanelView view;
	/**
	 * Tag being edited, or null when nothing is selected; for an existing tag it is the element
	 * taken from originalTags, so the setters change that list entry directly.
	 */
	private LibraryObjectTagBean currentTag;
	/**
	 * Definitions shown in the panel after filtering; null until the load task assigns it.
	 */
	private List<LibraryObjectTagBean> originalTags;
	/**
	 * Display copies of originalTags, with group capability and capability and group text filled
	 * in.
	 */
	private List<LibraryObjectTagBeanExtended> convertedTags;

	private final LibraryTagType tagType;
	@SuppressWarnings("unused")
	private boolean saveMode = false;
	/**
	 * Only groups whose company id matches the user's company; used both to resolve group
	 * capabilities and to filter controller tags.
	 */
	private List<TagGroupBean> tagGroupList;
	/**
	 * Selects controller scope: company-created tags with company id 0 rather than the user's own
	 * company, plus an extra "System-API" capability choice in the view.
	 */
	private boolean isControllerTag;
	/**
	 * Unfiltered company definitions, set only when loading company-created tags; saveTagGroup
	 * runs its group-mixing check only when this is non-null.
	 */
	List<LibraryObjectTagBean> tagDefinitions;

	/**
	 * Creates the instance of the presenter
	 * @param view
	 * @param tagType the type of tag
	 * @param isControllerTag
	 */
	public TagDefinitionPanelPresenter(TagDefinitionPanelViewImpl view, LibraryTagType tagType, boolean isControllerTag) {
		this.view = view;
		this.tagType = tagType;
		this.isControllerTag = isControllerTag;
		// Loading runs as a UI task named after the tag type; all fields below are filled inside
		// it.
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				try {
					final long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
					// Get the tag groups of all companies from the web service and keep only my company's
					List<TagGroupBean> tagGroupListAllCompanies = WebServiceClientFactory.getAdvisorClient().getTagGroups();
					tagGroupList = new ArrayList<TagGroupBean>();
					for (TagGroupBean tagGroup : tagGroupListAllCompanies) {
						if (tagGroup.getCompanyId() == myCompanyId) {
							tagGroupList.add(tagGroup);
						}
					}
					// A fresh list is used so that appending the System-API choice leaves the list
					// returned by getTagCapabilities unchanged.
					List<TagCapabilityBean> tagCapabilitiesToUse = new ArrayList<>();
					tagCapabilitiesToUse.addAll(ObjectTagModel._instance().getTagCapabilities());
					if (isControllerTag) {
						TagCapabilityBean capabilityBean = new TagCapabilityBean();
						capabilityBean.setName("System-API");
						tagCapabilitiesToUse.add(capabilityBean);
					}
					boolean hasMasterSupervisorPrivilege = CRMControl.getDataSource().getUser().hasMasterSupervisorPrivilege();
					boolean supportUser = CRMControl.getDataSource().isSupportUser();
					view.setStaticData(tagGroupList, tagCapabilitiesToUse, hasMasterSupervisorPrivilege, supportUser);
					// Tag types other than these two leave originalTags null, which
					// convertToExtendedTagList turns into an empty table.
					if (tagType == LibraryTagType.UserCreated) {
						originalTags = ObjectTagModel._instance().getUserLevelTagDefinitions();
					} else if (tagType == LibraryTagType.CompanyCreated) {
						tagDefinitions = ObjectTagModel._instance().getCompanyTagDefinitions();
						originalTags = new ArrayList<>();
						if (!isControllerTag) {
							// Only ones linked to my company
							for (LibraryObjectTagBean definition : tagDefinitions) {
								// Company scope keeps only tags owned by the user's company; tags
								// with company id 0 are left for the controller branch.
								if (definition.getCompanyId() != 0 && definition.getCompanyId() == myCompanyId) {
									originalTags.add(definition);
								}
							}
						} else {
							for (LibraryObjectTagBean definition : tagDefinitions) {
								if (definition.getCompanyId() == 0) {
									// If it has a group, only when the group is one of mine
									if (definition.getTagGroupId() > 0) {
										for (TagGroupBean tgb : tagGroupList) {
											if (tgb.getUid() == definition.getTagGroupId()) {
												originalTags.add(definition);
												break;
											}
										}
									} else {
										originalTags.add(definition);
									}
								}
							}
						}

					}
					// Conversion must come after tagGroupList is built, since group capabilities
					// are looked up in it.
					convertedTags = convertToExtendedTagList(originalTags);
					view.redisplayTable(convertedTags);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					view.displayMessage("Could not load the tag data. " + e.getMessage());
				}
			}
		}, "Initialise Tag Panel " + tagType);
	}

	/**
	 * Deletes the selected tag definition unless it is being used and the user is
	 * not a master supervisor
	 */
	public void deleteTagDefinition() {
		if (currentTag != null) {
			User user = CRMControl.getDataSource().getUser();
			// A support user is treated as not a master supervisor even when holding the
			// privilege.
			boolean isMasterSupervisor = user.hasMasterSupervisorPrivilege() && !CRMControl.getDataSource().isSupportUser();
			int tagsUsedOnObjects = 0;
			try {
				// If counting fails, the delete stops before the user is asked to confirm.
				tagsUsedOnObjects = ObjectTagModel._instance().countObjectsWithTag(currentTag);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				view.displayMessage("An error occurred while deleting the tag: " + e.getMessage());
				return;
			}
			// E.g. a tag used on 3 objects can be deleted only by a master supervisor; a tag used
			// on none can be deleted by anyone after confirming.
			if (tagsUsedOnObjects > 0 && !isMasterSupervisor) {
				view.displayMessage("Only a Master Supervisor can delete tags that are currently being used");
				return;
			}

			boolean result = view.displayConfirmation("Deleting this tag will permanently remove it from throughout the system. Do you wish to continue?");
			if (!result) {
				return;
			}

			try {
				ObjectTagModel._instance().deleteTagDefinition(currentTag);
				// currentTag was taken from originalTags by notifyTagSelected, so this drops that
				// entry before the table is rebuilt.
				originalTags.remove(currentTag);
				convertedTags = convertToExtendedTagList(originalTags);
				currentTag = null;
				view.redisplayTable(convertedTags);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				view.displayMessage("An error occurred while deleting the tag: " + e.getMessage());
			}

		}
	}

	/**
	 * Saves the selected tag
	 */
	public void saveTag() {
		if (currentTag == null) {
			return;
		}

		try {
			// A uid of 0 marks an unsaved tag; it is captured before saving so the list update
			// below follows the state before the save.
			boolean newTag = (currentTag.getUid() == 0);
			// Duplicates are checked only for new tags: same name ignoring case and same type,
			// e.g. "Urgent" clashes with "urgent"; inside a group the group id must match too.
			if (currentTag.getUid() == 0) {
				if (currentTag.getTagGroupId() == 0) {
					// we are not in a group so just check the name
					for (LibraryObjectTagBean originalTag : originalTags) {
						if (originalTag.getTagData().equalsIgnoreCase(currentTag.getTagData()) && originalTag.getTagType() == currentTag.getTagType()) {
							throw new IllegalArgumentException("You have already defined a tag with the same name");
						}
					}
				} else {
					// we are in a group so check the name within the group
					for (LibraryObjectTagBean originalTag : originalTags) {
						if (originalTag.getTagData().equalsIgnoreCase(currentTag.getTagData()) && originalTag.getTagType() == currentTag.getTagType()
								&& originalTag.getTagGroupId() == currentTag.getTagGroupId()) {
							throw new IllegalArgumentException("You have already defined a tag with the same name in the group");
						}
					}
				}
			}

			ObjectTagModel._instance().saveTagDefinition(currentTag);

			// An existing tag is replaced by uid, which moves it to the end of the list; the break
			// is required because changing the list and then continuing the for-each would throw
			// ConcurrentModificationException.
			if (!newTag) {
				for (LibraryObjectTagBean originalTag : originalTags) {
					if (originalTag.getUid() == currentTag.getUid()) {
						originalTags.remove(originalTag);
						originalTags.add(currentTag);
						break;
					}
				}
			} else {
				originalTags.add(currentTag);
			}
			// Re-build the converted list
			convertedTags = convertToExtendedTagList(originalTags);
			view.redisplayTable(convertedTags);
			view.redisplayTable(null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Every failure, including the duplicate-name checks above, is rethrown with a
			// prefixed message for the caller to show.
			throw new IllegalArgumentException("An error occurred while saving the tag: " + e.getMessage());
		}

	}

	/**
	 * Adds a new tag to the table
	 */
	public void addNewTag() {
		// Name, capability and type are preset; company id and group are assigned later by
		// saveTagGroup, and the user id only for user-created tags.
		clearSelection();
		currentTag = new LibraryObjectTagBean();
		currentTag.setTagData("");
		currentTag.setCapability(0);
		currentTag.setTagType(tagType.value());
		if (tagType == LibraryTagType.UserCreated) {
			currentTag.setUserId(CRMControl.getDataSource().getUser().getUIDAsLong());
		}
	}

	/**
	 * Clears any selection
	 */
	public void clearSelection() {
		currentTag = null;
		view.redisplayTable(null);
	}

	/**
	 * Saves the tag name
	 * @param tagName
	 */
	public void saveTagName(String tagName) {
		if (currentTag != null) {
			if (tagName.isEmpty()) {
				throw new IllegalArgumentException("Tag Name cannot be empty");
			}
			currentTag.setTagData(tagName);
		}
	}

	/**
	 * Saves the tag feature
	 * @param tagFeature
	 */
	public void saveTagFeature(int tagFeature) {
		if (currentTag != null) {
			// The feature flag accepts only 0 or 1.
			if (tagFeature != 1 && tagFeature != 0) {
				throw new IllegalArgumentException("Illegal tag feature flag");
			}
			currentTag.setTagFeature(tagFeature);
		}
	}

	/**
	 * Saves the tag group
	 * @param group
	 */
	void saveTagGroup(TagGroupBean group) {
		if (currentTag != null) {
			// Company id is set whenever a group is chosen, including none: 0 for controller
			// company tags, otherwise the user's company.
			if (currentTag.getTagType() == LibraryTagType.CompanyCreated.value() && isControllerTag) {
				currentTag.setCompanyId(0);
			} else {

				currentTag.setCompanyId(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
			}
			if (group == null) {
				currentTag.setTagGroupId(0);
			} else {
				// The company cache is cleared so the check sees fresh definitions; a group may
				// not hold both company-id-0 tags and company-owned tags, e.g. a group containing
				// a tag of company 12 rejects a controller tag.
				if (tagDefinitions != null) {
					ObjectTagModel._instance().removeCompanyCache();
					tagDefinitions = ObjectTagModel._instance().getCompanyTagDefinitions();
					for (LibraryObjectTagBean tagDefinition : tagDefinitions) {
						if (tagDefinition.getTagGroupId() == group.getUid()) {
							if ((tagDefinition.getCompanyId() == 0 && currentTag.getCompanyId() != 0) || (tagDefinition.getCompanyId() != 0 && currentTag.getCompanyId() == 0)) {
								throw new IllegalArgumentException("A tag group cannot be assigned to both a company tag and a controller tag");
							}
						}
					}
				}

				currentTag.setTagGroupId(group.getUid());
			}

		}
	}

	/**
	 * Saves the tag capability
	 * @param tagCapability
	 */
	public void saveTagCapability(long tagCapability) {
		if (currentTag != null) {
			// A capability of 0 means no usage was selected.
			if (tagCapability == 0) {
				throw new IllegalArgumentException("A minimum one usage must be selected for each tag definition");
			}
			currentTag.setCapability(tagCapability);
		}
	}

	/**
	 * Joins the names of each capability for which hasCapability matches the value, e.g. two
	 * matches give "A, B"; 0 returns an empty string without querying the model.
	 */
	public String getCapString(long tagCapability) {
		StringBuilder finalString = new StringBuilder();
		if (tagCapability == 0) {
			return "";
		} else {
			String comma = "";
			List<TagCapabilityBean> tagCaps = ObjectTagModel._instance().getTagCapabilities();
			for (TagCapabilityBean tagCap : tagCaps) {
				if (tagCap.hasCapability(tagCapability)) {
					finalString.append(comma).append(tagCap.getName());
					comma = ", ";
				}
			}
		}

		return finalString.toString();
	}

	/**
	 * A null row clears the selection; otherwise the loaded tag with the same uid becomes current
	 * and takes the row's group id. There is no break, so the last match wins; with no match the
	 * previous selection stays.
	 */
	public void notifyTagSelected(LibraryObjectTagBeanExtended tag) {
		if (tag == null) {
			currentTag = null;
			return;
		}
		for (LibraryObjectTagBean originalTag : originalTags) {
			if (originalTag.getUid() == tag.getUid()) {
				currentTag = originalTag;
				currentTag.setTagGroupId(tag.getTagGroupId());
			}
		}

	}

	/**
	 * Group capabilities or names may have changed, so every row is rebuilt from the new group
	 * list.
	 */
	public void tagGroupChanged(List<TagGroupBean> tagGroupList) {
		this.tagGroupList = tagGroupList;
		view.setTagGroupList(tagGroupList);

		// And update the tags list as the tag group may
		// have changed
		convertedTags = convertToExtendedTagList(originalTags);
		view.redisplayTable(convertedTags);

	}

	/**
	 * Tag caches are cleared and the definitions reloaded, since deleting a group can change the
	 * tags in it; on failure the table is rebuilt from the list already loaded.
	 */
	public void tagGroupDeleted(List<TagGroupBean> tagGroupList) {
		this.tagGroupList = tagGroupList;
		view.setTagGroupList(tagGroupList);

		// may have an impact on the tag defs
		// Re-get them. Just make sure cache is refreshed
		try {
			if (tagType == LibraryTagType.UserCreated) {
				ObjectTagModel._instance().removeUserCache();
				originalTags = ObjectTagModel._instance().getUserLevelTagDefinitions();
			} else if (tagType == LibraryTagType.CompanyCreated) {
				ObjectTagModel._instance().removeCompanyCache();
				originalTags = filterCompanyTags(ObjectTagModel._instance().getCompanyTagDefinitions());
			}
			convertedTags = convertToExtendedTagList(originalTags);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleMessageLater("Error in refreshing tag definition table after tag group deletion");
		}

		convertedTags = convertToExtendedTagList(originalTags);
		view.redisplayTable(convertedTags);
	}

	public long getTagCapability(List<TagCapabilityBean> selectedCapabilities) {
		return ObjectTagModel._instance().getTagCapability(selectedCapabilities);
	}

	/**
	 * Applies the same company and controller scope rules as the initial load, using the current
	 * tagGroupList.
	 */
	private List<LibraryObjectTagBean> filterCompanyTags(List<LibraryObjectTagBean> definitions) {
		final long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
		List<LibraryObjectTagBean> filtered = new ArrayList<>();
		for (LibraryObjectTagBean definition : definitions) {
			if (!isControllerTag) {
				if (definition.getCompanyId() != 0 && definition.getCompanyId() == myCompanyId) {
					filtered.add(definition);
				}
			} else if (definition.getCompanyId() == 0) {
				if (definition.getTagGroupId() > 0) {
					for (TagGroupBean tgb : tagGroupList) {
						if (tgb.getUid() == definition.getTagGroupId()) {
							filtered.add(definition);
							break;
						}
					}
				} else {
					filtered.add(definition);
				}
			}
		}
		return filtered;
	}

	/**
	 * A null list gives an empty result, so the view always receives a list.
	 */
	private List<LibraryObjectTagBeanExtended> convertToExtendedTagList(List<LibraryObjectTagBean> originalTags) {
		List<LibraryObjectTagBeanExtended> extendedTags = new ArrayList<LibraryObjectTagBeanExtended>();
		if (originalTags != null) {
			for (LibraryObjectTagBean originalTag : originalTags) {
				extendedTags.add(convertToExtendedTag(originalTag));
			}
		}
		return extendedTags;
	}

	/**
	 * A tag in a group takes that group's capability instead of its own; a group missing from
	 * tagGroupList leaves the capability unset. Returns null for a null tag, which is what
	 * getSelectedTag gives when nothing is selected.
	 */
	public LibraryObjectTagBeanExtended convertToExtendedTag(LibraryObjectTagBean originalTag) {
		LibraryObjectTagBeanExtended extendedTag = null;
		if (originalTag != null) {
			extendedTag = new LibraryObjectTagBeanExtended();
			if (originalTag.getTagGroupId() > 0) {
				for (TagGroupBean tagGroup : tagGroupList) {
					if (originalTag.getTagGroupId() == tagGroup.getUid()) {
						// It is part of a tag group so it takes the capability
						// of the group
						extendedTag.setCapability(tagGroup.getCapability());
						break;
					}
				}
			} else {
				// not in a tag group
				extendedTag.setCapability(originalTag.getCapability());
			}

			extendedTag.setLibraryObjectUid(originalTag.getLibraryObjectUid());
			extendedTag.setTagData(originalTag.getTagData());
			extendedTag.setTagGroupId(originalTag.getTagGroupId());
			extendedTag.setTagType(originalTag.getTagType());
			extendedTag.setUserId(originalTag.getUserId());
			extendedTag.setUid(originalTag.getUid());
			extendedTag.setTagFeature(originalTag.getTagFeature());
			extendedTag.setCapabilityStr(getCapString(extendedTag.getCapability()));
			// The group's display text comes from the view, which holds the group list for its
			// combos.
			extendedTag.setTagGroupIdStr(view.getTagGroup(originalTag.getTagGroupId()));
			extendedTag.setSystemApiIndicator(originalTag.getSystemApiIndicator());
			extendedTag.setPublicUUID(originalTag.getPublicUUID());
			extendedTag.setStatus(originalTag.getStatus());
		}
		return extendedTag;
	}

	/**
	 * Returns an empty list when the model call fails, after queuing an error message.
	 */
	public List<TagCapabilityBean> getCapabilities() {
		List<TagCapabilityBean> tagCapabilities = new ArrayList<TagCapabilityBean>();
		try {
			tagCapabilities = ObjectTagModel._instance().getTagCapabilities();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleMessageLater("Error in getting tag capablities");
		}
		return tagCapabilities;
	}

	public LibraryObjectTagBeanExtended getSelectedTag() {
		return convertToExtendedTag(currentTag);
	}

	public void saveSystemApiIndicator(String systemApiIndicator) {
		currentTag.setSystemApiIndicator(systemApiIndicator);

	}

	/**
	 * Counts the loaded definitions assigned to the given group uid.
	 */
	public int getNumberOfTagsInGroup(long tagGroupUid) {
		int i = 0;
		for (LibraryObjectTagBean bean : originalTags) {
			if (bean.getTagGroupId() == tagGroupUid) {
				i++;
			}
		}
		return i;
	}
}
