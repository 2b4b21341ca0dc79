/*
 * Implements the milestone task configuration panel interface without any input controls. Every
 * method either does nothing or, in the case of validateInput, accepts any input, so the task
 * definition is left unchanged. The only state kept is the table model passed to setTableModel.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class ReturnTransferInstructionConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface
{
    private MilestoneTaskDefTableModel tableModel;
    
    @Override
    public void setTableModel(MilestoneTaskDefTableModel tableModel)
    {
        // Keeps the model passed in by the caller for the life of the panel.
        this.tableModel = tableModel;
    }
    
    /**
     * Creates new form ReturnTransferInstructionConfigPanel
     */
    public ReturnTransferInstructionConfigPanel()
    {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // This empty layout only reserves a preferred area of 388 by 89 pixels, and both
        // dimensions can grow.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 388, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 89, Short.MAX_VALUE)
        );
    }


    @Override
    public void init()
    {
    }
    
    @Override
    public void clear()
    {
    }
    
    @Override
    public String getName()
    {
        // Returns the fully qualified class name in place of any name set on the component.
        return ReturnTransferInstructionConfigPanel.class.getName();
    }

    @Override
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd)
    {
        // Always passes, since the panel collects nothing to check.
        return true;
    }

    @Override
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs)
    {
    }

    @Override
    public void enablePanel(boolean enable)
    {
    }

    @Override
    public void refreshStaticData()
    {
    }

    @Override
    public void updateMilestoneTaskDef(MilestoneTaskDefBean task)
    {
    }

    @Override
    public void setMilestoneDefinitionUid(long milestoneDefUid)
    {
    }
}
