/*
 * Loads native-backed classes through one shared DLLClassLoader. loadExportLib creates an instance
 * of a class found by name and returns it as a DLLExportInterface. loadJacobLib loads the JACOB
 * classes and then initializes DragAndDropNative. The unload methods drop the held class
 * references and request garbage collection.
 */
package com.ralbera.m2crm.native_extern;

import javax.swing.JOptionPane;

public class ExternLoader {

  private static final DLLClassLoader classLoader = new DLLClassLoader();
  private Class clazz;
  private DLLExportInterface exportInstance;

  private Class dndClazz;
  
  public ExternLoader() {
  }

  public DLLExportInterface loadExportLib() {
	  try {
	      clazz = classLoader.findClass("com.ralbera.m2crm.NativeUtils");
	      exportInstance = (DLLExportInterface) clazz.newInstance();
	      return exportInstance;
	  }
	  catch (Exception e) {
		  JOptionPane.showMessageDialog(null, "An error occurred while loading the export DLL library.");
		  e.printStackTrace();
		  // Any failure, including a class that does not implement DLLExportInterface, shows a
		  // dialog and gives the caller null, so callers must check the result.
		  return null;
	  }
  }
  
  public void unloadExportLib() {
	  clazz = null;
	  exportInstance = null;
	  System.gc();
  }

  public void unloadJacobLib() {
	  dndClazz = null;
	  System.gc();
  }
  
  public void loadJacobLib() {
	  try {
	      // The JACOB classes go through the DLL class loader before the native drag-and-drop class
	      Class aClass = classLoader.loadClass("com.jacob.com.Variant");
	      aClass = classLoader.loadClass("com.jacob.activeX.ActiveXComponent");
	      aClass = classLoader.loadClass("com.jacob.com.Dispatch");
	      dndClazz = classLoader.findClass("com.ralbera.m2crm.native_extern.DragAndDropNative");
	      // Passing true forces initialization, which runs DragAndDropNative's static block and so
	      // its loadLibrary call.
	      Class.forName(dndClazz.getName(), true, dndClazz.getClassLoader());
	  }
	  catch (Exception e) {
		  JOptionPane.showMessageDialog(null, "An error occurred while loading the outlook DLL library.");
		  e.printStackTrace();	    	
	  }
  }
}
