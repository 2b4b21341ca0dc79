/*
 * Collects the options for a group-orders report for one agent bank and turns them into an HTML
 * page shown through PrintManager. Construction builds the layout, attaches the listeners and
 * fills the combos. The caller then supplies the asset and the group-orders list, which are read
 * when a bank is selected and when the report is built. Choosing a bank sets the total and the
 * first description line, and choosing a report type sets the narration, the price-type choices
 * and the second description line. All of these go into the shared ReportOptionsData object.
 * Continue checks the selections, copies them into that object and builds the page.
 */
package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.SilkUtils;
import com.ralbera.printing.PrintManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Group Orders Report Options Dialog
 */
public class ReportOptionsDialog extends JDialog {

    /**
     * Filled through the translator when the field is set up, which happens before any constructor
     * body runs, so all three constructors can use it as the window title.
     */
    private String msReportOptionsTitle = translate("TIT0006");    
	
	/**
	 * Passed to PrintManager as the title of the print preview.
	 */
	private String msReportTitle = translate("TIT0007");    

    
    /**
     * Asset whose name and ISIN appear in the first description line and in the report; while it
     * is null the asset getters return empty strings.
     */
    private AssetData moAssetData = null;
    /**
     * Raw list that showPrintDialog casts entry by entry to GroupOrdersData; it is also passed to
     * GroupOrderUtil to compute the total for the selected bank.
     */
    private List moGroupOrdersList = null;
    
	/**
	 * Default constructor
	 */
	public ReportOptionsDialog(){
		// All three constructors run the same steps, and only the owner passed to super differs.
		super();
		setTitle(msReportOptionsTitle);
		setModal(true);
		initGUI();
		try {
			// Runs after initGUI so that the listeners are already attached when the combos are
			// filled. Any exception only prints a line, which can leave the dialog partly filled.
			fillAllData();
		} catch ( Exception e ) {
			System.out.println("Error in filling data");
		}

	}

	/**
	 * Constructor with a parent dialog
	 * @param oParentDialog
	 */
	public ReportOptionsDialog(JDialog oParentDialog){
		// Same sequence as the default constructor, with a dialog as owner.
		super(oParentDialog);
		setTitle(msReportOptionsTitle);
		setModal(true);
		initGUI();
		try {
			fillAllData();
		} catch ( Exception e ) {
			System.out.println("Error in filling data");
		}

	}

	/**
	 * Same sequence as the default constructor, with a frame as owner.
	 */
	public ReportOptionsDialog(JFrame oParentFrame){
		super(oParentFrame);
		setTitle(msReportOptionsTitle);
		setModal(true);
		initGUI();
		try {
			fillAllData();
		} catch ( Exception e ) {
			System.out.println("Error in filling data");
		}

	}

	/**
	 * Standalone method to preview
	 * @param args
	 */
	public static void main(String[] args) throws Exception{
		// set gui
		GUIManager.initializeM2LookAndFeel();
		// instantiate object
		ReportOptionsDialog oReportOptionsDialog = new ReportOptionsDialog();
		// In this preview no asset, group-orders list or bank list is set, so the bank combo
		// starts empty.
		oReportOptionsDialog.show();
	}

	// Panels -----------------------------------------------------------------

	// Top - holds the controls at top
	private final JPanel nPanel = new JPanel(new GridBagLayout());

	// Center - holds the controls at center
	private final JPanel cPanel = new JPanel(new GridBagLayout());

	// Bottom - holds the button controls in bottom
	private final JPanel sPanel = new JPanel(new GridBagLayout());

	// Labels -----------------------------------------------------------------

	// Top panel
	private final JLabel lblLabel1 = new JLabel("Agent Bank to print:");

	// Center panel
	private final JLabel lblLabel2 = new JLabel("Select Report layout Options");
	/**
	 * These English texts are defaults; internationalize replaces them with translated text before
	 * the layout is built.
	 */
	private final JLabel lblLabel3 = new JLabel("Agent Bank Name and Address");
	private final JLabel lblLabel4 = new JLabel("Report Type");
	private final JLabel lblLabel5 = new JLabel("Order Date");
	private final JLabel lblLabel6 = new JLabel("Report narration");
	private final JLabel lblLabel7 = new JLabel("Price Type");
	private final JLabel lblLabel8 = new JLabel("Currency");
	private final JLabel lblLabel9 = new JLabel("Price");
	private final JLabel lblLabel10 = new JLabel("Value Date");

