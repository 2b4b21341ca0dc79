/*
 * A wizard step that asks whether the prospect already holds a portfolio. Either answer first asks
 * the shared ProposalController to create a new proposal, passing null and a completion listener.
 * The flow continues only inside that listener: to wizard step four for No, or to the manual
 * portfolio wizard for Yes. The panel is laid out with the org.jdesktop GroupLayout, and its focus
 * and setNewProposalFields methods do nothing.
 */
package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.proposals.domain.ProposalBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class StepThreePanel extends JPanel implements StepPanelInterface {
    

    private final NewProposalWizard wizard;

    public StepThreePanel(NewProposalWizard wizard) {
        // The wizard is assigned after initComponents. This works because the button listeners
        // read it only when clicked.
        initComponents();
        this.wizard = wizard;
        this.setBackground(new Color(240,240,240));
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        pbNo = new FancyButton();
        pbYes = new FancyButton();

        setPreferredSize(new Dimension(370, 50));

        jLabel1.setText("Does this person already have a Portfolio to " +
                "contribute into the Proposal?");

        pbNo.setText("No");
        pbNo.setFancySize(50);
        pbNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbNoActionPerformed(evt);
            }
        });

        pbYes.setText("Yes, Manually add current Portfolio Holdings");
        pbYes.setFancySize(300);
        pbYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbYesActionPerformed(evt);
            }
        });

        // The label sits on top and the two buttons sit side by side below it, aligned on their
        // baseline. The trailing container gap can stretch to Short.MAX_VALUE, so extra width goes
        // to the right of the buttons.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(layout.createSequentialGroup()
                        .add(pbNo, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pbYes, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(pbNo, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                    .add(pbYes, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))));
    }

    private void pbNoActionPerformed(ActionEvent evt) {
        
        // Step four is started from the listener given to createNewProposal, so it runs only when
        // the controller invokes that listener, not straight after the request.
        ProposalController.getInstance().createNewProposal(null, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                wizard.startStepFour();
            }
        });
    }

    private void pbYesActionPerformed(ActionEvent evt) {
        
        // Kept in a final local so that the anonymous listener below can reach the same controller
        // instance.
        final ProposalController controller = ProposalController.getInstance();
        controller.createNewProposal(null, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // vertical offset of the manual portfolio wizard
                controller.startManualPortfolioWizard(295);
            }
        });
    }

    private JLabel jLabel1;
    private FancyButton pbNo;
    private FancyButton pbYes;

    @Override
    public void focus() {
        
    }

    void setNewProposalFields(ProposalBean proposal) {
    }

}
