package com.ralbera.controller.fms;

/**
 * A file exchanged with the bank through the file management service.
 */
public class FMSFile {

	public FMSFile() {
	}

}
