/*
 * Single-line text field that paints a grey hint while it is empty and not focused. The hint uses
 * the field's own font when one has been set through setFont, and 11-point Tahoma otherwise. The
 * context menu comes from TextfieldActionMenu at construction. setPlaceholderText registers the
 * field as its own focus listener, so focus changes repaint the hint.
 */
package com.ralbera.m2crm.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.FocusManager;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Textfield with a placeholder description to tell the user what kind of
 * information should be entered in it.
 */
public class PlaceholderTextField extends JTextField implements FocusListener {
	private JPopupMenu rightClickPopupMenu;
	private final Color errorPinkColour = new Color(241, 207, 207);
	private boolean highlighted;

	public PlaceholderTextField() {
		new TextfieldActionMenu(this);
	}

	private void init() {
		rightClickPopupMenu = new JPopupMenu();

		rightClickPopupMenu.add(this.getActionMap().get("copy-to-clipboard"));
		rightClickPopupMenu.add(this.getActionMap().get("cut-to-clipboard"));
		rightClickPopupMenu.add(this.getActionMap().get("paste-from-clipboard"));
		rightClickPopupMenu.addSeparator();
		rightClickPopupMenu.add(this.getActionMap().get("select-all"));
		rightClickPopupMenu.addSeparator();
		rightClickPopupMenu.add(this.getActionMap().get("undo"));

		this.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					displayRightClickPopup(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				mousePressed(e);
			}
		});
	}

	public void setPlaceholderText(String s) {
		placeholderText = s;
		addFocusListener(this);
	}

	private String placeholderText = "[Enter text here]";
	/**
	 * Field initialisers run after the JTextField constructor, so any font set while that
	 * constructor runs is reset to null here; only later setFont calls are recorded.
	 */
	private Font font = null;
	private static final Font tahomaFont = new Font("Tahoma", Font.PLAIN, 11);

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if (getText().isEmpty())
		{
			if (FocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != this)
			{
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setBackground(Color.white);
				g2.setColor(Color.gray);

				FontMetrics fontMetrics;
				if (font != null) {
					g2.setFont(font);
					fontMetrics = g2.getFontMetrics(font);
				}
				else {
					g2.setFont(tahomaFont);
					fontMetrics = g2.getFontMetrics(tahomaFont);
				}
				// The baseline is the font's line height: a font with height 14 draws the hint 14
				// pixels down and 5 in.
				g2.drawString(placeholderText, 5, fontMetrics.getHeight());
				g2.dispose();
			}
		}
	}

	public void focusGained(FocusEvent e)
	{
		repaint();
	}

	public void focusLost(FocusEvent e)
	{
		repaint();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// The font is recorded so paintComponent draws the hint in the same font as the typed
		// text.
		this.font = font;
	}

	private void displayRightClickPopup(MouseEvent event)
	{
		rightClickPopupMenu.show(event.getComponent(), event.getX(), event.getY());
	}
}
