/*
 * Wraps a caller-supplied panel so it can collapse to a single show button docked at the bottom
 * and expand again. setControlPanel must run first: it stores the hosted panel and its hide
 * button, wires that button to hideControlPanel, and may swap the show button for a FancyButton.
 * Hiding works out the collapsed strip's geometry once from the hide button, then swaps
 * paControlPanel for paWhenHidden at SOUTH; showing swaps them back. Each swap revalidates this
 * container so the new child is laid out.
 */
package com.ralbera.m2crm.panel;

import com.ralbera.fancy.FancyButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ControlPanel extends JPanel {
    /**
     * Collapsed strip; its null layout makes the show button's setBounds its absolute position.
     */
    JPanel paWhenHidden = new JPanel();
    JButton pbShowControlPanel = new JButton();
    /**
     * Holds the caller's panel in its centre; this is the panel swapped with paWhenHidden.
     */
    JPanel paControlPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton pbHideTest = new JButton();

    public ControlPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception {
        // borderLayout3 is a field initialiser, so it is already set when the constructor calls
        // jbInit.
        this.setLayout(borderLayout3);
        // Default bounds only; setHiddenSizes later repositions this button from the hide button's
        // geometry.
        pbShowControlPanel.setBounds(new Rectangle(1, 1, 217, 60));
        pbShowControlPanel.setText("Options");
        pbShowControlPanel.addActionListener(new
                ControlPanel_pbShowControlPanel_actionAdapter(this));
        paControlPanel.setLayout(borderLayout2);
        pbHideTest.setText("Hide Test");
        pbHideTest.addActionListener(new ControlPanel_pbHideTest_actionAdapter(this));
        paWhenHidden.setLayout(null);
        paWhenHidden.add(pbShowControlPanel, null);
        // At first only the expanded panel is present, at CENTER; later swaps place the panels at
        // SOUTH.
        this.add(paControlPanel, BorderLayout.CENTER);
    }

    private void hideControlPanel() {

        // Needs setControlPanel to have run, since setHiddenSizes reads moPanel and moHideButton.
        setHiddenSizes();
        paControlPanel.setVisible(false);
        // Removing before adding keeps just one of the two panels in this container at a time.
        this.remove(paControlPanel);
        this.add(paWhenHidden, BorderLayout.SOUTH);
        paWhenHidden.setVisible(true);
        this.revalidate();
    }

    private void showControlPanel() {

        paWhenHidden.setVisible(false);
        this.remove(paWhenHidden);
        this.add(paControlPanel, BorderLayout.SOUTH);
        paControlPanel.setVisible(true);
        this.revalidate();
    }

    private void setHiddenSizes() {
        // Computed only on the first hide after setControlPanel, which clears this flag.
        if (!mbHiddenSizesSet) {
            // Keep the hide button's bottom margin above and below the show button
            int iBottomSpace = moPanel.getHeight()-moHideButton.getY()-moHideButton.getHeight();
            int iY = iBottomSpace;
            pbShowControlPanel.setBounds(
                moHideButton.getX(),
                iY,
                moHideButton.getWidth(),
                moHideButton.getHeight());

            // For a 200-high panel with a 40-high hide button at y 150, the margin is 10, so the
            // show button sits at y 10 and the strip is 40 + 2*10 = 60 high.
            paWhenHidden.setPreferredSize(new Dimension(100, moHideButton.getHeight() + iBottomSpace * 2));
            mbHiddenSizesSet = true;
        }
    }

    private JButton moHideButton = null;
    private boolean mbHiddenSizesSet = false;
    private JPanel moPanel = null;
    BorderLayout borderLayout3 = new BorderLayout();

    /**
     * Returns the button's current width when it is 20, 50, 75, 100, 125 or 150, else 0; a width
     * of 80 gives 0.
     */
    private int getFancyResSize(FancyButton oFancyButton) {
        int iWidth = oFancyButton.getWidth();
        if (iWidth == 20) {
            return 20;
        } else if (iWidth == 50) {
            return 50;
        } else if (iWidth == 75) {
            return 75;
        } else if (iWidth == 100) {
            return 100;
        } else if (iWidth == 125) {
            return 125;
        } else if (iWidth == 150) {
            return 150;
        }
        return 0;
    }

    public void setControlPanel(JPanel oPanel, JButton oHideButton, String sShowButtonText) {
        // Cleared so the next hide recomputes sizes from this new hide button.
        mbHiddenSizesSet = false;
        moHideButton = oHideButton;
        moPanel = oPanel;
        // Each call adds a further listener to the button it is given.
        moHideButton.addActionListener(new ControlPanel_pbHideTest_actionAdapter(this));
        if (oHideButton instanceof FancyButton) {
            // The plain show button is replaced by a FancyButton built from the hide button's
            // width; the new instance needs its own listener and must be re-added to the strip.
            paWhenHidden.remove(pbShowControlPanel);
            FancyButton oFancyButton = (FancyButton) oHideButton;
            pbShowControlPanel = new FancyButton(getFancyResSize(oFancyButton));
            pbShowControlPanel.addActionListener(new
                    ControlPanel_pbShowControlPanel_actionAdapter(this));
            paWhenHidden.add(pbShowControlPanel, null);
        }
        // Set after any replacement so the text lands on the button actually shown.
        pbShowControlPanel.setText(sShowButtonText);

        // Placed at the CENTER of paControlPanel's BorderLayout, so the hosted panel fills it.
        paControlPanel.add(oPanel, BorderLayout.CENTER);
    }

    void pbShowControlPanel_actionPerformed(ActionEvent e) {
        this.showControlPanel();
    }

    void pbHideTest_actionPerformed(ActionEvent e) {
        this.hideControlPanel();
    }

    private static final Logger moLogger = Logger.getLogger(ControlPanel.class);

}
