/*
 * Lets the user pick who authorised an instruction from a combo of advisor users, fetched from a
 * web service when the panel is built. After a successful fetch, index 0 holds a Select a User
 * placeholder, followed only by users whose status is 1. getExecUser, getExecName and getTimestamp
 * read the chosen user and the current time back. setExecutiveName preselects a user by name, and
 * setExecutiveComboEnabled locks or unlocks the choice.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.instructions.presenter.InstructionAuthorisationPresenter;
import com.ralbera.m2crm.instructions.view.InstructionAuthorisationView;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

public class InstructionAuthorisationPanel extends JPanel {
    
    private InstructionAuthorisationView parentView ;
    
    /** Creates new form InstructionAuthorisationPanel */
    public InstructionAuthorisationPanel(InstructionAuthorisationView parentView) {
        this.parentView = parentView;           
        initComponents();
        
        // fill the executives list
        cbExacutives.removeAllItems();
        // If the web-service call throws, the error is only logged and the combo stays empty. A
        // failure inside the loop leaves the placeholder plus the users added so far.
        try {
            List<AdvisorUser> users = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers() ;
            // The placeholder is an ExecutiveImpl rather than an AdvisorUser, so code that casts
            // items to AdvisorUser must avoid index 0.
            Executive descriptionItem = new ExecutiveImpl("", "Select a User", "", "");
            cbExacutives.addItem(descriptionItem);
            for (AdvisorUser user : users) {
                // Users with any status other than 1 are left out of the list.
                if (user.getStatus() == 1) {
                    cbExacutives.addItem(user);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }       
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(InstructionAuthorisationPanel.class);
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        paPaymentSummary = new javax.swing.JPanel();
        cbExacutives = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.BorderLayout());

        paPaymentSummary.setBackground(new java.awt.Color(255, 255, 255));

        cbExacutives.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel1.setText("Authorised by");

        javax.swing.GroupLayout paPaymentSummaryLayout = new javax.swing.GroupLayout(paPaymentSummary);
        paPaymentSummary.setLayout(paPaymentSummaryLayout);
        // A stretchable leading gap of at least 176 pixels pushes the 80-pixel caption and the
        // 154-pixel combo to the right edge.
        paPaymentSummaryLayout.setHorizontalGroup(
            paPaymentSummaryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                .addContainerGap(176, Short.MAX_VALUE)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbExacutives, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        paPaymentSummaryLayout.setVerticalGroup(
            paPaymentSummaryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paPaymentSummaryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cbExacutives, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addContainerGap(100, Short.MAX_VALUE))
        );

        // Placed at NORTH of the BorderLayout, so the row keeps its preferred height at the top of
        // the panel.
        add(paPaymentSummary, java.awt.BorderLayout.NORTH);
    }// </editor-fold>
    private InstructionAuthorisationPresenter getPresenter() {
        return parentView.getPresenter();
    }
    // Variables declaration - do not modify
    private javax.swing.JComboBox cbExacutives;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel paPaymentSummary;
    // End of variables declaration


    public String getExecUser() {
        // Casts the selected entry to AdvisorUser, so a real user must be selected, not the
        // placeholder at index 0. The uid is turned into a String by concatenating it with an
        // empty string.
        return ((AdvisorUser)cbExacutives.getSelectedItem()).getUid()+"" ;
    }
    
    public String getExecName() {
        // Returns the selected entry's toString() whatever its type, including the placeholder.
        return cbExacutives.getSelectedItem().toString() ;
    }

    public String getTimestamp() {
        // The time is taken when this method is called, not when the user made the selection.
        return DateUtils.formatDateTime(new Date()) ;
    }
    
    public void setExecutiveComboEnabled(boolean editable) {
        cbExacutives.setEnabled(editable);
    }

    /**
     * Selects the user with the given name, skipping the placeholder item
     * at index 0.
     */
    public void setExecutiveName(String execName) {

        // Selects the first item whose name equals execName exactly. For example, with items
        // placeholder, A, B and execName B, index 2 is selected. If no item matches, the current
        // selection is kept.
        int itemsCount = cbExacutives.getItemCount();

        for (int i = 1; i < itemsCount; i++) {
            AdvisorUser ex = (AdvisorUser)cbExacutives.getItemAt(i);

            if (ex != null && ex.getName().equals(execName)) {
                cbExacutives.setSelectedIndex(i);
                break;
            }
        }

    }
}
