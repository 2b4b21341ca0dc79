/*
 * Edits the manual-task settings of a milestone task definition: a process name, a result type
 * and, for the OK_GoBack_Abort type only, an earlier task to return to. The host gives it a table
 * model and calls init to fill the result types. It then loads the form with selectTaskDefinition
 * or resets it with clear, and calls validateInput before updateMilestoneTaskDef copies the fields
 * back onto a bean. The selected task and the table model are shared by the go-back renderer and
 * populateGoBack, which fills that combo from the model's rows. Changing the result type either
 * enables and refills the go-back combo or disables and clears it.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskNextStepIndicator;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ManualTaskConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface {

    /**
     * Source of the rows offered as go-back targets and of the text shown for them; populateGoBack
     * reads it without a null check when a task is loaded, so it must be set before then.
     */
    private MilestoneTaskDefTableModel tableModel;
    private JComboBox cbGoBack;
    private JComboBox cbTaskResult;
    private JTextField edManualProcess;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel2;

    public void setTableModel(MilestoneTaskDefTableModel tableModel) {
        this.tableModel = tableModel;
    }

    /**
     * Task currently loaded by selectTaskDefinition, or null after clear(); when set, the go-back
     * list stops at this task's row.
     */
    private MilestoneTaskDefBean selectedTask;

    public ManualTaskConfigPanel() {
        initComponents();

        // Replaces the field's document with a TextFieldLimiter built with 40, bounding what can
        // be typed into the name.
        edManualProcess.setDocument(new TextFieldLimiter(40));

        cbGoBack.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(
                    JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index,
                        isSelected, cellHasFocus);

                // The placeholder prompt is a String and is shown as is; task beans are shown by
                // the table model's detail text.
                if (value instanceof String) {
                    setText("" + value);
                } else if (value != null) {
                    setText(tableModel.getDetail((MilestoneTaskDefBean) value));
                }
                return this;
            }
        });
    }

    /**
     * Returns the class name instead of the component's own name, so every instance of this panel
     * reports the same value.
     */
    @Override
    public String getName() {
        return ManualTaskConfigPanel.class.getName();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel15 = new JLabel();
        edManualProcess = new JTextField();
        jLabel1 = new JLabel();
        cbTaskResult = new JComboBox<>();
        cbGoBack = new JComboBox<>();
        jLabel2 = new JLabel();

        setPreferredSize(new java.awt.Dimension(388, 84));

        jLabel15.setText("Manual Task Name");

        jLabel1.setText("Task Result Type");

        cbTaskResult.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTaskResultActionPerformed(evt);
            }
        });

        jLabel2.setText("Go Back To");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1)))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbGoBack, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                .addComponent(edManualProcess, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbTaskResult, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(edManualProcess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(cbTaskResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cbGoBack, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
                .addGap(15, 15, 15))
                );
    }// </editor-fold>//GEN-END:initComponents

    private void cbTaskResultActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbTaskResultActionPerformed
        // Only OK_GoBack_Abort uses a return step; any other type disables the combo and sets its
        // selection to -1, meaning none.
        if (((MilestoneManualTaskResultType) cbTaskResult.getSelectedItem()).equals(MilestoneManualTaskResultType.OK_GoBack_Abort)) {
            cbGoBack.setEnabled(true);
            populateGoBack();
        } else {
            cbGoBack.setEnabled(false);
            cbGoBack.setSelectedIndex(-1);
        }

    }//GEN-LAST:event_cbTaskResultActionPerformed

    /**
     * Adds every result type in declaration order; adding the first item selects it, so index 0 is
     * the first constant, which clear() re-selects.
     */
    @Override
    public void init() {
        MilestoneManualTaskResultType[] resultTypes = MilestoneManualTaskResultType.values();
        for (MilestoneManualTaskResultType resultType : resultTypes) {
            cbTaskResult.addItem(resultType);
        }
    }

    @Override
    public void clear() {
        edManualProcess.setText("");
        // Re-selecting the first result type runs the type listener before the go-back combo is
        // cleared and disabled below.
        cbTaskResult.setSelectedIndex(0);
        cbGoBack.setSelectedIndex(-1);
        cbGoBack.setEnabled(false);
        // With no task loaded, the next populateGoBack lists every row.
        selectedTask = null;
    }

    @Override
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, MilestoneTaskNextStepIndicator nextStepInd) {
        // Trimming rejects a name made only of spaces, e.g. "   " trims to length 0.
        if (edManualProcess.getText().trim().length() == 0) {
            CRMControl.getCRMFrame().handleError("Manual Tasks require the Manual "
                    + "Process detail to be entered.");
            edManualProcess.requestFocus();
            return false;
        }

        // Index 0 is the "Select a prior Step" prompt added by populateGoBack, so it means no step
        // was chosen.
        if (cbTaskResult.getSelectedItem().equals(MilestoneManualTaskResultType.OK_GoBack_Abort) && cbGoBack.getSelectedIndex() == 0) {
            CRMControl.getCRMFrame().handleError("Please select a Go Back step.");
            cbGoBack.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the go-back list with the prompt at index 0 followed by task beans. With a task
     * loaded it adds rows in model order until the row whose uid matches that task, e.g. editing
     * the third row yields the prompt plus rows 0 and 1. With none loaded it adds every row, or
     * just the prompt if no model is set.
     */
    private void populateGoBack() {
        cbGoBack.removeAllItems();
        cbGoBack.addItem("Select a prior Step");
        if (selectedTask != null) {
            // only steps before the task being edited can be gone back to
            int count = tableModel.getRowCount();
            for (int i = 0; i < count; i++) {
                MilestoneTaskDefBean loopTask = tableModel.getInstance(i);
                if (selectedTask.getUid() == loopTask.getUid()) {
                    return;
                }
                cbGoBack.addItem(loopTask);
            }
        } else {
            if (tableModel != null) {
                int count = tableModel.getRowCount();
                for (int i = 0; i < count; i++) {
                    MilestoneTaskDefBean loopTask = tableModel.getInstance(i);
                    cbGoBack.addItem(loopTask);
                }
            }
        }

    }

    @Override
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs) {
        // Assigned before the result type is selected because setting that selection fires the
        // type listener, which calls populateGoBack and needs this task to cut the list off.
        selectedTask = task;
        if (task.getManualProcessName() != null) {
            edManualProcess.setText(task.getManualProcessName());
        } else {
            edManualProcess.setText("");
        }
        MilestoneManualTaskResultType resultType = MilestoneManualTaskResultType.getByIntValue(task.getManualProcessType());
        cbTaskResult.setSelectedItem(resultType);
        if (resultType.equals(MilestoneManualTaskResultType.OK_GoBack_Abort)) {
            cbGoBack.setEnabled(true);
            // A go-back id above zero is looked up and selected only if it equals an entry already
            // in the list; zero or less selects the prompt.
            if (task.getGoBackMilestoneDefTaskId() > 0) {
                cbGoBack.setSelectedItem(new MilestoneTaskManager().getMilestoneTaskDefinition(task.getGoBackMilestoneDefTaskId()));
            } else {
                cbGoBack.setSelectedIndex(0);
            }
        } else {
            cbGoBack.setEnabled(false);
            cbGoBack.setSelectedIndex(0);
        }

    }

    @Override
    public void enablePanel(boolean enable) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void refreshStaticData() {
        // The go-back list is the data refreshed here, rebuilt from the table model's current
        // rows.
        populateGoBack();
    }

    @Override
    public void updateMilestoneTaskDef(MilestoneTaskDefBean task) {
        task.setManualProcessName(edManualProcess.getText());
        // The enum's int value is narrowed to short for storage; selectTaskDefinition maps it back
        // with getByIntValue.
        task.setManualProcessType((short) ((MilestoneManualTaskResultType) cbTaskResult.getSelectedItem()).value());
        // The go-back uid is stored only for OK_GoBack_Abort; other types store 0, which
        // selectTaskDefinition reads as no return step.
        if (task.getManualProcessType() == (short) MilestoneManualTaskResultType.OK_GoBack_Abort.value()) {
            task.setGoBackMilestoneDefTaskId(((MilestoneTaskDefBean) cbGoBack.getSelectedItem()).getUid());
        } else {
            task.setGoBackMilestoneDefTaskId(0L);
        }
    }

    @Override
    public void setMilestoneDefinitionUid(long milestoneDefUid) {
    }

}
