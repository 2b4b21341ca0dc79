package com.ralbera.m2crm.clientinfo.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Translucent dark overlay laid over the client's contacts while they cannot be edited (a new
 * client not yet saved), with a centred message label.
 */
public class MultiContactsGlass extends JPanel {

    private JLabel laGlassLabel;

    public MultiContactsGlass() {
        initComponents();
    }

    private void initComponents() {
        laGlassLabel = new JLabel();
        laGlassLabel.setHorizontalAlignment(SwingConstants.CENTER);
        setLayout(new BorderLayout());
        // Not opaque, so Swing paints what lies beneath first and the translucent fill blends over
        // it.
        setOpaque(false);
        // An alpha of 150 out of 255 makes the black about 59% opaque.
        setBackground(new Color(0, 0, 0, 150));
        add(laGlassLabel, BorderLayout.CENTER);
    }

    /**
     * The translucent background is painted by hand, as the panel is not opaque.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Filled before the super call so the label is drawn on top of the tint.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }

    public JLabel getLaGlassLabel() {
        return laGlassLabel;
    }
}
