package com.ralbera.m2crm.home.manual_input;

import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputHoldingPresenter;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog showing the holding-level manual input data of one interface portfolio, for display and
 * editing, in a ManualInputHoldingsPanel; the panel hides the dialog when it is closed.
 */
public class InterfaceManualInputHoldingDialog extends JDialog {

    private final ManualInputHoldingsPanel paHoldings;

    public InterfaceManualInputHoldingDialog(Frame parent, boolean modal) {
        super(parent, modal);
        paHoldings = new ManualInputHoldingsPanel();
        // This lets the panel hide this dialog when it is closed.
        paHoldings.setHoldingsDialog(this);
        // Closing the window disposes the dialog rather than keeping it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paHoldings, BorderLayout.CENTER);
        pack();
    }

    /**
     * Sets the presenter that manages the holdings; linking it to the panel fills the header and
     * loads the holdings, so the portfolio, source and date must already be set on it.
     */
    public void setPresenter(ManualInputHoldingPresenter presenter) {
        paHoldings.setPresenter(presenter);
        // Linking the view fills the header and loads the holdings; the panel already knows its
        // presenter by then.
        presenter.setView(paHoldings);
    }
}
