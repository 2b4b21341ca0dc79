/*
 * Hosts the new-model wizard steps inside a BalloonTip placed on the window's layered pane. start
 * must run first: it finds the layered pane from the attach component, builds a 10-by-10 balloon
 * around this panel, makes the balloon draggable and opens step one. A step panel is added only
 * after a RoundedPanelAnimator has resized the balloon to that step's size. startStepTwo removes
 * step one before step two is animated in. stop shrinks the balloon and, in the animator callback,
 * closes it and sets wizardPanel to null. removeFromParent and addToParent depend on a live
 * wizardPanel and a saved position.
 */
package com.ralbera.m2crm.strategy.models.wizard;

import com.ralbera.m2crm.clients.proposals.gui.RoundedPanelAnimator;
import com.ralbera.m2crm.gui.MouseDelegationListener;
import com.ralbera.m2crm.gui.PanelDragListener;
import com.ralbera.m2crm.strategy.models.ModelController;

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

public class NewModelWizard extends JPanel {

	public NewModelWizard() {
		setBackground(new Color(240, 240, 240));
	}

	private static final BalloonTip.Orientation orientation = BalloonTip.Orientation.LEFT_BELOW;
	private static final BalloonTip.AttachLocation attachLocation = BalloonTip.AttachLocation.NONE;

	private BalloonTip wizardPanel;
	private NewModelStepOne stepOnePanel;
	private NewModelStepTwo stepTwoPanel;
	private JLayeredPane rootPane;
	private java.awt.Rectangle pos;

	/**
	 * The current bounds, including any position the user dragged to, are saved in pos, the only
	 * place pos is set. addToParent therefore has to follow a call here to restore that spot.
	 */
	public void removeFromParent() {
		pos = wizardPanel.getBounds();
		rootPane.remove(wizardPanel);
	}

	public void addToParent() {
		rootPane.add(wizardPanel);
		wizardPanel.setBounds(pos);
	}

	/**
	 * attachComponent must already be inside a JRootPane, because its layered pane becomes the
	 * balloon's parent. The balloon starts at 10 by 10 and reaches its real size only through
	 * animateStep.
	 */
	public void start(JComponent attachComponent) {
		rootPane = attachComponent.getRootPane().getLayeredPane();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		MinimalBalloonStyle style = new MinimalBalloonStyle(new Color(240, 240, 240), 7);
		style.turnOffTipPoint();
		wizardPanel = new BalloonTip(attachComponent, this, style, orientation, attachLocation, 55, 70, false, false,
				"Proposals", false);
		wizardPanel.setSize(10, 10);
		wizardPanel.setVisible(true);
		PanelDragListener dragListener = new PanelDragListener(wizardPanel);
		wizardPanel.addMouseMotionListener(dragListener);
		wizardPanel.addMouseListener(dragListener);
		MouseDelegationListener delegateListener = new MouseDelegationListener(this);
		this.addMouseMotionListener(delegateListener);
		this.addMouseListener(delegateListener);
		this.setOpaque(false);
		startStepOne();
	}

	/**
	 * The step panel is added, and the containers validated, only in the animator's completion
	 * callback, so its content appears once the balloon has reached width by height. Step one
	 * passes 10 as pixelChangeRate and step two passes 1.
	 */
	private void animateStep(int width, int height, JPanel stepPanel, int pixelChangeRate) {
		MouseDelegationListener delegateListener = new MouseDelegationListener(stepPanel);
		stepPanel.addMouseMotionListener(delegateListener);
		stepPanel.addMouseListener(delegateListener);
		RoundedPanelAnimator animator = new RoundedPanelAnimator(wizardPanel, width, height, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				add(stepPanel);
				validate();
				stepPanel.validate();
				wizardPanel.validate();
			}
		}, pixelChangeRate);
		animator.animate();
	}

	/**
	 * stepOnePanel is never reset, so only the first call shows step one and any later call does
	 * nothing.
	 */
	void startStepOne() {
		if (stepOnePanel == null) {
			stepOnePanel = new NewModelStepOne(NewModelWizard.this);
			animateStep(335, 195, stepOnePanel, 10);
		}
	}

	/**
	 * Once the callback has run, wizardPanel stays null until start builds a new balloon.
	 */
	public void stop() {
		setSize(10, 10);
		RoundedPanelAnimator animator = new RoundedPanelAnimator(wizardPanel, 50, 50, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				wizardPanel.setVisible(false);
				wizardPanel.closeBalloon();
				wizardPanel = null;
				setVisible(false);
				ModelController.getInstance().validate();
			}
		}, 20);
		animator.animate();
	}

	/**
	 * Step one is removed and the layout validated before step two is created, so only one step is
	 * ever inside this panel. Step two is animated to 335 by 205, slightly taller than step one's
	 * 195.
	 */
	void startStepTwo() {
		if (stepTwoPanel == null) {
			if (stepOnePanel != null) {
				remove(stepOnePanel);
				validate();
			}
			stepTwoPanel = new NewModelStepTwo(NewModelWizard.this);
			animateStep(335, 205, stepTwoPanel, 1);
		}
	}

}
