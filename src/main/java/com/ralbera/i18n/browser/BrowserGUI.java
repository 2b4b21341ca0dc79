/*
 * Builds a desktop window with a table of translation items above a text area. When a table cell
 * is selected, the table calls back setItemDetails, which puts that cell's text into the lower
 * area. Closing the window goes through the window adapter to close, which prints a message and
 * ends the process.
 */
package com.ralbera.i18n.browser;

import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * This class is the GUI to browse translations.
 * 
 */
public class BrowserGUI 
	extends JFrame
	implements ActionListener
{
	/**
	 * Creates the browser window.
	 */
	public BrowserGUI()
	{
		super();

		// If either setup step throws, the stack trace is printed and the frame is still created,
		// possibly without its components or without the table's link back to this window.
		try
		{
			jbInit();
			// bcInit gives the table this frame for its selection callbacks; until it runs,
			// selecting a cell updates nothing.
			bcInit();
		}
		catch (Exception oException)
		{
			oException.printStackTrace();
		}
	}

	/**
	 * Main method.
	 * 
	 * @param   asArg  No arguments expected.
	 */
	public static void main(String[] asArg)
	{
		//running the desktop application
		BrowserGUI oGUI = new BrowserGUI();
		oGUI.setState (Frame.MAXIMIZED_BOTH);
		// Places the window at the top-left corner of the screen with a size of 1000 by 700
		// pixels.
		oGUI.setBounds (0,0,1000,700);					
		oGUI.setVisible (true);
	}

	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel paTop = new JPanel();
	JPanel paBottom = new JPanel();
	JScrollPane spBottom = new JScrollPane();
	JScrollPane spTop = new JScrollPane();
	JTextArea edItemDetail = new JTextArea();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JTable tbItems = new BrowserTable		();

	private void jbInit() 
		throws Exception
	{
		setTitle ("Language Translation Browser : m2translations.jar Version " + Translator.getTranslationsVersion());
		
		// Window closing is routed through the adapter to this_windowClosing, which exits the
		// process.
		addWindowListener (new BrowserGUI_this_windowAdapter(this));

		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setLastDividerLocation (100);
		// A resize weight of 1.0 gives all extra height to the top pane, so the table grows and
		// the detail area keeps its size when the window is enlarged.
		jSplitPane1.setResizeWeight (1.0d);
		
		paBottom.setLayout (borderLayout1);
		paTop.setLayout (borderLayout2);
		getContentPane ().add (jSplitPane1,  BorderLayout.CENTER);
		
		jSplitPane1.add (paTop,    JSplitPane.TOP);
		jSplitPane1.add (paBottom, JSplitPane.BOTTOM);

		paBottom.add (spBottom,    BorderLayout.CENTER);
		paTop.add (spTop,          BorderLayout.CENTER);
		
		spTop.getViewport ().add (tbItems,         null);
		spBottom.getViewport ().add (edItemDetail, null);
	}
	/**
	 * binds components to eventhandler or model
	 */
	private void bcInit()
		throws Exception
	{
		((BrowserTable)tbItems).setBrowserGUI (this);
	}

	public void actionPerformed(ActionEvent oActionEvent)
	{
		String sCommand = oActionEvent.getActionCommand();
		// Only the Close command is handled; any other command is ignored.
		if (sCommand.equals("Close"))
		{
			close();
		}
	} 

	private void close()
	{
		System.out.println("closing...");
		this.setVisible (false);
		// Ends the whole JVM, not just this window.
		System.exit(0);	
	}
	
	public void setItemDetails (String sLabel, String sValue)
	{
		// Replaces the whole text of the detail area with the selected cell's text.
		edItemDetail.setText (sValue);
	}

	void this_windowClosing(WindowEvent e)
	{
		close();
	}
}
