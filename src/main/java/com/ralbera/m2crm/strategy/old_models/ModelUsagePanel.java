/*
 * Shows a strategy's version usage as a table, with a wrapped explanatory text area to its right.
 * populateUsageTable sorts the strategy's usage lines, hands them to the table and remembers the
 * strategy. A double click on a row then opens a modal dialog for that strategy and that row's
 * usage line.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.UsageLine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ModelUsagePanel extends JPanel implements ClientSelectionListener,
                                                       MouseListener {
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane spUsageTable = new JScrollPane();
    ModelUsageTable tbUsage = new ModelUsageTable();
    JTextArea laDoubleClick = new JTextArea();
    
    /**
     * Stays null until populateUsageTable runs; a double click uses it to build the dialog.
     */
    Strategy moStrategy = null;

    public ModelUsagePanel() {
        try {
            // jbInit must run first because bcInit adds the text area and the listeners to the
            // components it sets up; an exception is only logged, leaving the panel partly built.
            jbInit();
            bcInit();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // Under BorderLayout the layout manager sets the final size and position on the next
        // layout pass.
        spUsageTable.setBounds(new Rectangle(6, 13, 225, 80));
        this.add(spUsageTable);
        spUsageTable.getViewport().add(tbUsage, null);
        // A null background makes the text area take its parent's background, so it reads like a
        // label.
        laDoubleClick.setBackground(null);
        laDoubleClick.setFont(new Font("Dialog", Font.PLAIN, 11));
        laDoubleClick.setToolTipText("");
        laDoubleClick.setEditable(false);
        laDoubleClick.setText(translate("LAB0887"));
        laDoubleClick.setLineWrap(true);
        laDoubleClick.setWrapStyleWord(true);
        laDoubleClick.setBounds(new Rectangle(238, 13, 48, 60));
    }
    
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * The scroll pane goes to BorderLayout's default CENTER region and the text area to the EAST
     * region beside it, so both are shown.
     */
    private void bcInit() {
        spUsageTable.getViewport().setBackground(Color.white);
        this.add(spUsageTable);
        this.add(laDoubleClick, BorderLayout.EAST);
        tbUsage.addMouseListener(this);
        // The panel's resize, move, show and hide events are passed to the table.
        addComponentListener(tbUsage);
    }

    /**
     * Fill the table with the version usage of the passed in Strategy,
     * sorted by ModelUsageComparator.
     *
     * @param oStrategy  the strategy whose usage is shown
     */
    public void populateUsageTable(Strategy oStrategy) {
        moStrategy = oStrategy;
        // oStrategy must not be null; the list is sorted in place, so row i of the table is the
        // i-th line in comparator order.
        List oUsageLines = oStrategy.getVersionUsage();
        Collections.sort(oUsageLines, new ModelUsageComparator());
        tbUsage.set(oUsageLines);
    }

    public void clearUsageTable() {
        tbUsage.clear();
    }

    public void mouseClicked(MouseEvent e) {
        // Only double clicks are handled; single clicks are left to the table's normal row
        // selection.
        if (e.getClickCount() == 2) {
            ModelUsageTable oTable = tbUsage;
            Point oPoint = e.getPoint();
            // rowAtPoint gives -1 for a click below the last row, for example on an empty table.
            int iRow = oTable.rowAtPoint(oPoint);
            if (iRow < 0) {
                return;
            }

            ModelUsageTableModel oModel = (ModelUsageTableModel) oTable
                    .getModel();

            UsageLine oUsageLine = oModel.get(iRow);
            if (oUsageLine == null) {
                return;
            }

            // The dialog is modal, so setVisible blocks here until the user closes it; it is
            // centred before being shown.
            ClientModelUsageDialog oDialog = new ClientModelUsageDialog
                    (CRMControl.getCRMFrame(),
                    translate("LAB0888"), true, moStrategy, oUsageLine);

            GUIManager.centerInParent(oDialog);
            oDialog.setVisible(true);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void clientsSelected(ClientList oSelectedClients) {
    }

    public boolean permitClientSelectionChange() {
        // Always answers no to a request to change the client selection.
        return false;
    }

    private final static Logger moLogger = Logger.getLogger(ModelUsagePanel.class);
}
