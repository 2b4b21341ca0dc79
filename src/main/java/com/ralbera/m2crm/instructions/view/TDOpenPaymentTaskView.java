/*
 * Declares what a view for an open payment task offers its presenter: it holds the presenter and
 * exposes its panel and header. It can fill and reset an account selection, add a created account,
 * switch editing and show or hide its details.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.TDOpenPaymentTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.util.List;

import javax.swing.JPanel;

public interface TDOpenPaymentTaskView extends InstructionView 
{
	
    public void setPresenter(TDOpenPaymentTaskPresenter presenter);
	public void updateViewFromModel();
	public JPanel getPanel();
	public void setEditable(boolean editable);
	public TaskHeaderPanel getPaHeader();
	public void populateAccountCombo(List list);
	public void showTaskDetails(boolean show);
	public void resetAccountSelection();
	public void addCreatedAccount(Object cashAccount);
    
}
