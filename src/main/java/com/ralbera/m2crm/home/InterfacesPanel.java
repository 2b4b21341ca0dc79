/*
 * A Swing panel with a header of two button tubes above a card area that holds three panels:
 * auto-reconcile to-be-verified, auto-reconcile history and manual input. Each tube selection
 * arrives through buttonSelected and is stored as the current choice for that tube; the pair of
 * choices then decides which card to show. Changing cards closes the previous CRMPanel and opens
 * the new one. open() enables or disables the verify and history buttons from the current user's
 * verify-movements privileges.
 */
package com.ralbera.m2crm.home;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.autoreconcile.AutoRecHistoryPanel;
import com.ralbera.m2crm.autoreconcile.AutoRecToBeVerifiedPanel;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.home.manual_inputs.ManualInputPanel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenterImpl;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

public class InterfacesPanel extends javax.swing.JPanel implements 
FancyButtonTubeListener 
{
   /** Creates new form InterfacesPanel */
	public InterfacesPanel() 
	{
		// initComponents must run first, because bcInit and the presenter line below use the tubes
		// and the manual-input panel it creates.
		initComponents();
		bcInit();
		// The presenter is given the same panel it is set on, so the view and the presenter hold
		// references to each other.
		paInterfacesManualInput.setPresenter(new ManualInputPresenterImpl(paInterfacesManualInput));
	}
	
   private void initComponents() 
   {
	   paHeaderBtnTubes = new JPanel();
	   // The identifier arrays are instance field initializers, so they already hold the English
	   // labels here; this panel is the listener, so tube clicks reach buttonSelected.
	   fancyButtonTube2 = new FancyButtonTube(oButtonIdentifiers2, this, 125, false);
	   paHistoryVerifyFancyTube = new JPanel();
	   fancyButtonTube1 = new FancyButtonTube(oButtonIdentifiers1, this, 100,false);
	   paInterfacesCard = new JPanel();
	   paAutoRecToBeVerified = new AutoRecToBeVerifiedPanel();
	   paAutoRecHistory = new AutoRecHistoryPanel();
	   paInterfacesManualInput = new ManualInputPanel();

	   setLayout(new BorderLayout());

	   paHeaderBtnTubes.setMinimumSize(new Dimension(900, 40));
	   paHeaderBtnTubes.setPreferredSize(new Dimension(900, 40));

	   fancyButtonTube2.setMinimumSize(new Dimension(500, 20));

	   GroupLayout paHistoryVerifyFancyTubeLayout = new GroupLayout(paHistoryVerifyFancyTube);
	   paHistoryVerifyFancyTube.setLayout(paHistoryVerifyFancyTubeLayout);
	   // fancyButtonTube1 sits against the right edge of its 222-wide host: a stretchable gap on
	   // the left, a fixed 212 width, then a default gap.
	   paHistoryVerifyFancyTubeLayout.setHorizontalGroup(
			   paHistoryVerifyFancyTubeLayout.createParallelGroup(GroupLayout.LEADING)
			   .add(GroupLayout.TRAILING, paHistoryVerifyFancyTubeLayout.createSequentialGroup()
					   .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					   .add(fancyButtonTube1, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
					   .addContainerGap())
					   );
	   paHistoryVerifyFancyTubeLayout.setVerticalGroup(
			   paHistoryVerifyFancyTubeLayout.createParallelGroup(GroupLayout.LEADING)
			   .add(GroupLayout.TRAILING, fancyButtonTube1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					   );

	   GroupLayout paHeaderBtnTubesLayout = new GroupLayout(paHeaderBtnTubes);
	   paHeaderBtnTubes.setLayout(paHeaderBtnTubesLayout);
	   // Header row, left to right: default gap, the 222-wide host of tube 1, a fixed 130 gap,
	   // tube 2 (preferred 262, can stretch without limit), then a fixed 276 gap.
	   paHeaderBtnTubesLayout.setHorizontalGroup(
			   paHeaderBtnTubesLayout.createParallelGroup(GroupLayout.LEADING)
			   .add(paHeaderBtnTubesLayout.createSequentialGroup()
					   .addContainerGap()
					   .add(paHistoryVerifyFancyTube, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
					   .add(130, 130, 130)
					   .add(fancyButtonTube2, GroupLayout.PREFERRED_SIZE, 262, Short.MAX_VALUE)
					   .add(276, 276, 276))
					   );
	   // Tube 2 is held at 20 high at the top, with a stretchable zero gap below it, while the
	   // tube 1 host stretches to the full header height.
	   paHeaderBtnTubesLayout.setVerticalGroup(
			   paHeaderBtnTubesLayout.createParallelGroup(GroupLayout.LEADING)
			   .add(paHeaderBtnTubesLayout.createSequentialGroup()
					   .add(paHeaderBtnTubesLayout.createParallelGroup(GroupLayout.LEADING)
							   .add(paHeaderBtnTubesLayout.createSequentialGroup()
									   .add(fancyButtonTube2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
									   .add(0, 0, Short.MAX_VALUE))
									   .add(paHistoryVerifyFancyTube, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					   .addContainerGap())
					   );

	   add(paHeaderBtnTubes, BorderLayout.NORTH);

	   paInterfacesCard.setMinimumSize(new Dimension(900, 460));
	   paInterfacesCard.setPreferredSize(new Dimension(900, 460));
	   // The card names given to add below must match the names showPanel passes to
	   // CardLayout.show.
	   paInterfacesCard.setLayout( new CardLayout());
	   
	   // CardLayout shows the first card added, so the to-be-verified panel is visible before any
	   // selection arrives.
	   paInterfacesCard.add(paAutoRecToBeVerified, VERIFY_MOVEMENT_PANEL_CARD);
	   paInterfacesCard.add(paAutoRecHistory, HISTORY_PANEL_CARD);
	   paInterfacesCard.add(paInterfacesManualInput, MANUAL_INPUT_PANEL_CARD);
	   
	   add(paInterfacesCard, BorderLayout.CENTER);
   }
   
   private AutoRecToBeVerifiedPanel paAutoRecToBeVerified;
   private AutoRecHistoryPanel paAutoRecHistory;
   private ManualInputPanel paInterfacesManualInput;
   private JPanel paInterfacesCard;

   private JPanel paHistoryVerifyFancyTube;
   private FancyButtonTube fancyButtonTube1;
   private JPanel paHeaderBtnTubes;
   private FancyButtonTube fancyButtonTube2;

   private static final String VERIFY_MOVEMENT_PANEL_CARD = "ToBeVerified";
   private static final String HISTORY_PANEL_CARD = "History";
   private static final String MANUAL_INPUT_PANEL_CARD = "Manual Input";

   //Labels - Translatables
   private String sToBeVerified = "To Be Verified";
   private String sHistory = "History";
   private String sManualInput = "Manual Input";
   private String sVerifyMovements = "Interface Verify";
   
   //NOT Translatables
   private String sByAsset = "by Asset";
   private String sByClient = "by Client";
   private String sByNonCAs = "1. Non CAs";

   // fancyButtonTube1
   private final String[] oButtonIdentifiers1 = new String[]{sToBeVerified,sHistory};
   
   // fancyButtonTube2
   private final String[] oButtonIdentifiers2 = new String[]{sManualInput,sVerifyMovements};
   
   // auto rec panel options 
   private final String[] oButtonIdentifiers3 = new String[]{sByAsset,sByClient,sByNonCAs};

   /**
    * The current selection of each tube; the defaults match the buttons bcInit selects (To Be
    * Verified, Interface Verify) and the by-Asset view type.
    */
   private String sIdentifier1 = sToBeVerified;
   private String sIdentifier2 = sVerifyMovements;
   private String sIdentifier3 = sByAsset;
   private String sIdentifier4 = sManualInput;
   
   
   /**
    * Enables all four tube buttons and preselects the pair that maps to the to-be-verified card.
    */
   private void bcInit() 
   {
	   fancyButtonTube1.enableButton(sToBeVerified,true);
	   fancyButtonTube1.enableButton(sHistory,true);
	   fancyButtonTube2.enableButton(sManualInput,true);
	   fancyButtonTube2.enableButton(sVerifyMovements,true);
	   
	   fancyButtonTube1.selectButton(sToBeVerified);
	   fancyButtonTube2.selectButton(sVerifyMovements);
   }

   /**
    * One privilege, view or maint, decides three buttons: both tube 1 buttons and Interface
    * Verify. The Manual Input button keeps whatever state bcInit gave it.
    */
   private void setButtonsEnabled()
   {
	   User oUser = CRMControl.getDataSource().getUser();
	   boolean priv = (oUser.hasVerifyMovementsView() ||oUser.hasVerifyMovementsMaint());
	   fancyButtonTube1.enableButton(oButtonIdentifiers1[0],priv);
	   fancyButtonTube1.enableButton(oButtonIdentifiers1[1],priv);
	   fancyButtonTube2.enableButton(oButtonIdentifiers2[1],priv);
   }

   /**
    * Executed by the FancyButtonTube when a button is selected.
    */
   public final void buttonSelected(final String sIdentifier)  
   {
	   // The identifier is first stored in the slot for its tube, then the card is chosen from
	   // both slots. An identifier that matches nothing changes no slot, but the card decision
	   // still runs on the current state.
	   buttonSelectedInternal(sIdentifier);
   }

   /**
    * The identifier is compared against the identifier arrays the buttons were built with, so
    * label changes made by internationalize do not affect matching.
    */
   private final void  buttonSelectedInternal(String sIdentifier)  
   {

	   // fancyButtonTube1

	   if(sIdentifier.equals(oButtonIdentifiers1[0]))
	   {
		   sIdentifier1 = sIdentifier;
	   } 

	   else if(sIdentifier.equals(oButtonIdentifiers1[1]))
	   {
		   sIdentifier1 = sIdentifier;
	   }

	   // fancyButtonTube2

	   else if(sIdentifier.equals(oButtonIdentifiers2[1]))
	   {
		   sIdentifier2 = sIdentifier;
	   } 

	   else if(sIdentifier.equals(oButtonIdentifiers2[0]))
	   {
		   sIdentifier2 = sIdentifier;
	   }

	   else if(sIdentifier.equals(sByAsset))
	   {
		   sIdentifier3 = sIdentifier;
	   }
	   else if(sIdentifier.equals(sByClient))
	   {
		   sIdentifier3 = sIdentifier;
	   }
	   else if(sIdentifier.equals(sByNonCAs))
	   {
		   sIdentifier3 = sIdentifier;
	   }

	   // decide panel
	   if (sIdentifier1.equals(oButtonIdentifiers1[0])
			   && sIdentifier2.equals(oButtonIdentifiers2[1]))
	   {
		   // Example: tube 1 on To Be Verified and tube 2 on Interface Verify gives this card. If
		   // tube 2 is on Manual Input, this branch fails and the next one wins, whatever tube 1
		   // holds.
		   fancyButtonTube1.setVisible(true);
		   showPanel(paAutoRecToBeVerified,VERIFY_MOVEMENT_PANEL_CARD);
	   }

	   else if (sIdentifier2.equals(oButtonIdentifiers2[0]))
	   {
		   // The tube 1 buttons do not apply to manual input, so they are hidden; the verify and
		   // history branches show them again.
		   fancyButtonTube1.setVisible(false);

		   // init runs on every manual-input selection, even when that card is already showing.
		   paInterfacesManualInput.init();
		   showPanel(paInterfacesManualInput ,MANUAL_INPUT_PANEL_CARD);
	   }
	   else if (sIdentifier1.equals(oButtonIdentifiers1[1])
			   && sIdentifier2.equals(oButtonIdentifiers2[1]))
	   {
		   // Tube 1 on History with tube 2 on Interface Verify gives the history card.
		   fancyButtonTube1.setVisible(true);
		   showPanel(paAutoRecHistory ,HISTORY_PANEL_CARD);

	   }

	   // update current panel portfolio selection

	   if(moCurrentPanel!=null) {
		   // Maps the view type to an index: by Asset 0 (the default), by Client 1, 1. Non CAs 2.
		   // The index goes only to whichever auto-reconcile panel is current; manual input
		   // receives none.
		   int panelType = 0;
		   if(sIdentifier3.equals(sByClient)) {
			   panelType = 1; 
		   }
		   else if(sIdentifier3.equals(sByNonCAs)) {
			   panelType = 2; 
		   }

		   if(moCurrentPanel == paAutoRecToBeVerified ) { 
			   paAutoRecToBeVerified.showPanel(panelType);
		   } else if(moCurrentPanel == paAutoRecHistory ) {
			   paAutoRecHistory.showPanel(panelType);
		   }
	   }

   }

   /**
    * setCurrentPanel always returns true, so the card is switched even when close or open threw.
    */
   private void showPanel(JPanel oPanel, String sName) {
	   if(setCurrentPanel(oPanel)) {
		   CardLayout cl = (CardLayout)(paInterfacesCard.getLayout());
		   cl.show(paInterfacesCard, sName);
	   }
   }

   /**
    * Stays null until the first showPanel call; while it is null, buttonSelectedInternal skips the
    * view-type update.
    */
   private JPanel moCurrentPanel = null;
   private boolean setCurrentPanel(JPanel oPanel) {
	   // Choosing the panel that is already current still closes it and opens it again. Exceptions
	   // from close or open are logged and not rethrown.
	   try {
		   //close current panel if required.
		   if(moCurrentPanel !=null && moCurrentPanel instanceof CRMPanel) {
			   ((CRMPanel)moCurrentPanel).close();
		   }
		   //open the new panel
		   moCurrentPanel = oPanel;
		   if(moCurrentPanel !=null && moCurrentPanel instanceof CRMPanel) {
			   ((CRMPanel)moCurrentPanel).open();
		   }
	   } catch(Exception e) {
		   moLogger.error("Exception",e);
	   }
	   return true;
   }

   private static final Logger moLogger =
	   Logger.getLogger(InterfacesPanel.class);


   //Internationalisation
   ///////////////////////////////////////////////////////////////////////////

   private String translate(String sIdentifier) 
   {
	   return Translator.translate(sIdentifier);      
   }

   public void languageSet(String sLanguageCode) 
   {
	   // The language code is not used; internationalize reloads the four labels from fixed keys.
	   internationalize();
   }

   private void internationalize() 
   {
	   // Button tube;
	   sToBeVerified = translate("LAB1185");
	   sHistory = translate("LAB1186");
	   sManualInput = translate("LAB1187");
	   sVerifyMovements = translate("LAB1188");
   }

   ///////////////////////////////////////////////////////////////////////////
   public void open()
   {
	   // Privileges are checked again on every open, so the buttons follow the user's current
	   // rights.
	   setButtonsEnabled();
   }
   
 

}
