/*
 * Modal dialog that lists market prices in a table and lets the user pick one. show(List) loads
 * the prices into a MarketPriceTableModel, selects the row of the current selection and blocks
 * until the dialog is hidden. The Select button, a double-click and the Enter key all go through
 * selectRow, which records the chosen price only when a row is selected. The caller then reads the
 * result with getSelectedInstance.
 */
package com.ralbera.asset_components;

import com.ralbera.gui.GUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Control that contains the available historical market prices on the selected asset on the
 * specified date.
 *
 */
public class MarketPriceSelectDialog extends JDialog implements KeyListener
{
  public MarketPriceSelectDialog(Dialog oOwner)
  {
    super( oOwner, "Select a Market Price", true );
    initGUI();
  }

  
  public MarketPriceSelectDialog(Frame oOwner)
  {
    super( oOwner, "Select a Market Price", true );
    initGUI();
  }

  private JScrollPane paMain = new JScrollPane();
  private JPanel paButtons = new JPanel();
  private JButton pbBack = new JButton( "Ignore" );
  private JButton pbSelect = new JButton( "Select" );
  private JTable moTable = null;
  private MarketPriceTableModel moTableModel = new MarketPriceTableModel();


  private void initGUI()
  {
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( paMain, BorderLayout.CENTER );
		
    paButtons.setLayout( new GridBagLayout() );
    GUIManager.normalizeComponentWidths( new JComponent[] { pbBack, pbSelect } );
    getContentPane().add( paButtons, BorderLayout.SOUTH );

    // Select sits in grid column 1 with x-weight 1 and is anchored east, while Ignore sits in
    // column 0 and is anchored west, so extra width pushes the two buttons to opposite edges.
    paButtons.add( pbSelect, new GridBagConstraints( 1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
    paButtons.add( pbBack, new  GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

    pbBack.addActionListener( new ActionListener()
      {
        // Ignore only hides the dialog, so moSelectedInstance keeps its earlier value and the
        // caller sees that value rather than null.
        public void actionPerformed( ActionEvent oEvent ) { setVisible( false ); }
      } );

    pbSelect.addActionListener( new ActionListener()
      {
        public void actionPerformed( ActionEvent oEvent ) { selectRow(); }
      } );

    AmountTableCellRenderer oAmountRenderer = new AmountTableCellRenderer( true );
    moTable = new JTable( moTableModel );
    TableCellRenderer oDefaultRenderer = new M2DefaultRenderer(true);
		
    // Column indices follow MarketPriceTableModel.masColumns: index 1 is Ccy, which is narrowed,
    // and index 3 is Value, the only column that gets the amount renderer.
    moTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 30 );

    moTable.getColumnModel().getColumn( 0 ).setCellRenderer( oDefaultRenderer );
    moTable.getColumnModel().getColumn( 1 ).setCellRenderer( oDefaultRenderer );
    moTable.getColumnModel().getColumn( 2 ).setCellRenderer( oDefaultRenderer );

    moTable.getColumnModel().getColumn( 3 ).setCellRenderer( oAmountRenderer );
    moTable.getColumnModel().getColumn( 4 ).setCellRenderer( oDefaultRenderer );

    moTable.setBackground( Color.white );

    moTable.setShowGrid( true );
    moTable.addKeyListener( this );
    moTable.addMouseListener
      (
        new MouseAdapter()
          {
            public void mouseClicked( MouseEvent oEvent )
            {
              if( oEvent.getClickCount() == 2 ) { selectRow(); }
            }
            public void mousePressed( MouseEvent e ){}
            public void mouseReleased( MouseEvent e ){}
            public void mouseEntered( MouseEvent e ){}
            public void mouseExited( MouseEvent e ){}
          }
        );

    paMain.getViewport().add( moTable );

    setSize( 330, 140 );
  }
	
  public MarketPriceData getSelectedInstance()
  {
    return moSelectedInstance;
  }

  public void setSelectedInstance( MarketPriceData oInstance )
  {
    moSelectedInstance = oInstance;
  }

  private void selectRow()
  {
    // getSelectedRow returns -1 when nothing is selected; in that case the dialog stays open and a
    // message asks the user to choose a price.
    if( moTable.getSelectedRow() > -1 )
    {
      moSelectedInstance = moTableModel.getInstance( moTable.getSelectedRow() );
      setVisible( false );
    }
    else
      JOptionPane.showMessageDialog( this, "Please select a price." );
  }

  protected void processWindowEvent( WindowEvent e )
  {
    // Closing from the window frame is swallowed, so in this code the dialog is hidden only by
    // Ignore or by a successful selectRow.
    if( e.getID() == WindowEvent.WINDOW_CLOSING )
      return;
    else
      super.processWindowEvent( e );
  }
	
  public void keyTyped( KeyEvent e ){}

  public void keyPressed( KeyEvent e )
  {
    if( e.getKeyCode() == KeyEvent.VK_ENTER )
    {
      // The Enter press is consumed so that JTable's own Enter handling does not also act on it
      // after selectRow has read the selected row.
      e.consume();
      selectRow();
    }
  }

  public void keyReleased( KeyEvent e ){}

  private MarketPriceData moSelectedInstance = null;
  /**
   * Sets the instances and displays the dialog.
   */
  public void show( List oInstances )
  {
    try
    {		
      if( oInstances.size() > 0 )
      {		
        moTableModel.setInstances( oInstances );
        // Selects the row of the previous choice, which getIndexOf finds by equals in the model's
        // list.
        moTable.changeSelection( moTableModel.getIndexOf( moSelectedInstance ), 0, false, false );			
        // The dialog is modal, so this call returns only after Ignore or selectRow hides the
        // dialog.
        super.show();		
      }
      else
      {
        // With an empty list the dialog never appears and the earlier selection is left as it was.
        JOptionPane.showMessageDialog( getParent(), "There are no prices available for the selected asset on the specified date." );
      }
    }
    catch( Exception e )
    {
      // Any exception, including one from a null list, is printed and reported in a message box
      // instead of reaching the caller.
      e.printStackTrace();
      JOptionPane.showMessageDialog( getParent(), "An unexpected error occurred while retrieving the prices." );
    }
  }
}
