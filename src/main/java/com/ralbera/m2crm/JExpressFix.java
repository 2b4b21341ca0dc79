package com.ralbera.m2crm;

import com.denova.JExpress.Installer.InstallPropertyNames;
import com.denova.JExpress.Installer.InstallerConstants;
import com.denova.io.Log;
import com.denova.ui.WizardPanel;
import com.denova.util.PropertyList;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;

import javax.swing.JLabel;

/**
 * Installer wizard panel that patches the JExpress launcher and update control files of an existing
 * installation and removes stray directories left under the bin directory.
 */
public class JExpressFix extends WizardPanel implements InstallPropertyNames, InstallerConstants
{
  // This JLabel displays the status message of the panel.
  private JLabel myLabel;

     /**
     * Construct the content pane for this panel when in Installation mode.
     *
     * @param p the {@link PropertyList} to use.
     * @param elog the {@link Log} to handle errors.
     */
    public JExpressFix(PropertyList p, Log elog)
    {
        super(p, elog);

        setLayout(new BorderLayout());
        myLabel = new JLabel("Applying JExpress fix...");
        myLabel.setFont(new Font("BigFont", java.awt.Font.BOLD, 14));
        add(myLabel, BorderLayout.CENTER);
    }

    /**
     * Default constructor, used only by {@link #main(String[])}.
     */
    private JExpressFix()
    {
    }


    /**
     * This is a flag that indicates whether the fix has already been run for this panel.
     */
    private boolean panelActivated = false;

    /**
     * The Back button is disabled on this panel.
     */
    public boolean isPreviousButtonEnabled()
    {
        return(false);
    }

    /**
     * The Next button is disabled on this panel; the panel moves on by itself once activated.
     */
    public boolean isNextButtonEnabled()
    {
        return(false);
    }

    /**
     * Clears the activated flag so the fix runs again the next time the panel is activated.
     */
    public void reset()
    {
        panelActivated = false;
    }

    private java.io.FileWriter moLogWriter = null;
    /**
     * moLogWriter is only open inside doIt. Outside that, the write throws a NullPointerException,
     * which is caught and logged, so only the log4j line survives.
     */
    private void log(String sMessage)
    {
      moLogger.debug(sMessage + "");
      try{
        moLogWriter.write(sMessage + "\n");
      }
      catch(Exception e){
        moLogger.error("Exception", e);
      }
    }


    /**
     * Runs the fix the first time the panel is activated, then shows the next panel.
     * <p/>
     * {@link WizardPanel#setActive(boolean) This method is documented in WizardPanel.}
     */
    public void setActive(boolean active)
    {
        // Nothing is done when the panel is set inactive;
        // otherwise, if we've already been run, just show the next panel.
        if(active)
        {
            // A second activation, for example after moving back to this panel, skips the fix and
            // advances straight away.
            if(panelActivated)
            {
                showNextPanel();
            }
            else
            {
                doIt();
                // The flag is set even when doIt fails, because doIt catches every exception.
                panelActivated = true;

                showNextPanel();

            }
        }
    }

    /**
     * This method determines the version of JExpress that is installed.
     * @param oJExpressDirectory the root directory of the JExpress installation.
     * @return the JExpress version installed.
     * @throws Exception if any error occur.
     */
    private String getJExpressVersion(File oJExpressDirectory) throws Exception
    {
      String sResult = "";
      File oFile = new File(oJExpressDirectory, "version.txt");
      if(oFile.exists()){
        java.io.LineNumberReader oReader = new java.io.LineNumberReader(new java.io.FileReader(oFile));
        try{
          String sLine = "";
          while((sLine = oReader.readLine()) != null){
            if(sLine.startsWith("packageVersion=")){
              // If several packageVersion lines appear, the last one wins.
              sResult = sLine.substring("packageVersion=".length());
            }
          } //end while
        }
        finally{
          oReader.close();
        }
      }
      return(sResult);
    }

