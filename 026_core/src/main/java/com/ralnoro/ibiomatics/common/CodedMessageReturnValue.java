package com.ralnoro.ibiomatics.common;

import java.io.Serializable;

/**
 * What a server call returns together with the coded messages it produced.
 */
public class CodedMessageReturnValue implements Serializable {

	private Serializable returnValues;

	private CodedMessage[] codedMessages;

	public CodedMessageReturnValue(Serializable returnValues, CodedMessage[] codedMessages) {
		this.returnValues = returnValues;
		this.codedMessages = codedMessages;
	}

	public Serializable getReturnValues() {
		return returnValues;
	}

	public CodedMessage[] getCodedMessages() {
		return codedMessages;
	}
}
