package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.performance.PerformanceReturn;
import com.ralbera.m2web.client.performance.PerformanceRowBean;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;
import com.ralbera.m2web.client.performance.PerformanceSummary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Static helpers for report output: locating images, building report file names, finding Adobe
 * Reader and launching it, and turning performance search results into report data.
 */
public class ReportUtils {

    private static final Logger moLogger = Logger.getLogger(ReportUtils.class);


  /**
   * Only used for the ADOBE_LOC control parameter lookup. While it is null, that fallback is
   * skipped entirely.
   */
  private static M2DataSource dataSource = null;


  public static void setDataSource(M2DataSource dataSource)
  {
    ReportUtils.dataSource = dataSource;
  }


  /**
   * Evaluated once, when the class loads. It ends with a separator, so file names can be appended
   * to it directly.
   */
  private final static String msDirPrefix = EnvironmentManager.getInstance().getReportDirName()+File.separator;

  /**
   * Get image form .jar
   * @param sName
   * @return image
   * @throws Exception
   */
  public static Image getImage (String sName)
  throws Exception
  {
    // A name without a leading '/' is resolved relative to this class's package.
    URL oURL = ReportUtils.class.getResource(sName);
    if (oURL == null)
    {
      // Returns null after warning the user instead of throwing, so callers must handle a null
      // image.
      JOptionPane.showMessageDialog(null, "Could not find image '"+sName+"'", "Image not found", JOptionPane.WARNING_MESSAGE);
      return null;
    }
    return Image.getInstance(oURL);
  }

  /**
   * Get image form file
   * @param sName
   * @return image
   * @throws BadElementException
   * @throws IOException
   */
  public static Image getImageFile (String sName)
  throws BadElementException, IOException
  {
    return Image.getInstance(sName);
  }


  private static void execute(String sCommand) throws IOException {
    moLogger.info("adobe execute: "+sCommand);
    // The child process is not waited on, so this method returns as soon as the readers are
    // started.
    Process process = Runtime.getRuntime().exec(sCommand);

    // any error message?
    StreamGobbler errorGobbler = new
        StreamGobbler(process.getErrorStream(), "ERROR");

    // any output?
    StreamGobbler outputGobbler = new
        StreamGobbler(process.getInputStream(), "OUTPUT");

    // kick them off
    errorGobbler.start();
    outputGobbler.start();

  }

  /**
   * Print the given pdf file with Adobe Reader, using command.com on Windows 95/98 and cmd.exe otherwise.
   * @param sFilename
   */
  public static void printPDFDocument(String sFilename)
  {

      // A failed lookup throws rather than returning null. The user is told to install the reader
      // and the print is abandoned.
      String adobeReaderLocaton = null;
      try {
          adobeReaderLocaton = ReportUtils.getAdoberReaderLocation();
      }  catch (Exception ex) {
          moLogger.error("Can't find adobe reader", ex);
          CRMControl.getM2UserInterface().handleError("Please install Adobe Acrobat PDF reader.");
      }

      if (adobeReaderLocaton == null) {  //Nothing we can do.
          return;
      }

    try{
      //use windows command to print the file.
      String osName = System.getProperty( "os.name" );
      // This is an exact match on os.name. Every other value, including non-Windows systems, takes
      // the cmd.exe branch.
      if (osName.equals("Windows 95") || osName.equals("Windows 98"))
      {

          System.out.println("Win98/Win95 print now: command.com /C start "+adobeReaderLocaton+" /p /h "+" \""+sFilename+"\"");
          ReportUtils.execute("command.com /C start "+adobeReaderLocaton+" /p /h "+" \""+sFilename+"\"");
      }
      else
      {
          System.out.println("Windows XP print now: cmd.exe start /C "+adobeReaderLocaton+" /p "+sFilename);
          ReportUtils.execute("cmd.exe start /C "+adobeReaderLocaton+" /p \""+sFilename+"\"");
      }
    }
    catch (FileNotFoundException ex)
    {
      // FileNotFoundException is a subclass of IOException, so it must be caught first to get its
      // own log message.
      moLogger.info("Adobe reader not detected.",ex);
    }
    catch (IOException ex)
    {
      moLogger.error("Exception while attempting to "+sFilename,ex);
    }
  }

