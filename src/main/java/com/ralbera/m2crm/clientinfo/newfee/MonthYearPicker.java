/*
 * Lets the user pick a month and a year and returns the chosen date, while subclasses decide how
 * dates are normalised and what OK and Cancel do. selectDate seeds two date fields and both
 * choosers, then shows the dialog. While it is open, property changes on the choosers rewrite
 * moNewDate. When show() returns, the final value goes once more through formatDate and is
 * returned. Closing the window from its frame restores the starting date and sets a flag that
 * stops later chooser events from changing it, and OK and Cancel are clickable labels that
 * delegate to the abstract saveDialog and cancelDialog.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.asset_components.M2Formatter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 
 * This dialog displays the calendar navigation. It doesn't display the days
 * navigation.
 */
public abstract class MonthYearPicker extends javax.swing.JDialog {

	/**
	 * Reported by isCancelled; selectDate resets it to false and nothing in this class sets it to
	 * true, so subclasses own that.
	 */
	protected boolean mbCancelled;
	/**
	 * Starting date after formatDate, or null when selectDate was given null; the window-close
	 * handler restores moNewDate to it.
	 */
	protected Date moOldDate = null;
	/**
	 * Working selection, rewritten by each chooser event and returned by selectDate.
	 */
	protected Date moNewDate = null;
	/**
	 * Set once the window is closing so the chooser handlers leave the restored moNewDate alone;
	 * nothing in this class sets it back to false.
	 */
	boolean windowClosing = false;
	

