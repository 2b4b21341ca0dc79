package com.ralbera.m2crm.home.homedetail;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel painted as a rounded rectangle in its background colour, optionally with a gray outline
 * and a soft drop shadow. Children are laid out inside it as in any JPanel.
 */
public class RoundedCornerPanel extends JPanel {

	// default values for the component
	protected int strokeSize = 1;

	/**
	 * When true, anti-aliasing smooths the rounded edges.
	 */
	protected boolean highQuality = true;

	protected Dimension arcs = new Dimension(20, 20);

	/**
	 * Whether a drop shadow is painted below and right of the panel.
	 */
	protected boolean shady = true;

	/**
	 * Distance of the shadow from the panel.
	 */
	protected int shadowGap = 3;

	/**
	 * Transparency of the shadow (0 - 255).
	 */
	protected int shadowAlpha = 100;

	/**
	 * Whether the gray outline is painted.
	 */
	protected boolean border = true;

	/**
	 * C'tor.
	 */
	public RoundedCornerPanel() {
		super();
		// The panel is not opaque, so the parent's background shows outside the rounded corners.
		setOpaque(false);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = getWidth();
		int height = getHeight();
		// The body and outline shrink by the gap so the shadow shows on the right and bottom. For
		// example, width 200, gap 3 and stroke 1 give a body 196 wide from x=0 and a shadow 196
		// wide from x=3.
		int shadowOffset = shady ? shadowGap : 0;
		Graphics2D graphics = (Graphics2D) g;
		if (highQuality) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// the shadow lies under the panel, moved by the gap
		if (shady) {
			// shadowAlpha must stay within 0 to 255, or the Color constructor throws
			// IllegalArgumentException.
			graphics.setColor(new Color(0, 0, 0, shadowAlpha));
			graphics.fillRoundRect(shadowOffset, shadowOffset, width - strokeSize - shadowOffset,
					height - strokeSize - shadowOffset, arcs.width, arcs.height);
		}

		graphics.setColor(getBackground());
		graphics.fillRoundRect(0, 0, width - shadowOffset - strokeSize, height - shadowOffset - strokeSize,
				arcs.width, arcs.height);
		if (border) {
			graphics.setColor(Color.gray);
			graphics.setStroke(new BasicStroke(strokeSize));
			graphics.drawRoundRect(0, 0, width - shadowOffset - strokeSize, height - shadowOffset - strokeSize,
					arcs.width, arcs.height);
		}
		// Resets the stroke so later painting on the same Graphics is not affected by strokeSize.
		graphics.setStroke(new BasicStroke());
	}

	/**
	 * Sets the new arcs value.
	 * 
	 * @param arcs Dimension
	 */
	public void setArcs(Dimension arcs) {
		this.arcs = arcs;
		repaint();
	}

	/**
	 * Sets whether a drop shadow is painted.
	 * 
	 * @param shadow boolean
	 */
	public void setShadow(boolean shadow) {
		this.shady = shadow;
		repaint();
	}

	/**
	 * Sets whether the gray outline is painted.
	 * 
	 * @param border boolean
	 */
	public void setBorder(boolean border) {
		// This overloads JComponent.setBorder(Border) and only switches the painted outline on or
		// off.
		this.border = border;
		repaint();
	}
}
