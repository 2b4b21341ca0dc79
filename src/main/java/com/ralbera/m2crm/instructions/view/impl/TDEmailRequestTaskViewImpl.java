/*
 * Swing body panel for an e-mail request step. It shows the issuer's name and e-mail, an option to
 * attach an external form, and Preview, Skip and Send buttons, and it passes each button or
 * checkbox action to a TDEmailRequestTaskPresenter. The constructor nests this panel under a
 * TaskHeaderPanel inside a MilestoneTaskPanel, which getPanel returns as the component to place on
 * screen. The body starts hidden, so showTaskDetails has something to expand. The presenter must
 * be set through setPresenter before init, showTaskDetails or any handled action, because these
 * read it through getPresenter without a null check.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.instructions.presenter.TDEmailRequestTaskPresenter;
import com.ralbera.m2crm.instructions.view.TDEmailRequestTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Serves as both the view object and the task body panel, which is why getTaskBodyPanel returns
 * this; the container that wraps it is held separately in paMilestoneTask.
 */
public class TDEmailRequestTaskViewImpl extends javax.swing.JPanel implements TDEmailRequestTaskView {

    private static final Logger logger = Logger.getLogger(TDEmailRequestTaskViewImpl.class);
    
    /**
     * Null until setPresenter is called; setEditable is the only method here that checks for null.
     */
    private TDEmailRequestTaskPresenter presenter;
    /**
     * Outer container returned by getPanel; it holds the header at NORTH and this panel at SOUTH.
     */
    private MilestoneTaskPanel paMilestoneTask;
    /**
     * Header shown above the body; init fills it and showTaskDetails flips its arrow.
     */
    private TaskHeaderPanel paHeader;
    
    private Color highlightColor = new Color(255,228,225);
    
    /**
     * Creates the task view and wraps it with a header inside a milestone task panel.
     */
    public TDEmailRequestTaskViewImpl() {
        
        initComponents();
        
        paHeader = new TaskHeaderPanel(this);
        
        paMilestoneTask = new MilestoneTaskPanel();
        // The body starts hidden, so the task first appears collapsed to its header;
        // showTaskDetails(true) later shows it and resizes the container.
        setVisible(false);
        paMilestoneTask.add(paHeader, BorderLayout.NORTH);
        // Besides being added by layout position, each part is registered with the container;
        // showTaskDetails reads the body back through getTaskBodyPanel.
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add(this, BorderLayout.SOUTH);
        paMilestoneTask.setTaskBodyPanel(this);
        // Sizes the container once both header and body are in place.
        paMilestoneTask.resizePanel();
    }

