/*
 * Assembles a sample report layout in memory and prints it as JSON with Gson, followed by lines of
 * dash-like characters. main first builds a cover page from three centred text fields and prints
 * it on its own. It then builds an A4 M2Report with two page headers, two page sub-headers, one
 * table grid, a footer and notes, and prints that. Fonts are created once and passed to several
 * fields. Everything runs inside one try block, so an exception stops the remaining steps and is
 * only printed.
 */
package com.ralbera.reports;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralbera.reports.M2ReportUtils.CellLine;
import com.ralbera.reports.M2ReportUtils.M2LogoType;
import com.ralbera.reports.M2ReportUtils.M2PageSize;
import com.ralbera.reports.M2ReportUtils.PageLine;
import com.ralbera.reports.M2ReportUtils.PdfAlignment;
import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2PageHeader;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportCoverPage;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportFooter;
import com.ralbera.reports.iface.M2ReportHeader;
import com.ralbera.reports.iface.M2ReportHeaderFieldLogo;
import com.ralbera.reports.iface.M2ReportHeaderFieldString;
import com.ralbera.reports.iface.M2ReportNotes;
import com.ralbera.reports.iface.M2ReportSeparator;
import com.ralbera.reports.iface.M2ReportTableGrid;

/**
 * Builds a sample report layout and prints it as JSON.
 */
public class TestData {

