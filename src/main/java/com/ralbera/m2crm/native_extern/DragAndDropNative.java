/*
 * Loads the JACOB native library once, when the class is initialized, and prints a line when an
 * instance is created and when it is finalized.
 */
package com.ralbera.m2crm.native_extern;

public class DragAndDropNative {
	
    static {
    	try {
	    	System.loadLibrary("jacob-1.17-x86");  
    	}
		catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public DragAndDropNative() {
		System.out.println("DragAndDropNative +DLL initiate loader");
	}
	@Override
	public void finalize() {
		System.out.println("DragAndDropNative +DLL garbage collected");
	}

}
