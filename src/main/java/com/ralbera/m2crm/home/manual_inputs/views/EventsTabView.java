/*
 * Contract for an events tab driven by a ManualInputPresenter. The presenter writes the source,
 * the dates, the account detail and the note as strings, and reads back the note, the
 * reconciled-to date and the daily procedures. It can enable or disable the controls apart from
 * the daily procedures field.
 */
package com.ralbera.m2crm.home.manual_inputs.views;

import com.ralbera.m2crm.home.manual_input.ManualInputLogTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenter;

public interface EventsTabView {

	void setPresenter(ManualInputPresenter manualInputPresenter);

	void clear();

	void setSource(String source);

	void setLatestMovementDate(String d);

	void setReconciledToDate(String d);

	void setAccountDetail(String description);

	void setEventNote(String eventNote);

	String getEventNote();

	String getReconciledToDate();

	String getDailyProcedures();

	ManualInputLogTableModel getManualInputEventLogTableModel();

	int getSelectedLogTableRow();

	void setDailyProcedures(String s);

	void setControlsEnabled(boolean ree);

	void setDailyProceduresEnabled(boolean b);
}
