/*
 * Flashes a Swing component by toggling its border between a yellow line and the border it had at
 * construction. A Swing Timer calls actionPerformed every 500 ms, and each tick flips mbIsFlash
 * and swaps the border. stopFlashing halts the timer, restores the original border and resets the
 * flag, so the next start begins with the yellow border.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class GrandMasterFlash implements ActionListener {

    private Timer moFlashTimer = null;
    private Border moNonFlashBorder = null;
    private Border moFlashBorder = new LineBorder(Color.yellow);
    private JComponent moComponent = null;
    private JButton moButton = null;
    private String msText = "";

    public GrandMasterFlash(JComponent oComponent) {
        moComponent = oComponent;
        if (moComponent instanceof JButton) {
            moButton = (JButton) moComponent;
            msText = moButton.getText();
        }
        // Captured once, so any border set on the component later is replaced by this one on stop.
        moNonFlashBorder = moComponent.getBorder();
        // The initial delay matches the period, so the first change shows half a second after
        // start.
        moFlashTimer = new Timer(500, this);
        moFlashTimer.setInitialDelay(500);
    }

    public void startFlashing() {
        moFlashTimer.start();
    }

    public void stopFlashing() {
        moFlashTimer.stop();
        moComponent.setBorder(moNonFlashBorder);
        mbIsFlash = false;
        moComponent.repaint();
    }

    private boolean mbIsFlash = false;

    public void actionPerformed(ActionEvent e) {
        if (mbIsFlash)
        {
            moComponent.setBorder(moNonFlashBorder);
        }
        else {
            moComponent.setBorder(moFlashBorder);
        }
        moComponent.repaint();
        mbIsFlash = !mbIsFlash;
    }
    /**
     * Toggles the button's text between blank and the text captured at construction; moButton is
     * set only when the component is a JButton.
     */
    public void actionPerformed2(ActionEvent e) {
        if (mbIsFlash)
        {
            moButton.setText("");
        }
        else {
            moButton.setText(msText);
        }
        moComponent.repaint();
        mbIsFlash = !mbIsFlash;
    }
}
