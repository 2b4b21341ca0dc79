/*
 * Loads every .xml movement file from the configured data directory as a long determinate task.
 * The constructor lists the files and sorts them with MovementFileComparator. start parses them in
 * that order, keeps each non-null MovementData and advances the counter that getCurrent reports
 * against getLengthOfTask.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.movement_entry.data.MovementData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadMovementsTask extends LongDeterminateTask
{
	private String getDataDirectory()
	{
		return EnvironmentManager.getInstance().getMvmtDataDirName() + File.separator;
	}
    private int miCurrentTask = 0;
    
    private List moFileList = new ArrayList();
    private List moResultList = new ArrayList();
    
    public LoadMovementsTask()
    {
    	super();
    	
		File oDirectory = new File( getDataDirectory() );
		// When the path is missing or is not a directory the list stays empty, so start finishes
		// at once with no results.
		if (oDirectory.exists() && oDirectory.isDirectory())
		{
			File[] oFiles = oDirectory.listFiles();
			
			moFileList = new ArrayList( oFiles.length );
			
			int iCount = 0;
			
			for (int i=0; i < oFiles.length; i++)
			{
				File oFile = oFiles[i];
				
				if (oFile.getName().endsWith(".xml"))
				{
					iCount++;
					moFileList.add( oFile );
				}
			}
				
			Collections.sort( moFileList, MovementFileComparator.getInstance() );
		}
    }
    
    public List getResults()
    {
    	return moResultList;    	
    }
    
    @Override
    public void start() 
    {
    	try
    	{
			for (int i = 0; i < moFileList.size(); i++)
			{
	    		File oFile = (File)moFileList.get(i);
	    		
				MovementData oMovementData =
					MovementParser.loadFromFile( oFile );
				
				// A file whose parse returns null is left out of the results but still counts
				// toward progress.
				if( oMovementData != null )
				{
	    			moResultList.add( oMovementData );
				}	
				
				miCurrentTask = i+1;
			}
    	}
    	catch (Exception e)
    	{
    		// The first exception ends the loop and keeps the results already read; the user is
    		// told through the frame, and setDone still runs afterwards.
    		e.printStackTrace();
    		
    		CRMControl.getCRMFrame().handleMessageLater( "An error occurred while reading in the movement data.  " +
    			"Please contact your systems administrator." );
    	}
    	
        setDone(true);
    }
    public int getLengthOfTask() 
    {
        return moFileList.size();
    }
    public int getCurrent() 
    {
        return miCurrentTask;
    }
}
