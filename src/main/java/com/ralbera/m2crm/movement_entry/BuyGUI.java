/*
 * Modal OK/Cancel dialog. edit stores the movement, shows the dialog and blocks until a button
 * hides it, then returns true only if OK was pressed. The button listeners reach the handlers
 * through the two adapter classes.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data.MovementData;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BuyGUI extends JDialog
{
	JPanel paData = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paButtons = new JPanel();
	JButton pbCancel = new JButton();
	JButton pbOK = new JButton();
	
	public BuyGUI( Frame frame, String title, boolean modal )
	{
		super( frame, title, modal );
		try
		{
			jbInit();
			pack();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public BuyGUI()
	{
		this( null, "", false );
	}
	
	private void jbInit() throws Exception
	{
		paData.setLayout( borderLayout1 );
		// Forces modality whatever the constructor was given, which edit relies on so that show
		// blocks.
		setModal( true );
		pbCancel.setText( "Cancel" );
		pbCancel.addActionListener( new BuyGUI_pbCancel_actionAdapter( this ) );
		pbOK.setText( "OK" );
		pbOK.addActionListener( new BuyGUI_pbOK_actionAdapter( this ) );
		getContentPane().add( paData, BorderLayout.CENTER );
		paData.add( paButtons, BorderLayout.SOUTH );
		paButtons.add( pbOK, null );
		paButtons.add( pbCancel, null );
	}
	
	void pbOK_actionPerformed( ActionEvent e )
	{
		mbResult = true;
		hide();
	}
	
	void pbCancel_actionPerformed( ActionEvent e )
	{
		mbResult = false;
		hide();
	}
	
	private MovementData moMovementData = null;
	
	private boolean mbResult = false;

	public boolean edit( MovementData oMovementData )
	{
		// Reset before showing, so closing the window without a button returns false.
		mbResult = false;
		moMovementData = oMovementData;
		
		show();
		return mbResult;

	}	
}
