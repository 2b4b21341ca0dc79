/*
 * One panel of the milestone task editor, whose only input is a combo of milestone definitions
 * from MilestoneTaskManager. init loads the choices; selectTaskDefinition shows the definition
 * saved on a task; validateInput requires a choice; updateMilestoneTaskDef writes the chosen
 * definition's uid back to the task. init must run before selectTaskDefinition, since an empty
 * combo leaves nothing to select. setTableModel and setMilestoneDefinitionUid have no effect here.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Config panel of Scheduled Milestone tasks: the milestone definition the task schedules for the
 * client when it is reached.
 */
public class ScheduledMilestoneConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface
{
    /**
     * Records failures while loading the milestone definitions; these are logged, not shown to the
     * user.
     */
    private static final Logger logger = Logger.getLogger(ScheduledMilestoneConfigPanel.class);

    public ScheduledMilestoneConfigPanel()
    {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        laMilestone = new JLabel();
        cbMilestone = new JComboBox();

        laMilestone.setText("Milestone");
        laMilestone.setPreferredSize(new Dimension(97, 14));

        // Label 97 pixels wide, a 7 pixel gap, then a combo 264 pixels wide. Vertically the two
        // sit on a shared baseline, and a gap below that can grow takes any extra height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laMilestone, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(cbMilestone, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laMilestone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbMilestone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(58, Short.MAX_VALUE))
        );
    }

    /**
     * The panel works with no table, so the model is ignored.
     */
    @Override
    public void setTableModel(MilestoneTaskDefTableModel tableModel)
    {
    }

    @Override
    public void init()
    {
        // Setup consists only of loading the choices.
        refreshStaticData();
    }

    @Override
    public void clear()
    {
        // Clear picks the first definition rather than none, so after a clear validation passes
        // whenever any definition exists; an empty combo stays with no choice.
        if (cbMilestone.getItemCount() > 0) {
            cbMilestone.setSelectedIndex(0);
        }
    }

    @Override
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd)
    {
        // No choice remains when the list is empty or when selectTaskDefinition found no match for
        // the task's uid.
        if (cbMilestone.getSelectedItem() == null) {
            CRMControl.getCRMFrame().handleError("Please select the Milestone to schedule.");
            cbMilestone.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs)
    {
        // Cleared first so a task whose uid matches no item shows no choice, not the one left from
        // the previous task. Example: uids 5 and 12 in the list, task uid 12, and index 1 is
        // selected.
        cbMilestone.setSelectedItem(null);
        for (int i = 0; i < cbMilestone.getItemCount(); i++) {
            MilestoneDefBean item = (MilestoneDefBean) cbMilestone.getItemAt(i);
            if (item.getUid() == task.getScheduledMilestoneDefinitionUid()) {
                cbMilestone.setSelectedIndex(i);
                break;
            }
        }
    }

    @Override
    public void enablePanel(boolean enable)
    {
        cbMilestone.setEnabled(enable);
    }

    /**
     * Reloads the choices, keeping the current choice when it is still there.
     */
    @Override
    public void refreshStaticData()
    {
        // Kept before removeAllItems, which drops the selection. It is matched again by uid
        // because the reloaded beans are not the same objects.
        Object selected = cbMilestone.getSelectedItem();
        cbMilestone.removeAllItems();
        try {
            // If loading throws, the combo keeps whatever items were added before the failure,
            // possibly none, and the old choice is restored only if its uid is among them.
            for (MilestoneDefBean item : new MilestoneTaskManager().getMilestoneDefinitions(null)) {
                cbMilestone.addItem(item);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (selected != null) {
            for (int i = 0; i < cbMilestone.getItemCount(); i++) {
                if (((MilestoneDefBean) cbMilestone.getItemAt(i)).getUid() == ((MilestoneDefBean) selected).getUid()) {
                    cbMilestone.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    @Override
    public void updateMilestoneTaskDef(MilestoneTaskDefBean task)
    {
        // With no choice the task keeps its previous definition uid.
        MilestoneDefBean item = (MilestoneDefBean) cbMilestone.getSelectedItem();
        if (item != null) {
            task.setScheduledMilestoneDefinitionUid(item.getUid());
        }
    }

    @Override
    public String getName()
    {
        // Reports the class name in place of a component name, so every instance gives the same
        // fixed value.
        return ScheduledMilestoneConfigPanel.class.getName();
    }

    /**
     * The scheduled definition comes from the combo, not from this uid, so the call is ignored.
     */
    @Override
    public void setMilestoneDefinitionUid(long milestoneDefUid)
    {
    }

    /**
     * Both fields are created in initComponents, which the constructor calls before anything else
     * can use them.
     */
    private JComboBox cbMilestone;
    private JLabel laMilestone;

}
