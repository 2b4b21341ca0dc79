package com.ralbera.m2crm.m2reports;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.reports.ReportLayoutParams;
import com.ralbera.reports.data.M2ReportClient;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The report layout panel the reports controller shows in a floating dialog before a New Gen
 * report is built: the user may change the title, subtitles and footer message, choose whether
 * the client ID and name are shown, pick a disclaimer from the library and the output format,
 * then preview, print or save the report. The layout values arrive through init and are read back
 * through getValues.
 */
public class ReportLayoutPanel extends JPanel {

	private static Logger moLogger = Logger.getLogger(ReportLayoutPanel.class);

	private M2ReportClient moClient;
	private M2ReportContentProvider moReportContentProvider;
	private ReportLayoutParams moParams;

	private JLabel laTitle = new JLabel();
	private JTextField edTitle = new JTextField();
	private JLabel laSubtitleOne = new JLabel();
	private JTextField edSubtitleOne = new JTextField();
	private JLabel laSubtitleTwo = new JLabel();
	private JTextField edSubtitleTwo = new JTextField();
	private JCheckBox cbShowClientId = new JCheckBox();
	private JCheckBox cbShowClientName = new JCheckBox();
	private JLabel laFooterMessage = new JLabel();
	private JTextField edFooterMessage = new JTextField();
	private JLabel laDisclaimer = new JLabel();
	private JComboBox cbDisclaimers = new JComboBox();
	private JLabel laOutputType = new JLabel();
	private JComboBox cbOutputType = new JComboBox();
	private JPanel paButtons = new JPanel();
	private FancyButton pbBack = new FancyButton(75);
	private FancyButton pbPreview = new FancyButton(75);
	private FancyButton pbPrintNow = new FancyButton(75);
	private FancyButton pbSaveAs = new FancyButton(75);

	/**
	 * Replaced by the translated text in internationalize before init can add it to the combo.
	 */
	private String msNoDisclaimer = "No Disclaimer";

	public ReportLayoutPanel() {
		internationalize();
		jbInit();
	}