  /**
   * Open the given pdf file with Adobe Reader, using command.com on Windows 95/98 and cmd.exe otherwise.
   * @param sFilename
   */
  public static void openPDFDocument(String sFilename)
  {
      String adobeReaderLocaton = null;
      try {
          // Same lookup and failure handling as printPDFDocument; only the command line differs.
          adobeReaderLocaton = ReportUtils.getAdoberReaderLocation();
      }  catch (Exception ex) {
          moLogger.error("Can't find adobe reader", ex);
          CRMControl.getM2UserInterface().handleError("Please install Adobe Acrobat PDF reader.");
      }

      if (adobeReaderLocaton == null) {  //Nothing we can do.
          return;
      }

    try{
      //use windows command to open the file.
      String osName = System.getProperty( "os.name" );
      if (osName.equals("Windows 95") || osName.equals("Windows 98"))
      {
        ReportUtils.execute("command.com /C start "+adobeReaderLocaton+" /p /h "+" "+sFilename);
      }
      else
      {
        ReportUtils.execute("cmd.exe start /C \" "+adobeReaderLocaton+" \""+sFilename+"\" \" ");
      }
    }
    catch (FileNotFoundException ex)
    {
      moLogger.debug("Adobe reader not detected.",ex);
    }
    catch (IOException ex2)
    {
      moLogger.debug("Exception while attempting to "+sFilename,ex2);
    }
  }


  /**
   * Get the system specific filename with directory structure and a jpg extension.
   * append incremental number handle multiple files.
   * @param sFilenamePrefix
   * @return system specific filename with directory structure and a jpg extension.
   * @throws java.io.IOException
   */
  public static String getJpgFileName(String sFilenamePrefix)
  throws IOException
  {
    return getFileName(sFilenamePrefix,".jpg");
  }

  /**
   * Get the system specific filename with directory structure and a pdf extension.
   * append incrementaly number handle multiple files.
   * @param sFilenamePrefix
   * @return system specific filename with directory structure and a pdf extension.
   * @throws java.io.IOException
   */
  public static String getPdfFileName(String sFilenamePrefix)
  throws IOException
  {
    return getFileName(sFilenamePrefix,".pdf");
  }
  public static String getPdfFileName(String sFilenamePrefix, boolean deleteOnExit)
  throws IOException
  {
    return getFileName(sFilenamePrefix,".pdf", deleteOnExit);
  }
  public static String getFileName(String sFilenamePrefix, String sFileExtension)
  throws IOException
  {
  	return getFileName(sFilenamePrefix,sFileExtension, true);
  }

  /**
   * Get the system specific filename with directory structure and specified extension.
   * append incremental number handle multiple files.  delete on exit.
   * @param sFilenamePrefix
   * @param sFileExtension includes period
   * @return system specific filename with directory structure and specified extension.
   * @throws java.io.IOException
   */
  public static String getFileName(String sFilenamePrefix, String sFileExtension, boolean deleteOnExit)
  throws IOException
  {
    // mkdir creates only the last directory level, so the parent of the report directory must
    // already exist.
    File oDirectory = new File(msDirPrefix);
    if (!oDirectory.exists())
    {
      oDirectory.mkdir();
    }

    // Example with prefix "report" and ".pdf": report.pdf is tried, then report_1.pdf,
    // report_2.pdf and so on, and the first name not on disk is returned. The file is not created
    // here, so two callers can receive the same name before either writes it.
    int i = 1;
    File oFile = new File(msDirPrefix+sFilenamePrefix+sFileExtension);
    while (oFile.exists())
    {
      oFile = new File(msDirPrefix+sFilenamePrefix+"_"+i+sFileExtension);
      i++;
    }
    moLogger.info("oFile.getCanonicalPath(): "+oFile.getCanonicalPath());
    if(deleteOnExit)
    {
      // The file is removed only on normal JVM exit, and only if it exists by then.
      oFile.deleteOnExit();
    }
    return oFile.getCanonicalPath();
  }

