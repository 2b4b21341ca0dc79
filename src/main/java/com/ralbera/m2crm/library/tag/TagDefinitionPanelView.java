package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;

import java.util.List;

/**
 * View side of the tag definition panel, driven by TagDefinitionPanelPresenter.
 */
public interface TagDefinitionPanelView {

	/**
	 * Redisplays the table of tags. They might have changed eg tag group changes etc
	 * @param convertedTags
	 */
	void redisplayTable(List<LibraryObjectTagBeanExtended> convertedTags);

	/**
	 * Sets the static data for the table (mostly combo lists etc)
	 * @param tagGroupList
	 * @param tagCapabilities
	 * @param hasMasterSupervisorPrivilege
	 * @param supportUser
	 */
	void setStaticData(List<TagGroupBean> tagGroupList, List<TagCapabilityBean> tagCapabilities, boolean hasMasterSupervisorPrivilege, boolean supportUser);

	/**
	 * Displays the message to the user
	 * @param message
	 */
	void displayMessage(String message);

	/**
	 * Sets the new list of tag groups
	 * @param tagGroupList
	 */
	void setTagGroupList(List<TagGroupBean> tagGroupList);

	/**
	 * Retrieves the presenter
	 * @return the presenter
	 */
	TagDefinitionPanelPresenter getPresenter();

	/**
	 * Gets the tag group
	 * @param tagGroupId
	 * @return
	 */
	String getTagGroup(long tagGroupId);

	/**
	 * Returns true when the user agrees to continue.
	 */
	boolean displayConfirmation(String string);

	void tagSelected(LibraryObjectTagBeanExtended tag);

}
