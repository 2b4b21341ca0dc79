/*
 * Edits the auto-execute indicator of a milestone task definition through one combo box that
 * offers the MilestoneTaskAutoExecuteIndicator values No and Yes. selectTaskDefinition loads the
 * choice from the task's short indicator, validateInput checks it against the next-step setting,
 * and updateMilestoneTaskDef writes it back as a short. The table model, init, enable, static-data
 * and milestone uid methods do nothing here.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PaymentTransferToQueueConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface
{
    public PaymentTransferToQueueConfigPanel()
    {
        initComponents();
                
        // The combo is refilled after initComponents, so index 0 is No and index 1 is Yes. clear
        // relies on that order.
        cbAutoExecute.removeAllItems();

        cbAutoExecute.addItem(AdvisorLiterals.MilestoneTaskAutoExecuteIndicator.No);
        cbAutoExecute.addItem(AdvisorLiterals.MilestoneTaskAutoExecuteIndicator.Yes);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        laAutoExecute = new JLabel();
        cbAutoExecute = new JComboBox();

        // The horizontal group fixes the label at 97 pixels and the combo at 264 pixels with a
        // 7-pixel gap between them. The vertical group aligns both on their baseline and leaves a
        // growable gap of at least 58 pixels below.
        laAutoExecute.setText("Auto Execute");
        laAutoExecute.setPreferredSize(new Dimension(97, 14));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laAutoExecute, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(cbAutoExecute, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laAutoExecute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbAutoExecute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(58, Short.MAX_VALUE))
        );
    }

    @Override
    public void setTableModel(MilestoneTaskDefTableModel tableModel)
    {
    }

    @Override
    public void init()
    {
    }

    @Override
    public void clear()
    {
        // Resets the choice to No, the first item.
        cbAutoExecute.setSelectedIndex(0);
    }

    @Override
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd)
    {
        // Rejects only the combination of auto-execute Yes with the Auto next-step indicator. It
        // reports the error through the CRM frame and moves focus to the combo so the user can
        // change it.
        if (cbAutoExecute.getSelectedItem().equals(AdvisorLiterals.MilestoneTaskAutoExecuteIndicator.Yes) && nextStepInd.equals(AdvisorLiterals.MilestoneTaskNextStepIndicator.Auto))
        {
            CRMControl.getCRMFrame().handleError("Auto-Execute tasks can not have Next Step set to 'Linked - Auto Start Next Task'");
            cbAutoExecute.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs)
    {
        // Maps the stored short indicator to its enum constant and selects it among the two items
        // the combo holds.
        cbAutoExecute.setSelectedItem(AdvisorLiterals.MilestoneTaskAutoExecuteIndicator.getByIntValue(task.getAutoExecuteIndicator()));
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
        // The cast needs a MilestoneTaskAutoExecuteIndicator to be selected. That holds because
        // the constructor fills the combo with only the two enum values.
        task.setAutoExecuteIndicator((short) ((AdvisorLiterals.MilestoneTaskAutoExecuteIndicator) cbAutoExecute.getSelectedItem()).value());
    }

    @Override
    public String getName()
    {
        // Returns the fully qualified class name in place of any name set on the component.
        return PaymentTransferToQueueConfigPanel.class.getName();
    }

    @Override
    public void setMilestoneDefinitionUid(long milestoneDefUid)
    {
    }

    public AdvisorLiterals.MilestoneTaskAutoExecuteIndicator getAutoExecute()
    {
        return (AdvisorLiterals.MilestoneTaskAutoExecuteIndicator) cbAutoExecute.getSelectedItem();
    }

    private JComboBox cbAutoExecute;
    private JLabel laAutoExecute;

}
