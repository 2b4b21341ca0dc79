/*
 * Renders the version combo's entries. It takes the component from a plain JComboBox's default
 * renderer, then sets its text: String values as they are, and any other non-null value cast to
 * ModelBean and shown as padVersion. The delegate is rebuilt whenever the combo's UI property
 * changes, so the rendering follows a look-and-feel switch.
 */
package com.ralbera.m2crm.strategy.models;

import com.ralbera.m2web.client.models.ModelBean;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class VersionComboRenderer extends BasicComboBoxRenderer
{
    private final JComboBox comboBox;
    private ListCellRenderer delegate;

    public VersionComboRenderer(JComboBox comboBox)
    {
        this.comboBox = comboBox;
        initialise();
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
    {
        // The delegate's component is cast to JLabel below, so the default renderer must return
        // one.
        final Component result = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null)
        {
            if (value instanceof String)
                ((JLabel)result).setText("" + value);
            else
            {
                final ModelBean version = (ModelBean) value;
                ((JLabel)result).setText(version.padVersion());
            }
        }
        return result;
    }

    private void initialise()
    {
        // A fresh combo supplies the current look-and-feel's renderer.
        delegate = new JComboBox().getRenderer();
        comboBox.addPropertyChangeListener("UI", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Rebuilt on a UI change so later cells use the new look-and-feel's renderer.
                delegate = new JComboBox().getRenderer();
            }
        });
    }
}
