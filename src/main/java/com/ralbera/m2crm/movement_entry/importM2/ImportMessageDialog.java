/*
 * Shows a list of import messages in a modal dialog, with a table on top and a read-only pane
 * below that shows the selected message's detail. One dialog is created on the first showMessages
 * call and reused afterwards. showMessages loads the messages into the table model, which
 * refreshes the table, and blocks until the user closes the dialog.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.gui.GUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class ImportMessageDialog extends JDialog {

  /**
   * Private so that instances come only through getGUIInstance.
   */
  private ImportMessageDialog(JFrame oOwner) {
    super(oOwner);
    initGUI();
    pack();
    GUIManager.centerInParent(this);
  }

  private static ImportMessageDialog moGUIInstance = null;

	/**
	 * Creates the dialog on first use only; the owner passed on later calls is ignored and the
	 * first owner stays.
	 */
	private static ImportMessageDialog getGUIInstance(JFrame oOwner) {
		if (moGUIInstance == null) {
      moGUIInstance = new ImportMessageDialog(oOwner);
    }
		return moGUIInstance;
	}

  /**
   * Replaces the shown messages on each call; the dialog is modal, so this returns once Close
   * hides it.
   */
  public static void showMessages(List oMessages, JFrame oOwner) {
    ImportMessageDialog oGUI = getGUIInstance(oOwner);
    oGUI.moTableModel.setInstances(oMessages);
    oGUI.show();
  }

  private JPanel paBottom = new JPanel(new BorderLayout(10, 10));
	private JPanel paButtons = new JPanel(new GridBagLayout());
	private JPanel paDetail = new JPanel(new GridBagLayout());
  private JScrollPane paTop = new JScrollPane();

	private JButton pbClose = new JButton("Close"); // $NON-NLS-1$
  private JTextPane edDetail = new JTextPane();
  private JLabel laDetail = new JLabel("Detail");
  private JTable tbMessages = new JTable();
  private ImportMessageTableModel moTableModel = new ImportMessageTableModel();

	/**
	 * Puts the table in the centre, and the detail label, detail pane and Close button in the
	 * south.
	 */
	private void initGUI() {
    setModal(true);

    getContentPane().setLayout(new BorderLayout(10, 10));
    getContentPane().add(paTop, BorderLayout.CENTER);
    getContentPane().add(paBottom, BorderLayout.SOUTH);
    getContentPane().add(paTop, BorderLayout.CENTER);

    paBottom.add(paDetail, BorderLayout.CENTER);
    edDetail.setBorder(new LineBorder(Color.black, 1));
    paDetail.add(edDetail, new GridBagConstraints(0, 1, 1, 1, 1., 0.,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			    new Insets(2, 10, 0, 10), 0, 0));
    paDetail.add(laDetail, new GridBagConstraints(0, 0, 1, 1, 1., 0,
                                                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                  new Insets(0, 10, 0, 10), 0, 0));


		paBottom.add(paButtons, BorderLayout.SOUTH);
		paButtons.add(pbClose, new GridBagConstraints(0, 0, 1, 1, 1., 0., GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(3, 10, 10, 10), 0, 0));

		paTop.setPreferredSize(new Dimension(450, 180));
    edDetail.setMinimumSize(new Dimension(edDetail.getPreferredSize().width, 80));
    edDetail.setPreferredSize(new Dimension(edDetail.getPreferredSize().width, 80));
    edDetail.setEditable(false);

		// Hiding rather than disposing keeps the shared instance usable for the next showMessages
		// call.
		pbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent oEvent) {
				hide();
			}
		});

    tbMessages.setBackground(Color.white);
    tbMessages.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      // With no selection this is -1, and the detail pane is cleared.
      public void valueChanged(ListSelectionEvent oEvent) {
        int iRow = tbMessages.getSelectedRow();
        ImportMessage oMessage = null;
        if (iRow > -1) {
          oMessage = (ImportMessage) moTableModel.instances().get(iRow);
        }
        if (oMessage != null) {
          edDetail.setText(oMessage.getDetail());
        } else {
          edDetail.setText("");
        }
      }
    });
    paTop.setBackground(Color.white);

    paTop.getViewport().add(tbMessages);

    tbMessages.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tbMessages.setDefaultRenderer(String.class, new M2DefaultRenderer(true));
		// setModel creates the table columns from the model, so it must come before the getColumn
		// call below, which would fail on an empty column model.
		tbMessages.setModel(moTableModel);

    // Column 1 holds the type label; capping it at 50 pixels leaves the remaining width to the
    // other columns.
    TableColumn oSelectColumn = tbMessages.getColumnModel().getColumn(1);
    int iWidth = 50;
    oSelectColumn.setPreferredWidth(iWidth);
    oSelectColumn.setMaxWidth(iWidth);
  }

}
