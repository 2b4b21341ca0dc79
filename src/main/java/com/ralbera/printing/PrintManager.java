package com.ralbera.printing;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Displays formatted text (HTML, RTF or plain text) in a dialog and prints
 * it.
 */
public class PrintManager extends JDialog implements Printable {

    private String msPrintPreviewTitle = translate("TIT0008");

    /**
     * Builds the print manager.
     * @param oOwner The parent of the print manager dialog.
     * @param sTitle The name of the dialog.
     */
    public PrintManager(JFrame oOwner, String sTitle) {
        super(oOwner, sTitle, true);
        initGUI();
    }

    /**
     * Builds the print manager.
     * @param oOwner The parent of the print manager dialog.
     * @param sTitle The name of the dialog.
     */
    public PrintManager(JDialog oOwner, String sTitle) {

        super(oOwner, sTitle, true);
        initGUI();
    }

    /**
     * The field where the formatted text is displayed.
     */
    private JEditorPane paFormattedText = new JEditorPane();

    /**
     * A panel for the buttons on the form.
     */
    private JPanel paButtons = new JPanel(new GridBagLayout());

    /**
     * The print button.
     */
    private JButton pbPrint = new JButton("Print");
    /** A print preview button. */
    private JButton pbPreview = new JButton("Preview");
    /**
     * The close button.
     */
    private JButton pbClose = new JButton("Close");
    /** The scroll pane that wraps around the output field. */
    private JScrollPane paScroller = new JScrollPane();

    private void addHyperLinkListener()
    {
        paFormattedText.addHyperlinkListener(moHyperLinkListener);
    }

