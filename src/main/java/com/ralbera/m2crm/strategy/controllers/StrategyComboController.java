/*
 * Keeps two Swing combo boxes in step: a name combo that lists strategies behind a prompt entry,
 * and a version combo filled from the versions of the chosen strategy. setInstances loads the
 * strategies and resets both combos. Picking a name rebuilds the version model and preselects its
 * last entry, while picking a version only records it. Either pick updates selectedInstance and
 * then sends one "Version Selected" ActionEvent to each registered listener, which can read the
 * choice through getSelectedInstance.
 */
package com.ralbera.m2crm.strategy.controllers;

import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class StrategyComboController {
    private final JComboBox name;
    private final JComboBox version;
    /**
     * Holds the list passed to setInstances by reference, or a fresh empty list when that argument
     * was null.
     */
    List instances;

    /**
     * Stays null until a version is picked; setInstances and choosing the prompt entry both clear
     * it again.
     */
    StrategyVersion selectedInstance;

    public StrategyComboController(JComboBox name, JComboBox version) {
        this.name = name;
        this.version = version;

        this.name.setModel(new DefaultComboBoxModel());
        this.version.setModel(new DefaultComboBoxModel());

        this.name.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComboBox nameCombo = (JComboBox) e.getSource();
                Strategy selectedStrategy = null;
                // The prompt string is not a Strategy, so choosing it leaves selectedStrategy null
                // and setupCombos takes its reset branch.
                if (nameCombo.getSelectedItem() instanceof Strategy) {
                    selectedStrategy = (Strategy) nameCombo.getSelectedItem();
                }
                setupCombos(selectedStrategy);
                notifyListeners();
            }
        });

        this.version.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComboBox versionCombo = (JComboBox) e.getSource();
                // The cast assumes every version entry is a StrategyVersion; an empty version
                // model yields null here.
                StrategyVersion version = (StrategyVersion) versionCombo.getSelectedItem();
                setSelectedInstance(version);
                notifyListeners();
            }
        });

        // Both combos stay disabled until setInstances supplies data.
        name.setEnabled(false);
        version.setEnabled(false);
    }

    /**
     * Shown as the first name entry and reselected whenever no strategy is chosen.
     */
    private String helpText = "Select a Model";

    public void setInstances(List strategies) {
        if (strategies == null) {
            instances = new ArrayList();
        } else {
            instances = strategies;
        }

        // The prompt goes first and the strategies follow in their given order, so two strategies
        // give three entries, with the prompt at index 0.
        List displayedStrategies = new ArrayList();
        displayedStrategies.add(helpText);
        displayedStrategies.addAll(instances);

        ComboBoxModel nameModel = new DefaultComboBoxModel(displayedStrategies.toArray());

        // The selection is set on the model before it is installed, so the combo opens on the
        // prompt.
        nameModel.setSelectedItem(helpText);
        name.setModel(nameModel);

        ComboBoxModel versionModel = new DefaultComboBoxModel();

        versionModel.setSelectedItem(null);
        version.setModel(versionModel);

        name.setEnabled(true);
        version.setEnabled(false);
        // Clears the earlier pick without notifying listeners.
        selectedInstance = null;

    }

    private void setupCombos(Strategy selectedStrategy) {

        if (selectedStrategy == null) {
            name.setSelectedItem(helpText);
            version.setSelectedItem(null);

            name.setEnabled(true);
            version.setEnabled(false);

            setSelectedInstance(null);

        } else {
            name.setSelectedItem(selectedStrategy);
            name.setEnabled(true);

            // getVersions must not return null, because its size and toArray are used without a
            // check.
            List versions = selectedStrategy.getVersions();

            ComboBoxModel versionsModel = new DefaultComboBoxModel(versions.toArray());
            version.setModel(versionsModel);

            version.setEnabled(true);

            // Preselects the last list entry; for example, three versions select index 2.
            if (versions.size() > 0) {
                versionsModel.setSelectedItem(versions.get(versions.size()-1));
            } else {
                versionsModel.setSelectedItem(null);
                // An empty version list disables the version combo again, even though it was
                // enabled just above.
                version.setEnabled(false);
            }

            // The selection is read back from the model so that selectedInstance matches what the
            // combo shows, and is null for an empty list.
            setSelectedInstance((StrategyVersion) versionsModel.getSelectedItem());
        }

    }

    private void setSelectedInstance(StrategyVersion strategyVersion) {
        selectedInstance = strategyVersion;
    }


    public StrategyVersion getSelectedInstance() {
        return selectedInstance;
    }

    private void notifyListeners() {
        // The id and command are fixed, so listeners cannot tell a name change from a version
        // change through the event.
        ActionEvent actionEvent = new ActionEvent(this, 0, "Version Selected");
        for (Object aListenerList: listenerList) {
            ActionListener listener = (ActionListener) aListenerList;
            listener.actionPerformed(actionEvent);
        }
    }


    /**
     * A plain list, so a listener added twice is notified twice, and each remove call drops only
     * one occurrence.
     */
    private List listenerList = new ArrayList();

    public void addActionListener(ActionListener listener) {
        listenerList.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(listener);
    }
}
