/*
 * Shows one Options button that, when pressed, takes this strip out of its parent and puts the
 * control panel given to the constructor at the parent's SOUTH position. The strip must be inside
 * a parent when clicked, as getParent is used directly.
 */
package com.ralbera.m2crm.panel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ControlPanelHidenPanel extends JPanel {
    JButton pbShowControlPanel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * Final, so a strip always restores the same panel.
     */
    private final JPanel moControlPanel;

    public ControlPanelHidenPanel(JPanel oControlPanel) {

        moControlPanel = oControlPanel;

        try {
            jbInit();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception {
        pbShowControlPanel.setHorizontalAlignment(SwingConstants.RIGHT);
        pbShowControlPanel.setHorizontalTextPosition(SwingConstants.CENTER);
        pbShowControlPanel.setText("Options");
        pbShowControlPanel.addActionListener(new ControlPanelHidenPanel_pbShowControlPanel_actionAdapter(this));
        this.setLayout(flowLayout1);
        this.add(pbShowControlPanel, null);
    }

    void pbShowControlPanel_actionPerformed(ActionEvent e) {
        Container oParent = this.getParent();
        // Removed first so the strip and control panel are not both children of the parent.
        oParent.remove(this);
        // SOUTH only applies when the parent uses a BorderLayout.
        oParent.add(moControlPanel, BorderLayout.SOUTH);
        // Revalidates and repaints the parent so the re-added panel is laid out and drawn.
        oParent.revalidate();
        oParent.repaint();
    }

    private static final Logger moLogger = Logger.getLogger(ControlPanelHidenPanel.class);
}
