/*
 * Hosts four asset-related panels in a card layout, switched by a row of buttons across the top:
 * public securities, company assets, FX rates and classification. Button labels are translated
 * before the tube is built, and the tube's selection callback maps a label back to a panel. Before
 * a switch, the shown panel is asked whether it may be left; on refusal the previous button is
 * reselected while the resulting callback is suppressed. Switching closes the outgoing panel and
 * opens the incoming one, and printing, closing and the permit check are delegated to whichever
 * panel is current.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.ClassificationPanel;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AssetInfoPanel extends JPanel implements CRMApplicationPanel,FancyButtonTubeListener, TranslationObserver {
	BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    CardLayout cardLayout1 = new CardLayout();
    JPanel paContents = new JPanel();
    FancyButtonTube paTopTube1=null;
    private static final int MINWIDTH = 912;
    /**
     * The content area uses 655 - 255 = 400 as its height, giving a 912 by 400 minimum and
     * preferred size.
     */
    private static final int MINHEIGHT = 655;

    // Buttons
    private String COMPANY_ASSETS_BTN= "Company Assets";
    private String PUBLIC_ASSETS_BTN= "Public Assets";
    private String FXRATES_BTN= "FX";
    private String CLASSIFICATION_BTN="Classification";
    /**
     * Card names; bcInit registers the panels under literal strings equal to these, so both must
     * change together.
     */
    static final String SECURITIESPANEL="Securities Panel";
    static final String COMPANYASSETSPANEL ="Company Assets Panel";
    static final String FXRATESPANEL ="FX Rates Panel";
    static final String CLASSIFICATIONPANEL ="Classification";

     private final FXRatesPanel moFXRatesPanel =new FXRatesPanel();
     private final SecuritiesPanel moSecurityPanel =new SecuritiesPanel();
     private final CompanyAssetsPanel moCompanyAssetsPanel = new CompanyAssetsPanel();
     private final ClassificationPanel moClassificationPanel = new ClassificationPanel();
    /**
     * Remembers the last accepted button so a refused switch can reselect it.
     */
    private String currentButtonSelected="";

	public AssetInfoPanel() {

        try {
			jbInit();
            bcInit();
		}
        catch(Exception ex) {
            moLogger.error("Exception", ex);
        }
	}

	void jbInit() throws Exception {

        // Must run before the tube is built so the buttons carry the translated labels that
        // buttonSelectedInternal compares against.
        internationalize();

         this.setLayout(borderLayout1);

          //create the tube with buttons
         String[] oFancyButtons1 = new String[] {PUBLIC_ASSETS_BTN, COMPANY_ASSETS_BTN, FXRATES_BTN,CLASSIFICATION_BTN};
         paTopTube1 = new FancyButtonTube(oFancyButtons1, this);
         paTopTube1.enableButton(PUBLIC_ASSETS_BTN, true);
         paTopTube1.enableButton(COMPANY_ASSETS_BTN, true);
         paTopTube1.enableButton(FXRATES_BTN,true);
         paTopTube1.enableButton(CLASSIFICATION_BTN,true);
         //Create the displaying panel
         paContents.setLayout(cardLayout1);
         cardLayout1.setHgap(0);
         cardLayout1.setVgap(0);

         paContents.setBorder(BorderFactory.createLoweredBevelBorder());
         paContents.setMinimumSize(new Dimension(MINWIDTH, MINHEIGHT-255));
         paContents.setPreferredSize(new Dimension(MINWIDTH, MINHEIGHT-255));
         //this is the main panel
         add(paTopTube1, BorderLayout.NORTH);
         add(paContents, BorderLayout.CENTER);

	}

    /**
    * Translates a given identifier.
    * @param  sIdentifier
    * @return the translated String
    */
    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Replaces the label fields only; the button tube built in jbInit is not rebuilt here.
     */
    public void languageSet(String sLanguageCode)
    {
        internationalize();
    }

    /**
    * Local method to drive the internationalization of this class.
    * <p>
    * This method uses the Translator class to translate the button labels.
    */
    private void internationalize()
    {
        PUBLIC_ASSETS_BTN = translate("LAB1051");
        COMPANY_ASSETS_BTN  = translate("LAB1690");
        FXRATES_BTN = translate("LAB1052");
        CLASSIFICATION_BTN= translate("LAB1204");

    }

 private void bcInit()
    {
        paContents.add(moFXRatesPanel, "FX Rates Panel");
        paContents.add(moCompanyAssetsPanel,"Company Assets Panel");
        paContents.add(moSecurityPanel, "Securities Panel");
        paContents.add(moClassificationPanel, "Classification");

           this.setSize(new Dimension(800, 500));

           // Selecting a button triggers buttonSelected, so the securities panel becomes current
           // and is opened during construction.
           paTopTube1.selectButton(PUBLIC_ASSETS_BTN);
    }

 public boolean permitPanelChange() {
    // With no panel yet shown, any switch is allowed.
    if(this.getCurrentPanel()==null){
         return true;
     }
     return ((CRMPanel)this.getCurrentPanel()).permitPanelChange();
}
 /**
  * Set just before reselecting the previous button so the callback that reselection triggers is
  * not treated as a user choice.
  */
 boolean calledFromThisFrame =false;
 public final void buttonSelected(String sIdentifier)
 {
         // While the flag is set the call is ignored entirely; it is cleared only after a call
         // made with the flag false.
         if(! calledFromThisFrame){
         buttonSelectedInternal(sIdentifier);
         calledFromThisFrame =false;
         }

}

 private final void buttonSelectedInternal(String sIdentifier)
 {
    if(permitPanelChange()){
     if(sIdentifier.equals(PUBLIC_ASSETS_BTN))
     {
       showPanel(moSecurityPanel, SECURITIESPANEL);
     }
     else if(sIdentifier.equals(COMPANY_ASSETS_BTN))
     {
       // The company assets panel is initialised on every selection, before it is shown.
       moCompanyAssetsPanel.init();

       showPanel(moCompanyAssetsPanel, COMPANYASSETSPANEL);
     }
     else if(sIdentifier.equals(FXRATES_BTN))
     {
      showPanel(moFXRatesPanel, FXRATESPANEL);
     }
     else if(sIdentifier.equals(CLASSIFICATION_BTN)){
     showPanel(moClassificationPanel, CLASSIFICATIONPANEL);
     }
    // Recorded only after the switch was permitted.
    currentButtonSelected = sIdentifier;
    } else {
     // reselect the previous button without reacting to the resulting callback
     calledFromThisFrame =true;
     paTopTube1.selectButton(currentButtonSelected);
    }
 }



