/*
 * Immutable code and message pair for Facebook failures. Its -1003 differs from SDKConstants'
 * -1001 and -1002, so a code alone shows where an error came from.
 */
package com.belvilio.sdk.facebook.entity;

/**
 * Facebook调用的错误：code为错误码，description为错误信息
 */
public class FbError {

	/** Facebook SDK报错（FacebookException）的错误码 */
	public static final int CODE_FACEBOOK_EXCEPTION = -1003;

	private final int code;
	private final String description;

	public FbError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "FbError [code=" + code + ", description=" + description + "]";
	}
}