    private synchronized void patchControlFile(File oFile) throws Exception
    {
      log("JExpressFix.patchControlFile : " + oFile.getAbsolutePath());

      // A missing file is only logged. The FileReader below still throws FileNotFoundException,
      // which aborts doIt and skips every later step.
      if(!oFile.exists())
      {
        log("JExpressFix.patchControlFile : File " + oFile.getAbsolutePath() + " does not exist.");
      }

      java.util.List oLines = new java.util.ArrayList();
      java.io.LineNumberReader oReader = new java.io.LineNumberReader(new java.io.FileReader(oFile));
      try{
        String sLine = "";
        while((sLine = oReader.readLine()) != null){
          oLines.add(sLine);
        }
      }
      finally{
        oReader.close();
      }

      // Opening with append=false truncates the file, so every line read above must be written
      // back. Every line is rewritten with "\n", whatever line endings the file had.
      java.io.FileWriter oWriter = new java.io.FileWriter(oFile, false);
      try{
        for(int i=0; i<oLines.size(); i++){
          String sLine = (String)oLines.get(i);
          if(sLine.startsWith("userClasspath=")){
            // Replaces the whole userClasspath entry with a fixed jar list. Each "\\\\" in source
            // becomes "\\" in the file, which the properties format reads back as a single
            // backslash.
            sLine = "userClasspath=.;bin\\\\images.jar;bin\\\\xerces.jar;bin\\\\jdic.jar;bin\\\\jaxp.jar;bin\\\\mvmt_entry.jar;bin\\\\m2translations.jar;bin\\\\jdom.jar;bin\\\\jcalendar.jar;bin\\\\QUIKentryData.jar;bin\\\\m001creation.jar;bin\\\\m2_gui.jar;bin\\\\printing.jar;bin\\\\jfreechart-1.0.0-pre2.jar;bin\\\\service_connection.jar;bin\\\\m2crm.jar;bin\\\\m2Buttons.jar;bin\\\\m2_images.jar;bin\\\\sprp.jar;bin\\\\iText.jar;bin\\\\m2_asset_components.jar;bin\\\\jcommon-1.0.0-pre2.jar";
          }
          else if(sLine.startsWith("downloadUrl=")){
            // The colon is escaped as "\\:" because the control file uses properties syntax, where
            // a bare colon can act as a key separator.
            sLine = "downloadUrl=http\\://www.vendor.example/jexpress/production/m2CRMII";
          }
          oWriter.write(sLine + "\n");
        }
      }
      finally{
        oWriter.close();
      }
    }

    private synchronized void patchFile(File oFile, String sMainClass) throws Exception
    {
      log("JExpressFix.patchFile : " + oFile.getAbsolutePath());

      if(!oFile.exists())
      {
        log("JExpressFix.patchFile : File " + oFile.getAbsolutePath() + " does not exist.");
      }

      java.util.List oLines = new java.util.ArrayList();
      java.io.LineNumberReader oReader = new java.io.LineNumberReader(new java.io.FileReader(oFile));
      try{
        String sLine = "";
        while((sLine = oReader.readLine()) != null){
          oLines.add(sLine);
        }
      }
      finally{
        oReader.close();
      }

      java.io.FileWriter oWriter = new java.io.FileWriter(oFile, false);
      try{
        for(int i=0; i<oLines.size(); i++){
          String sLine = (String)oLines.get(i);
          if(sLine.startsWith("args=")){
            // The main class is appended after the classpath, so the launcher runs sMainClass with
            // these jars, relative to the start directory.
            sLine = "args=-cp .;bin\\\\images.jar;bin\\\\xerces.jar;bin\\\\jdic.jar;bin\\\\jaxp.jar;bin\\\\mvmt_entry.jar;bin\\\\m2translations.jar;bin\\\\jdom.jar;bin\\\\jcalendar.jar;bin\\\\QUIKentryData.jar;bin\\\\m001creation.jar;bin\\\\m2_gui.jar;bin\\\\printing.jar;bin\\\\jfreechart-1.0.0-pre2.jar;bin\\\\service_connection.jar;bin\\\\m2crm.jar;bin\\\\m2Buttons.jar;bin\\\\m2_images.jar;bin\\\\sprp.jar;bin\\\\iText.jar;bin\\\\m2_asset_components.jar;bin\\\\jcommon-1.0.0-pre2.jar " + sMainClass;
          }
          else if(sLine.startsWith("startDir=") && sLine.endsWith("\\bin")){
            // The test looks for one backslash before bin, but the cut point looks for two. A
            // value ending in "\bin" with only a single backslash before bin makes lastIndexOf
            // return -1, so substring throws.
            sLine = sLine.substring(0, sLine.lastIndexOf("\\\\bin"));
          }
          oWriter.write(sLine + "\n");
        }
      }
      finally{
        oWriter.close();
      }
    }


