/*
 * Builds the Swing table that edits payment authorisation rules, attaching combo-box editors to
 * the job queue, call back, self-payee and recurring columns and an icon renderer to the last
 * column. Each setup method finds its column by the id in
 * PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn, so the table's columns must already
 * exist in that order before any setup method runs. Editors are created once and kept in fields,
 * so repeated setup calls reuse them. Only the job queue setup also refills its items on every
 * call. The validation and default-value methods only log a line and report no error.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.movement_entry.ComboTableCellEditor;
import com.ralbera.m2crm.movement_entry.M2EditTable;
import com.ralbera.m2crm.movement_entry.ValidationMessageHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class PaymentMultilevelAuthoriseTable extends JTable 
    implements M2EditTable, ValidationMessageHandler
{
    private static final Logger logger = Logger.getLogger(PaymentMultilevelAuthoriseTable.class);

    /**
     * Editors are created lazily, so a null field means the matching setup method has not run yet.
     */
    private ComboTableCellEditor	jobQueueEditor	= null;
    private ComboTableCellEditor	callBackEditor	= null;
    private ComboTableCellEditor	recurringRuleEditor	= null;
    private ComboTableCellEditor	selfPayeeRuleEditor	= null;

    /**
     * String items are drawn bold and flush left. Every other item is indented four spaces in
     * normalFont, and an unselected JobQueueBean also gets a light grey background. For example, a
     * list of one String followed by two JobQueueBean items shows one bold heading above two
     * indented grey rows.
     */
    void setupJobQueueColumn(List jobQueueItems, final Font normalFont)
    {
        if (jobQueueEditor == null)
        {
            jobQueueEditor = new ComboTableCellEditor(this, "JobQueue", true, "No Authorisation");
        }

        JComboBox oBox = jobQueueEditor.getComboBox();
        // The bold font is derived once per call and captured by the anonymous renderer below,
        // which can only use effectively final locals.
        final Font boldFont = normalFont.deriveFont(Font.BOLD);
        // The renderer is replaced on every call, so a different normalFont takes effect even when
        // the editor already exists.
        oBox.setRenderer(new DefaultListCellRenderer()
        {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof String)
                {
                    setText(value + "");
                    setFont(boldFont);
                } else
                {
                    setText("    " + value);
                    setFont(normalFont);

                    if (!isSelected)
                    {
                        if (value instanceof JobQueueBean)
                        {
                            setBackground(new Color(243, 243, 244));
                        }
                    }
                }

                return this;
            }
        });
        // Clearing first leaves the combo holding exactly jobQueueItems in list order, with
        // nothing left from an earlier call.
        oBox.removeAllItems();

        for (Object item : jobQueueItems)
        {
            oBox.addItem(item);
        }

        TableColumn oCurrencyColumn = getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.JOB_QUEUE.getId());
        oCurrencyColumn.setCellEditor(jobQueueEditor);
    }

    void setupCallBackColumn()
    {
        // Items are added only when the editor is first built, so repeated calls do not duplicate
        // "Yes" and "No". These strings match what the model's getValueAt returns and what its
        // setValueAt compares against.
        if (callBackEditor == null)
        {
            callBackEditor = new ComboTableCellEditor(this, "CallBack", true, "No");

            JComboBox oBox = callBackEditor.getComboBox();
            oBox.addItem("Yes"); 
            oBox.addItem("No");
        }

        TableColumn oCurrencyColumn = getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.CALL_BACK.getId());
        oCurrencyColumn.setCellEditor(callBackEditor);
    }

    void setupRuleControlsColumn()
    {
        TableColumn oCurrencyColumn = getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.RULE_CONTROLS.getId());
        // The model returns an empty string for this column, so each cell shows only the centred
        // icon and its tooltip.
        oCurrencyColumn.setCellRenderer(new DefaultTableCellRenderer() 
        {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                JLabel component = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                component.setToolTipText("Duplicate rule");
                // The icon is loaded again on every render call; the leading slash makes
                // getResource resolve the path from the classpath root.
                setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png")));
                setHorizontalAlignment(SwingConstants.CENTER);

                return this;
            }
        });
    }
    
    // Configures the editor of the self-payee column
    void setupRecurringRuleColumn()
    {
        if (selfPayeeRuleEditor == null)
        {
            // Offers the ND description, "Yes" and "No", and the model's setValueAt stores the
            // chosen string on the bean unchanged.
            selfPayeeRuleEditor = new ComboTableCellEditor(this, "Self-Payee", true, AdvisorLiterals.RegisteredPayeeType.ND.description());
            JComboBox oBox = selfPayeeRuleEditor.getComboBox();

            oBox.addItem(AdvisorLiterals.RegisteredPayeeType.ND.description());
            oBox.addItem("Yes");
            oBox.addItem("No");
        }

        TableColumn oCurrencyColumn = getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.SELF_PAYEE_RULE.getId());
        oCurrencyColumn.setCellEditor(selfPayeeRuleEditor);
    }
    
    // Configures the editor of the recurring column
    void setupSelfPayeeRuleColumn()
    {
        if (recurringRuleEditor == null)
        {
            // The four choices are the description strings of the ND, First, Subsequent and AdHoc
            // recurring types. The model stores the selected string as the rule without
            // conversion.
            recurringRuleEditor = new ComboTableCellEditor(this, "Recurring", true, AdvisorLiterals.MilestoneTaskAuthoriseRecurringType.ND.description());
            JComboBox oBox = recurringRuleEditor.getComboBox();

            oBox.addItem(AdvisorLiterals.MilestoneTaskAuthoriseRecurringType.ND.description());
            oBox.addItem(AdvisorLiterals.MilestoneTaskAuthoriseRecurringType.First.description());
            oBox.addItem(AdvisorLiterals.MilestoneTaskAuthoriseRecurringType.Subsequent.description());
            oBox.addItem(AdvisorLiterals.MilestoneTaskAuthoriseRecurringType.AdHoc.description());
        }

        TableColumn oCurrencyColumn = getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.RECURRING_RULE.getId());
        oCurrencyColumn.setCellEditor(recurringRuleEditor);
    }

    /**
     * This method and every ValidationMessageHandler and M2EditTable method below only write a
     * fixed info log line. Any message text passed in is neither logged nor shown.
     */
    @Override
    public boolean hasError()
    {
        logger.info("hasError");
        return false;
    }

    @Override
    public void setHasError(boolean bHasError)
    {
        logger.info("setHasError");
    }

    /**
     * Returns null for every cell, so this table supplies no default value for any column.
     */
    @Override
    public Object getDefaultValue(int iRow, int iColumn)
    {
        logger.info("getDefaultValue");
        return null;
    }

    @Override
    public void handleError(String sMessage)
    {
        logger.info("handle Error error");
    }

    @Override
    public void handleMessage(String sMessage)
    {
        logger.info("handle message error");
    }

    @Override
    public boolean cellHasError(int iRow, int iCol)
    {
        logger.info("cell has error");
        return false;
    }
}
