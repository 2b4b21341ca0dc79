/*
 * Lays out a Swing panel where the user picks an as-at date and presses a button to build the FX
 * rate combinations report. Pressing the button first asks the optional IndividualReportsPanel to
 * validate. It then packs the date into an FxRateReportCriteria, runs an FxRateSearch inside a
 * progress dialog, and passes any rows it returns, with the same criteria, to ReportMgr. The date
 * field is prefilled with the previous day at construction, and the small button beside it opens
 * the field's date picker. The state shared between steps is the date field, which is read when
 * the report is built, and the reports panel reference, which may stay null.
 */
package com.ralbera.m2crm.reports.fxrate;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

public class FxRateComboControlPanel extends JPanel {
    private static final Logger moLogger = Logger.getLogger(FxRateComboControlPanel.class);
    /**
     * Progress dialog text shown while the search runs; it is protected, so a subclass can change
     * it before buildReport is called.
     */
    protected String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * Optional collaborator; when it is null, buildReport skips validation and goes straight to
     * the search.
     */
    private IndividualReportsPanel indivReportsPanel;

    /**
     * Holds the as-at date as text; setupAsAtDate prefills it and getReportCriteria parses it when
     * a report is built.
     */
    protected DateTextField edAsAtDate;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    protected JLabel lbAsAtDate;
    private JPanel pFromDatePanel;
    private JPanel pSpacer1;
    private JPanel pSpacer2;
    private JPanel pToDatePanel;
    protected FancyButton pbBuildReportNow;
    private FancyButton pbFromDate;

    /**
     * initComponents must run first because setupAsAtDate writes into edAsAtDate, which
     * initComponents creates.
     */
    public FxRateComboControlPanel() {
        initComponents();
        setupAsAtDate();
    }

    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * Reached from the build button's action event. When a reports panel is set and its validation
     * fails, the method returns before any search starts.
     */
    protected void buildReport() {
        if (indivReportsPanel != null) {
            if (!indivReportsPanel.validateBuildReport()) {
                return;
            }
        }

        // The criteria is built once and shared by the search and the report generator, so both
        // use the same as-at date.
        FxRateReportCriteria reportCriteria = getReportCriteria();
        // Search
        final FxRateSearch search = new FxRateSearch(reportCriteria, false);
        // The search runs as a LongIndeterminateTask, and its results are read only after
        // showProgressDialog returns.
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {
            @Override
            public void start() {
                // Any search failure is reported through the main frame rather than thrown.
                // setDone(true) still runs afterwards, so the task is always marked finished.
                try {
                    search.search();
                } catch (Exception e) {
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }

                setDone(true);
            }
        });

