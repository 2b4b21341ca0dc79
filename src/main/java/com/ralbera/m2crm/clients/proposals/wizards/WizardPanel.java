/*
 * Shows a content panel inside a balloon placed at absolute coordinates within the CRM frame, and
 * when modal lays a shared click-blocking glass pane under it. Setters or setUpDefault configure
 * size, position and flags, then start builds the balloon, registers this panel as a listener on
 * the CRM frame and runs an opening animation whose callback adds the content. stop unregisters
 * and runs a closing animation whose callback closes the balloon, releases the glass pane and
 * calls the caller's action. The static glassPane and instanceCount are shared by all instances,
 * so the first modal panel creates the pane and the last one releasing it removes it.
 */
package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrameResizeListener;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.clients.proposals.gui.RoundedPanelAnimator;
import com.ralbera.m2crm.gui.FocusableWidget;
import com.ralbera.m2crm.gui.PanelDragListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.MinimalBalloonStyle;

public class WizardPanel extends JPanel implements CRMFrameResizeListener, ComponentListener {

	/*
	 * x position relative to open location of appropriate component
	 */
	int xoffset;

	/*
	 * y position relative to open location of appropriate component
	 */
	int yoffset;

	/*
	 * Component which Wizard is attached to
	 */
	private JComponent attachComponent;

	int oldFrameWidth;
	int oldFrameHeight;

	/**
	 * When true, start adds the shared glass pane, setBorder installs no border, the balloon style
	 * receives the flag and stop releases the glass pane.
	 */
	private boolean modal;

	private Color backPaneColour;

	/**
	 * Number of modal panels holding the shared glass pane; the pane is created only while this is
	 * zero and removed only when it drops from one.
	 */
	private static int instanceCount = 0;
	
	/**
	 * When true and not modal, a line border is used instead of the given one
	 */
	private boolean forceborder = false;

	/**
	 * Latest animator; stop halts it before creating the closing animator.
	 */
	private RoundedPanelAnimator animator = null;

	/**
	 * Leaves position and size at zero, so setUpDefault or the setters must supply them before
	 * start.
	 */
	public WizardPanel(JPanel contentPanel) {
		this.contentPanel = contentPanel;
	}
	
	public WizardPanel(JPanel contentPanel, Color backgroundColour, int x, int y, int width, int height) {
		this.contentPanel = contentPanel;
		this.backgroundColor = backgroundColour;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Sizes the balloon as the content's preferred size plus the offsets and places its bottom
	 * edge at the top of attachedPoint, in root pane coordinates. Example: root pane 800x600,
	 * attachedPoint at (750, 500) and content 200x100 with zero offsets give popupx 750 and popupy
	 * 400; the right edge overflows by 150, so x becomes 600 and y stays 400. attachedPoint must
	 * be showing and inside a root pane.
	 */
	public void setUpDefault(Color backgroundColor, JComponent attachedPoint, int horizontalOffset, int verticalOffset) {
		this.backgroundColor = backgroundColor;
		if (contentPanel != null) {
			width = contentPanel.getPreferredSize().width + horizontalOffset;
			height = contentPanel.getPreferredSize().height + verticalOffset;

			// get position in relation to the frame
			int popupx = attachedPoint.getLocationOnScreen().x - attachedPoint.getRootPane().getLocationOnScreen().x;
			int popupy = attachedPoint.getLocationOnScreen().y - attachedPoint.getRootPane().getLocationOnScreen().y - height;

			int excessX = (popupx + width) > attachedPoint.getRootPane().getWidth() ? (popupx + width) - attachedPoint.getRootPane().getWidth() : 0;
			int excessY = (popupy + height) > attachedPoint.getRootPane().getHeight() ? (popupy + height) - attachedPoint.getRootPane().getHeight() : 0;

			x = popupx - excessX;
			y = popupy - excessY;

			// A balloon larger than the root pane is pinned to the left or top edge and overflows
			// right or down instead.
			x = x < 0 ? 0 : x;
			y = y < 0 ? 0 : y;
		}
		// These defaults apply even when contentPanel is null, so every panel set up this way is
		// modal and draggable.
		setPadding(0);
		setArcWidth(0);
		setModal(true);
		setBackPaneColour(CRMControl.getM2UserInterface().BACKPANE_COLOUR);
		setAllowDragging(true);
	}

	private int padding = 4;

	public void setPadding(int padding) {
		this.padding = padding;
	}

	// where is the balloon to be attached to the attach location
	private static final BalloonTip.Orientation orientation = BalloonTip.Orientation.ABSOLUTE;

	// where on the attached component the balloon is attached
	private static final BalloonTip.AttachLocation attachLocation = BalloonTip.AttachLocation.NONE;

	private BalloonTip balloonTip;

	private final JPanel contentPanel;

	private Color backgroundColor = Color.WHITE;

	private int x;
	private int y;
	private int width;
	private int height;

	private boolean transparentBackground = false;

	private boolean skipAnimation = false;

	private boolean allowDragging = true;

	private int arcWidth = 7;

	private static JPanel glassPane;

	/**
	 * Shows this panel in a balloon attached to the given component and animates it open
	 */
	public void start(JComponent attachComponent) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		validate();
		setBackground(backgroundColor);

		// this panel changes colour to customer's desire
		MinimalBalloonStyle style = new MinimalBalloonStyle(backgroundColor, arcWidth, modal);
		style.turnOffTipPoint();
		

		// used for offsets using the attach to position method
		xoffset = 69;
		yoffset = 29;

		if (modal) {
			addGlassPane();
		}
		
		this.attachComponent = attachComponent;
		// Position comes from x and y as computed by setUpDefault or passed to the constructor.
		balloonTip = new BalloonTip(this.attachComponent, this, style, orientation, attachLocation, xoffset, yoffset, false, false, "Proposals", false, x, y);

		if (transparentBackground) {
			balloonTip.setBorder(null);
			balloonTip.setBackground(new Color(0, 0, 0, 0));
		}

		// The balloon starts at 10 by 10, and the animateStep call below is given the full width
		// and height.
		balloonTip.setSize(10, 10);
		balloonTip.setPadding(padding);

		// add component listener to attached frame
		CRMControl.getCRMFrame().addComponentListener(this);
		

		if (allowDragging) {
			// add panel drag listener
			PanelDragListener dragListener = new PanelDragListener(balloonTip);
			balloonTip.addMouseMotionListener(dragListener);
			balloonTip.addMouseListener(dragListener);
		}

		// The content is sized here but only added to this panel in the animateStep callback.
		contentPanel.setSize(width, height);
		setOpaque(false);
		// animate
		animateStep(width, height, contentPanel, 25);
	}

