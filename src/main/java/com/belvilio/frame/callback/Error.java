/*
 * Plain mutable holder of an error code and message handed to UnlockCallback.onError. The no-arg
 * constructor leaves state at 0 and msg null until the setters run.
 */
package com.belvilio.frame.callback;

/**
 * 回调给游戏的错误：state为错误码，msg为错误信息
 */
public class Error {
	private int state;
	private String msg;

	public Error() {
	}

	public Error(int state, String msg) {
		this.state = state;
		this.msg = msg;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "Error [state=" + state + ", msg=" + msg + "]";
	}
}