  /**
   * Find any file in the directory  tree with the sFileName specified
   * @param oDirectory
   * @param sFileName
   * @return File matching sFileName
   */
  private static File getFile(File oDirectory, String sFileName) {

    // get files in this directory
    File[] oFiles = oDirectory.listFiles();

    // check files first if this is really a file
    for (int i = oFiles.length-1; i >= 0; i--) {
      File oFile = oFiles[i];
      if (oFile.isFile() && oFile.getName().equalsIgnoreCase(sFileName)) {
        return oFile;
      }
    }

    // search sub folders
    for (int i = oFiles.length-1; i >= 0; i--) {
      File oSubDirectory = oFiles[i];
      if (oSubDirectory.isDirectory()) {

        File oResult = getFile(oSubDirectory, sFileName);
        if (oResult != null) {
          return oResult;
        }
      }
    }

    return null;
  }


  /**
   * Adds every file in the directory tree named sFileName to the result list.
   * @param oResultList
   * @param oDirectory
   * @param sFileName
   */
  private static void getFiles(List oResultList, File oDirectory, String sFileName) {

    // get files in this directory
    File[] oFiles = oDirectory.listFiles();

    // check files first if this is really a file
    for (int i = 0; i < oFiles.length; i++) {
      File oFile = oFiles[i];
      if (oFile.isFile()) {
        if (oFile.getName().equalsIgnoreCase(sFileName)) {
          oResultList.add(oFile);
        }
      }
      else if (oFile.isDirectory()) {
        getFiles(oResultList, oFile, sFileName);
      }

    }

  }

  /**
   * Find the latest modified file from the list given
   * @param oFileList
   * @return
   */
  private static File getLatestFile(List oFileList) {

    // The list must not be empty. When modification times tie, the earlier entry is kept.
    File oResult = (File)oFileList.get(0);
    for (int i = 0; i < oFileList.size(); i++) {
      File oFile = (File)oFileList.get(i);
      moLogger.debug("getLatestFile: "+oFile.getAbsolutePath());
      if (oFile.lastModified() > oResult.lastModified()) {
        oResult = oFile;
      }
    }
    moLogger.debug("and the Latest file is : "+oResult.getAbsolutePath());
    return oResult;

  }


    /**
     * Find all possible matching paths for free Adobe Reader.
     * @param oFileList
     * @return
     */
    private static List getReaderFolderList(List oFileList) {
        // Works on a copy so the caller's list is left unchanged. A path is kept when it contains
        // "reader" anywhere, in any case.
        List allReadersFound = new ArrayList(oFileList);
        Iterator it = allReadersFound.iterator();
        while(it.hasNext()) {
            File file = (File)it.next();
            if(!file.getAbsolutePath().toLowerCase().contains("reader")) {
                moLogger.info("Found path :"+file.getAbsolutePath()+". Does not look like free Adobe Reader. Ignoring.");
                it.remove();
            }
        }
        return allReadersFound;
    }


    /**
     * Gets the adobe location for the given directory. Will look recursively to search for the reader. Pass in
     * just the root directory, e.g. "C:/Program Files/Adobe" to search the entire directory tree.
     * @param programFilesDir
     * @return String adobe path or null not found.
     * @throws IOException
     */
    private static String getAdobeReaderLocation(String programFilesDir) throws IOException {
        File oDirectory = new File(programFilesDir + File.separator);

        if (oDirectory.exists() && oDirectory.isDirectory()) {

            List oFileList = new ArrayList();
            getFiles(oFileList, oDirectory, "AcroRd32.exe");
            if (oFileList.size() == 0) {
                return null;
            }

            File oAcrobatReader = getLatestFile(getReaderFolderList(oFileList));
            // Quoted so that a path containing spaces stays a single argument on the command line.
            return "\"" + oAcrobatReader.getCanonicalPath() + "\"";
        } else {
            return null;
        }
   }




