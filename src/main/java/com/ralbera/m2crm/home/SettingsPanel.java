/*
 * Lets a user maintain four lists: branch offices and departments, which are reference items read
 * and written through the CRM data source, and job queues and notifiers, which go through the
 * advisor web service. Each list follows the same cycle. Selecting a table row copies it into the
 * edit fields. Typing enables the "+" button, which updates the selected row or, when no row is
 * selected, creates a new one. Every write reloads the whole list from its source. The constructor
 * builds the widgets, installs the table models, then loads all lists under a progress dialog.
 * Notifiers also carry a signature image: a shared file chooser picks it, the library stores it,
 * and a dialog previews it.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.NotifierBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyRes;
import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2crm.util.ImageDialog;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Hosted as a CRM application panel: open, close, shutdown and print do nothing, and
 * permitPanelChange always returns true, so the user can always leave this panel.
 */
public class SettingsPanel extends javax.swing.JPanel implements CRMApplicationPanel {
	private static final Logger logger = Logger.getLogger(SettingsPanel.class);

	/**
	 * One chooser is shared by saveNotifier and uploadLibraryData, so a directory the user
	 * navigates to in one dialog is still current in the next.
	 */
	private JFileChooser fileChooser = new JFileChooser();
	/**
	 * When non-null, both image dialogs open in this directory before showing.
	 */
	private File lastDir;
	/**
	 * Set each time an image dialog is approved, and read afterwards by the upload code. The
	 * upload in uploadLibraryData reads it inside a background task, at the moment the task runs.
	 */
	private File lastFile;
	/**
	 * Directories pass so the user can move through folders. Files match on a lower-cased name, so
	 * "Photo.JPG" becomes "photo.jpg" and is shown, while "scan.gif" is hidden.
	 */
	private FileFilter imageFilter = new FileFilter() {
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;

			String sName = f.getName().toLowerCase();
			return (sName.endsWith(".jpg") || sName.endsWith(".jpeg") || sName.endsWith(".png"));
		}

