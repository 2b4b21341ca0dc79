/*
 * Shows a read-only summary of one client, with the client's linked external accounts in a small
 * table, inside a floating dialog. The constructor builds the Swing form, then init loads the
 * external feed systems and sets up the accounts table, and populateClientDetails fills every text
 * field and the table from the client proxy. That order matters: the table model and the
 * feed-system map that it reads are both created in init, and populateClientDetails writes into
 * that model. In print mode a Print button appears and the title changes. Printing hands this
 * panel to a PrinterJob as its own Printable. The Close button and the X label both ask
 * EntitySearchController to dispose of the dialog holding the panel.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Implements Printable so that this same panel instance can be passed to a PrinterJob and draw
 * itself as a single page.
 */
public class EntityInfoPanel extends javax.swing.JPanel implements Printable 
{
    /**
     * Kept after construction only to build the print job name, and printPanel allows it to be
     * null.
     */
    private ClientProxyImpl clientProxy;
	/**
	 * Maps external system ids to their systems and stays null until init fills it. Table rows
	 * whose system id is not in the map show two blank cells.
	 */
	private Map<Long, ExternalSystemBean> externalFeedSystems = null;
    /**
     * Table model whose rows are the client's cross-reference beans; it replaces the placeholder
     * model that initComponents sets.
     */
    private GenericTableModel<ClientXRefBean> accountsTableModel;
	/**
	 * Fixed at construction. When true, the Print button is shown and the title is replaced.
	 */
	private final boolean printMode;
    /**  Creates new form EntityInfoPanel */
    public EntityInfoPanel(ClientProxyImpl clientProxy, boolean printMode) 
    {
        // Must run before anything else in the constructor, because init and populateClientDetails
        // use components that exist only after this call.
        initComponents();

        this.clientProxy = clientProxy;
        this.printMode = printMode;
        
        // init has to come before populateClientDetails, which writes into accountsTableModel and
        // depends on the feed-system map that init creates.
        init();
        populateClientDetails(clientProxy);
    }
    
    private void init()
    {
    	// One web service call per panel, made before the table model is built because getValueAt
    	// looks up every row in this map.
    	externalFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
    	
        // The form is display only, so none of the fields accept edits.
        edM2ID.setEditable(false);
        edCompany.setEditable(false);
        edName.setEditable(false);
        edSearchName.setEditable(false);
        edExecutive.setEditable(false);
        edBranch.setEditable(false);
        edDepartment.setEditable(false);
        edCompliance.setEditable(false);
        edContactPrimary.setEditable(false);
        
        // In normal mode the Print button stays hidden, so printPanel can be reached only from a
        // panel opened in print mode.
        pbPrint.setVisible(printMode);
        if (printMode)
        {
        	laTitle.setText("Account ID linked to another Entity");
        }
        
    	// Two-column model. Column 0 shows the external system's text and column 1 shows the
    	// account's external id.
    	accountsTableModel = new GenericTableModel<ClientXRefBean>()
    	{
    		@Override
			public int getColumnCount() 
    		{
				return 2;
			}

    		@Override
    		public String getColumnName(int index) 
        	{
    			// Column names are never seen, because initComponents removes the table header.
    			return "";
        	}
    		
    		@Override
			public Object getValueAt(int rowIndex, int columnIndex) 
			{
    			// The row's bean gives the external system id, and that id is looked up in the map
    			// loaded by init.
    			ClientXRefBean xref = getInstance(rowIndex);
    			ExternalSystemBean extSys = externalFeedSystems.get(xref.getExternalSystemM2Id());
    			// When the system is unknown, the row still takes up a line but both cells read
    			// "". Any column other than 0 or 1 also falls through to "".
    			if (extSys != null)
    			{
	    			switch (columnIndex)
	    			{
						case 0: return extSys.toString();
						case 1: return xref.getExternalId();
	    			}
    			}
    			
				return "";
			}
    	};
    	
        // Replaces the empty four-row placeholder model from initComponents, so the table shows
        // one row per cross-reference.
        taAccounts.setModel(accountsTableModel);
        taAccounts.setShowGrid(true);
        // Zero spacing makes the grid lines meet with no gaps between cells.
        taAccounts.setIntercellSpacing(new Dimension(0,0));
        taAccounts.setCellSelectionEnabled(false);
        taAccounts.setRowSelectionAllowed(true);
        // Column widths follow the table's width. Because column 0 is held at a minimum of 110,
        // column 1 gets roughly the remaining 223 − 110 = 113 pixels of the table's layout width.
        taAccounts.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        paAccountsScroller.getViewport().setBackground(Color.white);

        // Fixes the system-name column at a minimum of 110 pixels so that resizing cannot squeeze
        // it.
        TableColumn column = taAccounts.getColumnModel().getColumn(0);
		column.setPreferredWidth(110);
		column.setMinWidth(110);
    }
    