private void showPanel(JPanel oPanel, String sName)
{
    // setCurrentPanel returns true on every path, including when close or open throws, so the card
    // is always shown.
    if(setCurrentPanel(oPanel)){
    CardLayout cl = (CardLayout)(paContents.getLayout());
    cl.show(paContents, sName);
    }
}

private JPanel moCurrentPanel=null;

private boolean setCurrentPanel(JPanel oPanel){
    try{
        // The outgoing panel is closed before the new one becomes current and is opened.
        if(moCurrentPanel!=null && moCurrentPanel instanceof CRMPanel){
              ((CRMPanel)moCurrentPanel).close();
        }
        moCurrentPanel= oPanel;

        if(moCurrentPanel!=null && moCurrentPanel instanceof CRMPanel){
        ((CRMPanel)moCurrentPanel).open();
        }
    } catch (Exception e){
        moLogger.error("Exception", e);
    }

    return true;

}
private JPanel getCurrentPanel(){
    return moCurrentPanel ;
}

    public void open() throws Exception{
        moFXRatesPanel.setM2UserInterface(CRMControl.getM2UserInterface());

    }
    /**
     * Delegates to the shown panel, which assumes one has already been selected.
     */
    public void close() throws Exception{
      ((CRMPanel)this.getCurrentPanel()).close();
    }
    /**
     * Only three of the four panels are shut down here; the company assets panel receives no
     * shutdown call.
     */
    public void shutdown() throws Exception{
    moFXRatesPanel.shutdown();
    moSecurityPanel.shutdown();
    moClassificationPanel.shutdown();
    }

    public void print() throws Exception{
        CRMPanel oPanel = (CRMPanel)this.getCurrentPanel();
        oPanel.print();

    }

	/**
	*	Whether the given user may access this panel; only full CRM users are licensed.
	 */
	public boolean userIsLicensed(User oUser){
		return (  oUser.isFullCRMUser() ) ;
	}

    /**
	*   Logger for this class.
	*/
	private static final Logger moLogger = Logger.getLogger( AssetInfoPanel.class );



   /**
    * Both getters read from the securities panel regardless of which card is visible.
    */
   public Asset getSelectedSecurityAsset(){
     return moSecurityPanel.getSelectedAsset();
   }

   public String getSelectedAssetHomeAccessId(){
     return moSecurityPanel.getSelectedAssetHomeAccessId();
   }
}
