/*
 * Shows a row of five mutually exclusive radio buttons that choose how the owning
 * PerformanceSearchPanel draws its central view. Each button's action calls changeCentralView on
 * the parent with one of the PERF_ constants, so setParentPanel must be called before any button
 * is clicked. The constructor builds the buttons with fixed English labels and then replaces four
 * of them with translated text.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.i18n.Translator;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;

public class PerformanceRadioButtonPanel extends javax.swing.JPanel {

    private PerformanceSearchPanel parentPanel;

    /**
     * View codes passed to changeCentralView; each constant is sent by exactly one button below.
     */
    public final static int PERF_TABLE = 0;
    public final static int PERF_PIE_CHARTS = 1;
    public final static int PERF_CONCENTRIC_PIE_CHARTS = 2;
    public final static int PERF_RETURN_COMPONENT_TABLE = 3;
    public final static int PERF_BAR_CHART = 4;
    

    /** Creates new form PerformanceRadioButtonPanel */
    public PerformanceRadioButtonPanel() {
        initComponents();
        // Must follow initComponents, because it overwrites labels on buttons that exist only once
        // initComponents has created them.
        internationalize();
    }
  
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The group keeps at most one button selected; with the table button preselected, exactly
        // one is selected from the start.
        buttonGroup1 = new javax.swing.ButtonGroup();
        rbPerformanceTable = new javax.swing.JRadioButton();
        rbPieChart = new javax.swing.JRadioButton();
        rbCCPieChart = new javax.swing.JRadioButton();
        rbPerformanceRCTable = new javax.swing.JRadioButton();
        rbBarChart = new javax.swing.JRadioButton();

        buttonGroup1.add(rbPerformanceTable);
        // Preselecting the table does not fire its ActionListener, so this panel does not tell the
        // parent which view is shown first.
        rbPerformanceTable.setSelected(true);
        rbPerformanceTable.setText("Performance Table");
        rbPerformanceTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPerformanceTableActionPerformed(evt);
            }
        });

        buttonGroup1.add(rbPieChart);
        rbPieChart.setText("Pie Charts");
        rbPieChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPieChartActionPerformed(evt);
            }
        });

        buttonGroup1.add(rbCCPieChart);
        rbCCPieChart.setText("Concentric Pie Chart");
        rbCCPieChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCCPieChartActionPerformed(evt);
            }
        });

        buttonGroup1.add(rbPerformanceRCTable);
        rbPerformanceRCTable.setText("Performance Return Component Table");
        rbPerformanceRCTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPerformanceRCTableActionPerformed(evt);
            }
        });

        buttonGroup1.add(rbBarChart);
        rbBarChart.setText("Bar Chart");
        rbBarChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbBarChartActionPerformed(evt);
            }
        });

        // Places the buttons in one row in the order table, return component table, pie charts,
        // concentric pie chart, bar chart, which differs from the creation order; the trailing gap
        // of 340 can stretch up to Short.MAX_VALUE to take up extra width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(rbPerformanceTable)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(rbPerformanceRCTable)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(rbPieChart)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(rbCCPieChart)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(rbBarChart)
                    .addContainerGap(340, Short.MAX_VALUE))
        );
        // All five buttons share one baseline, which keeps them on a single row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(rbPerformanceTable)
                    .addComponent(rbPerformanceRCTable)
                    .addComponent(rbPieChart)
                    .addComponent(rbCCPieChart)
                    .addComponent(rbBarChart))
        );
    }

    /**
     * Every handler relies on parentPanel being set; a click before setParentPanel throws
     * NullPointerException.
     */
    private void rbPerformanceTableActionPerformed(ActionEvent evt) {
        parentPanel.changeCentralView(PERF_TABLE);    
    }

    private void rbPieChartActionPerformed(ActionEvent evt) {
        parentPanel.changeCentralView(PERF_PIE_CHARTS);    
    }

    private void rbCCPieChartActionPerformed(ActionEvent evt) {
        parentPanel.changeCentralView(PERF_CONCENTRIC_PIE_CHARTS);    
    }

    private void rbPerformanceRCTableActionPerformed(ActionEvent evt) {
        parentPanel.changeCentralView(PERF_RETURN_COMPONENT_TABLE);    
    }

    private void rbBarChartActionPerformed(ActionEvent evt) {
        parentPanel.changeCentralView(PERF_BAR_CHART);
   
    }


    /**
     * Only four labels are translated; the bar chart button keeps its hard-coded text.
     */
    private void internationalize() {
        rbPerformanceTable.setText(translate("LAB1612"));
        rbPieChart.setText(translate("LAB1613"));
        rbCCPieChart.setText(translate("LAB1614"));
        rbPerformanceRCTable.setText(translate("LAB1619"));
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    public PerformanceSearchPanel getParentPanel() {
        return parentPanel;
    }

    /**
     * Links this panel to the search panel whose central view the buttons switch.
     */
    public void setParentPanel(PerformanceSearchPanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton rbBarChart;
    private javax.swing.JRadioButton rbCCPieChart;
    private javax.swing.JRadioButton rbPerformanceRCTable;
    private javax.swing.JRadioButton rbPerformanceTable;
    private javax.swing.JRadioButton rbPieChart;

}