        // If the search failed before storing rates, this is the search's initial empty list, so
        // the no-results dialog below is shown instead of a report.
        List reportLines = search.getExchangeRateBean();
        if ((reportLines != null) && (reportLines.size() > 0)) {
            // Report generation errors are only logged, and the user sees no dialog for them.
            try {
                // Generate report
                ReportMgr.generateFxRateReport(reportLines, reportCriteria);
            } catch (Exception ex) {
                moLogger.error("Exception", ex);
            }
        } else {
            // Reached for both a null list and an empty one.
            CRMControl.getCRMFrame().showOkDialog(translate("LAB1358"));
        }
    }

    private void displayFromDatePicker() {
        edAsAtDate.showDatePicker(pbFromDate);
    }

    private FxRateReportCriteria getReportCriteria() {
        FxRateReportCriteria fxRateReportCriteria = new FxRateReportCriteria();
        // The field's text is parsed here, at build time, so edits made after construction are
        // used.
        fxRateReportCriteria.setAsAtDate(edAsAtDate.validateDate());

        return fxRateReportCriteria;
    }

    protected String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Builds the layout: jPanel1 uses a GridBagLayout with three columns. Column 0 stacks four
     * empty right-aligned flow panels in rows 0 to 3. Column 1 holds jPanel2, which spans five
     * rows and takes all spare width and height. Column 2 holds the date row at row 0, empty
     * panels at rows 1 and 2, and the build button at row 4.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        pbBuildReportNow = new FancyButton();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        jPanel10 = new JPanel();
        pFromDatePanel = new JPanel();
        lbAsAtDate = new JLabel();
        pbFromDate = new FancyButton();
        pSpacer1 = new JPanel();
        edAsAtDate = new DateTextField();
        pToDatePanel = new JPanel();
        pSpacer2 = new JPanel();
        jPanel9 = new JPanel();
        jPanel3 = new JPanel();

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Fixed English text that is not passed through translate.
        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        // The 80-pixel right inset matches the date row and the other column-2 panels, so they
        // line up on the same right edge.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        jPanel1.add(pbBuildReportNow, gridBagConstraints);

        // jPanel2 is an empty filler with a 326 by 149 preferred size. Because its weights are
        // 1.0, it absorbs extra space and pushes columns 0 and 2 apart.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 326, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 149, Short.MAX_VALUE)
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 0);
        jPanel1.add(jPanel2, gridBagConstraints);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        jPanel1.add(jPanel6, gridBagConstraints);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        jPanel1.add(jPanel7, gridBagConstraints);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 60, 6, 0);
        jPanel1.add(jPanel8, gridBagConstraints);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        jPanel1.add(jPanel10, gridBagConstraints);

        // Left to right, the date row reads label, '...' picker button, 6-pixel spacer and date
        // field. FlowLayout.RIGHT with zero gaps keeps the row flush right.
        pFromDatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        lbAsAtDate.setText("As At Date");
        lbAsAtDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));
        pFromDatePanel.add(lbAsAtDate);

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });
        pFromDatePanel.add(pbFromDate);

        pSpacer1.setMaximumSize(new java.awt.Dimension(6, 6));
        pSpacer1.setMinimumSize(new java.awt.Dimension(6, 6));
        GroupLayout pSpacer1Layout = new GroupLayout(pSpacer1);
        pSpacer1.setLayout(pSpacer1Layout);
        pSpacer1Layout.setHorizontalGroup(
            pSpacer1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );
        pSpacer1Layout.setVerticalGroup(
            pSpacer1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );
        pFromDatePanel.add(pSpacer1);

        // A fixed 150 by 20 size keeps the field's width steady inside the FlowLayout.
        edAsAtDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edAsAtDate.setPreferredSize(new java.awt.Dimension(150, 20));
        edAsAtDate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edAsAtDateActionPerformed(evt);
            }
        });
        edAsAtDate.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                edAsAtDateFocusLost(evt);
            }
        });
        edAsAtDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                edAsAtDatePropertyChange(evt);
            }
        });
        edAsAtDate.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                edAsAtDateKeyPressed(evt);
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edAsAtDateKeyReleased(evt);
            }
        });
        pFromDatePanel.add(edAsAtDate);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 6, 80);
        jPanel1.add(pFromDatePanel, gridBagConstraints);

        // pToDatePanel holds only a 6-by-6 spacer, so row 1 of column 2 is a small gap below the
        // date row.
        pToDatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        pSpacer2.setMaximumSize(new java.awt.Dimension(6, 6));
        pSpacer2.setMinimumSize(new java.awt.Dimension(6, 6));
        GroupLayout pSpacer2Layout = new GroupLayout(pSpacer2);
        pSpacer2.setLayout(pSpacer2Layout);
        pSpacer2Layout.setHorizontalGroup(
            pSpacer2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );
        pSpacer2Layout.setVerticalGroup(
            pSpacer2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 6, Short.MAX_VALUE)
        );
        pToDatePanel.add(pSpacer2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 80);
        jPanel1.add(pToDatePanel, gridBagConstraints);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 60, 6, 0);
        jPanel1.add(jPanel9, gridBagConstraints);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel1.add(jPanel3, new java.awt.GridBagConstraints());

        // The outer GroupLayout fixes jPanel1 at 700 by 161 and surrounds it with stretchable
        // gaps, so when the panel grows, jPanel1 stays centred at that size. The separate 700 and
        // 161 gaps set the panel's own preferred size.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 700, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, 700, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 161, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
    }//GEN-END:initComponents

	private void edAsAtDatePropertyChange(PropertyChangeEvent evt) {
	}

	private void edAsAtDateFocusLost(FocusEvent evt) {
	}

	private void edAsAtDateActionPerformed(ActionEvent evt) {
	}

	private void edAsAtDateKeyReleased(KeyEvent evt) {
	}

	private void edAsAtDateKeyPressed(KeyEvent evt) {
	}

	private void pbBuildReportNowActionPerformed(ActionEvent evt) {
		buildReport();
	}

	private void pbFromDateActionPerformed(ActionEvent evt) {
		displayFromDatePicker();
	}

	/**
	 * Default the as-at date to the previous day.
	 */
	private void setupAsAtDate() {
		// Takes the current time and steps back one day. Adding to DAY_OF_WEEK shifts the date by
		// whole days and rolls into the previous month or year when needed, so the first of a
		// month becomes the last day of the month before.
		Calendar oCal = Calendar.getInstance();
		oCal.setTime(new Date());
		oCal.add(Calendar.DAY_OF_WEEK, -1);
		// The date is stored as text, so it goes back through validateDate when the report is
		// built.
		edAsAtDate.setText(M2Formatter.formatDate(oCal.getTime()));
	}


}
