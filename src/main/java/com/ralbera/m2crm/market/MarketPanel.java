/*
 * Placeholder CRM application panel that shows one centred 30-point notice and takes part in the
 * panel lifecycle without doing anything: open, close, shutdown and print are empty, and panel
 * changes are always allowed.
 */
package com.ralbera.m2crm.market;

import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMApplicationPanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

 public class MarketPanel extends JPanel implements CRMApplicationPanel
 {
	 BorderLayout borderLayout1 = new BorderLayout();
	 JLabel jLabel1 = new JLabel();

	 
	 public MarketPanel()
	 {
		 // Layout errors are logged rather than thrown, so construction always succeeds.
		 try {
			 jbInit();
		 } catch (Exception ex) 
		 {
			 moLogger.error( "Exception", ex );
		 }
	 }
	 
	 void jbInit() throws Exception 
	 {
		 this.setLayout( borderLayout1 );
		 jLabel1.setFont( new Font( "Dialog", Font.PLAIN, 30 ) );
		 jLabel1.setHorizontalAlignment( SwingConstants.CENTER );
		 jLabel1.setText( "New functionality coming in a future release" );
		 this.add( jLabel1, BorderLayout.CENTER );		
	 }
	 
	 public boolean permitPanelChange()
	 {
		 return true;
	 }
	 public void open() throws Exception
	 {
	 }

	 public void close() throws Exception
	 {
	 }

	 public void shutdown() throws Exception
	 {
	 }

	public void print() {
	}	 
  
		/**
		 * Licensed for full CRM and compliance-only users; oUser must not be null.
		 */
		public boolean userIsLicensed( User oUser )
		{
			return ( oUser.isFullCRMUser() || oUser.isComplianceOnlyUser() );			 
		}  
  
		private static final Logger moLogger = Logger.getLogger( MarketPanel.class );

	 
 }