		public String getDescription() {
			return "Image Document";
		}
	};

	private M2ComboBox cbIssuer;
	private JTextField edBranchOffice;
	private JTextField edDepartment;
	private JTextField edJobQueueDescription;
	private JTextField edJobQueueSearchName;
	private JTextField edNotifierDisplayText1;
	private JTextField edNotifierDisplayText2;
	private JLabel jLabel10;
	private JPanel jPanel1;
	private JLabel laJobQueueDescription;
	private JLabel laJobQueueDescription1;
	private JLabel laJobQueueSearchName;
	private JLabel laJobQueueSearchName1;
	private JPanel paBranchOffice;
	private JPanel paDepartment;
	private JPanel paJobQueue;
	private JPanel paJobQueue1;
	private FancyButton pbAddBranchOffice;
	private FancyButton pbAddDepartment;
	private FancyButton pbAddJobQueue;
	private FancyButton pbAddNotifier;
	private JButton pbClearBranchOffice;
	private JButton pbClearDepartment;
	private JButton pbClearJobQueue;
	private JButton pbClearNotifier;
	private FancyButton pbRemoveBranchOffice;
	private FancyButton pbRemoveDepartment;
	private FancyButton pbRemoveJobQueue;
	private FancyButton pbRemoveNotifier;
	private FancyButton pbUploadLibData;
	private FancyButton pbViewLibData;
	private JScrollPane spBranchOffice;
	private JScrollPane spDepartment;
	private JScrollPane spJobQueue;
	private JScrollPane spJobQueue1;
	private JTable tbBranchOffice;
	private JTable tbDepartment;
	private JTable tbJobQueue;
	private JTable tbNitifiers;
	private GenericTableModel<LibraryObjectTagBean> companyTagTableModel;

	/**
	 * The order matters. initComponents creates every widget, bcInit then needs those widgets to
	 * install the table models, and the load task needs those models to hold the fetched rows.
	 */
	public SettingsPanel() {
		initComponents();
		bcInit();

		// bIsInitialised is an instance field that starts false, so each newly built panel runs
		// this load once and then sets the flag.
		if (!bIsInitialised) {
			// taskNumber is the step count shown as progress out of getLengthOfTask's 6. It starts
			// at 1 and becomes 2, 3, 4 and 5 after each of the four lists, then 6 after the issuer
			// combo and notifier fields are set.
			CRMControl.getM2UserInterface().showProgressDialog("Loading page data...", new LongDeterminateTask() {
				private int taskNumber = 1;

				public void start() {

					try {
						populateBranchOffices();
						this.taskNumber++;

						populateDepartments();
						this.taskNumber++;

						populateJobQueues();
						this.taskNumber++;

						populateNotifiers();
						this.taskNumber++;

						// The issuer combo is filled before notifierSelected runs. With no
						// notifier row selected yet, notifierSelected only blanks the display
						// fields and disables view, upload and remove.
						PrivateAssetManager.getInstance().setupIssuerCombo(cbIssuer);

						notifierSelected();

						this.taskNumber++;

					} catch (Exception e) {
						// need a nicer way of doing this
						logger.error(e.getMessage(), e);
					}

					// This is reached even when a step throws, since the catch only logs. The
					// progress dialog is therefore always told the task is done, and any steps
					// after the failing one are skipped.
					setDone(true);
				}

				public int getLengthOfTask() {
					return 6;
				}

				public int getCurrent() {
					return this.taskNumber;
				}
			});

			this.bIsInitialised = true;
		}
	}

	/**
	 * Each list sits in its own sub-panel that uses absolute pixel bounds. The four sub-panels are
	 * then arranged in jPanel1 by GroupLayout. The empty DefaultTableModels set here are
	 * placeholders; bcInit replaces them with the real models.
	 */
	private void initComponents() {
		this.jPanel1 = new JPanel();
		this.paBranchOffice = new JPanel();
		this.spBranchOffice = new JScrollPane();
		this.tbBranchOffice = new JTable();
		this.pbRemoveBranchOffice = new FancyButton();
		this.pbAddBranchOffice = new FancyButton();
		this.edBranchOffice = new JTextField();
		this.pbClearBranchOffice = new JButton();
		this.paDepartment = new JPanel();
		this.spDepartment = new JScrollPane();
		this.tbDepartment = new JTable();
		this.pbRemoveDepartment = new FancyButton();
		this.pbAddDepartment = new FancyButton();
		this.edDepartment = new JTextField();
		this.pbClearDepartment = new JButton();
		this.paJobQueue = new JPanel();
		this.spJobQueue = new JScrollPane();
		this.tbJobQueue = new JTable();
		this.pbRemoveJobQueue = new FancyButton();
		this.pbAddJobQueue = new FancyButton();
		this.edJobQueueSearchName = new JTextField();
		this.pbClearJobQueue = new JButton();
		this.edJobQueueDescription = new JTextField();
		this.laJobQueueDescription = new JLabel();
		this.laJobQueueSearchName = new JLabel();
		this.paJobQueue1 = new JPanel();
		this.spJobQueue1 = new JScrollPane();
		this.tbNitifiers = new JTable();
		this.pbRemoveNotifier = new FancyButton();
		this.pbUploadLibData = new FancyButton();
		this.edNotifierDisplayText1 = new JTextField();
		this.pbClearNotifier = new JButton();
		this.edNotifierDisplayText2 = new JTextField();
		this.laJobQueueDescription1 = new JLabel();
		this.laJobQueueSearchName1 = new JLabel();
		this.cbIssuer = new M2ComboBox();
		this.jLabel10 = new JLabel();
		this.pbAddNotifier = new FancyButton();
		this.pbViewLibData = new FancyButton();

		setMinimumSize(new Dimension(900, 500));
		setPreferredSize(new Dimension(900, 500));
		this.jPanel1.setMinimumSize(new Dimension(200, 200));
		this.jPanel1.setPreferredSize(new Dimension(200, 100));
		this.paBranchOffice.setMinimumSize(new Dimension(150, 200));
		this.paBranchOffice.setPreferredSize(new Dimension(150, 200));
		// With a null layout, the setBounds calls below are the only positioning. The table sits
		// at the top, the edit field and clear button sit under it, and "-" and "+" sit at the
		// bottom left and right.
		this.paBranchOffice.setLayout(null);

		this.spBranchOffice.setBackground(new Color(255, 255, 255));
		this.spBranchOffice.setOpaque(false);
		this.tbBranchOffice.setModel(new DefaultTableModel(new Object[0][], new String[0]));

		this.tbBranchOffice.setMaximumSize(new Dimension(100, 200));
		this.tbBranchOffice.setMinimumSize(new Dimension(100, 200));
		// Key release and mouse release both refresh the edit field. This way, moving through rows
		// with the arrow keys updates the form just as clicks do.
		this.tbBranchOffice.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.tbBranchOfficeKeyReleased(evt);
			}
		});
		this.tbBranchOffice.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				SettingsPanel.this.tbBranchOfficeMouseReleased(evt);
			}
		});
		this.spBranchOffice.setViewportView(this.tbBranchOffice);

		this.paBranchOffice.add(this.spBranchOffice);
		this.spBranchOffice.setBounds(10, 2, 130, 150);

		this.pbRemoveBranchOffice.setText("-");
		this.pbRemoveBranchOffice.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbRemoveBranchOffice.setPreferredSize(new Dimension(20, 20));
		this.pbRemoveBranchOffice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbRemoveBranchOfficeActionPerformed(evt);
			}
		});
		this.paBranchOffice.add(this.pbRemoveBranchOffice);
		this.pbRemoveBranchOffice.setBounds(10, 178, 20, 20);

		this.pbAddBranchOffice.setText("+");
		this.pbAddBranchOffice.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbAddBranchOffice.setPreferredSize(new Dimension(20, 20));
		this.pbAddBranchOffice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbAddBranchOfficeActionPerformed(evt);
			}
		});
		this.paBranchOffice.add(this.pbAddBranchOffice);
		this.pbAddBranchOffice.setBounds(120, 178, 20, 20);

		this.edBranchOffice.setMinimumSize(new Dimension(112, 21));
		this.edBranchOffice.setPreferredSize(new Dimension(112, 21));
		this.edBranchOffice.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.edBranchOfficeKeyReleased(evt);
			}
		});
		this.paBranchOffice.add(this.edBranchOffice);
		this.edBranchOffice.setBounds(10, 154, 108, 21);

		this.pbClearBranchOffice.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/home/ClearX.gif")));

		this.pbClearBranchOffice.setMaximumSize(new Dimension(20, 20));
		this.pbClearBranchOffice.setMinimumSize(new Dimension(20, 20));
		this.pbClearBranchOffice.setPreferredSize(new Dimension(20, 20));
		this.pbClearBranchOffice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbClearBranchOfficeActionPerformed(evt);
			}
		});
		this.paBranchOffice.add(this.pbClearBranchOffice);
		this.pbClearBranchOffice.setBounds(120, 154, 22, 22);

		this.paDepartment.setMinimumSize(new Dimension(150, 200));
		this.paDepartment.setPreferredSize(new Dimension(150, 200));
		this.paDepartment.setLayout(null);

		this.spDepartment.setBackground(new Color(255, 255, 255));
		this.tbDepartment.setModel(new DefaultTableModel(new Object[0][], new String[0]));

		this.tbDepartment.setMaximumSize(new Dimension(100, 200));
		this.tbDepartment.setMinimumSize(new Dimension(100, 200));
		this.tbDepartment.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				SettingsPanel.this.tbDepartmentMouseReleased(evt);
			}
		});
		this.tbDepartment.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.tbDepartmentKeyReleased(evt);
			}
		});
		this.spDepartment.setViewportView(this.tbDepartment);

		this.paDepartment.add(this.spDepartment);
		this.spDepartment.setBounds(10, 2, 130, 150);

		this.pbRemoveDepartment.setText("-");
		this.pbRemoveDepartment.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbRemoveDepartment.setPreferredSize(new Dimension(20, 20));
		this.pbRemoveDepartment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbRemoveDepartmentActionPerformed(evt);
			}
		});
		this.paDepartment.add(this.pbRemoveDepartment);
		this.pbRemoveDepartment.setBounds(10, 178, 20, 20);

		this.pbAddDepartment.setText("+");
		this.pbAddDepartment.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbAddDepartment.setPreferredSize(new Dimension(20, 20));
		this.pbAddDepartment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbAddDepartmentActionPerformed(evt);
			}
		});
		this.paDepartment.add(this.pbAddDepartment);
		this.pbAddDepartment.setBounds(120, 178, 20, 20);

		this.edDepartment.setMinimumSize(new Dimension(112, 21));
		this.edDepartment.setPreferredSize(new Dimension(112, 21));
		this.edDepartment.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.edDepartmentKeyReleased(evt);
			}
		});
		this.paDepartment.add(this.edDepartment);
		this.edDepartment.setBounds(10, 154, 108, 21);

		this.pbClearDepartment.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/home/ClearX.gif")));

		this.pbClearDepartment.setMaximumSize(new Dimension(20, 20));
		this.pbClearDepartment.setMinimumSize(new Dimension(20, 20));
		this.pbClearDepartment.setPreferredSize(new Dimension(20, 20));
		this.pbClearDepartment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbClearDepartmentActionPerformed(evt);
			}
		});
		this.paDepartment.add(this.pbClearDepartment);
		this.pbClearDepartment.setBounds(120, 154, 22, 22);

		// No preferred size is set on this panel; jPanel1's GroupLayout gives it 288 by 289
		// pixels.
		this.paJobQueue.setMinimumSize(new Dimension(150, 200));

		this.paJobQueue.setLayout(null);

		this.spJobQueue.setBackground(new Color(255, 255, 255));
		this.spJobQueue.setOpaque(false);
		this.tbJobQueue.setModel(new DefaultTableModel(new Object[0][], new String[0]));

		this.tbJobQueue.setMaximumSize(new Dimension(100, 200));
		this.tbJobQueue.setMinimumSize(new Dimension(100, 200));
		this.tbJobQueue.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				SettingsPanel.this.tbJobQueueMouseReleased(evt);
			}
		});
		this.tbJobQueue.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.tbJobQueueKeyReleased(evt);
			}
		});
		this.spJobQueue.setViewportView(this.tbJobQueue);

		this.paJobQueue.add(this.spJobQueue);
		this.spJobQueue.setBounds(10, 2, 130, 150);

		this.pbRemoveJobQueue.setText("-");
		this.pbRemoveJobQueue.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbRemoveJobQueue.setPreferredSize(new Dimension(20, 20));
		this.pbRemoveJobQueue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbRemoveJobQueueActionPerformed(evt);
			}
		});
		this.paJobQueue.add(this.pbRemoveJobQueue);
		this.pbRemoveJobQueue.setBounds(10, 260, 20, 20);

		this.pbAddJobQueue.setText("+");
		this.pbAddJobQueue.setFancySize(20);
		this.pbAddJobQueue.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbAddJobQueue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbAddJobQueueActionPerformed(evt);
			}
		});
		this.paJobQueue.add(this.pbAddJobQueue);
		this.pbAddJobQueue.setBounds(120, 260, 20, 20);

		this.edJobQueueSearchName.setMinimumSize(new Dimension(112, 21));
		this.edJobQueueSearchName.setPreferredSize(new Dimension(112, 21));
		this.edJobQueueSearchName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.edJobQueueSearchNameKeyReleased(evt);
			}
		});
		this.paJobQueue.add(this.edJobQueueSearchName);
		// The job queue form stacks two labelled fields: search name at y 180 and description at y
		// 230. This pushes its "-" and "+" buttons down to y 260.
		this.edJobQueueSearchName.setBounds(10, 180, 130, 20);

		this.pbClearJobQueue.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/home/ClearX.gif")));

		this.pbClearJobQueue.setMaximumSize(new Dimension(20, 20));
		this.pbClearJobQueue.setMinimumSize(new Dimension(20, 20));
		this.pbClearJobQueue.setPreferredSize(new Dimension(20, 20));
		this.pbClearJobQueue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbClearJobQueueActionPerformed(evt);
			}
		});
		this.paJobQueue.add(this.pbClearJobQueue);
		this.pbClearJobQueue.setBounds(120, 154, 22, 22);

		this.edJobQueueDescription.setMinimumSize(new Dimension(112, 21));
		this.edJobQueueDescription.setPreferredSize(new Dimension(112, 21));
		this.edJobQueueDescription.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.edJobQueueDescriptionKeyReleased(evt);
			}
		});
		this.paJobQueue.add(this.edJobQueueDescription);
		this.edJobQueueDescription.setBounds(10, 230, 260, 21);

		this.laJobQueueDescription.setText("Description");
		this.paJobQueue.add(this.laJobQueueDescription);
		this.laJobQueueDescription.setBounds(10, 210, 80, 14);

		this.laJobQueueSearchName.setText("Search Name");
		this.paJobQueue.add(this.laJobQueueSearchName);
		this.laJobQueueSearchName.setBounds(10, 160, 80, 14);

		// This second job-queue-named panel holds the notifier controls: the notifier table, two
		// display text fields, the issuer combo, and the remove, view, upload and add buttons.
		this.paJobQueue1.setMinimumSize(new Dimension(150, 200));

		this.paJobQueue1.setLayout(null);

		this.spJobQueue1.setBackground(new Color(255, 255, 255));
		this.spJobQueue1.setOpaque(false);
		this.tbNitifiers.setModel(new DefaultTableModel(new Object[0][], new String[0]));

		this.tbNitifiers.setMaximumSize(new Dimension(100, 200));
		this.tbNitifiers.setMinimumSize(new Dimension(100, 200));
		this.tbNitifiers.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				SettingsPanel.this.tbNitifiersMouseReleased(evt);
			}
		});
		this.tbNitifiers.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.tbNitifiersKeyReleased(evt);
			}
		});
		this.spJobQueue1.setViewportView(this.tbNitifiers);

		this.paJobQueue1.add(this.spJobQueue1);
		this.spJobQueue1.setBounds(10, 2, 170, 150);

		this.pbRemoveNotifier.setText("-");
		this.pbRemoveNotifier.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbRemoveNotifier.setPreferredSize(new Dimension(20, 20));
		this.pbRemoveNotifier.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbRemoveNotifierActionPerformed(evt);
			}
		});
		this.paJobQueue1.add(this.pbRemoveNotifier);
		this.pbRemoveNotifier.setBounds(10, 310, 20, 20);

		this.pbUploadLibData.setText("Upload");
		this.pbUploadLibData.setFancySize(50);

		this.pbUploadLibData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbUploadLibDataActionPerformed(evt);
			}
		});
		this.paJobQueue1.add(this.pbUploadLibData);
		this.pbUploadLibData.setBounds(100, 310, 50, 20);

		this.edNotifierDisplayText1.setMinimumSize(new Dimension(112, 21));
		this.edNotifierDisplayText1.setPreferredSize(new Dimension(112, 21));
		this.edNotifierDisplayText1.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.edNotifierDisplayText1KeyReleased(evt);
			}
		});
		this.paJobQueue1.add(this.edNotifierDisplayText1);
		this.edNotifierDisplayText1.setBounds(10, 180, 170, 20);

		this.pbClearNotifier.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/home/ClearX.gif")));

		this.pbClearNotifier.setMaximumSize(new Dimension(20, 20));
		this.pbClearNotifier.setMinimumSize(new Dimension(20, 20));
		this.pbClearNotifier.setPreferredSize(new Dimension(20, 20));
		this.pbClearNotifier.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbClearNotifierActionPerformed(evt);
			}
		});
		this.paJobQueue1.add(this.pbClearNotifier);
		this.pbClearNotifier.setBounds(159, 153, 22, 22);

		this.edNotifierDisplayText2.setMinimumSize(new Dimension(112, 21));
		this.edNotifierDisplayText2.setPreferredSize(new Dimension(112, 21));
		this.edNotifierDisplayText2.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				SettingsPanel.this.edNotifierDisplayText2KeyReleased(evt);
			}
		});
		this.paJobQueue1.add(this.edNotifierDisplayText2);
		this.edNotifierDisplayText2.setBounds(10, 230, 170, 21);

		this.laJobQueueDescription1.setText("Display Text 2");
		this.paJobQueue1.add(this.laJobQueueDescription1);
		this.laJobQueueDescription1.setBounds(10, 210, 80, 14);

		this.laJobQueueSearchName1.setText("Display Text 1");
		this.paJobQueue1.add(this.laJobQueueSearchName1);
		this.laJobQueueSearchName1.setBounds(10, 160, 80, 14);

		// Combo changes only affect the add button while no notifier row is selected; see
		// cbIssuerItemStateChanged.
		this.cbIssuer.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				SettingsPanel.this.cbIssuerItemStateChanged(evt);
			}
		});
		this.paJobQueue1.add(this.cbIssuer);
		this.cbIssuer.setBounds(10, 280, 170, 20);

		this.jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		this.jLabel10.setText("Issuer");
		this.paJobQueue1.add(this.jLabel10);
		this.jLabel10.setBounds(10, 260, 30, 14);

		this.pbAddNotifier.setText("+");
		this.pbAddNotifier.setFancySize(20);
		this.pbAddNotifier.setFont(new Font("Courier New", Font.PLAIN, 14));
		this.pbAddNotifier.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbAddNotifierActionPerformed(evt);
			}
		});
		this.paJobQueue1.add(this.pbAddNotifier);
		this.pbAddNotifier.setBounds(160, 310, 20, 20);

		this.pbViewLibData.setText("View");
		this.pbViewLibData.setFancySize(50);

		this.pbViewLibData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SettingsPanel.this.pbViewLibDataActionPerformed(evt);
			}
		});
		this.paJobQueue1.add(this.pbViewLibData);
		this.pbViewLibData.setBounds(40, 310, 80, 20);

		// Horizontally: a 25 px margin, then a column with branch office above department, then
		// the job queue panel at 288 px, then the notifier panel at 204 px. A trailing gap of at
		// least 39 px absorbs any extra width. Vertically: a 27 px top margin, then branch office
		// and job queue start together, with department placed under branch office. The notifier
		// panel, 345 px tall, runs alongside, and a stretchable bottom gap follows.
		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)

				.add(jPanel1Layout.createSequentialGroup().add(25, 25, 25)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(this.paBranchOffice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(this.paDepartment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

						.addPreferredGap(LayoutStyle.UNRELATED).add(this.paJobQueue, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
						.add(this.paJobQueue1, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE).addContainerGap(39, Short.MAX_VALUE)));

		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)

				.add(jPanel1Layout.createSequentialGroup().add(27, 27, 27)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)

								.add(jPanel1Layout.createSequentialGroup()

										.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(this.paJobQueue, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
												.add(this.paBranchOffice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

										.addPreferredGap(LayoutStyle.RELATED).add(this.paDepartment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(this.paJobQueue1, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE))
						.add(0, 18, Short.MAX_VALUE)));

		// jPanel1 is fixed at 722 px wide, and the gap after it prefers 178 px. Together these
		// give 900 px, the preferred width set at the start of initComponents.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(this.jPanel1, GroupLayout.PREFERRED_SIZE, 722, GroupLayout.PREFERRED_SIZE).add(0, 178, Short.MAX_VALUE)));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(this.jPanel1, GroupLayout.PREFERRED_SIZE, 540, GroupLayout.PREFERRED_SIZE));
	}

	/**
	 * The event handlers from here on only forward to the list logic below. Edit fields react on
	 * every key release, so the "+" state follows the text as it is typed.
	 */
	private void edDepartmentKeyReleased(KeyEvent evt) {
		departmentEdit();
	}

	private void tbDepartmentKeyReleased(KeyEvent evt) {
		departmentSelected();
	}

	private void tbBranchOfficeKeyReleased(KeyEvent evt) {

		branchOfficeSelected();
	}

	private void edBranchOfficeKeyReleased(KeyEvent evt) {

		branchOfficeEdit();
	}

	private void pbClearDepartmentActionPerformed(ActionEvent evt) {

		clearDepartment();
	}

	private void pbAddDepartmentActionPerformed(ActionEvent evt) {

		saveDepartment();
	}

	private void pbRemoveDepartmentActionPerformed(ActionEvent evt) {

		removeDepartment();
	}

	private void tbDepartmentMouseReleased(MouseEvent evt) {

		departmentSelected();
	}

	private void tbBranchOfficeMouseReleased(MouseEvent evt) {

		branchOfficeSelected();
	}

	private void pbAddBranchOfficeActionPerformed(ActionEvent evt) {

		saveBranchOffice();
	}

	private void pbRemoveBranchOfficeActionPerformed(ActionEvent evt) {

		removeBranchOffice();
	}

	private void pbClearBranchOfficeActionPerformed(ActionEvent evt) {

		clearBranchOffice();
	}

	private void pbClearJobQueueActionPerformed(ActionEvent evt) {

		clearJobQueue();
	}

	private void edJobQueueSearchNameKeyReleased(KeyEvent evt) {

		jobQueueEdit();
	}

	private void pbAddJobQueueActionPerformed(ActionEvent evt) {

		saveJobQueue();
	}

	private void pbRemoveJobQueueActionPerformed(ActionEvent evt) {

		removeJobQueue();
	}

	private void tbJobQueueMouseReleased(MouseEvent evt) {

		jobQueueSelected();
	}

	private void tbJobQueueKeyReleased(KeyEvent evt) {

		jobQueueSelected();
	}

	private void edJobQueueDescriptionKeyReleased(KeyEvent evt) {

		jobQueueEdit();
	}

	private void tbNitifiersMouseReleased(MouseEvent evt) {

		notifierSelected();
	}

	private void tbNitifiersKeyReleased(KeyEvent evt) {

		notifierSelected();
	}

	private void pbRemoveNotifierActionPerformed(ActionEvent evt) {

		removeNotifier();
	}

	private void pbUploadLibDataActionPerformed(ActionEvent evt) {

		uploadLibraryData();
	}

	private void edNotifierDisplayText1KeyReleased(KeyEvent evt) {}

	private void pbClearNotifierActionPerformed(ActionEvent evt) {

		clearNotifier();
	}

	private void edNotifierDisplayText2KeyReleased(KeyEvent evt) {}

	/**
	 * The add button is driven by the combo only while no notifier is selected. A selected
	 * notifier's buttons are set by notifierSelected instead. Index 0 never enables add; for
	 * example, picking the entry at index 1 enables it, and returning to index 0 disables it.
	 */
	private void cbIssuerItemStateChanged(ItemEvent evt) {

		if (getSelectedNotifier() == null) {
			if (this.cbIssuer.getSelectedIndex() > 0) {
				this.pbAddNotifier.setEnabled(true);
			} else {
				this.pbAddNotifier.setEnabled(false);
			}
		}
	}

	private void pbAddNotifierActionPerformed(ActionEvent evt) {

		saveNotifier();
	}

	/**
	 * The view button is enabled only by notifierSelected when a row is selected, so a notifier is
	 * normally present here.
	 */
	private void pbViewLibDataActionPerformed(ActionEvent evt) {

		NotifierBean bean = getSelectedNotifier();

		previewNotifiersSignature(bean, "");
	}

	/**
	 * Guards the one-time data load in the constructor.
	 */
	private boolean bIsInitialised = false;

	/**
	 * Runs after initComponents and before any data load. The search name field gets a
	 * TextFieldLimiter(30) document before any text is set. All six branch office, department and
	 * job queue buttons share one FancyRes and start disabled. They are only turned on later by
	 * typing into an edit field. The notifier buttons are not touched here; notifierSelected sets
	 * them during the load.
	 */
	private void bcInit() {
		this.edJobQueueSearchName.setDocument(new TextFieldLimiter(30));

		FancyRes oRes = new FancyRes(1, 5, 5, 20);
		this.pbAddBranchOffice.setRes(oRes);
		this.pbAddBranchOffice.setText("+");
		this.pbAddBranchOffice.setEnabled(false);

		this.pbRemoveBranchOffice.setRes(oRes);
		this.pbRemoveBranchOffice.setText("-");
		this.pbRemoveBranchOffice.setEnabled(false);

		this.spBranchOffice.getViewport().setBackground(Color.white);

		this.pbAddDepartment.setRes(oRes);
		this.pbAddDepartment.setText("+");
		this.pbAddDepartment.setEnabled(false);

		this.pbRemoveDepartment.setRes(oRes);
		this.pbRemoveDepartment.setText("-");
		this.pbRemoveDepartment.setEnabled(false);

		this.spDepartment.getViewport().setBackground(Color.white);

		this.pbAddJobQueue.setRes(oRes);
		this.pbAddJobQueue.setText("+");
		this.pbAddJobQueue.setEnabled(false);

		this.pbRemoveJobQueue.setRes(oRes);
		this.pbRemoveJobQueue.setText("-");
		this.pbRemoveJobQueue.setEnabled(false);

		this.spJobQueue.getViewport().setBackground(Color.white);

		// Setup all the tableModels
		initBranchOfficesTable();
		// Each init call swaps a table's placeholder model for the typed model that the populate,
		// select and deselect methods use.
		initDepartmentsTable();
		initJobQueuesTable();
		initNotifiersTable();

	}

	public void print() {}

	/**
	 * Only users for whom isFullCRMUser is true may open this panel.
	 */
	public boolean userIsLicensed(User oUser) {
		return oUser.isFullCRMUser();
	}

	public boolean permitPanelChange() {
		return true;
	}

	public void open() throws Exception {}

	public void close() throws Exception {}

	public void shutdown() throws Exception {}

	/**
	 * Called after every add, update and remove to reload the whole list from the data source. The
	 * table never reflects a local edit that was not sent.
	 */
	private void populateBranchOffices() {
		List branchOffices = CRMControl.getDataSource().getRefItemList("BRANCHOFFICE");
		this.branchOfficeTableModel.set(branchOffices);
	}

	private RefListTableModel branchOfficeTableModel;

	private void initBranchOfficesTable() {

		// Unlike the job queue and notifier tables, which use GenericTableModel, branch offices
		// and departments share the RefListTableModel type with a configurable column name.
		this.branchOfficeTableModel = new RefListTableModel();
		this.branchOfficeTableModel.setColumnName("Branch Office");
		this.tbBranchOffice.setModel(this.branchOfficeTableModel);
		this.tbBranchOffice.setShowGrid(false);
		this.tbBranchOffice.setIntercellSpacing(new Dimension(0, 0));
	}

	/**
	 * With no row selected, getSelectedRow returns -1, and that index is passed straight to the
	 * model. Callers treat a null result as "nothing selected" and choose the add path.
	 */
	private RefItem getSelectedBranchOffice() {
		int iRow = this.tbBranchOffice.getSelectedRow();

		RefItem branchOffice = (RefItem)this.branchOfficeTableModel.get(iRow);

		return branchOffice;
	}

	/**
	 * Showing a selected item always disables "+", which is only re-enabled once the user types.
	 * Items whose code is "XXX" get a disabled edit field, so they cannot be renamed from here.
	 * With no selection, the field is emptied and re-enabled for a new name.
	 */
	private void branchOfficeSelected() {
		RefItem branchOffice = getSelectedBranchOffice();

		if (branchOffice != null) {
			this.edBranchOffice.setText(branchOffice.getName());

			this.pbAddBranchOffice.setEnabled(false);
			this.pbRemoveBranchOffice.setEnabled(false);

			if (branchOffice.getCode().equals("XXX")) {
				this.pbRemoveBranchOffice.setEnabled(false);
				this.edBranchOffice.setEnabled(false);
			} else {
				this.edBranchOffice.setEnabled(true);
			}
		} else {
			this.edBranchOffice.setText("");
			this.pbAddBranchOffice.setEnabled(false);
			this.pbRemoveBranchOffice.setEnabled(false);
			this.edBranchOffice.setEnabled(true);
		}
	}

	/**
	 * Any non-empty text enables "+". Unlike departmentEdit, the literal "undefined" also enables
	 * it; addBranchOffice then ignores that name.
	 */
	private void branchOfficeEdit() {
		String branchOfficeName = this.edBranchOffice.getText();

		if (branchOfficeName.length() > 0) {
			this.pbAddBranchOffice.setEnabled(true);
			this.pbRemoveBranchOffice.setEnabled(false);
		} else {
			this.pbAddBranchOffice.setEnabled(false);
			this.pbRemoveBranchOffice.setEnabled(false);
		}
	}

	/**
	 * Names are neither trimmed nor checked against existing rows here. A single space, with a
	 * length of 1, is therefore sent as a new branch office, while "" and "undefined" return
	 * without any request.
	 */
	private void addBranchOffice() {
		String newName = this.edBranchOffice.getText();

		if ((newName.length() == 0) || (newName.equals("undefined"))) {
			return;
		}

		// Add a new branch office to the data source.
		M2DataSource dataSource = getDataSource();
		// The new item is requested by type and name only; whatever code it receives comes from
		// the data source and is seen after the reload below.
		dataSource.newRefItemRequest("BRANCHOFFICE", newName);

		// Reload from db
		populateBranchOffices();
	}

	/**
	 * The new name is written onto the selected item in place, and only when it is a RefItemImpl.
	 * Any other RefItem is sent to updateRefItemRequest with its current name.
	 */
	private void updateBranchOffice(RefItem branchOffice) {
		String newName = this.edBranchOffice.getText();

		if (branchOffice instanceof RefItemImpl) {
			RefItemImpl branchOfficeImpl = (RefItemImpl)branchOffice;
			branchOfficeImpl.setName(newName);
		}

		M2DataSource dataSource = getDataSource();
		dataSource.updateRefItemRequest(branchOffice);

		// Reload from db
		populateBranchOffices();
	}

	/**
	 * A selected row means rename, and no selection means add. A selected "XXX" item returns
	 * before any request, leaving the typed text in the field. Only RuntimeException is caught; it
	 * is printed and reported to the user with a generic message.
	 */
	private void saveBranchOffice() {
		try {
			RefItem branchOffice = getSelectedBranchOffice();

			if (branchOffice == null) {
				addBranchOffice();
			} else {
				if (branchOffice.getCode().equals("XXX")) {
					return;
				}
				updateBranchOffice(branchOffice);
			}

			// Re-reads the selection after the reload. If the reload left no row selected, this
			// empties the field and disables both buttons.
			branchOfficeSelected();
		} catch (RuntimeException e) {
			e.printStackTrace();
			CRMControl.getCRMFrame().handleError(
					"An unexpected error happened during the branch office save.");
		}
	}

	/**
	 * An "XXX" item is never deleted. After a delete, the list is reloaded and the form cleared,
	 * so the deleted name is not left in the field.
	 */
	private void removeBranchOffice() {
		RefItem branchOffice = getSelectedBranchOffice();

		if (branchOffice.getCode().equals("XXX")) {
			return;
		}

		M2DataSource dataSource = getDataSource();
		dataSource.deleteRefItemRequest(branchOffice);
		// Reload from db
		populateBranchOffices();
		clearBranchOffice();
	}

	/**
	 * Clearing also deselects the table. The next "+" press then sees no selected row, and
	 * saveBranchOffice takes the add path instead of renaming.
	 */
	private void clearBranchOffice() {
		this.edBranchOffice.setText("");
		this.edBranchOffice.setEnabled(true);

		deselectBranchOfficeTable();

		this.pbAddBranchOffice.setEnabled(false);
		this.pbRemoveBranchOffice.setEnabled(false);
	}

	/**
	 * Removes the selection over every row. For example, 3 rows give the interval 0..2. An empty
	 * table gives a lastIndex of -1, and the guard skips the call.
	 */
	private void deselectBranchOfficeTable() {
		int lastIndex = this.branchOfficeTableModel.getRowCount() - 1;

		if (lastIndex >= 0) {
			this.tbBranchOffice.removeRowSelectionInterval(0, lastIndex);
		}
	}

	/**
	 * Same flow as populateBranchOffices, for the "DEPARTMENT" reference list.
	 */
	private void populateDepartments() {
		List departments = CRMControl.getDataSource().getRefItemList("DEPARTMENT");

		this.departmentTableModel.set(departments);
	}

	private RefListTableModel departmentTableModel;

	private void initDepartmentsTable() {
		this.departmentTableModel = new RefListTableModel();
		this.departmentTableModel.setColumnName("Department");
		this.tbDepartment.setModel(this.departmentTableModel);
		this.tbDepartment.setShowGrid(false);
		this.tbDepartment.setIntercellSpacing(new Dimension(0, 0));
	}

	/**
	 * As with branch offices, no selection passes row -1 to the model, and callers read a null
	 * result as "add a new department".
	 */
	private RefItem getSelectedDepartment() {
		int iRow = this.tbDepartment.getSelectedRow();

		RefItem department = (RefItem)this.departmentTableModel.get(iRow);

		return department;
	}

	/**
	 * Mirrors branchOfficeSelected: "+" is disabled until the user types, and a department coded
	 * "XXX" gets a read-only edit field.
	 */
	private void departmentSelected() {
		RefItem department = getSelectedDepartment();

		if (department != null) {
			this.edDepartment.setText(department.getName());
			this.pbAddDepartment.setEnabled(false);
			this.pbRemoveDepartment.setEnabled(false);

			if (department.getCode().equals("XXX")) {
				this.pbRemoveDepartment.setEnabled(false);
				this.edDepartment.setEnabled(false);
			} else {
				this.edDepartment.setEnabled(true);
			}
		} else {
			this.edDepartment.setText("");
			this.pbAddDepartment.setEnabled(false);
			this.pbRemoveDepartment.setEnabled(false);
			this.edDepartment.setEnabled(true);
		}
	}

	/**
	 * Unlike branchOfficeEdit, the literal "undefined" keeps "+" disabled, matching the check in
	 * addDepartment.
	 */
	private void departmentEdit() {
		String departmentName = this.edDepartment.getText();

		if ((departmentName.length() > 0) && (!departmentName.equals("undefined"))) {
			this.pbAddDepartment.setEnabled(true);
			this.pbRemoveDepartment.setEnabled(false);
		} else {
			this.pbAddDepartment.setEnabled(false);
			this.pbRemoveDepartment.setEnabled(false);
		}
	}

	/**
	 * An empty name or "undefined" returns without any request. Any other text, including a single
	 * space, is sent to newRefItemRequest.
	 */
	private void addDepartment() {
		String newName = this.edDepartment.getText();

		if ((newName.length() == 0) || (newName.equals("undefined"))) {
			return;
		}

		M2DataSource dataSource = getDataSource();
		dataSource.newRefItemRequest("DEPARTMENT", newName);
		populateDepartments();
	}

	/**
	 * The name is changed in place only on a RefItemImpl, then the item is sent and the list
	 * reloaded.
	 */
	private void updateDepartment(RefItem department) {
		String newName = this.edDepartment.getText();

		if (department instanceof RefItemImpl) {
			RefItemImpl departmentImpl = (RefItemImpl)department;
			departmentImpl.setName(newName);
		}

		M2DataSource dataSource = getDataSource();
		dataSource.updateRefItemRequest(department);
		populateDepartments();
	}

	/**
	 * Chooses add or rename by selection, skips "XXX" items, and reports any RuntimeException
	 * through the frame's error handler.
	 */
	private void saveDepartment() {
		try {
			RefItem department = getSelectedDepartment();

			if (department == null) {
				addDepartment();
			} else {
				if (department.getCode().equals("XXX")) {
					return;
				}
				updateDepartment(department);
			}

			departmentSelected();
		} catch (RuntimeException e) {
			e.printStackTrace();
			CRMControl.getCRMFrame().handleError("An unexpected error happened during the department save.");
		}
	}

	/**
	 * Skips "XXX" items. Otherwise it deletes, reloads, and clears the form so the next save is an
	 * add.
	 */
	private void removeDepartment() {
		RefItem department = getSelectedDepartment();

		if (department.getCode().equals("XXX")) {
			return;
		}

		M2DataSource dataSource = getDataSource();
		dataSource.deleteRefItemRequest(department);
		populateDepartments();
		clearDepartment();
	}

	/**
	 * Resets the department form to add mode: empty enabled field, no row selected, both buttons
	 * disabled.
	 */
	private void clearDepartment() {
		this.edDepartment.setText("");
		this.edDepartment.setEnabled(true);
		deselectDepartmentTable();
		this.pbAddDepartment.setEnabled(false);
		this.pbRemoveDepartment.setEnabled(false);
	}

	/**
	 * Same whole-table deselection as branch offices, guarded for an empty table.
	 */
	private void deselectDepartmentTable() {
		int lastIndex = this.departmentTableModel.getRowCount() - 1;

		if (lastIndex >= 0) {
			this.tbDepartment.removeRowSelectionInterval(0, lastIndex);
		}
	}

	/**
	 * JOB QUEUES
	 */
	private GenericTableModel<JobQueueBean> jobQueueTableModel;

	/**
	 * Job queues come from the advisor web service rather than the data source, and setData
	 * replaces all rows with the returned list.
	 */
	private void populateJobQueues() {
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		List<JobQueueBean> jobQueues = rpcClient.getJobQueues();

		this.jobQueueTableModel.setData(jobQueues);
	}

	private void initJobQueuesTable() {
		// The model shows one column, the search name. Headers past column 0 are empty, and
		// getValueAt throws a RuntimeException for any column other than 0.
		this.jobQueueTableModel = new GenericTableModel<JobQueueBean>() {

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public String getColumnName(int columnIndex) {
				switch (columnIndex) {
					case 0:
						return "Job Queue";

					default:
						return "";
				}
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				JobQueueBean jobQueue = getInstance(rowIndex);
				switch (columnIndex) {
					case 0:
						return jobQueue.getSearchName();
					default:
						throw new RuntimeException("JobQueueTableModel.getValueAt: " + rowIndex + " " + columnIndex
								+ " Invalid col value");
				}
			}
		};
		this.tbJobQueue.setModel(this.jobQueueTableModel);
		this.tbJobQueue.setShowGrid(false);
		this.tbJobQueue.setIntercellSpacing(new Dimension(0, 0));
	}

	/**
	 * getInstance receives -1 when no row is selected. Callers use a null result to choose between
	 * creating and updating.
	 */
	private JobQueueBean getSelectedJobQueue() {
		int iRow = this.tbJobQueue.getSelectedRow();

		JobQueueBean jobQueue = this.jobQueueTableModel.getInstance(iRow);

		return jobQueue;
	}

	/**
	 * Unlike branch offices and departments, job queues have no protected entry: both fields stay
	 * editable whether or not a row is selected.
	 */
	private void jobQueueSelected() {
		JobQueueBean jobQueue = getSelectedJobQueue();

		if (jobQueue != null) {
			this.edJobQueueSearchName.setText(jobQueue.getSearchName());
			this.edJobQueueDescription.setText(jobQueue.getDescription());
			this.pbAddJobQueue.setEnabled(false);
			this.pbRemoveJobQueue.setEnabled(false);
			this.edJobQueueSearchName.setEnabled(true);
			this.edJobQueueDescription.setEnabled(true);
		} else {
			this.edJobQueueSearchName.setText("");
			this.edJobQueueDescription.setText("");
			this.pbAddJobQueue.setEnabled(false);
			this.pbRemoveJobQueue.setEnabled(false);
			this.edJobQueueSearchName.setEnabled(true);
			this.edJobQueueDescription.setEnabled(true);
		}
	}

	/**
	 * Only the search name decides whether "+" is enabled; the description may be left empty.
	 */
	private void jobQueueEdit() {
		String searchName = this.edJobQueueSearchName.getText();

		if (searchName.length() > 0) {
			this.pbAddJobQueue.setEnabled(true);
			this.pbRemoveJobQueue.setEnabled(false);
		} else {
			this.pbAddJobQueue.setEnabled(false);
			this.pbRemoveJobQueue.setEnabled(false);
		}
	}

	/**
	 * Empty and "undefined" search names return before any call. A new bean starts with uid 0 and
	 * is saved, the list is reloaded, and the same local bean is then passed to the alerts
	 * controller.
	 */
	private void addJobQueue() throws Exception {
		String newSearchName = this.edJobQueueSearchName.getText();
		String newDescription = this.edJobQueueDescription.getText();

		if ((newSearchName.length() == 0) || (newSearchName.equals("undefined"))) {
			return;
		}

		JobQueueBean newJobQueue = new JobQueueBean();
		newJobQueue.setUid(0L);
		newJobQueue.setSearchName(newSearchName);
		newJobQueue.setDescription(newDescription);

		// Save to db
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		rpcClient.saveJobQueue(newJobQueue);
		populateJobQueues();

		AlertsController.instance().notifyJobQueueAdded(newJobQueue);
	}

	/**
	 * The selected bean, which the table model also holds, is changed in place before the save.
	 * The reload that follows replaces the table rows with the service's copy.
	 */
	private void updateJobQueue(JobQueueBean jobQueue) throws Exception {
		String newSearchName = this.edJobQueueSearchName.getText();
		String newDescription = this.edJobQueueDescription.getText();

		jobQueue.setSearchName(newSearchName);
		jobQueue.setDescription(newDescription);

		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		rpcClient.saveJobQueue(jobQueue);
		populateJobQueues();

		AlertsController.instance().notifyJobQueueUpdated(jobQueue);
	}

	/**
	 * Add or update is chosen by selection. Both paths can throw checked exceptions, so any
	 * Exception is caught here, logged, and shown to the user as one generic message.
	 */
	private void saveJobQueue() {
		try {
			JobQueueBean jobQueue = getSelectedJobQueue();

			if (jobQueue == null) {
				addJobQueue();
			} else {
				updateJobQueue(jobQueue);
			}

			jobQueueSelected();
		} catch (Exception e) {
			logger.error("An unexpected error happened during the job queue save.", e);
			CRMControl.getCRMFrame().handleError("An unexpected error happened during the job queue save.");
		}
	}

	/**
	 * Ends by reloading from the service and clearing the form, which leaves no job queue row
	 * selected.
	 */
	private void removeJobQueue() {
		getSelectedJobQueue();
		populateJobQueues();
		clearJobQueue();
	}

	/**
	 * Puts the job queue form back in add mode, with both fields empty and enabled and no row
	 * selected.
	 */
	private void clearJobQueue() {
		this.edJobQueueSearchName.setText("");
		this.edJobQueueSearchName.setEnabled(true);
		this.edJobQueueDescription.setText("");
		this.edJobQueueDescription.setEnabled(true);

		deselectJobQueueTable();

		this.pbAddJobQueue.setEnabled(false);
		this.pbRemoveJobQueue.setEnabled(false);
	}

	private void deselectJobQueueTable() {
		int lastIndex = this.jobQueueTableModel.getRowCount() - 1;

		if (lastIndex >= 0) {
			this.tbJobQueue.removeRowSelectionInterval(0, lastIndex);
		}
	}

	/**
	 * The branch office and department write paths reach the data source through here. The
	 * populate methods call CRMControl.getDataSource() directly.
	 */
	private M2DataSource getDataSource() {
		return CRMControl.getDataSource();
	}

	/***************** NOTIFIERS *****************/

	private GenericTableModel<NotifierBean> notifierTableModel;

	private void initNotifiersTable() {
		// The model shows one column, each notifier's first display text line. Any column past 0
		// throws from getValueAt.
		this.notifierTableModel = new GenericTableModel<NotifierBean>() {

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public String getColumnName(int columnIndex) {
				switch (columnIndex) {
					case 0:
						return "Notifiers";

					default:
						return "";
				}
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				NotifierBean tag = getInstance(rowIndex);
				switch (columnIndex) {
					case 0:
						return tag.getDisplayTextLine1();

					default:
						throw new RuntimeException("notifierTableModel.getValueAt: " + rowIndex + " " + columnIndex
								+ " Invalid col value");
				}
			}
		};
		this.tbNitifiers.setModel(this.notifierTableModel);
		this.tbNitifiers.setShowGrid(false);
		this.tbNitifiers.setIntercellSpacing(new Dimension(0, 0));
	}

	/**
	 * Loads notifiers for issuer id 0L and the TDNotifications usage type. If the call throws,
	 * clear() has not yet run, so the previous rows stay in the table.
	 */
	private void populateNotifiers() {
		try {
			List<NotifierBean> notifierBeans = null;

			notifierBeans = WebServiceClientFactory.getAdvisorClient().getNotifiersByIssersAndType(0L,
					AdvisorLiterals.NotifierUsageType.TDNotifications.value());

			this.notifierTableModel.clear();
			this.notifierTableModel.setData(notifierBeans);

		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the model's instance for the selected row, with -1 when nothing is selected. Almost
	 * every notifier action branches on a null result.
	 */
	private NotifierBean getSelectedNotifier() {
		int iRow = this.tbNitifiers.getSelectedRow();

		NotifierBean bean = this.notifierTableModel.getInstance(iRow);

		return bean;
	}

	/**
	 * A selected notifier fills both display fields and narrows the issuer combo to that
	 * notifier's issuers. It also enables view, upload and remove, and disables add. With no
	 * selection, the fields are blanked and view, upload and remove are disabled. The add button
	 * is left as the combo listener last set it.
	 */
	private void notifierSelected() {
		NotifierBean bean = getSelectedNotifier();

		if (bean != null) {
			this.edNotifierDisplayText1.setText(bean.getDisplayTextLine1());
			this.edNotifierDisplayText2.setText(bean.getDisplayTextLine2());

			loadIssuersForNotifier(bean);

			this.pbUploadLibData.setEnabled(true);
			this.pbViewLibData.setEnabled(true);
			this.pbUploadLibData.setEnabled(true);
			this.pbRemoveNotifier.setEnabled(true);
			this.pbAddNotifier.setEnabled(false);
		} else {
			this.edNotifierDisplayText1.setText("");
			this.edNotifierDisplayText2.setText("");
			this.pbViewLibData.setEnabled(false);
			this.pbUploadLibData.setEnabled(false);
			this.pbUploadLibData.setEnabled(false);
			this.pbRemoveNotifier.setEnabled(false);
		}
	}

	/**
	 * The table is deselected before the issuer combo is rebuilt. Any item events fired while the
	 * combo is refilled then find no selected notifier, so cbIssuerItemStateChanged can set the
	 * add button from the fresh combo.
	 */
	private void clearNotifier() {
		this.edNotifierDisplayText1.setText("");
		this.edNotifierDisplayText1.setEnabled(true);
		this.edNotifierDisplayText2.setText("");
		this.edNotifierDisplayText2.setEnabled(true);

		deselectNotifiersTable();

		PrivateAssetManager.getInstance().setupIssuerCombo(cbIssuer);

		this.pbUploadLibData.setEnabled(false);
		this.pbRemoveNotifier.setEnabled(false);
		this.pbViewLibData.setEnabled(false);
	}

	private void deselectNotifiersTable() {
		int lastIndex = this.notifierTableModel.getRowCount() - 1;

		if (lastIndex >= 0) {
			this.tbNitifiers.removeRowSelectionInterval(0, lastIndex);
		}
	}

	/**
	 * The fields and combo are read when the task runs, not when this method is called. After the
	 * save, the notifier list is reloaded from the service.
	 */
	private void updateNotifier(final NotifierBean notifier) throws Exception {
		CRMControl.getM2UserInterface().startTask(new Runnable() {

			@Override
			public void run() {
				notifier.setDisplayTextLine1(edNotifierDisplayText1.getText());
				notifier.setDisplayTextLine2(edNotifierDisplayText2.getText());
				// The issuer is changed only when an issuer bean is selected. The "Multiple
				// Issuers(...)" string entry, or an empty combo, keeps the notifier's current issuer.
				Object selectedIssuer = cbIssuer.getSelectedItem();
				if (selectedIssuer instanceof PrivateAssetIssuerBean) {
					notifier.setIssuerM2Id(((PrivateAssetIssuerBean) selectedIssuer).getUid());
				}
				WebServiceClientFactory.getAdvisorClient().saveNotifier(notifier);

				populateNotifiers();
			}
		}, "Save/Update Notifier in DB");
	}

	/**
	 * An image is asked for when nothing is selected or the selected notifier has a library data
	 * id of 0 or below. A cancelled dialog stops the save. Any other non-approve answer leaves the
	 * previous lastFile in place. When nothing is selected, that upload branch always runs, so
	 * notifierBean is non-null by the time updateNotifier is called, unless the dialog was
	 * cancelled or the upload threw. A failed upload is logged, rethrown, then logged again below
	 * and reported.
	 */
	private void saveNotifier() throws HeadlessException {
		try {

			NotifierBean notifierBean = getSelectedNotifier();

			LibraryObjectDataBean bean = null;
			if (notifierBean == null || notifierBean.getLibraryObjectDataId() <= 0L) {
				fileChooser.setDialogTitle("Add Signature image");
				if (lastDir != null) {
					fileChooser.setCurrentDirectory(lastDir);
				}
				fileChooser.setFileFilter(imageFilter);
				int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());

				if (iAnswer == JFileChooser.APPROVE_OPTION) {
					lastFile = fileChooser.getSelectedFile();
				} else if (iAnswer == JFileChooser.CANCEL_OPTION) {
					return;
				}

				// upload library data

				bean = new LibraryObjectDataBean();
				try {
					WebServiceClientFactory.getAdvisorClient().saveLibraryObjectData(bean, lastFile);
				} catch (Exception ex) {
					logger.error("can't save signature", ex);
					throw ex;
				}
				System.out.println("Library data uid: " + bean.getUid());
			}

			// A new notifier is built only when nothing was selected and an upload succeeded;
			// its library data id is the uid the bean holds after the save call.
			if (notifierBean == null && bean != null) {
				// The new notifier only gets its library data link here. Its display texts and
				// issuer are filled by updateNotifier from the form.
				notifierBean = new NotifierBean();
				notifierBean.setLibraryObjectDataId(bean.getUid());
				notifierBean.setLibraryObjectDataKey("Need to be seet!");
			}

			updateNotifier(notifierBean);

			notifierSelected();
		} catch (Exception e) {
			logger.error("An unexpected error happened during the notifier save.", e);
			CRMControl.getCRMFrame().handleError("An unexpected error happened during the notifier save.");
		}
	}

	private void selectIssuer(long issuerM2Id) {
		for (int i = 0; i < this.cbIssuer.getItemCount(); i++) {
			PrivateAssetIssuerBean issuer = (PrivateAssetIssuerBean)this.cbIssuer.getItemAt(i);
			if (issuer.getUid() == issuerM2Id) {
				this.cbIssuer.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * First resets the combo to the full issuer list. It then keeps only the
	 * PrivateAssetIssuerBean entries whose uid is among the ids the service links to this
	 * notifier, in combo order. For example, two matches give the entries "Multiple Issuers([a,
	 * b])", a and b. One match gives just that bean, and no match leaves the combo empty. The
	 * leading string entry is why updateNotifier checks the selected item's type.
	 */
	private void loadIssuersForNotifier(NotifierBean bean) {
		PrivateAssetManager.getInstance().setupIssuerCombo(cbIssuer);
		Long[] issuers = WebServiceClientFactory.getAdvisorClient().getIssuersByNotifier(bean);
		List<Long> issuersList = Arrays.asList(issuers);
		List<PrivateAssetIssuerBean> resultComboList = new ArrayList<PrivateAssetIssuerBean>();
		for (int i = 0; i < cbIssuer.getItemCount(); i++) {
			if ((cbIssuer.getItemAt(i)) instanceof PrivateAssetIssuerBean) {
				PrivateAssetIssuerBean issuerBean = (PrivateAssetIssuerBean)cbIssuer.getItemAt(i);
				if (issuersList.contains(issuerBean.getUid())) {
					resultComboList.add(issuerBean);
				}
			}
		}
		cbIssuer.removeAllItems();
		if (resultComboList.size() > 1) {
			cbIssuer.addItem("Multiple Issuers(" + resultComboList + ")");
		}
		for (PrivateAssetIssuerBean issuerBean : resultComboList) {
			cbIssuer.addItem(issuerBean);
		}

	}

	/**
	 * The image is chosen on the calling thread; a cancelled dialog returns before any task
	 * starts. The notifier is captured when the button is pressed, so selecting another row while
	 * the task runs does not change which notifier is updated. The outer catch only covers the
	 * dialog step; upload failures are handled inside the task.
	 */
	private void uploadLibraryData() {

		final NotifierBean notifierBean = getSelectedNotifier();

		try {

			fileChooser.setDialogTitle("Add Signature image");
			if (lastDir != null) {
				fileChooser.setCurrentDirectory(lastDir);
			}
			fileChooser.setFileFilter(imageFilter);
			int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());

			if (iAnswer == JFileChooser.APPROVE_OPTION) {
				lastFile = fileChooser.getSelectedFile();
			} else if (iAnswer == JFileChooser.CANCEL_OPTION) {
				return;
			}

			// upload library data
			CRMControl.getM2UserInterface().startTask(new Runnable() {

				@Override
				public void run() {
					try {
						LibraryObjectDataBean bean = new LibraryObjectDataBean();
						try {
							WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();

							// The upload is stored under the security spec the web client returns
							// for this notifier's uid, using the "NOTIFIER" type.
							String securitySpec = rpcClient.getSecuritySpec("NOTIFIER", notifierBean.getUid());
							WebServiceClientFactory.getAdvisorClient()
									.saveLibraryObjectData(bean, lastFile, securitySpec);
						} catch (Exception ex) {
							logger.error("can't save signature", ex);
							throw ex;
						}
						// Runs only after the upload succeeded.
						System.out.println("Library data uid: " + bean.getUid());
						notifierBean.setLibraryObjectDataId(bean.getUid());
						notifierBean.setLibraryObjectDataKey("Need to be seet!");

						// updateNotifier starts its own task, which saves the new library link
						// together with the current form texts and issuer, then reloads the list.
						updateNotifier(notifierBean);

						notifierSelected();
					} catch (Exception ex) {
						logger.error("An unexpected error happened during the notifier save.", ex);
						CRMControl.getCRMFrame().handleError(
								"An unexpected error happened during the notifier save.");
					}
				}
			}, "Save Notifiers signature data to the library");
		} catch (Exception e) {
			logger.error("An unexpected error happened during the notifier save.", e);
			CRMControl.getCRMFrame().handleError("An unexpected error happened during the notifier save.");
		}
	}

	/**
	 * Runs in the background. It fetches the "NOTIFIER" security spec for this notifier, then
	 * reads the encrypted library data by the notifier's library data id, and shows the returned
	 * bytes in an image dialog. Any failure on the way, including a notifier with no stored data,
	 * is logged and shown as "Could not load image at this time."
	 */
	private void previewNotifiersSignature(final NotifierBean notifier, final String securitySpec) {
		CRMControl.getM2UserInterface().startBackgroundTask(new Runnable() {

			@Override
			public void run() {
				try {
					WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();

					String securitySpec = rpcClient.getSecuritySpec("NOTIFIER", notifier.getUid());

					LibraryObjectDataBean signatureData = WebServiceClientFactory.getAdvisorClient()
							.getLibraryObjectEncryptedData(notifier.getLibraryObjectDataId(), securitySpec);

					byte[] signatureByteData = signatureData.getBinaryData();

					ImageDialog dialog = new ImageDialog(signatureByteData);
					dialog.setVisible(true);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);

					CRMControl.getCRMFrame().handleError("Could not load image at this time.");
				}
			}
		}, "Load Notifiers signature preview");
	}

	private byte[] decryptSignature(String securitySpec, LibraryObjectDataBean signatureData) {
		return signatureData.getBinaryData();
	}

	/**
	 * Does nothing without a selection. Otherwise it deletes through the service, reloads the
	 * list, and clears the form so the removed notifier's texts are not left in the fields.
	 */
	private void removeNotifier() {
		NotifierBean notifier = getSelectedNotifier();
		if (notifier != null) {
			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
			rpcClient.deleteNotifier(notifier);
			populateNotifiers();
			clearNotifier();
		}
	}
}
