/*
 * Reads and writes Java properties files in the working directory named by the user.dir system
 * property. Both methods print the path. I/O errors are reported by printing the stack trace, not
 * by throwing.
 */
package com.ralbera.m2crm.movement_entry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class IniFile {

	private IniFile()
	{		
	}
	
	public static Properties loadFile(String sFileName)
	{
		Properties oResults = new Properties();
        String sFilePath = new String(System.getProperty("user.dir")
                + File.separator + sFileName);
        File oFile = new File(sFilePath);        
        System.out.println("movement_entry IniFile.loadFile : " + sFilePath + " exists = " + oFile.exists());
        try
        {
        	// A missing file yields an empty Properties object rather than an exception.
        	if(oFile.exists())
        	{
	        	FileInputStream oInput = new FileInputStream(oFile);
	        	oResults.load(oInput);
	        	oInput.close();
        	}
        }
        catch(IOException e)
        {
        	e.printStackTrace();
        }
        System.out.println("movement_entry IniFile.loadFile : Properties size = " + oResults.size());
		return oResults;
	}
	
	public static void saveFile(String sFileName, Properties oProperties)
	{
        String sFilePath = new String(System.getProperty("user.dir")
                + File.separator + sFileName);
        File oFile = new File(sFilePath);
        System.out.println("movement_entry IniFile.saveFile : " + sFilePath + " exists = " + oFile.exists());
        try
        {
        	if(!oFile.exists())
        	{
        		oFile.createNewFile();
        	}
        	// Opening the stream truncates the file, so the saved properties replace everything
        	// the file held.
        	FileOutputStream oOutput = new FileOutputStream(oFile);
        	// With a null comment, no comment line of the caller's own is written.
        	oProperties.store(oOutput,  null);
        	oOutput.close();
        }
        catch(IOException e)
        {
        	e.printStackTrace();
        }
	}
}
