/*
 * Builds iText PDF table cells for financial reports: headers, plain text, amounts, percentages,
 * totals and interest or dividend rates, each with a background chosen by row colouring and
 * shading. Public and protected overloads fill in default flags and route to a few private
 * builders. Those builders pick a cached or freshly made Helvetica font and format numeric text
 * through M2Formatter or DecimalFormat. Shared state (font size, decimal, zero, rounding and sign
 * options) lives in instance fields set by the setters, so those setters must be called before the
 * cells they should affect are built. Column heading labels are refreshed from the Translator on
 * construction and on every languageSet callback.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.SplitCharacter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfChunk;
import com.lowagie.text.pdf.PdfPCell;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.awt.Color;
import java.math.BigInteger;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;

public abstract class BaseReportTable implements TranslationObserver {

	/**
	 * Instance field initializers run before this body, so the translated labels set by
	 * internationalize replace the English literal defaults declared further down.
	 */
	public BaseReportTable() {
		internationalize();
	}
	/**
	 * Default point size, used by getFontSize only until setFontSize has been called.
	 */
	protected int miFontSize = 8;
	protected final Color moRowDarkColour = new Color(226, 247, 252);
	protected final Color moRowLightColour = Color.WHITE;


	/**
	 * The light shade uses the same RGB as moRowDarkColour, so an uncoloured shaded row looks the
	 * same as a coloured unshaded one.
	 */
	protected final Color moRowShadeDarkColour = new Color(172, 223, 252);
	protected final Color moRowShadeLightColour = new Color(226, 247, 252);
	protected final Color moHeaderRowColor = Color.LIGHT_GRAY;
	
	/**
	 * When true, numeric amounts have their sign flipped, in both the parsed value and the text,
	 * before colour and format are chosen.
	 */
	protected boolean mbReverseNegative = false;

	protected final int miTableFont = Font.HELVETICA;

	/**
	 * Lazily built font caches; each getter creates its font at the size in effect on first use
	 * and reuses it afterwards.
	 */
	private Font moCurrentFont = null;
	private Font moCurrentUnderlineFont = null;
	private Font moHeaderFont = null;
	private Font moCellNegativeFont = null;
	private Font moCellNegativeUnderlineFont = null;

	private Font moCellPositiveFont = null;
	private Font moCellPositiveUnderlineFont = null;


	private Font moCellNegativeBoldFont = null;
	private Font moCellPositiveBoldFont = null;


	private Font moItalicFont = null;
	
	
	protected final String msBaseFont = BaseFont.HELVETICA;

	/**
	 * Set by setFontSize; while true, getFontSize returns miNewFontSize instead of miFontSize.
	 */
	private boolean mbNewFontSize = false;
	private int miNewFontSize = 0;

	/**
	 * Defaults mean amounts are shown without decimals and zeros are shown, unless a subclass
	 * changes them through the setters.
	 */
	private boolean mbNoDecimals = true;
	private boolean mbDisplayZeros = true;
	private boolean mbFormatIfDecExists = false; //format arg for getPdfPCell
	
	private boolean mbDisplayAsString = false;
	
	/**
	 * Rounding and precision only affect percentage cells, through formatPercent.
	 */
	private boolean mbRounding = true;
	
	private int miPrecision = 1;


	/**
	 * Returns the same cell it was given, so the call can be nested inside a table add.
	 */
	protected PdfPCell alignPdfCell(PdfPCell oCell, int iAlignment){
		
		oCell.setHorizontalAlignment(iAlignment);
		
		return oCell;
	}

	/**
	 * The base font is created on every call but is used only when the shared header font does not
	 * exist yet.
	 */
	private PdfPCell getHeaderPdfPCell(String sText, Color oColour) throws BadElementException{


		BaseFont oBaseFont = null;
		try{
			oBaseFont = BaseFont.createFont(BaseFont.HELVETICA,"",false);
		}catch (Exception ex){

		}

		// The bold header font is shared by header, sub-header and group summary cells, and is
		// cleared by setFontSize.
		if (moHeaderFont==null){
			moHeaderFont = new Font(oBaseFont, getFontSize(), Font.BOLD, Color.BLACK);
		}

		Phrase oPhrase = new Phrase(sText, moHeaderFont);

		PdfPCell oCell = new PdfPCell(oPhrase);
		oCell.setBackgroundColor(oColour);
		oCell.setBorder(Rectangle.NO_BORDER);


		return oCell;
	}
	/**
	 * Uses the row colour for the bColoured flag rather than the grey header colour.
	 */
	protected PdfPCell getHeaderPdfPCell(String sText, boolean bColoured) throws BadElementException{
		
		return getHeaderPdfPCell(sText, bColoured, false);
	}
	protected PdfPCell getHeaderPdfPCell(String sText, boolean bColoured, boolean bShade) throws BadElementException{
		
		return getHeaderPdfPCell(sText, getRowColor(bColoured, bShade));
		
	}

	/**
	 * Plain header cells get the light grey header background.
	 */
	protected PdfPCell getHeaderPdfPCell(String sText) throws BadElementException{

		return getHeaderPdfPCell(sText, moHeaderRowColor);
	}
	
	
	/**
	 * Same bold font and no border as a header cell, with an unshaded row background.
	 */
	protected PdfPCell getSubHeaderPDFPCell(String sText, boolean bColoured) throws BadElementException{
		

		BaseFont oBaseFont = null;
		try{
			oBaseFont = BaseFont.createFont(BaseFont.HELVETICA,"",false);
		}catch (Exception ex){

		}

		if (moHeaderFont==null){
			moHeaderFont = new Font(oBaseFont, getFontSize(), Font.BOLD, Color.BLACK);
		}

		Phrase oPhrase = new Phrase(sText, moHeaderFont);

		PdfPCell oCell = new PdfPCell(oPhrase);
	
		oCell.setBackgroundColor(getRowColor(bColoured, false));
		oCell.setBorder(Rectangle.NO_BORDER);


		return oCell;
	}

	/**
	 * Built exactly like a sub-header cell: bold shared header font, unshaded row colour, no
	 * border.
	 */
	protected PdfPCell getGroupSummaryPDFPCell(String sText, boolean bColoured) throws BadElementException{
		
		
		BaseFont oBaseFont = null;
		try{
			oBaseFont = BaseFont.createFont(BaseFont.HELVETICA,"",false);
		}catch (Exception ex){

		}

		if (moHeaderFont==null){
			moHeaderFont = new Font(oBaseFont, getFontSize(), Font.BOLD, Color.BLACK);
		}

		Phrase oPhrase = new Phrase(sText, moHeaderFont);

		PdfPCell oCell = new PdfPCell(oPhrase);
		oCell.setBackgroundColor(getRowColor(bColoured, false));
		oCell.setBorder(Rectangle.NO_BORDER);

		return oCell;
	}		

	/**
	 * Italic black text on the row colour, with its own cached italic font.
	 */
	protected PdfPCell getPdfPKeyCell(String sText, boolean bColoured) throws BadElementException{
		
		BaseFont oBaseFont = null;
		try{
			oBaseFont = BaseFont.createFont(BaseFont.HELVETICA,"",false);
		}catch (Exception ex){

		}

		if (moItalicFont==null){
			moItalicFont = new Font(oBaseFont, getFontSize(), Font.ITALIC, Color.BLACK);
		}
				

		Phrase oPhrase = new Phrase(sText, moItalicFont);

		PdfPCell oCell = new PdfPCell(oPhrase);
		oCell.setBackgroundColor(getRowColor(bColoured, false));
		oCell.setBorder(Rectangle.NO_BORDER);

		return oCell;
	}		

	

	
	
	/**
	 * Defaults to an unshaded background.
	 */
	protected PdfPCell getGroupSummaryTotalPDFPCell(String sText, boolean bColoured, boolean bShowAsNegative) throws BadElementException{
		return getGroupSummaryTotalPDFPCell( sText,  bColoured,  bShowAsNegative, false);
		
	}

	/**
	 * Total cells are always bold, are drawn with top and bottom rules, and show "0.00" for any
	 * zero, empty or non-numeric text.
	 */
	protected PdfPCell getGroupSummaryTotalPDFPCell(String sText, boolean bColoured, boolean bShowAsNegative, boolean bIsShaded) throws BadElementException{

		
		Color oCellColor = getRowColor(bColoured, bIsShaded);
		
		
		Phrase oPhrase;
	
		// Double.parseDouble accepts "NaN" and returns a value that is not equal to zero, so
		// without this line NaN would reach the formatters.
		if (sText.equals("NaN")){
			sText = "";
		}

		
		try{
			double dAmt = Double.parseDouble(sText); //Zero or non-numeric amounts are replaced with ""
			if (dAmt==0){
				sText = "";
			}
		}catch(NumberFormatException ex){
			sText = "";
		}
		
		// Any text cleared above ends here, including empty input, so a zero total still prints as
		// "0.00" in the positive bold font.
		if (sText.equals("")){
			oPhrase = new Phrase("0.00", getCellPositiveBoldFont());
		}else{

			double dAmt = getDecimal(sText);
			// Flips both the number and its text; for example "-45.10" becomes 45.10 and "45.10",
			// which then takes the black bold font.
			if( mbReverseNegative ){
				
				dAmt = -dAmt;
				sText = sText.startsWith("-") ? sText.substring(1) : "-"+sText;
			}
			Font oFont = getCellPositiveBoldFont();
			
			if( dAmt < 0 ){
				oFont =  getCellNegativeBoldFont();
			}

			if( dAmt == 0 && !getDisplayZeros()){
				oPhrase = new Phrase(".", new Font(Font.HELVETICA, getFontSize(), Font.BOLD, oCellColor));			
			}else{
				// With decimals suppressed and no opt-in, "1234.56" goes to
				// formatAmountNoDecimals. With setFormatDecimalsIfExists, it goes through
				// trimDecimal with two places, or through formatQuantity in full when
				// setDisplayAllDecimals is on.
				if (getFormatNoDecimals()){
					
					int iDotIndex = sText.indexOf('.'); 
					if( getFormatIfDecimalsExists() && iDotIndex != -1 ){
						
						if( displayAllDecimals() ){

							//take all the decimal places for display
							oPhrase = new Phrase(M2Formatter.formatQuantity(sText), oFont);
						}else{
							//See if there are decimal places that are none zero.
							oPhrase = new Phrase(M2Formatter.formatAmountOptionalDecimals(trimDecimal (sText, 2)), oFont);
						}						
						
					}else{
						
						
						oPhrase = new Phrase(M2Formatter.formatAmountNoDecimals(sText), oFont);
					}
					
				}else{
					oPhrase = new Phrase(M2Formatter.formatAmount(sText), oFont);
				}
			}
		}

		PdfPCell oCell = new PdfPCell(oPhrase);
		// BOTTOM and TOP are separate bit flags, so their sum draws both horizontal rules and
		// leaves out the sides.
		oCell.setBorder(Rectangle.BOTTOM + Rectangle.TOP);
		
		oCell.setBackgroundColor(oCellColor);

		return oCell;
	}		

	/**
	 * Four cases: coloured and shaded gives the darker blue, coloured alone and shaded alone give
	 * the light blue, and neither gives white.
	 */
	private Color getRowColor(boolean bColoured, boolean bShade){
		
		if (bColoured){
			if (bShade){
				return moRowShadeDarkColour;
			}else{
				return moRowDarkColour;
			}
		}else{
			if (bShade){
				return moRowShadeLightColour;
			}
		}
			
		return moRowLightColour;
	
		
	}
	
	/**
	 * Builds an ordinary unshaded cell, then overrides its horizontal alignment with an iText
	 * ALIGN constant.
	 */
	protected PdfPCell getPdfPCellAligned(String sText, boolean bColoured, boolean bBold, int iAlignment) throws BadElementException{

		PdfPCell oCell = getPdfPCell(sText, bColoured, bBold);
		oCell.setHorizontalAlignment(iAlignment);
		
		return oCell;
	}		

	
	protected PdfPCell getPercentCell(String sText, boolean bColoured, boolean bBold) throws BadElementException{
		return getPercentCell( sText, bColoured, bBold, false);
	}
	/**
	 * Resolves the background from the two flags and hands off to the private builder.
	 */
	protected PdfPCell getPercentCell(String sText, boolean bColoured, boolean bBold, boolean bShade) throws BadElementException{
		
		return getPercentCell( sText, bBold, getRowColor(bColoured, bShade));
		
	}

	/**
	 * getPdfPCell overload that will format the text sText as a percentage.
	 * 
	 * If sText is empty it will be replaced with a '.' symbol.
	 * Negative values are shown in red.
	 * 
	 * The param bBold controls if the text will appear in bold.
	 * @param sText
	 * @param bBold
	 * @param oCellColor background colour of the cell
	 * @return
	 * @throws BadElementException
	 */
	private PdfPCell getPercentCell(String sText, boolean bBold, Color oCellColor) throws BadElementException{

		int iFontStyle = Font.NORMAL;



		if (bBold){
			iFontStyle = Font.BOLD;
		}

		Phrase oPhrase;

		// The dot is painted in the background colour, so it stays invisible while the cell still
		// has content.
		if (sText.equals("")){
			oPhrase = new Phrase(".", new Font(Font.HELVETICA, getFontSize(), iFontStyle, oCellColor));
		}else{

			try{
				// The sign and zero tests use the value parsed from the unformatted text; a parse
				// failure skips formatting and leaves an empty phrase.
				float fAmt = Float.parseFloat(sText);
				sText = formatPercent(sText);
				if (fAmt <0){

					oPhrase = new Phrase(sText, new Font(Font.HELVETICA, getFontSize(), iFontStyle, Color.RED));
				}else if (fAmt == 0 && !getDisplayZeros()){
					oPhrase = new Phrase(".", new Font(Font.HELVETICA, getFontSize(), iFontStyle, oCellColor));
				}else{
					oPhrase = new Phrase(sText, new Font(Font.HELVETICA, getFontSize(), iFontStyle));
				}

			}catch (NumberFormatException ex){
				//Ignor the exception, its just not an amount
				oPhrase = new Phrase("",new Font(Font.HELVETICA, getFontSize(), iFontStyle));
			}
		}
		
		PdfPCell oCell = new PdfPCell(oPhrase);
		oCell.setBorder(Rectangle.NO_BORDER);
		oCell.setBackgroundColor(oCellColor);
		// Percentage cells are always right-aligned, unlike the other text cells built here.
		oCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		return oCell;

	}
	
	/**
	 * Example with rounding on and precision 1: "12.345" becomes 12.3 and then "12.3", which goes
	 * to M2Formatter.formatPercent. Non-numeric text is returned unchanged.
	 */
	private String formatPercent( String sText ){
		
		if ( isDecimal( sText )) {
			
			double num = getDecimal( sText );
			if (mbRounding){
				num = applyRounding(num, miPrecision);
				sText = num + "";
			}
			// For precisions other than 1 or 2, the rounded number's plain string is returned
			// without any percent formatting.
			if ( miPrecision == 1 ) {
				sText = M2Formatter.formatPercent( sText ); 
			} else if ( miPrecision == 2 ) {
				sText = M2Formatter.formatPercent2( sText ); 
			}
			
		}
		
		return sText;
	}
	
	/**
	 * Scales, rounds to a whole number and scales back. For 12.345 at precision 1: ord is 10,
	 * round(123.45) is 123, result 12.3. A negative precision returns the input untouched.
	 */
	protected double applyRounding( double num, int precision ) {
		if (precision < 0) {
		    return num;
		}
		double ord = Math.pow(10, precision);
		double rnd = Math.round(num * ord) / ord;
		
		return rnd;
	}
	



	/**
	 * Cuts text that is too wide to roughly fMaxWidth. If the width of 'L' were 5 points and
	 * fMaxWidth 30, it keeps (30/5)-1 = 5 characters and appends "...".
	 */
	public String getTruncText(String sText, float fMaxWidth){


		// Needs moCurrentFont to exist already, through setCurrentFont or an earlier
		// getCurrentFont call, because it is read directly here.
		float fStringWidth = getStringWidthForFont(sText);
		
		if ( (fMaxWidth != 0) ){ //0 means user dont want to trim text
			
			if( !(fStringWidth<=fMaxWidth) ){ //lenght too large


				// A single character width stands in for the average, so the kept length is an
				// estimate, not a measured fit.
				float iCharWidth = getCharWidthForFont('L');
	
				int iTrimLength = (int)( (fMaxWidth / iCharWidth) -1);
				// The clamp keeps the substring bounds valid when fMaxWidth is tiny or larger than
				// the text would need.
				iTrimLength = Math.max(0, Math.min(iTrimLength, sText.length()));
	
				return sText.substring(0, iTrimLength) + "...";
				
			}
		}
	
		
		return sText;
		
	}
	
	/**
	 * Same trimming as getTruncText, but it estimates with the wider 'X', so fewer characters are
	 * kept for the same width.
	 */
	private String processTextLength(String sText, float fMaxWidth){

		float fStringWidth = getStringWidthForFont(sText);
		
		if ( (fMaxWidth != 0) ){ //0 means user dont want to trim text
			
			if( !(fStringWidth<=fMaxWidth) ){ //lenght too large


				// 'X' is used as the per-character estimate, so more text is cut than with 'L'.
				float iCharWidth = getCharWidthForFont('X');
	
				int iTrimLength = (int)( (fMaxWidth / iCharWidth) -1);
				iTrimLength = Math.max(0, Math.min(iTrimLength, sText.length()));
	
				return sText.substring(0, iTrimLength) + "...";
		
				
			}
		}
	
		
		return sText;
		
	}

	
	
	/**
	 * Text ending in "D" is a dividend rate, anything else an interest rate. Empty text becomes an
	 * invisible dot, and the value is always drawn in the positive font.
	 */
	public  PdfPCell getInterestOrDivRateCell(String sText, boolean bColoured){
		final String msDividendIndicator = "D";
		Color oCellColor = getRowColor(bColoured, false);
		
		Phrase oPhrase;
		if (sText.equals("")){
			oPhrase = new Phrase(".", new Font(Font.HELVETICA, getFontSize(), Font.NORMAL, oCellColor));
		}else{
			// Double.parseDouble accepts a trailing 'D' type suffix, so "0.5D" already parses to
			// 0.5 before the indicator is stripped.
			double dAmt = getDecimal(sText);
			Font oFont = getCellPositiveFont();
			DecimalFormat formatter = null;
			
			// Dividends under one are multiplied by 100 and shown in cents: "0.5D" prints as
			// "50¢", while "1.25D" uses the dollar pattern and prints as "$1.25".
			if (sText.endsWith(msDividendIndicator) ){
				sText = sText.substring(0, sText.length() - msDividendIndicator.length());
				
				//amounts below one are shown in cents
				if( dAmt < 1 ) {
					dAmt = dAmt*100;
					formatter = new DecimalFormat(DIVIDEND_CENT_FORMAT);
				} else {
					formatter = new DecimalFormat(DIVIDEND_DOLLAR_FORMAT);
				}				
				sText = formatter.format(dAmt);
			}else{
				// Interest keeps at least two decimals under this pattern, so "5" prints as
				// "5.00%".
				formatter = new DecimalFormat(INTEREST_RATE_FORMAT);
				sText = formatter.format(dAmt);
				sText += "%";
			}
			oPhrase = new Phrase(sText, oFont);
		}

		PdfPCell oCell = new PdfPCell(oPhrase);
		oCell.setBorder(Rectangle.NO_BORDER);
		oCell.setBackgroundColor(oCellColor);
		return oCell;
	}
	
	
	/**
	 * Returns a chunk, not a cell, and builds a fresh font when bold or underline is requested,
	 * otherwise the shared current font.
	 */
	public Chunk getPdfTruncateChunk(String sText, boolean bColoured, float fMaxWidth, boolean bUnderline, boolean bBold){
		int fontSettings = Font.NORMAL;
		
		if (bBold){
			fontSettings = fontSettings | Font.BOLD;
		}
		if (bUnderline){

			fontSettings = fontSettings | Font.UNDERLINE;
		}
		Font oFont = null;
		oFont = getCurrentFont();
		if (bUnderline || bBold){
			oFont = getCurrentUnderlineBoldFont(fontSettings);
		}
		
		Chunk chunk = new Chunk(sText);
		chunk.setFont(oFont);
		
		// Reporting every character as a split point lets iText wrap the text at any position,
		// including in the middle of a word.
		SplitCharacter splitChar = new SplitCharacter() {
			public boolean isSplitCharacter(int start, int end, int ch, char[] chars, PdfChunk[] pcs) {
				return true;
			}
		};
		chunk.setSplitCharacter(splitChar);
		
		return chunk;
		
	}
	
	/**
	 * Core cell builder. Empty text or a hidden zero gives an invisible dot. Non-numeric text, or
	 * any text in string mode, is truncated and drawn in the current font. Numbers go through sign
	 * reversal, red-for-negative and the decimal rules.
	 */
	private PdfPCell getPdfPCell(String sText, Color oCellColor, float fMaxWidth, boolean bShowAsNegative, boolean bShowNegativeAsRed, boolean bShowZeroValues, boolean bUnderline, boolean bBold){

		int fontSettings = Font.NORMAL;
		
		if (bBold){
			fontSettings = fontSettings | Font.BOLD;
		}
		if (bUnderline){

			fontSettings = fontSettings | Font.UNDERLINE;
		}

		
		Phrase oPhrase;
		// This per-call zero test uses bShowZeroValues; a second test further down uses the
		// class-wide getDisplayZeros flag, and either one can hide a zero.
		if (sText.equals("") || (isDecimal(sText) && getDecimal(sText)==0 && !bShowZeroValues)){ //show a '.' if zero and disabled zero viewing
			oPhrase = new Phrase(".", new Font(Font.HELVETICA, getFontSize(), fontSettings, oCellColor));
		}else{
			
			
			// In string mode even numeric text is shown as it is, only truncated to fMaxWidth.
			if (getDisplayAsString() || !isDecimal(sText)  ){
				Font oFont = null;
				
				oFont = getCurrentFont();
				if (bUnderline || bBold){
					oFont = getCurrentUnderlineBoldFont(fontSettings);
				}
			
				// bShowAsNegative only changes the font on this text path; numeric text decides
				// its colour from its own sign below.
				if (bShowAsNegative){
					oFont = getCellNegativeFont();
					
					if (bUnderline || bBold){
						oFont = getCellNegativeUnderlineBoldFont(fontSettings);
					}
					
				}
				
				//Truncate the text if its too long for the given width
				oPhrase = new Phrase(processTextLength(sText, fMaxWidth), oFont);
			}else{
				
				// Sign reversal happens before the colour test, so a reversed negative is shown as
				// positive and black.
				double dAmt = getDecimal(sText);
				if( mbReverseNegative ){					
					dAmt = -dAmt;
					sText = sText.startsWith("-") ? sText.substring(1) : "-"+sText;
				}				
				
				Font oFont = null;
			
				oFont = getCellPositiveFont();
				if (bUnderline || bBold){
					oFont = getCellPositiveUnderlineBoldFont(fontSettings);
				}
				
				
				// With bShowNegativeAsRed false, as in the quantity cells, negatives keep the
				// black font.
				if( dAmt < 0 && bShowNegativeAsRed ){
					oFont = getCellNegativeFont();
					
					if (bUnderline || bBold){
						oFont = getCellNegativeUnderlineBoldFont(fontSettings);
					}
					
				}
			

	
				

				
				// getDisplayZeros is the class-wide setting, so it can still hide a zero that the
				// caller asked to show.
				if( dAmt == 0 && !getDisplayZeros()){
					oPhrase = new Phrase(".", new Font(Font.HELVETICA, getFontSize(), fontSettings, oCellColor));			
				}else{

					// Example with decimals suppressed and decimals-if-exist on: "12.345" is cut
					// by trimDecimal with one place to "12.3" before formatAmountOptionalDecimals,
					// and "12.000" is reduced to "12".
					if (getFormatNoDecimals()){
				
							int iDotIndex = sText.indexOf('.'); 
							if( getFormatIfDecimalsExists() && iDotIndex != -1 ){
								
								if( displayAllDecimals() ){

									//take all the decimal places for display
									oPhrase = new Phrase(M2Formatter.formatQuantity(sText), oFont);
								}else{
									//See if there are decimal places that are none zero.
									oPhrase = new Phrase(M2Formatter.formatAmountOptionalDecimals(trimDecimal (sText, 1)), oFont);
								}						
								
							}else{
							
						
								oPhrase = new Phrase(M2Formatter.formatAmountNoDecimals(sText), oFont);
							}
							
					}else{
					
						oPhrase = new Phrase(M2Formatter.formatAmount(sText), oFont);
					}
				}
			}
		}

		PdfPCell oCell = new PdfPCell(oPhrase);
		oCell.setBorder(Rectangle.NO_BORDER);
		oCell.setBackgroundColor(oCellColor);
		return oCell;
		
		
		
		
		
	}
	
	
	/**
	 * Sets up the current font used for the report's text cells.
	 * 
	 * @param iFontStyle
	 * @param oForgroundColour
	 */
	public void setCurrentFont(int iFontStyle, Color oForgroundColour){
		
		// This font also supplies the base font that getStringWidthForFont and getCharWidthForFont
		// measure text with.
		moCurrentFont = new Font(getBaseFont(), getFontSize(), iFontStyle, oForgroundColour);
	}
	/**
	 * Fallback current font: normal style, default colour, at the size in effect on first call.
	 */
	private Font getCurrentFont(){
		
		if (moCurrentFont==null){
			moCurrentFont = new Font(getBaseFont(), getFontSize(), Font.NORMAL);
		}
		
		return moCurrentFont;
	}
	private Font getCurrentUnderlineFont(){
		
		if (moCurrentUnderlineFont == null){
			moCurrentUnderlineFont = new Font(getBaseFont(), getFontSize(), Font.UNDERLINE);
		}

		return moCurrentUnderlineFont;
	}
		
	
	public void setCellPositiveFont(int iFontStyle, Color oForgroundColour){
		
		moCellPositiveFont = new Font(getBaseFont(), getFontSize(), iFontStyle, oForgroundColour);
	}
	/**
	 * Default positive amount font is normal black; setCellPositiveFont replaces it.
	 */
	private Font getCellPositiveFont(){
		
		if (moCellPositiveFont==null){
			moCellPositiveFont = new Font(getBaseFont(), getFontSize(), Font.NORMAL, Color.BLACK);
		}
		
		return moCellPositiveFont;
	}
	
	private Font getCellPositiveUnderlineFont(){
		
		if (moCellPositiveUnderlineFont==null){
			moCellPositiveUnderlineFont = new Font(getBaseFont(), getFontSize(), Font.UNDERLINE, Color.BLACK);
		}
		
		return moCellPositiveUnderlineFont;
	}
	
	
	protected void setCellNegativeFont(int iFontStyle, Color oForgroundColour){
		
		moCellNegativeFont = new Font(getBaseFont(), getFontSize(), iFontStyle, oForgroundColour);
	}
	/**
	 * Default negative amount font is normal red; setCellNegativeFont replaces it.
	 */
	private Font getCellNegativeFont(){
		
		if (moCellNegativeFont==null){
			moCellNegativeFont = new Font(getBaseFont(), getFontSize(), Font.NORMAL, Color.RED);
		}
		
		return moCellNegativeFont;
	}

	private Font getCellNegativeUnderlineFont(){
		
		if (moCellNegativeUnderlineFont==null){
			moCellNegativeUnderlineFont = new Font(getBaseFont(), getFontSize(), Font.UNDERLINE, Color.RED);
		}
		
		return moCellNegativeUnderlineFont;
	}

	
	private Font getCellPositiveBoldFont(){
		
		if (moCellPositiveBoldFont==null){
			moCellPositiveBoldFont = new Font(getBaseFont(), getFontSize(), Font.BOLD, Color.BLACK);
		}
		
		return moCellPositiveBoldFont;
	}

	private Font getCellNegativeBoldFont(){
		
		if (moCellNegativeBoldFont==null){
			moCellNegativeBoldFont = new Font(getBaseFont(), getFontSize(), Font.BOLD, Color.RED);
		}
		
		return moCellNegativeBoldFont;
	}
	
	
	
	
	BaseFont moBaseFont = null;
	/**
	 * Creates the Helvetica base font once and reuses it; if creation throws, the exception is
	 * swallowed and the field stays null.
	 */
	private BaseFont getBaseFont(){
	
		if (moBaseFont==null){
			try{
				moBaseFont = BaseFont.createFont(BaseFont.HELVETICA,"",false);
			}catch (Exception ex){
		
			}
		}
		
		return moBaseFont;
	}	
	
	
	/**
	 * Measures with moCurrentFont's base font at the current size, whatever font the cell itself
	 * ends up using.
	 */
	private float getStringWidthForFont(String sText){
		
		return moCurrentFont.getBaseFont().getWidthPoint(sText, getFontSize());
	
	}
	
	private float getCharWidthForFont(char c){
		
		return moCurrentFont.getBaseFont().getWidthPoint(c, getFontSize());
	
	}
	
	
	/**
	 * Class-wide switch checked after the per-call zero test in numeric cell builders.
	 */
	protected void setDisplayZeros(boolean bDispZeros){
		
		mbDisplayZeros = bDispZeros;
	}
	
	protected boolean getDisplayZeros(){
		
		return mbDisplayZeros;
		
		
	}
	
	
	
	/**
	 * If true if the a PDF cell will display non integer amounts. even if setFormatNoDecimals is enabled.
	 * This does not effect data after the decimal place, it displays the data as it is. 
	 * Value of 32.40 displays as 32.40 
	 * 
	 */
	protected void setFormatDecimalsIfExists(boolean bFormatIfDecimalsExists){
			
		mbFormatIfDecExists = bFormatIfDecimalsExists;
			
	}

	/**
	 * 
	 * @return true if the the report will diplay decimal place values even if setFormatNoDecimals(boolean) is true.
	 */
	private boolean getFormatIfDecimalsExists(){
				
		return mbFormatIfDecExists;
		
	}
	
