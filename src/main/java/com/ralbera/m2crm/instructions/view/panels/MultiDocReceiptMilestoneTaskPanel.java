/*
 * Shows the documents a milestone task requires in a three-column table (document name, mandatory,
 * receipted), and lets the user view, download or upload a receipted document and confirm the task
 * with "OK to Proceed". The constructor builds the generated Swing form, then init() connects a
 * plain table to an anonymous model, render info, mouse listener and draw listener.
 * refreshDocReceipts() rebuilds the rows. It merges the task definition's required receipts with
 * either the task's stored receipts or, for a planned instruction, receipts built from its planned
 * doc receipts, and it decides whether proceeding is allowed. The mouse listener records the
 * clicked row in selectedRow for view and download, and the draw listener sets the read-only
 * checkboxes after each draw.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.PlannedInstructionDocReceiptBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptTaskPresenter;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.receipt.DocumentReceiptController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableDrawListener;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class MultiDocReceiptMilestoneTaskPanel extends javax.swing.JPanel {

	private static final Logger logger = Logger.getLogger(MultiDocReceiptMilestoneTaskPanel.class);
	
	//Reference to the parent view.
	private final MultiDocReceiptTaskView parentView;
	
	//Document Data manager
	private final LibraryDataManager libraryDataManager = new LibraryDataManager();
	/**
	 * Assigned in init(); the table model's name column and the view and download actions call it,
	 * so nothing may use them before init() has run.
	 */
	private AdvisorServiceRPCClient rpcClient = null; 
	
	/**
	 * Fetched once in init() and searched by uid to name rows that carry a specified document id;
	 * the name lookup tolerates it being null.
	 */
	private List<LibrarySpecifiedDocumentBean> libSpecDocs;
	
    /**
     * Last row clicked in the table; refreshDocReceipts() resets it to null, and view/download
     * need it non-null with a positive library object id.
     */
    private MilestoneTaskReceiptBean selectedRow;

	/**
     * Table model for the matrix
     */
    private final GenericTableModel<MilestoneTaskReceiptBean> taskReceiptTableModel = new GenericTableModel<MilestoneTaskReceiptBean>() {

        // Three columns: 0 is the document name, 1 the mandatory value, 2 whether the row is
        // receipted; the render info below uses the same indexes.
        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int index) {
            // Any index outside 0..2 falls through to an empty header name.
            switch (index) {
            case 0:
                return "Document Receipt";
            case 1:
                return "Mandatory";
            case 2:
                return "Receipt";
            }
            return "";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            MilestoneTaskReceiptBean receiptBean = getInstance(rowIndex);

            switch (columnIndex) {
            case 0:
            	String docReceiptName = "";
            	
            	// A row without a specified document id (zero or less) but with a library object
            	// id is named by a remote lookup of that object, and that lookup runs on each call
            	// for such a row.
            	if(receiptBean.getLibrarySpecifiedDocId() <= 0 && receiptBean.getLibraryObjectId() > 0) {
            		LibraryObjectBean libObject = rpcClient.getLibraryObject(receiptBean.getLibraryObjectId());
            		docReceiptName = libObject.toString();
            	} else {
            		// Otherwise the name is the first specified document whose uid equals the
            		// row's id; with id 7 and a list holding uid 7, that bean's toString() is
            		// used, and no match or a null list leaves the name empty.
            		if(libSpecDocs != null) {
                		for(LibrarySpecifiedDocumentBean libSpecDoc : libSpecDocs) {
                	 		if(libSpecDoc.getUid() == receiptBean.getLibrarySpecifiedDocId()) {
                	 			docReceiptName = libSpecDoc.toString();
                	 			break;
                	 		}
                		}
                	}
                }
            	
                return docReceiptName;
            case 1:
            	// The raw mandatory value; the draw listener turns it into the checked state of
            	// the first checkbox.
            	return receiptBean.getMandatory();
            case 2:
            	// A row counts as receipted only when its uid is positive; the draw listener
            	// applies the same test to the second checkbox.
            	return receiptBean.getUid() > 0;
            }
            return "";
        }

    };

    /**
     * Column widths are 180, 80 and 60; the two narrower columns render as checkboxes with no
     * header checkbox.
     */
    private final M2PlainTableRenderInfo taskReceiptTableRenderInfo = new M2PlainTableRenderInfo() {

        @Override
        public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return new M2PlainTableColumnDefinition(180, false);
            case 1:
            	M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition(80, true);
            	def.setShowCheckbox(true);
            	def.setShowCheckboxHeader(false);
                return def;
            case 2:
            	M2PlainTableColumnDefinition def1 = new M2PlainTableColumnDefinition(60, true);
            	def1.setShowCheckbox(true);
            	def1.setShowCheckboxHeader(false);
                return def1;
            }
            // Only indexes 0 to 2 are asked for, given the model's column count.
            return null;
        }

        // Body and header rows are both 16 high; a null row background adds no per-row color.
        @Override
        public int getBodyRowHeight() {
            return 16;
        }

        @Override
        public int getColumnPadding() {
            return 5;
        }

        @Override
        public Color getRowBackgroundColor(int rowIndex) {
            return null;
        }

		@Override
		public int getHeaderRowHeight() {
			return 16;
		}


    };

    /**
     * Only row selection is used; cell notifications are ignored.
     */
    private final M2PlainTableMouseListener taskReceiptTableSelectionListener = new M2PlainTableMouseListener() {

		@Override
		public void notifyRowSelected(int rowIndex, int clickCount) {
			// Any click count, single or double, just records the row bean.
			selectedRow = taskReceiptTableModel.getInstance(rowIndex);
		}

		@Override
		public void notifyCellSelected(int rowIndex, int columnIndex,
				int clickCount, boolean isSelected, boolean sortAscending,
				int keyModifiers) {
		}
    	
    };
    
	/**
	 * Runs after each table draw: every checkbox is first disabled so it is display-only, then
	 * each row's two checkboxes are set from its bean.
	 */
	private final M2PlainTableDrawListener taskReceiptTableDrawListener = new M2PlainTableDrawListener() {

		@Override
		public void notifyTableDrawn() {
			disableCheckboxes();
			
			List<MilestoneTaskReceiptBean> taskReceipts = taskReceiptTableModel.getInstances();
			
			for(int i = 0; i < taskReceipts.size(); i++) {
				MilestoneTaskReceiptBean taskReceipt = taskReceipts.get(i);
				int rowIdx = i;
				
				// With a header shown, row 0 of the component matrix is the header, so bean i sits
				// at matrix row i + 1; bean 0 maps to matrix row 1.
				if(paTaskReceiptTable.isDisplayHeader())
					rowIdx = rowIdx + 1;
				
				ArrayList<ArrayList<JComponent>> componentMatrix = paTaskReceiptTable.getComponentMatrix();
				// Guards against the matrix having fewer rows than the model has beans.
				if(rowIdx < componentMatrix.size()) {
					ArrayList<JComponent> rowComponents = componentMatrix.get(rowIdx);
					// Checkboxes are counted left to right, so the first is the Mandatory column
					// and the second the Receipt column; this depends on the column order above.
					int checkboxCount = 0;
					for(JComponent colComponent : rowComponents) {	
						if(colComponent instanceof JCheckBox) {
							checkboxCount++;
							if(checkboxCount == 1) {
								boolean mandatory = false;
								// Both Mandatory and RuleMandatory count as mandatory; any other
								// value leaves the box unchecked.
								if(AdvisorLiterals.MilestoneDefTaskReceiptMandatory.Mandatory.value() == taskReceipt.getMandatory() ||
									AdvisorLiterals.MilestoneDefTaskReceiptMandatory.RuleMandatory.value() == taskReceipt.getMandatory()) {
									mandatory = true;
								}
								((JCheckBox)colComponent).setSelected(mandatory);
							} else if(checkboxCount == 2) {
								((JCheckBox)colComponent).setSelected(taskReceipt.getUid() > 0);
							}

						}
					}
				}
			}
		}
	};
	
	private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(true, true, false, false, false, Color.black, Color.white, 
			Color.black, new Color(231,229,233), new Color(59,184,227), Color.white);	
	
    
	/**
     * Creates new form MultiDocReceiptMilestoneTaskPanel
     */
    public MultiDocReceiptMilestoneTaskPanel(MultiDocReceiptTaskView docReceiptTaskView) {
        // The generated components must exist before init(), which configures the notes area,
        // scroll pane and arrow labels.
        initComponents();

        // Stored before init() so that getPresenter() has a view to delegate to.
        parentView = docReceiptTaskView;

        init();
    }

	/**
	 * Built in init(); the draw listener and disableCheckboxes() read its component matrix, so
	 * neither may run before init().
	 */
	private M2PlainTable paTaskReceiptTable;
	
    private void init() {
    	// Set before drawTable() below, because drawing can ask the model for names that need a
    	// remote lookup.
    	rpcClient = WebServiceClientFactory.getAdvisorClient();
    	
    	// The notes area is display-only in this panel; its text comes from setTaskNotes().
    	edTaskNotes.setEnabled(false);
    	paTaskNotesScroller.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Loaded once per panel, so specified documents added later are not named until a new
        // panel is built.
        libSpecDocs = rpcClient.getLibrarySpecifiedDocuments();
     
		// The table takes the up and down arrow labels placed beside the scroll pane.
		paTaskReceiptTable = new M2PlainTable(laScrollUp, laScrollDown);
		paTaskReceiptTable.setTableModel(taskReceiptTableModel);
		paTaskReceiptTable.setRenderInfo(taskReceiptTableRenderInfo);
		paTaskReceiptTable.setDisplayHeader(true);
		paTaskReceiptTable.setTableDecoration(tableDecoration);
		paTaskReceiptTable.setMouseListener(taskReceiptTableSelectionListener);
		// Registered before the first drawTable() so that the first draw already syncs the
		// checkboxes.
		paTaskReceiptTable.registerDrawListener(taskReceiptTableDrawListener);

		paTaskReceiptTable.drawTable();
		
		
		// A header viewport is shown only when the table provides one.
		if (paTaskReceiptTable.getColumnHeaderViewport() != null) {
			paMilestoneTaskReceiptScroll.setColumnHeaderView(paTaskReceiptTable.getColumnHeaderViewport());
		}
		
		paMilestoneTaskReceiptScroll.setViewportView(paTaskReceiptTable);
		// The zero preferred size hides the bar that the ALWAYS policy keeps, leaving scrolling to
		// the wheel and the arrow labels, 10 pixels per unit.
		paMilestoneTaskReceiptScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		paMilestoneTaskReceiptScroll.getVerticalScrollBar().setUnitIncrement(10);

    }
    
	/**
	 * Rebuilds every row and recomputes whether "OK to Proceed" is allowed; the button starts
	 * disabled and is enabled again only if every check at the end passes.
	 */
	public void refreshDocReceipts() {
		taskReceiptTableModel.clear();
		
		selectedRow = null;
		
		pbProceed.setEnabled(false);
		
		// Called before the definition and task beans are read from the presenter below.
		getPresenter().updateMilestoneTask();
		
		MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
		MilestoneTaskDefBean taskDef = getPresenter().getMilestoneTaskDefBean();
		
		MilestoneTaskBean task = getPresenter().getMilestoneTaskBean();
		
		// Each definition receipt is a required document and yields at least one row.
		List<MilestoneDefTaskReceiptBean> taskDefReceipts = milestoneMgr.getMilestoneDefTaskReceipts(taskDef);
		List<MilestoneTaskReceiptBean> taskReceipts = null;
		// With a task its stored receipts are used; without one, receipts are built only when a
		// displayed instruction uid is positive and the instruction is planned.
		if(task != null)
			taskReceipts = milestoneMgr.getMilestoneTaskReceipts(task);
		else if(getPresenter().getInstructionsController().getCurrentDisplayedInstructionUid() > 0) {
			//need to hook up the planned-instruction-doc-receipts to the recurring
			//instruction and display them as required doc receipts.
			try{
				AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
				InstructionBean instr = advClient.getInstructionByUid(getPresenter().getInstructionsController().getCurrentDisplayedInstructionUid());
				
				
				// For a planned instruction, upload is enabled and each planned doc receipt
				// becomes an in-memory task receipt carrying its library object and specified
				// document ids.
				if(instr != null && instr.isPlannedInstruction()) {
					
					pbUploadReceipt.setEnabled(true);
					
					taskReceipts = new ArrayList<MilestoneTaskReceiptBean>();
					
					List<PlannedInstructionDocReceiptBean> docReceipts = advClient.getPlannedInstructionDocReceipts(instr.getUid());
					
					if(docReceipts != null) {
						for(PlannedInstructionDocReceiptBean docReceipt : docReceipts) {
							MilestoneTaskReceiptBean receipt = new MilestoneTaskReceiptBean();
							receipt.setLibraryObjectId(docReceipt.getLibraryObjectId());
							receipt.setLibrarySpecifiedDocId(docReceipt.getLibrarySpecifiedDocId());
							receipt.setMandatory(1);
							receipt.setMilestoneTaskId(0);
							// Only the sign of the uid matters: the Receipt column and the draw
							// listener test getUid() > 0.
							receipt.setUid(1000L);
						
							//Stuff a taskReceipt in there so that the doc receipt is auto checked
							taskReceipts.add(receipt);
						}
					}
				}
			}catch(Exception e) {
				// On failure taskReceipts may stay null or be partly filled; definition rows are
				// still added below.
				logger.error("Could not hook up planned-instruction-doc-receipts to recurring instruction.", e);
			}
		} 
		
		// Shared across all definition receipts, not reset for each one: a task receipt matches
		// when its specified document id equals the definition's and its library object id differs
		// from the last match. With receipts (5, object 10) and (5, object 11) both become rows;
		// with (5, 10) and (5, 10) the second is skipped.
		long priorLibObjectId = 0;
		
		// Counts mandatory definitions, whether or not they have a receipt.
		int numOfMandatoryDocs = 0;
		
		for(MilestoneDefTaskReceiptBean defReceipt : taskDefReceipts) {
			
			MilestoneTaskReceiptBean tmpTaskReceipt = null;
			
			if(taskReceipts != null) {
			
				for(MilestoneTaskReceiptBean taskReceipt : taskReceipts) {
					if(defReceipt.getLibrarySpecifiedDocId() == taskReceipt.getLibrarySpecifiedDocId() && taskReceipt.getLibraryObjectId() != priorLibObjectId) {
						tmpTaskReceipt = taskReceipt;
						priorLibObjectId = taskReceipt.getLibraryObjectId();
						
						//need to add in case there are multiple receipts with the same doc id.
						taskReceiptTableModel.addInstance(tmpTaskReceipt);
					}
				}
			}
		
			// No matching receipt: a placeholder row carries the definition's mandatory value and
			// document id, and the Receipt column shows it only when its uid is positive.
			if(tmpTaskReceipt == null) {
				MilestoneTaskReceiptBean newReceipt = new MilestoneTaskReceiptBean();
				newReceipt.setMandatory(defReceipt.getMandatory());
				newReceipt.setLibrarySpecifiedDocId(defReceipt.getLibrarySpecifiedDocId());
				taskReceiptTableModel.addInstance(newReceipt);
			}
			
			
			if(AdvisorLiterals.MilestoneDefTaskReceiptMandatory.Mandatory.value() == defReceipt.getMandatory() || 
					AdvisorLiterals.MilestoneDefTaskReceiptMandatory.RuleMandatory.value() == defReceipt.getMandatory())
				numOfMandatoryDocs++;
		}
		
		//Add the ones from the recurring doc receipts
		if(taskReceipts != null) {
			// Receipts with no specified document id match no definition, so they are appended
			// here and named through the library object lookup in column 0.
			for(MilestoneTaskReceiptBean taskReceipt : taskReceipts) {
				if(taskReceipt.getLibrarySpecifiedDocId() <= 0)
					taskReceiptTableModel.addInstance(taskReceipt);
			}
		}
		
		//determine if proceed button should be enabled.
		if(getPresenter().isOpenMilestoneTask()) {
			// Counts every mandatory receipt in taskReceipts, not per definition. With 2 mandatory
			// definitions and 2 mandatory receipts, 2 <= 2 passes; with no mandatory definitions,
			// the count check always passes.
			int numOfReceiptDocs = 0;
			
			if(taskReceipts != null) {
				for(MilestoneTaskReceiptBean taskReceipt : taskReceipts) {
					if(AdvisorLiterals.MilestoneDefTaskReceiptMandatory.Mandatory.value() == taskReceipt.getMandatory() || 
							AdvisorLiterals.MilestoneDefTaskReceiptMandatory.RuleMandatory.value() == taskReceipt.getMandatory())
						numOfReceiptDocs++;
				}
			}
			
			//Enable OK to proceed depending on mandatory docs
			if(numOfMandatoryDocs <= numOfReceiptDocs) {
				//Next to check prior task status...
				MilestoneTaskBean priorTask = getPresenter().getPriorMilestoneTask();
				// A prior task still open keeps proceed disabled; with no prior task, the first
				// task in a chain may enable it here.
				if(priorTask != null && priorTask.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
					//leave OK to proceed disabled.
				} else {
					//only enable for current task.
					if(task != null && task.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value())
						pbProceed.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Walks every matrix row, header row included, and disables each checkbox it finds.
	 */
	private void disableCheckboxes() {
		for(ArrayList<JComponent> components : paTaskReceiptTable.getComponentMatrix()) {
			for(JComponent col : components) {
				if(col instanceof JCheckBox) {
					((JCheckBox)col).setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Needs a selected row with a library object; the object is fetched again before viewing, and
	 * otherwise an error message is shown.
	 */
	private void viewDocument() {
		if(selectedRow != null && selectedRow.getLibraryObjectId() > 0) {
			LibraryObjectBean libObject = rpcClient.getLibraryObject(selectedRow.getLibraryObjectId());
			libraryDataManager.viewDocument(libObject);
		} else {
	        CRMControl.getCRMFrame().handleError("Please select a receipted document to view.");
		}
	}
	
	/**
	 * Same selection rule as viewDocument(), but hands the fetched object to the download action.
	 */
	private void downloadDocument() {
		if(selectedRow != null && selectedRow.getLibraryObjectId() > 0) {
			LibraryObjectBean libObject = rpcClient.getLibraryObject(selectedRow.getLibraryObjectId());
			libraryDataManager.downloadDocument(libObject);
		} else {
	        CRMControl.getCRMFrame().handleError("Please select a receipted document to download.");
		}
	}
    
    /**
     * Sets proceed and upload together; a later refreshDocReceipts() disables proceed again and
     * re-enables upload for a planned instruction.
     */
    public void setEditable(boolean editable) {
    	this.pbProceed.setEnabled(editable);
    	this.pbUploadReceipt.setEnabled(editable);
    }
    
    /**
     * Resolves the presenter through the parent view on each call rather than caching it.
     */
    private MultiDocReceiptTaskPresenter getPresenter() {
    	return parentView.getPresenter();
    }
    
	public void setTaskNotes(String taskNotes) {
		edTaskNotes.setText(taskNotes);
	}


	public String getTaskNotes() {
		return edTaskNotes.getText();
	}
    
	/**
	 * One chooser is reused across uploads, so it keeps its own state between dialogs.
	 */
	private JFileChooser fileChooser = new JFileChooser();
	private File lastDir;
	private File lastFile;
	private FileFilter fileFilter = new FileFilter() {
		// Accepts directories and every file, so the chooser lists all files; the file type is
		// checked afterwards in isValidFileSelection().
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			} else {
				String extension = f.getName().toLowerCase();
				
				return true;
			}
		}
		public String getDescription() {
			return "Receipted Document";
		}
	};
    
    /**
     * Opens the chooser; on approval with a valid file it either receipts the file straight to the
     * milestone task or starts the receipt wizard for the frame's selected client.
     */
    private void uploadReceipt(){
    	fileChooser.setDialogTitle("Select Receipted Document");
		if (lastDir != null){
			fileChooser.setCurrentDirectory(lastDir);
		}
		fileChooser.setFileFilter(fileFilter);

		// Shown modal over the main CRM frame; a cancel or an error leaves nothing changed.
		int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
		
		if (iAnswer == JFileChooser.APPROVE_OPTION) {
			lastFile = fileChooser.getSelectedFile();
			if (this.isValidFileSelection(lastFile)) {
				//Open Document Receipt choose wizard
				final Client client = CRMControl.getCRMFrame().getSelectedClient();
				
				//need to check for task specific setting on the milestone task def
				//if has it, then proceed w/o wizard to get doc gen info into library.
				//and tag to task right away.
				if(!InstructionsController.instance().getCurrentDisplayedInstruction().isPlannedInstruction() && getPresenter().getMilestoneTaskDefBean().getTaskSpecificSetting() > 0) {
	            	// Taken for an instruction that is not planned when the task definition's
	            	// task-specific setting is positive: the file is receipted into the library
	            	// without the wizard and attached to the milestone task at once.
	            	try {
	            		InstructionBean currentInstruction =  WebServiceClientFactory.getAdvisorClient().getInstructionByUid(InstructionsController.instance().getCurrentDisplayedInstructionUid());
	            		// The client is resolved from the instruction owner's CRM id, not from the
	            		// frame's selected client used by the wizard path.
	            		Client instructionClient = ClientProxyImpl.getByCRMUID(String.valueOf(currentInstruction.getOwnerCrmId())).getClient();
	            		if(instructionClient != null) {	
	            			//need to check setting on task def.
	            			String documentName = getPresenter().getMilestoneTaskDefBean().getTodoReason();
	            			LibraryObjectBean savedLibraryObject = DocumentReceiptController.instance().receiptLibraryClientDocument(instructionClient, lastFile, documentName, 0L);
	            			//need to hook up to task and client here.
	            			DocumentReceiptController.instance().confirmMultiDocReceiptMilestone(getPresenter().getMilestoneTaskBean(), savedLibraryObject);
	            		} else {
	            			CRMControl.getCRMFrame().handleError("Can not receipt document without client been selected in the instruction.");
	            		}
	    			} catch (Exception ex) {
	    				// Any failure in receipting or linking is logged with the task and
	    				// reported to the user; nothing is retried.
	    				String msg = "Document receipting faied. See log fro details";
	            		logger.error(msg + " milestone task uid: " +  getPresenter().getMilestoneTaskBean(), ex);
	    				CRMControl.getCRMFrame().handleError(msg);
	    			}
				} else {
					// All other cases hand the file to the receipt wizard with the frame's
					// selected client.
					DocumentReceiptController.instance().startReceipt(client, lastFile, null);
				}
			}
		}
    }
    
	/**
	 * A null, missing or directory file returns false with no message; a name over 100 characters
	 * or a type with no known format shows an error and returns false.
	 */
	private boolean isValidFileSelection(File lastFile) {
		if (lastFile != null && lastFile.exists() && !lastFile.isDirectory()) {

			//extra validation
			String name = lastFile.getName().toLowerCase();
			// Lower-casing keeps the length, so a 101-character name is rejected and a
			// 100-character name passes.
			if (name.length() > 100) {
				CRMControl.getCRMFrame().handleError("The filename must be 100 characters or less - please change the filename and try again.");
				return false;
			}

			try {
				// Only whether this throws matters; the returned format is not used.
				LibObjFormatUtil.instance().getByFileName(lastFile.getName());
				return true;

			} catch (RuntimeException e) {
				logger.error(e.getMessage() + "\n" + lastFile.getAbsolutePath() + "\n", e);
				CRMControl.getCRMFrame().handleError(e.getMessage());

				return false;
			}
			
		}

		return false;
	}

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pbProceed = new com.ralbera.fancy.FancyButton();
        paMilestoneTaskReceiptScroll = new javax.swing.JScrollPane();
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        pbViewDocument = new com.ralbera.fancy.FancyButton();
        pbDownloadDocument = new com.ralbera.fancy.FancyButton();
        paTaskNotesScroller = new javax.swing.JScrollPane();
        edTaskNotes = new com.ralbera.m2crm.util.PlaceholderTextArea();
        pbUploadReceipt = new com.ralbera.fancy.FancyButton();

        setBackground(new java.awt.Color(255, 255, 255));

        pbProceed.setText("OK to Proceed ?");
        pbProceed.setFancySize(100);
        pbProceed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbProceedActionPerformed(evt);
            }
        });

        paMilestoneTaskReceiptScroll.setBackground(new java.awt.Color(255, 255, 255));
        paMilestoneTaskReceiptScroll.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paMilestoneTaskReceiptScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The ALWAYS policy is paired with the zero-size scroll bar set in init().
        paMilestoneTaskReceiptScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paMilestoneTaskReceiptScroll.setDoubleBuffered(true);
        // Wheel events are routed through the handler below, which may pass them up to the parent.
        paMilestoneTaskReceiptScroll.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                paMilestoneTaskReceiptScrollMouseWheelMoved(evt);
            }
        });

        laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        pbViewDocument.setText("View");
        pbViewDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbViewDocumentActionPerformed(evt);
            }
        });

        pbDownloadDocument.setText("Download");
        pbDownloadDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDownloadDocumentActionPerformed(evt);
            }
        });

        edTaskNotes.setBorder(null);
        edTaskNotes.setColumns(20);
        edTaskNotes.setLineWrap(true);
        edTaskNotes.setRows(3);
        edTaskNotes.setWrapStyleWord(true);
        edTaskNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edTaskNotes.setPlaceholderText("[Enter Task Notes Here]");
        edTaskNotes.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                edTaskNotesMouseWheelMoved(evt);
            }
        });
        paTaskNotesScroller.setViewportView(edTaskNotes);

        pbUploadReceipt.setText("Upload Receipt");
        pbUploadReceipt.setFancySize(100);
        pbUploadReceipt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbUploadReceiptActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbViewDocument, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(pbDownloadDocument, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(pbUploadReceipt, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(26, 26, 26)
                        .addComponent(pbProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(paTaskNotesScroller, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paMilestoneTaskReceiptScroll, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paTaskNotesScroller, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(77, 77, 77)
                        .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(paMilestoneTaskReceiptScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pbProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbViewDocument, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(pbDownloadDocument, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbUploadReceipt, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * Disabled first so it cannot fire again until a refresh or setEditable() enables it.
     */
    private void pbProceedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbProceedActionPerformed
    	pbProceed.setEnabled(false);
		getPresenter().handleAction(InstructionAction.OK);
    }//GEN-LAST:event_pbProceedActionPerformed

	private void pbViewDocumentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbViewDocumentActionPerformed
		this.viewDocument();
	}//GEN-LAST:event_pbViewDocumentActionPerformed

	private void pbDownloadDocumentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbDownloadDocumentActionPerformed
		this.downloadDocument();
	}//GEN-LAST:event_pbDownloadDocumentActionPerformed

    private void pbUploadReceiptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbUploadReceiptActionPerformed
		this.uploadReceipt();
    }//GEN-LAST:event_pbUploadReceiptActionPerformed

    private void edTaskNotesMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_edTaskNotesMouseWheelMoved
    	// Passed to the parent so that wheel scrolling over the notes moves the enclosing view.
    	getParent().dispatchEvent(evt);
    }//GEN-LAST:event_edTaskNotesMouseWheelMoved

	private void paMilestoneTaskReceiptScrollMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_paMilestoneTaskReceiptScrollMouseWheelMoved
		// With no rows there is nothing to scroll, so the event goes to the parent container
		// instead.
		if (taskReceiptTableModel.getRowCount() <= 0) {
			getParent().dispatchEvent(evt);
			return;
		}

		super.processMouseWheelEvent(evt);
	}//GEN-LAST:event_paMilestoneTaskReceiptScrollMouseWheelMoved


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.ralbera.m2crm.util.PlaceholderTextArea edTaskNotes;
    private javax.swing.JLabel laScrollDown;
    private javax.swing.JLabel laScrollUp;
    private javax.swing.JScrollPane paMilestoneTaskReceiptScroll;
    private javax.swing.JScrollPane paTaskNotesScroller;
    private com.ralbera.fancy.FancyButton pbDownloadDocument;
    private com.ralbera.fancy.FancyButton pbProceed;
    private com.ralbera.fancy.FancyButton pbUploadReceipt;
    private com.ralbera.fancy.FancyButton pbViewDocument;
    // End of variables declaration//GEN-END:variables
}