    /**
     * Cached reader path, already quoted. Once found, it is reused for the lifetime of the JVM.
     */
    private static String adobePath = null;

	/**
	 * Finds the quoted Adobe Reader path, checking the Acrobat DC location, then the program files
	 * Adobe folders, then the ADOBE_LOC control parameters. The result is cached.
	 * @return quoted path to the reader
	 * @throws Exception if no reader could be found
	 */
    private static String getAdoberReaderLocation() throws Exception {
        if(adobePath != null) {
            return adobePath;
        }

        File adobeDCTest = new File("C:/Program Files (x86)/Adobe/Acrobat DC/Acrobat/AcroRd32.exe");
        moLogger.info("Adobe DC test..."+adobeDCTest.getAbsolutePath()+" "+adobeDCTest.exists());
        // These users skip the local search when Acrobat DC is installed and rely on the control parameters.
        if(!adobeDCTest.exists() || !CRMControl.getDataSource().getUser().getUserID().equals("jsmith") && !CRMControl.getDataSource().getUser().getUserID().equals("auops")) {
            // Reaching here with Acrobat DC present means the user is not one of the listed IDs,
            // so DC is used directly.
            if(adobeDCTest.exists()) {
                adobePath = "\"" + adobeDCTest.getAbsolutePath() + "\"";
                moLogger.info("Found adobe DC " + adobePath);
                return adobePath;
            }


            File oDirectory = null;
            File vistaDirectory = null;


            // The Program Files folder is searched before Program Files (x86). The first folder
            // with any match wins, even if the other holds a newer reader.
            oDirectory = new File("C:/Program Files/Adobe/");
            vistaDirectory = new File("C:/Program Files (x86)/Adobe/");
            if (oDirectory.exists() && oDirectory.isDirectory()) {
                moLogger.info("Adobe: Checking 64-bit Adobe folder....");
                List oFileList = new ArrayList();
                getFiles(oFileList, oDirectory, "AcroRd32.exe");
                if(oFileList.size()>0) {
                    File oAcrobatReader = getLatestFile(getReaderFolderList(oFileList));

                    adobePath = "\"" + oAcrobatReader.getCanonicalPath() + "\"";
                    moLogger.info("Adobe: Found 64-bit Adobe " + adobePath);
                    return adobePath;
                }
                else {
                    moLogger.info("Adobe: No 64-bit Adobe");
                }


            }
            if (vistaDirectory.exists() && vistaDirectory.isDirectory()) {
                moLogger.info("Adobe: Checking 32-bit Adobe folder....");
                List oFileList = new ArrayList();
                getFiles(oFileList, vistaDirectory, "AcroRd32.exe");
                if(oFileList.size()>0) {
                    File oAcrobatReader = getLatestFile(getReaderFolderList(oFileList));

                    adobePath = "\"" + oAcrobatReader.getCanonicalPath() + "\"";
                    moLogger.info("Adobe: Found 32-bit Adobe " + adobePath);
                    return adobePath;
                }

            }
        }


        
        moLogger.info("Could not find Adobe Reader, checking ctrl params: " + dataSource);

        if(dataSource != null) {
            List params = new ArrayList();
            params.add("ADOBE_LOC_1");
            params.add("ADOBE_LOC_2");
            params.add("ADOBE_LOC_3");
            params.add("ADOBE_LOC_4");
            params.add("ADOBE_LOC_5");
            params.add("ADOBE_LOC_6");
            params.add("ADOBE_LOC_7");
            params.add("ADOBE_LOC_8");
            params.add("ADOBE_LOC_9");
            params.add("ADOBE_LOC_10");

            // Up to ten override names are requested. The order of the returned list decides which
            // parameter takes precedence.
            List ctrlParams = dataSource.getSystemParams(params);
            if (ctrlParams != null && ctrlParams.size() > 0) {
                moLogger.info("Found " +  ctrlParams.size() + " adobe override params");
                for (int i = 0; i < ctrlParams.size(); i++) {
                    CTRLParam ctrlParam = (CTRLParam) ctrlParams.get(i);
                    System.out.println("ctrl param = " + ctrlParam.getName() + " = " + ctrlParam.getValue());

                    //first one that we find that looks valid, use it - can't verify it exists though.
                    if(ctrlParam.getValue().toLowerCase().endsWith(".exe")) {
                        // A value ending in .exe is used verbatim without checking that it exists.
                        // Any other value is treated as a directory to search.
                        adobePath = "\"" + ctrlParam.getValue() + "\"";
                        return adobePath;
                    } else {
                        String path = getAdobeReaderLocation(ctrlParam.getValue());
                        if(path != null) {
                            System.out.println("Found adobe via ctrlParams: " + path);
                            adobePath = path;
                            return adobePath;
                        }

                    }

                }

            } else {
                System.out.println("Could not find any system parameters for the Adbobe path.");
            }

        }

        // Reached when neither the local search nor any parameter produced a path. Nothing is
        // cached, so the next call searches again.
        throw new Exception("Please install Adobe Acrobat PDF reader.");

    }


