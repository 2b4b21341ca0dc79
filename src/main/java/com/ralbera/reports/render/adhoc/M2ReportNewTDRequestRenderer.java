/*
 * Draws a one-page term deposit request form straight onto the PDF writer's content layer at fixed
 * coordinates. The caller fills the form's values and flags through setters before the framework
 * calls renderSection. renderSection works down the page one row at a time: a client and reference
 * row, then three grey-banded sections for investment, interest and maturity, then a signature
 * block and optional watermark. Each row's height comes from a running lineNumber counter.
 * showText and showImage do all the drawing, and the three boolean flags choose which optional
 * parts appear.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.awt.Color;
import java.awt.Image;

import org.apache.log4j.Logger;

public class M2ReportNewTDRequestRenderer extends
	M2ReportAdhocSectionRenderer {

    private static final Logger logger = Logger.getLogger(M2ReportNewTDRequestRenderer.class);
    private String clientName;
    private String currencyCode;
    private String amount;
    private String numberOfTerms;
    private String termType;
    private String issuerName;
    private String interestPaymentsFrequency;
    private String interestDestinationBSB;
    private String interestDestinationAccount;
    private String maturityBSB;
    private String maturityAccount;
    
    private String maturityAccountName;
    
    private String tdExtReference;
    private String tdAccountName;
    private String interestDestinationAccountName;
    
    /**
     * When false, the interest section prints only the payment frequency row; when true it adds
     * the credit account label and the BSB, account number and name rows, which pushes the
     * maturity section down.
     */
    private boolean showInterestAccountDetails;
    /**
     * When true, renderSection ends by stamping a faint, rotated PREVIEW over the page.
     */
    private boolean addPreviewWatermark;
    /**
     * When true, signature1 and signature2 are drawn as images; otherwise "[SIGNATURE]"
     * placeholder text is written in that row.
     */
    private boolean addSignatureImages;

    /**
     * AWT images that showImage converts and draws at 75% scale; a null image is logged and
     * skipped rather than failing the render.
     */
    private Image signature1 = null;
    private Image signature2 = null;
    private String notifier1Name;
    private String notifier2Name;

    public M2ReportNewTDRequestRenderer() {
	// Passes an empty section title, so this renderer contributes no titled heading of its own.
	super("", false);
    }

    @Override
    public float getHeight() {
	// A fixed value, unrelated to the many rows renderSection draws, because the drawing uses
	// absolute page coordinates from yStart rather than flowing content.
	return 20;
    }

    @Override
    public void renderSection(PdfWriter writer, Document document) throws Exception {

	// Get font
	M2ReportFont m2Font = getM2Report().getHeaderPrimary().getSubtitleTwo().getFont();
	Font font = resolveFont(m2Font, 0);
	// The resolved font object is changed in place to size 8 for the body rows; fontLarge is
	// resolved separately from the same descriptor for labels and headings.
	font.setSize(8);
	
	Font fontLarge = resolveFont(m2Font, 9);

	// Row n sits at y = yStart - n * yAdd, and columns are multiples of xAdd from xMargin. For
	// example, row 1 is at y 686, labels in the sections start at x 100 (2 * 25 + 50) and values
	// at x 200 (6 * 25 + 50).
	float yStart = 701;
	float xMargin = 50;
	float xAdd = 25;
	float yAdd = 15;
	int lineNumber = 1;

	PdfContentByte cb = writer.getDirectContent();

	showText(cb, fontLarge, Element.ALIGN_LEFT, 0 + xMargin, yStart - (lineNumber * yAdd), true, false, 0, Color.BLACK, "Client Name:");
	
	// The reference pair sits at x 450 and 525 on the same row as the client name, which is drawn
	// at x 200.
	showText(cb, fontLarge, Element.ALIGN_LEFT,  16 * xAdd + xMargin, yStart - (lineNumber * yAdd), true, false, 0, Color.BLACK, "Our Reference:");
	showText(cb, fontLarge, Element.ALIGN_LEFT,  19 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, getOurTdReference());
	
	showText(cb, fontLarge, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, getClientName());
	 
	lineNumber++;
	
	// The grey band spans the document's left to right margins and runs from 4 to 20 points below
	// the current row. For row 2 that is y 667 down to 651, so the heading drawn on the next row
	// (y 656) lands inside it.
	Rectangle rect = new Rectangle(document.left(), yStart - (lineNumber * yAdd) - 4, document.right(), yStart - (lineNumber * yAdd) - 20);
	rect.setBackgroundColor(Color.LIGHT_GRAY);
	document.add(rect);
	lineNumber++;	

	// The post-increment draws the heading on the band's row and then advances. The extra
	// increment below leaves a blank row before the first label and value pair.
	showText(cb, fontLarge, Element.ALIGN_LEFT, 0 + xMargin, yStart - (lineNumber++ * yAdd), false, true, 0, Color.WHITE, "1. Investment Instruction");
	lineNumber++;
	// Each label and its value share one y: the label uses lineNumber without advancing, and the
	// value call's lineNumber++ moves to the next row.
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Amount:");
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getCurrencyCode() + " " + getAmount());
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Term:");
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getNumberOfTerms() + " " + getTermType());
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Debit Account:");
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getIssuerName());
	
	// These two value rows have no label and sit under the debit account value in the value
	// column.
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getTdExtReference());
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getTdAccountName());
	
	// Same band geometry as above, drawn under the last investment row.
	rect = new Rectangle(document.left(), yStart - (lineNumber * yAdd) - 4, document.right(), yStart - (lineNumber * yAdd) - 20);
	rect.setBackgroundColor(Color.LIGHT_GRAY);
	document.add(rect);
	lineNumber++;

	showText(cb, fontLarge, Element.ALIGN_LEFT, 0 + xMargin, yStart - (lineNumber++ * yAdd), false, true, 0, Color.WHITE, "2. Interest Instruction");
	lineNumber++;
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Pay:");
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getInterestPaymentsFrequency());

	// The extra increment leaves a gap row before "Credit Account:", which takes a row of its own
	// before the BSB, number and name pairs.
	if (isShowInterestAccountDetails()) {
	    lineNumber++;
	    showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, "Credit Account:");
	    showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "BSB:");
	    showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getInterestDestinationBSB());
	    showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Account Number:");
	    showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getInterestDestinationAccount());
	    showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Account Name:");
	    showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getInterestDestinationAccountName());
	}
	
	// The band's position depends on whether the interest account rows were drawn, so it always
	// follows the interest section directly.
	rect = new Rectangle(document.left(), yStart - (lineNumber * yAdd) - 4, document.right(), yStart - (lineNumber * yAdd) - 20);
	rect.setBackgroundColor(Color.LIGHT_GRAY);
	document.add(rect);
	lineNumber++;

	showText(cb, fontLarge, Element.ALIGN_LEFT, 0 + xMargin, yStart - (lineNumber++ * yAdd), false, true, 0, Color.WHITE, "3. Maturity Instruction");
	lineNumber++;
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, "Credit Account:");
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "BSB:");
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getMaturityBSB());
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Account Number:   ");
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getMaturityAccount());
	
	showText(cb, font, Element.ALIGN_LEFT,  2 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Account Name:");
	showText(cb, font, Element.ALIGN_LEFT,  6 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getMaturityAccountName());
	
	// Two blank rows separate the maturity details from the signature area, whose left and right
	// columns are at x 75 and 275.
	lineNumber++;
	lineNumber++;
	showText(cb, font, Element.ALIGN_LEFT,  1 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "Signed");
	showText(cb, font, Element.ALIGN_LEFT,  9 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, "Signed");
	lineNumber++;
	lineNumber++;	
	    
	// The image branch does not advance lineNumber while the placeholder branch does. As a result,
	// the names below sit one row higher when images are drawn. The images are placed with their
	// lower-left corner on the row, at x 75 and 250.
	if (isAddSignatureImages()) {
	    showImage(writer, document, 1 * xAdd + xMargin, yStart - (lineNumber * yAdd), signature1);
	    showImage(writer, document, 8 * xAdd + xMargin, yStart - (lineNumber * yAdd), signature2);
	    
	} else {
	    showText(cb, font, Element.ALIGN_LEFT,  1 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, "[SIGNATURE]");
	    showText(cb, font, Element.ALIGN_LEFT,  9 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, "[SIGNATURE]");
	}
	lineNumber++;
	lineNumber++;
	// The names under the two signatures use the larger font and the same x columns as the
	// "Signed" labels.
	showText(cb, fontLarge, Element.ALIGN_LEFT,  1 * xAdd + xMargin, yStart - (lineNumber * yAdd), false, false, 0, Color.BLACK, getNotifier1Name());
	showText(cb, fontLarge, Element.ALIGN_LEFT,  9 * xAdd + xMargin, yStart - (lineNumber++ * yAdd), false, false, 0, Color.BLACK, getNotifier2Name());
	
	// Add any watermarks
	if (isAddPreviewWatermark()) {
	    // saveState and restoreState keep the 100-point size and 10% fill opacity from affecting
	    // anything drawn later on this content layer. The text is centred at (290, 500) and
	    // rotated 45 degrees.
	    cb.saveState();
	    cb.setFontAndSize(font.getBaseFont(), 100);
	    PdfGState gs1 = new PdfGState();
	    gs1.setFillOpacity(0.1f);
	    cb.setGState(gs1);
	    cb.beginText();
	    cb.showTextAligned(Element.ALIGN_CENTER, "PREVIEW", 290, 500, 45);
	    cb.endText();
	    cb.restoreState();
	}
    }

    /**
     * Writes one string at (x, y) with the given alignment and fill colour. It can optionally draw
     * an underline of iULength points, 3 points below the baseline, and can apply bold for this
     * call only.
     */
    private static void showText(PdfContentByte oContentByte, Font font, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, Color oColor, String sText)
	    throws Exception {
	// The style is saved because the Font object is shared across calls; bold is applied only for
	// this string and restored afterwards so later rows keep the original style.
	int prevStyle = font.getStyle();

	if (bBold) {
	    font.setStyle(Font.BOLD);
	}

	if (bULine) {
	    // For right-aligned text the underline runs leftwards from x, since x marks the text's
	    // right edge. Otherwise it runs rightwards from x.
	    if (iAlignment == Element.ALIGN_RIGHT) {
		oContentByte.moveTo(x - iULength, y - 3);
		oContentByte.lineTo(x, y - 3);
		oContentByte.stroke();
	    } else {
		oContentByte.moveTo(x, y - 3);
		oContentByte.lineTo(x + iULength, y - 3);
		oContentByte.stroke();
	    }
	}

	// Font, size and fill colour are set on every call because consecutive calls mix the two fonts
	// and the black and white colours on the same content layer.
	oContentByte.setFontAndSize(font.getBaseFont(), font.getSize());
	oContentByte.setColorFill(oColor);
	oContentByte.beginText();
	oContentByte.showTextAligned(iAlignment, sText, x, y, 0);
	oContentByte.endText();
	if (bBold) {
	    font.setStyle(prevStyle);
	}
    }
    
    /**
     * Converts an AWT image into a PDF image, scales it to 75%, and places it on the writer's
     * direct content with its lower-left corner at (x, y).
     */
    private void showImage(PdfWriter writer, Document document, float x, float y, Image originalImage) throws Exception {
	
	if (originalImage==null) {
	    logger.warn("Can not return empty(null) image");
	    return;
	}
	
	PdfContentByte oContentByte = writer.getDirectContent();
	com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(originalImage, null);
	image.scalePercent(75);
	// The transform matrix stretches the unit image to its scaled width and height, with no
	// rotation or skew, and translates it to (x, y).
	oContentByte.addImage(image, image.getScaledWidth(), 0, 0, image.getScaledHeight(), x, y);
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNumberOfTerms() {
        return numberOfTerms;
    }

    public void setNumberOfTerms(String numberOfTerms) {
        this.numberOfTerms = numberOfTerms;
    }

    public String getTermType() {
        return termType;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getInterestPaymentsFrequency() {
        return interestPaymentsFrequency;
    }

    public void setInterestPaymentsFrequency(String interestPaymentsFrequency) {
        this.interestPaymentsFrequency = interestPaymentsFrequency;
    }

    public String getInterestDestinationBSB() {
        return interestDestinationBSB;
    }

    public void setInterestDestinationBSB(String interestDestinationBSB) {
        this.interestDestinationBSB = interestDestinationBSB;
    }

    public String getInterestDestinationAccount() {
        return interestDestinationAccount;
    }

    public void setInterestDestinationAccount(String interestDestinationAccount) {
        this.interestDestinationAccount = interestDestinationAccount;
    }

    public String getMaturityBSB() {
        return maturityBSB;
    }

    public void setMaturityBSB(String maturityBSB) {
        this.maturityBSB = maturityBSB;
    }

    public String getMaturityAccount() {
        return maturityAccount;
    }

    public void setMaturityAccount(String maturityAccount) {
        this.maturityAccount = maturityAccount;
    }

    public String getTdExtReference() {
        return tdExtReference;
    }

    public void setTdExtReference(String tdExtReference) {
        this.tdExtReference = tdExtReference;
    }

    public String getTdAccountName() {
        return tdAccountName;
    }

    public void setTdAccountName(String tdAccountName) {
        this.tdAccountName = tdAccountName;
    }
    
    public String getMaturityAccountName() {
        return maturityAccountName;
    }

    public void setMaturityAccountName(String maturityAccountName) {
        this.maturityAccountName = maturityAccountName;
    }


    public boolean isShowInterestAccountDetails() {
        return showInterestAccountDetails;
    }

    public void setShowInterestAccountDetails(boolean showInterestAccountDetails) {
        this.showInterestAccountDetails = showInterestAccountDetails;
    }

    public String getInterestDestinationAccountName() {
        return interestDestinationAccountName;
    }

    public void setInterestDestinationAccountName(String interestDestinationAccountName) {
        this.interestDestinationAccountName = interestDestinationAccountName;
    }

    public Image getSignature1() {
        return signature1;
    }

    public void setSignature1(Image signature1) {
        this.signature1 = signature1;
    }

    public Image getSignature2() {
        return signature2;
    }

    public void setSignature2(Image signature2) {
        this.signature2 = signature2;
    }

    public boolean isAddPreviewWatermark() {
        return addPreviewWatermark;
    }

    public void setAddPreviewWatermark(boolean addPreviewWatermark) {
        this.addPreviewWatermark = addPreviewWatermark;
    }

    public boolean isAddSignatureImages() {
        return addSignatureImages;
    }

    public void setAddSignatureImages(boolean addSignatureImages) {
        this.addSignatureImages = addSignatureImages;
    }

    public String getNotifier1Name() {
        return notifier1Name;
    }

    public void setNotifier1Name(String notifier1Name) {
        this.notifier1Name = notifier1Name;
    }

    public String getNotifier2Name() {
        return notifier2Name;
    }

    public void setNotifier2Name(String notifier2Name) {
        this.notifier2Name = notifier2Name;
    }
    
    

    public void setOurTdReference(String ourTdReference) {
        this.ourTdReference = ourTdReference;
    }
    
    
    /**
     * Printed beside "Our Reference:" on the first row; it is set publicly but read only through
     * the private getter.
     */
    private String ourTdReference;

    private String getOurTdReference() {
        return ourTdReference;
    }
    
    
}