	/**
	 * args is ignored; results go to standard output, and errors only to standard error through
	 * printStackTrace.
	 */
	public static void main(String[] args) {
		
		// The cover-page JSON is printed before the report is built, so a failure later in the
		// block still leaves the cover output on the console.
		try {
			
			//////////////////////////////////
			///Cover Page//////////////////////
			//////////////////////////////////
			M2ReportCoverPage coverPage = new M2ReportCoverPage();
			
			// The three cover fonts differ only in their string arguments and the numbers 30, 25
			// and 15.
			M2ReportFont titleFont = new M2ReportFont("arial bold", "C:/Windows/Fonts/arialbd.ttf", 30);
			M2ReportFont dateFont = new M2ReportFont("arial", "C:/Windows/Fonts/arial.ttf", 25);
			M2ReportFont clientFont = new M2ReportFont("arial bold", "C:/Windows/Fonts/arialbd.ttf", 15);
			
			//Report title
			M2ReportHeaderFieldString reportTitle = new M2ReportHeaderFieldString("coverTitle", M2ReportUtils.PdfAlignment.CENTER, -1, 220F, titleFont, null);
			
			//Report Date
			M2ReportHeaderFieldString reportDate = new M2ReportHeaderFieldString("clientID", M2ReportUtils.PdfAlignment.CENTER, -1, 150F, dateFont, null);
			
			//Client Name
			M2ReportHeaderFieldString clientName = new M2ReportHeaderFieldString("clientName", M2ReportUtils.PdfAlignment.CENTER, -1, 80F, clientFont, null);
			
			// This null is left out of the printed JSON, because a Gson built with default
			// settings skips null fields.
			coverPage.setClientID(null);		//No client ID on the cover page
			coverPage.setClientName(clientName);
			coverPage.setTitle(reportTitle);
			coverPage.setReportDate(reportDate);
			
			//Prepare GSON to print the JSON of the cover page.
			GsonBuilder coverBuilder = new GsonBuilder();
			// Default GsonBuilder settings give compact single-line output, omit null fields and
			// write enums by their constant names.
			Gson coverGson = coverBuilder.create();
			
			// Gson reads fields by reflection, so the JSON follows the field values of coverPage
			// and of every nested field and font, not its getters.
			System.out.println(coverGson.toJson(coverPage));

			///////////////////////////////////////
			//First page header
			///////////////////////////////////////
			M2ReportHeader rptPageHead1 = new M2ReportHeader();
			rptPageHead1.setComponentName("rptPageHead(1)");
			
			M2ReportFont rptTitle1Font = new M2ReportFont("trebuchet ms bold", "C:/Windows/Fonts/TREBUCBD.TTF", 14);
			M2ReportFont rptSubTitleFont1 = new M2ReportFont("trebuchet ms bold", "C:/Windows/Fonts/TREBUCBD.TTF", 9);
			M2ReportFont rptSubTitleFont2 = new M2ReportFont("trebuchet ms", "C:/Windows/Fonts/TREBUC.TTF", 9);
			M2ReportFont tableHeaderFont1 = new M2ReportFont("trebuchet ms bold", "C:/Windows/Fonts/TREBUCBD.TTF", 10);
			M2ReportFont tableSubHeaderFont1 = new M2ReportFont("trebuchet ms bold", "C:/Windows/Fonts/TREBUCBD.TTF", 8);
			M2ReportFont tableSubHeaderFont2 = new M2ReportFont("trebuchet ms", "C:/Windows/Fonts/TREBUC.TTF", 8);
			M2ReportFont tableSubHeaderFont3 = new M2ReportFont("trebuchet ms", "C:/Windows/Fonts/TREBUC.TTF", 7);
			M2ReportFont tableBodyFont = new M2ReportFont("trebuchet ms", "C:/Windows/Fonts/TREBUC.TTF", 8);
			// Only tableBodyFont gets this colour; the total-row fonts below get their own
			// M2Colour objects built from the same three numbers.
			tableBodyFont.setNegativeTableColor(new M2Colour(255,0,0));
			
			
			M2ReportFont tableSubHeaderFont4 = new M2ReportFont("trebuchet ms", "C:/Windows/Fonts/TREBUC.TTF", 12);
			M2ReportFont tableSubHeaderFont5 = new M2ReportFont("trebuchet ms", "C:/Windows/Fonts/TREBUC.TTF", 10);
			
			// The four first-header fields all use LEFT alignment and -1 as the third argument,
			// differing in their name strings, fourth arguments (65, 80, 90, 45) and fonts.
			M2ReportHeaderFieldString rptTitle1 = new M2ReportHeaderFieldString("rptTitle", PdfAlignment.LEFT, -1, 65F, rptTitle1Font, null);
			M2ReportHeaderFieldString rptSubTitle1 = new M2ReportHeaderFieldString("rptSubTitle1", PdfAlignment.LEFT, -1, 80F, rptSubTitleFont1, null);
			M2ReportHeaderFieldString rptSubTitle2 = new M2ReportHeaderFieldString("rptSubTitle2", PdfAlignment.LEFT, -1, 90F, tableSubHeaderFont2, null);
			M2ReportHeaderFieldString pflIDName = new M2ReportHeaderFieldString("pfID+Name", PdfAlignment.LEFT, -1, 45F, rptTitle1Font, null);
			
			rptPageHead1.setReportTitle(rptTitle1);
			rptPageHead1.setPortfolioName(pflIDName);
			rptPageHead1.setSubtitleOne(rptSubTitle1);
			rptPageHead1.setSubtitleTwo(rptSubTitle2);

			// new Float(...) boxes each int literal; the four numbers, the empty string and RIGHT
			// alignment are passed as given.
			M2ReportHeaderFieldLogo rPage1Logo = new M2ReportHeaderFieldLogo(new Float(730), new Float(93), new Float(483), new Float(93), "", PdfAlignment.RIGHT);
			// This header's logo is PRIMARY with scale values 141 and 56; the second header's logo
			// is SECONDARY with 70 and 28.
			rPage1Logo.setLogoType(M2LogoType.PRIMARY);
			rPage1Logo.setScaleToX(141f);
			rPage1Logo.setScaleToY(56f);
			
			rptPageHead1.setLogo(rPage1Logo);
			
			/////////////////////////////////////////////
			
			///////////////////////////////////////
			//Second page header
			///////////////////////////////////////
			M2ReportHeader rptPageHead2 = new M2ReportHeader();
			rptPageHead2.setComponentName("rptPageHead(2)");
			
			// Reassigning these locals creates new field objects; rptPageHead1 still holds the
			// ones set on it earlier, because reassigning a local variable does not change
			// references already passed on.
			rptTitle1 = new M2ReportHeaderFieldString("rptTitle", PdfAlignment.LEFT, -1, 25F, tableHeaderFont1, null);
			rptSubTitle1 = new M2ReportHeaderFieldString("rptSubTitle1", PdfAlignment.LEFT, -1, 35F, tableSubHeaderFont2, null);
			rptSubTitle2 = new M2ReportHeaderFieldString("rptSubTitle2", PdfAlignment.LEFT, -1, 45F, tableSubHeaderFont2, null);
			
			rptPageHead2.setReportTitle(rptTitle1);
			rptPageHead2.setSubtitleOne(rptSubTitle1);
			rptPageHead2.setSubtitleTwo(rptSubTitle2);
			
			//Report template object
			M2Report m2Report = new M2Report();
			// Gson writes this constant as "A4".
			m2Report.setPageSize(M2PageSize.A4);
			
			M2ReportHeaderFieldLogo rPage2Logo = new M2ReportHeaderFieldLogo(new Float(770), new Float(45), new Float(523), new Float(45), "", PdfAlignment.RIGHT);
			rPage2Logo.setLogoType(M2LogoType.SECONDARY);
			rPage2Logo.setScaleToX(70f);
			rPage2Logo.setScaleToY(28f);		
			rptPageHead2.setLogo(rPage2Logo);
			
			m2Report.setHeaderPrimary(rptPageHead1);
			m2Report.setHeaderSecondary(rptPageHead2);
			/////////////////////////////////////////////
			
			/////////////////////////////////////////////
			//PAGE SUB-HEADER
			//////////////////////////////////////////////
			M2PageHeader pageSubHeader1 = new M2PageHeader();
			pageSubHeader1.setComponentName("pageSubHead(1)");
			// Each zone field's alignment matches its zone, with 0f for the third and fourth
			// arguments; left and right share tableSubHeaderFont4, and the centre uses
			// tableSubHeaderFont5.
			M2ReportHeaderFieldString pageSubLeftZone = new M2ReportHeaderFieldString("pageSubHeadZoneLeft", PdfAlignment.LEFT, 0f, 0f, tableSubHeaderFont4, null);
			M2ReportHeaderFieldString pageSubCenterZone = new M2ReportHeaderFieldString("pageSubHeadZoneCentre", PdfAlignment.CENTER, 0f, 0f, tableSubHeaderFont5, null);
			M2ReportHeaderFieldString pageSubRightZone = new M2ReportHeaderFieldString("pageSubHeadZoneRight", PdfAlignment.RIGHT, 0f, 0f, tableSubHeaderFont4, null);
			
			pageSubHeader1.setZoneLeftText(pageSubLeftZone);
			pageSubHeader1.setZoneCenterText(pageSubCenterZone);
			pageSubHeader1.setZoneRightText(pageSubRightZone);
			
			//Set as primary page sub-header
			m2Report.setPageHeaderPrimary(pageSubHeader1);
			
			// Second page sub-header
			M2PageHeader pageSubHeader2 = new M2PageHeader();
			pageSubHeader2.setComponentName("pageSubHead(2)");
			// The second sub-header uses tableSubHeaderFont5 for the outer zones and
			// rptSubTitleFont2 for the centre; as above, reassignment leaves pageSubHeader1's
			// fields unchanged.
			pageSubLeftZone = new M2ReportHeaderFieldString("pageSubHeadZoneLeft", PdfAlignment.LEFT, 0f, 0f, tableSubHeaderFont5, null);
			pageSubCenterZone = new M2ReportHeaderFieldString("pageSubHeadZoneCentre", PdfAlignment.CENTER, 0f, 0f, rptSubTitleFont2, null);
			pageSubRightZone = new M2ReportHeaderFieldString("pageSubHeadZoneRight", PdfAlignment.RIGHT, 0f, 0f, tableSubHeaderFont5, null);
			
			pageSubHeader2.setZoneLeftText(pageSubLeftZone);
			pageSubHeader2.setZoneCenterText(pageSubCenterZone);
			pageSubHeader2.setZoneRightText(pageSubRightZone);
			m2Report.setPageHeaderSecondary(pageSubHeader2);
			/////////////////////////////////////////////
			
			/////////////////////////////////////////////
			//TABLE 
			/////////////////////////////////////////////
			M2ReportTableGrid tableGrid1 = new M2ReportTableGrid();
			
			//Set Headers
			
			M2ReportFont colHeaderFont1 = new M2ReportFont("trebuchet ms", "C:/Windows/Fonts/TREBUC.TTF", 9);
			// The column header font is the only one given a background colour.
			colHeaderFont1.setBackgroundColor(new M2Colour(215,215,215));
			
			tableGrid1.setColHeadFont(colHeaderFont1);
			
			M2ReportFont tableTotalRowFont1 = new M2ReportFont("trebuchet ms bold",
					"C:/Windows/Fonts/TREBUCBD.TTF", 10);
			// The first subtotal font sets only a MEDIUM bottom page line, which Gson writes as
			// "MEDIUM", not as a number.
			tableTotalRowFont1.setPageLineBottom(PageLine.MEDIUM);
			tableTotalRowFont1.setNegativeTableColor(new M2Colour(255,0,0));
			
			M2ReportFont tableTotalRowFont2 = new M2ReportFont("trebuchet ms bold",
					"C:/Windows/Fonts/TREBUCBD.TTF", 8);
			// Gson writes "COLUMN_WIDTH" here, not the "C" that value() returns, because default
			// Gson serializes enums by constant name; getByValue plays no part in this output.
			tableTotalRowFont2.setOverlineColumn(CellLine.COLUMN_WIDTH);
			tableTotalRowFont2.setUnderlineColumn(CellLine.COLUMN_WIDTH);
			tableTotalRowFont2.setNegativeTableColor(new M2Colour(255,0,0));
			
			M2ReportFont tableTotalFont1 = new M2ReportFont("trebuchet ms bold",
					"C:/Windows/Fonts/TREBUCBD.TTF", 12);
			// The grand-total font sets both a HEAVY top line and a MEDIUM bottom line, while the
			// second subtotal font sets only column over- and underlines.
			tableTotalFont1.setPageLineTop(PageLine.HEAVY);
			tableTotalFont1.setPageLineBottom(PageLine.MEDIUM);
			tableTotalFont1.setNegativeTableColor(new M2Colour(255,0,0));
			
		
			// Each setter receives a new array: two sub-head fonts, two subtotal fonts and one
			// table-total font, in the order listed.
			tableGrid1.setSubHeadFonts(new M2ReportFont[] { tableHeaderFont1, tableSubHeaderFont2 });
			tableGrid1.setSubTotalFonts(new M2ReportFont[] { tableTotalRowFont1, tableTotalRowFont2 });
			tableGrid1.setTableTotalFonts(new M2ReportFont[] { tableTotalFont1 });

			tableGrid1.setBodyFont(tableBodyFont);
			
			// The report takes an array of grids; this sample puts in only tableGrid1.
			m2Report.setTableGrid(new M2ReportTableGrid[] { tableGrid1 });
			
			/////////////////////////////////////////////
			//Footer 
			/////////////////////////////////////////////
			M2ReportFooter footer = new M2ReportFooter();

			M2ReportSeparator separator = new M2ReportSeparator(0.5f, 100f, new M2Colour(0, 0, 0), 1, 0F,
					44f);
			
			footer.setSeparator(separator);
			
			// Unlike the other fonts, this one is built from a name and a number with no path
			// string, and the same object serves the page number, date and footer message fields.
			M2ReportFont pageNumberFont = new M2ReportFont("Helvetica", 8);
			// The footer fields pass literal text as the last argument ("Page N", "DATETIME" and
			// an empty string), where the cover and header fields pass null.
			footer.setPageNumber(new M2ReportHeaderFieldString("", PdfAlignment.LEFT, 30F, 33F, pageNumberFont, "Page N"));
			
			footer.setDate(new M2ReportHeaderFieldString("", PdfAlignment.RIGHT, 810F, 33F, pageNumberFont, "DATETIME"));		
			footer.setFooterMessage(new M2ReportHeaderFieldString("", PdfAlignment.CENTER, 390F, 33F, pageNumberFont, ""));
			
			footer.setHeight(55f);
			
			m2Report.setFooter(footer);
			
			M2ReportNotes notes = new M2ReportNotes();
			// Notes are the only place tableSubHeaderFont3 is used.
			notes.setFont(tableSubHeaderFont3);
			notes.setFieldName("notes");
			
			m2Report.setNotes(notes);
			
			/////////////////////////////////////////////
			//////////////////////////////////////////////////
			
			/*
			 * DISCLAIMER PAGE HEADER
			 */
			
			M2Colour solidOrange = new M2Colour(220, 105, 0); 		//Solid Orange
			// Each colour is built from three ints and attached to fonts through setFontColor.
			M2Colour solidBurgundy = new M2Colour(163, 32, 32);		//Solid Burgundy 
			M2Colour solidDarkGrey = new M2Colour(113, 112, 115);	//Solid Dark Grey

			M2ReportFont dcArial = new M2ReportFont("arial", "C:/Windows/Fonts/arial.ttf", 25);
			dcArial.setFontColor(solidOrange);
			
			M2ReportFont arialBoldOrange = new M2ReportFont("arial bold", "C:/Windows/Fonts/arialbd.ttf", 12);
			M2ReportFont arialBurgundy12 = new M2ReportFont("arial", "C:/Windows/Fonts/arial.ttf", 12);
			arialBurgundy12.setFontColor(solidBurgundy);
			arialBoldOrange.setFontColor(solidOrange);
			M2ReportFont arialBoldGrey = new M2ReportFont("arial bold", "C:/Windows/Fonts/arialbd.ttf", 12);
			arialBoldGrey.setFontColor(solidDarkGrey);
			
			// The constructor receives tableSubHeaderFont4, and the next line then calls setFont
			// with dcArial on the same field.
			M2ReportHeaderFieldString dcZoneLeft = new M2ReportHeaderFieldString("pageHeadZoneLeft", PdfAlignment.LEFT, 0f, 0f, tableSubHeaderFont4, "Important notices");
			dcZoneLeft.setFont(dcArial);
			
			M2PageHeader dcPageHeader = new M2PageHeader();
			dcPageHeader.setComponentName("disclaimerPageHeader");
			dcPageHeader.setZoneLeftText(dcZoneLeft);

			
			//Prepare GSON to print the JSON of this report.
			GsonBuilder builderc = new GsonBuilder();
			// A second Gson with the same default settings; the cover and the report come out as
			// two separate JSON documents, one per line.
			Gson gsonc = builderc.create();
			
			///////////////////////////////////////
			
			System.out.println(gsonc.toJson(m2Report));
			
			// Each line repeats one character four times, either plain ASCII or a Unicode escape,
			// and some add three ASCII hyphens. System.out encodes with the platform default
			// charset, so any character outside it prints as a question mark.
			System.out.println("----");
			System.out.println("____");
			System.out.println("\uff0d\uff0d\uff0d\uff0d");
			System.out.println("\u00af\u00af\u00af\u00af---");
			System.out.println("\u2012\u2012\u2012\u2012");
			System.out.println("\u2013\u2013\u2013\u2013");
			System.out.println("\u2014\u2014\u2014\u2014");
			System.out.println("\u2015\u2015\u2015\u2015");
			System.out.println("\u23af\u23af\u23af\u23af---");
			System.out.println("\u2500\u2500\u2500\u2500---");
		}
		catch(Exception e) {
			// After the trace is printed, main returns normally, so the failure does not by itself
			// give the process a non-zero exit status.
			e.printStackTrace();
		}
	}
}
