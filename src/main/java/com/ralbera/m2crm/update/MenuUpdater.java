/*
 * Renames the current user's Windows Start Menu folder and shortcuts from the older product names
 * to NEW_PACKAGE_NAME, then writes a JExpress specmenu file. update() reads packageName from
 * JExpress\version.txt under the program directory and keeps any trailing suffix such as " Demo".
 * It then finds the Programs folder through the registry, renames the folder, renames the
 * shortcuts inside it, and finally writes the specmenu records. The folder rename must run first,
 * because every shortcut path after it is built under the new folder name.
 */
package com.ralbera.m2crm.update;

import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ralbera.m2crm.LoggerConfigurator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MenuUpdater
{
    private static final Logger moLogger = Logger.getLogger(MenuUpdater.class);
    
	public static final String NEW_PACKAGE_NAME = "m2Advisor";

	/**
	 * Base directory for both JExpress\version.txt and JExpress\specmenu.
	 */
	private final String msProgramDir;

	public MenuUpdater() throws Exception
	{
		// Defaults to the absolute path of the current working directory.
		this(new File(".").getAbsolutePath());
	}

	public MenuUpdater(String sProgramDir) throws Exception
	{
		// The check runs before the field is set, so no instance exists off Windows.
		if(!isWindows())
		{
			throw new Exception("MenuUpdater only supports Windows");
		}

		msProgramDir = sProgramDir;
	}
	
	public void update() throws Exception
	{
		// Get package name
		String sPackageName = findPackageName(msProgramDir);
		// findPackageNameSuffix calls toLowerCase on its argument, so a version.txt with no
		// packageName property makes this step throw.
		String sPackageNameSuffix = findPackageNameSuffix(sPackageName);

		// Get Start Menu dir
		String sStartMenuDir = queryWindowsRegistryString(Registry.HKEY_CURRENT_USER,
			"Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
			"Programs");
		// queryWindowsRegistryString returns null both when the key cannot be opened and when the
		// value cannot be read.
		if(sStartMenuDir == null)
		{
		    throw new Exception("Cannot find Start Menu dir, skipping menu update");
		}

		// Rename any menus
		String sNewMenuDir = NEW_PACKAGE_NAME + sPackageNameSuffix;

		// Rename Start Menu folder
		renameMenu(sStartMenuDir, "m2CRM II" + sPackageNameSuffix, sNewMenuDir);

		// Two old shortcut names map to the same target. renameMenu refuses to overwrite, so if
		// both exist, the second rename is logged as an error and its shortcut is left as it is.
		renameMenu(sStartMenuDir, sNewMenuDir + "\\m2CRM II.LNK", sNewMenuDir + "\\m2Advisor.LNK");

		renameMenu(sStartMenuDir, sNewMenuDir + "\\m2 Advisor.LNK", sNewMenuDir + "\\m2Advisor.LNK");

		// Rename Update m2CRM.LNK
		renameMenu(sStartMenuDir, sNewMenuDir + "\\Update m2CRM II" + sPackageNameSuffix + ".LNK", sNewMenuDir + "\\Update " + NEW_PACKAGE_NAME + sPackageNameSuffix + ".LNK");

		// Each entry becomes one deleteProgramsMenu record in specmenu.
		writeSpecmenu(new String[]{NEW_PACKAGE_NAME, "Service Settings", "Update " + NEW_PACKAGE_NAME + sPackageNameSuffix});
	}

	protected String findPackageName(String sProgramDir) throws Exception
	{
	    Properties oProps = new Properties();
	    // Uses a Windows path separator, which matches the Windows-only constructor.
	    File oFile = new File(sProgramDir, "JExpress\\version.txt");
	    try
	    {
	        FileInputStream oFileInputStream = new FileInputStream(oFile);
	        oProps.load(oFileInputStream);
	        return oProps.getProperty("packageName");
        }
        catch (FileNotFoundException e)
        {
            // A missing file is logged only at debug level, while other failures are logged as
            // errors; both are rethrown to update().
            moLogger.debug("File not found " + oFile.getName());
            throw e;
        }
	    catch (Exception ex)
        {
            moLogger.error("Error finding package name", ex);
            throw ex;
        }
	}

	protected String findPackageNameSuffix(String sPackageName)
	{
		// Look for package name suffix
		String [] sSuffixes = new String []{" au demo", " demo", " dev", " prg", " test", " demo"};
		String sLowerCasePackageName = sPackageName.toLowerCase();
		for(int s=0; s<sSuffixes.length; s++)
		{
			String sSuffix = sSuffixes[s];
			if(sLowerCasePackageName.endsWith(sSuffix))
			{
				// The suffix is cut from the original string, so its case is kept; for example
				// "m2CRM II Dev" returns " Dev".
				return sPackageName.substring(sPackageName.length() - sSuffix.length());
			}
		}

		// Suffix not found
		return "";
	}

	public static boolean isWindows()
	{
		return (System.getProperty("os.name").toLowerCase().startsWith("windows"));
	}

	public static String queryWindowsRegistryString(RegistryKey oTopKey, String sKeyName, String sValueName)
	{
		// Returns null when the subkey cannot be opened, so callers see one result for a missing
		// key and for an unreadable value.
		RegistryKey oKey = Registry.openSubkey(oTopKey, sKeyName, 1);
		if(oKey == null)
			return null;

		try { return oKey.getStringValue(sValueName); }
		catch(RegistryException ex)
		{
			moLogger.error("Error reading registry value '" + oTopKey.getName() + "\\" + sKeyName + ":" + sValueName, ex);
			return null;
		}
	}

	public static void renameMenu(String sStartMenuDir, String sFromName, String sToName)
	{
		File oFromFile = new File(sStartMenuDir, sFromName);
		// A missing source is skipped without logging, so running update() again after a full
		// rename changes nothing.
		if(!oFromFile.exists())
			return;

		File oToFile = new File(sStartMenuDir, sToName);
		// An existing destination is never overwritten; the source is left in place.
		if(oToFile.exists())
		{
			moLogger.error("Cannot rename menu '" + sFromName + "' to '" + sToName + "' as destination already exists");
			return;
		}

		try
		{
			oFromFile.renameTo(oToFile);
			moLogger.info("Renamed menu '" + sFromName + "' to '" + sToName + "'");
		}
		catch(Exception ex)
		{
			moLogger.error("Error renaming menu '" + sFromName + "' to '" + sToName + "'", ex);
		}
	}

	protected void writeSpecmenu(String[] oMenuItems) throws Exception
	{
		// The file is recreated on each call, so earlier contents are replaced.
		File oFile = new File(msProgramDir, "JExpress\\specmenu");
		try
		{
			FileOutputStream oFileOutputStream = new FileOutputStream(oFile);
			BufferedOutputStream oBufferedOutputStream = new BufferedOutputStream(oFileOutputStream);
			PrintWriter oPrintWriter = new PrintWriter(oBufferedOutputStream);
			// Each item is written as a four-line record: deleteProgramsMenu, the package name,
			// the item and currentUser. Three items therefore give twelve lines.
			for(int i=0; i<oMenuItems.length; i++)
			{
				oPrintWriter.println("deleteProgramsMenu");
				oPrintWriter.println(NEW_PACKAGE_NAME);
				oPrintWriter.println(oMenuItems[i]);
				oPrintWriter.println("currentUser");
			}
			// Closing flushes the buffered stream; without it the records may never reach the
			// file.
			oPrintWriter.close();
		}
		catch(Exception ex)
		{
			throw new Exception("Error writing specmenu", ex);
		}
	}

	public static void main(String[] args)
	{
	    LoggerConfigurator.configure();
		try
		{	
			// With no argument, a fixed default install path is used.
			if(args.length == 0)
				new MenuUpdater("C:\\Program Files\\m2CRM II DEV").update();
			else
				new MenuUpdater(args[0]).update();
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
}
