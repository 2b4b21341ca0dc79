/*
 * Shows a modal dialog that lists import criteria in a sortable three-column table, lets the user
 * pick one with the Select button or a double click, and hands the choice back through
 * getSelectedInstance. Callers pass show the list, a preselected criteria and whether selection is
 * allowed, and show blocks until the dialog hides. Selecting a row fills a read-only text area
 * with that criteria's import description, and the area's row count follows the description's line
 * breaks.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.ColumnListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class ImportFileFormatDialog extends JDialog {
	private final Frame moParent;

	/**
	 * Builds the components, translates them and packs in that order, so pack measures the
	 * translated button labels; then centres the dialog over the parent.
	 */
	public ImportFileFormatDialog(Frame oParent) {
		super(oParent, translate("TIT0019"), true); // $NON-NLS-1$
		moParent = oParent;
    initGUI();
    internationalize();
    pack();
		GUIManager.centerInParent(this);
	}

  //set the height of the text box displaying the description of the import task,
  //based on the number of rows
  private void setImportDescriptionBoxHeight() {
    String sText = edImportInfo.getText();
    int iCount = 0;
    for (int i = 0; i < sText.length(); i++) {
      if (sText.charAt(i) == '\n') {iCount++;}
    }
    // Counts line breaks, not lines, with a floor of 3: text with two newlines gets 3 rows, and
    // text with seven gets 7.
    edImportInfo.setRows(Math.max(3, iCount));
  }

	// begin component declarations
	private JScrollPane spTable = new JScrollPane();
	private JPanel paButtons = new JPanel(new GridBagLayout());
  private JTable tbFormats = new JTable();
	private JButton pbClose = new JButton("Back"); // $NON-NLS-1$
	private JButton pbSelect = new JButton("Select Format"); // $NON-NLS-1$
	// end component declarations

  private ImportFileTableModel moTableModel = new ImportFileTableModel();
  private JScrollPane paScroller = new JScrollPane();
  private JTextArea edImportInfo = new JTextArea("");
  /**
   * Set by show and replaced only by selectRow, so closing with Back or the window frame returns
   * whatever the caller passed in.
   */
  private ImportCriteria moSelectedInstance = null;

	private void initGUI() {
    setModal(true);

    // Copies a plain label's font so the description uses the same face and size as labels instead
    // of the text area default.
    java.util.Map oMap =(new JLabel()).getFont().getAttributes();
    edImportInfo.setFont(new java.awt.Font(oMap));

		spTable.setPreferredSize(new Dimension(450, 180));
    tbFormats.setBackground(Color.white);
    tbFormats.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent oEvent) {
        // With no selection this is -1, which leaves the description empty.
        int iRow = tbFormats.getSelectedRow();
        ImportCriteria oCriteria = null;
        if (iRow > -1) {
          oCriteria = (ImportCriteria) moTableModel.instances().get(iRow);
        }
        if (oCriteria != null) {
          edImportInfo.setText(oCriteria.getTask().getImportDescription("Italiano"));
          paScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
          // Scrolls back to the top so a newly chosen description starts at its first line.
          paScroller.getViewport().setViewPosition(new Point(0,0));
        } else {
          edImportInfo.setText("");
        }

        setImportDescriptionBoxHeight();
      }
    });
    tbFormats.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent oEvent) {
        if (oEvent.getClickCount() == 2) {
          // Double click selects only when show allowed selection, matching whether the Select
          // button is visible.
          if (mbAllowSelect) {
            selectRow();
          }
        }
      }
    });
    spTable.setBackground(Color.white);

    paScroller.getViewport().add(edImportInfo);
    getContentPane().setLayout(new BorderLayout());

    spTable.getViewport().add(tbFormats);
    edImportInfo.setEditable(false);

    paButtons.add(paScroller, new GridBagConstraints(0, 0, 2, 1, 1., 0.,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			    new Insets(10, 10, 10, 10), 0, 0));
		paButtons.add(pbClose, new GridBagConstraints(0, 1, 1, 1, 0., 0., GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
		paButtons.add(pbSelect, new GridBagConstraints(1, 1, 1, 1, 1., 0., GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));

		getContentPane().add(spTable, BorderLayout.CENTER);
		getContentPane().add(paButtons, BorderLayout.SOUTH);

		// Closing only hides the dialog, so the same instance can be shown again with new data.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

    tbFormats.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tbFormats.setDefaultRenderer(String.class, new M2DefaultRenderer(true));
		tbFormats.setModel(moTableModel);
    // Initial rows come from AbstractM2Import; show replaces them with the caller's list.
    moTableModel.setInstances(AbstractM2Import.getImportCriteria());
		pbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent oEvent) {
				hide();
			}
		});
		pbSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent oEvent) {
        selectRow();
			}
		});
    JTableHeader oHeader = tbFormats.getTableHeader();
    oHeader.setUpdateTableInRealTime(true);
    oHeader.setReorderingAllowed(true);
    oHeader.addMouseListener(new ColumnListener(tbFormats));

    // Fixes the minimum and preferred height at 80 pixels while keeping the current preferred
    // width.
    edImportInfo.setMinimumSize(new Dimension(edImportInfo.getPreferredSize().width, 80));
    edImportInfo.setPreferredSize(new Dimension(edImportInfo.getPreferredSize().width, 80));
	}

  /**
   * Clears the description, copies the given list into the model and sorts it ascending on the
   * format column; the model holds a copy, so the caller's list keeps its order. The modal
   * super.show call returns only after the dialog hides.
   */
  public void show(List oInstances, ImportCriteria oSelectedInstance,
                   boolean bAllowSelect) {
    edImportInfo.setText("");
    moTableModel.setInstances(oInstances);
    moTableModel.fireTableDataChanged();
    moTableModel.sortData(0, true); //sort ascending by first column
    moSelectedInstance = oSelectedInstance;
    mbAllowSelect = bAllowSelect;
    pbSelect.setVisible(bAllowSelect);
    super.show();
  }

  /**
   * Set by show; controls both the Select button's visibility and double-click selection.
   */
  private boolean mbAllowSelect = true;

  public ImportCriteria getSelectedInstance() {
    return moSelectedInstance;
  }

  /**
   * Launches the dialog alone with the system look and feel and no parent, listing the criteria
   * loaded in initGUI.
   */
  public static void main(String[] args) throws Exception {
    String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
    UIManager.setLookAndFeel(sLookAndFeel);
    GUIManager.setDefaultFontSizes(11);
    ImportFileFormatDialog oDialog = new ImportFileFormatDialog(null);
    oDialog.show();
  }

  /**
   * Stores the criteria at the selected row and hides the dialog; with no row selected it shows a
   * message and stays open.
   */
  private void selectRow() {
    int iRow = tbFormats.getSelectedRow();
    if (iRow >= 0) {
      moSelectedInstance = (ImportCriteria) moTableModel.instances().get(iRow);
      hide();
    } else {
      GUIManager.showM2MessageDialog(ImportFileFormatDialog.this, "Please select a file format.");
    }
  }


	private static String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Replaces the English defaults of both buttons with translated labels.
	 */
	private void internationalize() {
		pbClose.setText(translate("LAB0029")); // $NON-NLS-1$
		pbSelect.setText(translate("LAB0361")); // $NON-NLS-1$
	}
}