    private synchronized void doIt()
    {
      try{
        java.io.File oRootDirectory = new java.io.File("C:\\Program Files\\m2CRMII");
        java.io.File oJExpressDirectory = new java.io.File(oRootDirectory, "JExpress");
        java.io.File oBin = new java.io.File(oRootDirectory, "bin");

        java.io.File oLogFile = new java.io.File(oBin, "jexpress_fix.txt");
        // The log file marks that the fix has already run. Its presence skips all work, even if an
        // earlier run stopped partway through.
        if(oLogFile.exists())
        {
          // Already been done.
          return;
        }

        String sVersion = this.getJExpressVersion(oJExpressDirectory);
        /**
         * JExpress Version = 5.2.31
         * file = C:\Program Files\m2CRMII\JExpress\version.txt
         * packageVersion=5.2.31
         */
         if(sVersion.equals("5.2.31") == false){
           return;
         }

         // The log file is created before any patching starts. A failure partway still leaves it
         // in place, so the fix is not retried.
         moLogWriter = new java.io.FileWriter(oLogFile, false);
         try{
           log("Fixing up version = " + sVersion);

           java.io.File oFile = null;

           // The launcher files are patched before update.control. An exception in any one skips
           // the remaining files and both directory deletions.
           oFile = new java.io.File(oJExpressDirectory, "CRMServiceSettings.properties");
           patchFile(oFile, "com.ralbera.m2crm.preferences.CRMServiceSettingsGUI");

           oFile = new java.io.File(oJExpressDirectory, "m2CRMII.properties");
           patchFile(oFile, "com.ralbera.m2crm.M2CRMMain");

           oFile = new java.io.File(oJExpressDirectory, "update.control");
           patchControlFile(oFile);

           // C:\Program Files\m2CRMII\bin\bin
           File oExtraBin = new java.io.File(oBin, "bin");
           // Stray directories are removed only after all three files are patched.
           deleteDirectory(oExtraBin);

           // C:\Program Files\m2CRMII\bin\logs
           File oBinLogs = new java.io.File(oBin, "logs");
           deleteDirectory(oBinLogs);
         }
         finally{
           moLogWriter.close();
         }

      }
      catch(Exception e){
        moLogger.error("Exception", e);
      }
    }

    private void deleteDirectory(java.io.File oDirectory)
    {
      if(oDirectory.exists() && oDirectory.isDirectory()){
        // Only direct children are deleted. A child that is itself a non-empty directory fails to
        // delete, which makes the directory delete fail as well. Results are logged rather than
        // thrown.
        File[] oFiles = oDirectory.listFiles();
        for(int i=0; i<oFiles.length; i++){
          File oFile = oFiles[i];
          boolean bResult = oFile.delete();
          log("Deleting File: " + oFile.getAbsolutePath() + " result = " + bResult);
        }
        boolean bResult = oDirectory.delete();
        log("Deleting " + oDirectory.getAbsolutePath() + " result = " + bResult);
      }
    }

    public static void main(String args[])
    {
      LoggerConfigurator.configure();

      try{
        java.io.File oRootDirectory = new java.io.File("C:\\Program Files\\m2CRMII");
        java.io.File oJExpressDirectory = new java.io.File(oRootDirectory, "JExpress");

        // The private constructor skips the panel setup, so this instance is only good for reading
        // the version.
        JExpressFix oFix = new JExpressFix();
        String sVersion = oFix.getJExpressVersion(oJExpressDirectory);
        moLogger.debug("sVersion = [" + sVersion + "]");
      }
      catch(Exception e){
        moLogger.error("Exception", e);
      }
    }

    private static final org.apache.log4j.Logger moLogger = org.apache.log4j.Logger.getLogger(JExpressFix.class);  
}
