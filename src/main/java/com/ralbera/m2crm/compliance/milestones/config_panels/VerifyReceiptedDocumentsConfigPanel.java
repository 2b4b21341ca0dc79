package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TextFieldLimiter;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class VerifyReceiptedDocumentsConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface  {

    private MilestoneTaskDefTableModel tableModel ;

    public void setTableModel( MilestoneTaskDefTableModel tableModel ) {
        this.tableModel = tableModel ;
    }

    public VerifyReceiptedDocumentsConfigPanel() {

        initComponents() ;

        // Replacing the document has to follow initComponents, which creates edShortName; from
        // here on, the TextFieldLimiter built with 20 is the field's model, and typed or loaded
        // text goes through it.
        edShortName.setDocument( new TextFieldLimiter( 20 ) );
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laShortName = new JLabel();
        edShortName = new JTextField();

        laShortName.setText( "Short Name");
        laShortName.setPreferredSize( new Dimension( 97, 14 ) );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Places the label and a 153-pixel-wide field side by side, sharing one baseline row in
        // the vertical group.
        layout.setHorizontalGroup(
                layout.createParallelGroup( GroupLayout.Alignment.LEADING)
                        .addGroup( layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent( laShortName, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent( edShortName, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap() )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup( layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE)
                                        .addComponent( laShortName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent( edShortName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
                                .addContainerGap( 58, Short.MAX_VALUE) )
        );
    }// </editor-fold>//GEN-END:initComponents


    public void init() {

    }

    public void clear() {

        edShortName.setText( "") ;
    }

    public String getName() {
        return VerifyReceiptedDocumentsConfigPanel.class.getName() ;
    }

    public boolean validateInput( MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd ) {


        // Always passes, so whatever the field holds, including nothing, reaches
        // updateMilestoneTaskDef.
        return true;
    }

    public void selectTaskDefinition( MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs ) {

        edShortName.setText( task.getTodoReason() );
    }

    public void enablePanel( boolean enable ) {
    }

    public void refreshStaticData() {


    }

    public void updateMilestoneTaskDef( MilestoneTaskDefBean task ) {

        task.setTodoReason( edShortName.getText() ) ;
    }

    public void setMilestoneDefinitionUid( long milestoneDefUid ) {

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField edShortName;
    private JLabel laShortName;
    // End of variables declaration//GEN-END:variables

}
