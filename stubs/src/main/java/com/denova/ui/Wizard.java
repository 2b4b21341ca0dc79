/*
 * Stand-in for the JExpress installer classes (com.denova), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package com.denova.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The installer's wizard window: shows its WizardPanels one at a time with Back and Next
 * buttons, activating each page as it is shown; it closes after the last page.
 */
public class Wizard extends JDialog
{
    private final List<WizardPanel> moPanels = new ArrayList<WizardPanel>();
    private final CardLayout moCards = new CardLayout();
    private final JPanel paPages = new JPanel(moCards);
    private final JButton pbBack = new JButton("< Back");
    private final JButton pbNext = new JButton("Next >");
    private int miCurrent = -1;

    public Wizard(String sTitle)
    {
        super((java.awt.Frame) null, sTitle, true);
        JPanel paButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        paButtons.add(pbBack);
        paButtons.add(pbNext);
        pbBack.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showPanel(miCurrent - 1);
            }
        });
        pbNext.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showNextPanel();
            }
        });
        getContentPane().add(paPages, BorderLayout.CENTER);
        getContentPane().add(paButtons, BorderLayout.SOUTH);
        setSize(500, 350);
    }

    public void addPanel(WizardPanel oPanel)
    {
        oPanel.setWizard(this);
        moPanels.add(oPanel);
        paPages.add(oPanel, String.valueOf(moPanels.size() - 1));
    }

    /** Shows the first page and the window. */
    public void start()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                showPanel(0);
            }
        });
        setVisible(true);
    }

    /** Shows the page after the current one, or closes after the last. */
    public void showNextPanel()
    {
        showPanel(miCurrent + 1);
    }

    private void showPanel(int iIndex)
    {
        if (miCurrent >= 0 && miCurrent < moPanels.size())
            moPanels.get(miCurrent).setActive(false);
        if (iIndex < 0 || iIndex >= moPanels.size())
        {
            miCurrent = -1;
            dispose();
            return;
        }
        miCurrent = iIndex;
        WizardPanel oPanel = moPanels.get(iIndex);
        moCards.show(paPages, String.valueOf(iIndex));
        pbBack.setEnabled(iIndex > 0 && oPanel.isPreviousButtonEnabled());
        pbNext.setEnabled(oPanel.isNextButtonEnabled());
        oPanel.setActive(true);
    }
}
