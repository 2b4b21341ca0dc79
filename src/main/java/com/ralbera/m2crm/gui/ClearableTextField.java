/*
 * Combines a JTextField and a small icon button into one bordered panel; pressing the button
 * empties the field and returns focus to it. The panel takes over the text field's own border so
 * the two parts look like a single input. Text, editability and listener calls are forwarded to
 * the inner components. An optional character limit is enforced by installing a PlainDocument
 * subclass that rejects inserts exceeding it. Turning editing off detaches the clearing action,
 * and turning it back on reattaches it at most once.
 */
package com.ralbera.m2crm.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *	This component displays a text field with a button that clears it
 *
 */

public class ClearableTextField
    extends JPanel
    implements ActionListener
{
	/**
	 * Both are created once in createLayout, which every constructor reaches through the
	 * three-argument one.
	 */
	private JButton clearButton		= null;
	private JTextField textField	= null;
            
    /**
     * The background the panel had before createLayout painted it white; setEditable(false)
     * restores it.
     */
    private Color defaultBackgroundColor = null;
    
    public ClearableTextField() {
        this(0, 0);
    }
    
    /**
     * A limit of -1 means no length cap, because createLayout installs the limiting document only
     * for positive values.
     */
    public ClearableTextField(int iWidth, int iHeight) {
        this(iWidth, iHeight, -1);
    }
    
	public ClearableTextField(int iWidth, int iHeight, int iTextFieldSize) {
		setSize(iWidth, iHeight);
		createLayout(iTextFieldSize);
	}//ClearableTextField()

	private void createLayout(int iTextFieldLimit) {
		setLayout(new GridBagLayout());
		
		// add text field
		textField = new JTextField();
        // The field's border is saved and removed here, then set on the whole panel at the end, so
        // a single border wraps both the field and the button.
        Border border = getTextField().getBorder();
        getTextField().setBorder(null);
		add(getTextField(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        // Example: a limit of 10 installs a document that accepts typing up to 10 characters. Zero
        // or a negative value leaves the field unlimited.
        if (iTextFieldLimit > 0) {
            JTextFieldLimit jfl = new JTextFieldLimit(iTextFieldLimit);
            getTextField().setDocument(jfl);
        }
		
		// add button
		clearButton = new JButton();
		getClearButton().setBorderPainted(false);
		getClearButton().setFocusPainted(false);
		getClearButton().setContentAreaFilled(false);
		// The icon is loaded from the classpath, so the image must be present under this resource
		// path.
		getClearButton().setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/home/clear-trans.gif")));
        // The inherited background is remembered before the panel is painted white, so that
        // read-only mode can restore it.
        this.defaultBackgroundColor = getBackground();
        setBackground(Color.WHITE);
		getClearButton().setMaximumSize(new Dimension(25, 25));
		getClearButton().setMinimumSize(new Dimension(25, 25));
		getClearButton().setPreferredSize(new Dimension(25, 25));
		// This panel itself performs the clearing. External listeners added through
		// addActionListener are notified of the same button presses.
		getClearButton().addActionListener(this);
		// Negative insets let the 25x25 button extend 3 pixels past each edge of its cell.
		add(getClearButton(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(-3, -3, -3, -3), 0, 0));
        this.setBorder(border);
	}//createLayout

	/** Add an action listener
	 */
	public void addActionListener(ActionListener listener)
	{
		// Listeners go on the clear button, not the text field, so they fire on clearing rather
		// than on Enter in the field.
		getClearButton().addActionListener(listener);
	}//addActionListener
    
	public void addKeyListener(KeyListener listener)
	{
		// Key listeners are attached to the inner field, which holds keyboard focus while the user
		// types, instead of to the panel.
		getTextField().addKeyListener(listener);
	}//addKeyListener
	
    
	public void removeActionListener(ActionListener listener)
	{
		getClearButton().removeActionListener(listener);
	}//removeActionListener
    
	public void removeKeyListener(KeyListener listener)
	{
		getTextField().removeKeyListener(listener);
	}//removeKeyListener
	
    /** Set text
     */
    public void setText(String sText) {
        getTextField().setText(sText);
    }//setText

    /** Get text
     */
    public String getText() {
        return getTextField().getText();
    }//getText
    
    /** Set Edit
     */
    public void setEditable(boolean b) {
        getTextField().setEditable(b);
        if (b) {
            setBackground(Color.WHITE);
            getClearButton().setBackground(Color.WHITE);
            // check listener is not already on the list
            ActionListener[] listenerList = getClearButton().getActionListeners();
            List list = new ArrayList();
            for (int i=0; i<listenerList.length; i++) {
                list.add(listenerList[i]);
            }
            if (!list.contains(this)) {
                getClearButton().addActionListener(this);
            }
        }
        else {
            // Read-only mode restores the stored background and detaches only the built-in clear
            // action. External listeners on the button stay attached and still fire.
            setBackground(defaultBackgroundColor);
            getClearButton().setBackground(defaultBackgroundColor);
            getClearButton().removeActionListener(this);
        }
    }//setEditable
    
    /** Is being edited?
     */
    public boolean isEditable() {
        return getTextField().isEditable();
    }//isEditable
	
	public static void main(String args[])
	{
		JFrame testFrame = new JFrame();
		testFrame.getContentPane().setLayout(null);
		
		ClearableTextField ctf = new ClearableTextField(250, 27);
		ctf.setLocation(100,100);
		testFrame.getContentPane().add(ctf);
		testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		testFrame.setSize(500, 250);
		testFrame.setVisible(true);
	}//main

	public void actionPerformed(ActionEvent event)
	{
		// Clearing goes through the field itself, so its document sees a removal. Focus then
		// returns to the field for new input.
		getTextField().setText("");
		getTextField().grabFocus();
	}//actionPerformed

	public JButton getClearButton()
	{
		return clearButton;
	}

	public JTextField getTextField()
	{
		return textField;
	}
    
	/**
	 * A document that drops any insert which would push the total length past iLimit, rather than
	 * trimming it to fit.
	 */
	private class JTextFieldLimit extends PlainDocument
    {
        private int iLimit;
        private boolean bToUppercase = false;
        
        JTextFieldLimit(int iLimit)
        {
            super();
            this.iLimit = iLimit;
        }
        
        JTextFieldLimit(int iLimit, boolean bToUppercase)
        {
            super();
            this.iLimit = iLimit;
            this.bToUppercase = bToUppercase;
        }
        
        public void insertString(int offset, String  str, AttributeSet attr) throws BadLocationException
        {
            // A null insert is ignored instead of being passed to the superclass.
            if (str == null)
                return;
            
            // Example: with a limit of 5 and 3 characters present, a 2-character insert is
            // accepted, but a 3-character paste is rejected entirely, not just its excess.
            if ((getLength() + str.length()) <= iLimit)
            {
                if (bToUppercase)
                    str = str.toUpperCase();
                
                super.insertString(offset, str, attr);
            }
        }
    }    

}//class ClearableTextField
