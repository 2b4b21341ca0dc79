/*
 * Shows a modal dialog over the CRM frame that lists client profiles in a white, scrolling panel,
 * each as a heading label followed by a read-only KYCProfileDisplayTable. A bar along the bottom
 * holds a Back button and, if asked for, the latest profile date and the user and time of the
 * newest update. showGUI builds the dialog, whose constructor lays out components through jbInit.
 * setClientProfileList then sorts the profiles by category and appends each one through
 * addClientProfile, which advances the shared row counter miGridY. Because the dialog is modal,
 * showGUI returns only once the dialog is hidden, for example by Back.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.ProfileCategoryImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class ExpandedProfileGUI extends JDialog implements TranslationObserver
                                                        {

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paCenterOutside = new JPanel();
	JPanel paSouth = new JPanel();
	JButton pbBack = new FancyButton (75);

	public ExpandedProfileGUI(){
		super(CRMControl.getCRMFrame(), "Expanded Client Profile", true);
        // The translated title replaces the English one passed to the superclass constructor.
        setTitle(translate("LAB0761"));
		try {
			// A failure here is only logged, so the dialog is still returned and shown, possibly
			// half built.
			jbInit();
			bcInit();
		} catch (Exception oException) {
			moLogger.error("Exception", oException);
		}

	}

	void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);
		paSouth.setLayout(gridBagLayout2);
		paSouth.setPreferredSize(new Dimension(30, 30));
		// This literal is replaced right away by the translated text from internationalize at the
		// end of jbInit.
		pbBack.setText("Back");
		pbBack.addActionListener(new ExpandedProfileGUI_pbBack_actionAdapter(this));
		paCenterOutside.setLayout(borderLayout2);
		paCenter.setLayout(gridBagLayout1);
        paCenter.setBackground(Color.white);
		laProfileDate.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        laProfileDate.setHorizontalAlignment(SwingConstants.TRAILING);
        // Placeholder texts; setClientProfileList always overwrites both labels, blank when no
        // date is shown.
        laProfileDate.setText("laProfileDate");
        laUserAndTimestamp.setText("laUserAndTimestamp");
		getContentPane().add(paCenterOutside, BorderLayout.CENTER);
		getContentPane().add(paSouth, BorderLayout.SOUTH);
		// Columns 0 and 2 both have weightx 1.0 and column 1 has 0, so spare width is split around
		// the user/timestamp label: Back hugs the left and the date hugs the right.
		paSouth.add(pbBack,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(7, 5, 3, 0), 0, 0));
		paSouth.add(laProfileDate,
			new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(7, 0, 3, 5), 0, 0));
		paSouth.add(laUserAndTimestamp,
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		paCenterOutside.add(spCenter, BorderLayout.CENTER);
		spCenter.getViewport().add(paCenter, null);
		// Makes one wheel or arrow step scroll 10 pixels.
		spCenter.getVerticalScrollBar().setUnitIncrement(10);
        
        internationalize();
	}
    
    /**
     * Next free GridBag row in paCenter; every added component takes the next row, so profiles
     * stack in call order, and a second load would append below the first.
     */
    private int miGridY = 0;

    private final Color moNavyColor = new Color(0,0,128);
            
    /**
     * Adds two rows per profile, a heading and its table; the last profile adds a spacer with
     * weighty 1.0 that takes up the leftover height, so the content stays at the top instead of
     * being centred vertically.
     */
    private void addClientProfile (ClientProfile oClientProfile, boolean bLastOne) {
        JPanel oPanel = paCenter;
        
        ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();
		// The category's group code is looked up as a system setting; when none is found the
		// heading has no group prefix.
		SystemSetting group = CRMControl.getDataSource().getSystemSettingByCode(oProfileCategory.getGroup());
        String groupText = "";
        if (group != null)
        {
        	groupText = group.getName() + " : ";
        }
        String multipleText = "";
        // For a multiples category the instance label is appended: label "2" gives " : 2", while a
        // null or empty label adds nothing.
        if (oProfileCategory.isMultiples())
        {
        	multipleText = oClientProfile.getMultiplesLabel();
            if (multipleText == null)
            	multipleText = "";
            else if (multipleText.length() > 0)
            	multipleText = " : " + multipleText;
        }
        // HTML markup keeps the group prefix plain and puts the category name and multiples suffix
        // in bold, e.g. "Risk : <b>Income : 2</b>".
        JLabel oProfileCategoryNameLabel = new JLabel ("<html>" + groupText + "<b>" + oProfileCategory.getName() + multipleText + "</b></html>");
        oProfileCategoryNameLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        oProfileCategoryNameLabel.setForeground(moNavyColor);

        int iMargin = 70;
        oPanel.add(oProfileCategoryNameLabel,
                          new GridBagConstraints(0, miGridY, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(25, iMargin, 10, iMargin), 0, 0));
        miGridY++;

        KYCProfileDisplayTable oTable = new KYCProfileDisplayTable();
        // Passing false picks the non-summary view, which installs the word-wrapping
        // KYCProfileDisplayRenderer2.
        oTable.setClientProfile(oClientProfile, false);
        // The outline uses the table's grid colour so it matches the inner cell lines.
        Border oBorder = BorderFactory.createLineBorder(oTable.getGridColor());
        oTable.setBorder(oBorder);
        oPanel.add(oTable,
                          new GridBagConstraints(0, miGridY, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, iMargin, 0, iMargin), 0, 0));
        miGridY++;
        
        if (bLastOne) {
            JLabel oSpacer = new JLabel();
            
            // The spacer borrows the heading's preferred size, so at least one heading's height of
            // blank space sits below the last table.
            oSpacer.setPreferredSize(oProfileCategoryNameLabel.getPreferredSize());
            oPanel.add(oSpacer,
                              new GridBagConstraints(0, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, iMargin, 0, iMargin), 0, 0));
            miGridY++;
        }
    }
	private void bcInit() {

	}
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane spCenter = new JScrollPane();
	JPanel paCenter = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel laProfileDate = new JLabel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel laUserAndTimestamp = new JLabel();

	// Nothing is saved; always reports failure.
	private boolean save () {
        return false;
	}

	/**
	 * Each call builds a new dialog. On a 1024x768 screen the 547x542 dialog is placed at
	 * ((1024-547)/2, (768-542)/2) = (238, 113).
	 */
	public static void showGUI (boolean bShowProfileDate, String sProfileDateLabel, List oClientProfileList) {
		ExpandedProfileGUI oFrame = new ExpandedProfileGUI ();
		oFrame.setClientProfileList(bShowProfileDate, sProfileDateLabel, oClientProfileList);
        oFrame.setSize(547, 542);
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// getSize returns a copy, so clamping it to the screen changes only the position
		// calculation and keeps the location from going negative; the dialog's size stays the
		// same.
		Dimension frameSize = oFrame.getSize();
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		oFrame.setLocation(
			(screenSize.width - frameSize.width) / 2,
			(screenSize.height - frameSize.height) / 2);
		oFrame.setVisible(true);
	}

	/**
	 * The raw list is copied so sorting leaves the caller's list untouched; each element must be a
	 * ClientProfile or dataList.get fails with a ClassCastException.
	 */
	private void setClientProfileList(boolean bShowProfileDate, String sProfileDateLabel, List clientProfileList) {
        Date oLatestProfileDate = null;
        Date oTimestamp = null;
        String sUser = "";
        List<ClientProfile> dataList = new ArrayList<ClientProfile>(clientProfileList);
        Collections.sort(dataList, new ClientProfileComparator());
        moLogger.debug("setClientProfileList size = " + dataList.size());
        // For an empty list this is -1, so nothing is added, no spacer is made and both labels end
        // up blank.
        int iLastIndex = dataList.size() - 1;
		for (int i = 0; i < dataList.size(); i++) {
            ClientProfile oClientProfile = dataList.get(i);
			addClientProfile(oClientProfile, i == iLastIndex);
            // The date and the creation timestamp are tracked on their own, so the user shown
            // belongs to the newest timestamp, not always to the latest date. Strict after() keeps
            // the first of equal values in sorted order. Every profile needs a non-null update
            // event here.
            if (bShowProfileDate) {
                Date oTestDate = oClientProfile.getProfileUpdateEvent().getDate();
                if (oLatestProfileDate == null || oTestDate.after(oLatestProfileDate))
                    oLatestProfileDate = oTestDate;
                
                Date oTestTimestamp = oClientProfile.getProfileUpdateEvent().getCreatedDateTime();
                if (oTimestamp == null || oTestTimestamp.after(oTimestamp)) {
                    oTimestamp = oTestTimestamp;
                    sUser = oClientProfile.getProfileUpdateEvent().getCreatedUserName();
                }
            }
        }
        String sProfileDate = "";
        String sUserAndTimestamp = "";
        
        if (bShowProfileDate) {
            if (oLatestProfileDate != null)
                sProfileDate = sProfileDateLabel + " " + M2Formatter.formatDate(oLatestProfileDate);
            if (oTimestamp != null)
               sUserAndTimestamp = sUser + " " + 
                        M2Formatter.formatDateTime(oTimestamp);
        }
        laProfileDate.setText(sProfileDate);
        laUserAndTimestamp.setText(sUserAndTimestamp);
	}

	/**
	 * Hides the dialog without disposing it, which ends the modal wait in showGUI.
	 */
	void pbBack_actionPerformed(ActionEvent e) {
        moLogger.debug(getWidth() + "," + getHeight());
		setVisible(false);
	}

	/**
	 * The cursor is restored in finally, even if save throws.
	 */
	void pbUpdateProfile_actionPerformed(ActionEvent e) {
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            if (save()) {
                setVisible(false);
            }
        } finally {
            setCursor(oCursor);
        }
	}

    /**
     * Translation callback; only the Back button text is refreshed, since the title is set once in
     * the constructor.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate (String sIdentifier) {
        return Translator.translate(sIdentifier);
    }
    
    private void internationalize() {
        pbBack.setText(translate("LAB0029"));
    }

    private static final Logger moLogger = Logger.getLogger(ExpandedProfileGUI.class);
    
    /**
     * Orders profiles by their categories through ProfileCategoryImpl.compare, using the data
     * source fetched once when the comparator is built.
     */
    private class ClientProfileComparator implements Comparator<ClientProfile> {
        private final M2DataSource ds = CRMControl.getDataSource();
        
        public ClientProfileComparator () {
            super();
        }

        public int compare(ClientProfile o1, ClientProfile o2) {
            ProfileCategory c1 = o1.getProfileCategory();
            ProfileCategory c2 = o2.getProfileCategory();
            return ProfileCategoryImpl.compare(c1, c2, ds);
        }

    }
}
