/*
 * Provides the filter bar for the instructions table: an instruction-type combo, a client search
 * field and an optional company combo. Each user change writes into the InstructionsController's
 * filter model and asks the controller to reload the table with a progress icon. The handlers
 * first check that a controller has been set through setController, so events fired while the
 * panel is still being filled cause no reload. getSelectedFilterCompanyId, getClientFilterText and
 * getInstructionCombo let the controller read the current choices back.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.instructions.InstructionFilterModelImpl;
import com.ralbera.m2crm.instructions.InstructionsController;

import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class InstructionCommonFilterPanel extends JPanel {

  private InstructionsController controller;

  /** Creates new form InstructionCommonFilterPanel */
  public InstructionCommonFilterPanel() {

    initComponents();

    // Hidden until showCompanyCombo(true) is called.
    cbCompany.setVisible(false);
    edClientSearch.setPlaceholder("Client");

    // first entry stands for no company filter
    cbCompany.addItem("All Companies");

    // Company entries follow the All Companies string in the order CompanyImpl.getInstances()
    // returns them. Adding the first item selects it and fires an item event, which does nothing
    // because no controller is set yet.
    List<Company> companies = CompanyImpl.getInstances();

    for (int i = 0; i < companies.size(); i++) {
      Company company = companies.get(i);

      cbCompany.addItem(company);
    }
        
    edClientSearch.setPlaceholder("Client");
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        edClientSearch = new com.ralbera.m2crm.movement_entry.M2TextField();
        cbCompany = new M2ComboBox();
        cbInstructionsFilter = new M2ComboBox();

        setBackground(new java.awt.Color(255, 255, 255));

        edClientSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edClientSearchActionPerformed(evt);
            }
        });
        edClientSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edClientSearchKeyReleased(evt);
            }
        });

        // Caps the company combo at 123 by 20 pixels.
        cbCompany.setMaximumSize(new java.awt.Dimension(123, 20));
        cbCompany.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCompanyItemStateChanged(evt);
            }
        });

        cbInstructionsFilter.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbInstructionsFilterItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The instruction filter (123 px) and client search (117 px) sit on the left, and a
        // growing gap pushes the company combo to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(cbInstructionsFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(edClientSearch, javax.swing.GroupLayout.PREFERRED_SIZE, 117, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cbCompany, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(edClientSearch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(cbCompany, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(cbInstructionsFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>

    private void edClientSearchActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Applies the client search text to the filter model and reloads the table.
     */
    private void edClientSearchKeyReleased(java.awt.event.KeyEvent evt) {

        // Skips the update when no controller is set or the field's isModified() is false.
        // Otherwise the typed text is stored as the CLIENT filter value before the reload, so the
        // reload uses it.
        if (getController() != null && edClientSearch.isModified()) {

            // apply client search text to filter model.
            getController().getInstructionFilterModel().
                    setValue(InstructionFilterModelImpl.FilterField.CLIENT, edClientSearch.getText());
            
            getController().loadInstructionTableWithProgressIcon( false);
        }
    }

    private void cbCompanyItemStateChanged(java.awt.event.ItemEvent evt) {

        // JComboBox fires one item event for the deselected item and one for the selected item;
        // reacting only to SELECTED gives a single reload per change.
        if (getController() != null && evt.getStateChange() == ItemEvent.SELECTED) {
           
          // The filter model is updated before the reload, in the same order as in the
          // instruction-filter handler below.
          getController().updateFilterModel() ;
            
            getController().loadInstructionTableWithProgressIcon( false);        
        }                     
    }

    private void cbInstructionsFilterItemStateChanged(java.awt.event.ItemEvent evt) {
        
        // react only to a selection, once the controller has been set
        // and an item is selected
        if ((evt.getStateChange() == ItemEvent.SELECTED)
                && getController() != null
                && cbInstructionsFilter.getSelectedIndex() > -1) {
            
            getController().updateFilterModel() ;
            
            getController().loadInstructionTableWithProgressIcon(false);
        }
    }


    // Variables declaration - do not modify
    private M2ComboBox cbCompany;
    private M2ComboBox cbInstructionsFilter;
    private com.ralbera.m2crm.movement_entry.M2TextField edClientSearch;
    // End of variables declaration

    public InstructionsController getController() {
        return controller;
    }

    public void setController(InstructionsController controller) {
        this.controller = controller;
    }
    
    /**
     * Returns the UID only when a Company is selected. The All Companies string, or no selection
     * at all, gives null, meaning no company filter.
     */
    public String getSelectedFilterCompanyId() {

        Object item = cbCompany.getSelectedItem();

        if (item != null && item instanceof Company) {
            return ((Company) item).getUID();
        }
        return null;
    }

    /**
     * Exposes the combo itself so that callers can fill it; this panel adds no items to it.
     */
    public JComboBox getInstructionCombo() {
        return cbInstructionsFilter;
    }

    public String getClientFilterText() {
        return edClientSearch.getText();
    }
    
    public void showCompanyCombo(boolean showCompanyCombo) {
        cbCompany.setVisible(showCompanyCombo);
    }
    
    
}
