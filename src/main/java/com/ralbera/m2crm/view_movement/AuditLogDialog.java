/*
 * Shows audit log entries in a table inside a dialog. The constructor builds the table, scroll
 * pane and Close button, and displayAuditLogs hands a list to the inner table model, which copies
 * it and redraws every row. The dialog can be filled again while open; each call replaces the
 * previous entries.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Modal dialog listing audit log entries (date and time, user, description) of a movement or a
 * client, with a Close button.
 */
public class AuditLogDialog extends JDialog
{
    private static Logger moLogger = Logger.getLogger(AuditLogDialog.class);

    /**
     * Created by its field initializer before the constructor body runs, so the translated column
     * headings are read once, when the dialog is built.
     */
    private AuditLogTableModel moTableModel = new AuditLogTableModel();
    private JTable tbAuditLogs;
    private JScrollPane spAuditLogs;
    private FancyButton pbClose;

    public AuditLogDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(parent);
    }

    private void initComponents()
    {
        // Closing from the window frame disposes the dialog, just as the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(translate("TIT0070"));

        tbAuditLogs = new JTable(moTableModel);
        // The columns exist once the table is built from the model's three columns. Their widths
        // of 130, 100 and 370 add up to 600, which fits the 620-wide dialog.
        tbAuditLogs.getColumnModel().getColumn(0).setPreferredWidth(130);
        tbAuditLogs.getColumnModel().getColumn(1).setPreferredWidth(100);
        tbAuditLogs.getColumnModel().getColumn(2).setPreferredWidth(370);
        spAuditLogs = new JScrollPane(tbAuditLogs);
        spAuditLogs.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        pbClose = new FancyButton();
        pbClose.setText(translate("LAB0046"));
        pbClose.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    dispose();
                }
            });

        JPanel paButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        paButtons.add(pbClose);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(spAuditLogs, BorderLayout.CENTER);
        getContentPane().add(paButtons, BorderLayout.SOUTH);
        // A fixed size rather than pack, so the dialog opens at this size whatever the number of
        // entries.
        setSize(new Dimension(620, 360));
    }

    /**
     * Shows the given entries in the order given.
     */
    public void displayAuditLogs(List<AuditLogBean> logBeans)
    {
        // A null list is logged as 0 entries and shows an empty table.
        moLogger.debug("displayAuditLogs: " + (logBeans == null ? 0 : logBeans.size()) + " entries");
        moTableModel.setInstances(logBeans);
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /** Read-only rows of audit log entries. */
    private class AuditLogTableModel extends AbstractTableModel
    {
        /**
         * Holds its own list of the entries, so later adding to or removing from the caller's list
         * does not reach the table until setInstances is called again.
         */
        private List<AuditLogBean> moInstances = new ArrayList<AuditLogBean>();
        private String[] masColumns = { translate("LAB1059"), translate("LAB0234"), translate("LAB0080") };

        public void setInstances(List<AuditLogBean> logBeans)
        {
            moInstances.clear();
            if (logBeans != null)
                moInstances.addAll(logBeans);
            // Only the rows change, so the column widths set on the table are kept.
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            return moInstances.size();
        }

        public int getColumnCount()
        {
            return masColumns.length;
        }

        public String getColumnName(int iCol)
        {
            return masColumns[iCol];
        }

        public boolean isCellEditable(int iRow, int iCol)
        {
            return false;
        }

        public Object getValueAt(int iRow, int iCol)
        {
            AuditLogBean oLog = moInstances.get(iRow);
            switch (iCol)
            {
                case 0:
                    return oLog.getCreatedDatetime();
                case 1:
                    return oLog.getCreatedByUserName();
                // Column 2 shows the description, and any other index falls through to it as well.
                default:
                    return oLog.getDescription();
            }
        }
    }
}