	// Controls ---------------------------------------------------------------

	// Top panel
	private final JComboBox cmbAgentBank = new JComboBox();

	// Center panel
    private final JTextArea txtAreaAgentBankName = new JTextArea();
    /**
     * Index 0 is the placeholder entry, and validateData only accepts an index above 0.
     */
    private final JComboBox cmbReportType = new JComboBox();
    /**
     * The fields filled from oData are read-only; the value date becomes editable only when
     * Confirmation is chosen.
     */
    private final JTextField txtOrderDate = new JTextField("");
    private final JTextField txtReportNarration = new JTextField("");
    private final JTextField txtDesc1 = new JTextField("");
    private final JComboBox cmbPriceType = new JComboBox();
    private final JTextField txtCurrency = new JTextField();
    private final JTextField txtPrice = new JTextField("");
    private final JTextField txtDesc2 = new JTextField("");
    private final JTextField txtValueDate = new JTextField("");

    
	// Bottom panel
    private final JButton btnBack = new JButton("Back");
    private final JButton btnContinue = new JButton("Continue");

    
	// Object Data ------------------------------------------------------------

    // Report Options Object Data
    private Object arrReportType[] = { "Select report type", "Order", "Confirmation" };

    /**
     * Price choices for an Order. showPrintDialog compares the stored price type to element 0
     * ignoring case, so "Limit Order" must stay first for the limit-price wording to print.
     */
    private Object arrPriceType1[] = { "Limit Order", "At Market" };
    
    /**
     * For a Confirmation this single entry is selected automatically when the combo is filled, so
     * cmbPriceType always has an item for validateData to read.
     */
    private Object arrPriceType2[] = { "Execution Price" };

    /**
     * Indexes 0 and 1 are Order narrations and 2 and 3 are Confirmation narrations. Within each
     * pair the first is used when oData.getType() is 1 and the second otherwise.
     */
    private Object arrReportNarration[] = {
    		"Please BUY on our behalf:",
    		"Please SELL on our behalf:",
    		"This is to CONFIRM our Purchase today of:",
    		"This is to CONFIRM our Sales today of:"
    };

    // List of Agent Bank to populate combo
    private List lstAgentBank = new ArrayList();

    // Report Options Object Data
    private ReportOptionsData oData = new ReportOptionsData();

    /**
     * Formatted with the default-locale date format, which checkValueDate also uses, so today's
     * text parses back into a date.
     */
    private String strToday = DateFormat.getDateInstance().format(new Date());
    
    /**
     * Set by internationalize and read once, when the centre panel's TitledBorder is created.
     */
    private String msLayoutOptionTitle = "";
    
	/**
	 * Method to initialize GUI
	 */
	private void initGUI() {
		
		// Must run before the border below is built, because the TitledBorder keeps the title
		// string it receives at that moment.
		internationalize();
		
		Container oContentPane = getContentPane();
		oContentPane.setLayout(new BorderLayout(5,5));
		oContentPane.add(nPanel, BorderLayout.NORTH);
		oContentPane.add(cPanel, BorderLayout.CENTER);
		oContentPane.add(sPanel, BorderLayout.SOUTH);

		// One constraints object is reused for every component. GridBagLayout copies the
		// constraints on each add, but any field that is not reassigned carries over. For example,
		// weightx 0.9 from the bank combo also applies to rows 2 and 3 of the centre panel, and
		// anchor is set only for the buttons.
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Add top panel components -----------------------------------------------
		
		// Row - 1
		gbc.weightx = 0.1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,0);
		nPanel.add(lblLabel1, gbc);
		
