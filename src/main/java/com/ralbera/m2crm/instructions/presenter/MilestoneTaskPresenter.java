/*
 * Adds milestone task behaviour to InstructionPresenter: setting a status, listing child
 * presenters, taking focus and refreshing the view.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.util.List;

public interface MilestoneTaskPresenter extends InstructionPresenter {
	void setStatus(AdvisorLiterals.MilestoneTaskStatusType status);
	List<InstructionPresenter> getTaskComponents();
	void requestFocus();
    void refreshView();
}
