/*
 * Resizes a Swing component toward a target width and height in small steps driven by a 5 ms Swing
 * timer, then notifies an optional listener once the target is reached. Each tick reads the
 * component's current size, moves each dimension by at most the step size without overshooting,
 * and applies the result as both minimum and actual size. With skipAnimation set, the first tick
 * jumps straight to the target and completes.
 */
package com.ralbera.m2crm.clients.proposals.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

public class RoundedPanelAnimator {

	/**
	 * The most pixels each dimension changes per tick; the first constructor fixes it at 1.
	 */
	private final int pixelChangeRate;
	private final ActionListener completedAction;
	private final JComponent roundedPanel;
	private final int targetWidth;
	private final int targetHeight;

	/**
	 * Creates a new changer for <code>roundedPanel</code>. The number of pixels
	 * by which the size of the panel will be changed during animation is:
	 * <code>1</code>.
	 * 
	 * @param roundedPanel
	 * @param targetWidth
	 * @param targetHeight
	 * @param completedAction
	 */
	public RoundedPanelAnimator(JComponent roundedPanel,
			int targetWidth, int targetHeight, ActionListener completedAction) {
		this.roundedPanel = roundedPanel;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.completedAction = completedAction;
		this.pixelChangeRate = 1;
	}

	/**
	 * @param targetWidth
	 * @param targetHeight
	 * @param completedAction
	 * @param numPixelsToChangeSizeOnEachDelayStep
	 */
	public RoundedPanelAnimator(JComponent roundedPanel,
			int targetWidth, int targetHeight, ActionListener completedAction,
			int numPixelsToChangeSizeOnEachDelayStep) {
		this.roundedPanel = roundedPanel;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.completedAction = completedAction;
		this.pixelChangeRate = numPixelsToChangeSizeOnEachDelayStep;
	}

	/**
	 * @param targetWidth
	 * @param targetHeight
	 * @param completedAction
	 * @param numPixelsToChangeSizeOnEachDelayStep
	 * @param skipAnimation
	 *            set to <code>true</code> to change the size immediately of the
	 *            given <code>roundedPanel</code> (i.e. skip animation)
	 */
	public RoundedPanelAnimator(JComponent roundedPanel,
			int targetWidth, int targetHeight, ActionListener completedAction,
			int numPixelsToChangeSizeOnEachDelayStep, boolean skipAnimation) {
		this.roundedPanel = roundedPanel;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.completedAction = completedAction;
		this.pixelChangeRate = numPixelsToChangeSizeOnEachDelayStep;
		this.skipAnimation = skipAnimation;
	}

	/**
	 * Default is <code>false</code>.
	 */
	private boolean skipAnimation = false;

	/**
	 * Created along with the object; animate only starts it, and completion stops it and drops the
	 * reference.
	 */
	private Timer timer = new Timer(5, new ResizeAction());

	public void animate() {
		timer.start();
	}

	private class ResizeAction implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			int newWidth = 0;
			int newHeight = 0;

			if (skipAnimation) {
				newWidth = targetWidth;
				newHeight = targetHeight;
			} else {

				Dimension size = roundedPanel.getSize();
				int oldWidth = size.width;
				int oldHeight = size.height;
				newWidth = oldWidth;
				newHeight = oldHeight;

				// Example: width 100, target 103 and rate 2 give 102, then 103 (capped by min); on
				// the next tick, with the height also at its target, the animation completes.
				if (targetWidth > oldWidth) {
					newWidth = Math.min(targetWidth, oldWidth + pixelChangeRate);
				} else if (targetWidth < oldWidth) {
					newWidth = Math.max(targetWidth, oldWidth - pixelChangeRate);
				} else if (targetWidth == oldWidth
						&& targetHeight == oldHeight) {
					// Completion is detected only on a tick where both dimensions already match,
					// so that tick still re-applies the same size afterwards.
					animationCompleted();
				}

				if (targetHeight > oldHeight) {
					newHeight = Math.min(targetHeight, oldHeight
							+ pixelChangeRate);
				} else if (targetHeight < oldHeight) {
					newHeight = Math.max(targetHeight, oldHeight
							- pixelChangeRate);
				}
			}

			Dimension newSize = new Dimension(newWidth, newHeight);
			roundedPanel.setMinimumSize(newSize);
			roundedPanel.setSize(newSize);

			if (skipAnimation) {
				animationCompleted();
			}
		}
	}

	/**
	 * Stops the timer, then fires the listener with the component as the event source.
	 */
	private void animationCompleted() {
		stopAnimation();

		if (completedAction != null) {
			completedAction.actionPerformed(new ActionEvent(roundedPanel, 1,
					"blah"));
		}
	}

	public void stopAnimation() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}

}
