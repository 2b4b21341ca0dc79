/*
 * Builds the desktop movement entry screen: a table of movement rows above a hidden bottom panel
 * whose cards (import, group, system) slide in when a tab button is pressed. main prepares
 * logging, initialization, look and feel and an optional login, then create() loads m2.ini into
 * system properties, runs a connection check and builds the single panel that the static moGUI
 * field points at. A file import runs performFileImport inside a progress task; if the importer
 * reports errors the rows go to a validation dialog, otherwise the rows are written to the
 * movement data directory, registered through the RPC client and appended to the table. Submitting
 * starts a SubmitMovementsTask thread and a Progressor thread that share mbTaskFinished, which
 * setTaskFinished sets to end the flashing progress label. Closing saves the rows and the window
 * settings back through the load and save tasks and m2.ini.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.LogUtils;
import com.ralbera.asset_components.M2Exception;
import com.ralbera.dialogs.LoginGUI;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.init.AppInitialization;
import com.ralbera.m2crm.init.AppInitializationException;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.importM2.AbstractM2Import;
import com.ralbera.m2crm.movement_entry.importM2.ImportCriteria;
import com.ralbera.m2crm.movement_entry.importM2.ImportMessageDialog;
import com.ralbera.m2crm.movement_entry.importM2.ImportPanel;
import com.ralbera.m2crm.movement_entry.importM2.M2Import;
import com.ralbera.m2crm.movement_entry.importM2.XlsImport;
import com.ralbera.m2crm.movement_entry.importM2.validation.ImportValidationData;
import com.ralbera.m2crm.movement_entry.importM2.validation.ImportValidationPanel;
import com.ralbera.m2crm.movement_entry.importM2.validation.ImportValidationTableModel;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.movement_entry.submission.SubmitMovementsTask;
import com.ralbera.m2crm.movement_entry.xml.LoadMovementsTask;
import com.ralbera.m2crm.movement_entry.xml.SaveMovementsTask;
import com.ralbera.printing.PrintManager;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdom.Element;

/**
 * Only one instance is expected at a time: the constructor stores itself in the static moGUI, and
 * getInstance, getParentFrame and the static error helpers all read that field.
 */
public class MovementEntryGUI extends JPanel {
	
	// Main parent frame
    private static JFrame moParentFrame = null;
    
    /**
     * Walks up the container chain from moGUI and caches the first JFrame it finds. Before the
     * panel is placed in a frame this returns null, and because null is not cached a later call
     * searches again.
     */
    public static JFrame getParentFrame() {
    	if (moParentFrame == null && moGUI != null) {
	        Container oParent = moGUI.getParent();
	        while (oParent != null) {
	            if (oParent instanceof JFrame) {
	                moParentFrame = (JFrame)oParent;
	                break;
	            }
	            oParent = oParent.getParent();
	        }
    	}
        return moParentFrame;
    }
    
    /**
     * Shared modal dialog, created on first use and then reused by every load and save of
     * movements.
     */
    private static ProgressBarDialog moProgressDialog = null;
    private ProgressBarDialog getProgressBarDialog() {
    	if (moProgressDialog == null) {
    		moProgressDialog = new ProgressBarDialog(getParentFrame(), "Movement Entry", true);
    	}
    	return moProgressDialog;
    }
    
    
    /**
     * Called only from displayUnexpectedException while startup is still running, so a startup
     * progress dialog does not stay open behind the error message.
     */
    private static void hideProgressBarDialog() {
    	System.out.println("Hiding dialog");
        if (moProgressDialog != null) {
            moProgressDialog.closeProgressBar();
        }
    }
	
    /**
     * Window is closing - clean up.
     */
    