private boolean mbDisplayAllDecimals = false;
	
	/**
	 * If true and mbFormatIfDecExists is enabled, then the amount will show all decimal places.
	 * 
	 * By default this is false, and amounts with more than two decimal places are trimmed.
	 * 
	 * @param bDisplayAllDecimals
	 */
	public void setDisplayAllDecimals(boolean bDisplayAllDecimals){
		
		mbDisplayAllDecimals = bDisplayAllDecimals;
	}
	
	private boolean displayAllDecimals(){
		
		return mbDisplayAllDecimals;
	}
	
	
	/**
	 * If true all number values will be displayed as integer (no decimal places). By default any numeric value is formatted so that it displays two decimal places.
	 * @param bNoDecimals
	 * 
	 * 	
	 * 
	 */
	protected void setFormatNoDecimals(boolean bNoDecimals){
		
		mbNoDecimals = bNoDecimals;
		
	}
	private boolean getFormatNoDecimals(){
		
		return mbNoDecimals;
	}
	
	/**
	 * By setting bDisplayString to true the strings processed for this PDF cell will be formatted as a string. 
	 * 
	 * Normally these strings will get processed into a number if possible. 
	 * 
	 * @param bDisplayString
	 */
	public void setDisplayAsString(boolean bDisplayString){
		
		mbDisplayAsString = bDisplayString;
		
	}
	private boolean getDisplayAsString(){
		
		return mbDisplayAsString;
		
	}
	
	
	
	/**
	 * Over rides the default font size of the cell displayed in the parent class 
	 */
	protected void setFontSize(int iFontSize){
				
		// Clears the current, header and positive font caches so their getters rebuild them at the
		// new size on next use.
		mbNewFontSize = true; 
		miNewFontSize = iFontSize;
		moCurrentFont = null;
		
		moHeaderFont = null;
		moCellPositiveFont = null;
		moCellPositiveFont = null;
	}
	
	/**
	 * Returns the override size once setFontSize has been called, even if that size is zero.
	 */
	private int getFontSize(){
		
		if (mbNewFontSize){
			return miNewFontSize;
		}
		
		return miFontSize;
	}
	

	
	
	
	/**
	 * Anything Double.parseDouble accepts counts, including "NaN", "Infinity", exponents and a
	 * trailing 'd' or 'f' suffix.
	 */
	protected boolean isDecimal(String sText){
		boolean bRes = false;
		
		try{
			Double.parseDouble( sText );
			bRes = true;
		}catch (NumberFormatException ex){
			//Ignor the exception, its just not an amount
		}
		
		return bRes;
	}
	
	/**
	 * Unparseable text yields 0, so callers pair this with isDecimal to tell "abc" from "0". Null
	 * input is not caught and would surface as a NullPointerException from parseDouble.
	 */
	protected double getDecimal(String sText){
		
		double dNum = 0;
		try{
			dNum = Double.parseDouble( sText );

			
		}catch (NumberFormatException ex){
			//Ignor the exception, its just not an amount
		}
		
		return dNum;
	}
	

	/**
	 * Examples with two places: "12.50" stays "12.50", "12.000" becomes "12", "12.345" becomes
	 * "12.34", and text without a dot comes back unchanged.
	 */
	private String trimDecimal (String sValue, int iDecPlaces){
		int iDecPointIndex = sValue.indexOf('.'); //index of decimal point
		
		if( iDecPointIndex == -1 ) {
			return sValue;
		}
		
		String sDecPart = sValue.substring(iDecPointIndex+1);
		String sNonDecPart = sValue.substring(0, iDecPointIndex);
		
		try{
			// A fraction that is not plain digits throws here, and only
			// the integer part is returned.
			if( new BigInteger(sDecPart).signum() == 0 ){
				//If the value past the decimal point is zero
				return sNonDecPart;
			}else{
				
				
					// A fraction of two or fewer digits is kept whole; only a longer one is cut
					// down to iDecPlaces digits.
					if(  sDecPart.length() > 2 ){
						//keep only the first iDecPlaces decimal digits
						sDecPart = sDecPart.substring(0, iDecPlaces );
					}					
				
				return sNonDecPart + '.' + sDecPart;
			}
		}catch(NumberFormatException ex){
			
		}
		

		return sNonDecPart;
	}
	
	
	
	protected PdfPCell getPdfPCell(String sText, boolean bColoured, boolean bBold, boolean bShade, boolean bShowAsNegative) throws BadElementException{
				
		
		
		// Maps to the full overload with no truncation, negatives in red, zeros shown and no
		// underline.
		return getPdfPCell(sText, bColoured, bBold, bShade, 0, bShowAsNegative, true, true, false);
	}

	protected PdfPCell getPdfPCell(String sText, boolean bColoured, boolean bBold, boolean bShade) throws BadElementException{
		
		
		
		return getPdfPCell(sText, bColoured, bBold, bShade, 0, false, true, true, false);
	}

	
	
	protected PdfPCell getPdfPCell(String sText, boolean bColoured, float fMaxWidth, boolean bBold, boolean bShade) throws BadElementException{

		
		return getPdfPCell(sText, bColoured, bBold, bShade, fMaxWidth, false, true, true, false);
	}
	
	
	protected PdfPCell getPdfPCell(String sText, boolean bColoured) throws BadElementException{

		
		// Calls the private builder directly with normal weight and an unshaded background.
		return getPdfPCell(sText, getRowColor(bColoured, false), 0, false, true, true, false, false);
	}
	
	
	protected PdfPCell getPdfPCell(String sText, boolean bColoured, boolean bBold) throws BadElementException{

		return getPdfPCell(sText, bColoured, bBold, false, 0, false, true, true, false);
	}
	
	
	protected PdfPCell getPdfPCellUnderlined(String sText, boolean bColoured, boolean bBold) throws BadElementException{

		// Same defaults as the bold overload, with the underline flag added to the font style.
		return getPdfPCell(sText, bColoured, bBold, false, 0, false, true, true, true);
	}
	
	
	protected PdfPCell getPdfPCellHideZeroValues(String sText, boolean bColoured, boolean bBold) throws BadElementException{

		// The only shortcut that passes bShowZeroValues as false, so zero amounts become an
		// invisible dot.
		return getPdfPCell(sText, bColoured, bBold, false, 0, false, true, false, false);
	}
	
	
	
	protected PdfPCell getPdfPCell(String sText, boolean bColoured, boolean bBold, float fMaxWidth) throws BadElementException{

		
		return getPdfPCell(sText, bColoured, bBold, false, fMaxWidth, false, true, true, false);
	}
	
	
	
	
	
	protected PdfPCell getPdfPCell(String sText, boolean bColoured, boolean bBold, float fMaxWidth, boolean bShowAsNegative) throws BadElementException{

		
		return getPdfPCell(sText, bColoured, bBold, false, fMaxWidth, bShowAsNegative, true, true, false);
	}
	

	/**
	 * getPdfPCell overload that will format the text sText as a double value where possible.
	 * 
	 * If sText is empty it will be replaced with a '.' symbol.
	 * 
	 * The param bBold controls if the text will appear in bold.
	 * @param sText
	 * @param bColoured selects the background colour for the cell.
	 * @param bBold
	 * @param bShade
	 * @param fMaxWidth maximum text width, 0 for no truncation
	 * @param bShowAsNegative
	 * @param bShowNegativeInRed
	 * @param bShowZeroValues
	 * @param bUnderline
	 * @return PdfPCell
	 * @throws BadElementException
	 */
	protected PdfPCell getPdfPCell(String sText, boolean bColoured, boolean bBold, boolean bShade, float fMaxWidth, boolean bShowAsNegative, boolean bShowNegativeInRed, boolean bShowZeroValues, boolean bUnderline) throws BadElementException{

		// Resolves the background colour, then reorders the flags to match the private builder's
		// parameter order, where bold comes last.
		return getPdfPCell( sText,  getRowColor(bColoured, bShade), fMaxWidth, bShowAsNegative,  bShowNegativeInRed,  bShowZeroValues,  bUnderline, bBold);

		
	}
	
	
	
	protected PdfPCell getQtyPdfPCell(String sText, boolean bColoured) throws BadElementException{

		
		
		// Quantity cells pass bShowNegativeInRed as false, so negative quantities stay black.
		return getPdfPCell(sText, getRowColor(bColoured, false), 0, false, false, true, false, false);
	}
	
