/*
 * Builds a read-only dialog for one mandate event. It shows four label-and-value rows (date,
 * recording user, executive, description), placed one under another by a shared row counter, then
 * a wrapped, scrolling notes area, and a Close button on a bottom strip. The event is read only
 * once, while the components are built, so later changes to it are not shown.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.MandateEvent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a mandate event of the client (a mandate created or updated): when and by whom it was
 * recorded, what it was and its notes.
 */
public class MandateEventDialog extends JDialog {

    /**
     * The event shown. It must be non-null, because initComponents reads it straight away.
     */
    private final MandateEvent moEvent;
    private JPanel paMain = new JPanel();
    private JPanel paButtons = new JPanel();
    private JTextArea edNotes = new JTextArea();
    private FancyButton pbClose = new FancyButton(100);
    /**
     * Next free grid row in paMain. addRow uses it and then moves it on, so the four rows land at
     * rows 0 to 3 and the notes at row 4.
     */
    private int miRow = 0;

    public MandateEventDialog(Frame oParent, boolean bModal, MandateEvent oEvent) {
        super(oParent, bModal);
        // Set before initComponents, which reads the event. pack then sizes the dialog to the
        // finished components before it is centred on the parent.
        moEvent = oEvent;
        initComponents();
        pack();
        setLocationRelativeTo(oParent);
    }

    private void initComponents() {
        setTitle(Translator.translate("TIT0064"));
        paMain.setLayout(new GridBagLayout());
        paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        addRow(Translator.translate("LAB0069"), M2Formatter.formatDate(moEvent.getDate()));
        addRow(Translator.translate("LAB0392"), moEvent.getCreatedUserName());
        addRow(Translator.translate("LAB0091"), moEvent.getExecutiveName());
        addRow(Translator.translate("LAB0080"), moEvent.getDescription());
        edNotes.setText(moEvent.getNotes());
        edNotes.setEditable(false);
        edNotes.setLineWrap(true);
        edNotes.setWrapStyleWord(true);
        // Puts the caret at the start so a long note opens scrolled to its top rather than its
        // end.
        edNotes.setCaretPosition(0);
        JScrollPane spNotes = new JScrollPane(edNotes);
        spNotes.setPreferredSize(new java.awt.Dimension(350, 100));
        paMain.add(new JLabel(Translator.translate("LAB0146")), new GridBagConstraints(0, miRow, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Weights of 1.0 and BOTH fill let the notes area take any extra space when the dialog is
        // resized.
        paMain.add(spNotes, new GridBagConstraints(1, miRow, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        pbClose.setText(Translator.translate("LAB0046"));
        pbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        paButtons.setLayout(new GridBagLayout());
        paButtons.add(pbClose, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paMain, BorderLayout.CENTER);
        getContentPane().add(paButtons, BorderLayout.SOUTH);
    }

    private void addRow(String sLabel, String sValue) {
        paMain.add(new JLabel(sLabel), new GridBagConstraints(0, miRow, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // A null value shows as an empty label, so an event with no executive still keeps its row.
        paMain.add(new JLabel(sValue == null ? "" : sValue), new GridBagConstraints(1, miRow, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        miRow++;
    }
}
