/*
 * Java side of a native library that generates and opens documents and email; the static block
 * loads the library once, when the class is first initialised, and each native method then calls
 * into it.
 */
package com.ralbera.m2crm;

import com.ralbera.m2crm.native_extern.DLLExportInterface;

public class NativeUtils implements DLLExportInterface {

  public NativeUtils() {
    System.out.println("Native Utils+DLL initiate loader");
  }

  public void finalize() {
    System.out.println("Native Utils+DLL garbage collected");
  }

  static {
    try {
      System.out.println("java.lib=" + System.getProperty("java.library.path"));
      System.loadLibrary("m2CRMexport");
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
    System.out.println("done");
  }

  public native void test();

  public native String getTemplateTags(String sTemplateFile);

  public native int generateEmail(String sSubject, String sBody, String sCc,
      String sFromName, String sFromAddress, String sToName,
      String sToAddress, String sAttachment);

  public native int openWordDoc(String sDocPath);

  public native int generateWordDoc(String sTemplateFile, String sXML,
      String sOutputFile);

  public native int sendMail(String sSubject, String sBody, String sCc,
      String sFromName, String sFromAddress, String sToName,
      String sToAddress, String sAttachment);
}
