package com.ralbera.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 *        The purpose of this class is to extract the Internationalized (I18N) strings form the
 *        designated Excel spread sheet.
 *
 *        It will read the contents of those sheets and generates language specific property files
 *        in the output directory.
 *
 *        The default name of the Excel file is: m2LangTransLabels.xls
 *
 *        E.g. m2translations_en.properties
 *             m2translations_fr.properties
 *             m2translations_de.properties
 */

public class SpreadSheetExtractor {
    /*
     * No Instances allowed this is a functional object.
     */
    private SpreadSheetExtractor() {}

    private static HSSFSheet getSheet(HSSFWorkbook oWorkbook, String sSheetName) {
        HSSFSheet oResult = oWorkbook.getSheet(sSheetName);
        if(null == oResult) {
            System.out.println("A sheet with Name '" + sSheetName + "' was NOT found");
            System.exit(1);
        }//if
        return oResult;
    }//getSheet

    private static void extract() throws Exception {
        // get a reference of the file in the current directory
        File oUserDir = new File(System.getProperty("user.dir"));
        File oFile = new File(oUserDir,"m2LangTransLabels.xls");
        extract(oFile);
    }//extract

    /**
     *        Obtain references to the required Sheets within the ExcelSpread Sheet.
     */
    private static void extract(File oFile) throws Exception {
        if(!oFile.exists()) {
            System.out.println("File: " + oFile.getCanonicalPath() + " does NOT exist");
            System.exit(1);
        }//if

        System.out.println("File: " + oFile.getAbsolutePath());

        FileInputStream oFileInputStream = new FileInputStream(oFile);
        POIFSFileSystem oPOIFSFileSystem = new POIFSFileSystem(oFileInputStream);
        HSSFWorkbook oWorkbook = new HSSFWorkbook(oPOIFSFileSystem);

        System.out.println("Number of sheets = " + oWorkbook.getNumberOfSheets());
        String sSheetNames = "Sheet Names:";
        for(int i = 0; i < oWorkbook.getNumberOfSheets(); i++) {
            sSheetNames = sSheetNames + " '" + oWorkbook.getSheetName(i) + "'";
        }
        System.out.println(sSheetNames);

        // A missing sheet ends the process before any later language is written, while files
        // already generated stay on disk.
        HSSFSheet oEnglishSheet = getSheet(oWorkbook,"Base-English");
        // Column 1 holds the English text; column 0 is the key itself, which becomes the base file
        // m2translations_m2.properties.
        generatePropertiesFile(oFile,"en",oEnglishSheet, (short) 1);
        // Also generate the messages properties file also so that the english text is always
        // found correctly even if the Locale resource bundle is not found.
        generatePropertiesFile(oFile, "m2", oEnglishSheet, (short) 0);

        HSSFSheet oGermanSheet = getSheet(oWorkbook,"Deutsch");
        // German and French sheets keep their text in column 2.
        generatePropertiesFile(oFile,"de",oGermanSheet, (short) 2);

        HSSFSheet oFrenchSheet = getSheet(oWorkbook,"Francais");
        generatePropertiesFile(oFile,"fr",oFrenchSheet, (short) 2);
    }//extract

    /**
     *        Given a string and a token this method will return a new string with all of the tokens
     *        in the string replaced with the new token.
     *
     *        If the old string does not contain the token then it is returned unchanged.
     *
     *
     *        @param sValue the string to be manipulated with the tokens.
     *        @param sReplaceThis the value to be replaces, this SHOULD not contain regex $ as this is NOT a regex.
     *        @param sWithThis the new value to be substituted.  Same caveat regarding $ as above
     *
     *        @return a new string that looks like the original but with the specified changes
     */
    private static final String replaceAll(String sValue, String sReplaceThis, String sWithThis) {
        // An empty sReplaceThis is found at every index; the loop would then advance by zero and
        // never end.
        if (sValue.indexOf(sReplaceThis) == -1) {
            return sValue; // not there
        }//if
        int iPos = 0;
        int iDiff = sWithThis.length() - sReplaceThis.length();
        int iChanges = 0;
        StringBuffer oResultBuffer  = new StringBuffer(sValue);
        int i = 0;
        // The search resumes past the matched text, so a replacement that contains the searched
        // token is never matched again. Matches are found in the original string, and the buffer
        // offset is shifted by iDiff for each earlier change, e.g. replacing "\n" (1 char) with
        // "\\n" (2 chars) moves the second match one place right.
        while ( (iPos = sValue.indexOf(sReplaceThis, i)) != -1 ) {
            int iIndex = iPos  + (iDiff * iChanges++);
            oResultBuffer.replace(iIndex, iIndex + sReplaceThis.length(), sWithThis);
            i = iPos + sReplaceThis.length();
        }//while
        return oResultBuffer.toString();
    }//end replaceAll.


    private static String convertMultiLineText(String sValue) throws Exception {
        if(sValue.indexOf("\n") != -1) {
            // convert to java properties format appropriate strings with embedded new lines.
            sValue = replaceAll(sValue,"\"\"","\"");
            sValue = replaceAll(sValue,"\n","\\n");
        }//if
        return sValue;
    }//convertMultiLineText

    private static String convertWindowsChars(String sValue) {
        StringBuffer oResultBuff = new StringBuffer();

        for(int i=0;i<sValue.length();i++) {
            char cChar = sValue.charAt(i);
            int iChar = (int)cChar;

            // U+2026 is expanded to three dots because it has no ISO8859_1 form and would not
            // survive the writer below.
            if(iChar == 0x2026) { // if it's three dots then the only solution is to stript it.
                                  // chr(133) works in cp1252 but not in ISO8859_1
                oResultBuff.append("...");
            } else {
                oResultBuff.append(cChar);
            }
        }//for
        return oResultBuff.toString();
    }//convertWindowsChars

