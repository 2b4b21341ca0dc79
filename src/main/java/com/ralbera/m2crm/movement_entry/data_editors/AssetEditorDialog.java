/*
 * Edits an asset in or asset out movement through two tabs, one for public assets and one for
 * private assets, with each tab's panel doing the field work. setDetailData loads the movement
 * into both panels and picks a tab from the asset's reference type or its public flag. Switching
 * tabs swaps the focus traversal policy and moves focus to that tab's first search field.
 * validateData, save, clearGUI and disableAllControls act on the panel of the selected tab, and
 * selectHolding runs a holdings search and resolves zero, one or many results.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AssetEditorDialog extends DetailEditorDialog implements MouseListener
{
  private final boolean mbIsAssetIn;
	
	//use a holdings dialog to select the holding
	private final HoldingsDialog moHoldingsDialog;
	
  public AssetEditorDialog(boolean  bIsAssetIn, Date transactionDate)
	{
		super(MovementEntryGUI.getParentFrame() , "ae", true);//$NON-NLS-1$

    mbIsAssetIn = bIsAssetIn;
    
    // Built once here and reused by every selectHolding call that finds more than one holding.
    moHoldingsDialog = new HoldingsDialog(this, "Select Holding");

		// Both panels must exist before initGUI, which adds them to the tabs and asks each for its
		// tab sequence; each gets the inverse of the asset-in flag.
		paPublicAsset = new AssetPanel(pbBack, this, !bIsAssetIn);
		paPrivateAsset = new AssetPrivatePanel(pbBack, this, !bIsAssetIn, transactionDate);

		// Set a preferred size for the dialog
		setPreferredSize(new Dimension(600, 550));
		
		initGUI();
		
		if(bIsAssetIn)
      {
        setTitle("Asset In");
      }
    else
      {
        setTitle("Asset Out");
      }

		// Packing after the title and children are in place sizes the dialog from its 600 by 550
		// preferred size, and centring then uses that packed size.
		pack();
		
		GUIManager.centerInParent(this);		
	}
	
	public void mouseClicked(MouseEvent e)
		{
		}

	public void mousePressed(MouseEvent e)
		{
		}

	public void mouseReleased(MouseEvent e)
		{
		}

	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * When the dialog is in tool-tip mode and the exit point is outside its bounds, the dialog is
	 * hidden; the listener is on the main panel and both tab panels.
	 */
	public void mouseExited(MouseEvent e)
	{
		// Only close the popup if it is there
		if(isInToolTipMode())
		{
			// Check to see if the mouse has left the popup
			if(pointNotInDialogBounds(e.getPoint()))
			{
				hide();
			}
		}
	}

	/** Main tab panel containing both private and public assets */
	protected JTabbedPane	paTabs	= new JTabbedPane();
	/** The public asset in/out panel */
	protected final AssetPanel paPublicAsset;
	/** The private asset in/out panel */
	protected final AssetPrivatePanel paPrivateAsset;
	/** JPanel which prompts the user to select one of the tabs */
	protected final JPanel paChoose	= new JPanel(new GridBagLayout());
	
	/**
	 * Index 0 is the public tab and 1 the private tab, the order initGUI adds them in; with no tab
	 * selected (index -1) nothing changes.
	 */
	protected void disableAllControls(boolean bDisable)
		{
			if(paTabs.getSelectedIndex() == 0)
				{
					paPublicAsset.disableAllControls(bDisable);
				}
			else if(paTabs.getSelectedIndex() == 1)
				{
					paPrivateAsset.disableAllControls(bDisable);
				}
		}

	private void initGUI()
	{
		//
		// Call the inherited method's code
		//
		super.jbInit();

		paMain.add(paTabs, BorderLayout.CENTER);

		paChoose.add(new JLabel("Select one of the tabs above"), new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0		
	    ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		paTabs.add(paPublicAsset, Translator.translate("LAB1624")); //$NON-NLS-1$
		paTabs.add(paPrivateAsset, Translator.translate("LAB1582")); //$NON-NLS-1$

		// Add a mouse listen to the dialog so that it closes if the
		// mouse moves out of its bounds
		paMain.addMouseListener(this);
		paPublicAsset.addMouseListener(this);
		paPrivateAsset.addMouseListener(this);

		// Tab sequences are built before the policy is installed, so moAssetFocusPolicy already
		// holds the public panel's sequence for the default first tab.
		buildTabSequences();
	
		setFocusTraversalPolicy(moAssetFocusPolicy);
		
		// Each tab change installs that tab's focus policy and focuses its first search field: the
		// exchange combo for public assets, the code field for private ones. Selecting a tab in
		// setDetailData fires this too.
		paTabs.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent oEvent)
					{
						Component	oComponent	= paTabs.getSelectedComponent();

						if(oComponent == paPublicAsset)
							{
								setFocusTraversalPolicy(moAssetFocusPolicy);
								
								paPublicAsset.paAssetSearch.getExchangeCB().requestFocus();
							}
                else if (oComponent == paPrivateAsset)
                  {
                    setFocusTraversalPolicy(moAssetPrivateFocusPolicy);
                    
                    paPrivateAsset.paAssetSearch.getCodeEdit().requestFocus();
                  }
					}	
			});
	}

	//the different focus policy as set by the different tabs
	private GenericFocusPolicy moAssetFocusPolicy = new GenericFocusPolicy();
	private GenericFocusPolicy moAssetPrivateFocusPolicy = new GenericFocusPolicy();

	private void buildTabSequences()
		{
			moAssetFocusPolicy = paPublicAsset.buildTabSequence(pbContinue);
			moAssetPrivateFocusPolicy = paPrivateAsset.buildTabSequence(pbContinue);
		}
	
	protected void clearGUI()
		{
			if(paTabs.getSelectedIndex() == 0)
				{
					paPublicAsset.clearGUI();
				}
			else if(paTabs.getSelectedIndex() == 1)
				{
					paPrivateAsset.clearGUI();
				}
		}

	private AssetInOutData moAssetData	= null;

	/**
	 * Expects an AssetInOutData; any other type fails the cast. The selected tab is cleared first,
	 * then both panels are cleared and their combos filled with the previous currency, so either
	 * tab is ready when shown.
	 */
	public void setDetailData(MovementDetailData oDetailData)
	{
		moAssetData = (AssetInOutData)oDetailData;

		// Clear the current values
		clearGUI();

		// Call the inherited method
		super.setDetailData(oDetailData);

		paPublicAsset.clearGUI();
		paPublicAsset.initCombos(moAssetData, moPreviousCurrency);

		paPrivateAsset.clearGUI();
		paPrivateAsset.initCombos(moAssetData, moPreviousCurrency);

		setEditResult(false);

    // getAssetRefType must not return null here. PRIVATE always selects the private tab; any other
    // value leaves the choice to the stored public flag.
    String exchangeCode = moAssetData.getAssetRefType();

    boolean isPublicAsset = true;

    PrivateAssetBean privateAssetBean = null;

    if (exchangeCode.equals("PRIVATE"))
      {
        isPublicAsset = false;

        String privateAssetUid = moAssetData.getAssetUID();

        // With no asset UID the private panel is given a null bean; a non-numeric UID makes
        // Long.parseLong throw a NumberFormatException.
        if (privateAssetUid != null && !privateAssetUid.isEmpty())
          {
            privateAssetBean = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(privateAssetUid), true);
          }

      }
    else
      {
      isPublicAsset = moAssetData.isPublicAsset();
      }
    
		if(isPublicAsset)
			{
				paPublicAsset.setDetailData(moAssetData);
				
				paTabs.setSelectedIndex(0);				
			}
		else
			{
        paPrivateAsset.setPrivateAssetBean(privateAssetBean);

				paPrivateAsset.setDetailData(moAssetData);
        
        paTabs.setSelectedIndex(1);
      }

    // The private panel gets the detail data after either branch, so it holds the movement
    // whichever tab is shown.
    paPrivateAsset.setDetailData(moAssetData);
	}

	/** Exchange rate */
	private double mnExchangeRate	= 0;
	
	/*then focus policy for the asset editor dialog */
	private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();
	
	protected boolean validateData()
	{
		boolean bResult = true;

		if(paTabs.getSelectedComponent() == paPublicAsset)
			{
				bResult = paPublicAsset.validateData();
			}
		else if(paTabs.getSelectedComponent() == paPrivateAsset)
			{
				bResult = paPrivateAsset.validateData();
			}

		return(bResult);		
	}

	/**
	 * Writes the selected panel's values into moAssetData and stores which tab was used as the
	 * public flag, which setDetailData reads back unless the ref type is PRIVATE; the validation
	 * result is returned.
	 */
	protected boolean save()
	{
		boolean	bResult	= validateData();

		if(paTabs.getSelectedComponent() == paPublicAsset)
			{
				paPublicAsset.save(moAssetData);
				
				moAssetData.setIsPublicAsset(true);				
			}
		else if(paTabs.getSelectedComponent() == paPrivateAsset)
			{
				paPrivateAsset.save(moAssetData);
				
				moAssetData.setIsPublicAsset(false);				
			}
	
		return(bResult);
	}
	
	/**
	 * Falls back to the paChoose prompt panel when no tab is selected.
	 */
	protected Component getFirstComponentToFocus()
		{
			if(paTabs.getSelectedComponent() == paPublicAsset)
				{
					return(paPublicAsset.paAssetSearch.getExchangeCB());	
				}
			else if(paTabs.getSelectedComponent() == paPrivateAsset)
      {
				return(paPrivateAsset.paAssetSearch.getCodeEdit());
			}
    
			
			return(paChoose);
		}
	  /**
	   * Runs a HoldingSearchTask for the asset and current movement behind a progress bar. With no
	   * holdings it shows a message, returns null and queues focus back to oSearchField. With
	   * exactly one it returns that holding and queues focus for oAfterFocus. With several it
	   * returns the selection from the holdings dialog.
	   */
	  public HoldingData selectHolding(JComponent oSearchField, JComponent oAfterFocus, AssetData oAsset)
	    {
	      HoldingData oResult = null;
	      
	      HoldingSearchTask oSearch = new HoldingSearchTask(oAsset, moAssetData, this);
	      
	      ProgressBarDialog oProgress = getProgressBarDialog();
	                    
	      GUIManager.centerInParent(oProgress);
	      
	      oProgress.setMessage("Searching for Holdings...");
	      
	      if(paTabs.getSelectedComponent() == paPublicAsset)
					{
		      	// Vertical position is the dialog's Y plus the price type combo's own Y; a dialog
		      	// at 200 and a combo at 120 put the bar at 320.
		      	oProgress.setLocation(oProgress.getX(), (int)(getLocation().getY() + paPublicAsset.cbPriceType.getLocation().getY()));				
					}
				else if(paTabs.getSelectedComponent() == paPrivateAsset)
					{
						oProgress.setLocation(oProgress.getX(), (int)(getLocation().getY() + paPrivateAsset.cbPriceType.getLocation().getY()));
					}
						
	      oProgress.showProgressBar(oSearch);
        
	      int iSize = oSearch.getHoldings().size();
	      
	      if(iSize == 0)
	        {
	          showMessage("There are no holdings for the owner on the specified date.");
            
	          FocusRequester.setFocusLater(oSearchField);
	        }
	      else if (iSize == 1)
        {
          oResult = (HoldingData)oSearch.getHoldings().get(0);
          
          FocusRequester.setFocusLater(oAfterFocus);
        }
	      else
        {
          moHoldingsDialog.setInstances(oSearch.getHoldings());
          
          GUIManager.centerInParent(moHoldingsDialog);
          
          if(paTabs.getSelectedComponent() == paPublicAsset)
						{						
							moHoldingsDialog.setLocation((int)(moHoldingsDialog.getLocation().getX()), (int)(getLocation().getY() + paPublicAsset.cbPriceType.getLocation().getY()));
						}
					else if(paTabs.getSelectedComponent() == paPrivateAsset)
						{
							moHoldingsDialog.setLocation((int)(moHoldingsDialog.getLocation().getX()), (int)(getLocation().getY() + paPrivateAsset.cbPriceType.getLocation().getY()));						
						}
          
          // The finally block restores the default cursor even if showing the holdings dialog
          // throws.
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          try
            {
            	moHoldingsDialog.show();
            }
            finally
            {
              setCursor(Cursor.getDefaultCursor());              
            }
          oResult = moHoldingsDialog.getSelectedInstance();
        }
	      return(oResult);
	    }
	  private String translate(String sIdentifier)
		{
			return(Translator.translate(sIdentifier));
		}
}
