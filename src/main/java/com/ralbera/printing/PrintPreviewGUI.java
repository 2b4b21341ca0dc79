package com.ralbera.printing;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A generic print preview facility. This class displays a dialog with all 
 * pages of a given component and allows the user to zoom the preview.
 *
 */

class PrintPreviewGUI extends JDialog {

	/** page width and height in points **/
	private int miPageWidth, miPageHeight;
	/** the page printer that knows how to print a single page **/
	private Printable moTarget;
	private JComboBox cbScale;
	/** container which holds all the page previews **/
	private PreviewContainer moPreview;
	/**
	 * Creates a new preview dialog
	 * @param oOwner the owner of the dialog
	 * @param sTitle the title for the dialog
	 * @param oTarget the page printer
	 */
	public PrintPreviewGUI(JDialog oOwner, String sTitle, Printable oTarget) {
		super(oOwner, sTitle, true);
		moTarget = oTarget;
		initGUI();
	}
	
	/**
	 * Creates a new preview dialog
	 * @param oOwner the owner of the dialog
	 * @param sTitle the title for the dialog
	 * @param oTarget the page printer
	 */
	public PrintPreviewGUI(JFrame oOwner, String sTitle, Printable oTarget) {
		super(oOwner, sTitle, true);
		moTarget = oTarget;
		initGUI();
	}

	private JButton pbPrint = new JButton("Print");
	private JButton pbClose = new JButton("Close");
	
	private void initGUI() {
		// Internationalize form
		internationalize();
		setSize(600, 400);
		// Lets the anonymous listeners reach the dialog, since "this" inside them is the listener.
		final PrintPreviewGUI oThis = this;
		JPanel paButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pbPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent oEvent) {
				try {
					PrinterJob oJob = PrinterJob.getPrinterJob();
					oJob.setPrintable(moTarget);
					oThis.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						oJob.print();
					} finally {
						oThis.setCursor(Cursor.getDefaultCursor());
						// The dialog closes after every print attempt, even a failed one, so the
						// error message is shown without an owner.
						oThis.dispose();
					}
				} catch(PrinterException e) {
					GUIManager.showM2MessageDialog(null, "An unexpected error occurred during printing (" + 
							e.getMessage() + ").");
					e.printStackTrace();
				}
			}
		});
		pbPrint.setAlignmentY(Component.CENTER_ALIGNMENT);
		pbPrint.setMargin(new Insets(4,6,4,6));
		paButtons.add(pbPrint);
		pbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent oEvent) {
				oThis.dispose();
			}
		});
		pbClose.setAlignmentY(Component.CENTER_ALIGNMENT);
		pbClose.setMargin(new Insets(4,6,4,6));
		paButtons.add(pbClose);
		String[] asScales = new String[] { "10 %", "25 %", "50 %", "100 %" };
		cbScale = new JComboBox<String>(asScales);
		// Index 2 is "50 %", which must match the initial scale used when the pages are first
		// rendered.
		cbScale.setSelectedIndex(2);
		cbScale.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent oEvent) {
				Thread oRunner = new Thread() {
					@Override
					public void run() {
						// set scale of page preview
						String sItem = cbScale.getSelectedItem().toString();
						// Strips the suffix, e.g. "25 %" becomes "25"; text that does not parse
						// leaves the previews unchanged.
						if (sItem.endsWith("%"))
							sItem = sItem.substring(0, sItem.length() - 1);
						sItem = sItem.trim();
						int iScale = 0;
						try { 
							iScale = Integer.parseInt(sItem);
						} catch(NumberFormatException e) {
							return;
						}
						// get scaled width and height so we don't have to do a division for every page
						int iWidth = miPageWidth * iScale / 100;
						int iHeight = miPageHeight * iScale / 100;
						// resize all previews
						Component[] aoComps = moPreview.getComponents();
						for(int k=0; k<aoComps.length; k++) {
							if (aoComps[k] instanceof PagePreview) {
								PagePreview oPreview = (PagePreview)aoComps[k];
								oPreview.setScaledSize(iWidth, iHeight);
							}
						}
						moPreview.doLayout();
						// The container's parent is the viewport and its parent the scroll pane;
						// validating that updates the scroll bars to the new size.
						moPreview.getParent().getParent().validate();
					}
				};
				SwingUtilities.invokeLater(oRunner);
			}
		});
		cbScale.setMaximumSize(cbScale.getPreferredSize());
		paButtons.add(cbScale);
		getContentPane().add(paButtons, BorderLayout.NORTH);

		moPreview = new PreviewContainer();
		PrinterJob oJob = PrinterJob.getPrinterJob();
		PageFormat oPageFormat = oJob.defaultPage();
		// A zero-size BufferedImage cannot be created, so stop here; the scroll pane is then never
		// added and the dialog is never shown.
		if ((oPageFormat.getHeight() == 0) || (oPageFormat.getWidth() == 0)) {
			GUIManager.showM2MessageDialog(this, "Unable to determine default paper size.");
			return;
		}
		miPageWidth = (int)oPageFormat.getWidth();
		miPageHeight = (int)oPageFormat.getHeight();
		// 50 % zoom is standard
		int iScale = 50;
		int iWidth = miPageWidth * iScale / 100;
		int iHeight = miPageHeight * iScale / 100;
		int iPageIndex = 0;
		try {
			int count = 0;
			do {
				System.out.println("pane = " + count++);
				// Each page is rendered once at full size in points; the previews scale this image
				// down, so zooming never re-renders.
				BufferedImage oImage = new BufferedImage(miPageWidth, miPageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics oGraphics = oImage.getGraphics();
				oGraphics.setColor(Color.white);
				oGraphics.fillRect(0, 0, miPageWidth, miPageHeight);
				// print next page into image
				if (moTarget.print(oGraphics, oPageFormat, iPageIndex) != Printable.PAGE_EXISTS) {
					break;
				}
				// create new preview
				PagePreview oPreview = new PagePreview(iWidth, iHeight, oImage);
				moPreview.add(oPreview);
				iPageIndex++;
			} while (true);			
		} catch(PrinterException e) {
			GUIManager.showM2MessageDialog(this, "An unexpected error occurred during printing (" + 
					e.getMessage() + ").");
			e.printStackTrace();
		} catch(OutOfMemoryError e) {
			GUIManager.showM2MessageDialog(this, "There was not enough memory to render all the pages.");
			printFreeMem();
		}
		JScrollPane paScroll = new JScrollPane(moPreview);
		getContentPane().add(paScroll, BorderLayout.CENTER);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// set minimum width of buttons and combo box - must be the same width
		GUIManager.setAbsoluteWidth(pbPrint,80);
		GUIManager.normalizeComponentWidths(new JComponent[] { pbPrint, pbClose, cbScale });
				
		GUIManager.center(this);

		// The dialog is modal, so this call blocks until the dialog is disposed, and the
		// constructor returns only then.
		setVisible(true);
	}
	
	@Override
	public void dispose() {
		printFreeMem();
		System.gc();
		printFreeMem();
		super.dispose();
	}
	
	public void printFreeMem() {
	     Runtime oRuntime = Runtime.getRuntime();
	     long iInitialMem = oRuntime.freeMemory();
	     System.out.println("free mem = " + iInitialMem);
	}
	
	/**
	 * Used to translate.
	 */
	private String translate(String sIdentifier) {
		// Translate
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Internationalize form. Translates the button labels.
	 */
	private void internationalize() {
		// Common Buttons
		pbPrint.setText(translate("LAB0164"));
		pbClose.setText(translate("LAB0046"));
	}
}
