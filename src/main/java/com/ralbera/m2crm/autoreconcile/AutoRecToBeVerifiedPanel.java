/*
 * Shows auto-reconciled movements awaiting verification and lets the user verify them unchanged,
 * modify them, or delete them and back out the verifies. A date/asset search panel sits above a
 * card stack of three movement sub-panels (by asset, by client, non-CA), with a button bar below.
 * One AutoRecControllerImpl, built in bcInit, links the sub-panels and calls back into this panel
 * to enable buttons. panelType picks the card and the sub-panel whose selection is acted on.
 * Verify and modify run in a progress dialog: each movement is checked against its central
 * movement, updated through the data source, and archived on success, then the search is rerun.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ActionGroupImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.MovementStatusImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.data_crm.requests.movement_service.UpdateMovement;
import com.ralbera.m2crm.mvmts.MovementAuditMessage;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Serves as the host application panel, as a translation listener that relabels prompts and
 * buttons when the language changes, and as the main panel the controller calls back into.
 */
public class AutoRecToBeVerifiedPanel extends javax.swing.JPanel 
implements CRMApplicationPanel, TranslationObserver, AutoRecMainPanel {
	

	private AutoRecsByDateTableModel			autoRecsByDateModel;
	/**
	 * These three sub-panels are the cards of paMovementsCard; the one matching panelType supplies
	 * the selected movements for verify, modify and delete.
	 */
	private AutoRecClientMovementsPanel         paAutoRecClientMovements;
	private AutoRecDateAssetPanel 	            paAutoRecDateAsset;
	private AutoRecMovementsPanel 	            paAutoRecMovements;
	private AutoRecNonCAMovementsPanel          paAutoRecNonCAMovements;
	private JPanel 								paControl;
	private JPanel 								paMovementsCard;
	private JPanel 								paSearchPanelCard;	
	private FancyButton 						pbCancel;
	private FancyButton                         pbDelete;
	private FancyButton     					pbModify;
	private FancyButton 						pbVerify;
    /**
     * Created in bcInit and shared by all four sub-panels, so it is null until the constructor has
     * run bcInit.
     */
    private AutoRecControllerImpl               autoRecController;
	
	
    
	/**
	 * initComponents must run first, because bcInit's internationalize sets text on the buttons
	 * and the controller is built from the sub-panels created there.
	 */
	public AutoRecToBeVerifiedPanel() {
		initComponents();
		bcInit();
	}

	private void initComponents() {
		autoRecsByDateModel = new AutoRecsByDateTableModel();

		paControl = new JPanel();
		pbCancel = new FancyButton();
		pbModify = new FancyButton();
		pbVerify = new FancyButton();
		pbDelete = new FancyButton();
		paSearchPanelCard = new JPanel();
		paAutoRecDateAsset = new AutoRecDateAssetPanel();
        paMovementsCard = new JPanel();
        paAutoRecMovements = new AutoRecMovementsPanel();
        paAutoRecClientMovements = new AutoRecClientMovementsPanel();
        paAutoRecNonCAMovements = new AutoRecNonCAMovementsPanel();
        
		setMinimumSize(new java.awt.Dimension(900, 500));
		setOpaque(false);
		setPreferredSize(new java.awt.Dimension(900, 500));
		paControl.setMinimumSize(new java.awt.Dimension(900, 30));
		paControl.setPreferredSize(new java.awt.Dimension(900, 30));
		pbCancel.setText("Cancel");
		pbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbCancelActionPerformed(evt);
			}

		});

		pbModify.setText("Modify Cost and/or Comment");
		// Modify, Verify and Delete start disabled; only enableModifyButton and
		// enableVerifyUnchangedButton turn them on, and the controller calls those.
		pbModify.setEnabled(false);
		pbModify.setPreferredSize(new java.awt.Dimension(200, 20));
		pbModify.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbModifyActionPerformed(evt);
			}

		});
		
		pbVerify.setText("Verify - Unchanged");
		pbVerify.setEnabled(false);
		pbVerify.setPreferredSize(new java.awt.Dimension(125, 20));
		pbVerify.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbVerifyActionPerformed(evt);
			}
		});
		
		pbDelete.setText("Delete / Back-out");
		pbDelete.setEnabled(false);
		pbDelete.setFancySize(125);
		pbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbDeleteActionPerformed(evt);
			}
		});
		

		// Button bar, left to right: Cancel after 14px, a 285px gap, Modify, a 52px gap, Delete at
		// a fixed 142px width, then Verify.
		GroupLayout paControlLayout = new GroupLayout(paControl);
		paControl.setLayout(paControlLayout);
		paControlLayout.setHorizontalGroup(paControlLayout.createParallelGroup(
				GroupLayout.LEADING).add(
				paControlLayout.createSequentialGroup().add(14, 14, 14).add(
						pbCancel, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).add(285,
						285, 285).add(pbModify,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).add(52, 52, 52).add(pbDelete,GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pbVerify,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)));
		

		// Every button sits 5px below the bar's top edge, and Verify and Delete share a baseline.
		paControlLayout.setVerticalGroup(paControlLayout.createParallelGroup(
				GroupLayout.LEADING).add(
				paControlLayout.createSequentialGroup().add(5, 5, 5).add(
						pbCancel, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)


		).add(
				paControlLayout.createSequentialGroup().add(5, 5, 5).add(
						pbModify, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)
						
		).add(
				paControlLayout.createSequentialGroup().add(5, 5, 5).add(
						paControlLayout.createParallelGroup(
								GroupLayout.BASELINE).add(pbVerify,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).add(pbDelete,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)))
								);
		
		
	
        
		paSearchPanelCard.setPreferredSize(new java.awt.Dimension(900, 120));
        paSearchPanelCard.setLayout(new BorderLayout());
        paAutoRecDateAsset.setMinimumSize(new java.awt.Dimension(900, 120));
        paSearchPanelCard.add(paAutoRecDateAsset, BorderLayout.CENTER);

        // The card names must match the strings showPanel passes to CardLayout.show, or the card
        // will not switch.
        paMovementsCard.setLayout(new CardLayout());
        paMovementsCard.add(paAutoRecMovements, "Movements");
        paMovementsCard.add(paAutoRecClientMovements, "ClientMovements");
        paMovementsCard.add(paAutoRecNonCAMovements, "NonCAMovements");

		// The search card sits on top at a fixed 140px height, the movements card takes the spare
		// height, and the button bar follows with a 36px bottom gap.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
		    layout.createParallelGroup(GroupLayout.LEADING)
		        .add(layout.createSequentialGroup()
		            .add(6, 6, 6)
		            .add(paControl, GroupLayout.DEFAULT_SIZE, 904, Short.MAX_VALUE))
		        .add(layout.createSequentialGroup()
		            .addContainerGap()
		            .add(paMovementsCard, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE))
		        .add(layout.createSequentialGroup()
		            .add(paSearchPanelCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		            .addContainerGap())
		);
		layout.setVerticalGroup(
		    layout.createParallelGroup(GroupLayout.LEADING)
		        .add(layout.createSequentialGroup()
		            .add(paSearchPanelCard, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
		            .add(8, 8, 8)
		            .add(paMovementsCard, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
		            .add(18, 18, 18)
		            .add(paControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		            .add(36, 36, 36))
		);
	}

	/**
	 * Cancel drops pending edits by rerunning the search through the date/asset panel, which
	 * reloads the movement lists.
	 */
	private void pbCancelActionPerformed(ActionEvent evt) {
		startAutoRecsSearch();
	}

	/**
	 * Verify passes isVerify=true, so no confirmation is asked and the central comment only gets a
	 * verified stamp.
	 */
	private void pbVerifyActionPerformed(ActionEvent evt) {
		modifyMovementsActionPerformed(true, false);
	}

	private void pbModifyActionPerformed(ActionEvent evt) {
		// Modify asks for confirmation first, then applies the values from the active view.
		modifyMovementsActionPerformed(false, false);
	}

	private void pbDeleteActionPerformed(ActionEvent evt) {
		// Delete first removes the central movements and then reuses the verify path to archive
		// the auto-rec records.
		deleteMovements();
	}
	
    /**
     * English defaults. internationalize replaces only msAreYouSureMsg, msAreYouSureMsgPlural and
     * msAreYouSureMsgPlural2; the other prompts stay as written here.
     */
    private String msAreYouSureMsg =                "Are you sure you want to modify this movement?";
    private String msAreYouSureCommentMsg =         "Are you sure you want to modify the comment for this movement?";
    private String msAreYouSureTypeOverrideMsg =    "Are you sure you want to modify the type-override for this movement?";
    private String msAreYouSureMsgPlural =          "Are you sure you want to modify these";
    private String msAreYouSureCommentMsgPlural =   "Are you sure you want to modify the comments for these";
    private String msAreYouSureTypeOverrideMsgPlural =    "Are you sure you want to modify the type-overrides for these";
    private String msAreYouSureMsgPlural2 =         "movements?";
    /**
     * "XX" is a placeholder that deleteMovements replaces with the selection count.
     */
    private String msDeleteMsg =         			"Are you sure you want to delete these XX movements and back-out the verifies?";

    /**
     * Called by the constructor. The controller gets this panel so it can call the enable methods,
     * and each sub-panel gets the controller so that all four share one state.
     */
    public void bcInit() {
    	internationalize();
        autoRecController = new AutoRecControllerImpl(paAutoRecMovements, 
        											  paAutoRecClientMovements, 
        											  paAutoRecNonCAMovements);
        autoRecController.setAutoRecMainPanel(this);
        paAutoRecMovements.setAutoRecController(autoRecController);
        paAutoRecDateAsset.setAutoRecController(autoRecController);
        paAutoRecClientMovements.setAutoRecController(autoRecController);
        paAutoRecNonCAMovements.setAutoRecController(autoRecController);
    }



	// 0 = movements, 1 = client movements, 2 = non-CA movements
	private int panelType = AutoRecController.PANEL_BY_ASSET;

	/**
	 * The panel type selects the card, the modify button label and which sub-panel the selection
	 * is read from. Any other value keeps the previous card and label.
	 */
	public void showPanel(int newPanelType) {
	    panelType = newPanelType;
	    // The search panel and the controller are told about the new view before the card changes,
	    // so their state follows the visible list.
	    paAutoRecDateAsset.showPanel(panelType);
	    autoRecController.setViewPanelType(panelType);
	    CardLayout cardLayout = (CardLayout) paMovementsCard.getLayout();
	    if (panelType == AutoRecController.PANEL_BY_ASSET) {
	        cardLayout.show(paMovementsCard, "Movements");
	        pbModify.setText("Modify Cost and/or Comment");

	    } else if (panelType == AutoRecController.PANEL_BY_CLIENT) {
	        cardLayout.show(paMovementsCard, "ClientMovements");
	        pbModify.setText("Modify Comment");

	    } else if (panelType == AutoRecController.PANEL_BY_NON_CAS) {
	        cardLayout.show(paMovementsCard, "NonCAMovements");
	        pbModify.setText("Modify Type Override");

	    }

	    // Passes true for the client and non-CA views and false for the asset view; the controller
	    // decides what that flag enables.
	    autoRecController.enableModificationButtons(panelType != AutoRecController.PANEL_BY_ASSET);
	}
	
	


	private AutoRecs getAutoRecs() {
	    // The AutoRecs set is owned by the controller; modifyMovementsActionPerformed later
	    // narrows its movement list to the ones that failed.
	    return autoRecController.getAutoRecs();
	}
	
	private List getAutoRecsMovements(AutoRecs autoRecs) {
	    // The list is the selection of the sub-panel chosen by panelType. An unrecognised type
	    // yields an empty list, so modify returns at once and delete archives nothing.
	    if (panelType == AutoRecController.PANEL_BY_CLIENT) {
	        return paAutoRecClientMovements.getAutoRecsMovements();
	    } else if (panelType == AutoRecController.PANEL_BY_ASSET) {
	        return paAutoRecMovements.getAutoRecMovements();
	    } else if (panelType == AutoRecController.PANEL_BY_NON_CAS) {
	        return paAutoRecNonCAMovements.getAutoRecsMovements();
	    }
	    return new ArrayList();
	}	


	/**
	 * Written from inside the progress task and read by the caller right after showProgressDialog
	 * returns; each caller clears it after showing it.
	 */
	private void setProgressError(String error) {
	    this.progressError = error;
	}
	private String progressError = null;


	
	/**
	 * isVerify selects the "V" action and the verified-comment stamp, while isDelete skips the
	 * central update and archives each record directly. deleteMovements is the only caller that
	 * sets isDelete.
	 */
	private void modifyMovementsActionPerformed(final boolean isVerify, boolean isDelete) {
		final AutoRecs autoRecs = getAutoRecs();
		final List autoRecMovements = getAutoRecsMovements(autoRecs);
		
		// An empty selection returns quietly, without any dialog or progress window.
		if (autoRecMovements.size() == 0) {
			return;
		}
		
		// Only modifies ask for confirmation. For 3 selected movements in the client view the text
		// becomes "Are you sure you want to modify the comments for these 3 movements?".
		if (!isVerify) {							
            String sMessage = msAreYouSureMsg;
            
            if (panelType == AutoRecController.PANEL_BY_CLIENT) {
                sMessage = msAreYouSureCommentMsg;
            } else if (panelType == AutoRecController.PANEL_BY_NON_CAS) {
                sMessage = msAreYouSureTypeOverrideMsg;
            }

            if (autoRecMovements.size() > 1) {
	            if (panelType == AutoRecController.PANEL_BY_CLIENT) {
	                sMessage = msAreYouSureCommentMsgPlural;
	            } else if (panelType == AutoRecController.PANEL_BY_ASSET) {
	                sMessage = msAreYouSureMsgPlural;
	            } else if (panelType == AutoRecController.PANEL_BY_NON_CAS) {
	                sMessage = msAreYouSureTypeOverrideMsgPlural;
	            }
	            sMessage += " " + autoRecMovements.size() + " " +
	                        msAreYouSureMsgPlural2;
	        }
	        
		    // Cancelling here returns before any movement is tagged or changed.
		    if (!getM2UserInterface().showOkCancelDialog(sMessage)) {
		        return;
		    }
		}

		String loadingMsg = "Modifying movements";
		if (isVerify) {
			loadingMsg = "Verifying movements";
		}
		
		// Declared final so the anonymous task can fill them. Records that succeed go to the
		// archive list, records that fail go to the non-archived list, and errors collects a
		// message for each failure.
		final List archiveMovements = new ArrayList();
		final List nonArchivedMovements = new ArrayList();
		final List errors = new ArrayList();
		// Clears any error left by an earlier run, because the check below only looks for a
		// non-null value.
		setProgressError(null);
		
		CRMControl.getM2UserInterface().showProgressDialog(
		        loadingMsg, new LongIndeterminateTask() {
		            
		    @Override
		    public void start() {
				try {
					// Each record gets its action code ("V" or "M") before it is updated and
					// archived, so the archive stores the action taken.
					for (int i = 0; i < autoRecMovements.size(); i++) {
					    AutoRecMovement autoRecMovement = (AutoRecMovement) autoRecMovements.get(i);
					    if (isVerify) {
					    	autoRecMovement.setAction("V");
					    } else {
					    	autoRecMovement.setAction("M");
//							The MOVEMENTS panel will have added the new Cost to the AutoRecMovement
//							object, but the other panels won't
					    	if (panelType == AutoRecController.PANEL_BY_ASSET) {
					    		paAutoRecMovements.setModifyMvmtValues(autoRecMovement);
					    	}
					    }

					    // In the delete path the central movement is already gone, so the record
					    // goes straight to the archive list. Otherwise it is archived only when
					    // updateAutoRecMovement returns true.
					    if (isDelete) {
					    	archiveMovements.add(autoRecMovement);
					    } else if (updateAutoRecMovement(autoRecMovement, errors, isVerify)) {
					        archiveMovements.add(autoRecMovement);
					    } 
					    else {
					        nonArchivedMovements.add(autoRecMovement);
					    }
					}
					
					// Archiving happens in one call after the loop, so an exception thrown
					// part-way through the loop archives nothing, even for records already updated
					// centrally.
					if (archiveMovements.size() > 0) {
					    getDataSource().archiveAutoReconcileMvmts(archiveMovements);
					} 
					
				} catch (Throwable e) {
				    // Any Throwable is logged and turned into a message for the user, and the task
				    // is marked done so the dialog can close.
				    moLogger.error("Exception", e);
					setProgressError("An unexpected error occured during processing. " + e.getMessage() +
					        "\n\nPlease check your m2crm.log");
					setDone(true);
				} finally {
				    setDone(true);
				}
			}
		});
		
		// The stored error is shown only after the dialog has closed, then cleared so the next run
		// starts clean.
		if (progressError != null) {
		    CRMControl.getCRMFrame().handleError(progressError);
		    progressError = null;
		}
		
		
		if (nonArchivedMovements.size() > 0) {
		    // The AutoRecs set keeps only the failed records, and their errors are joined with
		    // newlines into one message.
		    autoRecs.setAutoRecsMovements(nonArchivedMovements);
		    String errorMsg = "";
		    for (int i = 0; i < errors.size(); i++) {
		        errorMsg += (String) errors.get(i) + "\n";
		    }
		    if (errorMsg.length() > 0) {
		        showMessage(errorMsg);
		    }
		} 
		
		if (archiveMovements.size() > 0) {
			// Any archived record triggers a fresh search so the list drops the records already
			// handled.
			startAutoRecsSearch();
		}

	}


	/**
     * @param autoRecMovement
     * @param errors
     * @return true if update was successful (and hence the Auto Rec entry is to be archived)
     */
    private boolean updateAutoRecMovement(AutoRecMovement autoRecMovement, List errors, boolean verifyOnly) {

        String mvmtUid = autoRecMovement.getMovementM2ID();
        Movement movementOrig = null;
        movementOrig = autoRecMovement.getMovement();
        
        // A missing central movement counts as success for a verify, so its auto-rec record is
        // still archived; for a modify it is a failure with an error message.
        if (movementOrig == null) {
            if (verifyOnly) {
                // The original movement has been deleted, since it is only a verify we do not need to do anything.
                return true;
            }
            String eMsg = "The original movement (" + mvmtUid + ") has been deleted";
            errors.add(eMsg);
            return false;
        } 

        // A mismatch in amount or currency, or the user declining the amount prompt, stops the
        // update and keeps the record.
        if (!verifyAutoRecMovement(autoRecMovement, movementOrig)) {
            String eMsg = "Auto-Rec movement details do not match the original movement (" +
                    movementOrig.getUID() + ")";
            errors.add(eMsg);
            return false;
        }
        
        // Edits go to a copy, because buildModifyCreator below needs both the edited and the
        // original movement to build the modify request.
        MovementImpl movementEdit = (MovementImpl) movementOrig.copy();
        // Update movement from parameters for modifies, not for verifies
        if (verifyOnly || panelType != AutoRecController.PANEL_BY_ASSET) {
            // Verify unchanged, or a comment / type-override modify
            
            if (verifyOnly) {
	            // The stamp is " Verified <date> <userID>". It replaces the text from the "- to be
	            // confirmed - " marker onward, keeping whatever lies 25 or more characters after
	            // the marker's start, or it is appended when the marker is missing.
	            String userID = getDataSource().getUser().getUserID();
	            String verifyComment = " Verified " + DateUtils.formatDate(new Date()) + " " + userID;
	            String comment = movementOrig.getComment();
	            // Overwrite originally added comment.
	            int index = comment.indexOf("- to be confirmed - ");
	            if (index > -1) {
	                String remainder = "";
	                // Guards the substring: for "ABC - to be confirmed - " (length 23) the marker
	                // is at 4, 23 is not greater than 29, so the remainder stays "" and the result
	                // is "ABC Verified <date> <user>".
	                if (comment.length() > index + 25) {
	                    try {
	                        remainder = comment.substring(index + 25);
	                    } catch (IndexOutOfBoundsException e) {
	                        
	                    }
	                }
	                comment = comment.substring(0, index) + verifyComment + remainder;
	            } else {
	                // Add verification anyway.
	                comment += verifyComment;
	            }
	            movementEdit.setComment(comment);
            } else {
            	// it's a modify
            	 TypeOverride typeOverride = null;
            	// In the client view one comment and one override from the panel's inputs apply to
            	// every selected movement; the non-CA panel derives the comment from each
            	// movement's type.
            	if (panelType == AutoRecController.PANEL_BY_CLIENT) {
            		movementEdit.setComment(paAutoRecClientMovements.getComment());
            		typeOverride = paAutoRecClientMovements.getTypeOverride(movementEdit.getType());
            	} else if (panelType == AutoRecController.PANEL_BY_NON_CAS) {
            		movementEdit.setComment(paAutoRecNonCAMovements.getComment(movementEdit.getType()));
            		typeOverride = paAutoRecNonCAMovements.getTypeOverride(movementEdit.getType());
            	}
            	

                // Update all details for CA update.
                if (typeOverride != null) {
                    movementEdit.setStatus(MovementStatusImpl.getByCode("V"));
                	movementEdit.setTypeOverride(typeOverride);
                	
                    if (typeOverride == TypeOverrideImpl.TRANS_IN ||
                    		typeOverride == TypeOverrideImpl.TRANS_IN_COVER_SELL) {
                    	movementEdit.setTypeOverride(TypeOverrideImpl.TRANS_IN);
                		movementEdit.setActionGroup(ActionGroupImpl.getByCode("A"));
                		movementEdit.setPerformanceOverride(PerformanceOverrideImpl.CONTRIBUTION);
                    	
                    } else if (typeOverride == TypeOverrideImpl.TRANS_OUT) {
                        movementEdit.setActionGroup(ActionGroupImpl.getByCode("D"));
                        movementEdit.setPerformanceOverride(PerformanceOverrideImpl.WITHDRAWAL);
                    } else if (typeOverride == TypeOverrideImpl.ADJUSTMENT_IN) {
                    	movementEdit.setTypeOverride(TypeOverrideImpl.ADJUSTMENT_IN);
                    	movementEdit.setActionGroup(ActionGroupImpl.getByCode(""));
                    	movementEdit.setPerformanceOverride(PerformanceOverrideImpl.NO_CAPITAL_FLOW);
                    } else if (typeOverride == TypeOverrideImpl.ADJUSTMENT_OUT) {
                    	movementEdit.setTypeOverride(TypeOverrideImpl.ADJUSTMENT_OUT);
                    	movementEdit.setActionGroup(ActionGroupImpl.getByCode(""));
                    	movementEdit.setPerformanceOverride(PerformanceOverrideImpl.NO_CAPITAL_FLOW);
                    }
                    
                }
            }
        } else {
        	// MOVEMENTS modify
            String sNewPrice = autoRecMovement.getNewCostPerShare();
            // Asset-view modify: the new values were copied onto the record by setModifyMvmtValues
            // in the task loop.
            String sNewCurrency = autoRecMovement.getNewCurrency();
            String sNewComment = autoRecMovement.getNewComment();
            String sNewAmount = autoRecMovement.getNewAdjustVal();
            TypeOverride typeOverride = autoRecMovement.getTypeOverride();
            
            movementEdit.setComment(sNewComment);
            movementEdit.setCurrency(sNewCurrency);
            movementEdit.setStatus(MovementStatusImpl.getByCode("V"));
            movementEdit.setTypeOverride(typeOverride);
            // The cost indicator is turned into a String by concatenating it with an empty string.
            movementEdit.setCostIndicator(autoRecMovement.getCostIndicator() + "");
            // Set type specific settings
            movementEdit.setActionGroup(ActionGroupImpl.getByCode(""));
            // Blank action group and DEFAULT performance are the fallback. Opening or incoming
            // overrides get group "A" and contribution, closing or outgoing ones get "D" and
            // withdrawal, and adjustments keep a blank group but count as contribution or
            // withdrawal. Code, consolidation, takeover and split old/new legs get no capital
            // flow.
            movementEdit.setPerformanceOverride(PerformanceOverrideImpl.DEFAULT);
            if (typeOverride == TypeOverrideImpl.DIV_DRP ||
                    typeOverride == TypeOverrideImpl.TRANS_IN ||
                    typeOverride == TypeOverrideImpl.ISSUE_BON ||
                    typeOverride == TypeOverrideImpl.ISSUE_RTS ||
                    typeOverride == TypeOverrideImpl.ISSUE_NEW ||
                    typeOverride == TypeOverrideImpl.OPT_EXPRY_SHORT ||
                    typeOverride == TypeOverrideImpl.OPT_EXCSE_SHORT ||
                    typeOverride == TypeOverrideImpl.TUP_OPT ||
                    typeOverride == TypeOverrideImpl.TUP_RTS ||
                    typeOverride == TypeOverrideImpl.TERM_DEPOSIT_OPEN ||
                    typeOverride == TypeOverrideImpl.LOAN_OPEN ||
                    typeOverride == TypeOverrideImpl.TRANS_IN_COVER_SELL) {
                movementEdit.setActionGroup(ActionGroupImpl.getByCode("A"));
                movementEdit.setPerformanceOverride(PerformanceOverrideImpl.CONTRIBUTION);
            } else if (typeOverride == TypeOverrideImpl.TRANS_OUT ||
                    typeOverride == TypeOverrideImpl.OPT_EXPRY ||
                    typeOverride == TypeOverrideImpl.TOVER_CSH ||
                    typeOverride == TypeOverrideImpl.OPT_EXCSE ||
                    typeOverride == TypeOverrideImpl.TERM_DEPOSIT_CLOSE ||
                    typeOverride == TypeOverrideImpl.LOAN_CLOSE ||
                    typeOverride == TypeOverrideImpl.RTS_CLOSE) {
                movementEdit.setActionGroup(ActionGroupImpl.getByCode("D"));
                movementEdit.setPerformanceOverride(PerformanceOverrideImpl.WITHDRAWAL);
            } else if (typeOverride == TypeOverrideImpl.ADJUSTMENT_IN) {
                movementEdit.setActionGroup(ActionGroupImpl.getByCode(""));
                movementEdit.setPerformanceOverride(PerformanceOverrideImpl.CONTRIBUTION);
            } else if (typeOverride == TypeOverrideImpl.ADJUSTMENT_OUT) {
                movementEdit.setActionGroup(ActionGroupImpl.getByCode(""));
                movementEdit.setPerformanceOverride(PerformanceOverrideImpl.WITHDRAWAL);
            } else if (typeOverride == TypeOverrideImpl.CODE_NEW ||
                    typeOverride == TypeOverrideImpl.CONS_NEW ||
                    typeOverride == TypeOverrideImpl.TOVER_NEW ||
                    typeOverride == TypeOverrideImpl.SPLIT_NEW ||
                    typeOverride == TypeOverrideImpl.CODE_OLD ||
                    typeOverride == TypeOverrideImpl.CONS_OLD ||
                    typeOverride == TypeOverrideImpl.TOVER_OLD ||
                    typeOverride == TypeOverrideImpl.SPLIT_OLD) {
                movementEdit.setActionGroup(ActionGroupImpl.getByCode(""));
                movementEdit.setPerformanceOverride(PerformanceOverrideImpl.NO_CAPITAL_FLOW);
            }
            
            // Price is parsed before amount. If the price is bad, neither is set. If only the
            // amount is bad, the price is kept but gross and net stay unchanged. The error is
            // logged and the update is still sent.
            try {
                double price = Double.parseDouble(sNewPrice);
                movementEdit.setPrice(price);
                double amount = Double.parseDouble(sNewAmount);
                movementEdit.setGrossAmt(amount);
                movementEdit.calcNetAmount();
            } catch (NumberFormatException e) {
                moLogger.error(e);
            }
        }

        UpdateMovement updateMovement = new UpdateMovement();
        // The modify request is built from the edited copy and the original.
        M007ModifyCreator m007Creator = updateMovement.buildModifyCreator(movementEdit, movementOrig);
    
        try {
            getDataSource().updateMovement(m007Creator);
            return true;
        } catch (M2CentralException e) {
        	e.printStackTrace();	
            // An M2CentralException becomes an error entry: its own message, or a generic text
            // with the movement UID when that message is empty.
            String eMsg = e.getMessage().length() > 0 ?  e.getMessage() : "An Error Occurred Updating Movement (" + 
            											movementOrig.getUID() + ")";

            errors.add(eMsg);
            return false;
        }
        
    }

    /**
     * Compares whole cents. An auto-rec amount of "100.004" against a gross of 100.00 gives 10000
     * against 10000, so it passes silently. "100.50" against 100.00 gives a difference of 50
     * cents, and the user is asked whether to let it through.
     */
    private boolean verifyAutoRecMovement(AutoRecMovement autoRecMovement, Movement movement) {
        boolean result = true;
        if (autoRecMovement == null || movement == null) return false;
        String sAutoRecAmount = autoRecMovement.getAdjustVal();
        try {
            long autoRecAmount = Math.round(Double.parseDouble(sAutoRecAmount) * 100);
            long movementAmount = Math.round(movement.getGrossAmt() * 100);
            long diff = Math.abs(autoRecAmount - movementAmount);
            double diffDollar = diff / 100.0;
            // Math.abs makes diff non-negative, so the second branch covers every non-zero
            // difference.
            if (diff == 0) {
                result = true;
            } else if (diff > 0) {
                String message = "The Auto Rec amount (" + sAutoRecAmount + ") does not match exactly with the" +
                    " m2 central amount (" + movement.getGrossAmtAsString() + ").\n\nThe difference is " +
                    dollarFormatter.format(diffDollar) + "\n\nDo you wish to let this movement through?";
                result = result && CRMControl.getCRMFrame().showOkCancelDialog(message);
            }
        } catch (NumberFormatException e) {
            moLogger.error(e);
            // An unparseable auto-rec amount fails the check without asking the user.
            result = false;
        }
        
        String autoRecCcy = autoRecMovement.getCurrency();
        String movementCcy = movement.getCurrency();
        // The currencies must be equal even after the user has accepted an amount difference; a
        // null auto-rec currency always fails.
        result = result & ((autoRecCcy != null) && (autoRecCcy.equals(movementCcy)));

        return result;
    }

    /**
     * Shows at most two decimals and drops trailing zeros, so a difference of 1234.50 shows as
     * "1,234.5".
     */
    private static final NumberFormat dollarFormatter = new DecimalFormat("#,###.##");
    
	private void startAutoRecsSearch() {
		// The date/asset panel runs the search, which repopulates the movement sub-panels.
		paAutoRecDateAsset.startAutoRecsSearch();
	}

	/**
	 * Archives the asset panel's whole selection as "V" without comparing amounts or updating
	 * central movements, then reruns the search from inside the task.
	 */
	private void verifyMovementsActionPerformed() {
	
		progressError = null;
		
		CRMControl.getM2UserInterface().showProgressDialog(
        "Verifying Movements", new LongIndeterminateTask() {

			   @Override
			   public void start() {
		            try {
					   List autoRecMovements = paAutoRecMovements.getAutoRecMovements();

					   for (int i = 0; i < autoRecMovements.size(); i++) {
					   	   AutoRecMovement autoRecMovement = (AutoRecMovement) autoRecMovements.get(i);
					   	   autoRecMovement.setAction("V");
					   }
					   
					   // The guard only skips archiving and the search, because the loop above has
					   // already iterated the list.
					   if (autoRecMovements != null && autoRecMovements.size() > 0) {
						   getDataSource().archiveAutoReconcileMvmts(autoRecMovements);
						   startAutoRecsSearch();
					   } 


				   } catch (Throwable e) {
				       	moLogger.error(e.getMessage(), e);
						setProgressError("An unexpected error occured during processing. " + e.getMessage() +
						        "\n\nPlease check your m2crm.log");
				   		setDone(true);
				   }
				  
				   setDone(true);

			   }
		   });

           if (progressError != null) {
               CRMControl.getCRMFrame().handleError(progressError);
               progressError = null;
           }
		   
	}

	
	private M2DataSource getDataSource() {
		return CRMControl.getDataSource();
	}


	private M2UserInterface getM2UserInterface() {
		return CRMControl.getM2UserInterface();
	}

	public void print()
	{}
	
	public boolean userIsLicensed(User oUser)
	{
		// Only full CRM users may open this panel.
		return (oUser.isFullCRMUser());
	}

	public boolean permitPanelChange()
	{
		return true;
	}
	
	private boolean bIsInitialised = false;

	public void open() throws Exception
	{
		// Combos and the asset search are set up on the first open only; the flag is never reset,
		// so later opens keep the loaded values.
		if (!bIsInitialised)
		{
			paAutoRecDateAsset.initCombos();
			paAutoRecMovements.initCombos();
			paAutoRecMovements.initAssetSearch();
			bIsInitialised = true;
		}
	}
	public void close() throws Exception
	{}
	public void shutdown() throws Exception
	{}



	private void showMessage(String msg) {
		// Both error and informational text go through the frame's handleError, so they share its
		// presentation.
		CRMControl.getCRMFrame().handleError(msg);
	}
	
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	public void languageSet(String sLanguageCode)
	{
		// A language change retranslates the prompts and labels handled by internationalize.
		internationalize();
	}

	private void internationalize()
	{
		// pbModify gets LAB1177 whatever view is shown, until showPanel sets the view-specific
		// label again; the Delete label is not translated here.
		msAreYouSureMsg = translate("LAB1166");
		msAreYouSureMsgPlural = translate("LAB1167");
		msAreYouSureMsgPlural2 = translate("LAB1168");
		pbCancel.setText(translate("LAB0031"));
		pbModify.setText(translate("LAB1177"));
		pbVerify.setText(translate("LAB1178"));
	}
	

	private final static Logger moLogger = 
		Logger.getLogger(AutoRecToBeVerifiedPanel.class);

    public void enableVerifyUnchangedButton(boolean enable) {
    	// Verify and Delete are always enabled or disabled together.
    	pbVerify.setEnabled(enable);
    	pbDelete.setEnabled(enable);
    }
	
    public void enableModifyButton(boolean enable) {
    	pbModify.setEnabled(enable);
    }
    
    /**
     * deleteMovement sets it on failure; deleteMovements resets it before each call and stops when
     * it is set.
     */
    private boolean deleteFailed = false;

    /**
     * A failed delete is shown to the user and stops the loop in deleteMovements.
     */
    private void deleteMovement(Movement movement) {
    	// The same movement is passed as both before and after state for the audit record.
    	MovementAuditMessage auditMessage = 
    		new MovementAuditMessage(movement, movement,
               "DeleteMovement", "Deleting movements from verification.");
    	try {
    		getDataSource().deleteMovement(movement, auditMessage);
    	} catch (Exception e) {
    		deleteFailed = true;
    		showMessage(e.getMessage());
    	}
    }
    
    private void deleteMovements() {
    	// The wait cursor covers every early return because the finally block restores the default
    	// cursor.
    	CRMControl.getCRMFrame().setCursor(
    			   Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	try {
    		AutoRecs autoRecs = getAutoRecs();
    		List autoRecMovements = getAutoRecsMovements(autoRecs);
    		// The prompt shows the selection count in place of "XX"; declining returns before
    		// anything is deleted.
    		if (!getM2UserInterface().showOkCancelDialog(msDeleteMsg.replaceAll("XX", 
    				autoRecMovements.size() + ""))) {
    			return;
    		}
    		for (int i = 0; i < autoRecMovements.size(); i++) {
    			AutoRecMovement autoRecMovement = (AutoRecMovement) autoRecMovements.get(i);
    			Movement movement  = autoRecMovement.getMovement();
    			// A record without a central movement aborts the loop. Movements already deleted
    			// stay deleted, and no auto-rec record is archived in that case.
    			if (movement == null) {
    				showMessage("Error - CTRLAUTOREC record with UID=" + autoRecMovement.getUid() +
    						" has no central movement in memory.  Aborting.");
    				return;
    			}
    			deleteFailed = false;
    			deleteMovement(movement);
    			if (deleteFailed) {
    				return;
    			}
    		}
    		// After every deletion succeeds, the verify path with isDelete archives all records as
    		// "V" without central updates and reruns the search.
    		modifyMovementsActionPerformed(true, true);
    	} finally {
    		CRMControl.getCRMFrame().setCursor(
    				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }

}
