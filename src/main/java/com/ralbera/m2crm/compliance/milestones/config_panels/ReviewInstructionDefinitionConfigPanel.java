/*
 * Links a milestone task definition to an instruction definition chosen from a combo box filled
 * from the advisor web service. The combo always starts with a "No Instruction Definition" string
 * followed by InstructionDefBean items, so index 0 means no choice was made. init or
 * refreshStaticData must run before clear, which selects index 0. validateInput rejects index 0,
 * and updateMilestoneTaskDef casts the selection to InstructionDefBean, so it should only run
 * after validation passes. selectTaskDefinition fetches the task's definition by uid over the
 * service and selects it.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReviewInstructionDefinitionConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface
{
    private MilestoneTaskDefTableModel tableModel;
    
    @Override
    public void setTableModel(MilestoneTaskDefTableModel tableModel)
    {
        this.tableModel = tableModel;
    }
    
    public ReviewInstructionDefinitionConfigPanel()
    {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        laInstructionDef = new JLabel();
        cbInstructionDef = new JComboBox();

        laInstructionDef.setText("Instruction Defn");
        laInstructionDef.setPreferredSize(new Dimension(97, 14));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laInstructionDef, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(cbInstructionDef, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laInstructionDef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbInstructionDef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(58, Short.MAX_VALUE))
        );
    }


    @Override
    public void init()
    {
        // Fills the combo from the service; until this runs the combo is empty.
        populateInstructionDefinitions();
    }
    
    @Override
    public void clear()
    {
        // Selects the placeholder string. On an empty combo, setSelectedIndex(0) throws
        // IllegalArgumentException, so init must have run first.
        cbInstructionDef.setSelectedIndex(0);
    }
    
    @Override
    public String getName()
    {
        return ReviewInstructionDefinitionConfigPanel.class.getName();
    }

    @Override
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd)
    {
        // Index 0 is the placeholder string, so this is the no-selection case. It reports the
        // error through the CRM frame and focuses the combo.
        if(cbInstructionDef.getSelectedIndex()==0)
        {
            CRMControl.getCRMFrame().handleError("Instruction tasks require an Instruction Definition to be selected.");
            cbInstructionDef.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs)
    {
        // Each call makes a separate service request for the task's instruction definition.
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        InstructionDefBean defBean = rpcClient.getInstructionDefinitionByUid(task.getInstructionDefinitionId());
        // A null result leaves the previous selection in place. Because the combo is not editable,
        // setSelectedItem only selects an item that equals the fetched bean; otherwise the old
        // selection also stays.
        if(defBean!=null)
        {
            cbInstructionDef.setSelectedItem(defBean);
        }
    }

    @Override
    public void enablePanel(boolean enable)
    {
        // Throws on every call, so callers cannot use this method to enable or disable this panel.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void refreshStaticData()
    {
        // Reloads the definitions from the service. This drops the previous choice and leaves the
        // placeholder selected, because it is the first item added after the combo is cleared.
        populateInstructionDefinitions();
    }

    @Override
    public void updateMilestoneTaskDef(MilestoneTaskDefBean task)
    {
        // The cast throws ClassCastException if the placeholder string is selected. It therefore
        // relies on validateInput having rejected index 0 first.
        task.setInstructionDefinitionId( ((InstructionDefBean)cbInstructionDef.getSelectedItem()).getUid() );
    }

    @Override
    public void setMilestoneDefinitionUid(long milestoneDefUid)
    {
    }
    
    private void populateInstructionDefinitions()
    {
        cbInstructionDef.removeAllItems();
        // Added first so that it sits at index 0, the position that clear and validateInput treat
        // as no selection.
        cbInstructionDef.addItem("No Instruction Definition");
        // Queries the service on every call, and the returned list's order becomes the order of
        // the combo items after the placeholder.
        List<InstructionDefBean> beans = WebServiceClientFactory.getAdvisorClient().getInstructionDefinitions();
        for (InstructionDefBean instructionDefBean : beans)
        {
            cbInstructionDef.addItem(instructionDefBean);
        }
    }
       
    private JComboBox cbInstructionDef;
    private JLabel laInstructionDef;
}
