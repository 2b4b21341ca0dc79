/*
 * Shows a list of milestones and hands back the one the user picks. selectMilestone fills the
 * list, clears the previous result and shows the dialog; select and the Cancel button store the
 * result in moSelected and hide the dialog, and selectMilestone then returns it. The returned
 * value reflects the user's choice only when the dialog was built modal, because only then does
 * setVisible(true) wait until the dialog is hidden.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user choose the client milestone whose open document receipt task an ID info document
 * completes.
 */
public class MilestoneClientIDDialog extends JDialog {

    private JPanel paMain = new JPanel();
    private JPanel paButtons = new JPanel();
    private JLabel laPrompt = new JLabel();
    private DefaultListModel moListModel = new DefaultListModel();
    private JList lsItems = new JList(moListModel);
    private JScrollPane spItems = new JScrollPane(lsItems);
    private FancyButton pbSelect = new FancyButton(100);
    private FancyButton pbCancel = new FancyButton(100);
    /**
     * Result of the current showing: the chosen milestone, or null until one is chosen or after
     * Cancel.
     */
    private MilestoneBean moSelected = null;

    public MilestoneClientIDDialog(Frame oParent, boolean bModal) {
        super(oParent, bModal);
        initComponents();
        
        // pack runs after initComponents so the window size comes from the finished layout,
        // including the 350 by 200 preferred size of the list's scroll pane.
        pack();
        setLocationRelativeTo(oParent);
    }

    /**
     * Shows the milestones and returns the one chosen, or null when the dialog was cancelled.
     */
    public MilestoneBean selectMilestone(List<MilestoneBean> oMilestones) {
        setItems(oMilestones);
        // Reset before showing, so a choice left from an earlier showing is never returned when
        // this one is cancelled or closed.
        moSelected = null;
        setVisible(true);
        return moSelected;
    }

    private void initComponents() {
        setTitle(Translator.translate("TIT0062"));
        laPrompt.setText(Translator.translate("LAB2605"));
        pbSelect.setText(Translator.translate("LAB0255"));
        pbCancel.setText(Translator.translate("LAB0031"));
        lsItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list holds MilestoneBean objects, so the renderer swaps in the name and due date
        // text before the default rendering.
        lsItems.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, getDisplayText((MilestoneBean) value), index, isSelected, cellHasFocus);
            }
        });
        lsItems.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click picks the selected row; the null check stops a double click on an
                // empty list from ending the dialog with no choice.
                if (e.getClickCount() == 2 && lsItems.getSelectedValue() != null) {
                    select();
                }
            }
        });
        pbSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                select();
            }
        });
        pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moSelected = null;
                setVisible(false);
            }
        });

        paMain.setLayout(new BorderLayout(5, 5));
        paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        spItems.setPreferredSize(new java.awt.Dimension(350, 200));
        paMain.add(laPrompt, BorderLayout.NORTH);
        paMain.add(spItems, BorderLayout.CENTER);
        paButtons.setLayout(new GridBagLayout());
        // Both buttons get weightx 1.0, so each takes half the width and the anchors push Cancel
        // to the left edge and Select to the right.
        paButtons.add(pbCancel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paButtons.add(pbSelect, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paMain, BorderLayout.CENTER);
        getContentPane().add(paButtons, BorderLayout.SOUTH);
    }

    private void setItems(List<MilestoneBean> oItems) {
        moListModel.clear();
        for (MilestoneBean oItem : oItems) {
            moListModel.addElement(oItem);
        }
        // The first row is preselected so Select works without a click; an empty list leaves no
        // selection, and Select then returns null.
        if (!oItems.isEmpty()) {
            lsItems.setSelectedIndex(0);
        }
    }

    private void select() {
        moSelected = (MilestoneBean) lsItems.getSelectedValue();
        setVisible(false);
    }

    private String getDisplayText(MilestoneBean oItem) {
        String sDue = "";
        // A null or empty due date shows the name alone; otherwise the date text is parsed and
        // reformatted, giving for example "Name (formatted date)".
        if (oItem.getDueDate() != null && oItem.getDueDate().length() > 0) {
            sDue = " (" + M2Formatter.formatDate(DateUtils.parseString(oItem.getDueDate())) + ")";
        }
        return oItem.getName() + sDue;
    }
}
