/*
 * Serializable reply envelope holding a result code, a message and a sub-message, a Serializable
 * detail payload, a command type and a receiver code. A new instance starts at RESULT_OK, with
 * every other field null or 0. Callers set the code and the text when the outcome is anything
 * other than plain success.
 */
package com.ralbera.controller.common;

import java.io.Serializable;

/**
 * common result bean for any BeanResult message
 * 
 *
 */
public class ResultBean implements Serializable {
	/**
	 * The codes run from 0 to 4, but setResultCode accepts any int, so nothing limits the stored
	 * value to these constants.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_MESSAGE = 1;
	public static final int RESULT_WARN = 2;
	public static final int RESULT_ERROR = 3;
	public static final int RESULT_ERROR_DUPLICATE_CLIENT_XREF = 4;
	
	/**
	 * The detail is typed Serializable so that the whole bean stays serializable; the getter hands
	 * back the same reference that was stored.
	 */
	private Serializable detail;
	private int resultCode = RESULT_OK;
	private String message;
	private String subMessage;
	private int commandType;
	private String receiverCode;
	
	public Serializable getDetail() {
		return detail;
	}
	public void setDetail(Serializable detail) {
		this.detail = detail;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getSubMessage() {
		return subMessage;
	}
	public void setSubMessage(String subMessage) {
		this.subMessage = subMessage;
	}
	public int getCommandType() {
		return commandType;
	}
	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}
	public String getReceiverCode() {
		return receiverCode;
	}
	public void setReceiverCode(String receiverCode) {
		this.receiverCode = receiverCode;
	}
	
	
}
