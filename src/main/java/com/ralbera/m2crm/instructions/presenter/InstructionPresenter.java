/*
 * Base contract for the presenters in this package. It joins an InstructionsController, a model
 * and a view, exposes a Swing panel, and serialises to XML through a named parser class. It also
 * carries milestone beans for task flows. init receives the component identifiers and parameters,
 * and the model and view can either be created fresh or set.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.view.InstructionView;

import java.util.List;

import javax.swing.JPanel;

public interface InstructionPresenter {

	JPanel getPanel();

	void init(InstructionsController controller,
			long m2ComponentId,
                            long instructionDefComponentID,
			List<InstructionComponentParam> params);

	String getXML();
	
	long getM2ComponentId();
	
	long getInstructionDefComponentId();
	
    InstructionsController getInstructionsController();

	void setViewEditable(boolean b);

	InstructionView getView();

	InstructionModel getModel();
	
	InstructionModel createNewModel();

	void showTaskDetails(boolean b);
	
	/**
	 * The fixed-length export models in this package leave setItem empty, so only the values they
	 * set through their own column setters reach their output.
	 */
	void fillClipboardDataModel(InstructionExportDataModel clipboardDataModel);

	String getXMLParserClassName();

	void setView(InstructionView createView);

	void setModel(InstructionModel model);

	InstructionView createNewView();

	/**
	 * The caller supplies the builder, so an implementation can append text to it alongside the
	 * boolean result.
	 */
	boolean isValid(StringBuilder sb,boolean full);

	void enableSubmitButton(boolean b);

	// MilestoneTask support
	/**
	 * Set the sequence number in any InstructionModelTask transaction object
	 * @param sequenceNumber
	 */
	void setMilestoneTaskSequenceNumber(int sequenceNumber);

    void setMilestoneTaskDefBean(MilestoneTaskDefBean mtdb);

    MilestoneTaskDefBean getMilestoneTaskDefBean();

    void setMilestoneBean(MilestoneBean milestoneBean);

    MilestoneBean getMilestoneBean();

    MilestoneTaskBean getMilestoneTaskBean();

    void setMilestoneTaskBean(MilestoneTaskBean milestoneTaskBean);

    MilestoneTaskBean getPriorMilestoneTask();

    boolean isOpenMilestoneTask();

    boolean canUserModifyView();

}