    /**
     * Converts the performance search result into a performance data object that
     * can be used to create the report.
     * @param searchResult
     * @return PerformanceSearchResults
     */
    public static PerformanceSearchResults getPerformanceSearchResults(PerformanceSearchResult searchResult) {

        PerformanceSearchResults result = new PerformanceSearchResults();

        PerformanceSummary performanceSummary = new PerformanceSummary();
        PerformanceReturn performanceReturn = new PerformanceReturn();

        // Start and end dates arrive as strings and are reformatted for display.
        Date oFromDate = DateUtils.parseString(searchResult.getStartDate());
        performanceSummary.setOpeningDateString(M2Formatter.formatDate(oFromDate));
        Date oToDate = DateUtils.parseString(searchResult.getEndDate());
        performanceSummary.setClosingDateString(M2Formatter.formatDate(oToDate));

        //at the top.
        performanceSummary.setOpeningValue(formatTextNumber(searchResult.getOpeningTotal()));
        performanceSummary.setContributions(formatTextNumber(searchResult.getContributions()));
        performanceSummary.setWithdrawals(formatTextNumber(searchResult.getWithdrawals()));
        performanceSummary.setFinancingAndFees(formatTextNumber(searchResult.getFinanceFees()));
        performanceSummary.setNetCapitalFlows(formatTextNumber(searchResult.getNetCapitalFlows()));
        performanceSummary.setUnreconciledCapitalFlows(formatTextNumber(searchResult.getUnreconciled()));
        performanceSummary.setReturnForPeriod(formatTextNumber(searchResult.getReturnReturnComponents()));
        performanceSummary.setIncomeTakenDirectly(formatTextNumber(searchResult.getIncomeTakenDirectly()));
        performanceSummary.setReceivedIncomeExcluded(formatTextNumber(searchResult.getAdjustReceivedIncome()));
        performanceSummary.setBuySellAccrualsExcluded(formatTextNumber(searchResult.getPriorAccruedAdjustment()));
        performanceSummary.setImbalance(formatTextNumber(searchResult.getImbalance()));
        performanceSummary.setClosingValue(formatTextNumber(searchResult.getClosingValue()));

        //Row bottom return section of report.
        performanceReturn.setAccruedInterest(formatTextNumber(searchResult.getAccruedInterestTotal()));
        performanceReturn.setInterestIncome(formatTextNumber(searchResult.getInterestIncome()));
        performanceReturn.setDividendIncome(formatTextNumber(searchResult.getDividendIncome()));
        performanceReturn.setRealisedProfit(formatTextNumber(searchResult.getRealisedProfitApportioned()));
        performanceReturn.setUnrealisedProfit(formatTextNumber(searchResult.getUnrealisedProfitEndDate()));
        performanceReturn.setFxGainLoss(formatTextNumber(searchResult.getFXGainLoss()));
        performanceSummary.setBalancingItems(formatTextNumber(searchResult.getUnknown()));


        //just above detail
        performanceSummary.setTwrPercentTotal(formatTextPecentage(searchResult.getTWRPercentTotal()));
        performanceSummary.setTwrAnnualisedPerformance(formatTextPecentage(searchResult.getTWRAnnualised()));
        performanceSummary.setPerformanceForPeriod(formatTextPecentage(searchResult.getPerformanceForPeriod()));
        performanceSummary.setAnnualisedPerformance(formatTextPecentage(searchResult.getAnnualised()));
        performanceSummary.setValuationCcyCode(searchResult.getValuationCcy());
        performanceReturn.setTotalReturn(formatTextNumber(searchResult.getTotalReturn()));


        //market benchmarks
        performanceSummary.setMarketBenchmarkName1(searchResult.getMarketBenchmarkName1());
        // Benchmark values are shown as percentages. A blank value becomes an empty string.
        performanceSummary.setMarketBenchmarkValue1(formatTextPecentage(searchResult.getMarketBenchmarkValue1()));
        performanceSummary.setMarketBenchmarkName2(searchResult.getMarketBenchmarkName2());
        performanceSummary.setMarketBenchmarkValue2(formatTextPecentage(searchResult.getMarketBenchmarkValue2()));

        result.setPerformanceSummary(performanceSummary);
        result.setPerformanceReturn(performanceReturn);
        result.setResults(getPerformanceLineResults(searchResult));
        return result;
    }
    /**
    * Format the text as an amount with no decimals.
    * @param sText
    * @return formatText
    */
       private static String formatTextNumber(String sText) {
           return M2Formatter.formatAmountNoDecimals(sText);
       }