	/**
	 * Form layout: one GridBagLayout grid, labels in column 0 and fields in column 1, with the
	 * buttons in a right-aligned row at the bottom.
	 */
	private void jbInit() {
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		addRow(0, laTitle, edTitle);
		addRow(1, laSubtitleOne, edSubtitleOne);
		addRow(2, laSubtitleTwo, edSubtitleTwo);

		cbShowClientId.setOpaque(false);
		cbShowClientName.setOpaque(false);
		// Rows 3 and 4 have no label; the checkboxes sit in the field column under the text
		// fields.
		addRow(3, null, cbShowClientId);
		addRow(4, null, cbShowClientName);

		addRow(5, laFooterMessage, edFooterMessage);
		addRow(6, laDisclaimer, cbDisclaimers);
		addRow(7, laOutputType, cbOutputType);

		paButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 6, 0));
		paButtons.setOpaque(false);
		paButtons.add(pbBack);
		paButtons.add(pbPreview);
		paButtons.add(pbPrintNow);
		paButtons.add(pbSaveAs);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		// The button row takes all spare height. With the SOUTHEAST anchor this keeps the buttons
		// at the bottom right.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.insets = new Insets(12, 0, 0, 0);
		add(paButtons, gridBagConstraints);

		pbBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportsController.instance().stopReportLayoutDialog();
			}
		});
		pbPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportsController.instance().previewReport();
			}
		});
		pbPrintNow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportsController.instance().printNow();
			}
		});
		pbSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAs();
			}
		});
	}

	private void addRow(int iRow, JLabel oLabel, java.awt.Component oField) {
		GridBagConstraints gridBagConstraints;
		if (oLabel != null) {
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = iRow;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 0, 6, 6);
			add(oLabel, gridBagConstraints);
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = iRow;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 6, 0);
		add(oField, gridBagConstraints);
	}

	/**
	 * Fills the controls from the layout values, the content provider's output types and the
	 * disclaimers of the library. The content provider must be set before this is called.
	 */
	public void init(ReportLayoutParams params) {
		moParams = params;

		// params must not be null.
		edTitle.setText(params.getReportTitle());
		edSubtitleOne.setText(params.getSubtitleOne());
		edSubtitleTwo.setText(params.getSubtitleTwo());
		cbShowClientId.setSelected(params.isShowClientId());
		cbShowClientName.setSelected(params.isShowClientName());
		edFooterMessage.setText(params.getFooterMessage());

		// Index 0, the default, means no disclaimer; it is a plain String, so getSelectedDisclaimer
		// tells it apart from the library objects by its type.
		cbDisclaimers.removeAllItems();
		cbDisclaimers.addItem(msNoDisclaimer);
		try {
			List<LibraryObjectBean> allDisclaimers = new LibraryDataManager().loadDisclaimersFromLibrary();
			if (allDisclaimers != null) {
				for (LibraryObjectBean lob : allDisclaimers) {
					cbDisclaimers.addItem(lob);
				}
			}
		} catch (Exception ex) {
			moLogger.error("Disclaimers could not be loaded from the library", ex);
		}

		// The content provider lists the formats this report can be written in; PDF is always
		// among them.
		if (moReportContentProvider != null && moReportContentProvider.getOutputTypes() != null
				&& !moReportContentProvider.getOutputTypes().isEmpty()) {
			cbOutputType.setModel(new DefaultComboBoxModel(moReportContentProvider.getOutputTypes().toArray()));
		} else {
			cbOutputType.setModel(new DefaultComboBoxModel(new Object[] { M2Report.M2ReportOutputType.PDF }));
		}
		// An output type that is not in the list leaves the first format selected. getValues
		// copies the selection only when it is an output type.
		cbOutputType.setSelectedItem(params.getOutputType());
	}

	/**
	 * A new set of layout values: the ones given to init, overridden by what the user entered.
	 * Each call returns a fresh object, so a caller changing it (the preview sets PDF) does not
	 * change the panel.
	 */
	public ReportLayoutParams getValues() {
		// Values set neither from moParams nor from the controls keep whatever a new
		// ReportLayoutParams holds.
		ReportLayoutParams params = new ReportLayoutParams();
		// Before init, nothing is copied from the init values.
		if (moParams != null) {
			params.setClientId(moParams.getClientId());
			params.setClientName(moParams.getClientName());
			params.setSecondarySubtitleOne(moParams.getSecondarySubtitleOne());
			params.setSecondarySubtitleTwo(moParams.getSecondarySubtitleTwo());
			params.setDisclamerText(moParams.getDisclamerText());
			params.setReportFileName(moParams.getReportFileName());
			params.setReportFileNameOriginal(moParams.getReportFileNameOriginal());
			params.setReportName(moParams.getReportName());
			params.setReportSaveAsName(moParams.getReportSaveAsName());
			params.setLogoPrimaryPath(moParams.getLogoPrimaryPath());
			params.setLogoSecondaryPath(moParams.getLogoSecondaryPath());
			params.setInitialPageNumber(moParams.getInitialPageNumber());
			params.setFooterFormattedDate(moParams.getFooterFormattedDate());
		}
		params.setReportTitle(edTitle.getText());
		params.setSubtitleOne(edSubtitleOne.getText());
		params.setSubtitleTwo(edSubtitleTwo.getText());
		params.setShowClientId(cbShowClientId.isSelected());
		params.setShowClientName(cbShowClientName.isSelected());
		params.setFooterMessage(edFooterMessage.getText());
		if (cbOutputType.getSelectedItem() instanceof M2Report.M2ReportOutputType) {
			params.setOutputType((M2Report.M2ReportOutputType) cbOutputType.getSelectedItem());
		}
		return params;
	}

	/**
	 * @return the disclaimer chosen in the combo, or null while "No Disclaimer" is selected.
	 */
	public LibraryObjectBean getSelectedDisclaimer() {
		// Item 0 is the "No Disclaimer" String and fails this check.
		if (cbDisclaimers.getSelectedItem() instanceof LibraryObjectBean) {
			return (LibraryObjectBean) cbDisclaimers.getSelectedItem();
		}
		return null;
	}

	/**
	 * Saves in the format chosen in the format combo; the selected disclaimer replaces the
	 * disclaimer text when its library file loads.
	 */
	private void saveAs() {
		ReportLayoutParams params = getValues();
		LibraryObjectBean disclaimer = getSelectedDisclaimer();
		if (disclaimer != null) {
			// A null result, when the library file did not load, keeps the disclaimer text copied
			// from the init values.
			String sDisclaimer = ReportsController.instance().getDisclamerFromLibrary(disclaimer);
			if (sDisclaimer != null) {
				params.setDisclamerText(sDisclaimer);
			}
		}
		M2Report.M2ReportOutputType type = params.getOutputType();
		// A null type is saved as PDF through the two-argument call. Every other format passes its
		// type.
		if (type == null || type == M2Report.M2ReportOutputType.PDF) {
			ReportsController.instance().saveAsReport(moClient, params);
		} else {
			ReportsController.instance().saveAsReport(moClient, params, type);
		}
	}

	public M2ReportClient getClient() {
		return moClient;
	}

	public void setClient(M2ReportClient client) {
		this.moClient = client;
	}

	public M2ReportContentProvider getReportContentProvider() {
		return moReportContentProvider;
	}

	public void setReportContentProvider(M2ReportContentProvider reportContentProvider) {
		this.moReportContentProvider = reportContentProvider;
	}

	/**
	 * Set strings shown in the UI for the selected locale.
	 */
	private void internationalize() {
		laTitle.setText(translate("LAB0221")); // Title
		laSubtitleOne.setText(translate("LAB0505")); // Subtitle
		laSubtitleTwo.setText(translate("LAB0505"));
		cbShowClientId.setText(translate("LAB0040")); // Client ID
		cbShowClientName.setText(translate("LAB1191")); // Account Name
		laFooterMessage.setText(translate("LAB0502")); // Trailer Message
		laDisclaimer.setText(translate("LAB0501")); // Disclaimer
		laOutputType.setText(translate("LAB2104")); // Format
		msNoDisclaimer = translate("LAB2105"); // No Disclaimer
		pbBack.setText(translate("LAB0029")); // Back
		pbPreview.setText(translate("LAB0575")); // Preview
		pbPrintNow.setText(translate("LAB0570")); // Print Now
		pbSaveAs.setText(translate("LAB1128")); // Save As
	}

	protected String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
}