		gbc.weightx = 0.9;
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,0,5,5);
		nPanel.add(cmbAgentBank, gbc);

		// Add center panel components -----------------------------------------------		

		// Row - 2
		cPanel.setBorder(new TitledBorder(msLayoutOptionTitle));
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,5);
		cPanel.add(lblLabel3, gbc);
		
		// Row -3
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,5,5,5);
		// The scroll pane has a fixed size of 200x75, so longer bank names and addresses scroll
		// instead of enlarging the dialog.
		JScrollPane txtAreaScrollPane = new JScrollPane(txtAreaAgentBankName);
		txtAreaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		txtAreaScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		txtAreaScrollPane.setPreferredSize(new Dimension(200,75));
		txtAreaScrollPane.setMinimumSize(new Dimension(200,75));
		txtAreaScrollPane.setMaximumSize(new Dimension(200,75));
		cPanel.add(txtAreaScrollPane, gbc);
		
		// Row - 4
		gbc.weightx = 0.9;
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,5);
		cPanel.add(lblLabel4, gbc);

		gbc.weightx = 0.1;
		gbc.gridx = 3;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,5);
		cPanel.add(lblLabel5, gbc);
		lblLabel5.setHorizontalAlignment(SwingConstants.RIGHT);

		// Row - 5
		gbc.weightx = 0.75;
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,5,5,0);
		cPanel.add(cmbReportType, gbc);
		
		gbc.weightx = 0.25;
		gbc.gridx = 3;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,0,5,5);
		cPanel.add(txtOrderDate, gbc);
		txtOrderDate.setHorizontalAlignment(SwingConstants.RIGHT);
		txtOrderDate.setEditable(false);
		txtOrderDate.setEnabled(false);

		// Row - 6
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,5);
		cPanel.add(lblLabel6, gbc);

		// Row - 7
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,5,5,5);
		cPanel.add(txtReportNarration, gbc);
		txtReportNarration.setHorizontalAlignment(SwingConstants.LEFT);
		txtReportNarration.setEditable(false);
		txtReportNarration.setEnabled(false);
		txtReportNarration.setPreferredSize(new Dimension(150, (int)txtReportNarration.getPreferredSize().getHeight()));

		// Row - 8
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,5);
		cPanel.add(txtDesc1, gbc);
		txtDesc1.setHorizontalAlignment(SwingConstants.LEFT);
		txtDesc1.setEditable(false);
		txtDesc1.setEnabled(false);
		
		// Row - 9
		gbc.gridx = 0;
		gbc.gridy = 9;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,0);
		cPanel.add(lblLabel7, gbc);
		
		gbc.gridx = 2;
		gbc.gridy = 9;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,0,5,0);
		cPanel.add(lblLabel8, gbc);
		lblLabel8.setHorizontalAlignment(SwingConstants.CENTER);
		
		gbc.gridx = 3;
		gbc.gridy = 9;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,0,5,5);
		cPanel.add(lblLabel9, gbc);
		lblLabel9.setHorizontalAlignment(SwingConstants.RIGHT);

		// Row - 10
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,5,5,0);
		cPanel.add(cmbPriceType, gbc);
		cmbPriceType.setPreferredSize(new Dimension(150,(int)cmbPriceType.getPreferredSize().getHeight()));
		
		gbc.gridx = 2;
		gbc.gridy = 10;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,0,5,0);
		cPanel.add(txtCurrency, gbc);
		txtCurrency.setHorizontalAlignment(SwingConstants.CENTER);
		txtCurrency.setEditable(false);
		txtCurrency.setEnabled(false);
		txtCurrency.setPreferredSize(new Dimension(60, (int)txtCurrency.getPreferredSize().getHeight()));

		gbc.gridx = 3;
		gbc.gridy = 10;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,0,5,5);
		cPanel.add(txtPrice, gbc);
		txtPrice.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPrice.setEditable(false);
		txtPrice.setEnabled(false);
		txtPrice.setPreferredSize(new Dimension(80, (int)txtPrice.getPreferredSize().getHeight()));

		// Row - 11
		gbc.gridx = 3;
		gbc.gridy = 11;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,5,5);
		cPanel.add(lblLabel10, gbc);
		lblLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Row - 12
		gbc.gridx = 0;
		gbc.gridy = 12;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,5,5,0);
		cPanel.add(txtDesc2, gbc);
		txtDesc2.setHorizontalAlignment(SwingConstants.LEFT);
		txtDesc2.setEditable(false);
		txtDesc2.setEnabled(false);
		txtDesc2.setPreferredSize(new Dimension(230, (int)txtDesc2.getPreferredSize().getHeight()));

		gbc.gridx = 3;
		gbc.gridy = 12;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,0,5,5);
		cPanel.add(txtValueDate, gbc);
		txtValueDate.setHorizontalAlignment(SwingConstants.RIGHT);
		txtValueDate.setEditable(false);
		txtValueDate.setEnabled(false);

		// Add bottom panel components -----------------------------------------------		
		
		
		btnBack.setPreferredSize(new Dimension(80, (int)btnBack.getPreferredSize().getHeight()));
		btnContinue.setPreferredSize(new Dimension(80, (int)btnBack.getPreferredSize().getHeight()));
	
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,5,5,5);
		sPanel.add(btnBack, gbc);		

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.LINE_END;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,5,5,5);
		sPanel.add(btnContinue, gbc);		
		
		
		// ---------------------------------------------------------------------------		
		
		// event handlers
		cmbAgentBank.addItemListener(new ItemListener(){
			// Reads the combo's current selection rather than the event item, so the select and
			// deselect events both lead to the same update.
			public void itemStateChanged(ItemEvent evt){
				Object o = cmbAgentBank.getSelectedItem();
				if(o != null){
					oData.setAgentBank(o.toString());
					// The total comes from GroupOrderUtil for the current group-orders list and
					// bank name, and getABSTotal is what is displayed.
					oData.setTotal(GroupOrderUtil.calculateTotalSugQty(getGOList(),oData.getAgentBank()));
					// Builds the formatted total, asset name and ISIN, for example "<total> <asset
					// name> (ISIN: <isin>) ". The report later rebuilds the same text.
					oData.setDesc1(formatNumberValue("" + oData.getABSTotal()) + " " + getAssetDesc() + " (ISIN: " + getAssetISIN() + ") ");
					txtAreaAgentBankName.setText(oData.getAgentBank());
					txtDesc1.setText(oData.getDesc1());
					// Resets the report type to its placeholder, so the narration and second
					// description are cleared whenever the selection actually changes.
					cmbReportType.setSelectedIndex(0);
				}
			}
		});

		cmbReportType.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt){
				// Each case reloads cmbPriceType, which fires that combo's own listener. The desc2
				// assignment inside each case comes after fillData so that it overwrites what that
				// listener wrote.
				switch(cmbReportType.getSelectedIndex()){
					case 1:
						// Adding the first item to the emptied combo selects it, so "Limit Order"
						// is selected at index 0 right after this call.
						fillData(cmbPriceType, arrPriceType1);
						txtValueDate.setEditable(false);
						txtValueDate.setEnabled(false);
						txtValueDate.setText(strToday);
						cmbPriceType.setEnabled(true);
						// Index 0 ("BUY") is used for type 1, otherwise index 1 ("SELL").
						if(oData.getType() == 1) oData.setReportNarration(arrReportNarration[0].toString());
						else oData.setReportNarration(arrReportNarration[1].toString());
						// Given the automatic selection above this normally takes the limit
						// branch, for example "@ <currency> <price> Limit price".
						if(cmbPriceType.getSelectedIndex() == 0) oData.setDesc2("@ " + oData.getCurrency() + " " + oData.getPrice() + " Limit price");
						else oData.setDesc2("@ Market price");
						break;
					case 2:
						// A Confirmation offers only the execution price and lets the user edit
						// the value date; the price-type combo is disabled.
						fillData(cmbPriceType, arrPriceType2);
						txtValueDate.setEditable(true);
						txtValueDate.setEnabled(true);
						cmbPriceType.setEnabled(false);
						if(oData.getType() == 1) oData.setReportNarration(arrReportNarration[2].toString());
						else oData.setReportNarration(arrReportNarration[3].toString());
						oData.setDesc2("@ executed price of " + oData.getCurrency() + " " + oData.getPrice());
						break;
					default:
						// The placeholder empties the price combo and clears the narration and
						// description, and the value date goes back to today.
						fillData(cmbPriceType, null);
						txtValueDate.setEditable(false);
						txtValueDate.setEnabled(false);
						txtValueDate.setText(strToday);
						cmbPriceType.setEnabled(false);
						oData.setReportNarration("");
						oData.setDesc2("");
						break;
				}
				txtReportNarration.setText(oData.getReportNarration());
				txtDesc2.setText(oData.getDesc2());
			}
		});

		// Index 0 means limit price. Any other index, including -1 for an emptied combo, gives the
		// market-price wording.
		cmbPriceType.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt){
				if(cmbPriceType.getSelectedIndex() == 0){
					oData.setDesc2("@ " + oData.getCurrency() + " " + oData.getPrice() + " Limit price");
				} else {
					oData.setDesc2("@ Market price");
				}
				txtDesc2.setText(oData.getDesc2());
			}
		});

		btnBack.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent oEvent){
				close();
			}
		});

		btnContinue.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent oEvent){
				doContinue();
			}
		});
		
		// Applied before pack so that pack sizes the dialog around the fixed centre width, and
		// centring comes after pack, once the size is known.
		GUIManager.setAbsoluteWidth(cPanel, 400);
		
		pack();
		GUIManager.center(this);
	}

	/**
	 * Only the closing event is handled, and it disposes the dialog through close.
	 */
	protected void processWindowEvent(WindowEvent e){
		if (e.getID() == WindowEvent.WINDOW_CLOSING){
			close();
		}
	}

	private void close(){
		dispose();
	}

	/**
	 * Method to prepare combo
	 * @param cmbComboBox
	 * @param oData
	 */
	public void fillData(JComboBox cmbComboBox, Object[] oData){
		// A null array leaves the combo empty, which the placeholder case of the report-type
		// listener relies on.
		cmbComboBox.removeAllItems();
		if(oData != null){
			for(int i = 0; i < oData.length; i++){
				cmbComboBox.addItem(oData[i]);
			}
		}
	}
	
	/**
	 * Method to fill data in the controls
	 */
	public void fillAllData() throws Exception{
		// prepare date
		oData.setOrderDate(strToday);
		// Both dates start as today's text, so checkValueDate passes unless the user edits the
		// value date.
		oData.setValueDate(strToday);
		
		// prepare Agent Bank
		if(lstAgentBank != null){
			// With exactly one bank the combo is disabled, because there is nothing to choose.
			if(lstAgentBank.size() == 1) cmbAgentBank.setEnabled(false);
			// Filling the combo can fire the bank listener, which sets the agent bank, total and
			// desc1 before the lines below run.
			SilkUtils.fillComboBox(cmbAgentBank, lstAgentBank, null);
			if(cmbAgentBank.getSelectedItem() != null){
				oData.setAgentBankName( cmbAgentBank.getSelectedItem().toString());
			}
		}
		// Shows the bank name stored in oData. The text area stays editable, and validateData
		// copies its text back as the name printed at the top of the report.
		txtAreaAgentBankName.setText(oData.getAgentBankName());
		
		// prepare Report Type
		fillData(cmbReportType, arrReportType);

		// update data
		txtOrderDate.setText(oData.getOrderDate());
		// These fields show whatever oData currently holds, which may be the values the bank
		// listener has just set.
		txtReportNarration.setText(oData.getReportNarration());
		txtDesc1.setText(oData.getDesc1());
		txtCurrency.setText(oData.getCurrency());
		txtPrice.setText(oData.getPrice());
		txtDesc2.setText(oData.getDesc2());
		txtValueDate.setText(oData.getValueDate());
	}


	/**
	 * Method to process Continue Button
	 */
	public void doContinue(){
		boolean bCountinue = validateData();
		// The report is built only after every check passes; on failure validateData has already
		// shown a message and moved the focus.
		if(bCountinue) showPrintDialog();
	}

	
	/**
	 * Builds the HTML report and shows it in the print dialog
	 */
	public void showPrintDialog(){
		// Uses the bank stored in oData by validateData to filter the rows below.
		List aList = getGOList();
		String strAgentBank = oData.getAgentBank();
		StringBuffer strHTMLContent = new StringBuffer(1024);
		strHTMLContent.append( "<html>" );
		strHTMLContent.append( "\t<head>" );
		strHTMLContent.append( "\t\t<style>" );
		strHTMLContent.append( "\t\t.Normal { font-face:Helvetica,Arial,Verdana,Tahoma,Sans-serif,sans-serif; font-size:12pt; }" );
		strHTMLContent.append( "\t\t.Title { font-face:Helvetica,Arial,Verdana,Tahoma,Sans-serif,sans-serif; font-size:14pt; font-weight:bold; }" );
		strHTMLContent.append( "\t\t.Header { font-face:Helvetica,Arial,Verdana,Tahoma,Sans-serif,sans-serif; font-size:12pt; font-weight:bold; }" );
		strHTMLContent.append( "\t\t.eRow { font-face:Helvetica,Arial,Verdana,Tahoma,Sans-serif,sans-serif; font-size:12pt; background-color:#ffffff; }" );
		strHTMLContent.append( "\t\t.oRow { font-face:Helvetica,Arial,Verdana,Tahoma,Sans-serif,sans-serif; font-size:12pt; background-color:#ebf5ff; background-color:#ffffff;}" );
		strHTMLContent.append( "\t\t</style>" );
		strHTMLContent.append( "\t</head>" );
		strHTMLContent.append( "<body>" );
		
		strHTMLContent.append( "<br>" );
		strHTMLContent.append( "<br>" );
		strHTMLContent.append( "<br>" );
		strHTMLContent.append( "<br>" );
		
		
		strHTMLContent.append( "<table cellpadding='0' cellspacing='0' border='0' align='center' width='400'>" );
		strHTMLContent.append( "\t<tr>" );
		// The bank name uses toHTML so that line breaks typed in the text area become separate
		// lines in the report.
		strHTMLContent.append( "\t\t<td class='Normal' colspan='2'>" + toHTML(oData.getAgentBankName()) + "</td>" );
		strHTMLContent.append( "\t</tr>" );
		strHTMLContent.append( "\t<tr>" );
		strHTMLContent.append( "\t\t<td colspan='2'><br></td>" );
		strHTMLContent.append( "\t</tr>" );
		strHTMLContent.append( "\t<tr>" );
		strHTMLContent.append( "\t\t<td class='Title' width='300'><font size='+1'>" + toHTMLString(oData.getReportType()).toUpperCase() + "</font></td>" );
		strHTMLContent.append( "\t\t<td class='Normal' width='100'>" + toHTMLString(oData.getOrderDate()) + "</td>" );
		strHTMLContent.append( "\t</tr>" );
		strHTMLContent.append( "\t<tr>" );
		strHTMLContent.append( "\t\t<td class='Normal' colspan='2'><br>" + toHTMLString(oData.getReportNarration()) + "</td>" );
		strHTMLContent.append( "\t</tr>" );
		strHTMLContent.append( "\t<tr>" );
		strHTMLContent.append(	"\t\t<td class='Normal' colspan='2'>" + formatNumberValue(oData.getABSTotal()+"") +	" "	+ toHTMLString(getAssetDesc()) + " (ISIN: " + toHTMLString(getAssetISIN()) + ") " +	"</td>" );
		strHTMLContent.append( "\t</tr>" );
		// The price line depends on the stored report type matching the combo's labels. The Order
		// branch repeats the limit or market wording, and the Confirmation branch adds the value
		// date.
		if( oData.getReportType().equalsIgnoreCase((String)arrReportType[1])){
			strHTMLContent.append( "\t<tr>" );
			if( oData.getPriceType().equalsIgnoreCase((String)arrPriceType1[0])){
				strHTMLContent.append( "\t\t<td class='Normal' colspan='2'>at " + toHTMLString(oData.getCurrency()) + " " + toHTMLString(oData.getPrice()) + " Limit price</td>" );
			} else {
				strHTMLContent.append( "\t\t<td class='Normal' colspan='2'>at Market price</td>" );
			}
			strHTMLContent.append( "\t</tr>" );
		} else if( oData.getReportType().equalsIgnoreCase((String)arrReportType[2])){
			strHTMLContent.append( "\t<tr>" );
			strHTMLContent.append( "\t\t<td class='Normal' colspan='2'>at executed price of " + toHTMLString(oData.getCurrency()) + " " + toHTMLString(oData.getPrice()) + " for Value date " + toHTMLString(oData.getValueDate()) + "</td>" );
			strHTMLContent.append( "\t</tr>" );
		}
		strHTMLContent.append( "\t<tr>" );
		strHTMLContent.append(	"\t\t<td class='Normal' colspan='2'><br>please allocate to our Client accounts as follows:</td>" );
		strHTMLContent.append( "\t</tr>" );
		strHTMLContent.append( "</table>" );
		strHTMLContent.append( "<table cellpadding='5' cellspacing='0' border='0' align='center' width='400'>" );
		strHTMLContent.append( "\t<tr>" );
		strHTMLContent.append( "\t\t<td class='Header' align='right'><b>Account No.</b></td>" );
		strHTMLContent.append( "\t\t<td class='Header' align='center'><b>Currency</b></td>" );
		strHTMLContent.append( "\t\t<td class='Header' align='right'><b>Quantity / Face Value</b></td>" );
		strHTMLContent.append( "\t</tr>" );
		// Only entries with type 0 whose agent bank equals the selected bank, ignoring case,
		// become rows. Null entries and entries with an empty bank are skipped.
		if ( aList != null ) {
			for ( int i=0; i<aList.size(); i++ ) {
				GroupOrdersData goData = (GroupOrdersData)aList.get(i);
				if ( goData != null && goData.getType() == 0 ) {
					String sAgentBank = goData.getAgentBank();
					if(sAgentBank != null && sAgentBank.length() > 0){
						if ( sAgentBank.equalsIgnoreCase(strAgentBank) ) {
							strHTMLContent.append( "\t<tr>" );
							strHTMLContent.append( "\t\t<td class='eRow' align='right'>" + toHTMLString(goData.getClientRef())	+ "</td>" );
							strHTMLContent.append( "\t\t<td class='eRow' align='center'>" + toHTMLString(oData.getCurrency()) + "</td>" );
							strHTMLContent.append( "\t\t<td class='eRow' align='right'>" + formatNumberValue(goData.getSuggestedOrderQty()) + "</td>" );
							strHTMLContent.append( "\t</tr>" );
						}
					}
				}
			}
		}
		strHTMLContent.append( "\t<tr>" );
		// The total is taken from oData rather than summed from the rows printed above.
		strHTMLContent.append( "\t\t<td colspan='3' align='right'><hr><span class='Header'><b>Total:</b></span> " + formatNumberValue(""+oData.getABSTotal()) + "</td>" );
		strHTMLContent.append( "\t</tr>" );
		strHTMLContent.append("</table>");


		strHTMLContent.append("<br>");
		strHTMLContent.append("</body></html>");
		// The finished HTML is handed to PrintManager, which is shown with this dialog as its
		// owner.
		PrintManager pd = new PrintManager(this, msReportTitle);
		pd.setHTMLContents(strHTMLContent.toString(), null);
		pd.show();
	}

	
	/**
	 * Validate user input
	 */
	public boolean validateData(){
		// Checks run in order: bank, then report type, then value date. Values are written into
		// oData as each check passes, so a failed run can leave oData partly updated.
		if(cmbAgentBank.getSelectedIndex() >= 0){
			oData.setAgentBank(cmbAgentBank.getSelectedItem().toString());
			oData.setAgentBankName(txtAreaAgentBankName.getText());
			if(cmbReportType.getSelectedIndex() > 0){
				oData.setReportType(cmbReportType.getSelectedItem().toString());
				// Safe to read because any report type above the placeholder has filled the price
				// combo with at least one item.
				oData.setPriceType(cmbPriceType.getSelectedItem().toString());
				oData.setOrderDate(txtOrderDate.getText());
				// A value date that cannot be parsed also fails this check and produces the same
				// message.
				if(checkValueDate()){
					oData.setValueDate(txtValueDate.getText());
					return true;
				} else {
					GUIManager.showM2MessageDialog(this, "A Value Date must be equal to or greater than Order Date.\nPlease re-enter a valid date.");
					txtValueDate.selectAll();
					txtValueDate.grabFocus();
					return false;
				}
			} else {
				GUIManager.showM2MessageDialog(this, "Please select a Report Type");
				cmbReportType.grabFocus();
				return false;
			}
		} else {
			GUIManager.showM2MessageDialog(this, "Please select a Agent Bank");
			cmbAgentBank.grabFocus();
			return false;
		}
	}

	/**
	 * Set Agent Bank list
	 */
	public void setAgentBank(List lstValue){
		// A null list keeps the previous one. The combo is filled only in fillAllData, so a list
		// set after construction shows only when fillAllData runs again.
		if(lstValue != null) lstAgentBank = lstValue;
	}


	/**
	 * Return ReportOptionsData
	 */
	public ReportOptionsData getReportOptionsData(){
		// Returns the same object the dialog keeps writing to, not a snapshot.
		return oData;
	}
	
	
    /**
     * Replace null with &nbsp;. HTML rendering of empty cell does not display
     * properly, so when such a string is passed to this function it returns a
     * &nbsp string.
     * @param strValue string to format
     * @return &nbsp
     */
	public String toHTMLString(String strValue){
		// Replaces only a null or empty value; any other text is returned unchanged.
		if (strValue == null || strValue.length() == 0) return "&nbsp;";
		return strValue;
	}


    /**
     * Replace null with &nbsp;. HTML rendering of empty cell does not display
     * properly, so when such a string is passed to this function it returns a
     * &nbsp string. Line breaks become &lt;br&gt;.
     * @param strValue string to format
     * @return &nbsp
     */
	public String toHTML(String strValue){
		if (strValue == null || strValue.length() == 0) return "&nbsp;";
		// replaceAll treats "\n" as a pattern that matches a newline, so a name typed as
		// "Bank\nStreet 1" becomes "Bank<br>Street 1".
		strValue = strValue.replaceAll("\n", "<br>");
		return strValue;
	}


    /**
     * Formats a quantity value; returns &nbsp; when the value cannot be
     * formatted or is empty.
     * @param strValue value to format
     * @return the formatted string
     */
	public String formatNumberValue(String strValue) {
		try {
			String sOriginalValue = strValue;
			// If formatting throws, the value becomes empty and the check below returns "&nbsp;",
			// so a bad quantity prints as a blank cell.
			strValue = M2Formatter.formatQuantity(strValue);
		}catch (Exception e){
			strValue = "";
		}
		if (strValue == null || strValue.length() == 0) return "&nbsp;";
		return strValue;
	}


	/**
	 * Parses both fields with the default-locale date format used for strToday, and returns false
	 * if either does not parse.
	 */
	public boolean checkValueDate(){
		DateFormat df =  DateFormat.getDateInstance();
		Date orderDate;
		Date valueDate;
		try { orderDate = df.parse(txtOrderDate.getText());
		} catch (Exception e){ return false; }
		try { valueDate = df.parse(txtValueDate.getText());
		} catch (Exception e){ return false; }
		// Equal dates pass; only an order date after the value date fails, for example an order
		// date of today with a value date of yesterday.
		if(orderDate.after(valueDate)) return false;
		else return true;
	}


	/**
     * Return Group Orders List
     * @return Group Orders List
     */
	public List getGOList(){
		// Null until setGroupOrdersReturnList is called; showPrintDialog then prints no account
		// rows.
		return moGroupOrdersList;
	}

	
    /**
     * Return Asset Code
     * @return Asset Code
     */
	public String getAssetCode(){
		String strTemp = "";
		if ( moAssetData != null ) {
			strTemp = moAssetData.getCode().trim();
		}
		return strTemp;
	}
	
    /**
     * Return Asset Desc
     * @return Asset Desc
     */
	public String getAssetDesc(){
		String strTemp = "";
		 if ( moAssetData != null ) {
			 strTemp = moAssetData.getName().trim();
		 }
		 return strTemp;
	}
	
	/**
     * Return Asset ISIN
     * @return Asset ISIN
     */
	public String getAssetISIN(){
		String strTemp = "";
		if ( moAssetData != null ) {
			strTemp = moAssetData.getISIN().trim();
		}
		return strTemp;
	}
	
    /**
     * Translate given identifier.
     * @param sIdentifier translation code
     * @return localized string
     */
	private String translate(String sIdentifier) {
		// All localized text in this dialog is looked up by key through Translator.
		return Translator.translate(sIdentifier);
	}

    /**
     * Replaces each label with its localized version.
     */
	private void internationalize(){

		// Labels -----------------------------------------------------------------

		// Top panel
		lblLabel1.setText(translate("LAB0018"));

		// Center panel
		msLayoutOptionTitle = translate("LAB0193");
		lblLabel2.setText(translate("LAB0193"));
		lblLabel3.setText(translate("LAB0017"));
		lblLabel4.setText(translate("LAB0179"));
		lblLabel5.setText(translate("LAB0154"));
		lblLabel6.setText(translate("LAB0178"));
		lblLabel7.setText(translate("LAB0162"));
		lblLabel8.setText(translate("LAB0067"));
		lblLabel9.setText(translate("LAB0161"));
		lblLabel10.setText(translate("LAB0237"));

		// Bottom Panel
		btnBack.setText(translate("LAB0029"));
		// Button captions are translated as well, so the English captions set on construction are
		// never shown.
		btnContinue.setText(translate("LAB0058"));

	}

	
   /**
     * Setter for Suggested Order Asset data
     * @param oAssetData Suggested Order Asset data
     */
	public void setSuggestedOrderAsset(AssetData oAssetData){
		// Read by the asset getters each time a bank is selected and each time the report is
		// built.
		moAssetData = oAssetData;
	}
   /**
     * Setter for Group Orders Return list
     * @param oGroupOrdersList Group Orders Return list
     */
	public void setGroupOrdersReturnList(List oGroupOrdersList){
		// Stored as given without copying, so changes the caller makes to the list show up in
		// later totals and reports.
		moGroupOrdersList = oGroupOrdersList;
	}

}