    private static String getString(String sValue, String sEncoding) throws Exception {
        byte[] oBytes = sValue.getBytes(sEncoding);
        // The bytes are decoded with the platform default charset, not sEncoding, so the result
        // depends on the JVM's default encoding.
        return new String(oBytes);
    }//getString

    /**
     * Values whose Cp1252 and ISO8859_1 bytes differ hold characters the output file cannot
     * represent; this only reports them and the value is still written.
     */
    private static boolean compareBytes(String sValue, String sEncoding1, String sEncoding2) throws Exception {
        String sTest1 = getString(sValue,sEncoding1);
        String sTest2 = getString(sValue,sEncoding2);
        return sTest1.equals(sTest2);
    }//compareBytes

    private static File moOutputDirectory = null;

    private static File getOutputDirectory(File oFile) {
        if(moOutputDirectory == null) {
            return oFile.getParentFile();
        } else {
            return moOutputDirectory;
        }//if
    }//getOutputDirectory

    private static void setOutputDirectory(File oOutputDirectory) {
        // The mkdir result is not checked; the isDirectory test below catches a failed create as
        // well as an existing plain file.
        if(!oOutputDirectory.exists()) {
            oOutputDirectory.mkdir();
        }//if

        if(!oOutputDirectory.isDirectory()) {
            System.out.println("Invalid Output directory: " + oOutputDirectory.getAbsolutePath());
            System.exit(1);
        }//if
        moOutputDirectory = oOutputDirectory;
        System.out.println("Output directory: " + oOutputDirectory.getAbsolutePath());
    }//setOutputDirectory

    /**
     *        This method will generate the properties file.
     */
    private static void generatePropertiesFile(
                File oFile,
                String sLanguageCode,
                HSSFSheet oSheet,
                short iValueCellIndex) throws Exception {

        Hashtable oKeyHash = new Hashtable();

        File oOutputFile = new File(getOutputDirectory(oFile),"m2translations_" + sLanguageCode + ".properties");
        int iLabelCount = 0;
        FileOutputStream oFileOutputStream = new FileOutputStream(oOutputFile,false);

        // must be latin i.e. iso8859-1 encoding as default Java character encoding is utf8.
        // and that will not parse.
        Writer oWriter = new OutputStreamWriter(oFileOutputStream,"ISO8859_1");
        
        try {
            // The first row (row index zero) is skipped.
            for(int iRow = 1;iRow <= oSheet.getLastRowNum();iRow++) {
                // getRow returns null for a row that was never created; such rows are skipped.
                HSSFRow oRow = oSheet.getRow(iRow);
                if(oRow == null) {
                    continue;
                }//if
                HSSFCell oItemRefCell = oRow.getCell((short)0);
                HSSFCell oValueCell = oRow.getCell(iValueCellIndex);

                if(oItemRefCell == null || oValueCell == null) {
                    continue;
                }//if

                String sKey = oItemRefCell.getStringCellValue();
                String sValue = oValueCell.getStringCellValue();

                if (sKey.trim().length() ==0 || sValue.trim().length()==0) {
                    continue; // empty keys or values
                }//if
                // Keys are upper-cased so that Translator.translate, which upper-cases its
                // argument, finds them.
                sKey = sKey.toUpperCase(); //e.g. Shares --> SHARES
				sValue = convertMultiLineText(sValue);

                // The first occurrence of a key wins; later duplicates are reported and not
                // written.
                if(oKeyHash.get(sKey) != null) {
                    System.out.println("ERROR: KEY " + sKey + " appears more than once");
                } else {
					sValue = convertWindowsChars(sValue);
                    String sOutputString = sKey + "=" + sValue;//e.g. Shares=Shares

                    if(!compareBytes(sValue,"Cp1252","ISO8859_1")) {
                        System.out.println(
                            "*** ERROR LABEL=[" + sKey + "] " +
                            "VALUE=[" + sValue + "] " +
                            "- NOT SUPPORTED BY ENCODING ISO8859_1 - " +
							"[" + getString(sValue,"ISO8859_1") + "]");
                    }//if
                    iLabelCount++;
                    oWriter.write(sOutputString);
                    oWriter.write("\n");
                    oKeyHash.put(sKey,sKey);
                }//if
            }//for
        } finally {
            oWriter.close();
        }//finally

        System.out.println("Generated file: " + oOutputFile.getCanonicalPath() + " (Label Count = " + iLabelCount + ")");
    }//generatePropertiesFile

    /**
     *        Gets a reference to the Excel spreadsheet and then extracts from it the UI-Label
     *        to the words associated with those labels.
     */

    public static void main(String[] args) {
        try {
            System.out.println("ARG COUNT = " + args.length);
            if(args.length == 2) {
                // generate normal.
                String sFileName = args[0];
                File oFile = new File(sFileName);
                File oOutputDirectory = new File(args[1]);
                // The output directory must be set before extract, since getOutputDirectory falls
                // back to the workbook's folder when it is null.
                setOutputDirectory(oOutputDirectory);
                extract(oFile);
            } else {
                System.out.println("INVALID ARG COUNT EXPECTED 2");
                System.exit(1);
            }//if
        }
        catch(Exception e) {
            System.out.println("\nEXCEPTION: " + e);
            e.printStackTrace();
            // These hints are printed for any exception, including ones unrelated to the workbook.
            System.out.println("\n\nMake sure that the Data-->Filter-->AutoFilter menu item is OFF");
            System.out.println("and if that has no effect try saving the file as 97-2000 Workbook format.");
            System.exit(1);
        }//try
    }//main
}//SpreadSheetExtractor