    // Fills the header from the presenter's task model.
    public void init() {
        // Needs the presenter and its task model to be set; with a null presenter this throws
        // NullPointerException.
        paHeader.setStatus(getPresenter().getTaskModel().getStatus());
        paHeader.setSummary(getPresenter().getTaskModel().getSummary());
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laIssuerName = new JLabel();
        edIssuerEmail = new JTextField();
        laIssuerTxt = new JLabel();
        ckAttachExternalFile = new JCheckBox();
        pbPreview = new FancyButton();
        pbSkip = new FancyButton();
        pbSendEmail = new FancyButton();
        pbSubmit = new FancyButton();
        jLabel1 = new JLabel();

        pbSubmit.setText("Submit");
        pbSubmit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSubmitActionPerformed(evt);
            }
        });

        setBackground(new Color(255, 255, 255));

        laIssuerTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        laIssuerTxt.setText("Issuer");

        // Starts as a single space, so getIssuerEmail and getSelectedEmail return " " until a
        // setter replaces the text.
        edIssuerEmail.setText(" ");
        edIssuerEmail.setBorder(BorderFactory.createEtchedBorder());
        edIssuerEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edIssuerEmailActionPerformed(evt);
            }
        });

        pbSendEmail.setText("Send via E-Mail Now");
        pbSendEmail.setFancySize(125);
        pbSendEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSendEmailActionPerformed(evt);
            }
        });

        pbPreview.setText("Preview E-Mail");
        pbPreview.setFancySize(125);
        pbPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbPreviewActionPerformed(evt);
            }
        });

        // A one-space label keeps the height of a text line in the baseline row before a name is
        // set.
        laIssuerName.setText(" ");
        laIssuerName.setBorder(BorderFactory.createEtchedBorder());

        ckAttachExternalFile.setBackground(new Color(255, 255, 255));
        ckAttachExternalFile.setText("Attach External Form");
        ckAttachExternalFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckAttachExternalFileActionPerformed(evt);
            }
        });

        pbSkip.setText("Skip");
        pbSkip.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSkipActionPerformed(evt);
            }
        });

        // Blank label that fills the label column on the checkbox row, so the checkbox lines up
        // under the issuer name.
        jLabel1.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Columns start 19 pixels in. The issuer label is 67 wide, the name 124 and the e-mail
        // 184, and the checkbox spans 296. The inner group is not resizable, so its width is that
        // of its widest row. In the button row, Preview and Skip sit 30 apart, and a stretchable
        // gap pushes Send to the right edge of that width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addComponent(pbSkip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbSendEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(laIssuerTxt, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laIssuerName, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(edIssuerEmail, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE))
                            .addComponent(ckAttachExternalFile, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(12, Short.MAX_VALUE))
        );
        // Three baseline-aligned rows: issuer text, name and e-mail, then the checkbox, then the
        // buttons. The gap above the buttons is at least 15 and takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edIssuerEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laIssuerTxt)
                    .addComponent(laIssuerName))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckAttachExternalFile)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbPreview, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbSendEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbSkip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbSubmitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbSubmitActionPerformed
    }//GEN-LAST:event_pbSubmitActionPerformed

    private void pbSendEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbSendEmailActionPerformed
        getPresenter().handleSendEmail();
    }//GEN-LAST:event_pbSendEmailActionPerformed

    private void pbPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbPreviewActionPerformed
        getPresenter().handlePreviewEmail();
    }//GEN-LAST:event_pbPreviewActionPerformed

    private void edIssuerEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_edIssuerEmailActionPerformed
    }//GEN-LAST:event_edIssuerEmailActionPerformed

    private void ckAttachExternalFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckAttachExternalFileActionPerformed
        // Runs on each user click, whether the box becomes checked or unchecked; the presenter can
        // read the new state through isAttachExternalFormChecked.
        getPresenter().handleAddExternalForm();
    }//GEN-LAST:event_ckAttachExternalFileActionPerformed

    private void pbSkipActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbSkipActionPerformed
        onSkipStep();
    }//GEN-LAST:event_pbSkipActionPerformed

    public void setIssuerRef(String issuerRef){
        // A null reference leaves the current text in place, whereas setIssuerEmail writes
        // whatever it is given.
        if(issuerRef != null) {
            edIssuerEmail.setText(issuerRef);
        }
    }    

    public void setEditable(boolean editable) {
        // The e-mail field is made read-only whatever value editable has.
        edIssuerEmail.setEditable(false);
        
        // when not editable, the presenter decides whether sending e-mail is still allowed
        if (!editable && presenter != null){
            pbSendEmail.setEnabled(presenter.isAllowSendEmail());
            ckAttachExternalFile.setVisible(presenter.isAllowSendEmail());
            pbPreview.setEnabled(presenter.isAllowSendEmail());            
        } else {
            pbSendEmail.setEnabled(editable);
            // This shows or hides the checkbox, whereas enablePreviewSendButtons only enables or
            // disables it.
            ckAttachExternalFile.setVisible(editable);            
            pbPreview.setEnabled(editable);
        }
        // Skip follows editable alone and ignores the presenter's send permission.
        pbSkip.setEnabled(editable);
    }

    public void setPresenter(TDEmailRequestTaskPresenter presenter) {
        this.presenter = presenter;
    }

    @Deprecated
    public void updateModelFromView() {
    }

    @Override
    public JPanel getPanel() {
        return paMilestoneTask;
    }

    @Override
    public JPanel getTaskBodyPanel() {
        return this;
    }

    @Override
    public TaskHeaderPanel getPaHeader() {
        return paHeader;
    }
    
    public void showTaskDetails(boolean visible) { 
        // show or hide the task body and change the arrow direction
        if (visible != paMilestoneTask.getTaskBodyPanel().isVisible()) {
            paMilestoneTask.getTaskBodyPanel().setVisible(visible);        
            paMilestoneTask.resizePanel(); 
            paHeader.updateArrowIcon(visible);  
            // The instructions panel is asked to reposition the milestone panel only when the
            // controller enables detail scrolling.
            if (getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling()) {
                getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);                
            }            
        }
    }  

    @Override
    public TDEmailRequestTaskPresenter getPresenter() {
        return presenter;
    }
    
    /**
     * Sets the issuer's name.
     * @param issuerName the name of the issuer
     */
    public void setIssuer(String issuerName) {
        // Unlike setIssuerRef, a null name goes straight to the label.
        laIssuerName.setText(issuerName);
    }

    public void setIssuerEmail(String email) {
        edIssuerEmail.setText(email);
    }
    
    public String getIssuerEmail() {
        return edIssuerEmail.getText();
    }

    @Deprecated
    public void updateViewFromModel() {
    }
    
    /**
     * Reads the same field as getIssuerEmail, so both return identical text.
     */
    public String getSelectedEmail() {
        return edIssuerEmail.getText();
    }
    
    public void setAttachExternalFormText(String checkboxText) {
        ckAttachExternalFile.setText(checkboxText);
    }

    public boolean isAttachExternalFormChecked() {
        return ckAttachExternalFile.isSelected();
    }

    public void checkAttachExternalForm(boolean isCheck) {
        // Selecting the box from code does not fire an ActionEvent, so handleAddExternalForm is
        // not called.
        ckAttachExternalFile.setSelected(isCheck);
    }

    public void showError(String errorTxt) {
        // Errors are reported through the application's shared user interface, not inside this
        // panel.
        CRMControl.getM2UserInterface().handleError(errorTxt);
    }

    /**
     * Delegates skipping this step of the milestone to the presenter.
     */
    private void onSkipStep(){
        getPresenter().handleSkip();
    }    
    
    /**
     * Changes only the enabled state. The checkbox stays shown or hidden as setEditable left it,
     * and Skip is not touched.
     */
    public void enablePreviewSendButtons(boolean enable) {
        pbSendEmail.setEnabled(enable);
        ckAttachExternalFile.setEnabled(enable);
        pbPreview.setEnabled(enable);
    }

    
    // <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
    private JCheckBox ckAttachExternalFile;
    private JTextField edIssuerEmail;
    private JLabel jLabel1;
    private JLabel laIssuerName;
    private JLabel laIssuerTxt;
    private FancyButton pbPreview;
    private FancyButton pbSendEmail;
    private FancyButton pbSkip;
    private FancyButton pbSubmit;
    // End of variables declaration//GEN-END:variables
}
