/*
 * Shows a modal dialog that lists a proposal's orders in an OrdersTable, with a Back button that
 * hides it. The constructor builds the layout, loads the proposal into the table's model, centres
 * the dialog and shows it. Because the dialog is modal, setVisible(true) does not return until
 * back() hides it. The Print Order and Route Order buttons are created disabled and get no
 * listener here.
 */
package com.ralbera.m2crm.clients.proposals.orders;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.proposals.domain.ProposalBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OrdersDialog extends JDialog {
    private final ProposalBean proposal;

    public OrdersDialog(ProposalBean proposal) {
        // The dialog is owned by the main CRM frame, and true makes it modal, so input to that
        // frame is blocked while it is open.
        super(CRMControl.getCRMFrame(), true);
        this.proposal = proposal;
        initGUI();
        // The table already exists here because field initializers run before the constructor
        // body. Loading after initGUI means the model's change event reaches a table that is
        // already inside the scroll pane.
        tbOrdersTable.getTableModel().setProposal(proposal);
        GUIManager.centerInParent(this);
        setVisible(true);
    }

    private OrdersTable tbOrdersTable = new OrdersTable();

    private void initGUI() {
        setLayout(new BorderLayout(5, 5));
        // proposal must be non-null, since its client name is read here before any data is loaded.
        setTitle("Proposal Order for " + proposal.getClientName());
        setSize(850, 400);

        JScrollPane spCenter = new JScrollPane();
        spCenter.getViewport().setBackground(Color.white);
        add(spCenter, BorderLayout.CENTER);
        spCenter.getViewport().add(tbOrdersTable, null);

        JPanel paButtons = new JPanel(new BorderLayout());

        FancyButton pbBack = new FancyButton("Back");
        pbBack.setFancySize(150);
        JPanel paBack = new JPanel();
        paBack.add(pbBack);
        paButtons.add(paBack, BorderLayout.WEST);
        pbBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });

        FancyButton pbPrint = new FancyButton("Print Order");
        pbPrint.setFancySize(150);
        JPanel paPrint = new JPanel();
        paPrint.add(pbPrint);
        paButtons.add(paPrint, BorderLayout.CENTER);
        pbPrint.setEnabled(false);

        FancyButton pbRoute = new FancyButton("Route Order");
        pbRoute.setFancySize(150);
        JPanel paRoute = new JPanel();
        paRoute.add(pbRoute);
        paButtons.add(paRoute, BorderLayout.EAST);
        pbRoute.setEnabled(false);

        add(paButtons, BorderLayout.SOUTH);
    }

    private void back() {
        // Clearing the field drops only the dialog's reference. The table component stays inside
        // the scroll pane.
        tbOrdersTable = null;
        setVisible(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }
}
