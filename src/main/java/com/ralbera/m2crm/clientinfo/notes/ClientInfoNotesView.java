/*
 * Callbacks NotePresenter drives on its panel: messages, info-tab highlight, mandatory-tag dialog,
 * timed popup.
 */
package com.ralbera.m2crm.clientinfo.notes;

import com.ralbera.controller.library.LibraryObjectTagBean;

import java.util.List;

public interface ClientInfoNotesView {
	public void handleMessage(String message);
	void highLightInfoTab();
	void addMandatoryTagsDialog(	List<LibraryObjectTagBean> tagDefinitions);
	void showTimedPopUp();
	
}
