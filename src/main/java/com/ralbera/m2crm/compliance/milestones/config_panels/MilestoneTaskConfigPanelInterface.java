/*
 * Operations a task-type configuration panel offers its host: loading a task definition or
 * clearing the form, validating entries against the chosen task, milestone and next-step
 * indicator, and writing the fields back onto a task bean.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskNextStepIndicator;

import java.util.List;

public interface MilestoneTaskConfigPanelInterface {

    public String getName();

    public void init();

    public void clear();

    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, MilestoneTaskNextStepIndicator nextStepInd);

    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs);

    public void enablePanel(boolean enable);

    public void refreshStaticData();

    public void updateMilestoneTaskDef(MilestoneTaskDefBean task);

    /**
     * Supplies the table of task definitions a panel may draw on, such as for listing other steps.
     */
    public void setTableModel(MilestoneTaskDefTableModel tableModel);

    void setMilestoneDefinitionUid(long milestoneDefUid);

}
