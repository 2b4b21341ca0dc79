/*
 * Base for runnable import jobs. It tracks a record counter that is reported to the movement entry
 * window, the file being imported, and lists of files and per-file results, and leaves the run
 * logic to subclasses.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ImportTask implements Runnable {
  protected String getDataDirectory() {
    return EnvironmentManager.getInstance().getMvmtDataDirName();
  }

  private int miCurrentTask = 0;
	int miLengthOfTask = 0;
	List moFileList = new ArrayList(); //list of files to import
	List moResultList = new ArrayList(); //list of results for each file that was imported
	File moFile = null;

  public List getResults() {
    return moResultList;
  }


  /**
   * Reports the count before incrementing it, so the first call shows 0 records.
   */
  void incrementCurrentTask() {
    MovementEntryGUI.getInstance().setProgressValue(miCurrentTask + " records");
    miCurrentTask++;
  }

  public int getLengthOfTask() {
    return miLengthOfTask;
  }

  public int getCurrent() {
    return miCurrentTask;
  }

  /**
   * Requires moFile to be set first; while it is null this throws NullPointerException.
   */
  public String getFileName() {
    return moFile.getName();
  }

}
