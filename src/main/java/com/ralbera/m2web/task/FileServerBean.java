package com.ralbera.m2web.task;

import java.io.Serializable;

/**
 * The file server of a file connector.
 */
public class FileServerBean implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public FileServerBean() {
	}

}
