/*
 * Settings panel that keeps two check boxes and an import folder field in step with the JVM system
 * properties tooltipDialogOn, alwaysValidateGrid and defaultImportDirectory. The constructor
 * builds the layout, replaces label texts with translations, attaches listeners and only then
 * loads the current property values into the controls. Clicking a check box or its label, leaving
 * the folder field, or picking a folder in the lazily created chooser writes the new value back.
 * It also shows the server URL read from MovementEntryService when the panel is built.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.file_chooser.FileChooserDialog;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class SystemFeaturePanel extends JPanel {

    public SystemFeaturePanel() {
        initGUI();
        // Must follow initGUI, since it replaces the titled border that initGUI set on the server
        // label.
        internationalize();

        ckGridValidate.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        validateGridClicked();
                    }
                });

        ckToolTipDialog.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        toolTipClicked();
                    }
                });

        edImportLocation.addFocusListener(
                new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        // The typed folder is stored only when focus leaves the field, not on each
                        // keystroke.
                        System.setProperty("defaultImportDirectory", edImportLocation.getText());
                    }
                });

        pbImportLocation.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        chooseFile();
                    }
                });

        // An unset property gives null, which JTextField shows as empty text.
        edImportLocation.setText(System.getProperty("defaultImportDirectory"));

        // Boolean.getBoolean is true only when the property holds "true" in any letter case;
        // setSelected fires no ActionEvent, so loading here does not write the properties back.
        ckToolTipDialog.setSelected(Boolean.getBoolean("tooltipDialogOn"));
        ckGridValidate.setSelected(Boolean.getBoolean("alwaysValidateGrid"));
    }

    private void toolTipClicked() {
        // Stored as the string "true" or "false", the form Boolean.getBoolean reads back in the
        // constructor.
        System.setProperty("tooltipDialogOn", "" + ckToolTipDialog.isSelected());
    }

    private void validateGridClicked() {
        System.setProperty("alwaysValidateGrid", "" + ckGridValidate.isSelected());
    }

    /**
     * Reads the check box's current state rather than the system property.
     */
    public boolean getShowToolTipDialog() {
        return ckToolTipDialog.isSelected();
    }

    private void chooseFile() {

        File oFile = getFileChooserDialog().getDirectory();

        // A null directory leaves both the field and the property as they were.
        if (oFile != null) {
            edImportLocation.setText(oFile.getAbsolutePath());
            System.setProperty("defaultImportDirectory", edImportLocation.getText());
        }
    }
    /**
     * Fields are initialised before the constructor body runs, so initGUI can lay them out; the
     * English texts here are replaced by internationalize.
     */
    private JCheckBox ckToolTipDialog = new JCheckBox();
    private JLabel laToolTipDialog = new JLabel("Show tool-tip dialog when cursor over movement details cell");
    private JCheckBox ckGridValidate = new JCheckBox();
    private JLabel laGridValidate = new JLabel("Validate cell in main grid when cell is exited");
    private JTextField edImportLocation = new JTextField();
    private JLabel laImportLocation = new JLabel("Default import folder");
    private JButton pbImportLocation = new JButton("Choose Location");
    private JPanel paImportDetails = new JPanel(new GridBagLayout());
    private JLabel laServerURLDetail = new JLabel();

    private void initGUI() {

        setLayout(new GridBagLayout());

        laToolTipDialog.addMouseListener(
                new MouseAdapter() {

                    @Override
                    public void mouseClicked(final MouseEvent oEvent) {

                        // setSelected fires no ActionEvent, so the handler is called directly to
                        // store the new state.
                        ckToolTipDialog.setSelected(!ckToolTipDialog.isSelected());
                        toolTipClicked();
                    }

                    @Override
                    public void mousePressed(final MouseEvent oEvent) {
                    }

                    @Override
                    public void mouseReleased(MouseEvent e) {
                    }

                    @Override
                    public void mouseEntered(MouseEvent e) {
                    }

                    @Override
                    public void mouseExited(MouseEvent e) {
                    }
                });

        laGridValidate.addMouseListener(
                new MouseAdapter() {

                    @Override
                    public void mouseClicked(final MouseEvent oEvent) {

                        // Same toggle-then-store step as the tool-tip label.
                        ckGridValidate.setSelected(!ckGridValidate.isSelected());
                        validateGridClicked();
                    }

                    @Override
                    public void mousePressed(final MouseEvent oEvent) {
                    }

                    @Override
                    public void mouseReleased(MouseEvent e) {
                    }

                    @Override
                    public void mouseEntered(MouseEvent e) {
                    }

                    @Override
                    public void mouseExited(MouseEvent e) {
                    }
                });

        laServerURLDetail.setBorder(new TitledBorder("m2 Server"));
        // Read once, when the panel is built.
        laServerURLDetail.setText(MovementEntryService.getInstance().getServerURL());
        laServerURLDetail.setHorizontalAlignment(SwingConstants.CENTER);


        add(ckToolTipDialog,
                new GridBagConstraints(
                0, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0),
                0, 0));

        add(laToolTipDialog,
                new GridBagConstraints(
                1, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0),
                0, 0));

        add(ckGridValidate,
                new GridBagConstraints(
                0, 1,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 0),
                0, 0));

        add(laGridValidate,
                new GridBagConstraints(
                1, 1,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 0),
                0, 0));

        // Placed at grid column 3 with column 2 left empty, and a 40-pixel left inset separating
        // it from the check box labels.
        add(laServerURLDetail,
                new GridBagConstraints(
                3, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 40, 0, 0),
                0, 0));

        paImportDetails.add(laImportLocation,
                new GridBagConstraints(
                0, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                0, 0));

        // Only the text field has horizontal weight, so it takes all extra width while the label
        // and button keep their preferred sizes.
        paImportDetails.add(edImportLocation,
                new GridBagConstraints(
                1, 0,
                1, 1,
                1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0),
                0, 0));

        paImportDetails.add(pbImportLocation,
                new GridBagConstraints(
                2, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0),
                0, 0));

        // Spans the four grid columns used by the first two rows and stretches horizontally with
        // the panel.
        add(paImportDetails,
                new GridBagConstraints(
                0, 2,
                4, 1,
                1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 0, 10),
                0, 0));

    }

    /**
     * Adds just the four interactive controls, leaving out the labels.
     */
    public void addTabSequence(ComponentHolder oComponents) {
        oComponents.add(ckToolTipDialog);
        oComponents.add(ckGridValidate);
        oComponents.add(edImportLocation);
        oComponents.add(pbImportLocation);
    }
    private FileChooserDialog moFileChooserDialog = null;

    private Frame getParentFrame() {
        // Returns null when the panel is not yet inside a Frame.
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
    }

    /**
     * Lazily creates the directory chooser and centres it in its parent.
     */
    private FileChooserDialog getFileChooserDialog() {

        if (moFileChooserDialog == null) {
            // Created on first use, so the parent frame is the one found at that moment; later
            // calls reuse the same dialog.
            moFileChooserDialog = new FileChooserDialog(getParentFrame(), translate("TIT0011"));
        }

        // Re-centred on every call, not only when first created.
        GUIManager.centerInParent(moFileChooserDialog);

        return moFileChooserDialog;
    }

    private String translate(final String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {
        laToolTipDialog.setText(translate("LAB0265"));
        laGridValidate.setText(translate("LAB0266"));
        laImportLocation.setText(translate("LAB0267"));
        pbImportLocation.setText(translate("LAB0268"));
        laServerURLDetail.setBorder(new TitledBorder(translate("LAB0269")));
    }
}
