/*
 * Bar of controls that chooses what the performance screen's centre shows. It has two radio
 * buttons for table views and a clickable graph image for chart views. Each control passes one of
 * the view constants below to the parent panel's changeCentralView. setParentPanel must be called
 * before the user clicks, because every handler uses parentPanel.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.LayoutStyle;

public class PerformanceMiddlePanel extends javax.swing.JPanel
{

    private PerformanceSearchPanel parentPanel;

    /**
     * View codes passed to changeCentralView: PERF_TABLE is the capital-flow table,
     * PERF_RETURN_COMPONENT_TABLE is the return-components table, and the other three are chart
     * views chosen from the graph image.
     */
    public final static int PERF_TABLE = 0;
    public final static int PERF_PIE_CHARTS = 1;
    public final static int PERF_CONCENTRIC_PIE_CHARTS = 2;
    public final static int PERF_RETURN_COMPONENT_TABLE = 3;
    public final static int PERF_BAR_CHART = 4;

    /** Creates new form PerformanceMiddlePanel */
    public PerformanceMiddlePanel()
    {
        initComponents();
        // The listener is added here rather than in initComponents, and the image is loaded from
        // the classpath.
        graphIcon.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                graphIconMouseClicked(evt);
            }
        });
        Icon icon = GUIManager.getIcon("/com/ralbera/m2crm/PerfViewGraphButs.png");
        graphIcon.setIcon(icon);
        // Runs after initComponents so the translated text replaces the English set there.
        internationalize();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        view = new javax.swing.JLabel();
        selectedGraph = new javax.swing.JLabel();
        selectedTable = new javax.swing.JLabel();
        rbCaptialFlows = new javax.swing.JRadioButton();
        rbReturnComponents = new javax.swing.JRadioButton();
        selectedGraph1 = new javax.swing.JLabel();
        selectedTable1 = new javax.swing.JLabel();
        graphIcon = new javax.swing.JLabel();

        view.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        view.setText("VIEW");

        selectedGraph.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        selectedGraph.setText("Graphs");

        selectedTable.setText("- by Asset");

        // Both radio buttons share one group, so at most one table view is shown as selected.
        buttonGroup1.add(rbCaptialFlows);
        rbCaptialFlows.setText("Capital Flows");
        rbCaptialFlows.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rbCaptialFlowsActionPerformed(evt);
            }
        });

        buttonGroup1.add(rbReturnComponents);
        rbReturnComponents.setText("Return Components");
        rbReturnComponents.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rbReturnComponentsActionPerformed(evt);
            }
        });

        selectedGraph1.setText("- by Grouping/s");

        selectedTable1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        selectedTable1.setText("Tables");

        graphIcon.setText(" ");

        // Places every control in a single baseline-aligned row. graphIcon takes the spare width,
        // with 124 as its preferred size.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(view, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(48, 48, 48)
                .addComponent(selectedGraph)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectedGraph1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(graphIcon, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectedTable1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectedTable)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rbCaptialFlows)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rbReturnComponents)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(rbReturnComponents)
                .addComponent(rbCaptialFlows)
                .addComponent(selectedTable)
                .addComponent(view)
                .addComponent(selectedTable1)
                .addComponent(selectedGraph)
                .addComponent(selectedGraph1)
                .addComponent(graphIcon))
        );
    }

    private void rbCaptialFlowsActionPerformed(java.awt.event.ActionEvent evt)
    {
        parentPanel.changeCentralView(PerformanceMiddlePanel.PERF_TABLE);
    }

    private void rbReturnComponentsActionPerformed(java.awt.event.ActionEvent evt)
    {
        parentPanel.changeCentralView(PerformanceMiddlePanel.PERF_RETURN_COMPONENT_TABLE);
    }

    private void internationalize()
    {
        view.setText(translate("LAB1629"));
        selectedGraph.setText(translate("LAB1634"));
        // The sub-labels keep a "- " prefix in front of the translated text.
        selectedGraph1.setText("- "+translate("LAB1628"));
        selectedTable.setText("- "+translate("LAB1627"));
        selectedTable1.setText(translate("LAB1633"));
        rbCaptialFlows.setText(translate("LAB1625"));
        rbReturnComponents.setText(translate("LAB1626"));
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    public PerformanceSearchPanel getParentPanel()
    {
        return parentPanel;
    }

    public void setParentPanel(PerformanceSearchPanel parentPanel)
    {
        this.parentPanel = parentPanel;
    }

    /**
     * Picks a chart from where the click falls across the graph label, measured in pixels from its
     * left edge. For example, x = 30 gives the bar chart, x = 80 the pie charts, and x = 130 the
     * concentric pie charts.
     */
    private void graphIconMouseClicked(MouseEvent evt)
    {
        Point point = evt.getPoint();

        if (point.getX() <= 55)
            parentPanel.changeCentralView(PERF_BAR_CHART);
        else if (point.getX() <= 120)
            parentPanel.changeCentralView(PERF_PIE_CHARTS);
        else
            parentPanel.changeCentralView(PERF_CONCENTRIC_PIE_CHARTS);

        // Clears both radio buttons because a chart view, not a table, is now shown.
        buttonGroup1.clearSelection();
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel graphIcon;
    private javax.swing.JRadioButton rbCaptialFlows;
    private javax.swing.JRadioButton rbReturnComponents;
    private javax.swing.JLabel selectedGraph;
    /**
     * Protected, unlike the other controls, so subclasses and classes in this package can reach
     * it.
     */
    protected javax.swing.JLabel selectedGraph1;
    private javax.swing.JLabel selectedTable;
    private javax.swing.JLabel selectedTable1;
    private javax.swing.JLabel view;
    // End of variables declaration

}
