/*
 * Shows holding search results in a table, with a running total of holding quantities and a
 * valuation currency selector, plus buttons to clear the list, delete rows or save the rows as a
 * client list. Rows arrive through addClient, either directly or through the overload that matches
 * on CRMUID and replaces. Each add, replace or delete adjusts the total. The total is kept only as
 * the text of the total label and is parsed back on each change. Changing the currency asks the
 * parent sub-panel, set through addParent, to reload the holding clients, and the clear button
 * hands off to that parent's reset.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.M2DataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ClientSearchHoldingResultsPanel extends ClientSearchResultsPanel
                                             implements TranslationObserver, MouseListener
{
	private static final Logger moLogger = Logger.getLogger( ClientSearchHoldingResultsPanel.class );
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane spClientSearchHoldingsPane = new JScrollPane();
	ClientSearchHoldingsTable tbClientSearchHoldingsTable = new ClientSearchHoldingsTable();
	JPanel paClientListControlPanel = new JPanel();
	JButton pbClearList = new FancyButton(125);
	JButton pbDeleteClient = new FancyButton(125);
	JButton pbSaveClientList = new FancyButton(125);
	/**
	 * Holds the running quantity total as formatted text and is the only store of it, so every
	 * change parses it back; a blank label means no total.
	 */
	JLabel laTotal = new JLabel();
	JComboBox cbCurrency = new JComboBox<>();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Set through addParent; until then, currency changes trigger no reload.
	 */
	ClientSearchSubPanel moParent = null;

	public ClientSearchHoldingResultsPanel()
	{
		// Any failure while building or initialising is logged and swallowed, leaving a partly
		// built panel instead of failing construction.
		try
		{
			jbInit();
			bcInit();
		}
		catch( Exception ex )
		{
			moLogger.error( "Exception in constructor" , ex );
		}
	}

	private void jbInit() throws Exception
	{
		this.setLayout( borderLayout1 );
		laTotal.setText( "" );
		laTotal.setPreferredSize( new Dimension( 100, 21 ) );
		laTotal.setHorizontalAlignment( SwingConstants.RIGHT );
		pbSaveClientList.setText( "Save as Client List" );
		pbSaveClientList.setEnabled( false );
		pbClearList.setText( "Clear List" );
		pbDeleteClient.setText( "Delete Client from List" );
		cbCurrency.setPreferredSize( new Dimension( 115, 21 ) );
		cbCurrency.addActionListener
			(new ClientSearchHoldingResultsPanel_cbCurrency_actionAdapter( this ));
		paClientListControlPanel.setLayout( gridBagLayout1 );
		pbClearList.addActionListener
			(new ClientSearchHoldingResultsPanel_pbClearList_actionAdapter( this ));
		pbDeleteClient.addActionListener
			(new ClientSearchHoldingResultsPanel_pbDeleteClient_actionAdapter( this ));
		pbSaveClientList.addActionListener
			(new ClientSearchHoldingResultsPanel_pbSaveClientList_actionAdapter( this ));
		this.add( spClientSearchHoldingsPane, BorderLayout.CENTER );
		spClientSearchHoldingsPane.getViewport().add( tbClientSearchHoldingsTable );
		this.add( paClientListControlPanel, BorderLayout.SOUTH );
		// Buttons and total sit in one row. Delete and save get weight 1.0, so they take most of
		// the spare width, and save is anchored right, next to the total and the currency.
		paClientListControlPanel.add( pbClearList, new GridBagConstraints
			( 0, 0, 1, 1, 0.25, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets( 5, 5, 5, 0 ), 0, 0 ) );
		paClientListControlPanel.add( pbDeleteClient, new GridBagConstraints
			( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets( 5, 0, 5, 0 ), 0, 0 ) );
		paClientListControlPanel.add( pbSaveClientList, new GridBagConstraints
			( 3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			  new Insets( 5, 0, 5, 0 ), 0, 0 ) );
		paClientListControlPanel.add( laTotal, new GridBagConstraints
			( 4, 0, 1, 1, 0.25, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			  new Insets( 5, 0, 5, 0 ), 0, 0 ) );
		paClientListControlPanel.add( cbCurrency, new GridBagConstraints
			( 5, 0, 1, 1, 0.25, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			  new Insets( 5, 0, 5, 1 ), 0, 0 ) );
		tbClientSearchHoldingsTable.addMouseListener( this );
		// Replaces the English texts set above with translated labels for the current language.
		internationalize();
	}

	private void bcInit()
	{
		initialiseCurrency();
		// Delete stays disabled until mouseClicked sees a selected row.
		pbDeleteClient.setEnabled( false );
	}

	private void initialiseCurrency()
	{
		// Clearing and selecting fire combo action events, but moParent is still null during
		// construction, so no reload happens then.
		cbCurrency.removeAllItems();
		List oCurrencies = getDataSource().getCurrencies();
		addInstances( cbCurrency, oCurrencies );
		setDefaultCurrency();
	}

	private void setDefaultCurrency()
	{
		Currency oCurrency = getDataSource().getUser().getDefaultCurrency();
		// Matching uses the Currency objects' equality with the listed items; if the default is
		// not among them, the first listed currency stays selected.
		cbCurrency.setSelectedItem( oCurrency );
	}

	public void addParent( ClientSearchSubPanel oPanel ){ moParent = oPanel; }

	public Currency getValuationCurrency()
	{
		// Null when the currency list is empty.
		return (Currency) cbCurrency.getSelectedItem();
	}

	private M2DataSource getDataSource(){ return CRMControl.getDataSource(); }

	private void addInstances( JComboBox oBox, List oInstances )
	{
		for( int i=0; i<oInstances.size(); i++ )
		{
			Object oInstance = oInstances.get( i );
			oBox.addItem( oInstance );
		}
	}

	private String translate( String sIdentifier )
	{
		return Translator.translate( sIdentifier );
	}

	private void internationalize()
	{
		pbSaveClientList.setText( translate( "LAB1016" ) );
		pbClearList.setText( translate( "LAB1018" ) );
		pbDeleteClient.setText( translate( "LAB1017" ) );
	}

	/**
	 * Appends the row and folds a non-empty quantity into the total label. With a blank label the
	 * quantity is formatted directly, except "0.0", which keeps it blank. Otherwise, a shown 150.5
	 * plus quantity 49.5 is parsed and summed to 200.0, then formatted; a sum formatted as "0.00"
	 * blanks the label again.
	 */
	public void addClient( CSHolding oClient )
	{
		tbClientSearchHoldingsTable.add( oClient );
		String sQty = oClient.getQuantity();
		if( !sQty.equals( "" ) )
		{
			String sTotal = laTotal.getText();
			if( sTotal.equals( "" ) )
			{
				if( sQty.equals( "0.0" ) )
					laTotal.setText( "" );
				else
					laTotal.setText( M2Formatter.formatAmount( sQty ) );
			}
			else
			{
				double dTotal = M2Formatter.parseNumber( sTotal );
				double dQty = Double.parseDouble( sQty );
				sTotal = M2Formatter.formatAmount( "" + (dTotal + dQty) );
				if( sTotal.equals( "0.00" ) )
					laTotal.setText( "" );
				else
					laTotal.setText( sTotal );
			}
		}
		// Save is re-enabled on every add, subject to the user's client-list permission.
		pbSaveClientList.setEnabled( getDataSource().getUser().canUseClientLists() );
	}

	public void refreshResults()
	{
		tbClientSearchHoldingsTable.sort();
	}

	public ClientSearchClient createCSClient( Client oClient )
	{
		// Copies identity plus contact and address details from the full client; the proxy
		// overload below copies only the id, the search name and the proxy.
		CSHolding oCSHolding = new CSHolding();
		oCSHolding.setClientID( oClient.getClientID() );
		oCSHolding.setSearchName( oClient.getSearchName() );
		oCSHolding.populateContactDetails( oClient );
		oCSHolding.populateAddressDetails( oClient );
		oCSHolding.setClient( oClient.getClientProxy() );
		return oCSHolding;
	}

	public ClientSearchClient createCSClient( ClientProxy oClientProxy )
	{
		CSHolding oCSHolding = new CSHolding();
		oCSHolding.setClientID( oClientProxy.getClientID() );
		oCSHolding.setSearchName( oClientProxy.getSearchName() );
		oCSHolding.setClient( oClientProxy );
		return oCSHolding;
	}

	/**
	 * Matches on CRMUID. A match is replaced only when the incoming row is a holding client,
	 * returning true; otherwise the existing row is left alone and false is returned. With no
	 * match the row is added unless bReplaceOnly is set, and true is returned either way.
	 */
	public boolean addClient( ClientSearchClient oClient, boolean bReplaceOnly )
	{
		CSHolding oCSClient = (CSHolding) oClient;
		List oList = getInstances();
		for( int i=0; i<oList.size(); i++ )
		{
			CSHolding oExistingCSClient = (CSHolding) oList.get( i );
			if( oExistingCSClient.getCRMUID().equals( oCSClient.getCRMUID() ) )
			{
				if( oCSClient.isHoldingClient() )
				{
					replaceClient( oExistingCSClient, oCSClient );
					return true;
				}
				else
					return false;
			}
		}
		if( !bReplaceOnly )
			addClient( oCSClient );
		return true;
	}

	/**
	 * Subtracts the old row's quantity from the total before removing it, then re-adds the new row
	 * through addClient so its quantity is added back. A non-holding old row, or one with quantity
	 * "0.0", leaves the total untouched.
	 */
	private void replaceClient( CSHolding oOldClient, CSHolding oNewClient )
	{
		String sQty = oOldClient.getQuantity();
		if( oOldClient.isHoldingClient() && !sQty.equals( "0.0" ) )
		{
			double dTotal = M2Formatter.parseNumber( laTotal.getText() );
			dTotal = dTotal - Double.parseDouble( sQty );
			laTotal.setText( M2Formatter.formatQuantity( Double.toString( dTotal ) ) );
		}
		tbClientSearchHoldingsTable.remove( oOldClient );
		addClient( oNewClient );
	}

	public List getInstances(){ return tbClientSearchHoldingsTable.getInstances(); }

	public void languageSet( String sLanguageCode )
	{
		internationalize();
	}

	public void pbClearList_actionPerformed( ActionEvent e )
	{
		moParent.reset();
		// The reset method below clears the rows and the total but leaves the save button, so it
		// is disabled here until the next add.
		pbSaveClientList.setEnabled( false );
	}

	public void pbDeleteClient_actionPerformed( ActionEvent e )
	{
		// Each selected row is removed and its non-empty quantity is subtracted from the total; a
		// result that formats as "0.00" blanks the label.
		List oSelected = tbClientSearchHoldingsTable.getSelectedInstances();
		for( int i=0; i<oSelected.size(); i++ )
		{
			CSHolding oCSHolding = (CSHolding) oSelected.get( i );
			tbClientSearchHoldingsTable.remove( oCSHolding );
			String sQty = oCSHolding.getQuantity();
			if( !sQty.equals( "" ) )
			{
				double dQty = M2Formatter.parseNumber( sQty );
				double dTotal = M2Formatter.parseNumber( laTotal.getText() );
				String sTotal = M2Formatter.formatAmount( "" + (dTotal - dQty) );
				if( sTotal.equals( "0.00" ) )
					laTotal.setText( "" );
				else
					laTotal.setText( sTotal );
			}
		}
		// The removed rows were the whole selection, so delete stays disabled until a new click
		// selects rows.
		pbDeleteClient.setEnabled( false );
	}

	public void pbSaveClientList_actionPerformed( ActionEvent e )
	{
		// Builds an unnamed list from every row's client proxy, stamped with the current user and
		// time. It then passes the list to the client list selection listeners and switches the
		// frame to client list maintenance.
		ClientList oClientList = CRMControl.getDataSource().createClientList( "" );
		List oCSHoldingList = tbClientSearchHoldingsTable.getInstances();
		for( int i=0; i<oCSHoldingList.size(); i++ )
		{
			CSHolding oCSHolding = (CSHolding) oCSHoldingList.get( i );
			oClientList.addClient( oCSHolding.getClient() );
		}
		oClientList.setCreatedUser( getDataSource().getUser().getUID() );
		oClientList.setCreated( new Date() );
		oClientList.setName( "" );
		CRMControl.notifyClientListSelectionListeners( oClientList );
		CRMControl.getCRMFrame().showMaintainClientListPanel();
	}

	public void reset()
	{
		tbClientSearchHoldingsTable.clear();
		laTotal.setText( "" );
	}

	/**
	 * Re-evaluates delete after any click on the table, enabling it only while at least one row is
	 * selected; the other mouse events are ignored.
	 */
	public void mouseClicked( MouseEvent e )
	{
		pbDeleteClient.setEnabled(
			tbClientSearchHoldingsTable.getSelectedInstances().size() > 0 );
	}

	public void mouseEntered( MouseEvent e ){}
	public void mouseExited( MouseEvent e ){}
	public void mousePressed( MouseEvent e ){}
	public void mouseReleased( MouseEvent e ){}

	public void print( ClientSearchParameters oParameters ) throws Exception
	{
		// Nothing is generated for an empty table. Callers must pass holding parameters, because
		// the cast fails otherwise.
		if( tbClientSearchHoldingsTable.getInstances().size() > 0 )
			ClientSearchHoldingReportMgr.generate(
				(ClientSearchHoldingParameters) oParameters,
				tbClientSearchHoldingsTable.getInstances() );
	}

	public void cbCurrency_actionPerformed( ActionEvent e )
	{
		// Reloads holding clients in the newly chosen currency; skipped until addParent has been
		// called.
		if( moParent!=null )
			moParent.reloadHoldingClients();
	}

}
