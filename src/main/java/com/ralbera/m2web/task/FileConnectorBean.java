/*
 * Describes a file connector: compression and raw file name flags, encryption settings, file name
 * prefixes, the owning company, the file server and the file types it handles. It is JAXB-bindable
 * and serializable, and has only getter and setter pairs with no checks. The nested server and
 * type beans travel with it, so they must be serializable as well for Java serialization to
 * succeed.
 */
package com.ralbera.m2web.task;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FileConnectorBean implements Serializable {
	
	/**
	 * Both boolean flags default to false when they are not set.
	 */
	private boolean compress;
	
	private boolean useRawFileName;

	/**
	 * This is a plain int code with 0 as the default; nothing here limits which values are
	 * accepted.
	 */
	private int encryptType;
	
	private String encryptKey;
	
	/**
	 * The key and pass are held as ordinary String fields, so they are written out in full
	 * whenever this bean is serialized or bound to XML.
	 */
	private String encryptPass;
	
	private long uid;
	
	/**
	 * Several prefixes share one String, and no splitting or parsing happens in this class.
	 */
	private String filePrefixes;
	
	private String companyCode;
	
	private long companyId;
	
	private FileServerBean fileServer;
	
	/**
	 * The array reference is stored and returned as is, with no copy made, and it is null until it
	 * is set.
	 */
	private FileTypeBean[] fileTypes;

	public boolean isCompress() {
		return compress;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public boolean isUseRawFileName() {
		return useRawFileName;
	}

	public void setUseRawFileName(boolean useRawFileName) {
		this.useRawFileName = useRawFileName;
	}

	public int getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public String getEncryptKey() {
		return encryptKey;
	}

	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}

	public String getEncryptPass() {
		return encryptPass;
	}

	public void setEncryptPass(String encryptPass) {
		this.encryptPass = encryptPass;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getFilePrefixes() {
		return filePrefixes;
	}

	public void setFilePrefixes(String filePrefixes) {
		this.filePrefixes = filePrefixes;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	
	public FileServerBean getFileServer() {
		return fileServer;
	}

	public void setFileServer(FileServerBean fileServer) {
		this.fileServer = fileServer;
	}

	public FileTypeBean[] getFileTypes() {
		return fileTypes;
	}

	public void setFileTypes(FileTypeBean[] fileTypes) {
		this.fileTypes = fileTypes;
	}
}
