/*
 * Hosts a multi-step new-proposal wizard in a borderless balloon tip on the window's layered pane.
 * start must run first, because it sets up the balloon and root pane that every other method uses.
 * Each startStepX method creates its step panel once and hands it to animateStep. animateStep
 * resizes the balloon to the step's height and then adds the panel below the earlier ones. Heights
 * are fixed base values plus the shared adjust offset, which the path through steps three and
 * four-B changes, so later steps size to what is actually on screen.
 */
package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.clients.proposals.gui.RoundedPanelAnimator;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.gui.MouseDelegationListener;
import com.ralbera.m2crm.gui.PanelDragListener;
import com.ralbera.proposals.domain.ProposalBean;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.MinimalBalloonStyle;

public class NewProposalWizard extends JPanel {

    private final Client client;

    /**
     * Background matches the balloon style's fill colour set in start.
     */
    public NewProposalWizard(Client client) {

        setBackground(new Color(240, 240, 240));
        this.client = client;
    }
    private static final BalloonTip.Orientation orientation = BalloonTip.Orientation.LEFT_BELOW;
    private static final BalloonTip.AttachLocation attachLocation = BalloonTip.AttachLocation.NONE;
    private BalloonTip wizardPanel;
    private StepOnePanel stepOnePanel;
    private StepTwoPanel stepTwoPanel;
    private StepThreePanel stepThreePanel;
    private StepFourPanel stepFourPanel;
    private StepFourBPanel stepFourBPanel;
    private StepFivePanel stepFivePanel;
    private StepSixPanel stepSixPanel;
    private StepSevenPanel stepSevenPanel;
    private StepEightPanel stepEightPanel;
    private JLayeredPane rootPane;
    private Rectangle pos;

    /**
     * Stores the balloon's current bounds, which may have changed by dragging, so addToParent can
     * restore them; addToParent relies on this having run first.
     */
    public void removeFromParent() {
        pos = wizardPanel.getBounds();
        rootPane.remove(wizardPanel);
    }

    public void addToParent() {
        rootPane.add(wizardPanel);
        wizardPanel.setBounds(pos);
    }

    public void start(JComponent attachComponent) {

        rootPane = attachComponent.getRootPane().getLayeredPane();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        MinimalBalloonStyle balloonStyle = new MinimalBalloonStyle(new Color(240, 240, 240), 7);
        balloonStyle.turnOffTipPoint();

        wizardPanel = new BalloonTip(attachComponent, this, balloonStyle,
                orientation, attachLocation, 240, 39, false, false, "Proposals", false);

        // Starts tiny; each animateStep call then resizes the balloon to that step's width and
        // height.
        wizardPanel.setSize(10, 10);
        wizardPanel.setVisible(true);

        PanelDragListener panelDragListener = new PanelDragListener(wizardPanel);
        wizardPanel.addMouseMotionListener(panelDragListener);
        wizardPanel.addMouseListener(panelDragListener);
        MouseDelegationListener mouseListener = new MouseDelegationListener(this);
        addMouseMotionListener(mouseListener);
        addMouseListener(mouseListener);
        // Not opaque, so this panel does not paint its own rectangle over the balloon's rounded
        // fill.
        setOpaque(false);

        // Without a client the wizard skips step one and opens at step two.
        if (client == null) {
            startStepTwo();
        } else {
            startStepOne();
        }
    }

