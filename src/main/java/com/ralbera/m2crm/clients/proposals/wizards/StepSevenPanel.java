/*
 * A wizard step that asks how the current proposal's amount should be spread across its assets,
 * then hands the chosen allocation to the shared ProposalController. The constructor reads the
 * controller's current proposal to decide whether to offer a fourth, portfolio-proportion choice,
 * and to build the question text around the formatted amount. Picking a real entry in the combo
 * sets the parcel size to 1.0, runs the matching calculation and moves the wizard to step eight.
 * The No button moves on without calculating. A current proposal must exist when the panel is
 * built, since it is read without a null check.
 */
package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.data_crm.ProposalCalcMethod;
import com.ralbera.proposals.domain.ProposalBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StepSevenPanel extends JPanel  implements StepPanelInterface {

    private final NewProposalWizard wizard;

    public StepSevenPanel(NewProposalWizard wizard) {
        // initComponents must run first because it creates cbCalculation and laText, which the
        // rest of the constructor fills in.
        initComponents();
        this.wizard = wizard;
        this.setBackground(new Color(240,240,240));
        // Replaces the 32767x60 maximum set in initComponents, because this line runs after it.
        Dimension oDim = new Dimension(370, 56);
        this.setMaximumSize(oDim);

        // Index 0 is only a prompt and runCalculation ignores it, so the order of these addItem
        // calls fixes the index-to-method mapping used there.
        cbCalculation.addItem("Select an allocation method");
        cbCalculation.addItem("Allocate equally across all stock assets " 
                + "(not cash)");
        cbCalculation.addItem("Allocate equally across all stock and cash assets");

        ProposalBean oProposal 
            = ProposalController.getInstance().getCurrentProposal();
        // The proportional option is offered only for an adjustment proposal with no manually
        // added assets. For example, one added asset leaves the combo with three entries.
        boolean portfolioProportion 
            = oProposal.isPortfolioAdjustment() 
              && oProposal.getManuallyAddedAssetCount() == 0;

        if(portfolioProportion){ 
            cbCalculation.addItem("Allocate in same proportion as "
                    + "current Portfolio %");
        }

        // Whenever this fires, the prompt at index 0 is still filtered out in runCalculation, so
        // only a real choice triggers work.
        cbCalculation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runCalculation();
            }
        });

        // The amount is passed to the formatter as text built by "" + double, which gives a form
        // such as "25000.0".
        double proposalAmount 
            = ProposalController.getInstance()
                                .getCurrentProposal()
                                .getProposalAmount();

        StringBuilder sb = new StringBuilder();
        sb.append("<html>Would you like to spread the $");
        sb.append(M2Formatter.formatAmountNoDecimals(""+proposalAmount));

        if(portfolioProportion ) {
            sb.append(" amount " 
                    + "equally across all the different assets or " 
                    + "allocate in the same proportion as currently held ?</html>");
        }else {
            sb.append(" amount equally across all the different " 
                    + "assets in the Proposal ?</html>");
        }

        // Overwrites the placeholder text that initComponents put on the label.
        laText.setText(sb.toString());
    }
 

    private void initComponents() {
        laText = new JLabel();
        pbNo = new FancyButton();
        cbCalculation = new JComboBox<>();

        setMaximumSize(new Dimension(32767, 60));
        setPreferredSize(new Dimension(370, 60));
        // A null layout means the setBounds calls below alone decide where each child sits.
        setLayout(null);

        laText.setText("<html>Would you like to spread the " + 
                "1 amount equally across all the different assets " +
                "shown in the Proposal (on the left) ?</html>");
        add(laText);
        laText.setBounds(10, 0, 350, 26);

        pbNo.setText("No");
        pbNo.setFancySize(50);
        pbNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbNoActionPerformed(evt);
            }
        });
        add(pbNo);
        pbNo.setBounds(10, 30, 50, 20);

        add(cbCalculation);
        cbCalculation.setBounds(70, 30, 260, 20);
    }

    private void pbNoActionPerformed(ActionEvent evt) {
        // Skipping passes the same 0 to startStepEight as the path after a calculation does.
        wizard.startStepEight(0);
    }

    @Override
    public void focus() {
    }

    
    /**
     * Does nothing for the prompt entry. Otherwise it resets the parcel size before the
     * calculation and always advances afterwards.
     */
    private void runCalculation() {
        int combosel = cbCalculation.getSelectedIndex();
        if(combosel > 0) {
            ProposalController oController = ProposalController.getInstance();
            // Set before every calculation, whichever method is chosen.
            oController.setParcelSize(1.0);
            
            // combo entries map to calculation method ids
            if(combosel == 1){
                // Index 1 (stocks only) uses method id 2, index 2 (stocks and cash) uses id 3, and
                // index 3 (portfolio proportion, present only when offered) uses id 1.
                oController.runCalculation(ProposalCalcMethod.getById(2));
            }else if(combosel == 2){
                oController.runCalculation(ProposalCalcMethod.getById(3));
            }else if(combosel == 3){
                oController.runCalculation(ProposalCalcMethod.getById(1));
            }
            
            wizard.startStepEight(0);
        }
    }

    /**
     * A raw JComboBox that holds only the option strings added in the constructor.
     */
    private JComboBox cbCalculation;
    private JLabel laText;
    private FancyButton pbNo;



}
