/*
 * Modal dialog that wraps a JCalendar for picking one date. selectDate loads the start date into
 * the calendar and blocks in show() until OK or Cancel hides the dialog. While it is open, each
 * "calendar" property change stores the new date with its time set to zero and shows it formatted
 * in the label. Cancel puts the start date back, and cancelled() reports which button closed the
 * dialog.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.util.DateUtils;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class DatePickerGUI extends JDialog implements PropertyChangeListener
{
	private JCalendar moCalendar = new JCalendar();
	private Date moOldDate = null;
	private Date moNewDate = null;
	public void propertyChange(PropertyChangeEvent evt)
	{		 
		// Only "calendar" changes are handled. The time part is set to zero so the result is a
		// pure date.
		if (evt.getPropertyName().equals("calendar"))
		{
			Calendar oCalendar = (Calendar) evt.getNewValue();
			moNewDate = DateUtils.setToZeroTime(oCalendar.getTime());
			moCalendar.setCalendar(oCalendar);
			laDate.setText(M2Formatter.formatDate(moNewDate));
		}
	}

    JPanel paData = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paButtons = new JPanel();
	JButton pbCancel = new JButton();
	JButton pbOK = new JButton();
	JLabel laDate = new JLabel();
	TitledBorder titledBorder1;
/**
 * Construct the dialog
 */
	public DatePickerGUI(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		// A failure during init is printed, and the dialog is still built, possibly incomplete.
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
/**
 * Construct the dialog
 */
	public DatePickerGUI(Frame oParent)
	{
		this(oParent, "", true);
	}
    public DatePickerGUI(Dialog oParent)
    {
		super(oParent, "", true);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
    }
/**
 * Component initialization
 */
	private void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder("");
		paData.setLayout(borderLayout1);
		// The dialog is forced modal so that show() in selectDate waits for the user.
		setModal(true);
		pbCancel.setText("Cancel");
		pbCancel.addActionListener(new DatePickerGUI_pbCancel_actionAdapter(this));
		pbOK.setText("OK");
		pbOK.addActionListener(new DatePickerGUI_pbOK_actionAdapter(this));
		laDate.setBorder(titledBorder1);
		laDate.setHorizontalAlignment(SwingConstants.CENTER);
		laDate.setText("XXXXXX");
		getContentPane().add(paData, BorderLayout.CENTER);
		paData.add(paButtons, BorderLayout.SOUTH);
		paButtons.add(pbOK, null);
		paButtons.add(pbCancel, null);
		moCalendar.setBorder(new EmptyBorder(10,10,10,10));
        moCalendar.addPropertyChangeListener(this);
		paData.add(moCalendar);
   		paData.add(laDate, BorderLayout.NORTH);
	}
	void pbOK_actionPerformed(ActionEvent e)
	{
		mbCancelled = false;
      	hide();
	}
	void pbCancel_actionPerformed(ActionEvent e)
	{
		// Cancel discards any date picked in the calendar and returns the date that was passed in.
		mbCancelled = true;
		moNewDate = moOldDate;
		hide();
	}
    public Date selectDate(Date oDate)
    {
        mbCancelled = false;
        // A null start date opens the calendar on the current date while the old date stays null.
        moOldDate = oDate;
		moNewDate = oDate;

		Calendar oCalendar = new GregorianCalendar();
		if (moOldDate != null) 
		{
			oCalendar.setTime(moOldDate);
		}
        moCalendar.setCalendar(oCalendar);
        show();
		System.out.println("moNewDate = " + M2Formatter.formatDate(moNewDate));
        // The result is the date passed in unless a calendar change replaced it while the dialog
        // was shown.
        return moNewDate;
    }
    private boolean mbCancelled = false;
    /**
     * The flag is reset at the start of each selectDate and is meaningful only after it returns.
     */
    public boolean cancelled()
    {
        return mbCancelled;
    }
}
