/*
 * Shows the given templates in a single-selection list, each as its name and version, and records
 * the user's choice. Select or a double-click stores the selected template and hides the dialog;
 * Cancel stores null and hides it. The caller shows the dialog, then reads getSelectedTemplate
 * once it is hidden. For a modal dialog that is when setVisible returns.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;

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
 * Lets the user choose which of the company's email templates to send a dispatch email with.
 */
public class EmailTemplateSelectionDialog extends JDialog {

    private JPanel paMain = new JPanel();
    private JPanel paButtons = new JPanel();
    private JLabel laPrompt = new JLabel();
    private DefaultListModel moListModel = new DefaultListModel();
    private JList lsItems = new JList(moListModel);
    private JScrollPane spItems = new JScrollPane(lsItems);
    private FancyButton pbSelect = new FancyButton(100);
    private FancyButton pbCancel = new FancyButton(100);
    /**
     * Null until Select or a double-click sets it; Cancel resets it to null.
     */
    private LibraryObjectBean moSelected = null;

    public EmailTemplateSelectionDialog(Frame oParent, boolean bModal, List<LibraryObjectBean> oTemplates) {
        super(oParent, bModal);
        // The list is filled before pack, so the dialog is sized with its contents in place.
        // oTemplates must not be null, because setItems iterates it.
        initComponents();
        setItems(oTemplates);
        pack();
        setLocationRelativeTo(oParent);
    }

    /**
     * The template chosen, or null when the dialog was cancelled.
     */
    public LibraryObjectBean getSelectedTemplate() {
        return moSelected;
    }

    private void initComponents() {
        setTitle(Translator.translate("TIT0061"));
        laPrompt.setText(Translator.translate("LAB2603"));
        pbSelect.setText(Translator.translate("LAB0255"));
        pbCancel.setText(Translator.translate("LAB0031"));
        lsItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsItems.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Every element is cast to LibraryObjectBean. The label text comes from
                // getDisplayText rather than from the bean's toString.
                return super.getListCellRendererComponent(list, getDisplayText((LibraryObjectBean) value), index, isSelected, cellHasFocus);
            }
        });
        lsItems.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click acts like Select, but only while an item is selected.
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
                // Hides without disposing, as select does, so the dialog can still be queried
                // afterwards.
                setVisible(false);
            }
        });

        paMain.setLayout(new BorderLayout(5, 5));
        paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        spItems.setPreferredSize(new java.awt.Dimension(350, 200));
        paMain.add(laPrompt, BorderLayout.NORTH);
        paMain.add(spItems, BorderLayout.CENTER);
        paButtons.setLayout(new GridBagLayout());
        paButtons.add(pbCancel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paButtons.add(pbSelect, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paMain, BorderLayout.CENTER);
        getContentPane().add(paButtons, BorderLayout.SOUTH);
    }

    private void setItems(List<LibraryObjectBean> oItems) {
        moListModel.clear();
        for (LibraryObjectBean oItem : oItems) {
            moListModel.addElement(oItem);
        }
        // The first template is preselected, so Select returns it straight away. With an empty
        // list nothing is selected.
        if (!oItems.isEmpty()) {
            lsItems.setSelectedIndex(0);
        }
    }

    private void select() {
        // Reads whatever is selected at the time of the click. With no selection this is null,
        // which the caller cannot tell apart from Cancel.
        moSelected = (LibraryObjectBean) lsItems.getSelectedValue();
        setVisible(false);
    }

    private String getDisplayText(LibraryObjectBean oItem) {
        // Example: a template named Welcome at version 2 shows as "Welcome v2".
        return oItem.getObjectName() + " v" + oItem.getVersion();
    }
}
