/*
 * Builds its widgets once in the constructor and stays inert until setPanelListener supplies a
 * listener, since both buttons report only through it. The panel checks nothing itself: the caller
 * prefills it with setListname and setNotes and decides when saving is allowed, calling
 * setSaveEnabled and highlightField. Save leaves the pop-up open; closing it is up to the listener
 * once the two values arrive.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Pop-up asking for the name and notes under which a client search result list is saved. Save
 * hands the two texts (name first, then notes) to the listener; cancel just closes it.
 */
public class ClientSearchDynamicPopUpPanel extends JPanel {

    /**
     * Pale red fill used by highlightField; white is the normal background it returns to.
     */
    private static final Color HIGHLIGHT_COLOUR = new Color(255, 204, 204);

    /**
     * Null until setPanelListener is called, and while it is null Save and Cancel do nothing.
     */
    private WizardPanelListener<String> panelListener;

    private JLabel laListName;
    private JTextField edListName;
    private JLabel laNotes;
    private JScrollPane spNotes;
    private JTextArea taNotes;
    private FancyButton pbSave;
    private FancyButton pbCancel;

    public ClientSearchDynamicPopUpPanel() {
        initComponents();
    }

    private void initComponents() {
        laListName = new JLabel(Translator.translate("LAB1787"));
        edListName = new JTextField();
        laNotes = new JLabel(Translator.translate("LAB0146"));
        // Five rows by thirty columns sets the notes area's starting size, and word wrapping means
        // long lines never need horizontal scrolling.
        taNotes = new JTextArea(5, 30);
        taNotes.setLineWrap(true);
        taNotes.setWrapStyleWord(true);
        spNotes = new JScrollPane(taNotes);
        pbSave = new FancyButton(90);
        pbSave.setText(Translator.translate("LAB0188"));
        pbCancel = new FancyButton(90);
        pbCancel.setText(Translator.translate("LAB0031"));

        setBackground(Color.white);
        // Fixes the preferred size at 330 by 180 pixels, overriding the size the group layout
        // would otherwise compute.
        setPreferredSize(new Dimension(330, 180));

        pbSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSaveActionPerformed();
            }
        });
        pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (panelListener != null) {
                    panelListener.notifyPanelClosed();
                }
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        // Puts the name field beside its label, growing from 200 pixels to the full width; the
        // notes pane spans the width below, and the buttons sit right-aligned with Cancel before
        // Save.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(laListName)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(edListName, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
            .addComponent(laNotes)
            .addComponent(spNotes, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(pbCancel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pbSave))
        );
        // Holds the name field at its preferred height, so extra height goes to the notes pane
        // only, which starts at 80 pixels.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(laListName)
                .addComponent(edListName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(laNotes)
            .addComponent(spNotes, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(pbCancel)
                .addComponent(pbSave))
        );
    }

    private void pbSaveActionPerformed() {
        if (panelListener != null) {
            // Always exactly two entries, name at index 0 and notes at index 1. Only the name is
            // trimmed, so "  Growth " arrives as "Growth", and a blank name arrives as an empty
            // string.
            List<String> values = new ArrayList<String>(2);
            values.add(edListName.getText().trim());
            values.add(taNotes.getText());
            panelListener.notifyPanelClosedWithObjectsAdded(values);
        }
    }

    /**
     * The caller uses this to block saving, for example while the name is still empty.
     */
    public void setSaveEnabled(boolean enabled) {
        pbSave.setEnabled(enabled);
    }

    /**
     * Marks the name field, for example when a name is still needed before saving.
     */
    public void highlightField(boolean highlight) {
        edListName.setBackground(highlight ? HIGHLIGHT_COLOUR : Color.white);
    }

    public void setListname(String listName) {
        // A null name shows as an empty field rather than the text "null".
        edListName.setText(listName == null ? "" : listName);
    }

    public void setNotes(String notes) {
        taNotes.setText(notes == null ? "" : notes);
        // Moves the caret to the start so a long note is shown from its first line rather than
        // scrolled to its end.
        taNotes.setCaretPosition(0);
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setPanelListener(WizardPanelListener<String> listener) {
        panelListener = listener;
    }
}