	/**
	 * The balloon is closed in the listener given to the animator, not here, so the balloon stays
	 * on screen until that listener runs.
	 */
	public void stop(final ActionListener action) {
		contentPanel.setVisible(false);
		contentPanel.setSize(10, 10);

		// remove component listener
		CRMControl.getCRMFrame().removeComponentListener(this);
		
		if (animator != null) {
			animator.stopAnimation();
		}
		animator = new RoundedPanelAnimator(balloonTip, 50, 50, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				balloonTip.setVisible(false);
				balloonTip.closeBalloon();
				// Once null, notifyWindowResized and componentResized stop repositioning.
				balloonTip = null;
				remove(contentPanel);
				setVisible(false);
				if (modal) {
					removeGlassPanel();
				}
				if (action != null) {
					// The event source is this anonymous listener, not the WizardPanel.
					action.actionPerformed(new ActionEvent(this, 0, "MP.STOP"));
				}
				ProposalController.getInstance().validate();
			}
		}, 25, skipAnimation);

		animator.animate();
	}

	/**
	 * Modal takes precedence over forceborder, and forceborder ignores the argument. The flags are
	 * read at call time, so changing them later leaves an installed border unchanged.
	 */
	public void setBorder(Border myBorder) {
		if (modal) {
			super.setBorder(null);
		} else if(forceborder) {
			super.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		}else {
			super.setBorder(myBorder);
		}
	}

	/**
	 * Forces a line border when the panel is not modal
	 * @param forceborder the forceborder to set
	 */
	public void setForceborder(boolean forceborder) {
		this.forceborder = forceborder;
	}

	public void setArcWidth(int arcWidth) {
		this.arcWidth = arcWidth;
	}

	public void animateStep(int width, int height, final JPanel contentPanel, int pixelChangeRate) {
		animateStep(width, height, contentPanel, pixelChangeRate, null);
	}

	/**
	 * Replaces the animator field; the callback runs runAfter first, then adds and validates the
	 * content. Under the BoxLayout set in start, the BorderLayout constraint has no effect.
	 */
	public void animateStep(int width, int height, final JPanel contentPanel, int pixelChangeRate, final Runnable runAfter) {
		animator = new RoundedPanelAnimator(balloonTip, width, height, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (runAfter != null) {
					runAfter.run();
				}
				if (contentPanel != null) {
					add(contentPanel, BorderLayout.CENTER);
					contentPanel.validate();
				}
				validate();
				balloonTip.validate();

				// Only content implementing FocusableWidget receives focus.
				if ((contentPanel != null) && (contentPanel instanceof FocusableWidget)) {
					((FocusableWidget) contentPanel).requestFocus();
				}
			}
		}, pixelChangeRate, skipAnimation);

		animator.animate();
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public void setTransparentBackground(boolean transparentBackground) {
		this.transparentBackground = transparentBackground;
	}

	public void setSkipAnimation(boolean skipAnimation) {
		this.skipAnimation = skipAnimation;
	}

	public void setAllowDragging(boolean allowDragging) {
		this.allowDragging = allowDragging;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	/**
	 * Acts only while a balloon is open and attached.
	 */
	public void notifyWindowResized(int width, int height) {
		if (balloonTip != null && attachComponent != null) {
			resetPosition(width, height);
		}

	}

	/**
	 * Moves the balloon only left or up, never back, and does not clamp at zero. Example: x 600,
	 * width 200 and a new frame width of 700 give an excess of 100, so x becomes 500; a frame
	 * narrower than the balloon makes x negative.
	 */
	private void resetPosition(int frameWidth, int frameHeight) {
		// see if it is off the bottom of the screen
		int xExcess = x + width - frameWidth > 0 ? x + width - frameWidth : 0;
		int yExcess = y + height - frameHeight > 0 ? y + height - frameHeight : 0;
		if (xExcess > 0) {
			x -= xExcess;
		}
		if (yExcess > 0) {
			y -= yExcess;
		}
		balloonTip.resetAbsolutePositioner(xoffset, yoffset, x, y);
	}

	public void componentResized(ComponentEvent e) {

		try {
			// Uses the attached component's root pane size rather than the frame passed in the
			// event.
			if (balloonTip != null && attachComponent != null && attachComponent.getRootPane() != null) {
				resetPosition(attachComponent.getRootPane().getWidth(), attachComponent.getRootPane().getHeight());
			}
		} finally {
			// Done in finally so the glass pane is rebuilt even if repositioning throws. Forcing
			// the count to 1 makes removeGlassPanel remove the pane and addGlassPane create it
			// again at the new root pane size. Example: count 2 becomes 1, then 0 after removal,
			// then 1 after adding, then is restored to 2.
			if (modal) {
				// make it re-paint
				int oldInstanceCount = instanceCount;
				instanceCount = 1;
				removeGlassPanel();
				addGlassPane();
				instanceCount = oldInstanceCount;
			}
		}
	}

	public void componentMoved(ComponentEvent e) {

	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {

	}

	// ///////MODAL INPUT OPTIONS////////////

	private void addGlassPane() {

		// create a glass pane if none exists
		if (glassPane == null && instanceCount == 0) {
			// Fills with the background colour, which can be translucent. Being non-opaque, the
			// pane lets Swing paint the components beneath first.
			glassPane = new JPanel() {
				protected void paintComponent(Graphics g) {
					// set color
					g.setColor(getBackground());
					// fill rectangle
					g.fillRect(0, 0, getWidth(), getHeight());
					// allow normal painting
					super.paintComponent(g);
				}
			};
			glassPane.setOpaque(false);
			// swallows clicks so they do not reach the components below
			glassPane.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

				}
			});
			JLayeredPane drawPane = CRMControl.getCRMFrame().getRootPane().getLayeredPane();

			drawPane.add(glassPane, JLayeredPane.MODAL_LAYER);

			// With no colour set, the pane is fully transparent but still blocks clicks.
			if (backPaneColour == null) {
				glassPane.setBackground(new Color(0, 0, 0, 0));
			} else {
				glassPane.setBackground(backPaneColour);
			}
			glassPane.setVisible(true);
			// Bounds are set only at creation, so componentResized rebuilds the pane to follow the
			// frame size.
			glassPane.setBounds(0, 0, CRMControl.getCRMFrame().getRootPane().getWidth(), CRMControl.getCRMFrame().getRootPane().getHeight());
		}

		// Counts every modal holder, even when the pane already existed.
		instanceCount++;
	}

	private void removeGlassPanel() {
		// Only the last holder removes the pane; the count drops on every call.
		if (instanceCount == 1) {
			glassPane.setVisible(false);
			JLayeredPane drawPane = CRMControl.getCRMFrame().getRootPane().getLayeredPane();
			drawPane.remove(glassPane);
			drawPane.repaint();
			glassPane = null;
		}
		instanceCount--;
	}

	/**
	 * @param color the backPaneColour to set
	 */
	public void setBackPaneColour(Color color) {
		backPaneColour = color;
	}

}
