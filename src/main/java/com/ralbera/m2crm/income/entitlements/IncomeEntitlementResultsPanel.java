/*
 * Displays one client's income entitlements. Four tables are built against the parent's overlay
 * attach point, with a scroll pane inside a card panel and an IncomeEntitlementControlPanel docked
 * at the bottom. The control panel is given all four tables and the scroll pane, and it does the
 * searching, printing and client loading. This class rewrites the currency suffix in column
 * headers according to the control panel's scheme name. It also opens movement dialogs when a row
 * is double-clicked. Order matters: jbInit builds the scroll pane and card panel before bcInit
 * creates the control panel that most other methods use.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Income;
import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.income.IncomeManagementPanel;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.income.received.IncomeAnalysisTable;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.panel.ControlPanel;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.util.UpdateUI;
import com.ralbera.m2crm.view_movement.ViewMovementDialog;
import com.ralbera.m2crm.view_movement.ViewMovementListDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class IncomeEntitlementResultsPanel extends JPanel implements ClientSelectionListener, MouseListener,
  	ChangeListener, FancyButtonTubeListener,UpdateUI
{
    private BorderLayout borderLayout1 = new BorderLayout();
    private JScrollPane spIncomes = new JScrollPane();
    private final JTable tbEntitlementView;
    private final JTable tbEntitlementCalendar;
    private final JTable tbEntitlementsAnalysis;
    private final JTable tbEntitlementsAnalysisByMonth;
    private CardLayout cardLayout;
   
    private FancyButtonTube btTopTube1;
    JPanel paIncomeCardPanel;
    /**
     * Card name chosen through the button tube. It starts as the received card.
     */
    private String currentPanel = "Received";

    private static final String INCOME_RECEIVED = "Received";
    private static final String INCOME_ENTITLEMENT = "Entitlement";
    private Currency moCurrency = null;
    private IncomeManagementPanel moManagementPanel;
    
    IncomeManagementPanel getIncomeManagementPanelRef()
    {
      return moManagementPanel;
    }
    
    public IncomeEntitlementResultsPanel(IncomeManagementPanel parentRef)
    {
    	 new Dimension(100, 1);
        
        // parentRef must not be null. This call and the table constructors run before the try, so
        // a failure here escapes the constructor instead of being logged.
        JComponent attachPoint = parentRef.getOverlayAttachPoint();
        
        // The tables are assigned outside the try, so these final fields are set even when later
        // initialisation fails.
        tbEntitlementView = new IncomeEntitlementViewTable(attachPoint);
        tbEntitlementCalendar = new IncomeEntitlementCalendarTable(attachPoint);
        tbEntitlementsAnalysis = new IncomeEntitlementAnalysisTable(attachPoint);
        tbEntitlementsAnalysisByMonth = new IncomeEntitlementAnalysisByMonthTable(attachPoint);
        
        try
        {
        	moManagementPanel = parentRef;
            jbInit();
            bcInit();
            internationalize();
        }

        catch ( Exception ex )
        {
            moLogger.error( "Exception", ex);
        }
    }

    /**
     * Set currency column names e.g. "Fees (NZD)" Also need to update when
     * currency changes e.g. when a different client selected
     * 
     */
    public void changeTableColumnNames(String currencyCode)
    {
        // Wraps the code in parentheses, so "NZD" becomes "(NZD)".
        StringBuffer sb = new StringBuffer("(").append(currencyCode).append(
                ")");
        currencyCode = sb.toString();
        
        // The scheme is chosen by substring. A name containing "Australia" updates both analysis
        // tables, one containing "Calendar" updates the calendar table, and any other updates the
        // entitlement view. The control panel must already exist, so this must not be called
        // before bcInit.
        if(getIncomeEntitlementControlPanel().getScheme().getName().indexOf("Australia") > -1){
        	changeIncomesTableColumnNames( tbEntitlementsAnalysis, currencyCode);
        	changeIncomesTableColumnNames( tbEntitlementsAnalysisByMonth, currencyCode);
        	}
        else if(getIncomeEntitlementControlPanel().getScheme().getName().indexOf("Calendar") > -1){
        	changeIncomesTableColumnNames( tbEntitlementCalendar, currencyCode);
        }
        else{
        	changeIncomesTableColumnNames( tbEntitlementView, currencyCode);
        }
        
    }

    void jbInit() throws Exception
    {
       	spIncomes.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.setLayout(borderLayout1);
        
        Font oFont = laIncomeReceived.getFont();
        laIncomeReceived.setFont(new Font( oFont.getFontName(), Font.BOLD, 12));
        laIncomeReceived.setText( "INCOME RECEIVED");

        // set up the card layout for panel that displays Income Received
        paIncomeCardPanel = new JPanel();
        cardLayout = new CardLayout();
        paIncomeCardPanel.setLayout( cardLayout);
        // Only this one card is ever added, so whatever currentPanel holds, the card panel shows
        // the scroll pane.
        paIncomeCardPanel.add(spIncomes, INCOME_RECEIVED);
        cardLayout.show(paIncomeCardPanel,currentPanel);
        add(paIncomeCardPanel, "Center");
        		
        spIncomes.getViewport().addChangeListener( this);

        // define the buttons used on the Income Tube
        String[] oIncomeButtons = {
		        INCOME_ENTITLEMENT,
                INCOME_RECEIVED};
          
        // Clicks on either tube button come back to buttonSelected.
        btTopTube1 = new FancyButtonTube(oIncomeButtons, this);
    }

    /**
     * Held as Object and cast back in the getter. It stays null until bcInit sets it.
     */
    private Object moIncomeControlPanel = null;
    
    private IncomeEntitlementControlPanel getIncomeEntitlementControlPanel() 
    {
        return (IncomeEntitlementControlPanel) moIncomeControlPanel;   
    }
    
        
    public void search()
    {
    	getIncomeEntitlementControlPanel().search();
    }
    
    private void bcInit()
    {
        spIncomes.getViewport().setBackground( Color.white);

        ControlPanel oControlPanel = new ControlPanel();
        IncomeEntitlementControlPanel oIncomeControlPanel = new IncomeEntitlementControlPanel();
        // Each table must also be an IncomeTable. If one is not, the cast throws and the
        // constructor only logs it.
        oIncomeControlPanel.setIncomeMonthTable((IncomeTable) tbEntitlementView);
        oIncomeControlPanel.setIncomeEntitlementCalenderTable((IncomeTable) tbEntitlementCalendar);
        oIncomeControlPanel.setIncomeAnalysisTable((IncomeTable) tbEntitlementsAnalysis);
        oIncomeControlPanel.setIncomeAnalysisMonthTable((IncomeTable) tbEntitlementsAnalysisByMonth);
        // The entitlement view is the first table in the viewport. setClient puts it back there on
        // each client change.
        spIncomes.getViewport().add(tbEntitlementView);// initially load Entitlement View
        oIncomeControlPanel.setScrollPaneRef(spIncomes);        
        oIncomeControlPanel.setEntitlementsResultsPanelRef(this);
        moIncomeControlPanel = oIncomeControlPanel;
        
        oControlPanel.setControlPanel(oIncomeControlPanel, oIncomeControlPanel.getHideButton(), translate( "LAB0601"));
        this.add( oControlPanel, BorderLayout.SOUTH);

        tbEntitlementView.addMouseListener( this);
        tbEntitlementCalendar.addMouseListener( this);
        tbEntitlementsAnalysis.addMouseListener( this);
        tbEntitlementsAnalysisByMonth.addMouseListener( this);
       
        ((IncomeEntitlementViewTable)tbEntitlementView).setControlPanel(oIncomeControlPanel);
        
    }

    private Client moSelectedClient = null;

    public JTable getMonthTable()
    {
    	return tbEntitlementView;
    }
    
    /** Set the column names according to currency e.g. "Fees (NZD)" **/
    private void changeIncomesTableColumnNames( JTable table, String currencyCode)
    {
        // One renderer is shared by every column edited in this call.
        MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.RIGHT);
        String oldColName = "";
        // View tables take the currency in column 11. Analysis tables take it in columns 9 and 11.
        int columnIndex = 11;
        
        if( table instanceof IncomeEntitlementViewTable || table instanceof IncomeEntitlementTable)
        {
	        oldColName = table.getColumnModel().getColumn( columnIndex).getHeaderValue().toString();
	        // Strips an earlier suffix together with the one character before it. For example, in
	        // "Fees\n(NZD)" the "(" is at index 5, so substring(0, 4) gives "Fees", and the new
	        // header is "Fees\n(AUD)".
	        if(oldColName.lastIndexOf("(") != -1)
	        	oldColName = oldColName.substring(0, oldColName.lastIndexOf("(") - 1);
	        table.getColumnModel().getColumn( columnIndex).setHeaderValue( oldColName + "\n" +currencyCode);
	        table.getColumnModel().getColumn( columnIndex).setHeaderRenderer( rightMultiLineRenderer); 
        }
        
        columnIndex = 9;
        if( table instanceof IncomeEntitlementAnalysisTable || table instanceof IncomeEntitlementAnalysisByMonthTable)
        {
        	oldColName = table.getColumnModel().getColumn( columnIndex).getHeaderValue().toString();
            if(oldColName.lastIndexOf("(") != -1)
            	oldColName = oldColName.substring(0, oldColName.lastIndexOf("(") - 1);
            table.getColumnModel().getColumn( columnIndex).setHeaderValue( oldColName + "\n" +currencyCode);        	
        	
        	table.getColumnModel().getColumn( columnIndex).setHeaderRenderer( rightMultiLineRenderer);
        }
        
        columnIndex=11;
        if( table instanceof IncomeEntitlementAnalysisTable || table instanceof IncomeEntitlementAnalysisByMonthTable)
        {
        	oldColName = table.getColumnModel().getColumn( columnIndex).getHeaderValue().toString();
            if(oldColName.lastIndexOf("(") != -1)
            	oldColName = oldColName.substring(0, oldColName.lastIndexOf("(") - 1);
            // Unlike column 9, column 11 of the analysis tables joins the suffix with a space, so
            // the header stays on one line, e.g. "Total (AUD)".
            table.getColumnModel().getColumn( columnIndex).setHeaderValue( oldColName + " " +currencyCode);        	
            
        	table.getColumnModel().getColumn( columnIndex).setHeaderRenderer( rightMultiLineRenderer);
        }
    }

    /**
     * Does nothing if the same client is selected again. A null client leaves the currency
     * headers as they are.
     */
    public void setClient(Client oClient)
    {
        try
        {
            moLogger.debug("setClient called with oClient = " + oClient + " moSelectedClient = " + moSelectedClient );
            // Reselecting an equal client returns at once. A null client always goes through, to
            // the control panel.
            if( oClient != null && moSelectedClient != null && ((Object) oClient).equals( moSelectedClient))
                return;

            if( oClient != null)
            {
                // Headers follow the client's reporting currency rather than any valuation
                // currency.
                String currencyCode = oClient.getReportingCurrency().getCode();
                changeTableColumnNames(currencyCode);
            }
            ((IncomeEntitlementViewTable)tbEntitlementView).setScrollPaneRef(spIncomes);
            ((IncomeEntitlementControlPanel)moIncomeControlPanel).setIncomeTable((IncomeTable) tbEntitlementView);
            // JViewport.add replaces the current view, so any table the control panel showed
            // before is swapped back to the entitlement view.
            spIncomes.getViewport().add(tbEntitlementView);
            // The control panel is given the client even when it is null.
            getIncomeEntitlementControlPanel().setClient(oClient);
              
            // Recorded only after the control panel accepted the client. If that call throws, the
            // catch leaves the previous client in place, and a retry is not skipped as a repeat.
            moSelectedClient = oClient;

            if(currentPanel.equals(INCOME_RECEIVED))
               	cardLayout.show(paIncomeCardPanel, INCOME_RECEIVED);
			
            else if(currentPanel.equals(INCOME_ENTITLEMENT))
                	cardLayout.show(paIncomeCardPanel, INCOME_ENTITLEMENT);
				
            moLogger.debug("setting moSelectedClient to " + moSelectedClient );
        }
        
        
        catch (Exception e)
        {
        	System.out.println("Exception in INCOME SEARCH PANEL setCLIENt --> ");
        	e.printStackTrace();
        	moLogger.error( "Exception in setClient...", e);
        }
    }
    
    private M2UserInterface moM2UserInterface = null;
  
    public void setM2UserInterface( M2UserInterface oM2UserInterface)
    {
        // Only the first interface is kept, and later calls are ignored. The control panel must
        // already exist.
        if( moM2UserInterface == null)
        {
            moM2UserInterface = oM2UserInterface;
            getIncomeEntitlementControlPanel().setM2UserInterface( oM2UserInterface);
        }
    }
    
    public void setValuationPanel( IncomeManagementPanel vp) {
	}
    void pbGo_actionPerformed(ActionEvent e)
    {
    }

    private void showMessage( Component oParent, String sMessage)
    {
        JOptionPane.showMessageDialog( oParent, sMessage);
    }
    private void showMessage( String sMessage)
    {
        showMessage( this, sMessage);
    }

    private Object moProgressBarDialog = null;
    
    public ProgressBarDialog getProgressBarDialog()
    {
        return (ProgressBarDialog) moProgressBarDialog;
     
    }
    public void setProgressBarDialog(ProgressBarDialog oProgressBarDialog)
    {
        moProgressBarDialog = oProgressBarDialog;    
        // The dialog is stored here and also passed on, so the control panel must already exist.
        getIncomeEntitlementControlPanel().setProgressBarDialog( oProgressBarDialog);
    }

    JLabel laIncomeReceived = new JLabel();

    private String translate( String sIdentifier)
    {
        return Translator.translate( sIdentifier);
    }

    private void internationalize()
    {
    }

    void pbOptions_actionPerformed(ActionEvent e)
    {

   	}

    private void viewIncome( Income oIncome)
    {
        moLogger.debug( "View Income: " + oIncome.getUID());
     
    }

    void updateCurrency()
    {
        IncomeEntitlementControlPanel oIncomeControlPanel = (IncomeEntitlementControlPanel)this.moIncomeControlPanel;
        // A currency refresh is done as a full search by the control panel.
        oIncomeControlPanel.search();
    }    

    public void stateChanged(ChangeEvent e)
    {
    }

    private void showMovements( String sAssetCode, String sAssetName, String sMvmtUIDs)
    {
        // The name is dropped when it equals the code, so the title does not repeat it. For
        // example, code "X" and name "X" give "Movements for X ".
        if( sAssetCode.equals( sAssetName))
            sAssetName = "";
        String sTitle = "Movements for " + sAssetCode + " " + sAssetName;
        ViewMovementListDialog.show( sTitle, moSelectedClient, sMvmtUIDs);
    }
    
    /**
     * When the user double clicks on a row, show the movements included
     * for that row
     * 
     */
    public void mouseClicked( MouseEvent e)
    {
        // Double-clicks do nothing until a client has been set.
        if( moSelectedClient != null)
        {
            if( e.getClickCount() == 2)
            {
                Object oSource = e.getSource();
                // Expanding table rows are IncomeLines carrying a set of movement UIDs, which open
                // a movement list. Analysis rows open a single movement instead.
                if( oSource instanceof ExpandingTable)
                {
                	ExpandingTable oTable = (ExpandingTable) oSource;
                    Point oPoint = e.getPoint();
                    int iRow = oTable.rowAtPoint( oPoint);
                    IncomeLine oLine = (IncomeLine) oTable.getItem( iRow);
                    // Show the movements for this Security
					if (oLine != null) 
					{
						showMovements( oLine.getAssetCode(), oLine.getAssetName(), oLine.getMvmtUIDs());
					}
				    
                }
                else if( oSource instanceof IncomeAnalysisTable)
                {
                    IncomeAnalysisTable oTable = (IncomeAnalysisTable) oSource;
                    Point oPoint = e.getPoint();
                    int iRow = oTable.rowAtPoint( oPoint);
                    IncomeAnalysisLine oLine = oTable.getItem( iRow);
                    // Find the movement
					if (oLine != null) {
						// Total rows are skipped, and only detail rows open their movement.
						if (!oLine.isTotal()) {
							ViewMovementDialog.show(CRMControl.getCRMFrame(),
									moSelectedClient, oLine.getMvmtUID());
						}
					}
                }
            }
        }
    }
    
    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void clientsSelected( ClientList oSelectedClients)
    {
        // Hidden panels ignore selections and do not search.
        if( !isVisible())
            return;

        Client oClient = oSelectedClients.getOnlyClient();        		
        moLogger.debug("clientsSelected currentPanel = " + currentPanel);
               
		// A search runs after every visible selection, even when setClient returned early for the
		// same client.
		setClient(oClient); // set the client and switch the panel depending
								// on user selection
		IncomeEntitlementControlPanel oIncomeControlPanel = (IncomeEntitlementControlPanel) moIncomeControlPanel;
		oIncomeControlPanel.search();
    }
    
    public boolean permitClientSelectionChange()
    {
        return true;
    }
    
    public void print() throws Exception
    {
        ((IncomeEntitlementControlPanel)moIncomeControlPanel).print();
    }

 	public void buttonSelected(String buttonString) {
		if (buttonString.equals(INCOME_ENTITLEMENT)) {
			currentPanel = INCOME_ENTITLEMENT;
			System.out.println("In Entitle");
		} else if (buttonString.equals(INCOME_RECEIVED)) {
			currentPanel = INCOME_RECEIVED;
			System.out.println("In Received");
		} else currentPanel = INCOME_RECEIVED;
			
		System.out.println("button selected: " + currentPanel);
		showPanel(currentPanel);
	}

	// shows the panel with the name: panelName
	public void showPanel(String panelName) {
		cardLayout.show(paIncomeCardPanel, panelName);
	}
	public void refreshUI()
	{
       // Reapplies the current look and feel to this panel and all of its children.
       SwingUtilities.updateComponentTreeUI( this); 
	}
	private static final org.apache.log4j.Logger moLogger = org.apache.log4j.Logger
    .getLogger( IncomeEntitlementResultsPanel.class);
}
