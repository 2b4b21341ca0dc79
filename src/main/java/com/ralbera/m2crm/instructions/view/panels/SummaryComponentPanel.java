/*
 * Bar holding the Cancel Instruction and Submit buttons for the summary view. Each click is
 * forwarded to the SummaryPresenter, which is fetched from the parent view at the moment of the
 * click. The presenter side can enable, hide or rename Submit and enable Cancel through the public
 * methods. Cancel sits at the left edge and Submit at the right, in an inner panel placed at the
 * top of this one.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.instructions.presenter.SummaryPresenter;
import com.ralbera.m2crm.instructions.view.SummaryView;

public class SummaryComponentPanel extends javax.swing.JPanel {

	/**
	 * Set once in the constructor. Every button action depends on it to reach the presenter.
	 */
	private SummaryView parentView;
	
    public SummaryComponentPanel(SummaryView parentView) {
        this.parentView = parentView;
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        paPaymentSummary = new javax.swing.JPanel();
        pbSubmit = new com.ralbera.fancy.FancyButton();
        pbCancelInstruction = new com.ralbera.fancy.FancyButton();

        setBackground(new java.awt.Color(255, 255, 255));
        // BorderLayout.NORTH keeps the button row at its preferred height at the top; any extra
        // height stays empty below it.
        setLayout(new java.awt.BorderLayout());

        paPaymentSummary.setBackground(new java.awt.Color(255, 255, 255));

        pbSubmit.setText("Submit");
        pbSubmit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSubmitActionPerformed(evt);
            }
        });

        pbCancelInstruction.setText("Cancel Instruction");
        pbCancelInstruction.setFancySize(125);
        pbCancelInstruction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelInstructionActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout paPaymentSummaryLayout = new javax.swing.GroupLayout(paPaymentSummary);
        paPaymentSummary.setLayout(paPaymentSummaryLayout);
        // The gap between the buttons is at least 204 and can grow without limit, which keeps
        // Submit pinned to the right edge as the panel widens.
        paPaymentSummaryLayout.setHorizontalGroup(
            paPaymentSummaryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pbCancelInstruction, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 204, Short.MAX_VALUE)
                .addComponent(pbSubmit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The buttons share a text baseline. The bottom gap is at least 43 and absorbs extra
        // height.
        paPaymentSummaryLayout.setVerticalGroup(
            paPaymentSummaryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paPaymentSummaryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pbSubmit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbCancelInstruction, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(43, Short.MAX_VALUE))
        );

        add(paPaymentSummary, java.awt.BorderLayout.NORTH);
    }

    // </editor-fold>

    private void pbSubmitActionPerformed(java.awt.event.ActionEvent evt) {
    	// Submit does not submit here; it asks the presenter to validate first, and the submit
    	// itself is left to the presenter.
    	getPresenter().validateSubmitInstruction();
    }

    private void pbCancelInstructionActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // Cancel goes through onCancelInstruction, which hands the action to the presenter.
        onCancelInstruction();
    }
    
    private SummaryPresenter getPresenter()
    {
        // Asked of the parent view on every use rather than cached, so the presenter the view
        // holds at click time is the one that handles the action.
        return parentView.getPresenter();
    }
    
    /**
     * Disabling keeps the button visible and in place. Use showSubmitButton to remove it from
     * view.
     */
    public void enableSubmitButton(boolean enable) {
    	pbSubmit.setEnabled(enable);
    }
    
    public void showSubmitButton(boolean visible)
    {
        // GroupLayout skips invisible components by default, so a hidden Submit takes no space in
        // the row.
        pbSubmit.setVisible(visible);   
    }

    public void setSubmitBtnName(String submitBtnName)
    {
    	// The new caption changes the button's preferred width, and the right-pinned layout
    	// adjusts to it.
    	pbSubmit.setText(submitBtnName);
        
    }
    
    private void onCancelInstruction()
    {
        // The panel only forwards the request; any confirmation or state change happens in the
        // presenter.
        getPresenter().handleCancelInstruction();
    }

    
    public void enableCancelInstructionButton(boolean enable)
    {
        // Only Cancel's enabled state changes; its visibility is never changed here.
        pbCancelInstruction.setEnabled(enable);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel paPaymentSummary;
    private com.ralbera.fancy.FancyButton pbCancelInstruction;
    private com.ralbera.fancy.FancyButton pbSubmit;
    // End of variables declaration//GEN-END:variables
}