    /**
     * A single static listener is shared by all panes. Relative links are resolved against the
     * static msFileURL, which holds the file of the most recently loaded document of any instance.
     */
    private static  final HyperlinkListener moHyperLinkListener = new HyperlinkListener() {
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            if (e != null && e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                System.out.println("e = " + e.getEventType());
                JEditorPane pane = (JEditorPane)e.getSource();

                if(e instanceof HTMLFrameHyperlinkEvent)
                {
                    HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
                    HTMLDocument doc = (HTMLDocument)pane.getDocument();
                    doc.processHTMLFrameHyperlinkEvent(evt);
                }
                else if(e instanceof HyperlinkEvent)
                {

                    HyperlinkEvent evt = e;
                    try{
                        String sURL = null;
                        // A link with no URL is treated as relative. It is appended directly to
                        // the current document's path.
                        if(evt.getURL() == null ){
                            sURL = "file:/" + msFileURL + evt.getDescription();
                            System.out.println("sURL = " + sURL);
                        }
                        else
                        {
                            sURL = evt.getURL().toString();
                        }
                        pane.setPage(sURL);
                    }
                    catch(Throwable t){
                        t.printStackTrace();
                    }
                }
                else
                {
                    System.out.println("e = " + e.getClass());
                }
            }
        }
    };

    /**
     * Sets up the objects on the GUI.
     */
    private void initGUI() {

        paButtons.add(pbPrint, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paButtons.add(pbPreview, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // This weight of 1.0 pushes Close to the far right.
        paButtons.add(pbClose, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        getContentPane().setLayout(new BorderLayout());
        // The scroll pane takes all spare space, and the buttons stay at the bottom.
        getContentPane().add(paScroller, BorderLayout.CENTER);
        getContentPane().add(paButtons, BorderLayout.SOUTH);

        // Initialize the scroller.
        GUIManager.setAbsoluteWidth(paScroller, 600);
        GUIManager.setAbsoluteHeight(paScroller, 400);

        paFormattedText.setEditable(false);

        paScroller.getViewport().add(paFormattedText);

        final PrintManager oGUI = this;

        pbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {

                PrintManager.this.hide();
            }
        });

        pbPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {

                PrintManager.this.print();
            }
        });

        pbPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {

                new PrintPreviewGUI(oGUI, PrintManager.this.msPrintPreviewTitle, oGUI);
            }
        });

        internationalize();
        pack();
        GUIManager.center(this);
    }

    /**
     * Shows the print manager dialog.
     */
    public void show() {

		// The JEditorPane tends to forget to scroll to the top of the text
		// document by itself, so here we make it do so.
		paScroller.getViewport().setViewPosition(new Point(0,0));

        super.show();
    }

    /**
     * The top-left point of the scroller's view.
     */
    private static final Point moTopPoint = new Point(0,0);

    /**
     * Swaps the former pane in the scroll pane with the latest edition.
     */
    private void createNewPane()
    {
        // Each load builds a fresh editor, so content, editor kit and listeners from the previous
        // document are discarded. The listener is then added only once per pane.
        paScroller.getViewport().remove(paFormattedText);

        paFormattedText = new JEditorPane();
        GUIManager.setAbsoluteWidth(paScroller, 600);
        GUIManager.setAbsoluteHeight(paScroller, 400);
        paScroller.getViewport().add(paFormattedText);
        paFormattedText.setEditable(false);

    }

    /**
     * Prints the contents of the viewable area.
     */
    public void printWithoutDialog() {
        this.print();
    }

    /**
     * Sets the display to the given HTML text.
     * @param sHTML The HTML text to be shown.
     * @param sLocalImageRootDirectory The directory holding the images.
     */
    public void setHTMLContents(String sHTML, String sLocalImageRootDirectory) {
        createNewPane();

        msFilePath = sLocalImageRootDirectory;
        // A missing image directory falls back to a fixed root path.
        if (msFilePath == null){
            msFilePath = "C:\\";
        }

        // For inline HTML there is no source file, so relative links become "file:/" followed by
        // the link text.
        msFileURL = "";

        setSystemImagePath(msFilePath);

        paFormattedText.setContentType("text/html");
        M2HTMLEditorKit kit = new M2HTMLEditorKit();
        paFormattedText.setEditorKit(kit);
        Document doc = paFormattedText.getDocument();
        StringReader reader = new StringReader(sHTML);
        try{
            // Read through the kit directly so the custom editor kit parses the HTML. Parse errors
            // are only printed, leaving whatever was read so far.
            kit.read(reader, doc, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        addHyperLinkListener();
    }

    /**
     * Sets the text in the display to various formatting types.
     * @param sRichText The text to be shown in the dialog.
     */
	public void setRichTextContents(String sRichText) {

        createNewPane();
		paFormattedText.setContentType("text/rtf");
		paFormattedText.setText(sRichText);
	}

    /**
     * Sets the text in the display to various formatting types.
     * @param sText The text to be shown in the dialog.
     */
	public void setPlainTextContents(String sText) {

        createNewPane();
		paFormattedText.setContentType("text/plain");
		paFormattedText.setText(sText);
	}

    /** The directory containing the current document. */
    private static String msFilePath = "";
    /** The fully-qualified file path to the current document. */
    private static String msFileURL = "";

    /**
     * Sets the text in the display to various formatting types.
     * @param oHTML The document containing the HTML contents.
     * @throws IOException If there is a problem reading in the text file.
     */
    public void setHTML(File oHTML) throws  IOException
    {
        createNewPane();

        msFilePath = oHTML.getParentFile().getAbsolutePath();
        msFileURL = oHTML.getAbsolutePath();

        setSystemImagePath(msFilePath);
        System.out.println ("Image path = "+ msFilePath);
        String sURL = oHTML.toURI().toURL().toString();
        System.out.println("sURL = " + sURL);

        final M2HTMLEditorKit kit = new M2HTMLEditorKit();
        paFormattedText.setEditorKit(kit);
        paFormattedText.setPage(sURL);

        // Polls every 10 seconds while the kit reports that it is still loading. The progress bar
        // stays up until then.
        LongIndeterminateTask oTask = new LongIndeterminateTask()
        {
            public void start()
            {
                try{
                    while(kit.isLoadingHTMLStream())
                    {
                        Thread.currentThread().sleep(10000);
                    }
                }
                catch(Exception e)
                {
                }
                this.setDone(true);
            }
        };

        getProgressBarDialog(this).showProgressBar(oTask);
        addHyperLinkListener();
    }

    /** The shared progress bar dialog. */
	private static ProgressBarDialog moProgress = null;

	/**
	 * Returns the shared ProgressBarDialog, creating it on first use.
	 * @param oDialog The dialog that will hold the progress bar.
	 * @return The progress bar dialog.
	 */
	private static ProgressBarDialog getProgressBarDialog(JDialog oDialog)
	{
            // The dialog is created once and shared. Its owner is whichever dialog asked first.
            if (moProgress == null)
            {
                moProgress = new ProgressBarDialog(oDialog, "Loading pages...", true);
            }

            return moProgress;
	}
      /**
     * The system property key for the image path of the displayed document.
     */
    public static final String SystemImagePathKey  =  "system.image.path.key";

    /**
     * Sets the text in the display to various formatting types.
     * @param oRTF The document containing the RTF contents.
     * @throws IOException If there is a problem reading in the text file.
     */
	public void setRichText(File oRTF) throws IOException {

        createNewPane();

		paFormattedText.setContentType("text/rtf");

        msFilePath = oRTF.getParentFile().getAbsolutePath();
        msFileURL = oRTF.getAbsolutePath();

        setSystemImagePath(msFilePath);
        System.out.println ("Image path = "+ msFilePath);
        String sURL = oRTF.toURI().toURL().toString();
        System.out.println("sURL = " + sURL);

        Document doc = paFormattedText.getDocument();

        paFormattedText.setPage(sURL);
    }

    /**
     * Sets the text in the display to various formatting types.
     * @param oTextFile The document containing the text.
     * @throws IOException If there is a problem reading in the text file.
     */
	public void setPlainText(File oTextFile) throws IOException {

        createNewPane();

		paFormattedText.setContentType("text/plain");

        msFilePath = oTextFile.getParentFile().getAbsolutePath();
        msFileURL = oTextFile.getAbsolutePath();

        setSystemImagePath(msFilePath);
        System.out.println ("Image path = "+ msFilePath);
        String sURL = oTextFile.toURI().toURL().toString();
        System.out.println("sURL = " + sURL);

        Document doc = paFormattedText.getDocument();

        paFormattedText.setPage(sURL);
    }

    /**
     * Reads in the contents of a file as a string.
     * @param oFile The file containing the contents.
     * @return The contents of the file.
     * @throws IOException If any problem occurs reading from the file.
     */
    private String readTextFromFile(File oFile) throws IOException
    {
		FileReader oFileReader = new FileReader(oFile);
        BufferedReader oBuffer = new BufferedReader(oFileReader);

        StringBuffer oContents = new StringBuffer ((int)oFile.length());
        String sLine = oBuffer.readLine();

		System.out.println(System.getProperty("user.dir"));

		try
		{
            while (sLine != null)
            {
                // Line breaks are replaced by single spaces, so the original line structure is
                // lost.
                oContents.append(sLine + " ");
                System.out.println (sLine);
                sLine = oBuffer.readLine();
            }
        }
        finally
        {
        	oBuffer.close();
			oFileReader.close();
          }
          return oContents.toString();
    }

    /**
     * Method: setSystemImagePath
     * @param path <b>String</b> -
     *             The absolute path to the document images.
     */
    public void setSystemImagePath(String path)
    {
        // Sets a JVM-wide system property, so the value is seen by every instance and by any code
        // reading SystemImagePathKey.
        System.setProperty(SystemImagePathKey, path);
    }

    /**
     * Prints the contents of the viewable area.
     */
	public void print() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);

		// Nothing is printed if the user cancels the print dialog.
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (PrinterException e) {
				GUIManager.showM2MessageDialog(this, "An unexpected error occurred during printing (" + e.getMessage() + ").");
				e.printStackTrace();
			}
		}
	}

    /**
     * The height of the page upon first entry into the print method.
     */
    private static double mnInitialPageHeight = 0;

    /**
     * The width of the page upon first entry into the print method.
     */
    private static double mnInitialPageWidth = 0;

    /**
     * Ensures that we are assuming the basic dimensions of the page.
     * @param oFormat The format that describes the page to print on.
     * @update mnInitialPageHeight The page height.
     */
    private static void setInitialPageBounds(PageFormat oFormat) {

        // The first imageable size seen is cached in static fields and is never reset, so every
        // later print job uses that first page size.
        if (mnInitialPageHeight == 0) {
            mnInitialPageHeight = oFormat.getImageableHeight();
            mnInitialPageWidth = oFormat.getImageableWidth();
        }
    }

    /** The number of pixels from the top of the page from which the printing last left off. */
    private double mnLastTranslation = 0;

    /** The number of pixels from the top of the page where the next page preview should begin. */
    private int miLastClipLine =  0;

    /**
     * Pixels used by the printing algorithm which should not change when
     * printing pages.
     */
    private BufferedImage moPixels  = null;

    /**
     * Determines where the previous page printed left off.
     */
    private int miLastPageIndex = -1;

    /**
     * Prints the contents of the viewable area, scaling it down if necessary
     * to view it all on the page.  This assumes that we have a vertical page
     * that needs to scale proportionally to be viewed in the horizontal
     * paradigm.
     * @param oPg The Graphics object to paint onto.
     * @param oPageFormat Metrics about the objects to print.
     * @param iPageIndex The page currently being printed.
     * @return int
     * @pre oPg != null && oPageFormat != null
     * @throws PrinterException
     */
    public int print(Graphics oPg, PageFormat oPageFormat, int iPageIndex)
        throws PrinterException {

        // Garbage-collect since we expect to set aside a lot of memory.
        System.gc();

        // The print system may call this more than once for the same page index. State from the
        // previous call is kept in the fields below, so pages must be requested in order starting
        // from 0.
        Graphics2D oGraphics = (Graphics2D) oPg;
        double nPanelHeight = paScroller.getViewport().getViewSize().height;
        double nPanelWidth = paScroller.getViewport().getViewSize().width;
        setInitialPageBounds(oPageFormat);

        double nPageHeight = mnInitialPageHeight;
        double nPageWidth = mnInitialPageWidth;

        Paper oPaper = oPageFormat.getPaper();
        oPageFormat.setPaper(oPaper);
        oPageFormat.setOrientation(PageFormat.PORTRAIT);

        // The scale fits the whole view width onto the page. For example, a 468-wide page and a
        // 600-wide view give 0.78. Breaks move upward, so another page exists until the previous
        // page's break reaches the bottom of the view.
        double nScale = nPageWidth / nPanelWidth;
        int totalNumPages = (nPanelHeight > 0 && (iPageIndex == 0 || iPageIndex == miLastPageIndex
            || miLastClipLine < (int) nPanelHeight)) ? iPageIndex + 1 : iPageIndex;

        // Past the last page, the per-job state is cleared so a new job starts fresh.
        if (iPageIndex >= totalNumPages) {

            miLastPageIndex = -1;
            moPixels = null;
            System.gc();
            return NO_SUCH_PAGE;
        } else {

            oGraphics.translate(oPageFormat.getImageableX(), oPageFormat.getImageableY());

            double nTranslation = 0;

            int iLastLine = -1;
            // A repeated call for the same page reuses the stored offset and break line, so each
            // pass draws identical output.
            if (iPageIndex == miLastPageIndex) {
                nTranslation = mnLastTranslation;
                iLastLine = miLastClipLine;
            } else {
                if (iPageIndex == 0) {
                    nTranslation = -iPageIndex * nPageHeight;
                    miLastClipLine = 0;
                } else {
                    // Each later page starts at the row where the previous page was cut, converted
                    // to page units by the scale.
                    nTranslation = -(miLastClipLine * nScale);
                }
            }

            miLastPageIndex = iPageIndex;
            mnLastTranslation = nTranslation;

            // If we have already started printing, don't create this
            // pixel object again.
            if (iPageIndex == 0) {
                moPixels = new BufferedImage((int)nPanelWidth, (int)nPanelHeight, BufferedImage.TYPE_INT_RGB);
            }

            Graphics2D oImageGraphics = moPixels.createGraphics();
            oImageGraphics.setColor(Color.white);
            oImageGraphics.fillRect(0, 0, (int)nPanelWidth, (int) nPanelHeight);

            paFormattedText.paint(oImageGraphics);

            // There's an edge case, here, but that's all it is.  If one of
            // the lines in the text is a straight line of a single color, the
            // line is going to get used as a break because my algorithm looks
            // for white lines as a first priority.  If a blank line of text
            // happens to be at just the right place, the line will get broken
            // there.  The likelihood of this breaks the probability of the
            // default pixel resolution giving us this issue.  In other words,
            // don't lose sleep.
            if (iLastLine == -1) {
                // This is the bottom of the page in view pixels. The scan then moves upward to the
                // nearest row that is entirely white, so the page breaks between lines of text
                // rather than through them.
                iLastLine = (int) ((Math.abs(nTranslation) + nPageHeight) / nScale);

                if (iLastLine < (int) nPanelHeight) {
                    for (; iLastLine > miLastClipLine; --iLastLine) {
                        boolean bLineIsEmpty = true;

                        for (int x = 0; x < moPixels.getWidth(); ++x) {
                            bLineIsEmpty = bLineIsEmpty && moPixels.getRGB(x, iLastLine) == Color.white.getRGB();
                        }

                        if (bLineIsEmpty ) {
                            break;
                        }
                    }
                }

                // A scan that reaches the top of this page is replaced by the unadjusted page bottom.
                if (iLastLine <= miLastClipLine) {
                    iLastLine = (int) ((Math.abs(nTranslation) + nPageHeight) / nScale);
                }
            }

            oImageGraphics = null;
            // Attempt to garbage collect again.
            System.gc();

            oGraphics.translate(0, nTranslation);

            Rectangle oClip = oGraphics.getClipBounds();

            // If we do not have clipping boundaries, generate them from the page.
            if (oClip == null) {

                int iClipWidth = (int) Math.round(oPaper.getImageableWidth() / nScale);
                int iClipHeight = (int) Math.round(oPaper.getImageableHeight() / nScale);
                oClip = new Rectangle(0, miLastClipLine, iClipWidth, iClipHeight);
                // The clip spans from the top of this page's slice down past the imageable height.
                oGraphics.setClip(0, (int) (miLastClipLine * nScale), (int)oPageFormat.getImageableWidth(), (int) (oPageFormat.getImageableHeight() + miLastClipLine * nScale));
            }

            oGraphics.scale(nScale, nScale);

            paFormattedText.paint(oGraphics);

            oGraphics.setColor(Color.white);

            // Stored before painting over it, so the next page begins exactly at this break.
            miLastClipLine = iLastLine;

            // Whitens everything below the break. Those rows are printed again at the top of the
            // next page.
            oGraphics.fillRect(0, iLastLine, oClip.width, oClip.height);

            return PAGE_EXISTS;
        }
    }

    /**
     * Used to keep code legible.
     * @param sIdentifier The string identifier for which a translation should
     *      be generated.
     * @return The translated string.
     */
    private String translate(String sIdentifier) {

        return Translator.translate(sIdentifier);
    }

    /**
     * Builds text from the translation files for the different languages.
     */
    private void internationalize() {

        pbPrint.setText(translate("LAB0164"));
        pbPreview.setText(translate("LAB0258"));
        pbClose.setText(translate("LAB0046"));
    }
}
