package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.instructions.InstructionsController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Filter bar of the completed instructions tab: the common filters (instruction type, client,
 * company) on the first row and the completion date range (preset combo, from and to dates) on
 * the second. The server is asked for the instructions completed in the range, so a changed range
 * reloads the instructions.
 */
public class InstructionCompletedFilterPanel extends JPanel {

    private static Logger moLogger = Logger.getLogger(InstructionCompletedFilterPanel.class);

    private InstructionsController controller;
    /**
     * Keeps the preset combo and both date fields in step. The range getters below read from it.
     */
    private DateRangeSelector moDateRangeSelector;

    /** Creates new form InstructionCompletedFilterPanel */
    public InstructionCompletedFilterPanel() {

        // initComponents must run first, because the selector below is handed the combo, fields
        // and buttons it creates.
        initComponents();

        // The selector fills the combo and keeps both date fields in step with the chosen preset;
        // the last 12 months are shown at first.
        moDateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);
        moDateRangeSelector.setDefaultDateType(moDateRangeSelector.LAST_12_MONTHS);
        // No reload happens here: the combo listener is only added below, and the controller is
        // still null.
        moDateRangeSelector.selectLast12Months();

        // Registered after the selector, so the fields already hold the preset's dates when the
        // instructions are reloaded.
        cbDateSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbDateSelectionActionPerformed(evt);
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        paCommonFilter = new InstructionCommonFilterPanel();
        cbDateSelection = new com.ralbera.gui.M2ComboBox();
        laFromDate = new javax.swing.JLabel();
        edFromDate = new com.ralbera.m2crm.gui.DateTextField();
        pbFromDate = new com.ralbera.fancy.FancyButton();
        laToDate = new javax.swing.JLabel();
        edToDate = new com.ralbera.m2crm.gui.DateTextField();
        pbToDate = new com.ralbera.fancy.FancyButton();

        setBackground(new java.awt.Color(255, 255, 255));

        laFromDate.setText(Translator.translate("LAB0098"));
        laToDate.setText(Translator.translate("LAB0223"));

        // Both date fields share one handler, which finds the field from the event source.
        edFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edDateActionPerformed(evt);
            }
        });
        edToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edDateActionPerformed(evt);
            }
        });

        // The "..." buttons open a date picker for the field beside them.
        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        // The first row holds the common filter stretched to full width. The second row has the
        // combo at 123 wide, each date field at 75, and the buttons at their preferred size.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(paCommonFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(cbDateSelection, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laFromDate)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(edFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(pbFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laToDate)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(edToDate, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(pbToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // The second row is aligned on the baseline so that labels, fields and buttons line up.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paCommonFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cbDateSelection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laFromDate)
                    .addComponent(edFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laToDate)
                    .addComponent(edToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
    }

    /**
     * A preset chosen in the combo changes the range, so the instructions are loaded again.
     */
    private void cbDateSelectionActionPerformed(ActionEvent evt) {
        reloadInstructions();
    }

    /**
     * Enter in a date field applies a typed range; text that is no date is only marked.
     */
    private void edDateActionPerformed(ActionEvent evt) {
        // The cast holds because this handler is registered only on edFromDate and edToDate.
        com.ralbera.m2crm.gui.DateTextField oDateField = (com.ralbera.m2crm.gui.DateTextField) evt.getSource();
        // For text that is no date, validateDate returns null and nothing is reloaded.
        if (oDateField.validateDate() != null) {
            reloadInstructions();
        }
    }

    private void pbFromDateActionPerformed(ActionEvent evt) {
        edFromDate.showDatePicker(pbFromDate);
        // The reload follows the picker call unconditionally, whatever date, if any, was picked.
        reloadInstructions();
    }

    private void pbToDateActionPerformed(ActionEvent evt) {
        edToDate.showDatePicker(pbToDate);
        // The reload follows the picker call unconditionally, whatever date, if any, was picked.
        reloadInstructions();
    }

    /**
     * Loads the completed instructions of the current range from the server. Nothing happens
     * before setController.
     */
    private void reloadInstructions() {
        if (getController() != null) {
            // Logs the field text as it stands, not the dates returned by the selector.
            moLogger.debug("Completed instructions date range: " + edFromDate.getText() + " - " + edToDate.getText());
            getController().loadInstructionTableWithProgressIcon(true);
        }
    }

    // Variables declaration - do not modify
    private InstructionCommonFilterPanel paCommonFilter;
    private com.ralbera.gui.M2ComboBox cbDateSelection;
    private javax.swing.JLabel laFromDate;
    private com.ralbera.m2crm.gui.DateTextField edFromDate;
    private com.ralbera.fancy.FancyButton pbFromDate;
    private javax.swing.JLabel laToDate;
    private com.ralbera.m2crm.gui.DateTextField edToDate;
    private com.ralbera.fancy.FancyButton pbToDate;
    // End of variables declaration

    public InstructionsController getController() {
        return controller;
    }

    public void setController(InstructionsController controller) {
        this.controller = controller;
        // Until this runs, changes to the range here load nothing.
        paCommonFilter.setController(controller);
    }

    /**
     * First day of the completion date range, or null when the field holds no date.
     */
    public Date getFromDate() {
        return moDateRangeSelector.getFromDate();
    }

    /**
     * Last day of the completion date range, or null when the field holds no date.
     */
    public Date getToDate() {
        return moDateRangeSelector.getToDate();
    }

    /**
     * Returns null when no company is chosen, which callers treat as no company filter.
     */
    public String getSelectedFilterCompanyId() {
        return paCommonFilter.getSelectedFilterCompanyId();
    }

    /**
     * The instruction type, client text and company filters live in the common filter panel, and
     * these methods pass through to it.
     */
    public JComboBox getInstructionCombo() {
        return paCommonFilter.getInstructionCombo();
    }

    public String getClientFilterText() {
        return paCommonFilter.getClientFilterText();
    }

    public void showCompanyCombo(boolean showCompanyCombo) {
        paCommonFilter.showCompanyCombo(showCompanyCombo);
    }
}
