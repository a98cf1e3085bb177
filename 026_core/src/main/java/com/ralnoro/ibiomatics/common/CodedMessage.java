package com.ralnoro.ibiomatics.common;

import java.io.Serializable;

/**
 * A message a server sends by code: the client looks the code up in the
 * CodedMessages bundle of the package and fills in the parameters, falling
 * back to the default message. The message type runs from 0 (plain) through
 * 1 information, 2 question, 3 warning, 4 error to 5 fatal.
 */
public class CodedMessage implements Serializable {

	private Integer code;

	private String defaultMessage;

	private int messageType;

	private String packageName;

	private String[][] parameters;

	public CodedMessage(Integer code, String defaultMessage, int messageType, String packageName, String[][] parameters) {
		this.code = code;
		this.defaultMessage = defaultMessage;
		this.messageType = messageType;
		this.packageName = packageName;
		this.parameters = parameters;
	}

	public Integer getCode() {
		return code;
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String[][] getParameters() {
		return parameters;
	}
}
