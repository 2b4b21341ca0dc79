/*
 * Rewrites the movement data directory as a background task. It makes sure the directory exists,
 * deletes the existing movement files and writes one XML file per movement whose generated XML is
 * not blank. It then saves asset data, or deletes the service data files when there are no
 * movements. Progress counts finished movements plus one final step, and setDone is called after
 * both normal completion and a caught exception.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.movement_entry.data.MovementData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveMovementsTask extends LongDeterminateTask
{
    
    private String getDataDirectory()
    {
        return EnvironmentManager.getInstance().getMvmtDataDirName() + File.separator;
    }

    private int miCurrentTask = 0;
    private List moFileList = new ArrayList();

    private List moMovementList = null;

    public SaveMovementsTask(List oMovementList)
    {
        moMovementList = oMovementList;
    }

    @Override
    public void start()
    {
        try
        {
            String sDirectory = getDataDirectory();
            File oDirectory = new File(sDirectory);
            if (!oDirectory.exists())
            {
                // mkdir creates only the last directory level; if it fails, the task ends at once
                // without a message.
                if (!oDirectory.mkdir())
                {
                    setDone(true);
                    return;
                }
            }

            XMLDataMgr.deleteExistingMovementFiles();

            for (int i=0; i<moMovementList.size(); i++)
            {
                MovementData oMovementData = (MovementData)moMovementList.get(i);
                String sXML =
                    XMLDataMgr.generateXML(oMovementData, true);
                if(sXML.trim().length() > 0)
                {
                    XMLDataMgr.saveXMLToFile(sXML);
                }
                // The count moves on even when the XML was blank and no file was written, so
                // progress still reaches the list size.
                miCurrentTask = i + 1;
            }
            
            if (moMovementList.isEmpty())
            {
                XMLDataMgr.deleteServiceDataFiles();
            }
            else
            {
                XMLDataMgr.saveAssetData();
            }
            
            // With 3 movements the loop leaves the counter at 3 and this step makes it 4, matching
            // getLengthOfTask's size + 1.
            miCurrentTask++;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CRMControl.getCRMFrame().handleMessageLater(
                    "An unexpected error occurred: " + e.getMessage());
        }
        setDone(true);
    }

    public int getLengthOfTask()
    {
        return moMovementList.size() + 1;
    }

    public int getCurrent()
    {
        return miCurrentTask;
    }
}
