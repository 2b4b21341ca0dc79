/*
 * Configures a milestone task that transfers instructions either to a to-do person or to another
 * company, chosen by two radio buttons in one ButtonGroup. refreshStaticData fills the person
 * combo with two bold String headings followed by advisor users. It fills the company combo with a
 * "Select a Company" placeholder followed by the owner companies permitted on the first
 * Instruction task of the table model. selectTaskDefinition reloads those lists and copies a
 * task's stored destination into the controls. validateInput screens the selection that
 * updateMilestoneTaskDef then casts and writes back. setTableModel has to come before init or
 * refreshStaticData, or the company list holds only the placeholder.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.CentralServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.admin.CompanyBean;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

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
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class TransferInstructionConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface {

    /**
     * Source of the task definitions whose first Instruction task decides the company list in
     * refreshStaticData; while it is null, only the placeholder is listed.
     */
    private MilestoneTaskDefTableModel tableModel ;

    /**
     * Creates new form TransferInstructionConfigPanel
     */
    public TransferInstructionConfigPanel() {

        initComponents();

        // The label's font is captured once, so the renderer below can switch between it and a
        // bold copy without deriving a font on every paint.
        final Font normalFont = laTransfer.getFont() ;
        final Font boldFont = normalFont.deriveFont( Font.BOLD ) ;

        cbToDoQueue.setRenderer(
                new DefaultListCellRenderer() {
                    public Component getListCellRendererComponent( JList list, Object value,
                                                                   int index, boolean isSelected, boolean cellHasFocus) {
                        super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
                        // String entries are the section headings such as "Persons", and
                        // everything else is a selectable destination indented four spaces under
                        // its heading. The font is set on every call because
                        // DefaultListCellRenderer reuses one component for all rows.
                        if( value instanceof String ){
                            setText( "" + value );
                            setFont( boldFont );
                        }
                        else {
                            setText( "    " + value );
                            setFont( normalFont );
                        }
                        return this;
                    }
                }
        ) ;
    }


    @Override
    public String getName() {
        // Returns the fully qualified class name instead of any name given with setName, so every
        // instance reports the same name.
        return TransferInstructionConfigPanel.class.getName() ;
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        transferGroup = new ButtonGroup();
        laTransfer = new JLabel();
        cbToDoQueue = new JComboBox();
        rbTodo = new JRadioButton();
        cbCompany = new JComboBox();
        rbCompany = new JRadioButton();
        ckTransferDestOverride = new JCheckBox();

        laTransfer.setText("Transfer To");
        laTransfer.setPreferredSize(new Dimension(97, 14));

        transferGroup.add(rbTodo);
        rbTodo.setText("To Do Queue");

        transferGroup.add(rbCompany);
        rbCompany.setText("Other Company");

        ckTransferDestOverride.setText("Allow override of Transfer To Destination");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Places the label on the left, the two radio buttons in a column beside it and each combo
        // to the right of its button, with the override checkbox underneath.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(laTransfer, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                .addGap(13, 13, 13)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(ckTransferDestOverride, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(rbCompany)
                                                        .addComponent(rbTodo))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(cbToDoQueue, 0, 184, Short.MAX_VALUE)
                                                        .addComponent(cbCompany, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(rbTodo)
                                        .addComponent(cbToDoQueue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laTransfer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(rbCompany)
                                        .addComponent(cbCompany, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(6, 6, 6)
                                .addComponent(ckTransferDestOverride))
        );
    }// </editor-fold>//GEN-END:initComponents


    @Override
    public void init() {
        refreshStaticData() ;
    }

    @Override
    public void clear() {
        // Needs filled combos, since setSelectedIndex(0) on an empty JComboBox throws
        // IllegalArgumentException; index 0 is the "Select a Company" placeholder and the "To Do
        // Queues" heading.
        cbCompany.setSelectedIndex( 0 );
        cbToDoQueue.setSelectedIndex( 0 );
        rbTodo.setSelected( true );
        ckTransferDestOverride.setSelected( false );
    }

    @Override
    public boolean validateInput( MilestoneTaskDefBean selectedTaskDefinition,
                                  MilestoneDefBean selectedDefinition,
                                  AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd ) {

        if( rbTodo.isSelected() ) {
            if( cbToDoQueue.getSelectedItem() instanceof String ) {
                CRMControl.getCRMFrame().handleError( "Please select a To Do Queue or Person to receive the transferred instructions.");
                cbToDoQueue.requestFocus();
                return false;
            }
        }

        else if( cbCompany.getSelectedIndex() < 1 ) {
            CRMControl.getCRMFrame().handleError( "Please select a company to receive the transferred instructions.");
            cbCompany.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void setTableModel( MilestoneTaskDefTableModel tableModel ) {
        this.tableModel = tableModel ;
    }

    @Override
    public void selectTaskDefinition( MilestoneTaskDefBean task,
                                      List<MilestoneTaskDefBean> allTaskDefs ) {

        refreshStaticData() ;

        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient() ;
        CentralServiceRPCClient centralClient = WebServiceClientFactory.getM2CentralClient() ;

        // Only the first instruction task determines the selectable companies
        for( MilestoneTaskDefBean taskDef : allTaskDefs ) {

            if( taskDef.getTaskType() != AdvisorLiterals.MilestoneDefTaskType.Instruction.value() ) continue ;

            // Permissions come from the central service for that task's instruction definition,
            // and each owner company is looked up by M2 id on the web service and appended after
            // whatever refreshStaticData already listed.
            List<InstructionPermissionM2Bean> permissions = centralClient.getInstructionPermissions(taskDef.getInstructionDefinitionId() ) ;
            // A null result ends the search outright instead of trying the next Instruction task.
            if( permissions == null ) break ;
            for( InstructionPermissionM2Bean permission : permissions ) {
                CompanyBean company = rpcClient.getCompanyByM2Id( permission.getOwnerCompanyM2Id() ) ;
                cbCompany.addItem( company ) ;
                // A company whose M2 id equals the task's stored transfer company becomes the
                // selection; with no match, the placeholder chosen in refreshStaticData stays
                // selected.
                if( company.getM2id() == task.getTransferCompanyM2Id() ) {
                    cbCompany.setSelectedItem( company ) ;
                }
            }
            break ;
        }

        if( (task.getTodoQueueId() == 0L) && (task.getJobQueueId() == 0L) ) {
            cbToDoQueue.setSelectedIndex( 0 );
            rbCompany.setSelected( true );
        }

        else {
            rbTodo.setSelected( true ) ;
            cbCompany.setSelectedIndex( 0 );
            // Only a person id is looked up here; a non-zero jobQueueId alone leaves the combo on
            // whatever selection refreshStaticData left.
            if( task.getTodoQueueId() != 0L ) {
                try {
                    AdvisorUser user = WebServiceClientFactory.getAdvisorClient().getAdvisorUser(task.getTodoQueueId());
                    // setSelectedItem changes the selection only if the fetched user equals an
                    // item already in the list; a failed lookup is logged and reported, and the
                    // rest of the form still loads.
                    cbToDoQueue.setSelectedItem(user);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("Could not load person with local id of " + task.getTodoQueueId() + " for Transfer Instruction task.");
                }
            }
        }
        // Task-specific setting 1 allows the override of the transfer destination.
        ckTransferDestOverride.setSelected( task.getTaskSpecificSetting() == 1 );
    }

    @Override
    public void enablePanel( boolean enable ) {

    }

    @Override
    public void refreshStaticData() {

        // Each call starts both lists from empty, so the entries reflect only this call's fetches.
        cbToDoQueue.removeAllItems();
        cbCompany.removeAllItems();

        // The placeholder at index 0 is what validateInput's < 1 check and clear rely on.
        cbCompany.addItem( "Select a Company" ) ;
        cbCompany.setSelectedIndex( 0 );
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient() ;
        CentralServiceRPCClient centralClient = WebServiceClientFactory.getM2CentralClient() ;
        if( tableModel != null ) {
            List<MilestoneTaskDefBean> allTaskDefs = tableModel.getInstances();
            for( MilestoneTaskDefBean taskDef : allTaskDefs ) {

                // Same first-Instruction-task rule as selectTaskDefinition, but no company is
                // selected here.
                if( taskDef.getTaskType() != AdvisorLiterals.MilestoneDefTaskType.Instruction.value() ) continue ;

                List<InstructionPermissionM2Bean> permissions = centralClient.getInstructionPermissions(taskDef.getInstructionDefinitionId() ) ;
                if( permissions == null ) break ;
                for( InstructionPermissionM2Bean permission : permissions ) {
                    CompanyBean company = rpcClient.getCompanyByM2Id( permission.getOwnerCompanyM2Id() ) ;
                    cbCompany.addItem( company );
                }
                break ;
            }
        }

        // The headings go in before the users, so after this method index 0 is the "To Do Queues"
        // heading.
        cbToDoQueue.addItem( "To Do Queues" ) ;
        cbToDoQueue.addItem( "Persons" ) ;
        try {
            List<AdvisorUser> users = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers() ;
            for( AdvisorUser advisorUser : users ) {
                cbToDoQueue.addItem( advisorUser ) ;
            }
        }

        catch( Exception e ) {
            logger.error( e.getMessage(), e ) ;
        }
    }




    @Override
    public void setMilestoneDefinitionUid( long milestoneDefUid ) {

    }

    private static final Logger logger = Logger.getLogger( TransferInstructionConfigPanel.class ) ;

    @Override
    public void updateMilestoneTaskDef( MilestoneTaskDefBean task ) {
        // Exactly one destination is kept, with the other two ids set to 0; selectTaskDefinition's
        // both-zero test reads this state back.
        if( rbTodo.isSelected() ) {
            Object todo = cbToDoQueue.getSelectedItem() ;
            if( todo instanceof AdvisorUser )  {
                task.setTodoQueueId( ((AdvisorUser)todo ).getUid() );
                task.setJobQueueId( 0L );
            }
            else {
                // Any selection that is not a person is cast to a job queue, so validateInput must
                // already have rejected a heading.
                task.setJobQueueId( ((JobQueueBean)todo ).getUid() );
                task.setTodoQueueId( 0L );
            }
            task.setTransferCompanyM2Id( 0L );
        }
        else {
            task.setJobQueueId( 0L ) ;
            task.setTodoQueueId( 0L );
            // validateInput's index check keeps the String placeholder from reaching this cast.
            task.setTransferCompanyM2Id( ( (CompanyBean) cbCompany.getSelectedItem() ).getM2id());
        }
        // Stores 1 when the override box is ticked and 0 otherwise, matching the == 1 test in
        // selectTaskDefinition.
        task.setTaskSpecificSetting( ckTransferDestOverride.isSelected() ? (short)1 : (short)0 );
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbCompany;
    /**
     * Holds String headings, which the renderer bolds, and the destinations listed below them.
     */
    private JComboBox cbToDoQueue;
    private JCheckBox ckTransferDestOverride;
    private JLabel laTransfer;
    private JRadioButton rbCompany;
    private JRadioButton rbTodo;
    private ButtonGroup transferGroup;
    // End of variables declaration//GEN-END:variables
}