    /**
     * Once the animator finishes resizing the balloon, its callback adds and lays out the step
     * panel and then focuses it. Every step panel must therefore implement StepPanelInterface, or
     * the cast throws ClassCastException.
     */
    private void animateStep(int width, int height, final JPanel stepPanel, int pixelChangeRate) {

        MouseDelegationListener mouseListener = new MouseDelegationListener(stepPanel);
        stepPanel.addMouseMotionListener(mouseListener);
        stepPanel.addMouseListener(mouseListener);

        RoundedPanelAnimator animatePanel = new RoundedPanelAnimator(wizardPanel, width, height, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                add(stepPanel);
                validate();
                stepPanel.validate();
                wizardPanel.validate();
                ((StepPanelInterface) stepPanel).focus();
            }
        }, pixelChangeRate);

        animatePanel.animate();
    }

    /**
     * The null check makes repeated calls do nothing, and every later step uses the same guard.
     */
    void startStepOne() {

        if (stepOnePanel == null) {

            stepOnePanel = new StepOnePanel(this);
            // Height depends on the controller's selected client, not the constructor's: 135 when
            // none, 175 normally, 205 for a new prospect.
            int height = 175;

            Client client = ProposalController.getInstance().getSelectedClient();

            if (client == null) {
                height = 135;
            } else if (client.getClientProxy().isNewProspect()) {
                height += 30;
            }

            animateStep(395, height, stepOnePanel, 20);
        }
    }

    void startStepTwo() {
        if (stepTwoPanel == null) {

            // Step two replaces step one rather than stacking under it.
            if (stepOnePanel != null) {
                remove(stepOnePanel);
                validate();
            }

            stepTwoPanel = new StepTwoPanel(this);
            animateStep(395, 220, stepTwoPanel, 10);
        }
    }

    void startStepThree() {
        if (stepThreePanel == null) {

            // Requires step one or step two to exist. Without step two, step one is switched to
            // adjustment mode and the offset becomes -115, so step three animates to 143 instead
            // of 258.
            if (stepTwoPanel != null) {
                stepTwoPanel.reduceHeightForStepThree();
            } else {
                stepOnePanel.changeForAdjustmentSteps();
                adjust = -115;
            }

            validate();
            stepThreePanel = new StepThreePanel(this);
            animateStep(395, 258 + adjust, stepThreePanel, 4);
        }
    }

    public void startStepFour() {

        // Step four and step four-B exclude each other: whichever starts first blocks the other.
        if (stepFourBPanel == null && stepFourPanel == null) {

            stepFourPanel = new StepFourPanel(this);
            animateStep(395, 308 + adjust, stepFourPanel, 4);
        }
    }
    /**
     * Running height correction shared by steps three to eight, added to each step's base height.
     */
    private int adjust = 0;

    public void startStepFourB(boolean isAdjustment) {

        if (stepFourBPanel == null && stepFourPanel == null) {

            stepFourBPanel = new StepFourBPanel(this);
            int height = 379;

            // Adds 45 for step four-B. An adjustment adds a further -120, so from 0 adjust becomes
            // -75 and step five then sizes to 364 - 75 = 289.
            adjust += 45;

            if (isAdjustment) {
                height = 220;
                adjust -= 120;
            }

            animateStep(395, height, stepFourBPanel, 4);
        }
    }

    void startStepFive() {

        if (stepFivePanel == null) {

            stepFivePanel = new StepFivePanel(this);
            animateStep(395, 364 + adjust, stepFivePanel, 4);
        }
    }

    void startStepSix() {

        if (stepSixPanel == null) {

            stepSixPanel = new StepSixPanel(this);
            animateStep(395, 414 + adjust, stepSixPanel, 4);
        }
    }

    public void startStepSeven() {

        if (stepSevenPanel == null) {

            stepSevenPanel = new StepSevenPanel(this);
            animateStep(395, 470 + adjust, stepSevenPanel, 4);
        }
    }

    /**
     * createTasks is extra height in pixels for step eight, added on top of 526 plus adjust.
     */
    void startStepEight(int createTasks) {

        if (stepEightPanel == null) {

            stepEightPanel = new StepEightPanel(this);
            animateStep(395, 526 + adjust + createTasks, stepEightPanel, 4);
        }
    }

    public void stop() {

        // The closing animation shrinks the balloon to 50 by 50. Its callback then closes the
        // balloon and nulls wizardPanel, so removeFromParent and addToParent must not be called
        // after stop completes.
        setSize(10, 10);

        RoundedPanelAnimator stopPanel = new RoundedPanelAnimator(wizardPanel, 50, 50, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                wizardPanel.setVisible(false);
                wizardPanel.closeBalloon();

                wizardPanel = null;
                setVisible(false);

                ProposalController.getInstance().validate();
            }
        }, 20);

        stopPanel.animate();

    }

    /**
     * Copies data only from the step panels that have been created, step two then step three.
     */
    public void setNewProposalFields(ProposalBean newProposal) {

        if (stepTwoPanel != null) {
            stepTwoPanel.setNewProposalFields(newProposal);
        }

        if (stepThreePanel != null) {
            stepThreePanel.setNewProposalFields(newProposal);
        }
    }

    Client getClient() {
        return client;
    }

    /**
     * Shortcut from step one: switches it to adjustment mode and goes straight to step four-B in
     * its shorter adjustment form.
     */
    void startAdjustmentStep() {
        stepOnePanel.changeForAdjustmentSteps();
        validate();
        adjustment = true;
        startStepFourB(true);
    }
    private boolean adjustment = false;

    public boolean isAdjustment() {
        return adjustment;
    }

    /**
     * Lets step panels tell whether the four-B branch was taken.
     */
    boolean stepFourBVisible() {
        return stepFourBPanel != null;
    }

    public void setStepTwoNameDetails(ProposalBean proposal) {
        if (stepTwoPanel != null) {
            stepTwoPanel.setNewProposalFields(proposal);
        }
    }
}