	/** Creates new form MonthYearPicker */
	public MonthYearPicker(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		init();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		spinMonthChooser = new com.toedter.calendar.JMonthChooser();
		spinYearChooser = new com.toedter.calendar.JYearChooser();
		laCancelText = new javax.swing.JLabel();
		laOKText = new javax.swing.JLabel();

		// Closing from the frame disposes the dialog, which ends a modal show(); JDialog runs the
		// window listener from init before this close operation, so the starting date is already
		// back in moNewDate.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		// Registered for every bound property, not only the month, so any property change on the
		// chooser recomputes moNewDate.
		spinMonthChooser
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent evt) {
						spinMonthChooserPropertyChange(evt);
					}
				});

		// Same as the month chooser: any property change here reapplies the chooser's year to
		// moNewDate.
		spinYearChooser
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent evt) {
						spinYearChooserPropertyChange(evt);
					}
				});

		laCancelText.setBackground(new java.awt.Color(105, 105, 105));
		laCancelText.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		laCancelText.setForeground(new java.awt.Color(255, 255, 255));
		laCancelText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		laCancelText.setText("CANCEL");
		laCancelText.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		laCancelText.setOpaque(true);
		// A mouse click on this label is what acts as the Cancel button.
		laCancelText.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				laCancelTextMouseClicked(evt);
			}
		});

		laOKText.setBackground(new java.awt.Color(105, 105, 105));
		laOKText.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		laOKText.setForeground(new java.awt.Color(255, 255, 255));
		laOKText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		laOKText.setText("OK");
		laOKText.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		laOKText.setOpaque(true);
		laOKText.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				laOKTextMouseClicked(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally the two choosers sit side by side in one row; below them Cancel (81 px
		// wide) is pinned left and OK (51 px) right, with a stretchable gap between.
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(spinMonthChooser,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(spinYearChooser,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
						.addGroup(
								layout
										.createSequentialGroup()
										.addComponent(
												laCancelText,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												81,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(
												laOKText,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												51,
												javax.swing.GroupLayout.PREFERRED_SIZE)));
		// Vertically: a 10 px top gap, the chooser row, a 19 px gap, then both labels at 26 px
		// high aligned on their baseline.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								layout
										.createSequentialGroup()
										.addGap(10, 10, 10)
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																spinMonthChooser,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																spinYearChooser,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(19, 19, 19)
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																laCancelText,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																26,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																laOKText,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																26,
																javax.swing.GroupLayout.PREFERRED_SIZE))));

		// Sizes the dialog to the preferred sizes above; setResizable(false) keeps it at that
		// size.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void spinMonthChooserPropertyChange(
			java.beans.PropertyChangeEvent evt) {// GEN-FIRST:event_spinMonthChooserPropertyChange
		monthChosen();
	}// GEN-LAST:event_spinMonthChooserPropertyChange

	private void spinYearChooserPropertyChange(java.beans.PropertyChangeEvent evt) {// GEN-FIRST:event_spinYearChooserPropertyChange
		yearChosen();
	}// GEN-LAST:event_spinYearChooserPropertyChange

	private void laCancelTextMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_laCancelTextMouseClicked
		cancelDialog();
	}// GEN-LAST:event_laCancelTextMouseClicked

	private void laOKTextMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_laOKTextMouseClicked
		saveDialog();
	}// GEN-LAST:event_laOKTextMouseClicked

	private void init(){
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// A frame close makes the dialog return its input after formatDate, or null when
				// it was given null, instead of whatever the choosers showed.
				moNewDate = moOldDate;
				windowClosing = true;
				super.windowClosing(e);
			}
		});
	}
	
	/**
	 * Example: given a date in March and the user switching the month chooser to June, monthChosen
	 * sets day 1 and month June, so the result is formatDate of 1 June in the same year.
	 */
	public Date selectDate(Date oDate) {
		mbCancelled = false;

		if (oDate != null) {
			moOldDate = formatDate(oDate);
			moNewDate = formatDate(oDate);
		} else { // if there's no past date default to todays date
			Calendar cal = Calendar.getInstance();
			moOldDate = null;
			moNewDate = formatDate(cal.getTime());
		}

		// Defaults to the current time, so a null input shows the current month and year.
		Calendar oCalendar = new GregorianCalendar();

		if (moOldDate != null) {
			oCalendar.setTime(moOldDate);
		}

		// Setting the choosers can fire their property listeners, which rewrite moNewDate from
		// these same values.
		spinMonthChooser.setMonth(oCalendar.get(Calendar.MONTH));
		spinYearChooser.setYear(oCalendar.get(Calendar.YEAR));
		System.out.println("moNewDate = "+M2Formatter.formatDate(moNewDate));
		// On a modal dialog this blocks until the dialog is hidden or disposed; chooser events
		// update moNewDate meanwhile.
		show();
		// formatDate also receives null here when the input was null and the window was then
		// closed from its frame.
		moNewDate = formatDate(moNewDate);

		return moNewDate;
	}

	/**
	 * Day is forced to 1 in the same step as the month so a day past the target month's length
	 * cannot roll over: 31 January with February chosen gives 1 February, not early March. The
	 * year comes from moNewDate, or from now if it is null.
	 */
	private void monthChosen() {
		if(!windowClosing){
			Calendar oCalendar = new GregorianCalendar();
	
			if (moNewDate != null) {
				oCalendar.setTime(moNewDate);
			}
	
			oCalendar.set(Calendar.DATE, 1);
			oCalendar.set(Calendar.MONTH, spinMonthChooser.getMonth());
	
			moNewDate = oCalendar.getTime();
		}
	}

	/**
	 * Only the year changes and day and month are kept, so under the default lenient calendar 29
	 * February moved to a non-leap year becomes 1 March.
	 */
	private void yearChosen() {
		if(!windowClosing){
			Calendar oCalendar = new GregorianCalendar();
	
			if (moNewDate != null) {
				oCalendar.setTime(moNewDate);
			}
	
			oCalendar.set(Calendar.YEAR, spinYearChooser.getYear());
	
			moNewDate = oCalendar.getTime();
		}
	}


	public boolean isCancelled() {
		return mbCancelled;
	}

	/**
	 * Relabels the Cancel label; setSaveName does the same for OK.
	 */
	protected void setCloseName(String closeName){
		laCancelText.setText(closeName);
	}

	protected void setSaveName(String saveName){
		laOKText.setText(saveName);
	}

	/**
	 * Applied to the incoming date and again to the final selection; whatever it returns is what
	 * selectDate stores and returns.
	 */
	abstract protected Date formatDate(Date date);
	
	/**
	 * Run on a click of the OK label; with a modal dialog selectDate stays inside show() until the
	 * dialog is hidden.
	 */
	abstract protected void saveDialog();

	/**
	 * Run on a click of the Cancel label.
	 */
	abstract protected void cancelDialog();

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.toedter.calendar.JMonthChooser spinMonthChooser;
	private com.toedter.calendar.JYearChooser spinYearChooser;
	protected javax.swing.JLabel laCancelText;
	protected javax.swing.JLabel laOKText;
	// End of variables declaration//GEN-END:variables

}