    /**
     * Copies each value into its text field and shows "" wherever the source value is null. It
     * then loads the client's cross-references into the table.
     */
    private void populateClientDetails(ClientProxyImpl clientProxy)
    {
    	Client client = clientProxy.getClient();

    	// Remote lookup of the compliance group by id. A null result leaves the Compliance field
    	// blank.
    	ComplianceGroupBean complianceGroup = WebServiceClientFactory.getAdvisorClient().getComplianceGroupById(clientProxy.getComplianceGroupId());
        // Users of the master company see the client's company, looked up by the proxy's company
        // id. All other users see their own company name, whatever the client's company id is.
        boolean isMasterCompany = CRMControl.getDataSource().getUser().isMasterCompany();
        if(isMasterCompany)
        {
        	Company company = CompanyImpl.getById(clientProxy.getCompanyId());
            // A company id with no match leaves the Company field blank instead of failing.
            edCompany.setText ((company != null) ? company.getName() : "");
        }
        else
        {
        	edCompany.setText(CRMControl.getDataSource().getUser().getCompany().getName());
        }
        // No null guard is needed here, because JTextComponent.setText treats null as clearing the
        // text.
        edM2ID.setText(clientProxy.getClientID());
        edName.setText((clientProxy.getName() != null) ? clientProxy.getName() : "");
        edSearchName.setText((clientProxy.getSearchName() != null) ? clientProxy.getSearchName() : "");
        edExecutive.setText((clientProxy.getExecutive() != null) ? clientProxy.getExecutive().toString() : "");
        edBranch.setText((client.getBranchOffice() != null) ? client.getBranchOffice().toString() : "");
        edDepartment.setText((client.getDepartment() != null) ? client.getDepartment().toString() : "");
        edCompliance.setText((complianceGroup != null) ? complianceGroup.toString() : "");
        edContactPrimary.setText((client.getContactName() != null) ? client.getContactName() : "");
        
        // The table is filled last, from the client's cross-references, using the model created in
        // init.
        accountsTableModel.setData(client.getClientXRefs(false));
    }
    
    /**
     * Prints the panel as it looks on screen, on one page and at one pixel per point. The job name
     * carries the client ID when there is one: for ID 123 it reads "Client 123 - Account ID
     * already linked", and with no proxy it reads just "Account ID already linked".
     */
    private void printPanel()
    {
    	String jobName = ((clientProxy != null) ?  "Client " + clientProxy.getClientID() + " - " :"" ) + "Account ID already linked";
        
    	PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName( jobName );

        PageFormat pf = new PageFormat();
        
        Paper pr = new Paper();
        
        // A paper size of 595 × 842 points, which is A4 in units of 1/72 inch.
        pr.setSize(595, 842);
        Dimension dm = getSize();  
        
        // The printable area starts 10 points in and is exactly the panel's current size, with no
        // scaling. At the preferred 581 × 341 it runs from x = 10 to x = 591, just inside the
        // 595-point paper width.
        pr.setImageableArea(10, 10, dm.width, dm.height);

        pf.setPaper( pr );

        // Registers this panel as the Printable, which makes the print system call print below.
        job.setPrintable(this, pf);
        // printDialog returns false when the user cancels, and in that case nothing is sent to the
        // printer.
        boolean doPrint = job.printDialog();
        if ( doPrint ) 
        {
        	try {
        		job.print();
        	}
        	catch (PrinterException ex) 
        	{
				// Printer failures are not rethrown. Only the exception message goes to the main
				// frame's error handler.
				CRMControl.getCRMFrame().handleError(ex.getMessage());
			}
        }
    }