protected PdfPCell getQtyPdfPCell(String sText, boolean bColoured, boolean bBold) throws BadElementException{

		
		
		return getPdfPCell(sText, bColoured, bBold, false, 0, false, false, true, false);
	}
	
	
	
	/**
	 * TranslationObserver callback; the language code is not used, because Translator supplies the
	 * current language itself.
	 */
	public void languageSet(String sLanguageCode) {

		internationalize();
	}

	protected String translate(String sIdentifier) {

		return Translator.translate(sIdentifier);
	}

	/**
	 * Only the labels assigned here are translated; the remaining headings, such as msManager and
	 * the two-line labels, keep their English defaults.
	 */
	private void internationalize() {
		msCode = translate("LAB0049");
		msAssetName = translate("LAB0025");
		msCcy = translate("LAB0035");
		
		msTotals = translate("LAB0226");
		
		msAsset = translate("LAB0023");
		msDate = translate("LAB0069");
		msAmount = translate("LAB0020");
		msDividends = translate("LAB0085");
		msInterest = translate("LAB0118");
		msGrossInc = translate("LAB0105");
		msExpenses = translate("LAB0092");
		msNetInc = translate("LAB0140");
		msAccount = translate("LAB0002");
		msMonth = translate("LAB0491");
		msIncome = translate("LAB0113");
		msOther = translate("LAB0485");
	}

	
	
	//general column headings
	protected String msDate = "Date";
	protected String msAsset = "Asset";
	protected String msAssetName = "Asset Name";
	protected String msCcy = "Ccy";

	protected String msAmount = "Amount";
	protected String msDividends = "Dividends";
	protected String msInterest = "Interest";
	protected String msGrossInc = "Gross Inc";
	protected String msExpenses = "Expenses";
	protected String msNetInc = "Net Inc";
	
	protected String msTotals = "Totals";
	
	
	protected String msCode = "Code";
	
	/**
	 * The embedded newline splits the heading over two lines within its cell.
	 */
	protected String msSymbolCode = "Symbol\nCode";
	
	
	
	protected String msAccount = "Account"; 

	protected String msManager = "Manager"; 
	
	
	protected String msMonth = "Month";
	protected String msIncome = "Income";
	protected String msOther = "Other";

	
	
	protected String msDateEntitled = "Date\nEntitled"; 
	protected String msDatePaid = "Date\nPaid";
	
	protected String msIncomeType = "Income Type";
	protected String msIncomeSubType = "Income\nSubType";
	
	protected String msHoldingEntitlement = "Holding at\nEntitlement";
	protected String msIncomeRate = "Income\nRate";
	protected String msIncomeCurrency = "Income\nCurrency";
	protected String msFrankedPercent = "Franked\n%";
	
	
	
	
	protected String msImputation = "Imputation\n";
	protected String msCredit = "Credit";
	
	/**
	 * Affects numeric body and total cells built afterwards; percentage and rate cells do not read
	 * this flag.
	 */
	protected void setReverseNegative(boolean bValue){
		
		mbReverseNegative = bValue;
	}
	
	public static final String DIVIDEND_FORMAT = "###.00####";

	public static final String DIVIDEND_LESS_THAN_ONE_FORMAT = ".00####\u00A2"; //u00A2 = cent symbol
	
	/**
	 * Used in conjunction with BaseReportTable.getInterestOrDivRateCell(String, boolean) to format value as interest rate
	 */
	public static final String INTEREST_RATE_FORMAT = "###.00####";

	/**
	 * Used in conjunction with BaseReportTable.getInterestOrDivRateCell(String, boolean) to format value as dividend cent
	 */
	public static final String DIVIDEND_CENT_FORMAT = "##.######\u00A2";
	
	/**
	 * Used in conjunction with BaseReportTable.getInterestOrDivRateCell(String, boolean) to format value as dividend dollar
	 */
	public static final String DIVIDEND_DOLLAR_FORMAT = "$###.00####";
	
	public static final String SHARES_ORDS_TYPE = "18";
	
	public static final String MUTUAL_FUND_TYPE = "26";

	/**
	 * Dividend indicator used in conjunction with DIVIDEND_CENT_FORMAT and getInterestOrDivRateCell(String, boolean)
	 */
	public static final String DIVIDEND_INDICATOR  = "D";
	
	
	
	private static final Logger moLogger = Logger.getLogger(BaseReportTable.class);
	
	
	/**
	 * Controls if percentage values are rounded to the value specified in 'setPrecision'
	 */
	public void setRounding(boolean rounding){
		// When off, formatPercent passes the unrounded text straight to the percent formatter.
		mbRounding = rounding;
	}
	
	/**
	 * sets the maximum precision that percentage values will be rounded up(or down) to.
	 * @param precision
	 */
	public void setPrecision(int precision){
		// Only 1 and 2 select a percent formatter; other values still round but are shown as plain
		// numbers.
		miPrecision = precision;
	}
	
	
	private Font moCurrentUnderlineBoldFont = null;
	
	/**
	 * Builds a new font on every call from the combined style bits, for example bold OR underline,
	 * without caching it.
	 */
	private Font getCurrentUnderlineBoldFont(int fontSettings){
		
		return new Font(getBaseFont(), getFontSize(), fontSettings);
	}
	
	
	private Font moCellPositiveUnderlineBoldFont = null;
	
	private Font getCellPositiveUnderlineBoldFont(int fontSettings){
		
		// Positive counterpart of the combined-style font: black, rebuilt on each call.
		return new Font(getBaseFont(), getFontSize(), fontSettings, Color.BLACK);
	}
	
	

	private Font moCellNegativeUnderlineBoldFont = null;
	
	private Font getCellNegativeUnderlineBoldFont(int fontSettings){
		
		// Negative counterpart: red, rebuilt on each call with the given style bits.
		return new Font(getBaseFont(), getFontSize(), fontSettings, Color.RED);
	}
	
	
	
	
}