       /**
        * A null or blank value gives an empty string rather than a lone "%".
        */
       private static String formatTextPecentage(String sText) {
           if (sText != null && sText.trim().length() > 0) {
               return M2Formatter.formatAmountOptionalDecimals(sText) + "%";
           } else {
               return "";
           }

       }

       private static RowBean[] getPerformanceLineResults(PerformanceSearchResult searchResult) {
           List<RowBean> rowBeans = new ArrayList<RowBean>();
           // Only heading lines become report rows, and they keep their original order.
           for (int i = 0; i < searchResult.getPerformanceLineCount(); i++) {
               PerformanceLine performanceLine = searchResult.getPerformanceLine(i);
               //Only want the Summary -> Top level category.
               if (performanceLine.isHeading()) {
                   PerformanceRowBean rowBean = new PerformanceRowBean();
                   rowBeans.add(rowBean);
                   rowBean.setPercentageTotal(performanceLine.getPercent());
                   rowBean.setAssetName(performanceLine.getHeading());
                   rowBean.setPerformanceReturn(performanceLine.getReturnReturnComponents());
               }
           }
           return rowBeans.toArray(new RowBean[0]);
       }

  /**
   * Create a stream gobbler for running external commands.
   */
  static class StreamGobbler extends Thread
  {
      InputStream is;
      String type;

      StreamGobbler(InputStream is, String type)
      {
          this.is = is;
          this.type = type;
      }

      public void run()
      {
          try
          {
              // Decodes with the platform default charset.
              InputStreamReader isr = new InputStreamReader(is);
              BufferedReader br = new BufferedReader(isr);
              String line=null;
              while ( (line = br.readLine()) != null)
                  System.out.println(type + ">" + line);
          } catch (IOException ioe)
          {
              // A read failure ends this thread only; the process keeps running.
              ioe.printStackTrace();
          }
          finally{
              System.out.println("Stream gobbler "+type+" ending....");
          }
      }
 }

}
