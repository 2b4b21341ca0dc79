package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagGroupBean;

import java.util.List;

/**
 * Receives tag group changes; each call passes the complete new group list.
 */
public interface TagGroupPanelListener {

	/**
	 * Notifies of the tag group changes
	 * @param tagGroupList
	 */
	void tagGroupChanged(List<TagGroupBean> tagGroupList);

	/**
	 * Notifies that a tag group has been deleted
	 * @param tagGroupList
	 */
	void tagGroupDeleted(List<TagGroupBean> tagGroupList);

}
