/*
 * Base view contract. TextBoxPresenterImpl calls updateViewFromModel after init and
 * updateModelFromView before building its XML, which keeps view and model in step in both
 * directions.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;

import javax.swing.JPanel;

public interface InstructionView {
	
	void updateModelFromView();

	void updateViewFromModel();
	
	JPanel getPanel();

	void setEditable(boolean editable);
	
	InstructionPresenter getPresenter();
	
	JPanel getTaskBodyPanel();
	

}
