package com.ralbera.m2web.task;

import java.io.Serializable;

/**
 * The file type of a file connector.
 */
public class FileTypeBean implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public FileTypeBean() {
	}

}
