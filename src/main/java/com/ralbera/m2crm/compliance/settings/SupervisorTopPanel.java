package com.ralbera.m2crm.compliance.settings;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Top part of the supervisor settings screen: the system settings on the left and the compliance
 * groups on the right, side by side in a split pane, each in its own scroll pane.
 */
public class SupervisorTopPanel extends JPanel
{
    private JScrollPane spMain = new JScrollPane();
    private JScrollPane spRight = new JScrollPane();
    private JSplitPane spSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, spMain, spRight);

    public SupervisorTopPanel()
    {
        setLayout(new BorderLayout());
        // The left side gets 70% of any extra width when the split pane is resized.
        spSplit.setResizeWeight(0.7);
        // No border, so the split pane sits flush in this panel.
        spSplit.setBorder(null);
        add(spSplit, BorderLayout.CENTER);
    }

    public JScrollPane getMainScrollPane()
    {
        return spMain;
    }

    public JScrollPane getRightScrollPane()
    {
        return spRight;
    }
}
