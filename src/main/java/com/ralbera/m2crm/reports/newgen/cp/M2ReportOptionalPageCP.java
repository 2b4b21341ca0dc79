/*
 * A Swing control panel configures one optional report page (cover, trailer or contents) and
 * stores the user's choices as named config items on the panel's ReportTypeBean. initPanel reads
 * the bean's component type, shows the matching controls and fills the combos from the advisor web
 * service. updateUIFromReportConfigItems copies stored config into the widgets, and
 * updateReportConfigItems copies widget state back. The confirm button checks that any cover text,
 * date or client field has a cover template behind it before passing the panel to changeConfirmed.
 * initComponents must build the widgets before any other method touches them, which the
 * constructor ensures.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportSettingsBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportPackagesNewGenPanel;

import java.awt.Cursor;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

	/**
	 * A control panel for changing the component
	 */
	public class M2ReportOptionalPageCP extends M2ReportControlPanelImpl {
		/**
		 * Records web service failures and any stored library document uid that is not among the
		 * loaded documents.
		 */
		private static final Logger logger = Logger.getLogger(M2ReportOptionalPageCP.class);

		
		/**
		 * Only ever assigned null in the shown code.
		 */
		private ReportPackagesNewGenPanel parentPanel = null;
		/**
		 * Holds the two orientation radio buttons so that selecting one deselects the other;
		 * updateUIFromReportConfigItems also selects through this group.
		 */
		ButtonGroup buttonGroup = new ButtonGroup();
		
		/**
		 * Created on first use by getLibraryManager; access it through that method.
		 */
		private LibraryDataManager libraryManager;
		/**
		 * Holds a reference to one of the two static arrays below, so initPanel can use an
		 * identity check to tell when the document type changed and the document combo needs
		 * reloading.
		 */
		private int[] currentUsageType = null;

		/**
		 * Single-element usage type filters sent to the library request. These static arrays must
		 * not be replaced per call, or the identity check in initPanel would reload the documents
		 * every time.
		 */
		private static final int[] coverPageUsageType = new int[]{
			AdvisorLiterals.LibraryUsageTypeDef.ReportCoverPage.value()
			};
		private static final int[] trailerPageUsageType = new int[]{
			AdvisorLiterals.LibraryUsageTypeDef.ReportTrailerPage.value()
			};
		
		
		
		/**
		 * Builds the generated widgets first, because every line after it dereferences fields that
		 * are null until initComponents runs. The panel itself is then registered as a listener on
		 * the inputs, in addition to the generated handlers.
		 */
		public M2ReportOptionalPageCP(ReportTypeBean reportTypeBean) {
			super(reportTypeBean, true);
			initComponents();
			buttonGroup.add(rbPortrait);
			buttonGroup.add(rbLandscape);
			rbPortrait.addActionListener(this);
			rbLandscape.addActionListener(this);
			cbPageOptions.addActionListener(this);
			cbCoverTemplate.addActionListener(this);
			
			ckClientID.addActionListener(this);
			ckClientName.addActionListener(this);
			cbReportDateFormat.addActionListener(this);
			
		}
		/**
		 * Configures the panel for the bean's component type. It sets the document label, reloads
		 * the documents only when the usage type changes, and rebuilds the cover combos.
		 * updateUIFromReportConfigItems calls it first, so any combo selection made before it is
		 * lost.
		 */
		public void initPanel(){
			if(getReportTypeBean().getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()){
				laPageDoc.setText("Cover page document");
				// The arrays are compared by reference. The first cover call reloads the
				// documents, and later cover calls skip the web service round trip until a trailer
				// call switches the array.
				if(currentUsageType != coverPageUsageType){
					currentUsageType = coverPageUsageType;			
					fillDocumentsCombo();
				}
				
				// Work out the date formats
				cbReportDateFormat.removeAllItems();
				// Index 0 is always this placeholder string and every later index holds a
				// ReportDateFormat. The save code treats any index below 1 as no date and casts
				// the item at index 1 or above.
				cbReportDateFormat.addItem("No Date Shown");
				
				AdvisorLiterals.ReportDateFormat[] formats = AdvisorLiterals.ReportDateFormat.values();
				for (AdvisorLiterals.ReportDateFormat format : formats) {
					cbReportDateFormat.addItem(format);
				}

				// Work out the templates
				cbCoverTemplate.removeAllItems();
				// Index 0 is the string placeholder and the rest are ReportSettingsBean items. The
				// confirm check depends on this, since the placeholder fails its instanceof test.
				cbCoverTemplate.addItem("No template");


				// If the service call throws, only the placeholder remains. A cover page with a
				// title, date or client field then cannot be confirmed.
				try {
					List<ReportSettingsBean> coverTemplates = WebServiceClientFactory.getAdvisorClient().getReportCoverSettings();
					
					for (ReportSettingsBean coverTemplate : coverTemplates) {
						cbCoverTemplate.addItem(coverTemplate);
					}
					
				} catch (Exception e) {
					logger.error("Could not load report cover page templates", e);
				}

				// Order matters because laOrientation is toggled by both orientation and cover
				// helpers, so the last call decides its visibility.
				showOrientationControls(true);
				showDocSelectorControls(true);
				showCoverPageControls(true);		
			}else if(getReportTypeBean().getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage.value()){
				laPageDoc.setText("Trailer page document");
				if(currentUsageType != trailerPageUsageType){
					currentUsageType = trailerPageUsageType;
					fillDocumentsCombo();
				}
				// Trailer pages have no orientation or cover fields, only a document selector.
				showOrientationControls(false);
				showDocSelectorControls(true);
				showCoverPageControls(false);		
			}else if(getReportTypeBean().getComponentType() == AdvisorLiterals.ReportPageType.ContentsPage.value()){
				// The contents branch never reloads the document combo, so it keeps whatever an
				// earlier cover or trailer call loaded.
				laPageDoc.setText("Contents page document");
				
				showOrientationControls(true);
				showDocSelectorControls(false);
				showCoverPageControls(false);		

				// Initialise
				if(getReportTypeBean().getReportConfigItems() != null){

					// Orientation is restored only when the bean already has a config array;
					// otherwise the radios keep their current state.
					if (getReportTypeBean().getConfigItemBoolean("isLandscape")) {
						rbLandscape.setSelected(true);
					} else {
						rbPortrait.setSelected(true);
					}
				}
			}
			// The confirm button stays usable only until the bean is marked confirmed.
			pbConfirmChange.setEnabled(!getReportTypeBean().isIsConfirmed());
		}
		
		/**
		 * Hides or shows both radio buttons with their label as a unit.
		 */
		private void showOrientationControls(boolean show){
			rbPortrait.setVisible(show);
			rbLandscape.setVisible(show);
			laOrientation.setVisible(show);
		}
		
		/**
		 * Reloads the document combo with active PDF library objects for the current usage type,
		 * excluding client and asset documents. The call runs on the calling thread under a wait
		 * cursor, and the finally block restores the normal cursor even when the request fails.
		 */
		private void fillDocumentsCombo(){
			CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				cbPageOptions.removeAllItems();
				LibraryObjectRequest request = new LibraryObjectRequest();
				request.setFormat(AdvisorLiterals.LibraryObjFormatDef.Pdf.value());
				request.setStatus(AdvisorLiterals.LibraryObjStatus.Active.value());
				request.setUsageTypes(getCurrentUsageType());
				request.setExcludeClientDocs(true);
				request.setExcludeAssetDocs(true);
				// Any exception is logged and leaves the combo empty, because removeAllItems has
				// already run.
				List<LibraryObjectBean> coverPages = WebServiceClientFactory.getAdvisorClient().getLibraryObjects(request);
				for (LibraryObjectBean coverPage : coverPages) {
					cbPageOptions.addItem(coverPage);					
				}
			} catch (Exception ex) {
				logger.error("Can't download library objects", ex);
			} finally{
				CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		private String translate(String sIdentifier) {
			return Translator.translate(sIdentifier);
		}
		
		
		/** This method is called from within the constructor to
		 * initialize the form.
		 * WARNING: Do NOT modify this code. The content of this method is
		 * always regenerated by the Form Editor.
		 */
		@SuppressWarnings("unchecked")
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		private void initComponents() {

				laPageDoc = new javax.swing.JLabel();
				cbPageOptions = new com.ralbera.gui.M2ComboBox();
				rbLandscape = new javax.swing.JRadioButton();
				rbPortrait = new javax.swing.JRadioButton();
				laOrientation = new javax.swing.JLabel();
				pbConfirmChange = new com.ralbera.fancy.FancyButton();
				laReportTitle = new javax.swing.JLabel();
				edReportTitle = new javax.swing.JTextField();
				laReportDate = new javax.swing.JLabel();
				ckClientName = new javax.swing.JCheckBox();
				ckClientID = new javax.swing.JCheckBox();
				cbReportDateFormat = new com.ralbera.gui.M2ComboBox();
				cbCoverTemplate = new com.ralbera.gui.M2ComboBox();
				laCoverTemplate = new javax.swing.JLabel();

				laPageDoc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
				laPageDoc.setText("Cover page document");

				cbPageOptions.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
								cbPageOptionsActionPerformed(evt);
						}
				});

				rbLandscape.setText("Landscape");
				rbLandscape.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
								rbLandscapeActionPerformed(evt);
						}
				});

				rbPortrait.setText("Portrait");
				rbPortrait.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
								rbPortraitActionPerformed(evt);
						}
				});

				laOrientation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
				laOrientation.setText("Orientation");

				pbConfirmChange.setText("Confirm");
				pbConfirmChange.setFancySize(100);
				pbConfirmChange.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
								pbConfirmChangeActionPerformed(evt);
						}
				});

				laReportTitle.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
				laReportTitle.setText("Report Title");

				laReportDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
				laReportDate.setText("Report Date");

				ckClientName.setText("Show Client Name");

				ckClientID.setText("Show Client ID");

				laCoverTemplate.setText("Cover Template");

				// Three columns: right-aligned labels, then the orientation radios, document
				// combo, title field and date format, then the client check boxes, confirm button
				// and cover template label and combo. Rows pair the widgets by baseline.
				javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
				this.setLayout(layout);
				layout.setHorizontalGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(laReportDate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(laPageDoc, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(laOrientation, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(laReportTitle, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGap(18, 18, 18)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addGroup(layout.createSequentialGroup()
														.addComponent(rbLandscape)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(rbPortrait))
												.addComponent(cbPageOptions, javax.swing.GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
												.addComponent(edReportTitle))
										.addComponent(cbReportDateFormat, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(34, 34, 34)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(ckClientID, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(pbConfirmChange, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(ckClientName)
														.addGroup(layout.createSequentialGroup()
																.addComponent(laCoverTemplate)
																.addGap(16, 16, 16)
																.addComponent(cbCoverTemplate, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)))
												.addGap(0, 0, Short.MAX_VALUE)))
								.addGap(47, 47, 47))
				);
				layout.setVerticalGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(laPageDoc)
										.addComponent(cbPageOptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(ckClientName))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(rbPortrait)
												.addComponent(ckClientID))
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(rbLandscape)
												.addComponent(laOrientation)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(laReportTitle)
										.addComponent(edReportTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(cbCoverTemplate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(laCoverTemplate))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(laReportDate)
										.addComponent(cbReportDateFormat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(pbConfirmChange, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(37, 37, 37))
				);
		}// </editor-fold>//GEN-END:initComponents

		private void rbLandscapeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbLandscapeActionPerformed
		}//GEN-LAST:event_rbLandscapeActionPerformed

		private void rbPortraitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbPortraitActionPerformed
		}//GEN-LAST:event_rbPortraitActionPerformed

		private void cbPageOptionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbPageOptionsActionPerformed
		}//GEN-LAST:event_cbPageOptionsActionPerformed

		/**
		 * Validates cover-only inputs before confirming. For example, ticking Show Client Name
		 * while "No template" is selected makes getSelectedItem return the placeholder string, so
		 * the check fails and an error is shown.
		 */
		private void pbConfirmChangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbConfirmChangeActionPerformed
			// If any of the items below are not at default values, then we must have a report template in the form of a JReport report cover
			if(ckClientID.isSelected() || ckClientName.isSelected() || edReportTitle.getText().trim().length() > 0 || cbReportDateFormat.getSelectedIndex() > 0){
				// Make sure we have a client report setting template for the cover page
				if(!(cbCoverTemplate.getSelectedItem() instanceof ReportSettingsBean)){
					// Returning here skips changeConfirmed, so the change is not confirmed until a
					// template is chosen.
					CRMControl.getCRMFrame().handleError("You must select a report cover template to provide a layout for the cover page fields.");
					return;
				}
			}

			// The report title and date and cover template selection are valid
			changeConfirmed(pbConfirmChange);
		}//GEN-LAST:event_pbConfirmChangeActionPerformed

		/**
		 * Loads the selected library document through the library manager, then records its uid in
		 * the config. The cast expects the combo to hold only LibraryObjectBean items.
		 */
		public void updateDownloadedDocuments() {
			LibraryObjectBean currentDocument = (LibraryObjectBean) cbPageOptions.getSelectedItem();
			getLibraryManager().loadRemoteLibraryResource(currentDocument, false);
			updateReportConfigItems();
		}

		public void hideComponents() {
		}
		/**
		 * Update the ReportConfigItems (if any) contained within this 'component' based on the user input
		 */
		public void updateReportConfigItems() {
			ReportTypeBean reportType = getReportTypeBean();
			// A missing bean maps to -1.
			int componentType = reportType == null ? -1 : reportType.getComponentType();
			// The item count check stops getSelectedItem from returning null on an empty combo,
			// which would throw on getUid.
			if(reportType != null && cbPageOptions.getItemCount() > 0 ){
				if(componentType == AdvisorLiterals.ReportPageType.CoverPage.value() ||
						componentType == AdvisorLiterals.ReportPageType.TrailerPage.value() ){
					LibraryObjectBean currentDocument = (LibraryObjectBean) cbPageOptions.getSelectedItem();
					reportType.setConfigItem("reportLibraryDataUID", currentDocument.getUid());
				}
			}
			if(componentType == AdvisorLiterals.ReportPageType.ContentsPage.value()){
				if (rbLandscape.isSelected()) {
					// Contents pages store only their orientation, under "isLandscape".
					reportType.setConfigItem("isLandscape", true);
				} else {
					reportType.setConfigItem("isLandscape", false);
				}
				
			}else if(componentType == AdvisorLiterals.ReportPageType.CoverPage.value()){
				reportType.setConfigItem("coverReportTitle", edReportTitle.getText().trim());
				// Both -1 (nothing selected) and 0 (the "No Date Shown" placeholder) save an empty
				// format. updateUIFromReportConfigItems maps that back to index 0.
				if(cbReportDateFormat.getSelectedIndex() < 1){
					reportType.setConfigItem("coverDateFormat", "");
				}else{
					// Stores the enum's Java format string rather than the enum itself; the
					// reverse lookup is getFormatByJavaType.
					reportType.setConfigItem("coverDateFormat", ((AdvisorLiterals.ReportDateFormat)cbReportDateFormat.getSelectedItem()).getJavaFormat());
				}
				reportType.setConfigItem("coverClientID", ckClientID.isSelected());
				reportType.setConfigItem("coverClientName", ckClientName.isSelected());
				
				if(cbCoverTemplate.getSelectedIndex() > 0){
					reportType.setConfigItem("coverPageSettings", ((ReportSettingsBean)cbCoverTemplate.getSelectedItem()).getUid());
				}else{
					// A uid of 0 means no template, which the reload path tests with coverId > 0.
					reportType.setConfigItem("coverPageSettings", 0L);
				}
				// Cover orientation has its own key, separate from the contents page's
				// "isLandscape".
				reportType.setConfigItem("coverPageLandscape", rbLandscape.isSelected());
			}
		}
		
		/**
		 * Rebuilds the panel through initPanel, then restores each widget from the stored config
		 * items so the form matches the bean.
		 */
		public void updateUIFromReportConfigItems() {
			this.initPanel();
			int componentType = getReportTypeBean().getComponentType();
			
			if(componentType == AdvisorLiterals.ReportPageType.ContentsPage.value()){
				// Just do the contents page
				if (getReportTypeBean().getConfigItemBoolean("isLandscape")) {
					// Selecting through the group keeps the other radio deselected.
					buttonGroup.setSelected(rbLandscape.getModel(), true);
				} else {
					buttonGroup.setSelected(rbPortrait.getModel(), true);
				}
			}
			if(componentType == AdvisorLiterals.ReportPageType.CoverPage.value() ||
					componentType == AdvisorLiterals.ReportPageType.TrailerPage.value() ){
				ReportTypeBean reportType = getReportTypeBean();

				// Documents 
				long libraryUid = reportType.getConfigItemLong("reportLibraryDataUID");
				boolean success = false;
				// Linear search for the stored uid. It selects only when the index differs, to
				// avoid raising another combo action event.
				for(int i=0;i<cbPageOptions.getItemCount();i++){
					LibraryObjectBean currentDocument = (LibraryObjectBean) cbPageOptions.getItemAt(i);
					if(libraryUid == currentDocument.getUid()){
						if(cbPageOptions.getSelectedIndex() != i){
							cbPageOptions.setSelectedIndex(i);
						}
						success = true;
						break;
					}
				}
				// When the stored uid is missing, the config is pointed at the first loaded
				// document. The combo's selection is not changed here.
				if(!success){
					logger.warn("Can't udpate selection in library document file combo. library Uid :'" + libraryUid + "' not found");	
					// Do not alter any other record as we haven't been successful
					if(cbPageOptions.getItemCount() > 0){
						// Set the selected item to the top item
						reportType.setConfigItem("reportLibraryDataUID", ((LibraryObjectBean) cbPageOptions.getItemAt(0)).getUid());
					}
				}

				// Cover-specific config portions
				if(componentType == AdvisorLiterals.ReportPageType.CoverPage.value() ){
					edReportTitle.setText(reportType.getConfigItemNormalised("coverReportTitle"));
					
					String format = reportType.getConfigItem("coverDateFormat");
					if(format == null || format.isEmpty()){
						cbReportDateFormat.setSelectedIndex(0);
					}else{
						cbReportDateFormat.setSelectedItem(AdvisorLiterals.ReportDateFormat.getFormatByJavaType(format));
					}
					// Defaults to landscape when the key is absent.
					boolean isLandscape = reportType.getConfigItemBoolean("coverPageLandscape", true);
					// Update the selected item
					if (isLandscape) {
						rbLandscape.setSelected(true);
					} else {
						rbPortrait.setSelected(true);
					}

					ckClientID.setSelected(reportType.getConfigItemBoolean("coverClientID"));
					ckClientName.setSelected(reportType.getConfigItemBoolean("coverClientName"));
					
					long coverId = reportType.getConfigItemLong("coverPageSettings");
					if(coverId > 0){
						// The search starts at 1 because index 0 is the string placeholder, which
						// the cast would reject. An unmatched uid leaves the selection that
						// initPanel produced.
						for(int i=1;i<cbCoverTemplate.getItemCount();i++){
							if(((ReportSettingsBean)cbCoverTemplate.getItemAt(i)).getUid() == coverId){
								cbCoverTemplate.setSelectedIndex(i);
								break;
							}
						}
					}else{
						cbCoverTemplate.setSelectedIndex(0);		
					}
					
				}
			}
		}

		/**
		 * Lazily creates the manager once per panel.
		 */
		private LibraryDataManager getLibraryManager(){
			if(libraryManager == null){
				libraryManager = new LibraryDataManager();
			}
			return libraryManager;
		}

		/**
		 * Called to allow panels to set up initial config items. This is required fro panels where no widgets exist to default the initial setup
		 */
		public void initReportConfigItems() {

			// Set up initial values
			ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[8];

			// Stays empty when no documents loaded. updateUIFromReportConfigItems later falls back
			// to the first document if one appears.
			String dataUid = "";
			if(cbPageOptions.getItemCount() > 0 ){
				dataUid = Long.toString(((LibraryObjectBean) cbPageOptions.getSelectedItem()).getUid());
			}else{
				logger.warn("Can't init config item to the selected document in the combo as no documents avaliable");
			}
			reportConfigItems[0] = new ReportConfigItemBean(
					"reportLibraryDataUID",
					dataUid
					);
			// "isLandscape" and "coverPageLandscape" both default to true, and "coverPageSettings"
			// "0" means no cover template.
			reportConfigItems[1] = new ReportConfigItemBean("isLandscape", "true");
			reportConfigItems[2] = new ReportConfigItemBean("coverReportTitle", "");
			reportConfigItems[3] = new ReportConfigItemBean("coverDateFormat", "");
			reportConfigItems[4] = new ReportConfigItemBean("coverClientID", "false");
			reportConfigItems[5] = new ReportConfigItemBean("coverClientName", "false");
			reportConfigItems[6] = new ReportConfigItemBean("coverPageSettings", "0");
			reportConfigItems[7] = new ReportConfigItemBean("coverPageLandscape", "true");
			
			getReportTypeBean().setReportConfigItems(reportConfigItems);
		}

		/**
		 * Shows or hides the document label and combo together; contents pages hide them.
		 */
		private void showDocSelectorControls(boolean show){
			laPageDoc.setVisible(show);
			cbPageOptions.setVisible(show);
		}
		
		/**
		 * Covers most cover-only widgets, including laOrientation, which is also toggled by
		 * showOrientationControls.
		 */
		private void showCoverPageControls(boolean show){
			laOrientation.setVisible(show);
			laReportDate.setVisible(show);
			laReportTitle.setVisible(show);
			edReportTitle.setVisible(show);
			cbReportDateFormat.setVisible(show);
			cbCoverTemplate.setVisible(show);
			ckClientID.setVisible(show);
			ckClientName.setVisible(show);
		}

		/**
		 * Exposes the confirm button to callers outside the panel.
		 */
		public FancyButton getConfirmChangeBtn() {
			return pbConfirmChange;
		}

		public void initForNewClient() {
			// Do nothing!
		}
		
		private int[] getCurrentUsageType() {
			return currentUsageType;
		}
		
		/**
		 * Enables or disables the print button available on the control panel
		 * @param enable The state to set the print button to
		 */
		@Override
		public void enablePrintButton(boolean enable) {
			// The confirm button doubles as the panel's print button, so this also overrides
			// initPanel's confirmed-state setting.
			pbConfirmChange.setEnabled(enable);
		}
		// Variables declaration - do not modify//GEN-BEGIN:variables
		private com.ralbera.gui.M2ComboBox cbCoverTemplate;
		/**
		 * Filled only by fillDocumentsCombo, so every item is a LibraryObjectBean.
		 */
		private com.ralbera.gui.M2ComboBox cbPageOptions;
		/**
		 * Index 0 is the "No Date Shown" string and the rest are ReportDateFormat values.
		 */
		private com.ralbera.gui.M2ComboBox cbReportDateFormat;
		private javax.swing.JCheckBox ckClientID;
		private javax.swing.JCheckBox ckClientName;
		private javax.swing.JTextField edReportTitle;
		private javax.swing.JLabel laCoverTemplate;
		private javax.swing.JLabel laOrientation;
		private javax.swing.JLabel laPageDoc;
		private javax.swing.JLabel laReportDate;
		private javax.swing.JLabel laReportTitle;
		private com.ralbera.fancy.FancyButton pbConfirmChange;
		private javax.swing.JRadioButton rbLandscape;
		private javax.swing.JRadioButton rbPortrait;
		// End of variables declaration//GEN-END:variables
	}