    public void close() {
        // The order matters: empty rows are dropped before saveMovements so they are not written,
        // and the control panel is hidden before saveProperties so the height that is saved does
        // not include the drop-down. An exception in any step skips all later steps and is only
        // printed.
        try {
            ((MovementTableModel)tbMovementEntry.getModel()).removeEmptyRows();
        	MovementEntryService.getInstance().shutDown();
        	hideControlPanel();
        	saveMovements();
            saveProperties();
            System.out.println("callling MovementEntryService.getInstance().clearAllStaticData().");
            MovementEntryService.getInstance().clearAllStaticData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Set to true at the start of main and back to false just before the frame is shown. While it
     * is true, displayUnexpectedException ends the process instead of returning.
     */
    private static boolean mbInStartup = false;
    	
    /**
     *  Delete old log files so the log directory can't get too big.
     */

    private static void deleteOldLogs(File oLogDir) {
    	try {
	        File[] oFiles = oLogDir.listFiles();
	        if (oFiles.length > 30) {
		        System.out.println("Logs directory is full - deleting old log files.");
		        List oList = new ArrayList(oFiles.length);
		        for (int i=0; i<oFiles.length; i++) {
		            oList.add(oFiles[i]);
		        }
		        Collections.sort(oList, new FileDateComparator());
		        int iCount = oList.size() - 29; // Delete down to 29 files.
		        for (int i=0; i<iCount; i++) {
		        	File oFile = (File)oList.get(i);
		        	System.out.println("Deleting log file [" + i + "] = " + oFile.lastModified());
		        	oFile.delete();
		        }
	        }
    	} catch (Exception e) {
    		// Non-fatal error.
    		e.printStackTrace();
    	}
    }


    /**
     * Icons are loaded from the classpath under the fixed images prefix through GUIManager.
     */
    private static ImageIcon getIcon(final String sName) {
        String sImagePrefix = "/nz/co/bcsoft/m2/movement_entry/images/icons/";
        return GUIManager.getIcon(sImagePrefix + sName);
    }

	/**
	 * Loaded once when the class initializes, before any instance exists.
	 */
	private static final ImageIcon moCloseIcon 		= getIcon("Close.gif");
    private static final ImageIcon moSaveIcon       = getIcon("Save.gif");

	
	
    private final BorderLayout borderLayout1 = new BorderLayout();
	
    private final JPanel paTop = new JPanel();
	
    private final JPanel paMiddle = new JPanel();
    private final CardLayout loTableCard = new CardLayout();
    /**
     * paTables uses loTableCard and holds only one card, paMiddle, which holds the table and its
     * button row.
     */
    private final JPanel paTables = new JPanel(loTableCard);
    private final JPanel paBottom = new JPanel();
    private final BorderLayout borderLayout2 = new BorderLayout();
    private final JPanel paTableButtons = new JPanel();

    private final JScrollPane spTable = new JScrollPane();
    /**
     * Private, so instances are made only through create(), which first loads properties and
     * checks the connection. jbInit must run before internationalize, which overwrites the button
     * texts it sets, and both must run before the card names and the data are set up.
     */
    private MovementEntryGUI() {
        super();
        try {
            MovementEntryGUI.moGUI = this;
            
            setFocusCycleRoot(true);

            spTable.setDoubleBuffered(true);
            tbMovementEntry.setDoubleBuffered(true);
            paMiddle.setDoubleBuffered(true);
            jbInit();
            internationalize();
            
            // In jbInit the panels were added to paBottom under shared card names. Registering a
            // distinct name for each panel here is what lets cardLayout1.show(paBottom, "paImport"
            // / "paGroup" / "paSystem") find the right one.
            cardLayout1.addLayoutComponent(this.paSystem, "paSystem");
            cardLayout1.addLayoutComponent(this.paImport, "paImport"); 
            cardLayout1.addLayoutComponent(this.paGroup, "paGroup");

            // setupData loads the saved movements through the modal progress dialog, so the table
            // must already be built at this point.
            setupMovementTable();
            setupData();
            setupBoxes();
            
            // The widths of the left-hand buttons and the tab buttons are matched in two separate
            // groups, then the heights are matched across all eight buttons.
            GUIManager.normalizeComponents(new JComponent[] 
                    {pbClose, pbSave, pbInsert, pbDelete});
            GUIManager.normalizeComponents(new JComponent[] 
                    {pbImport, pbPool, pbSystem, pbHelp});
            GUIManager.normalizeComponentHeights(new JComponent[] 
                    {pbClose, pbSave, pbInsert, pbDelete, pbImport, pbPool, pbSystem, pbHelp});
            
            // The import card and tab are preselected, though paBottom stays hidden until a tab
            // button is pressed.
            cardLayout1.show(paBottom, "paImport");
            tabButtonSelected(pbImport);
            
            // The import panel's start action runs the import as an indeterminate task under the
            // CRM frame's progress dialog; see LongIndeterminateTaskImpl.
            paImport.setup(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
	                CRMControl.getCRMFrame().showProgressDialog("Importing file...", new LongIndeterminateTaskImpl());
                }
            });
            
            // Tab order for the main screen: the table first, then the buttons in the order
            // listed.
            ComponentHolder oComponents = new ComponentHolder();
            this.moMainPolicy.add(oComponents);
            oComponents.add(this.tbMovementEntry);
            oComponents.add(this.pbClose);
            oComponents.add(this.pbDelete);
            oComponents.add(this.pbInsert);
            oComponents.add(this.pbImport);
            oComponents.add(this.pbPool);
            oComponents.add(this.pbSystem);
            oComponents.add(this.pbHelp);
            oComponents.add(this.pbSave);
            setFocusTraversalPolicy(this.moMainPolicy);
            
            // The group and system cards each get their own policy, ending on their Close button;
            // the system policy first takes the feature panel's own tab sequence.
            oComponents = new ComponentHolder();
            oComponents.add(this.pbPoolClose);
            this.moGroupPolicy.add(oComponents);

            oComponents = new ComponentHolder();
            this.paSystemFeaturePanel.addTabSequence(oComponents);
            oComponents.add(this.pbSystemClose);
            this.moSystemPolicy.add(oComponents);
            
            oComponents = new ComponentHolder();
            moImportPolicy.add(oComponents);
            
            // moProgressBar is static, so a bar left behind by an earlier instance is removed
            // before this one is used.
            this.hideProgressBar();
            
            // The Close buttons on the group and system cards hide the drop-down and return focus
            // to the tab button that opened it.
            pbPoolClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hideControlPanel();
                    pbPool.requestFocus();
                }
            });
            pbSystemClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hideControlPanel();
                    pbSystem.requestFocus();
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts keyboard focus in row 0, column 1 of the table. setupData always leaves at least one
     * row when loading succeeds.
     */
    public void editFirstCell() {
    	tbMovementEntry.requestFocus();
    	tbMovementEntry.changeSelection(0, 1, false, false);
    }
    
    JButton pbClose = new JButton();
    JButton pbInsert = new JButton("Insert Row");
    JButton pbDelete = new JButton("Delete Row");
    
    


    JButton pbControlPanel = new JButton();

    
    private String msImportingMessage = "Importing...";
    
    /**
     * Runs the whole import on the task's thread. When the importer reports row or duplicate
     * errors, every returned row is wrapped for the validation dialog and nothing is added to the
     * table; otherwise setImportCompleted stores and registers the file.
     */
    class LongIndeterminateTaskImpl extends LongIndeterminateTask {
    	public LongIndeterminateTaskImpl() {}
        public void start() {
        	try {
        		List data = new ArrayList();
        		List results = performFileImport();
        		if(importer.hasErrors() || importer.hasDuplicateErrors()) {
        			int i=1;
        			for(Iterator iterator=results.iterator(); iterator.hasNext();) {
        				MovementData next = (MovementData)iterator.next();
        				String[] rowData = next.getRowData();
        				// Each row carries its source row number, its cells, its per-column
        				// errors, a row message and the row-error and duplicate flags read from
        				// the MovementData.
        				ImportValidationData row = new ImportValidationData(next.getRowNumber(), rowData, next.getColumnErrors(),
        						next.getRowErrorMessage(), next.getRowError().booleanValue(), next.getDuplicate().booleanValue());
        				data.add(row);
        			}
        			
                   	final JDialog dialog = new JDialog(getParentFrame());
                   	dialog.setName("Import Validation");
                   	ImportValidationTableModel model = new ImportValidationTableModel();
                   	// The model is told whether duplicates were found and which file was read,
                   	// along with the rows.
                   	model.setDuplicateErrors(importer.hasDuplicateErrors());
                   	model.setFileName(importedFileName);
                   	model.setData(data);
                   	final ImportValidationPanel panel = new ImportValidationPanel(model);
                   	panel.setParentDialog(dialog);
                   	
                   	int screenWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
                   	// The width is capped at 1585 pixels or the screen width, whichever is
                   	// smaller: on a 1366-wide screen the dialog is 1366 wide, and on a 1920-wide
                   	// screen it is 1585. The height is always 500.
                   	int dialogWidth = Math.min(1585, screenWidth);
                   	dialog.setSize(dialogWidth, 500);
                   	dialog.add(panel);
                   	GUIManager.center(dialog);
                   	dialog.setTitle("Import Validation - " + importedFileName);
                   	// A separate thread waits about 1.5 seconds and then calls showLogs, so the
                   	// logs appear after the dialog has been made visible.
                   	new Thread(new Runnable() {
						public void run() {
                        	try {
								Thread.currentThread().sleep(1500);
							} 
			                catch (InterruptedException ex) {}
			                panel.showLogs();
						}
                   	}).start();
                   	dialog.setVisible(true);
        		} else {
        			getInstance().setImportCompleted(importedFileName, results, importer.getLogMessages());
        		}
            }
            catch (Exception ex) {
            	System.out.println("Error in importing file");
            	ex.printStackTrace();
            }
            finally {
            	// Runs on every path, so the progress dialog that started this task is always told
            	// to finish.
            	setDone(true);
            }
    	}
    }
    
    // Copies the imported entries to the movement data directory and registers the file with the service.
    public void setImportCompleted(String filename, List results, List messages) throws Exception {
    	// With no rows nothing is written or registered, and the user sees a failure message.
    	if(results.isEmpty()) {
    		getInstance().setImportFailed("No records found.");
    		return;
    	}
		
    	// Only the last part of the path is kept and moved into the movement data directory; a
    	// file already there with the same name is deleted first and then replaced.
    	filename = filename.substring(filename.lastIndexOf(File.separator)+1);
    	String dir = EnvironmentManager.getInstance().getMvmtDataDirName();
    	filename = dir + File.separator + filename;
    	File file = new File(filename);
		if(file.exists()) file.delete();
		// An ".xls" name is written as a workbook, any other (".txt", ".qif" ...) as rows of text.
		if(filename.endsWith(".xls")) {
			writeExcelFile(file, results, filename);
		} else {
			writeCsvFile(file, results, filename);
		}
		
		// The source is taken from column 2 and the effective date from column 1 of the first row
		// only. The date is read as dd/MM/yy and rewritten as dd/MM/yyyy, which turns a two-digit
		// year into four digits; text that does not parse throws out of this method.
		MovementData first = (MovementData)results.get(0);
		String[] rowData = first.getRowData();
		String source = rowData[2];
		String effectiveDate = rowData[1];
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
		Date effDate = format.parse(effectiveDate);
		format = new SimpleDateFormat("dd/MM/yyyy");
		effectiveDate = format.format(effDate);
		
		String fileType = "Trans";
		Long id = null;
		// A registration exception is reported as a failure and stops the import. A null id means
		// the service already knows this file, and is reported as a separate failure.
		try {
			id = rpcClient.registerImportedFile(filename.substring(filename.lastIndexOf(File.separator)+1), source, fileType, file, effectiveDate);
		} 
		catch(Exception e) {
			e.printStackTrace();
			getInstance().setImportFailed("Failed to register file - " + e.getMessage());
			return;
		}
    	if(id == null) {
    		getInstance().setImportFailed("File is already registered and imported - " + filename);
    	} else {
    		// On success every row is stamped with the id the service returned before the rows go
    		// into the table.
    		updateResults(results, id);
    		getInstance().setImportFinished(results, importer.getLogMessages());
    	}
    }

	/**
	 * Sets the same registered file id on every row in the list.
	 */
	private void updateResults(List results, Long id) {
		for(Iterator iterator=results.iterator(); iterator.hasNext();) {
			MovementData next = (MovementData)iterator.next();
			next.setFileId(id);
		}
	}
    
	/**
	 * Every cell is followed by a tab, the last cell included, and a line break goes between rows
	 * but not after the last one. A row {"A","B"} is written as "A\tB\t".
	 */
	private void writeCsvFile(File file, List results, String filename) throws Exception {
		BufferedWriter out = null;
		out = new BufferedWriter(new FileWriter(file));
		for(Iterator iterator=results.iterator(); iterator.hasNext();) {
			MovementData next = (MovementData)iterator.next();
			 String[] columns = next.getRowData();
				for(String column : columns) {
					out.append(column).append("\t");
				}
				if(iterator.hasNext()){
					out.newLine();
				}
		}
		out.close();
      }

	/**
	 * Writes one sheet named "1" with one row per movement, in list order and with no header row;
	 * every cell is stored as text.
	 */
	private void writeExcelFile(File file, List results, String filename) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("1");
		int rownum = 0;
		Iterator it = results.iterator();
		while(it.hasNext()) {
			MovementData data = (MovementData)it.next();
			HSSFRow row = sheet.createRow(rownum++);
			String[] columns = data.getRowData();
			int cellnum = 0;
			for(String column : columns) {
				HSSFCell cell = row.createCell(cellnum++);
	            cell.setCellValue(new HSSFRichTextString(column));
			}
		}
		FileOutputStream stream = new FileOutputStream(file);
		workbook.write(stream);
		stream.close();
	}
    
    /**
     * The client used by setImportCompleted to register imported files.
     */
    private final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    
    /**
     * The most recent import task. setImportCompleted reads its log messages, and
     * pbSave_actionPerformed checks its type to decide whether rows are sorted.
     */
    private AbstractM2Import importer;
    /**
     * Builds an import task from the choices on the import panel and runs it on the calling
     * thread, then returns its rows and records the file name. A missing account, currency or
     * owner is passed as an empty string. On any exception it re-enables the screen, shows the
     * message and returns null.
     */
    private List performFileImport() {
    	try {
            File oFile = paImport.getFile();
            
            ImportCriteria oImportFormat = paImport.getImportFormat();
            
            
            QuikOwnerData oOwner = paImport.getOwner();
            AccountData oAccount = paImport.getAccount();
            CurrencyData oCurrency = paImport.getCurrency();
            
            Date oDate = paImport.getDate();
            
            String sAccountUID = "";
            String sCcyCode = "";
            if (oAccount != null) {
                sAccountUID = oAccount.getControllerAccountUID();
            }
            if (oCurrency != null) {
                sCcyCode = oCurrency.getCode();
            }
            
            // Any edit in progress is ended before empty rows are removed from the model.
            tbMovementEntry.stopEditing();
            tbMovementEntry.cancelEditing();
             
            ((MovementTableModel)tbMovementEntry.getModel()).removeEmptyRows();
            
            String sFileName = oFile.getName().toLowerCase();
            
            String sOwnerUID = "";
            if (oOwner != null) {
            	sOwnerUID = oOwner.getUID();
            }
            boolean bExcludeUnknownAccounts = paImport.getExcludeUnknownAccounts();
                AbstractM2Import oCreateTask = oImportFormat.getTask(oFile.getCanonicalPath(), sOwnerUID, 
                                                                          sAccountUID, sCcyCode, bExcludeUnknownAccounts, oDate);
                // Only M2Import tasks receive the client-ID setting and the account lookup built
                // from every known owner.
                if (oCreateTask instanceof M2Import) {
                    M2Import oM2Import = (M2Import)oCreateTask;
                    oM2Import.setUseM2ClientID(paImport.getUseM2ClientID());
                    // the file names its owners, and their accounts by short name: those of every owner
                    List oOwners = QuikOwnerData.get();
                    for (int j = 0; j < oOwners.size(); j++) {
                        QuikOwnerData oFileOwner = (QuikOwnerData)oOwners.get(j);
                        for (int i = 0; i < oFileOwner.getAccounts().size(); i++) {
                            AccountData oOwnerAccount = (AccountData)oFileOwner.getAccounts().get(i);
                            oM2Import.addAccountInfo(oFileOwner.getUID(), oOwnerAccount.getUID(), oOwnerAccount.getShortName());
                        }
                    }
                }
                // Resets the flags shared with Progressor and sets the message it would flash.
                mbTaskFinished = false;
	                setProgressMessage(msImportingMessage);
	            	mbFlashText = true;
                importer = oCreateTask;
                // The duplicate check is always switched on for a new import.
                importer.setIgnoreDuplicateCheck(false);
                oCreateTask.run();
                List results = oCreateTask.getResults();
                importedFileName = oCreateTask.getFileName();
                return results;
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            setTaskFinished();
            showMessage(e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            setTaskFinished();
            showMessage(e.getMessage());
        }
        return null;
    }

    
    private String msProgressValue = "";
    public void setProgressValue(String sValueMessage) {
    	msProgressValue = sValueMessage;
    }
    
    /**
     * Re-enables the table and the save button before showing the error, so the screen is usable
     * again once the dialog closes.
     */
    public void setImportFailed(String sMessage) {
    	setTaskFinished();
        showError("The file import failed. (" + sMessage + ")");
    }

    /**
     * The third button appears only when the import produced log messages; picking it returns
     * index 2, shows the log and then opens this dialog again. Log messages are counted as failed
     * records: 12 rows and 3 messages read "12 records imported, 3 records failed."
     */
    private void importFinishedDialog(List oResults, List oLogMessages) {
        Object[] aoButtons = null;
             
        if (oLogMessages.size() > 0) {
            aoButtons = new Object[] {"Yes", "No", " View Log "};
        }
        else {
            aoButtons = new Object[] {"Yes", "No"};
        }
        
        String sMessage = "Import complete - " + oResults.size() + " records imported, " +
            oLogMessages.size() +" records failed.\n" +
                    "Do you wish to import another file?";
        
        
        int iAnswer = JOptionPane.showOptionDialog(getParentFrame(),
                                                   sMessage, "File Import", 
                                                   JOptionPane.YES_NO_OPTION, 
                                                   JOptionPane.QUESTION_MESSAGE, 
                                                   null, aoButtons, aoButtons[0]);
        // Yes resets the import panel for another file, pauses half a second on the calling thread
        // and then asks for focus later. No, or closing the dialog, hides the drop-down.
        if (iAnswer == JOptionPane.YES_OPTION) {
        	paImport.clear();
        	paImport.startFlashing();
        	try { Thread.currentThread().sleep(500); } catch (Exception e) {}
            FocusRequester.setFocusLater(paImport);
        }
        else if (iAnswer == 2) {
            ImportMessageDialog.showMessages(oLogMessages, getParentFrame());
            importFinishedDialog(oResults, oLogMessages); 
        }
        else {
        	hideControlPanel();
        	pbImport.requestFocus();
        }
    }
    
    /**
     * Appends the rows to the table, runs full validation and then asks the user whether to import
     * another file.
     */
    public void setImportFinished(List oResults, List oLogMessages) {
    	setTaskFinished();
        this.tbMovementEntry.addMovementData(oResults);
        // Have to force the validate all operation here
        tbMovementEntry.validateAll();
        System.out.println(oLogMessages.toString());
        
        importFinishedDialog(oResults, oLogMessages);
    }
    
    public MovementEntryTable getMovementEntryTable() {
        return this.tbMovementEntry;
    }

    private void setupRowHeader() {
        
    }
    
    private void setupMovementTable() {
        setupRowHeader();
    }
    
    private boolean mbInSetupData = false;
    
    private String msLoadingMessage = "Loading...Please wait";
    /**
     * Shows the load task in the modal progress dialog, then reads its results. The wait cursor is
     * restored in finally, even when loading throws.
     */
    private List loadMovements() throws Exception {
    	System.out.println("loadMovements STARTS");
        List oResultList = new ArrayList(0);  
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
        	LoadMovementsTask oLoadMovements = new LoadMovementsTask();
            getProgressBarDialog().setMessage(msLoadingMessage);
            getProgressBarDialog().showProgressBar(oLoadMovements);
                oResultList = oLoadMovements.getResults();
        }
        finally {
            setCursor(oCursor);
        }
        return oResultList;
    }
    
    private String msSavingMessage = "Saving...Please wait";
    /**
     * Hands the table's current rows to the save task and runs it in the shared progress dialog,
     * restoring the cursor afterwards.
     */
    private void saveMovements() throws Exception {
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            List oMovementDataList = tbMovementEntry.getMovementData();
        	SaveMovementsTask oSaveMovements = new SaveMovementsTask(oMovementDataList);
            getProgressBarDialog().setMessage(msSavingMessage);
            getProgressBarDialog().showProgressBar(oSaveMovements);
        }
        finally {
            setCursor(oCursor);
        }
    }
    

    /**
     * An empty load becomes a single blank row, so the table always has a row for editFirstCell to
     * select. Loaded rows are validated straight away. A loading error is printed and leaves the
     * table without data.
     */
    private void setupData() {
        try {
            mbInSetupData = true;
            
            try {
                List oMovementDataList = loadMovements();
                System.out.println("Loaded : " + oMovementDataList.size());
                // For example, a first run with nothing saved yields exactly one empty
                // MovementData row, and it is not validated.
                if (oMovementDataList.size() == 0) {
                	MovementData oMovementData = new MovementData();
                	oMovementDataList.add(oMovementData);
                	tbMovementEntry.setMovementData(oMovementDataList);
                }
                else if (oMovementDataList.size() > 0) {
                    tbMovementEntry.setMovementData(oMovementDataList);
                    tbMovementEntry.validateAll();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        finally {
            mbInSetupData = false;
        }
    }
    
    
    private void setupBoxes() {
    }
    
    /**
     * Looks the clip up through the system class loader under the sounds path. Any failure is
     * logged and gives null, which the play methods check for.
     */
    private static AudioClip getAudioClip(String sClipName) {
		AudioClip oResult = null;
		String sURL = "nz/co/bcsoft/m2/movement_entry/sounds/" + sClipName;
		try {
			URL oURL = ClassLoader.getSystemResource(sURL);
			oResult = Applet.newAudioClip(oURL);
		}
		catch (Exception ex) {
			logger.error(ex.getMessage(), ex); 
			System.out.println(ex.toString());
			System.out.println("Unable to load Audio Clip : " + sClipName);
		}
		return oResult;
    }
    
    private static final Logger logger = Logger.getLogger(MovementEntryGUI.class);
    private static AudioClip moErrorSound = null;
    
    /**
     * The clip is loaded on first use. If loading fails the field stays null, so the next call
     * tries to load it again.
     */
    public static void playErrorSound() {
        if (moErrorSound == null) {
            moErrorSound = getAudioClip("frog.wav");
        }
        if (moErrorSound != null) {
            moErrorSound.play();
        }
    }
    
	private static AudioClip moSubmitSound = null;
    public static void playSubmitSound() {
    	if (moSubmitSound == null) {
    		moSubmitSound = getAudioClip("typewriter.wav");
    	}
    	if (moSubmitSound != null) {
    		moSubmitSound.play();
    	}
    }
    
    private static AudioClip moSuccessSound = null;
    public static void playSuccessSound() {
    	if (moSuccessSound == null) {
    		moSuccessSound = getAudioClip("cash.wav");
    	}
    	if (moSuccessSound != null) {
    		moSuccessSound.play();
    	}
    }
    
    /**
     * Plays the error sound, then shows a message dialog centred on this panel; showMessage below
     * behaves the same way.
     */
    public void showError(String sMessage) {
        playErrorSound();
        JOptionPane.showMessageDialog(this, sMessage);
    }
    
    public void showMessage(String sMessage) {
        playErrorSound();
        JOptionPane.showMessageDialog(this, sMessage);
    }
    
    /**
     * Prints every system property to standard output. main calls it before m2.ini is loaded.
     */
    private static void printProperties() {
        System.out.println("\n\nSystem Properties");
        Properties oProps = System.getProperties();
        Enumeration oNames = oProps.keys();
        while (oNames.hasMoreElements()) {
            String sName = (String)oNames.nextElement();
            System.out.println(sName + " = " + oProps.getProperty(sName));
        }
        System.out.println("\n\n");
    }
    
    // UTILITY METHODS
    
    private static boolean isCheque(String sDescription) {
        boolean bResult = false;
        
        if (sDescription.startsWith("     ")) {
            try {
                sDescription = sDescription.trim();
                int iIndex = sDescription.indexOf(" ");
                if (iIndex != -1) {
                    sDescription = sDescription.substring(0, iIndex);
                }
                Integer.parseInt(sDescription);
                bResult = true;
            }
            catch (NumberFormatException e) {
                // Do nothing, result is set.
                bResult = false;
            }
        }
        System.out.println("[" + sDescription + "] = " + bResult);
        return bResult;
    }
      

    
    
    /**
     * Runs the connection task under a temporary modal dialog with no owner. If it reports errors,
     * the message is shown and the process exits with status 1 after the logs are finished.
     */
    private static void loadConnectionData() {

    	ProgressBarDialog oTempDialog = new ProgressBarDialog((Frame)null, "Service Connection", true);
    	ConnectionTask oConnect = new ConnectionTask();
        oTempDialog.setMessage(Translator.translate("TIT0009"));
        oTempDialog.showProgressBar(oConnect);
        oTempDialog = null;
        System.out.println("oConnect = " + oConnect.hasErrors());
        if (oConnect.hasErrors()) {
            JOptionPane.showMessageDialog(null, oConnect.getErrorMessage(), "m2", 
				JOptionPane.INFORMATION_MESSAGE, 
				GUIManager.getIcon("/nz/co/bcsoft/m2/movement_entry/images/m2logo_tiny.gif"));
            LogUtils.finishLogs();
            System.exit(1);
        }

    }
    
    
    /**
     * m2.ini is copied into system properties before the connection task runs.
     */
    private static synchronized void initialize() throws Exception {
        loadProperties();
        loadConnectionData();
    }
    
    /**
     * Checks the JDOM version, loads properties, checks the connection and only then builds the
     * panel, which also loads the saved movements.
     */
    public static synchronized MovementEntryGUI create() throws Exception {
    	checkJDOMVersion();
    	initialize();
        return new MovementEntryGUI();
    }
    
    /**
     * Check that a compatible version of JDOM has been loaded.
     */
    
    private static void checkJDOMVersion() {
        Element oElement = new Element("TESTING");
        Package oPackage = oElement.getClass().getPackage();
        String sJDOMVersion = oPackage.getImplementationVersion();
        System.out.println("JDOM Version = " + sJDOMVersion);
        if (!sJDOMVersion.equals("1.0")) {
            String sMessage = "Version " + sJDOMVersion + " of jdom.jar is NOT compatible with this " +
                              "version of QuikEntry. Please upgrade your version of jdom.jar";
            System.out.println(sMessage);
            JOptionPane.showMessageDialog(null, sMessage);
            LogUtils.finishLogs();
            System.exit(1);
        }
    }
    
    /**
     * Startup order: logging (skipped when the working directory is the development one),
     * application initialization, look and feel and fonts, the JDOM check, a login in the owner
     * version only, and then the panel and frame. Any failure shows a message and exits with
     * status 1.
     */
    public static void main(String[] args) {
    	mbInStartup = true;
    	// Skip file logging when running from the development directory.
    	String sUserDirectory = System.getProperty("user.dir");
    	if (sUserDirectory.toLowerCase().startsWith("c:\\projects\\acmecorp\\")) {
    		System.out.println("development mode.");
    	} else {
    		LogUtils.setupLogging(EnvironmentManager.getInstance().getLogDir(), "quik_entry", true, true);
    	}
        try {
            printProperties();

            try {
                AppInitialization.initialize();
            } catch (AppInitializationException e) {
                JOptionPane.showMessageDialog(null, e.getMessage());
                LogUtils.finishLogs();
                System.exit(1);
            }
            
            // Use the system look and feel.
            String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
            System.out.println("Setting Look and Feel to " + sLookAndFeel);
            UIManager.setLookAndFeel(sLookAndFeel);
            
            
            // Set the default font size to 11.
	    	GUIManager.setDefaultFontSizes(11); 
	    	GUIManager.setAquaBrushMetal(true);
        	
        	// Check the JDOM version.
        	checkJDOMVersion();
            if (MovementEntryService.getInstance().isOwnerVersion()) {
	            LoginGUI.setImagePath("/nz/co/bcsoft/m2/movement_entry/images/");
	            LoginGUI oLoginGUI = new LoginGUI(new QuikLogin());
	            if (!oLoginGUI.login()) {
	                LogUtils.finishLogs();
	                System.exit(1);
	            }
            }
            
            final MovementEntryGUI oMovementEntryGUI = create();
            
            String sFrameTitle = Translator.translate("TIT0010"); 
            JFrame oFrame = new JFrame(sFrameTitle);
            // The window does not close by itself: closing it goes through the Close button's
            // handler, which saves and then exits.
            oFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            oFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    oMovementEntryGUI.pbClose_actionPerformed(null);
                }
            });
            oFrame.setIconImage(GUIManager.getIcon("/nz/co/bcsoft/m2/movement_entry/images/m2logo_tiny.gif").getImage());
            oFrame.getContentPane().setLayout(new BorderLayout());
            oFrame.getContentPane().add(oMovementEntryGUI, BorderLayout.CENTER);
  
            // Must run after the panel has been added to the frame, because it finds the frame
            // through getParentFrame.
            setScreenDimensions();
            
            // Cleared before the frame is shown, so errors after startup no longer end the
            // process.
            mbInStartup = false;
            oFrame.show();
            // Put the cursor in the first cell.
            oMovementEntryGUI.editFirstCell();
        }
        catch (Exception e) {
            displayUnexpectedException(e);
            LogUtils.finishLogs();
            System.exit(1);
        }
    }
    
    /**
     * Applies the saved size and position. If any of the four properties is missing or not a
     * number, parseInt throws and the frame falls back to 900 by 450, centred on the screen.
     */
    private static void setScreenDimensions() {
        try {
            int iWidth  = Integer.parseInt(System.getProperty(SCREEN_WIDTH));
            int iHeight = Integer.parseInt(System.getProperty(SCREEN_HEIGHT));
            int iLeft   = Integer.parseInt(System.getProperty(SCREEN_LEFT));
            int iTop    = Integer.parseInt(System.getProperty(SCREEN_TOP));
            getParentFrame().setSize(iWidth, iHeight);
            getParentFrame().setLocation(iLeft, iTop);
            System.out.println("setScreenDimensions: Left = " + iLeft + " Top = " + iTop);
        }
        catch (Throwable e) {
            getParentFrame().setSize(900, 450);
            GUIManager.center(getParentFrame());
        }
    }

	/**
	 * Keys used both in m2.ini and as system properties; loadProperties copies from the file to
	 * the properties, and saveProperties copies them back.
	 */
	public static final String ALWAYS_VALIDATE_GRID = "alwaysValidateGrid";
	public static final String TOOLTIP_DIALOG_ON 	= "tooltipDialogOn";
    public static final String OWNER_URL = "m2Server"; // Property read from m2.ini that holds a URL.
    public static final String DEFAULT_IMPORT_DIRECTORY = "defaultImportDirectory";
    // Saved window size and position.
    
    public static final String SCREEN_WIDTH  = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";
    public static final String SCREEN_LEFT   = "screenX";
    public static final String SCREEN_TOP    = "screenY";
	
	
    /**
     * Takes three settings from system properties and the frame's current size and position, and
     * writes them all to m2.ini. Properties rejects null values, so these keys must already be
     * set; loadProperties sets the first three when the file is empty.
     */
    private void saveProperties() {
    	moINIProperties.setProperty(ALWAYS_VALIDATE_GRID, System.getProperty(ALWAYS_VALIDATE_GRID));
    	moINIProperties.setProperty(TOOLTIP_DIALOG_ON, System.getProperty(TOOLTIP_DIALOG_ON));
    	moINIProperties.setProperty(DEFAULT_IMPORT_DIRECTORY, System.getProperty(DEFAULT_IMPORT_DIRECTORY));

    	JFrame oParentFrame = getParentFrame();
        Dimension oSize = oParentFrame.getSize();
        Point oLocation = oParentFrame.getLocation();
        moINIProperties.setProperty(SCREEN_WIDTH, "" + oSize.width);
        moINIProperties.setProperty(SCREEN_HEIGHT, "" + oSize.height);
        moINIProperties.setProperty(SCREEN_LEFT, "" + oLocation.x);
        moINIProperties.setProperty(SCREEN_TOP, "" + oLocation.y);
        
        IniFile.saveFile("m2.ini", moINIProperties);
    }


    
	/**
	 * An empty or missing m2.ini gives defaults: grid validation on, tooltip dialog off, the
	 * working directory for imports and a default server URL. Otherwise every entry is copied into
	 * system properties. The screen keys are not defaulted, so setScreenDimensions falls back on a
	 * first run.
	 */
	private static void loadProperties() throws IOException {
        moINIProperties = IniFile.loadFile("m2.ini");
        if (moINIProperties.size() == 0) {
        	System.setProperty(ALWAYS_VALIDATE_GRID, "true");
		System.setProperty(TOOLTIP_DIALOG_ON, "false");
            System.setProperty(DEFAULT_IMPORT_DIRECTORY, System.getProperty("user.dir"));
            System.setProperty(OWNER_URL, "https://app.service.example");            
        } else {
            Enumeration oKeys = moINIProperties.keys();
            while (oKeys.hasMoreElements()) {
                String sKey = oKeys.nextElement().toString();
                String sValue = moINIProperties.get(sKey).toString();
                System.out.println("loadProperties: [" + sKey + "]=[" + sValue + "]");
                System.setProperty(sKey, sValue);
            }
        }
	}
	
	
    /**
     * Shared by loadProperties and saveProperties, so settings read at startup are written back
     * along with the new ones.
     */
    private static Properties moINIProperties = null;
        
    public static void displayUnexpectedException(Exception e) {
        displayUnexpectedException(MovementEntryGUI.moGUI, e);
    }

    /**
     * Messages from exceptions that are not M2Exception get the exception class in front of them.
     * During startup the progress dialog is hidden first and the process exits afterwards; in both
     * cases the logs are finished.
     */
    public static void displayUnexpectedException(Component oParent, Exception e) {
        String sMessage = e.getMessage();
        if (!(e instanceof M2Exception)) {
            sMessage = e.getClass() + " - " + e.getMessage();
        }
        if (mbInStartup) {
        	hideProgressBarDialog();
        }
        JOptionPane.showMessageDialog(oParent, "An unexpected error occurred during program execution ( " + sMessage + 
                                               ").\nPlease contact your systems administrator.");
        e.printStackTrace();
        LogUtils.finishLogs();
        if (mbInStartup) {
        	System.exit(1);
        }
    }
    
    /**
     * An unknown host is reported as being offline. A SocketException, which includes a refused
     * connection, is reported as the service not running. Anything else goes to
     * displayUnexpectedException.
     */
    public static void displayConnectionException(Component oParent, Exception e) {
        String sMsg = "";
                            
        if (e instanceof UnknownHostException) {
            sMsg = "Cannot connect to the central service.  Please make sure you are online.";
        }
        else if (e instanceof SocketException) {
            sMsg = "Cannot connect to the central service.  The central service may not be running.";
        }
        else {
            e.printStackTrace();
            displayUnexpectedException(oParent, e);
        }
        if (sMsg.length() > 0) {
            displayMessage(oParent, sMsg);
        }
    }
   
    public static void displayMessage(Component oParent, String sMessage) {
        JOptionPane.showMessageDialog(oParent, sMessage);
    }
        
    // FORM CONTROLS

    private static boolean mbControlPanelVisible = false;

    private static MovementEntryGUI moGUI = null;
    
    /**
     * Preferred height of the drop-down, measured once in jbInit and added to or taken off the
     * panel height by getFormHeight.
     */
    private int miPanelDropDownSize = 0;
    
    /**
     * In the owner version the Group button is hidden and paGroup is an empty JPanel; otherwise it
     * is a GroupPanel. The button row is a single GridBag row, with weight on Close, Insert, the
     * progress area and Save, which share any spare width.
     */
    private void jbInit() throws Exception {
        pbPool.setVisible(!MovementEntryService.getInstance().isOwnerVersion());
        
        paMiddle.setBackground(Color.white);
        spTable.setBackground(Color.white);
        
        // Hiding the import or group drop-down returns focus to the tab button that opened it.
        ActionListener oHideImportAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideControlPanel();
                pbImport.requestFocus();
            }
        };
                    
        ActionListener oHideGroupAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideControlPanel();
                pbPool.requestFocus();
            }
        };

        paImport = new ImportPanel(oHideImportAction);
        
        if (MovementEntryService.getInstance().isOwnerVersion()) {
            paGroup = new JPanel();
        }
        else {        
            paGroup = new GroupPanel(oHideGroupAction);
        }
        
        
        border1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,
                Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        titledBorder1 = new TitledBorder("");
        border2 = BorderFactory.createEmptyBorder(5,5,5,5);
        laPool.setText("");
        this.setLayout(borderLayout1);
        paMiddle.setLayout(borderLayout2);
        paTop.setLayout(gridBagLayout1);
        paBottom.setLayout(cardLayout1);
        pbClose.setIcon(moCloseIcon);
        pbClose.setText("Close");
        pbClose.addActionListener(
            new MovementEntryGUI_pbClose_actionAdapter(this));
        
        
        // The drop-down starts hidden, and the static visibility flag is reset to match.
        paBottom.setVisible(false);
        mbControlPanelVisible = false;
        pbControlPanel.setToolTipText("Display the control panel.");
        pbControlPanel.addActionListener(
            new MovementEntryGUI_pbControlPanel_actionAdapter(this));

        pbInsert.addActionListener(
            new MovementEntryGUI_pbInsert_actionAdapter(this));
        pbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {
                deleteRows();
            }
        });
        spTable.getViewport().setBackground(Color.white);

        pbSave.setEnabled(true);
        pbSave.setIcon(moSaveIcon);
        pbSave.setText("Update M2");
        pbSave.addActionListener(
            new MovementEntryGUI_pbSave_actionAdapter(this));
        pbImport.setText("Import");
        pbImport.addActionListener(
            new MovementEntryGUI_pbImport_actionAdapter(this));
        pbPool.setToolTipText("");
        pbPool.setText("Group");
        pbPool.addActionListener(
            new MovementEntryGUI_pbPool_actionAdapter(this));
        pbSystem.setText("System");
        pbHelp.setText("Help");
        pbSystem.addActionListener(
            new MovementEntryGUI_pbSystem_actionAdapter(this));
        pbHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {
                try {
                    showHelp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        paTableButtons.setLayout(gridBagLayout2);
        paSystem.setBorder(BorderFactory.createLineBorder(Color.black));
        paGroup.setBorder(BorderFactory.createLineBorder(Color.black));
        paImport.setBorder(BorderFactory.createLineBorder(Color.black));
        
        paBottom.setBorder(BorderFactory.createEmptyBorder());
        
        this.add(paTop, BorderLayout.NORTH);
        this.add(paTables, BorderLayout.CENTER);
        this.add(paBottom, BorderLayout.SOUTH);
        // paProgress holds the flashing label at the top; showProgressBar later puts the bar in
        // its centre.
        paProgress.setLayout(new BorderLayout());
        paProgress.add(laProgress, BorderLayout.NORTH);
        paBottom.add(paImport, "jPanel1");
        laProgress.setText(translate("LAB0378"));
        laProgress.setHorizontalAlignment(SwingConstants.CENTER);
        // The label's width is fixed at 135 pixels, the same as the progress bar, so the row keeps
        // its layout as the text flashes.
        GUIManager.setPreferredWidth(this.laProgress, 135);
        GUIManager.setMaximumWidth(this.laProgress, 135);
        GUIManager.setMinimumWidth(this.laProgress, 135);
        this.laProgress.setText("");
        paMiddle.add(paTableButtons, BorderLayout.SOUTH);
        paTableButtons.add(pbClose, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paTableButtons.add(pbDelete, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paTableButtons.add(pbInsert, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        paTableButtons.add(paProgress, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paTableButtons.add(pbImport, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        paTableButtons.add(pbPool, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        paTableButtons.add(pbSystem, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        paTableButtons.add(pbHelp, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        paTableButtons.add(pbSave, new GridBagConstraints(9, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paMiddle.add(spTable,  BorderLayout.CENTER);
        spTable.getViewport().add(tbMovementEntry, null);
        paBottom.add(paGroup, "paGroup");
        
        this.paSystem.setLayout(new BorderLayout(20, 10));
        this.paSystem.add(new MovementEntry_AboutPanel(), BorderLayout.WEST);
        this.paSystem.add(this.paSystemFeaturePanel, BorderLayout.CENTER);

        paSystemButtons.setLayout(new BorderLayout());
        paSystemButtons.add(this.pbSystemClose, BorderLayout.SOUTH);
        paSystem.add(paSystemButtons, BorderLayout.EAST);
        paBottom.add(paSystem, "jPanel1");
        
        // Measured after all three cards have been added; a CardLayout's preferred height is that
        // of its tallest card.
        miPanelDropDownSize = paBottom.getPreferredSize().height;
        
        // paMiddle is the only card in paTables, and it is shown at once.
        paTables.add(paMiddle, "jPanel1");
        loTableCard.addLayoutComponent(paMiddle,"paMiddle");
        loTableCard.show(paTables,"paMiddle");
    }
    
    protected SystemFeaturePanel systemFeatures() {
    	return this.paSystemFeaturePanel;
    }
      
    /**
     * Feeds the system card and also supplies the tab sequence used by moSystemPolicy.
     */
    private SystemFeaturePanel paSystemFeaturePanel = new SystemFeaturePanel();
 
    private JPanel paProgress = new JPanel();
    private JLabel laProgress = new JLabel("");

    private JPanel paSystemButtons = new JPanel();
    private JButton pbPoolClose = new JButton("Close");
    private JButton pbSystemClose = new JButton("Close");
    
    /**
     * One focus policy for each screen state; the constructor fills them, and the tab handlers and
     * hideControlPanel switch between them.
     */
    private GenericFocusPolicy moGroupPolicy = new
    	GenericFocusPolicy();
	private GenericFocusPolicy moSystemPolicy = new
		GenericFocusPolicy();
	private GenericFocusPolicy moImportPolicy = new GenericFocusPolicy();
	private GenericFocusPolicy moMainPolicy = new GenericFocusPolicy();
	private final GridBagLayout gridBagLayout1 = new GridBagLayout();
	private final MovementEntryTable tbMovementEntry = new
		MovementEntryTable();
    private final JButton pbSave = new JButton();
    private final JButton pbImport = new JButton();
    private final JButton pbPool = new JButton();
    private final JButton pbSystem = new JButton();
    private final JButton pbHelp = new JButton();
    private final CardLayout cardLayout1 = new CardLayout();
	private ImportPanel paImport = null;
    private JPanel paGroup = null;
	private final JLabel laPool = new JLabel();
	private final GridBagLayout gridBagLayout2 = new GridBagLayout();
	private final JPanel paSystem = new JPanel();
    
    Border border1;
    TitledBorder titledBorder1;

    
    private boolean mbAddingCategoryColumns = false;

    /**
     * Also called from the frame's closing handler: it saves everything through close(), finishes
     * the logs and exits with status 0.
     */
    void pbClose_actionPerformed(ActionEvent e) {
        close();
        LogUtils.finishLogs();
        System.exit(0);
    }
    
    public void setCloseButtonVisible(boolean bVisible) {
    	this.pbClose.setVisible(bVisible);
    }
    
    public void setHelpButtonVisible(boolean bVisible) {
    	this.pbHelp.setVisible(bVisible);
    }

    /**
     * The panel grows by the drop-down height only while it is at most 80% of the screen height,
     * and it shrinks back only if it grew earlier. On a 1000-pixel screen the limit is 800, so a
     * 600-pixel panel with a 150-pixel drop-down becomes 750, while an 850-pixel panel is left
     * alone.
     */
    private int getFormHeight(boolean bIncludeControlPanel) {
        int iResult = getSize().height;
        Toolkit oToolkit = Toolkit.getDefaultToolkit();
        Dimension oScreenSize =  oToolkit.getScreenSize();
        int iAcceptableScreenHeight = (int)(oScreenSize.height * .80);

        if (bIncludeControlPanel) {
            if (iResult <= iAcceptableScreenHeight) {
                // Try to make room for the panel
                iResult += miPanelDropDownSize;
                mbExpandedScreen = true;
            }
        }
        else {
            if (mbExpandedScreen) {
                // Try to restore to original dimension
                iResult = iResult - miPanelDropDownSize;
                mbExpandedScreen = false;
            }
        }
        return iResult;
    }

    /**
     * Does nothing when the drop-down is already showing, so moving between tabs keeps the size.
     * Otherwise it cancels editing, disables the table, grows the height, shows the drop-down and,
     * when asked, disables the main buttons.
     */
    private void showControlPanel(boolean bDisableButtons) {
        if (!mbControlPanelVisible) {
            tbMovementEntry.cancelEditing();
            tbMovementEntry.setEnabled(false);

            Dimension oSize = getSize();
            int iHeight = oSize.height;
            
            this.setSize(oSize.width, getFormHeight(true));
            
            mbInPack = true;
            mbInPack = false;
            paBottom.setVisible(true);
            mbControlPanelVisible = true;
            GUIManager.disableComponents(getButtonsToDisable(), bDisableButtons);
        }
    }
        
    private boolean mbInPack = false;
    private boolean mbExpandedScreen = false;
    /**
     * While mbInPack is true, size changes are ignored.
     */
    public void setSize(int i, int j) {
        if (!mbInPack) {
            super.setSize(i, j);
        }
    }
    
    /**
     * The array is built on first use and then reused, so disabling and enabling always cover the
     * same eight buttons.
     */
    private JComponent[] getButtonsToDisable() {
        if (maoButtonsToDisable == null) {
            maoButtonsToDisable = new JComponent[] {pbClose, pbInsert, pbDelete, pbImport, 
            		pbPool, pbSystem, pbHelp, pbSave};
        }
        return maoButtonsToDisable;
    }
    
    private JComponent[] maoButtonsToDisable = null;

    /**
     * Reverses showControlPanel: it re-enables the table and the buttons and shrinks the height.
     * The main focus policy is restored even when the drop-down was already hidden.
     */
    private void hideControlPanel() {
        if (mbControlPanelVisible) {
            tbMovementEntry.setEnabled(true);
            
            Dimension oSize = getSize();
            this.setSize(oSize.width, getFormHeight(false));
            oSize = getSize();
            paBottom.setVisible(false);
            mbControlPanelVisible = false;
            GUIManager.disableComponents(getButtonsToDisable(), false);
            mbInPack = true;
            mbInPack = false;
        }
        setFocusTraversalPolicy(this.moMainPolicy); // Ensure that the focus policy is set.
    }
    
    /**
     * Toggles the drop-down; when it opens this way the main buttons are disabled.
     */
    void pbControlPanel_actionPerformed(ActionEvent e) {
        if (mbControlPanelVisible) {
           hideControlPanel();
        }
        else {
            showControlPanel(true);
        }
    }
    
    void pbInsert_actionPerformed(ActionEvent e) {
        insert();
    }
    
    /**
     * With nothing selected the user is told so. Otherwise the question names one movement or
     * several, and rows are removed only after a Yes.
     */
    private void deleteRows() {
        int iCount = tbMovementEntry.getSelectedRowsCount();
        if (iCount == 0) {
            showMessage("There are no currently selected movements.");
        }
        else {
            String sMvmt = "movements?";
            if (iCount == 1) {
                sMvmt = "movement?";
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the selected " + sMvmt, 
                                              "Delete Movements", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                tbMovementEntry.deleteSelectedRows();
            }
        }
    }

    
    /**
     * Adds a row, scrolls to the bottom, then selects column 1 of the last row so typing starts
     * there.
     */
    private void insert() {
        tbMovementEntry.insertRow();
        scrollTableToBottom();
        tbMovementEntry.requestFocus();
        tbMovementEntry.changeSelection(tbMovementEntry.getRowCount()-1, 1, false, false);
    }
    
    /**
     * Will shift the current viewable area of the table to the bottom of the grid.
     */

    public void scrollTableToBottom() {
        // Scrolls only when the vertical bar is showing, by moving the view to the table's full
        // height.
        if (spTable.getVerticalScrollBar().isVisible()) {
        	spTable.getViewport().setViewPosition(new Point(0, tbMovementEntry.getHeight()));
        }
    }
    
    void tbMovements_focusLost(FocusEvent e) {

    }
    
    void tbMovements_keyTyped(KeyEvent e) {
    }
    
    private java.awt.Color moTabButtonColor  = new Color(235, 245, 255);
    /**
     * The four tab buttons are reset to the Save button's background, then the chosen one gets the
     * highlight colour.
     */
    private void tabButtonSelected(JButton oButton) {
        pbImport.setBackground(pbSave.getBackground());
        pbPool.setBackground(pbSave.getBackground());
        pbSystem.setBackground(pbSave.getBackground());
        pbHelp.setBackground(pbSave.getBackground());
        oButton.setBackground(moTabButtonColor);
    }
    
    /**
     * Opens the drop-down on a cleared import card and switches to the import panel's own focus
     * policy.
     */
    void pbImport_actionPerformed(ActionEvent e) {
    	tbMovementEntry.cancelEditing();
        showControlPanel(true);
        paImport.clear();
        cardLayout1.show(paBottom,"paImport");
        tabButtonSelected(pbImport);
        paImport.startFlashing();
        setFocusTraversalPolicy(paImport.getDefaultFocusPolicy());
        paImport.requestFocus();
    }

    /**
     * Opens the drop-down on the group card; in the owner version that card is an empty panel.
     */
    void pbPool_actionPerformed(ActionEvent e) {
    	tbMovementEntry.cancelEditing();
        showControlPanel(true);
        cardLayout1.show(paBottom,"paGroup");
        tabButtonSelected(pbPool);
        this.paGroup.requestFocus();
    }

    /**
     * Opens the system card, switches to its focus policy and focuses its Close button.
     */
    void pbSystem_actionPerformed(ActionEvent e) {
    	tbMovementEntry.cancelEditing();
        showControlPanel(true);
        cardLayout1.show(paBottom,"paSystem");
        tabButtonSelected(pbSystem);
        setFocusTraversalPolicy(this.moSystemPolicy);
        this.pbSystemClose.requestFocus();
    }

    void cbOwner_itemStateChanged(ItemEvent e) {

    }

    void cbAccount_itemStateChanged(ItemEvent e) {

    }

    void cbCurrency_itemStateChanged(ItemEvent e) {

    }

    void this_windowClosed(WindowEvent e) {
        close();
    }

    void miExit_actionPerformed(ActionEvent e) {
        close();
    }

    void ckSounds_actionPerformed(ActionEvent e) {
    }

    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    Border border2;

    void ckRowSelect_actionPerformed(ActionEvent e) {
    }
    
    /**
     * Appends the rows, re-sorts the table by date and validates everything.
     */
    public void addMovements(List oMvmts) {
        System.out.println("MovementEntryGUI.addMovements oMvmts.size = " + oMvmts.size());
        tbMovementEntry.addMovementData(oMvmts);
        
        tbMovementEntry.sortMovementsByDate();
        tbMovementEntry.validateAll();
    }


    private String msUpdatingM2Message = "Updating m2";
    /**
     * Finishes any edit and disables Save; setTaskFinished enables it again. Rows are sorted by
     * date unless the last import was an XlsImport, which keeps the file's order. The submit task
     * and the Progressor then run on two new threads.
     */
    void pbSave_actionPerformed(ActionEvent e) {
    	tbMovementEntry.stopEditing();
    	pbSave.setEnabled(false);
    	TableCellEditor oEditor = tbMovementEntry.getCellEditor();
       	if (oEditor != null) {
       		oEditor.stopCellEditing();
       	}
        tbMovementEntry.getTableModel().removeEmptyRows();
       	if(importer == null || !(importer instanceof XlsImport))
       		tbMovementEntry.sortMovementsByDate();
       	tbMovementEntry.validateAll();
    	
       	SubmitMovementsTask oTask = new SubmitMovementsTask(tbMovementEntry.getMovementData(), tbMovementEntry.getTableModel());
    	mbTaskFinished = false;
    	mbFlashText    = true;
    	setProgressMessage(msUpdatingM2Message);
       	new Thread(new Progressor() ).start();
       	new Thread(oTask).start();
       	QuikOwnerData.setHoldingRefreshFlagsOnAllOwners();
	}
    
    /**
     * Sets the text that Progressor flashes.
     */
    public void setProgressMessage(String sMessage) {
	    	System.out.println("MovementEntryGUI.setProgressMessage: " + sMessage);
		msProgressMessage = sMessage;
    }
    
    private String msProgressMessage = "";
    /**
     * Ends the Progressor loop on its next check, and re-enables the table and the Save button.
     */
    public void setTaskFinished() {
	    mbTaskFinished = true;
	    this.tbMovementEntry.setEnabled(true);
	    this.pbSave.setEnabled(true);
    }
    
    
    /**
     * While true, Progressor alternates the label between the message and blank; while false, the
     * message stays on.
     */
    private boolean mbFlashText = true;
    private boolean mbTaskFinished = false;
    /**
     * File name recorded by performFileImport, used for the validation dialog title and by
     * setImportCompleted.
     */
    private String importedFileName;
    /**
     * Shows an indeterminate bar and flips the label every 500 ms until mbTaskFinished is true, so
     * with flashing on the message is visible for half of each second. Afterwards it removes the
     * bar, clears the label and restores the cursor it saved when it started.
     */
    private class Progressor implements Runnable {
    	public void run() {

    		msProgressValue = "";
    		Cursor oCursor = getCursor();
    		moGUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	String sText = "";
	    	showProgressBar(0);
	    	while (!mbTaskFinished) {
	    		if (sText.length() != 0 && mbFlashText) { 
		    		sText = "";
	    		}
	    		else {
	    			sText = msProgressMessage;
	    		}
	    		laProgress.setText(sText);
	    		try {
		        	Thread.currentThread().sleep(500);
		        }
		        catch (Exception e) {}
	    	}
	    		hideProgressBar();
	    	laProgress.setText("");
	    	moGUI.setCursor(oCursor);
    	}
    }
    
	/**
	 * Built while the fields initialize, which happens before the constructor sets moGUI, so the
	 * owner passed is whatever getParentFrame finds at that moment.
	 */
	private PrintManager moPrintDialog = new PrintManager(getParentFrame(), translate("LAB0110"));
	/**
	 * Looks for the guide relative to the working directory, then under ..\bin. If it is found it
	 * is shown through the print manager; otherwise the user is told the help files are missing.
	 */
	private void showHelp() throws Exception {
		String sHelpFile = "help\\Quikentry\\Quikentry_CRM_Quick_Start_Guide.html";
		File oFile = new File(sHelpFile);
		System.out.println("showHelp File1 = " + oFile.getCanonicalPath());
		if (!oFile.exists()) {
			oFile = new File("..\\bin\\" + sHelpFile);
			System.out.println("showHelp File2 = " + oFile.getCanonicalPath());
		}
		if (oFile.exists()) {
			try {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					moPrintDialog.setHTML(oFile);
					moPrintDialog.show();
				}
				finally {
					// The cursor goes back to the default cursor, not the one in use before.
					this.setCursor(Cursor.getDefaultCursor());
				}
			}
			catch (java.lang.Exception e) {
				e.printStackTrace();
				GUIManager.showM2MessageDialog(this, "An unexpected error occured (" + e.getMessage() + ").");
			}
		}
		else {
			JOptionPane.showMessageDialog(this, "Cannot find help files.");
		}
	}
	
	
	/**
	 * Never returns null: with no instance it prints a stack trace and exits the process with
	 * status 1.
	 */
	public static MovementEntryGUI getInstance() {
		if (moGUI == null) {
			try {
				throw new RuntimeException("MovementEntryGUI.getInstance() moGUI == null STACK TRACE");
			}
			catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
		return moGUI;
	}


	/**
	 * Static, so only one bar exists at a time across showProgressBar and hideProgressBar.
	 */
	private static JProgressBar moProgressBar = null;
	
	/**
	 * A length of 0 gives an indeterminate bar with a range of 0 to 100; any other value gives a
	 * determinate bar from 0 to that value, so 40 gives 0 to 40. The bar goes in the centre of
	 * paProgress.
	 */
	public void showProgressBar(int iLength) {
        boolean bIndeterminate = false;
        if (iLength == 0) {
        	bIndeterminate = true;
        	iLength = 100;
        }
        moProgressBar = new JProgressBar(0, iLength);
        moProgressBar.setIndeterminate(bIndeterminate);
        moProgressBar.setPreferredSize(new Dimension(135, 10));
        GUIManager.setMaximumWidth(moProgressBar, 135);
        GUIManager.setMinimumWidth(moProgressBar, 135);
        paProgress.add(moProgressBar, BorderLayout.CENTER);
        moProgressBar.setVisible(true);
	}

	/**
	 * Safe to call repeatedly: it does nothing when no bar is showing.
	 */
	public void hideProgressBar() {
        if (moProgressBar != null) {
        	moProgressBar.setVisible(false);
        	paProgress.remove(moProgressBar);
			moProgressBar = null;
        }
	}
	
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
	
	
    /**
     * Replaces the fixed English texts set in jbInit and in the field initializers with translated
     * ones. The three Close buttons share one key, and the import, update and saving progress
     * messages are translated as well.
     */
    private void internationalize() {
        pbClose.setText(translate("LAB0046"));
        pbPoolClose.setText(translate("LAB0046"));
        pbSystemClose.setText(translate("LAB0046"));
        pbDelete.setText(translate("LAB0078"));
        pbInsert.setText(translate("LAB0116"));
        pbSave.setText(translate("LAB0263"));
        pbImport.setText(translate("LAB0112"));
        pbPool.setText(translate("LAB0106"));
        pbSystem.setText(translate("LAB0218"));
        pbHelp.setText(translate("LAB0110"));
        msImportingMessage = translate("LAB0377");
        msUpdatingM2Message = translate("LAB0378");
        msSavingMessage = translate("LAB0379");
    }


}

/**
 * Forwards the Close button's action to the panel's package-private handler.
 */
class MovementEntryGUI_pbClose_actionAdapter implements ActionListener {
    MovementEntryGUI adaptee;

    MovementEntryGUI_pbClose_actionAdapter(MovementEntryGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbClose_actionPerformed(e);
    }
}

/**
 * Forwards the control panel button to the show/hide toggle.
 */
class MovementEntryGUI_pbControlPanel_actionAdapter
    implements ActionListener {
    MovementEntryGUI adaptee;

    MovementEntryGUI_pbControlPanel_actionAdapter(MovementEntryGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbControlPanel_actionPerformed(e);
    }
}

/**
 * Forwards Insert Row to the panel's handler.
 */
class MovementEntryGUI_pbInsert_actionAdapter implements ActionListener {
    MovementEntryGUI adaptee;

    MovementEntryGUI_pbInsert_actionAdapter(MovementEntryGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbInsert_actionPerformed(e);
    }
}

/**
 * Forwards the Save button to the submit handler.
 */
class MovementEntryGUI_pbSave_actionAdapter implements ActionListener {
    MovementEntryGUI adaptee;

    MovementEntryGUI_pbSave_actionAdapter(MovementEntryGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbSave_actionPerformed(e);
    }
}

/**
 * Forwards the Import tab button to the panel.
 */
class MovementEntryGUI_pbImport_actionAdapter implements ActionListener {
    MovementEntryGUI adaptee;

    MovementEntryGUI_pbImport_actionAdapter(MovementEntryGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbImport_actionPerformed(e);
    }
}

/**
 * Forwards the Group tab button to the panel.
 */
class MovementEntryGUI_pbPool_actionAdapter implements ActionListener {
    MovementEntryGUI adaptee;

    MovementEntryGUI_pbPool_actionAdapter(MovementEntryGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbPool_actionPerformed(e);
    }
}

/**
 * Forwards the System tab button to the panel.
 */
class MovementEntryGUI_pbSystem_actionAdapter implements ActionListener {
    MovementEntryGUI adaptee;

    MovementEntryGUI_pbSystem_actionAdapter(MovementEntryGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbSystem_actionPerformed(e);
    }
}
