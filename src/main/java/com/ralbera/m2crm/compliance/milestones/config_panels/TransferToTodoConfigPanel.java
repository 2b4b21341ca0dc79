/*
 * Configures a milestone task that transfers work to a to-do person or a job queue picked from one
 * combo box. refreshStaticData hands the filling of that combo to
 * MilestonesSupervisorPanel.populateToDoQueuesCombo. A custom renderer shows String entries as
 * bold headings and other entries indented, shading unselected job queues. selectTaskDefinition
 * restores a stored person id, else a stored job queue id. validateInput accepts only a person or
 * a job queue, and updateMilestoneTaskDef writes one of the two ids back with the other set to 0.
 * The override checkbox is hidden, and its value is never written to the task.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestonesSupervisorPanel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class TransferToTodoConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface {

    private MilestoneTaskDefTableModel tableModel ;

    /**
     * Creates new form TransferToTodoConfigPanel
     */
    public TransferToTodoConfigPanel() {

        initComponents();

        // Hidden straight after construction, so this task type never offers the override option;
        // clear still resets its state.
        ckTransferDestOverride.setVisible( false );

        // The label's font is captured once and paired with a bold copy for the heading rows.
        final Font normalFont = laTransfer.getFont() ;
        final Font boldFont = normalFont.deriveFont( Font.BOLD ) ;

        cbToDoQueue.setRenderer(
                new DefaultListCellRenderer() {
                    public Component getListCellRendererComponent( JList list, Object value,
                                                                   int index, boolean isSelected, boolean cellHasFocus) {
                        super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
                        // String entries are headings shown bold, and every other entry is
                        // indented four spaces in the normal font.
                        if( value instanceof String ){
                            setText( "" + value );
                            setFont( boldFont );
                        }
                        else {
                            setText( "    " + value );
                            setFont( normalFont );
                            // The light grey applies only to unselected job queue rows. The super
                            // call resets the background of the one reused renderer component for
                            // each row, so the grey does not carry over to other rows.
                            if( (! isSelected) && (value instanceof JobQueueBean ) )
                                setBackground( new Color( 243, 243, 244 ) ) ;
                        }
                        return this;
                    }
                }
        ) ;
    }


    @Override
    public String getName() {
        // Returns the fully qualified class name rather than any name given with setName.
        return TransferToTodoConfigPanel.class.getName() ;
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        transferGroup = new ButtonGroup();
        laTransfer = new JLabel();
        cbToDoQueue = new JComboBox();
        ckTransferDestOverride = new JCheckBox();
        laTransfer1 = new JLabel();

        laTransfer.setText("Transfer To");
        laTransfer.setPreferredSize(new Dimension(97, 14));

        ckTransferDestOverride.setText("Allow override of Transfer To Destination");

        laTransfer1.setText("To Do");
        laTransfer1.setPreferredSize(new Dimension(97, 14));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Lays out the "Transfer To" label, the "To Do" label and the combo on one baseline row,
        // with the hidden checkbox below them.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(laTransfer, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addGap(37, 37, 37)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(ckTransferDestOverride, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(laTransfer1, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(cbToDoQueue, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(41, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cbToDoQueue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laTransfer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laTransfer1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(27, 27, 27)
                                .addComponent(ckTransferDestOverride)
                                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    public void init() {
        refreshStaticData() ;
    }

    public void clear() {
        // Throws IllegalArgumentException if the combo is still empty, so refreshStaticData must
        // have filled it first.
        cbToDoQueue.setSelectedIndex( 0 );
        ckTransferDestOverride.setSelected( false );
    }

    public boolean validateInput( MilestoneTaskDefBean selectedTaskDefinition,
                                  MilestoneDefBean selectedDefinition,
                                  AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd ) {

        Object todo = cbToDoQueue.getSelectedItem() ;
        // A null selection fails both instanceof tests, so an empty combo is rejected along with a
        // heading.
        if( !( todo instanceof AdvisorUser ) && !( todo instanceof JobQueueBean ) ) {
            CRMControl.getCRMFrame().handleError( "Please select a To Do person or job queue" );
            return false;
        }
        return true;
    }

    public void setTableModel( MilestoneTaskDefTableModel tableModel ) {
        this.tableModel = tableModel ;
    }

    public void selectTaskDefinition( MilestoneTaskDefBean task,
                                      List<MilestoneTaskDefBean> allTaskDefs ) {
        refreshStaticData() ;

        if( task.getTodoQueueId() != 0L ) {
            try {
                AdvisorUser user = WebServiceClientFactory.getAdvisorClient().getAdvisorUser(task.getTodoQueueId()) ;
                cbToDoQueue.setSelectedItem( user );
            }
            catch( Exception e ) {
                logger.error( e.getMessage(), e ) ;
                CRMControl.getCRMFrame().handleError("Could not load user queue " + task.getTodoQueueId() );
            }
        }
        else if( task.getJobQueueId() != 0L ) {
            try {
                JobQueueBean jobQueue = WebServiceClientFactory.getAdvisorClient().getJobQueue( task.getJobQueueId() ) ;
                cbToDoQueue.setSelectedItem( jobQueue );
            }
            catch( Exception e ) {
                logger.error( e.getMessage(), e ) ;
                CRMControl.getCRMFrame().handleError("Could not load job queue " + task.getJobQueueId() );
            }
        }
        else if( cbToDoQueue.getItemCount() > 0 ) {
            cbToDoQueue.setSelectedIndex( 0 );
        }
    }

    public void enablePanel( boolean enable ) {


    }

    public void refreshStaticData() {

        // The renderer and validateInput expect the filled combo to hold String headings and
        // AdvisorUser or JobQueueBean destinations.
        MilestonesSupervisorPanel.populateToDoQueuesCombo( cbToDoQueue );

    }


    private static final Logger logger = Logger.getLogger( TransferToTodoConfigPanel.class ) ;

    /**
     * validateInput rejects a selected String heading or a null selection, so only a person or a
     * job queue reaches the cast below. Company transfer is always cleared to 0.
     */
    public void updateMilestoneTaskDef( MilestoneTaskDefBean task ) {

        Object todo = cbToDoQueue.getSelectedItem() ;
        if( todo instanceof AdvisorUser )  {
            task.setTodoQueueId( ((AdvisorUser)todo ).getUid() );
            task.setJobQueueId( 0L );
        }
        else {
            task.setJobQueueId( ((JobQueueBean)todo ).getUid() );
            task.setTodoQueueId( 0L );
        }
        task.setTransferCompanyM2Id( 0L );
    }


    public void setMilestoneDefinitionUid( long milestoneDefUid ) {

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbToDoQueue;
    private JCheckBox ckTransferDestOverride;
    private JLabel laTransfer;
    private JLabel laTransfer1;
    private ButtonGroup transferGroup;
    // End of variables declaration//GEN-END:variables
}
