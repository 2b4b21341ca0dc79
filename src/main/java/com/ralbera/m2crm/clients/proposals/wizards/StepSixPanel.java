/*
 * A wizard step that asks whether stock picks should be added by hand. No moves the wizard on to
 * step seven. Yes opens the controller's asset search at a vertical position chosen from the
 * wizard's state and leaves the wizard on this step. Layout is absolute, so each child's bounds
 * are set explicitly.
 */
package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.clients.proposals.ProposalController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StepSixPanel extends JPanel implements StepPanelInterface {
    private final NewProposalWizard wizard;
    
    public StepSixPanel(NewProposalWizard wizard) {
        initComponents();
        this.wizard = wizard;
        this.setBackground(new Color(240,240,240));
        // Set after initComponents, so this maximum is the one that applies.
        this.setMaximumSize(new Dimension(370,50));
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        pbNo = new FancyButton();
        pbAddAssets = new FancyButton();

        setPreferredSize(new Dimension(370, 50));
        // With no layout manager, the setBounds calls decide where each child sits.
        setLayout(null);

        jLabel1.setText("Would you like to manually add stock picks " +
                "to the Proposal?");
        add(jLabel1);
        jLabel1.setBounds(10, 0, 283, 14);

        pbNo.setText("No");
        pbNo.setFancySize(50);
        pbNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbNoActionPerformed(evt);
            }
        });
        add(pbNo);
        pbNo.setBounds(10, 20, 50, 20);

        pbAddAssets.setText("Yes, add more Assets to the Proposal");
        pbAddAssets.setFancySize(300);
        pbAddAssets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAddAssetsActionPerformed(evt);
            }
        });
        add(pbAddAssets);
        pbAddAssets.setBounds(70, 20, 310, 20);

    }

    private void pbNoActionPerformed(ActionEvent evt) {
        // Moves straight on to step seven without changing the proposal.
        wizard.startStepSeven();
    }

    private void pbAddAssetsActionPerformed(ActionEvent evt) {
        // vertical position of the asset search depends on the wizard layout
        int ypos = 460;
        
        // The adjustment check comes first. For an adjustment, the position is 340 even when step
        // four B is visible; otherwise it is 495 if step four B is visible, else the default 460.
        if(wizard.isAdjustment()){
            ypos = 340;
        } else if(wizard.stepFourBVisible()){
            ypos = 495;
        }
        
        // Only opens the search; the wizard is not advanced from here.
        ProposalController.getInstance().startAssetSearch(ypos);

    }


    @Override
    public void focus() {
    }
    
    
    
    private JLabel jLabel1;
    private FancyButton pbAddAssets;
    private FancyButton pbNo;

}