    /**
     * Only page 0 exists. Returning NO_SUCH_PAGE for any later page is what ends the job after one
     * page.
     */
    @Override
	public int print(Graphics g, PageFormat pf, int pageNum)
    {
		if (pageNum > 0){
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g2d = (Graphics2D) g;
		// Moves the origin to the printable area, so the panel's (0,0) lands at the 10-point
		// margin set in printPanel.
		g2d.translate(pf.getImageableX(), pf.getImageableY());

    	// Hides the buttons and the X label, paints the whole panel, then shows them again.
    	// Restoring them to visible matches the state when printing starts from the Print button,
    	// which is visible only in print mode. The print system may call print more than once for
    	// the same page, and each call repeats this hide, paint and show sequence.
    	showNonPrintableComponents(false);
    	this.printAll(g);
    	showNonPrintableComponents(true);
    	return Printable.PAGE_EXISTS;
    }
    
    /**
     * Toggles the three on-screen-only controls together: the Close button, the Print button and
     * the X close label.
     */
    private void showNonPrintableComponents(boolean show)
    {
    	pbClose.setVisible(show);
    	pbPrint.setVisible(show);
        laCloseDialog.setVisible(show);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        typeGroup = new ButtonGroup();
        paHeader = new JPanel();
        laTitle = new JLabel();
        laCloseDialog = new JLabel();
        laM2ID = new JLabel();
        laCompany = new JLabel();
        laName = new JLabel();
        laSearchName = new JLabel();
        laExecutive = new JLabel();
        laBranch = new JLabel();
        laDepartment = new JLabel();
        laCompliance = new JLabel();
        laCompliance1 = new JLabel();
        edM2ID = new JTextField();
        edCompany = new JTextField();
        edName = new JTextField();
        edSearchName = new JTextField();
        edExecutive = new JTextField();
        edBranch = new JTextField();
        edDepartment = new JTextField();
        edCompliance = new JTextField();
        edContactPrimary = new JTextField();
        laScrollUp1 = new JLabel();
        laScrollDown1 = new JLabel();
        paAccountsScroller = new JScrollPane();
        // The scrolling panel receives the up and down arrow labels, so both labels must be
        // created before this line.
        paAccounts = new ScrollingDetailPanel(laScrollUp1, laScrollDown1);
        taAccounts = new JTable();
        laAccounts = new JLabel();
        pbClose = new FancyButton();
        pbPrint = new FancyButton();

        // The preferred size of 581 × 341 is what EntitySearchController pads by 20 and 35 to size
        // the dialog, giving 601 × 376.
        setBackground(new Color(255, 255, 255));
        setPreferredSize(new Dimension(581, 341));

        paHeader.setBackground(new Color(101, 212, 155));
        paHeader.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        laTitle.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laTitle.setForeground(new Color(255, 255, 255));
        laTitle.setText("Entity Info");

        laCloseDialog.setFont(new Font("Tahoma", Font.BOLD, 13)); // NOI18N
        laCloseDialog.setForeground(new Color(255, 255, 255));
        laCloseDialog.setHorizontalAlignment(SwingConstants.RIGHT);
        laCloseDialog.setText("X");
        laCloseDialog.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Clicking the X label has the same effect as the Close button.
        laCloseDialog.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                laCloseDialogMouseClicked(evt);
            }
        });

        GroupLayout paHeaderLayout = new GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        // The header row holds the title at a fixed 498 pixels, then a stretchable gap, then the
        // 20-pixel close label at the right.
        paHeaderLayout.setHorizontalGroup(
            paHeaderLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(paHeaderLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(laTitle, GroupLayout.PREFERRED_SIZE, 498, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, 41, Short.MAX_VALUE)
                    .addComponent(laCloseDialog, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        paHeaderLayout.setVerticalGroup(
            paHeaderLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(paHeaderLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(paHeaderLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(laTitle)
                        .addComponent(laCloseDialog))
                    .addGap(10, 10, 10))
        );

        laM2ID.setText("M2ID");
        laM2ID.setPreferredSize(new Dimension(97, 14));

        laCompany.setText("Company");
        laCompany.setPreferredSize(new Dimension(97, 14));

        laName.setText("Name");
        laName.setPreferredSize(new Dimension(97, 14));

        laSearchName.setText("Search Name");
        laSearchName.setPreferredSize(new Dimension(97, 14));

        laExecutive.setText("Executive");
        laExecutive.setPreferredSize(new Dimension(97, 14));

        laBranch.setText("Branch");
        laBranch.setPreferredSize(new Dimension(97, 14));

        laDepartment.setText("Department");
        laDepartment.setPreferredSize(new Dimension(97, 14));

        laCompliance.setText("Compliance");
        laCompliance.setPreferredSize(new Dimension(97, 14));

        laCompliance1.setText("Contact (Primary)");
        laCompliance1.setPreferredSize(new Dimension(97, 14));

        edM2ID.setToolTipText("");

        edCompany.setToolTipText("");

        edName.setToolTipText("");

        edSearchName.setToolTipText("");

        edExecutive.setToolTipText("");

        edBranch.setToolTipText("");

        edDepartment.setToolTipText("");

        edCompliance.setToolTipText("");

        edContactPrimary.setToolTipText("");

        // Both arrow icons are loaded from the classpath and pinned to a tiny fixed size so that
        // they fit beside the accounts scroller.
        laScrollUp1.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp1.setIconTextGap(0);
        laScrollUp1.setMaximumSize(new Dimension(6, 15));
        laScrollUp1.setMinimumSize(new Dimension(6, 15));
        laScrollUp1.setPreferredSize(new Dimension(6, 15));

        laScrollDown1.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown1.setIconTextGap(0);
        laScrollDown1.setMaximumSize(new Dimension(15, 15));
        laScrollDown1.setMinimumSize(new Dimension(6, 15));
        laScrollDown1.setPreferredSize(new Dimension(6, 15));

        // The horizontal scrollbar is turned off because the table is laid out at a fixed
        // 223-pixel width.
        paAccountsScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // A placeholder with four empty rows and no columns, used only until init installs
        // accountsTableModel.
        taAccounts.setModel(new DefaultTableModel(
            new Object[][] {
                {},
                {},
                {},
                {}
            },
            new String[] {

            }
        ));
        // Removing the header leaves the table with no column titles, which is why getColumnName
        // can return "".
        taAccounts.setTableHeader(null);

        GroupLayout paAccountsLayout = new GroupLayout(paAccounts);
        paAccounts.setLayout(paAccountsLayout);
        // The table is fixed at 223 × 211 inside the scrolling panel, and any extra width becomes
        // a trailing gap.
        paAccountsLayout.setHorizontalGroup(
            paAccountsLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(paAccountsLayout.createSequentialGroup()
                    .addComponent(taAccounts, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 48, Short.MAX_VALUE))
        );
        paAccountsLayout.setVerticalGroup(
            paAccountsLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(taAccounts, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
        );

        // The scroller's view is the scrolling panel, not the table itself, so scrolling moves the
        // panel that holds the table.
        paAccountsScroller.setViewportView(paAccounts);

        laAccounts.setText("Accounts");
        laAccounts.setPreferredSize(new Dimension(97, 14));

        pbClose.setText("Close");
        // The Close button closes the dialog through the controller.
        pbClose.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        pbPrint.setText("Print");
        // The Print button opens the print dialog for this panel.
        pbPrint.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                pbPrintActionPerformed(evt);
            }
        });

        // Horizontally the form has four parts: a label column, a column of 179-pixel fields, a
        // 38-pixel gap, then the 224-pixel accounts scroller with its arrows. A bottom row puts
        // Close on the left and Print 407 pixels further right.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                    .addGap(14, 14, 14)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(laM2ID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(4, 4, 4)
                            .addComponent(edM2ID, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                            .addGap(38, 38, 38)
                            .addComponent(laAccounts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(laCompany, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laExecutive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laBranch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laDepartment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laCompliance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laCompliance1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGap(4, 4, 4)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(edCompany, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edName, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edSearchName, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edExecutive, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edBranch, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edDepartment, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edCompliance, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edContactPrimary, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))
                            .addGap(38, 38, 38)
                            .addComponent(paAccountsScroller, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                            .addGap(4, 4, 4)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(laScrollUp1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laScrollDown1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(407, 407, 407)
                            .addComponent(pbPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        // Vertically, each of the eight label and field rows is 21 pixels high with 6-pixel gaps
        // between rows: 8 × 21 + 7 × 6 = 210 pixels, running beside the scroller. The up and down
        // arrows are placed 189 pixels apart alongside it.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(laM2ID, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edM2ID, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laAccounts, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .addGap(1, 1, 1)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(paAccountsScroller, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(laScrollUp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(189, 189, 189)
                            .addComponent(laScrollDown1, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(3, 3, 3)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(laCompany, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(laName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(laSearchName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(laExecutive, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(laBranch, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(laDepartment, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(laCompliance, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(laCompliance1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(edCompany, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(edName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(edSearchName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(edExecutive, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(edBranch, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(edDepartment, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(edCompliance, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                    .addGap(6, 6, 6)
                                    .addComponent(edContactPrimary, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pbPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Delegates to the controller singleton, which stops the info dialog and drops its reference
     * to this panel.
     */
    private void pbCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbCloseActionPerformed
        EntitySearchController.instance().stopEntityInfo();
        
    }//GEN-LAST:event_pbCloseActionPerformed

    private void pbPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbPrintActionPerformed
        printPanel();
    }//GEN-LAST:event_pbPrintActionPerformed

    /**
     * Same action as the Close button.
     */
    private void laCloseDialogMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laCloseDialogMouseClicked
        EntitySearchController.instance().stopEntityInfo();
    }//GEN-LAST:event_laCloseDialogMouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup typeGroup;
    private JTextField edBranch;
    private JTextField edCompany;
    private JTextField edCompliance;
    private JTextField edContactPrimary;
    private JTextField edDepartment;
    private JTextField edExecutive;
    private JTextField edM2ID;
    private JTextField edName;
    private JTextField edSearchName;
    private JLabel laAccounts;
    private JLabel laBranch;
    private JLabel laCloseDialog;
    private JLabel laCompany;
    private JLabel laCompliance;
    /**
     * Labels the primary contact row, which pairs with edContactPrimary.
     */
    private JLabel laCompliance1;
    private JLabel laDepartment;
    private JLabel laExecutive;
    private JLabel laM2ID;
    private JLabel laName;
    private JLabel laScrollDown1;
    private JLabel laScrollUp1;
    private JLabel laSearchName;
    private JLabel laTitle;
    /**
     * Holds the accounts table and serves as the scroller's view. It is built with the two arrow
     * labels.
     */
    private ScrollingDetailPanel paAccounts;
    private JScrollPane paAccountsScroller;
    private JPanel paHeader;
    private FancyButton pbClose;
    private FancyButton pbPrint;
    private JTable taAccounts;
    // End of variables declaration//GEN-END:variables
    
}
