/*
 * Declares the calls that ExternLoader obtains from the class it loads by name: Word document
 * generation from XML data, email creation and sending, opening a document and reading template
 * tags.
 */
package com.ralbera.m2crm.native_extern;

public interface DLLExportInterface {

  public int generateWordDoc(String inputFN, String outputFN, String xmlData);
  
  public int generateEmail(String from, String name, String label, String to, String subject, String body, String attachment, String displayName);
  
  public int openWordDoc(String docFN);
  
  public int sendMail(String from, String name, String label, String to, String subject, String body, String attachment, String displayName);
  
  public void test();
  
  public String getTemplateTags(String docFN);
  
}
